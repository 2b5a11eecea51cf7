/*
 * Shows a tabbed pager whose pages come from MyPnotePagerAdapter, with the TabLayout taking its
 * tabs from the pager.
 */
package com.fenbenex.xinlandelive.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.MyPnotePagerAdapter;

public class MyPnoteActivity extends BaseActivity {
    private ViewPager mPager;
    private MyPnotePagerAdapter mPagerAdapter;
    private TabLayout mTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pnote);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_e54545),0);
        getSupportActionBar().setTitle("我的投资笔记");
        mPagerAdapter = new MyPnotePagerAdapter(getSupportFragmentManager());
        // Relies on bindViews having assigned mPager and mTab before this line; setupWithViewPager
        // then takes the tabs from the adapter's pages.
        mPager.setAdapter(mPagerAdapter);
        mTab.setupWithViewPager(mPager);
    }

    @Override
    public void bindViews() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (TabLayout) findViewById(R.id.tab);
    }
}
