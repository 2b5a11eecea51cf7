package com.fenbenex.xinlandelive.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.R;

public class ErrorUtils {

    /**
     * code -1 is a transport failure (no answer from the server); otherwise the server's message is
     * shown.
     */
    public static void onError(Context context, Integer code, String msg, VolleyError error) {
        if (code != null && code == -1) {
            ToastUtils.showText(context, R.string.network_error);
        } else if (TextUtils.isEmpty(msg)) {
            ToastUtils.showText(context, R.string.request_failed);
        } else {
            ToastUtils.showText(context, msg);
        }
    }
}
