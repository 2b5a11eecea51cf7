package com.fenbenex.xinlandelive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenbenex.xinlandelive.fragment.RankArticleFragment;
import com.fenbenex.xinlandelive.fragment.RankOthersFragment;

/**
 * Ranking tabs. RankOthersFragment picks its list by position (0 hot, 1 popularity, 3 new); page
 * 2 holds the article rankings. Type 3 hides the list's top spacing under the tabs.
 */
public class RankPagerAdapter extends FragmentPagerAdapter {

    public RankPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 2) {
            return RankArticleFragment.newInstance();
        }
        return RankOthersFragment.newInstance(3, position);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "热门榜";
            case 1:
                return "人气榜";
            case 2:
                return "文章榜";
            case 3:
                return "新晋榜";
        }
        return super.getPageTitle(position);
    }
}
