// Stand-in for the quabevik aggregator's banner container (com.quabevik.main), whose SDK no
// registry serves: the state the committed rotation classes read and write, with no ad service
// behind it (nothing in the app creates one).
package com.quabevik.main;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.xxx.model.BannerAd;
import com.xxx.model.BannerSolution;
import com.xxx.model.BannerSolutions;
import com.xxx.view.AdClickListener;

import java.util.HashMap;

public class QuabevikBannerAd extends RelativeLayout implements View.OnClickListener {
    static int TestLogSendCount;

    BannerAdListener listener;
    OrderedAdListener mOrderedAdListener;
    ViewFlipper viewFlipper;
    HashMap bannerViewHash;
    Handler mFinishHandler = new Handler();
    Context mContext;
    String mCID;
    AdClickListener bannerOnClickListener = new AdClickForwarder(this, (byte) 0);
    BannerSolutions mAdbox;
    int solutionIndex;
    int curBannerCount;
    int playCount;
    int impressionStatus;
    long delayTime;
    long intval;
    boolean isInit;
    boolean isFocused;
    boolean preload;
    boolean isReadyCallback;
    boolean canPV;
    boolean isManualImpression;
    boolean isCheckVideoShow;
    boolean isAttachedFromWindow;
    boolean isfullAd;
    boolean isFirstPutBanner;
    View countDownView;
    private BannerRotator rotator;

    public interface BannerAdListener {
        boolean onClickAd(String url);
    }

    public interface OrderedAdListener {
        int OnOrderedFinishedListener();
    }

    public QuabevikBannerAd(Context context, String cid) {
        super(context);
        mContext = context;
        mCID = cid;
        viewFlipper = new ViewFlipper(context);
        addView(viewFlipper);
    }

    boolean isApplicationBroughtToBackground() {
        return getWindowVisibility() != VISIBLE;
    }

    int getVisiblilityPercents() {
        return isShown() ? 100 : 0;
    }

    void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    void initBannerVew(BannerSolutions solutions) {
        mAdbox = solutions;
        rotator = new BannerRotator(this, solutions);
    }

    void release() {
        if (rotator != null) {
            rotator.stop();
        }
        viewFlipper.removeAllViews();
    }

    void putLogToShowTimeHashMap(BannerAd ad) {
    }

    void solutionLog(BannerSolution solution) {
    }

    void listenerSwitch(BannerAd shown, BannerAd previous) {
    }

    void checkLockSolution(BannerSolutions solutions) {
    }

    void addCloseButton() {
    }

    @Override
    public void onClick(View v) {
        release();
    }
}
