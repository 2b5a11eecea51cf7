/*
 * A page indicator row: init rebuilds it with one dot per page and marks page 0, and
 * setCurrentItem repaints every dot, dark for the given page and light for all others.
 */
package com.zalvania.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, the current one darker.
 */
public class DotGroup extends LinearLayout {

    public DotGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void init(int count) {
        removeAllViews();
        // 3 dp in pixels, cut toward zero; at density 2.0 that is 6 px on each side.
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        setCurrentItem(0);
    }

    public void setCurrentItem(int position) {
        // A position outside 0..count-1 leaves every dot light.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position
                    ? R.drawable.shape_circle3dp_solid_8b8b8b : R.drawable.shape_circle3dp_solid_bbbbbb);
        }
    }
}
