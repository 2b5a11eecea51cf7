package com.fenbenex.xinlandelive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenbenex.xinlandelive.fragment.AskStockTeacherFragment;

/**
 * Pages of the ask-stock tab, one teacher each; pages are rebuilt on notifyDataSetChanged so that
 * they read their teacher again.
 */
public class AskStockPagerAdapter extends FragmentStatePagerAdapter {

    private int size;

    public AskStockPagerAdapter(FragmentManager fm, int size) {
        super(fm);
        this.size = size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public Fragment getItem(int position) {
        return AskStockTeacherFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
