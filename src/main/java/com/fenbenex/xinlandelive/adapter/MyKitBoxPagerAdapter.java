/*
 * Supplies two MyKitBoxFragment pages that differ only in the position passed to newInstance. They
 * are titled as in service and as service ended.
 */
package com.fenbenex.xinlandelive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenbenex.xinlandelive.fragment.MyKitBoxFragment;

public class MyKitBoxPagerAdapter extends FragmentPagerAdapter {

    public MyKitBoxPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return MyKitBoxFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "服务中";
            case 1:
                return "服务结束";
        }
        // Positions other than 0 and 1 fall back to the superclass title.
        return super.getPageTitle(position);
    }
}
