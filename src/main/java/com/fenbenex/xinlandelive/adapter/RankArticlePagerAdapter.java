/*
 * Two fixed article-ranking pages, each a RankOthersFragment whose type is one more than its
 * position.
 */
package com.fenbenex.xinlandelive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenbenex.xinlandelive.fragment.RankOthersFragment;

/**
 * Article rankings: type 1 lists the articles themselves, type 2 the hosts whose articles are
 * read most.
 */
public class RankArticlePagerAdapter extends FragmentPagerAdapter {

    public RankArticlePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives newInstance(1, 0) and position 1 gives newInstance(2, 1).
        return RankOthersFragment.newInstance(position + 1, position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "热门文章" : "人气作者";
    }
}
