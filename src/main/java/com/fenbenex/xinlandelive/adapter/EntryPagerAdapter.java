/*
 * Supplies the entry screen's four pages to a ViewPager, creating each fragment through its
 * newInstance.
 */
package com.fenbenex.xinlandelive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenbenex.xinlandelive.fragment.AskStockFragment;
import com.fenbenex.xinlandelive.fragment.EntryMainFragment;
import com.fenbenex.xinlandelive.fragment.LiveRoomListFragment;
import com.fenbenex.xinlandelive.fragment.MyFragment;

public class EntryPagerAdapter extends FragmentPagerAdapter {

    public EntryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 2 map to fixed pages; any other position (in practice 3, given getCount)
        // gets MyFragment.
        if (position == 0) {
            return EntryMainFragment.newInstance();
        } else if (position == 1) {
            return LiveRoomListFragment.newInstance();
        } else if (position == 2) {
            return AskStockFragment.newInstance();
        } else {
            return MyFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
