/*
 * Receives the result of a Weibo share and reports it to the user. The launching intent in
 * onCreate and any later intent in onNewIntent both go to handleWeiboResponse, which calls back
 * onResponse on this activity. onResponse shows a toast and closes the screen without a
 * transition.
 */
package com.fenbenex.xinlandelive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.fenbenex.xinlandelive.utils.ToastUtils;

public class WBShareActivity extends Activity implements IWeiboHandler.Response {
    private IWeiboShareAPI mWeiboShareAPI;

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        this.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override // com.sina.weibo.sdk.api.share.IWeiboHandler.Response
    public void onResponse(BaseResponse baseResponse) {
        // A null response does nothing, so the activity stays open.
        if (baseResponse != null) {
            int messageId = 0;
            // Codes 0, 1 and 2 pick the success, cancel and deny texts; any other code leaves
            // messageId at 0, which is still passed to showText.
            switch (baseResponse.errCode) {
                case 0:
                    messageId = R.string.errcode_success;
                    break;
                case 1:
                    messageId = R.string.errcode_cancel;
                    break;
                case 2:
                    messageId = R.string.errcode_deny;
                    break;
            }
            ToastUtils.showText(this, messageId);
            finish();
            // Passing zero for both animations closes the screen at once, with no transition.
            overridePendingTransition(0, 0);
        }
    }
}
