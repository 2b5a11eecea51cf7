/*
 * Decides on launch whether to show the first-run guide or go straight to a splash screen. A
 * version code saved in SharedPreferences is compared with the installed one, and only a new
 * install or an upgrade inflates the guide layout and sets up its pager and indicator. Every other
 * launch picks the splash activity by the saved ad SDK flag and finishes this one.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.GuidePagerAdapter;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.utils.VersionUtil;
import com.viewpagerindicator.CirclePageIndicator;

public class GuideActivity extends BaseActivity {

    private ViewPager mPager;
    private CirclePageIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);

        // The layout is set inside doFirstLaunch, and only on the guide branch.
        doFirstLaunch();
    }

    @Override
    public void bindViews() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
    }

    private void doFirstLaunch() {
        SharedPreferences sp = getSharedPreferences("settings", MODE_PRIVATE);

        int versionCode = VersionUtil.getVersionCode(getApplicationContext());
        // The default of -1 means a fresh install with no saved value always counts as newer.
        int localcode = sp.getInt("versioncode", -1);
        int ad_sdk = sp.getInt("ad_sdk", Flag.AdSdk.TOUTIAO);
        // The stored ad SDK choice, or TOUTIAO when none is saved, is pushed to the application
        // object on every launch before either branch runs.
        LiveApplication.getInstance().setAdSdk(ad_sdk);

        if (versionCode > localcode) { // 新安装或升级后的程序
            // 将当前版本号保存在本地
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("versioncode", versionCode);
            // commit writes synchronously, so the new version is stored before the guide is shown
            // and the guide appears once per version.
            edit.commit();

            // 显示新手引导界面
            setContentView(R.layout.activity_guide);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏状态栏
            mPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
            // Keeps two pages on each side of the current one alive while swiping.
            mPager.setOffscreenPageLimit(2);

            mIndicator.setViewPager(mPager);
            float density = getResources().getDisplayMetrics().density;
            // The radius is 4 dp converted to pixels; at density 3 that is 12 px.
            mIndicator.setRadius(4 * density);
            mIndicator.setPageColor(getResources()
                    .getColor(R.color.color_cccccc));
            mIndicator.setFillColor(getResources().getColor(R.color.color_333333));
            mIndicator.setStrokeWidth(0);

        } else {
            if (ad_sdk == Flag.AdSdk.BAIDU) {
                startActivity(new Intent(this,
                        com.fenbenex.xinlandelive.activity.BaiduSplashActivity.class));
            }else {
                startActivity(new Intent(this,
                        com.fenbenex.xinlandelive.activity.SplashActivity.class));
            }
            // Finishing removes this screen from the back stack, so Back from the splash does not
            // return here.
            finish();
        }
    }
}
