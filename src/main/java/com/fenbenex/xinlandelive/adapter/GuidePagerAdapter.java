/*
 * Feeds a view pager exactly three guide pages, building each page's fragment from its position.
 */
package com.fenbenex.xinlandelive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenbenex.xinlandelive.fragment.GuideFragment;

public class GuidePagerAdapter extends FragmentPagerAdapter {

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return GuideFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Fixed page count, so getItem is only asked for positions 0 to 2.
        return 3;
    }

}
