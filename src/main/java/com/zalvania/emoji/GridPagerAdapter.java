/*
 * Supplies one EmotionGridFragment for each page, where the page count and panel position are
 * fixed when the adapter is built.
 */
package com.zalvania.emoji;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class GridPagerAdapter extends FragmentPagerAdapter {

    private int pageCount;
    private int fragmentPosition;

    public GridPagerAdapter(FragmentManager fm, int pageCount, int fragmentPosition) {
        super(fm);
        this.pageCount = pageCount;
        this.fragmentPosition = fragmentPosition;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a new fragment carrying its page index and the shared panel position.
        return EmotionGridFragment.newInstance(position, fragmentPosition);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
