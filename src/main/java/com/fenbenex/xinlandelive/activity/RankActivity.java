/*
 * Shows the ranking pages in a ViewPager fed by RankPagerAdapter, with a TabLayout kept in step
 * with the pager. After the tabs are set up, onCreate shrinks each tab's horizontal padding and
 * enlarges its title text. The toolbar replaces the action bar, and its up arrow acts as Back.
 */
package com.fenbenex.xinlandelive.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.RankPagerAdapter;

public class RankActivity extends BaseActivity{

    private TabLayout mTab;
    private ViewPager mPager;
    private RankPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);

        // mPager and mTab are used right after setContentView, so they must already have been
        // bound by bindViews by this point.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545),0);
        mPagerAdapter = new RankPagerAdapter(getSupportFragmentManager());
        // Keeps up to three pages on each side alive, so switching tabs does not rebuild their
        // fragments.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(mPagerAdapter);
        mTab.setupWithViewPager(mPager);
        // The TabLayout's first child is the strip holding one view per tab. Each tab's left
        // padding is halved and used on both sides with zero vertical padding; for example, 24px
        // becomes 12px left and right. The tab's second child, its title, is set to 16sp.
        LinearLayout tabStrip = (LinearLayout) mTab.getChildAt(0);
        for (int i = 0; i <  tabStrip.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabStrip.getChildAt(i);
            int padding_value = tab.getPaddingLeft() / 2 ;
            tab.setPadding(padding_value, 0, padding_value, 0);
            ((TextView)tab.getChildAt(1)).setTextSize(16);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void bindViews() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (TabLayout) findViewById(R.id.tabs);
    }

    @Override
    public void bindToolbar() {
        // The toolbar becomes the action bar with the title hidden, and its navigation arrow calls
        // onBackPressed.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
