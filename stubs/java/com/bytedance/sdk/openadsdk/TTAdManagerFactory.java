// Stand-in for Bytedance's ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: a plain
// stand-in whose ads never load.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManagerFactory {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getInstance(Context context) {
        return MANAGER;
    }
}
