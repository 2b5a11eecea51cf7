/*
 * Drives PayActivity in Robolectric against the test server behind AppTest. It checks which order
 * endpoint each pay type calls, which payment channel takes the order, and how WeChat's reply
 * changes LiveApplication's pay result. The two pay-screen tests log in and build the screen from
 * an intent with pay_type, pay_id, cast_room_num and pay_price extras. They then click pay and
 * read the recorded server request and the next started activity. The WeChat test never opens
 * PayActivity: it builds the SDK's reply bundle itself and routes it into WXPayEntryActivity.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Bundle;

import android.widget.EditText;

import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.wxapi.WXPayEntryActivity;
import com.fenbenex.xinlandelive.AppTest;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying: the pay screen, the Alipay and WeChat hand-offs and WeChat's answer.
 */
public class PayTest extends AppTest {

    @Test
    public void giftOrderGoesToAlipayAndRewardByWeChatAsksToInstallIt() {
        loginAs("13800000002");
        // pay_type 0 is a gift order: pay_id picks the gift and reaches the server as gift_id, and
        // pay_price 5 is the amount the pay line shows.
        PayActivity gift = openPay(new Intent().putExtra("pay_type", 0).putExtra("cast_room_num", "1001")
                .putExtra("pay_id", 2).putExtra("pay_price", 5));
        waitUntil(() -> "实际支付: 5元".equals(PurchaseTest.text(gift, R.id.text_pay)));
        gift.findViewById(R.id.button_pay).performClick();
        // The Alipay hand-off starts only after the order request has been answered, so the test
        // waits for the started-for-result intent instead of reading it right after the click.
        waitUntil(() -> shadowOf(gift).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult alipay = shadowOf(gift).getNextStartedActivityForResult();
        assertEquals(AliPayActivity.class.getName(), alipay.intent.getComponent().getClassName());
        // Request code 100 is how PayActivity gets AliPayActivity's answer back; the order string
        // travels in the pay_params extra.
        assertEquals(100, alipay.requestCode);
        assertTrue(alipay.intent.getStringExtra("pay_params").startsWith("out_trade_no="));
        assertEquals("2", server.received("crm/pay/gift").get("gift_id"));
        assertEquals("ALIPAY_APP", server.received("crm/pay/gift").get("charge_type"));

        // pay_type 1 is a reward with no pay_id, and pay_price 50 reaches the server as
        // reward_count; the gift order above shows that Alipay is the channel when none is picked,
        // so the WeChat row is clicked first to get WXPAY_APP.
        PayActivity reward = openPay(new Intent().putExtra("pay_type", 1).putExtra("cast_room_num", "1004")
                .putExtra("pay_price", 50));
        reward.findViewById(R.id.linear_wxpay).performClick();
        reward.findViewById(R.id.button_pay).performClick();
        // The order request and the install-WeChat toast arrive separately, so both are waited
        // for; the order is created even though no WeChat client is there to take it.
        waitUntil(() -> server.received("crm/pay/reward") != null && ShadowToast.shownToastCount() > 0);
        assertEquals(reward.getString(R.string.install_weixin), ShadowToast.getTextOfLatestToast());
        assertEquals("50", server.received("crm/pay/reward").get("reward_count"));
        assertEquals("WXPAY_APP", server.received("crm/pay/reward").get("charge_type"));
        assertFalse(reward.isFinishing());
    }

    @Test
    public void refusedOrderIsSentAgainWhenTheRealNameCheckComesBack() {
        // The session id is kept because the risk test page's URL must carry it.
        String session = loginAs("13800000001").getSessionid();
        // The controller is kept, not just the activity, so the pay screen can be paused and
        // resumed around the real-name screen as Android does when one screen covers another;
        // pay_type 2 with pay_id 101 is a note order of 199.
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, new Intent(LiveApplication.getInstance(), PayActivity.class)
                .putExtra("pay_type", 2).putExtra("pay_id", 101).putExtra("pay_price", 199)).setup();
        PayActivity pay = controller.get();
        pay.findViewById(R.id.button_pay).performClick();
        // This account has no real name yet, so the order is refused and the pay screen starts
        // RealNameCheckActivity instead of a payment channel.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent check = shadowOf(pay).getNextStartedActivity();
        assertEquals(RealNameCheckActivity.class.getName(), check.getComponent().getClassName());

        controller.pause();
        // The real-name screen is built from the very intent the pay screen started, so it behaves
        // as it does when opened from a payment and finishes after commit.
        RealNameCheckActivity realName = Robolectric.buildActivity(RealNameCheckActivity.class, check).setup().get();
        ((EditText) realName.findViewById(R.id.edit_name)).setText("王小明");
        ((EditText) realName.findViewById(R.id.edit_id_card)).setText("110101199001011235");
        realName.findViewById(R.id.button_commit).performClick();
        waitUntil(realName::isFinishing);
        // On resume the pay screen sends the order again; this time the refusal is for the missing
        // risk test, which opens WebActivity on the test page with the session id and auto_finish
        // set.
        controller.resume();
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent risk = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), risk.getComponent().getClassName());
        assertEquals("https://h5.live.example/fxcp/?sessionId=" + session, risk.getStringExtra("url"));
        assertTrue(risk.getBooleanExtra("auto_finish", false));
    }

    /**
     * Copies the given extras onto an explicit PayActivity intent and takes the activity through
     * setup before returning it.
     */
    private PayActivity openPay(Intent extras) {
        Intent intent = new Intent(LiveApplication.getInstance(), PayActivity.class).putExtras(extras);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    @Test
    public void weChatPaidAnswerSetsThePayResultAndAnErrorDoesNot() {
        LiveApplication app = LiveApplication.getInstance();
        // The pay result lives on the shared application object, so it is set to 0 first; the
        // cancel answer must then leave it at 0, and only ERR_OK sets it to 1 and closes the entry
        // screen.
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
        // The bundle gets the SDK's message token next to the fields resp.toBundle writes, the
        // layout the SDK's own send expects.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        // Robolectric records the start made by MMessageActV2.send instead of running it, so the
        // recorded intent is used to build WXPayEntryActivity.
        Intent sent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get();
    }
}
