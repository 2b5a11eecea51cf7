/*
 * Builds a horizontal row of equal-width text tabs from a string array, each with a top icon and
 * colours from selectors. setViewPager then ties a tap on a tab to the pager's page, and page
 * changes back to the selected tab. Tabs match pages by index, so titles must be listed in page
 * order.
 */
package com.fenbenex.xinlandelive.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;

/**
 * The home screen's bottom bar: one tab per page of the pager, following it both ways.
 */
public class MainBottomTabLayout extends LinearLayout {

    public MainBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (String title : getResources().getStringArray(R.array.main_tab_titles)) {
            TextView tab = new TextView(context);
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.selector_main_tab_text));
            tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_main_tab_icon, 0, 0);
            // Zero width with weight 1 makes the tabs split the bar evenly, whatever their text
            // length.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setViewPager(final ViewPager pager) {
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false switches pages without the slide animation.
                    pager.setCurrentItem(position, false);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Selects the current page once, since the listener fires only on later changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // setSelected drives the selector colour and icon, marking exactly one tab when
            // position is in range and none otherwise.
            getChildAt(i).setSelected(i == position);
        }
    }
}
