// Stand-in for the ad SDK under the quabevik aggregator (com.xxx): a video ad's view (no video is
// ever played).
package com.xxx.view;

import android.content.Context;
import android.view.View;

public class VideoAdView extends View {
    public int visiblePercent;

    public VideoAdView(Context context) {
        super(context);
    }

    public void pauseVideo() {
    }

    public void showPausedCover() {
    }

    public void restartVideo() {
    }
}
