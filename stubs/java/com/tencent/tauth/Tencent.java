// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: a plain stand-in.
// The QQ client is never installed here, so a share ends in an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError("QQ not installed"));
    }

    public void releaseResource() {
    }

    /** No QQ activity is ever started, so no result is ever for the SDK. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
