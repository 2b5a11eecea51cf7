/*
 * Builds the pages of one cast room's main pager. The constructor fixes the room number, the VIP
 * flag and the page count. getItem creates each page's fragment from these values and records it
 * in baseFragments, so getFragment can return it by position. count decides what sits at position
 * 2, and whether positions 3 and 4 are reachable at all.
 */
package com.fenbenex.xinlandelive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenbenex.xinlandelive.fragment.ArticleFragment;
import com.fenbenex.xinlandelive.fragment.BaseFragment;
import com.fenbenex.xinlandelive.fragment.InteractionFragment;
import com.fenbenex.xinlandelive.fragment.KitBoxFragment;
import com.fenbenex.xinlandelive.fragment.LiveFragment;
import com.fenbenex.xinlandelive.fragment.NoteFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Sized for at most five pages. A slot stays null until getItem has run for that position, so
     * getFragment returns null for pages not yet created.
     */
    private BaseFragment[] baseFragments = new BaseFragment[5];

    private String castRoomNum;
    private boolean isVip;
    private int count;

    /**
     * count becomes the page total. getItem and getPageTitle handle positions 0 to 4 and return
     * null for any other position.
     */
    public MainPagerAdapter(FragmentManager fragmentManager, String castRoomNum, boolean isVip, int count) {
        super(fragmentManager);
        this.castRoomNum = castRoomNum;
        this.isVip = isVip;
        this.count = count;
    }

    public BaseFragment getFragment(int position) {
        return baseFragments[position];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                baseFragments[position] = LiveFragment.newInstance(castRoomNum, isVip);
                return baseFragments[position];
            case 1:
                baseFragments[position] = InteractionFragment.newInstance(castRoomNum, isVip);
                return baseFragments[position];
            case 2:
                // Example: with count 3 the pages are live, interaction and article. With count 5,
                // position 2 is the note page and the article page moves to position 3.
                baseFragments[position] = count == 3 ? ArticleFragment.newInstance(castRoomNum) : NoteFragment.newInstance(castRoomNum, isVip);
                return baseFragments[position];
            case 3:
                baseFragments[position] = ArticleFragment.newInstance(castRoomNum);
                return baseFragments[position];
            case 4:
                baseFragments[position] = KitBoxFragment.newInstance(castRoomNum);
                return baseFragments[position];
        }
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "解盘";
            case 1:
                return "互动";
            case 2:
                // The title follows the same count rule as getItem, so the tab text matches the
                // fragment built for position 2.
                return count == 3 ? "文章" : "纸条";
            case 3:
                return "文章";
            case 4:
                return "笔记";
        }
        return null;
    }
}
