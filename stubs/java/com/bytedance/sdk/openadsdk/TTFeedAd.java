// Stand-in for Bytedance's ad SDK (com.bytedance.sdk.openadsdk): a feed ad (never loaded by the
// stand-in).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
