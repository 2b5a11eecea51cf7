// Stand-in for the quabevik aggregator's full-screen ad (com.quabevik.main): no ad service is
// reached, so the ad reports its failure to the listener on the main thread.
package com.quabevik.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class QuabevikFullAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullAdListener listener;
    private AdMediaPlayerCallback mediaPlayerCallback;

    public QuabevikFullAd(Context context, String adSpaceId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedFullAd(-1);
                }
            }
        });
    }

    public void setFullAdListener(FullAdListener listener) {
        this.listener = listener;
    }

    public void setAdMediaPlayerCallback(AdMediaPlayerCallback callback) {
        mediaPlayerCallback = callback;
    }

    public void show(ViewGroup container) {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
