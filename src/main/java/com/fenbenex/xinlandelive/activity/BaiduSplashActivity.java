/*
 * Shows a full-screen Baidu splash ad and then opens EntryActivity. The ad is requested one second
 * after creation into the container view. Whether the ad fails or is dismissed, the listener hands
 * off to the handler, which drops pending callbacks and navigates. onDestroy removes queued work
 * and destroys the ad if it was created.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.fenbenex.xinlandelive.R;

public class BaiduSplashActivity extends BaseActivity {

    private SplashAd splashAd;
    private LinearLayout container;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView so BaseActivity skips bindToolbar for this layout.
        setNeedTitle(false);
        setContentView(R.layout.activity_baidu_splash);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Sets the video cache limit for splash ads, in megabytes.
        SplashAd.setMaxVideoCacheCapacityMb(30);

        final SplashAdListener listener = new SplashAdListener(){
            @Override
            public void onAdPresent() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdFailed(String reason) {
                // Posting runs the navigation on mHandler's thread, which is the main thread
                // because the handler is created when the activity is constructed.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.removeCallbacksAndMessages(null);
                        goToMainActivity();
                    }
                });
            }

            @Override
            public void onAdDismissed() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.removeCallbacksAndMessages(null);
                        goToMainActivity();
                    }
                });
            }
        };

        // Delays the ad request by 1000 ms. If the activity is destroyed first,
        // removeCallbacksAndMessages in onDestroy stops the request from being made.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacksAndMessages(null);
                // 请求开屏广告
                splashAd = new SplashAd(BaiduSplashActivity.this, container, listener, "YOUR_AD_PLACE_ID", true);
            }
        }, 1000);
    }

    @Override
    public void bindViews() {
        container = (LinearLayout) findViewById(R.id.container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    public void goToMainActivity() {
        // finish() takes the splash off the back stack so Back does not return to it.
        startActivity(new Intent(this, EntryActivity.class));
        finish();
    }
}
