/*
 * Receives WeChat's answer to a payment: the SDK's handleIntent reads the launching intent, in
 * onCreate, or in onNewIntent when the screen is already open, and calls back onResp on this
 * object. onResp records only a successful payment and then closes the screen.
 */
package com.fenbenex.xinlandelive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenbenex.xinlandelive.LiveApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the answer to a WXPayActivity request. A paid answer is left in
 * LiveApplication's pay result, which PayActivity and CoinRechargeActivity read.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest answer.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or failed payment leaves the pay result as it was, so 1 is the only value
        // this screen ever writes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LiveApplication.getInstance().setPayResult(1);
        }
        // Closes on every answer, paid or not.
        finish();
    }
}
