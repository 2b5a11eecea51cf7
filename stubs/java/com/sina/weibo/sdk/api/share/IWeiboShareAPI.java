// Stand-in for the Sina Weibo share SDK (old share API, com.sina.weibo.sdk), which no registry
// serves: a plain stand-in. The Weibo client is never installed, so nothing is ever sent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();

    boolean sendRequest(Activity activity, BaseRequest request);

    /** Hands the answer carried by an intent from the Weibo client to the handler. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
