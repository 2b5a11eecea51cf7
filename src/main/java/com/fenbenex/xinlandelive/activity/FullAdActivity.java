/*
 * Shows a full-screen ad from the ad SDK with a three-second skip countdown, then opens
 * EntryActivity and finishes. mRunnable counts down on mHandler. Three things lead to goEntry:
 * tapping the skip text, the countdown reaching zero, or returning after an ad click. The ad is
 * placed in the container once the SDK reports it ready, and it is released in onDestroy.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabevik.main.AdMediaPlayerCallback;
import com.quabevik.main.QuabevikFullAd;
import com.quabevik.main.QuabevikManager;
import com.quabevik.main.FullAdListener;
import com.fenbenex.xinlandelive.R;

/**
 * 全屏广告
 */
public class FullAdActivity extends BaseActivity implements AdMediaPlayerCallback, FullAdListener {
    private QuabevikFullAd mFullAd;
    private boolean isClick;
    private TextView mTxt;
    /**
     * Seconds shown on the skip text, counting down from 3.
     */
    private int countdown = 3;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The first run shows "3 跳过", then 2 and 1 follow one second apart; the run three
            // seconds after the start finds 0 and calls goEntry.
            if(countdown > 0) {
                mTxt.setText(countdown + " 跳过");
                countdown--;
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                goEntry();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        // requestWindowFeature must be called before setContentView, so the window flags are set
        // at this point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_ad);

        QuabevikManager.setPublishID("YOUR_PUBLISH_ID"); // 设置聚合广告平台下发的ID
        QuabevikManager.useExternalFilesDir(true);

        mFullAd = new QuabevikFullAd(this, "YOUR_AD_SPACE_ID");
        mFullAd.setFullAdListener(this);
        mFullAd.setAdMediaPlayerCallback(this);

        mTxt = (TextView) findViewById(R.id.text);
        mTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending ticks are removed first so that the timer cannot call goEntry a second
                // time.
                mHandler.removeCallbacksAndMessages(null);
                goEntry();
            }
        });
        mHandler.post(mRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If an ad click opened the browser, coming back goes straight to the entry screen; on
        // first start isClick is false.
        if(isClick) {
            goEntry();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mFullAd != null) {
            // The ad is released and the field cleared, and pending ticks are removed, so nothing
            // runs after destroy.
            mFullAd.release();
            mFullAd = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void bindViews() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onAdsImpressed() {

    }

    @Override
    public void onLoadFail() {

    }

    @Override
    public boolean onClickFullAd(String url) {
        // Clicking the ad stops the countdown so the entry screen does not open while the browser
        // is in front; returning to this screen then triggers onResume.
        mHandler.removeCallbacksAndMessages(null);
        isClick = true;
        goBrowser(url);
        return true;
    }

    @Override
    public void onShowFullAd() {

    }

    @Override
    public void onDismissFullAd() {

    }

    @Override
    public void onReadyFullAd(int type) {
        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
        // The ad appears only after the SDK reports it ready; if it never does, only the countdown
        // runs.
        mFullAd.show(container);
    }

    @Override
    public void onFailedFullAd(int arg0) {

    }

    private void goBrowser(String url) {
        // Empty URLs are ignored; otherwise a VIEW intent opens the link in whichever app handles
        // it.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction("android.intent.action.VIEW");
            startActivity(intent);
        }
    }

    private void goEntry() {
        Intent intent = new Intent(this, EntryActivity.class);
        startActivity(intent);

        // finish() removes this screen so that Back from the entry screen does not return to the
        // ad.
        finish();
    }
}
