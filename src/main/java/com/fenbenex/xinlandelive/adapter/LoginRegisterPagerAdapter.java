/*
 * Supplies a two-page ViewPager with register at position 0 and login at position 1. It keeps the
 * most recently created login fragment so the host can reach it through getLoginFragment.
 */
package com.fenbenex.xinlandelive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenbenex.xinlandelive.fragment.LoginFragment;
import com.fenbenex.xinlandelive.fragment.RegisterFragment;

public class LoginRegisterPagerAdapter extends FragmentPagerAdapter {

    private LoginFragment loginFragment;

    public LoginRegisterPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return RegisterFragment.newInstance();
        } else {
            // The field only holds fragments created here. getLoginFragment returns null until the
            // pager first asks for position 1.
            loginFragment = LoginFragment.newInstance();
            return loginFragment;
        }
    }

    public LoginFragment getLoginFragment() {
        return loginFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "注册";
        } else {
            return "登录";
        }
    }
}
