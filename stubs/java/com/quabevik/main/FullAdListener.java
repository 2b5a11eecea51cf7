// Stand-in for the quabevik aggregator (com.quabevik.main): the full-screen ad's callbacks.
package com.quabevik.main;

public interface FullAdListener {
    void onAdsImpressed();

    void onLoadFail();

    boolean onClickFullAd(String url);

    void onShowFullAd();

    void onDismissFullAd();

    void onReadyFullAd(int type);

    void onFailedFullAd(int code);
}
