// Stand-in for the ad SDK under the quabevik aggregator (com.xxx): one banner's view, with no
// creative loaded and no video.
package com.xxx.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quabevik.main.QuabevikBannerAd;
import com.quabevik.main.QuabevikVideoController;
import com.xxx.model.BannerAd;

public class AdView2 extends FrameLayout {
    private static Handler finishHandler;
    public int status;
    public boolean hasVideo;
    private final BannerAd bannerAd;
    private AdClickListener clickListener;
    private QuabevikBannerAd container;
    private TextView countDown;

    public AdView2(Context context, BannerAd bannerAd, String cid, QuabevikBannerAd container) {
        super(context);
        this.bannerAd = bannerAd;
        this.container = container;
    }

    public static void setFinishHandler(Handler handler) {
        finishHandler = handler;
    }

    public BannerAd getBannerAd() {
        return bannerAd;
    }

    /**
     * Always null here, as no video is loaded.
     */
    public QuabevikVideoController getVideoController() {
        return null;
    }

    /**
     * clickMode is ignored and the listener is only stored; nothing here calls it.
     */
    public void setClickListener(AdClickListener listener, int clickMode) {
        clickListener = listener;
    }

    public void setAdContainer(QuabevikBannerAd container) {
        this.container = container;
    }

    public View showCountDown(String seconds) {
        if (countDown == null) {
            countDown = new TextView(getContext());
            addView(countDown);
        }
        countDown.setText(seconds);
        return countDown;
    }
}
