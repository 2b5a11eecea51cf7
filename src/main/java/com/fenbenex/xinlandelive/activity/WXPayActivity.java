/*
 * Turns a JSON string of payment parameters from the launching intent into a WeChat PayReq, sends
 * it through the WeChat SDK and closes itself without animation. The request is built in a
 * Runnable posted to the root view, so it runs after onCreate has returned and the layout from
 * setContentView is in place.
 */
package com.fenbenex.xinlandelive.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.WxPayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayActivity extends BaseActivity {
    private IWXAPI api;
    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.wx_pay);

        // The API object is created and registered with the app id before any request is sent
        // through it.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");

        final String payParams = getIntent().getStringExtra("pay_params");
        root.post(new Runnable() {
            @Override
            public void run() {
                WxPayResult result = new Gson().fromJson(payParams, WxPayResult.class);
                PayReq req = new PayReq();
                req.appId = result.getApp_id();
                req.partnerId = result.getPartner_id();
                req.prepayId = result.getPrepay_id();
                req.nonceStr = result.getNonce_str();
                req.timeStamp = result.getTimestamp();
                // The package field is fixed here, not taken from the JSON; the other fields are
                // copied one to one from the parsed result.
                req.packageValue = "Sign=WXPay";
                req.sign = result.getSign();

                api.sendReq(req);
                // finish runs right after sendReq, so this activity does not wait for the payment
                // result. overridePendingTransition(0, 0) suppresses the closing animation.
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void bindViews() {
        root = findViewById(R.id.root);
    }
}
