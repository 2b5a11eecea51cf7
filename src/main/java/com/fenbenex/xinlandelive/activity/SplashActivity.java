/*
 * Shows a full-screen splash ad from the ad SDK and then opens EntryActivity. onCreate requests
 * one ad. The listener then goes on at once on timeout, waits three seconds on error, or shows the
 * loaded ad's view in container one second later. mHandler holds those delayed steps and is
 * cleared in onDestroy. If the user taps the ad and later comes back, onResume moves on to
 * EntryActivity.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;

public class SplashActivity extends BaseActivity {

    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_splash);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final TTAdNative ttAdNative = LiveApplication.getInstance().getTtAdManager()
                .createAdNative(this);
        // Asks for a single ad with an accepted image size of 1080x1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                // On error the splash stays up for three seconds before moving on.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.removeCallbacksAndMessages(null);
                        goToMainActivity();
                    }
                }, 3000);
            }

            @MainThread
            @Override
            public void onTimeout() {
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(final TTSplashAd ad) {
                // Drops any pending step before scheduling the one-second delay for showing the
                // ad.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.removeCallbacksAndMessages(null);
                        if (ad == null) {
                            return;
                        }
                        //获取SplashView
                        View view = ad.getSplashView();
                        // Clears container first so the ad view is its only child.
                        container.removeAllViews();
                        //把SplashView 添加到ViewGroup中
                        container.addView(view);
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                            @Override
                            public void onAdClicked(View view, int type) {
                                // Opening the ad's page pauses this activity, and onResume uses
                                // this flag to continue once the user returns.
                                isAdClicked = true;
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                            }

                            @Override
                            public void onAdSkip() {
                                goToMainActivity();
                            }

                            @Override
                            public void onAdTimeOver() {
                                goToMainActivity();
                            }
                        });
                    }
                }, 1000);
            }

        }, 3000);
    }

    /**
     * Built with the looper of the thread that constructs the activity, the main thread, so posted
     * runnables run on the UI thread.
     */
    private Handler mHandler = new Handler();
    private boolean isAdClicked;

    @Override
    public void bindViews() {
        container = (LinearLayout) findViewById(R.id.container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAdClicked)
            goToMainActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a pending delayed runnable could still start EntryActivity after the
        // splash is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 跳转到主页面
     */
    public void goToMainActivity() {
        startActivity(new Intent(this, EntryActivity.class));
        // finish removes the splash, so Back from EntryActivity does not return to it.
        finish();
    }
}
