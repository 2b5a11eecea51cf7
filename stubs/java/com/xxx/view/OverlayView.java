// Stand-in for the ad SDK under the quabevik aggregator (com.xxx): the cover over a video ad.
package com.xxx.view;

import android.content.Context;
import android.view.View;

public class OverlayView extends View {
    public OverlayView(Context context) {
        super(context);
    }
}
