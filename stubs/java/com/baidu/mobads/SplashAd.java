// Stand-in for Baidu's ad SDK (com.baidu.mobads), which no registry serves: no ad service is
// reached, so the splash ad reports its failure on the main thread.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String placeId, boolean canClick) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }

    public static void setMaxVideoCacheCapacityMb(int megabytes) {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
