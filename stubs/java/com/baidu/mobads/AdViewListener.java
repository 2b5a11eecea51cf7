// Stand-in for Baidu's ad SDK (com.baidu.mobads): the banner view's callbacks.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdFailed(String reason);

    void onAdSwitch();

    void onAdShow(JSONObject info);

    void onAdReady(AdView adView);

    void onAdClick(JSONObject info);

    void onAdClose(JSONObject info);
}
