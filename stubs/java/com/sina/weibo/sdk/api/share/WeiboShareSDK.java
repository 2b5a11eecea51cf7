// Stand-in for the Sina Weibo share SDK (old share API, com.sina.weibo.sdk), which no registry
// serves: a plain stand-in. The Weibo client is never installed, so nothing is ever sent.
// An answer arrives as an intent whose int extra ERR_CODE holds BaseResponse.errCode.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    public static final String ERR_CODE = "weibo_err_code";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(ERR_CODE, 0);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
