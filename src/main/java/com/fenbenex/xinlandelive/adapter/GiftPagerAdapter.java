/*
 * Pages the gift grid: one GiftFragment per page, each given its page index and the number of
 * gifts per page, with the page count derived from the total.
 */
package com.fenbenex.xinlandelive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenbenex.xinlandelive.fragment.GiftFragment;

public class GiftPagerAdapter extends FragmentPagerAdapter {

    /**
     * Gifts per page. It must not be 0, since getCount divides by it.
     */
    private int count;
    private int totalSize;

    public GiftPagerAdapter(FragmentManager fm, int count, int totalSize) {
        super(fm);
        this.count = count;
        this.totalSize = totalSize;
    }

    @Override
    public Fragment getItem(int position) {
        return GiftFragment.newInstance(position, count);
    }

    @Override
    public int getCount() {
        // Ceiling division by the gifts per page: with six, 13 gifts give 3 pages, 12 give 2, and
        // 0 give none.
        return totalSize % count == 0 ? totalSize / count : (totalSize / count + 1);
    }
}
