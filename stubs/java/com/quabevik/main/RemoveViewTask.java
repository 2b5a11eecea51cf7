// Stand-in for the quabevik aggregator (com.quabevik.main): takes a spent banner view out of the
// flipper.
package com.quabevik.main;

import com.xxx.view.AdView2;

final class RemoveViewTask implements Runnable {
    private final BannerFlipHandler handler;
    private final AdView2 view;

    RemoveViewTask(BannerFlipHandler handler, AdView2 view) {
        this.handler = handler;
        this.view = view;
    }

    public final void run() {
        handler.br.quabevikBannerAd.viewFlipper.removeView(view);
    }
}
