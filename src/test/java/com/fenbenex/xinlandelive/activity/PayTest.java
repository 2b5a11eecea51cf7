package com.fenbenex.xinlandelive.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.wxapi.WXPayEntryActivity;
import com.fenbenex.xinlandelive.AppTest;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying: the pay screen, the Alipay and WeChat hand-offs and WeChat's answer.
 */
public class PayTest extends AppTest {

    @Test
    public void alipayStandInLeavesTheOrderUnpaid() {
        Intent intent = new Intent(LiveApplication.getInstance(), AliPayActivity.class)
                .putExtra("pay_params", "out_trade_no=9008&subject=笔记&total_fee=99");
        ActivityController<AliPayActivity> controller = Robolectric.buildActivity(AliPayActivity.class, intent).setup();
        waitUntil(() -> controller.get().isFinishing());

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void weChatPaidAnswerSetsThePayResultAndAnErrorDoesNot() {
        LiveApplication app = LiveApplication.getInstance();
        app.setPayResult(0);
        answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(0, app.getPayResult());

        WXPayEntryActivity entry = answerFromWeChat(BaseResp.ErrCode.ERR_OK);
        assertEquals(1, app.getPayResult());
        assertTrue(entry.isFinishing());
    }

    /** WeChat's answer to a pay request, sent the way WeChat's SDK sends it to the app's entry. */
    private WXPayEntryActivity answerFromWeChat(int errCode) {
        LiveApplication app = LiveApplication.getInstance();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        Intent sent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get();
    }
}
