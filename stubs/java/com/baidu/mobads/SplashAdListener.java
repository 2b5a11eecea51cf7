// Stand-in for Baidu's ad SDK (com.baidu.mobads): the splash ad's callbacks.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdClick();

    void onAdFailed(String reason);

    void onAdDismissed();
}
