/*
 * Hosts the login and registration fragments as tabs over a ViewPager, opening on the page index
 * given by the "page" extra (login by default). When registration succeeds, RegisterFragment calls
 * onRegisterSuccess. That switches back to the login tab and has the login fragment sign in with
 * the new account and password.
 */
package com.fenbenex.xinlandelive.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.LoginRegisterPagerAdapter;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.fragment.RegisterFragment;

/**
 * 处理登录和注册的页面
 */
public class LoginRegisterActivity extends BaseActivity implements RegisterFragment.OnRegisterSuccessListener {

    private AppBarLayout mAppBar;
    private ViewPager mPager;
    private TabLayout mTab;
    private LoginRegisterPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);

        // The extra is used directly as the ViewPager index passed to setCurrentItem below.
        int page = getIntent().getIntExtra("page", Flag.LoginRegisterPage.LOGIN);

        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_e54545),0);

        // setElevation exists only from API 21, so the call is skipped on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBar.setElevation(0);
        }

        mPagerAdapter = new LoginRegisterPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The tabs take their labels and count from the pager adapter, so setupWithViewPager has
        // to follow setAdapter.
        mTab.setupWithViewPager(mPager);
        mPager.setCurrentItem(page);
    }

    @Override
    public void bindViews() {
        mAppBar = (AppBarLayout) findViewById(R.id.appbar);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (TabLayout) findViewById(R.id.tabs);
    }

    /**
     * Replaces the inherited toolbar setup: the toolbar gets an up arrow that acts as back and
     * shows no title.
     */
    @Override
    public void bindToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onRegisterSuccess(String account, String password) {
        mPager.setCurrentItem(Flag.LoginRegisterPage.LOGIN);
        // The pager moves to the login page first, then the login fragment taken from the adapter
        // is asked to sign in with the credentials just registered.
        mPagerAdapter.getLoginFragment().loginAfterRegister(account, password);
    }
}
