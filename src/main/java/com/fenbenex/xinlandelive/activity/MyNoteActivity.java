/*
 * Hosts a tabbed pager of note pages: MyNotePagerAdapter supplies the fragments and the TabLayout
 * takes its tabs from the pager.
 */
package com.fenbenex.xinlandelive.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.MyNotePagerAdapter;

public class MyNoteActivity extends BaseActivity {

    private ViewPager mPager;
    private MyNotePagerAdapter mPagerAdapter;
    private TabLayout mTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_note);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_e54545),0);
        getSupportActionBar().setTitle(R.string.user_center_note);
        mPagerAdapter = new MyNotePagerAdapter(getSupportFragmentManager());
        // mPager and mTab are only assigned in bindViews, so that must have run by this point or
        // these calls throw a NullPointerException.
        mPager.setAdapter(mPagerAdapter);
        mTab.setupWithViewPager(mPager);
    }

    @Override
    public void bindViews() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (TabLayout) findViewById(R.id.tab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels Picasso image requests tagged with this activity so none complete after it is
        // destroyed.
        Picasso.with(getApplicationContext()).cancelTag(this);
    }
}
