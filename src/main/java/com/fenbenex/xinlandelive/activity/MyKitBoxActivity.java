/*
 * Shows the user's kit boxes as swipeable pages with a tab strip above them. The pages come from
 * MyKitBoxPagerAdapter on the support fragment manager. setupWithViewPager builds the tabs from
 * that adapter and keeps tab and page selection in step.
 */
package com.fenbenex.xinlandelive.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.MyKitBoxPagerAdapter;

public class MyKitBoxActivity extends BaseActivity {
    private ViewPager mPager;
    private TabLayout mTab;

    private MyKitBoxPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_kit_box);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.user_center_kitbox);

        mPagerAdapter = new MyKitBoxPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mTab.setupWithViewPager(mPager);
    }

    @Override
    public void bindViews() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (TabLayout) findViewById(R.id.tab);
    }
}
