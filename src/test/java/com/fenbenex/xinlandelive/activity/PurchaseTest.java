/*
 * Walks an investment note from its sales page through the purchase confirmation to payment, using
 * Robolectric activities against the test server's note, coupon and order data. Helper methods
 * open the sales page or the purchase screen and return once the first server answer has filled
 * them. The tests then read views, tap buttons and take the next started intent from the
 * activity's shadow. Some tests change the server's stored notes or user record before paying or
 * reopening a screen, so the next request sees the change. Results of started screens are fed back
 * by hand with receiveResult.
 */
package com.fenbenex.xinlandelive.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying an investment note: the sales page, the purchase confirmation and the paid order.
 */
public class PurchaseTest extends AppTest {

    @Test
    public void salesPageShowsThePromotionAndBuyOpensThePurchase() {
        // Note 102 is in an active promotion: the sales price 99 shows next to the original 299
        // struck through, with the remaining count and a countdown to the promotion's end.
        KitBoxDetailActivity page = openSalesPage(102);
        TextView origin = page.findViewById(R.id.text_origin_price);
        assertEquals("99元", text(page, R.id.text_price));
        assertEquals("原价: 299元", origin.getText().toString());
        // The strike-through is a paint flag rather than part of the text, so it is checked on the
        // flags.
        assertTrue((origin.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("本活动剩余:20份", text(page, R.id.text_remain_count));
        // The countdown's digits change every second, so only its pattern is compared.
        assertTrue(text(page, R.id.text_count_down).matches("\\d+天\\d+小时\\d+分钟\\d+秒"));
        assertEquals("*风险提示: 内容仅代表个人/团队投资建议，不构成买卖依据。", text(page, R.id.text_risk_hint));

        // Buy hands the price, id, name and service end to KitBoxPurchaseActivity and closes the
        // sales page.
        page.findViewById(R.id.text_buy).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(KitBoxPurchaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(99, next.getIntExtra("price", 0));
        assertEquals(102, next.getLongExtra("kit_box_id", 0));
        assertEquals("年末波段特训笔记", next.getStringExtra("kit_box_name"));
        assertEquals("服务截止时间: 2036-06-30", next.getStringExtra("kit_box_time"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void buyWaitsForThePromotionToStartAndForTheNoteToBeOnSale() {
        // Note 103 has no promotion: the promotion block is hidden, the full 159 shows and buy
        // stays disabled.
        KitBoxDetailActivity off = openSalesPage(103);
        assertEquals(View.GONE, off.findViewById(R.id.linear_active_additional).getVisibility());
        assertEquals("159元", text(off, R.id.text_price));
        assertFalse(off.findViewById(R.id.text_buy).isEnabled());

        // Moving note 102's promotion start well ahead turns the countdown into a time-until-start
        // text and keeps buy disabled.
        pnote(102).addProperty("pnote_astime", "2036-01-01 00:00:00");
        KitBoxDetailActivity early = openSalesPage(102);
        assertTrue(text(early, R.id.text_count_down).matches("距离活动开始: \\d+天\\d+小时\\d+分钟\\d+秒"));
        assertFalse(early.findViewById(R.id.text_buy).isEnabled());

        // A start 4 seconds away: buy is disabled at first and must become enabled once the page's
        // countdown passes the start. Each poll advances the main looper 200 ms so the page's
        // timer callbacks run.
        pnote(102).addProperty("pnote_astime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 4000)));
        KitBoxDetailActivity starting = openSalesPage(102);
        assertFalse(starting.findViewById(R.id.text_buy).isEnabled());
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return starting.findViewById(R.id.text_buy).isEnabled();
        });
        // After the start the countdown loses its before-start prefix and counts toward the end
        // again.
        assertTrue(text(starting, R.id.text_count_down).matches("\\d+天\\d+小时\\d+分钟\\d+秒"));
    }

    @Test
    public void tappingTheSummaryImageOpensThePhotoViewer() {
        KitBoxDetailActivity page = openSalesPage(101);
        TextView detail = page.findViewById(R.id.text_detail);
        // Picasso hands loaded images over in batches, 200 ms apart.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Until the image has loaded its drawable has zero width, so there is nothing on the
            // line to tap.
            return image(detail).getDrawable().getBounds().width() > 0;
        });
        Spanned text = (Spanned) detail.getText();
        // The tap goes one pixel right of and below the image's top-left corner: the span's start
        // offset gives its line, whose top is the y, and its x from the text layout. A single
        // ACTION_UP there is enough to fire the image's click.
        int at = text.getSpanStart(image(detail));
        Layout layout = detail.getLayout();
        float y = layout.getLineTop(layout.getLineForOffset(at)) + 1;
        detail.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, layout.getPrimaryHorizontal(at) + 1, y, 0));

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
        // The viewer gets the image's full URL on the test server.
        assertEquals(server.url() + "/img/pnote_pic.png", next.getStringExtra("url"));
    }

    @Test
    public void purchaseAddsUpTheCouponAndPaysOnlyWithPasswordAndTerms() {
        // In the server data this account has one coupon and no cards, so the actual pay equals
        // the price and the discount row is hidden.
        loginAs("13800000002");
        KitBoxPurchaseActivity page = openPurchase();
        View pay = page.findViewById(R.id.button_pay);
        assertEquals("您有1张优惠券", text(page, R.id.text_coupon));
        assertEquals("无可用电子卡", text(page, R.id.text_voucher));
        assertEquals("99元", text(page, R.id.text_actual_pay));
        assertEquals(View.GONE, page.findViewById(R.id.linear_discount).getVisibility());
        ((EditText) page.findViewById(R.id.edittext_password)).setText("654321");
        // A password alone does not enable pay; it needs the terms box ticked too.
        assertFalse(pay.isEnabled());
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        assertTrue(pay.isEnabled());

        // The coupon row opens MyCouponActivity for result with request code 63 and coupon_flag 1,
        // and the test answers with result code 1000 and coupon 504 worth 30.
        page.findViewById(R.id.linear_coupon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MyCouponActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(63, pick.requestCode);
        assertEquals(1, pick.intent.getIntExtra("coupon_flag", 0));
        shadowOf(page).receiveResult(pick.intent, 1000, new Intent().putExtra("coupon_id", 504).putExtra("coupon_price", 30));
        assertEquals("-30元", text(page, R.id.text_coupon));
        assertEquals("已使用", text(page, R.id.text_coupon_status));
        assertEquals("-30元", text(page, R.id.text_discount));
        // 99 minus the 30 coupon gives the 69 to pay.
        assertEquals("69元", text(page, R.id.text_actual_pay));

        // Pay starts PayActivity for result 560 with pay_type 2, the note id as pay_id, the chosen
        // coupon and the reduced price 69; the start comes after a server answer, so nextForResult
        // waits for it.
        pay.performClick();
        ShadowActivity.IntentForResult payIntent = nextForResult(page);
        assertEquals(PayActivity.class.getName(), payIntent.intent.getComponent().getClassName());
        assertEquals(560, payIntent.requestCode);
        assertEquals(2, payIntent.intent.getIntExtra("pay_type", 0));
        assertEquals(102, payIntent.intent.getIntExtra("pay_id", 0));
        assertEquals(504, payIntent.intent.getIntExtra("coupon_id", 0));
        assertEquals(69, payIntent.intent.getIntExtra("pay_price", 0));
    }

    @Test
    public void payingNeedsTheRightPasswordABoundPhoneARealNameAndARiskTest() {
        String session = loginAs("13800000001").getSessionid();
        KitBoxPurchaseActivity page = openPurchase();
        EditText password = page.findViewById(R.id.edittext_password);
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        // A wrong password only brings the wrong-password toast.
        password.setText("000000");
        page.findViewById(R.id.button_pay).performClick();
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // With the right password the server checks the account item by item, and each refusal
        // opens a different screen. After the real name is set, the risk test page opens. With the
        // phone then marked unverified while the risk test is still missing, the bind-phone screen
        // opens, so the phone is checked before the risk test.
        password.setText("123456");
        assertEquals(RealNameCheckActivity.class.getName(), refusedWith(page).getComponent().getClassName());
        server.user("13800000001").addProperty("real_name", "王小明");
        Intent risk = refusedWith(page);
        assertEquals(WebActivity.class.getName(), risk.getComponent().getClassName());
        assertEquals("https://h5.live.example/fxcp/?sessionId=" + session, risk.getStringExtra("url"));
        server.user("13800000001").addProperty("is_phone_verified", false);
        assertEquals(BindMobileActivity.class.getName(), refusedWith(page).getComponent().getClassName());
    }

    @Test
    public void anOrderThatTestCodeMarksPaidReachesThePurchaseAndOpensTheNote() {
        loginAs("13800000002");
        KitBoxPurchaseActivity purchase = openPurchase();
        ((EditText) purchase.findViewById(R.id.edittext_password)).setText("654321");
        ((CheckBox) purchase.findViewById(R.id.checkbox)).setChecked(true);
        purchase.findViewById(R.id.button_pay).performClick();
        ShadowActivity.IntentForResult toPay = nextForResult(purchase);
        // The pay screen is built from the intent the purchase screen started, so it carries the
        // 99 price and the note id.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay.intent).setup().get();
        waitUntil(() -> "实际支付: 99元".equals(text(pay, R.id.text_pay)));

        pay.findViewById(R.id.button_pay).performClick();
        ShadowActivity.IntentForResult toAlipay = nextForResult(pay);
        // AliPayActivity finishes with a failure toast and leaves the order in WAIT on the server;
        // its result code goes back to the pay screen, which stays open.
        AliPayActivity alipay = Robolectric.buildActivity(AliPayActivity.class, toAlipay.intent).setup().get();
        waitUntil(alipay::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        shadowOf(pay).receiveResult(toAlipay.intent, shadowOf(alipay).getResultCode(), null);
        assertFalse(pay.isFinishing());
        JsonArray orders = server.array("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("WAIT", order.get("order_status").getAsString());

        // Once the order is marked paid on the test server, the next pay click finishes the pay
        // screen with PAY_SUCCESS and a success toast.
        server.pay.markPaid(order.get("order_id").getAsLong());
        pay.findViewById(R.id.button_pay).performClick();
        waitUntil(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PayActivity.PAY_SUCCESS, shadowOf(pay).getResultCode());
        shadowOf(purchase).receiveResult(toPay.intent, shadowOf(pay).getResultCode(), null);
        // The looper runs for a second so that the purchase screen's reaction to PAY_SUCCESS,
        // starting the note's content, takes place before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent content = shadowOf(purchase).getNextStartedActivity();
        assertEquals(KitBoxContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(1, content.getIntExtra("pk_type", 0));

        ListView list = Robolectric.buildActivity(KitBoxContentActivity.class, content).setup().get().findViewById(R.id.list);
        // The bought note's content list must reach the two entries the server holds.
        waitUntil(() -> list.getCount() == 2);
    }

    /**
     * The is_pnote flag marks the id as a note's. The page is returned only once the note's name
     * is filled from the server, so callers can read the other fields.
     */
    private KitBoxDetailActivity openSalesPage(long pnoteId) {
        Intent intent = new Intent(LiveApplication.getInstance(), KitBoxDetailActivity.class)
                .putExtra("kit_box_id", pnoteId).putExtra("is_pnote", true);
        KitBoxDetailActivity page = Robolectric.buildActivity(KitBoxDetailActivity.class, intent).setup().get();
        waitUntil(() -> text(page, R.id.text_name).length() > 0);
        return page;
    }

    /**
     * Opens the purchase screen with the extras the sales page sends for note 102 at its promotion
     * price 99, and returns once the amount-to-pay field is filled.
     */
    private KitBoxPurchaseActivity openPurchase() {
        Intent intent = new Intent(LiveApplication.getInstance(), KitBoxPurchaseActivity.class)
                .putExtra("price", 99).putExtra("kit_box_id", 102L)
                .putExtra("kit_box_name", "年末波段特训笔记").putExtra("kit_box_time", "服务截止时间: 2036-06-30");
        KitBoxPurchaseActivity page = Robolectric.buildActivity(KitBoxPurchaseActivity.class, intent).setup().get();
        waitUntil(() -> text(page, R.id.text_actual_pay).length() > 0);
        return page;
    }

    /** Pays again and returns the screen the server's refusal opens. */
    private Intent refusedWith(Activity page) {
        page.findViewById(R.id.button_pay).performClick();
        // The refusal's screen starts only after the server's reply, so it is waited for, then
        // removed from the queue so the next call sees only its own.
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Waits for the next activity started for a result and removes it, so a later call never reads
     * the same one.
     */
    private ShadowActivity.IntentForResult nextForResult(Activity page) {
        waitUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /**
     * Scans the server's stored notes from the start for this id; the object returned is the
     * stored one, so changes to it are what later requests get. An id that is absent runs past the
     * end and fails with an index exception.
     */
    private JsonObject pnote(long id) {
        for (int i = 0; ; i++) {
            JsonObject pnote = server.array("pnotes").get(i).getAsJsonObject();
            if (pnote.get("pnote_id").getAsLong() == id) {
                return pnote;
            }
        }
    }

    /**
     * Returns the first image span in the view's text; the note's summary must contain one.
     */
    private static ImageSpan image(TextView view) {
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), ImageSpan.class)[0];
    }

    /**
     * Package-visible so PayTest can reuse it; returns a TextView's current text as a String.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
