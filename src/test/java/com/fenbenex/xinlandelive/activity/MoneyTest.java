/*
 * Covers the account, coupon, consumption-record and recharge screens. Each test logs in, builds a
 * screen with Robolectric, and waits for the server's data to fill it. It then checks field texts,
 * the intents started, the results returned and the toasts shown. The pickCoupon helper opens the
 * coupon list in picking mode for kit box 102, and tap clicks a list position through a view made
 * by the adapter. The static text helper reads a row's field the same way without needing the row
 * on screen, and empty-pull checks replace a server array with an empty one before pulling.
 */
package com.fenbenex.xinlandelive.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The money screens: account, coupons, consumption records and recharge.
 */
public class MoneyTest extends AppTest {

    @Test
    public void accountShowsBalanceAndFrozenAndOpensCouponsAndRecords() {
        loginAs("13800000001");
        MyCoinActivity page = Robolectric.buildActivity(MyCoinActivity.class).setup().get();
        // The balance text is empty until the server replies, so the wait is on its length; this
        // account has a balance of 0 and 0 frozen.
        waitUntil(() -> PurchaseTest.text(page, R.id.text_coin).length() > 0);
        assertEquals("0", PurchaseTest.text(page, R.id.text_coin));
        assertEquals("0", PurchaseTest.text(page, R.id.text_frozen_gold));

        page.findViewById(R.id.text_coupon).performClick();
        Intent coupons = shadowOf(page).getNextStartedActivity();
        assertEquals(MyCouponActivity.class.getName(), coupons.getComponent().getClassName());
        // Opened from the account page, the coupon screen gets coupon_flag 0, whereas pickCoupon
        // passes 1.
        assertEquals(0, coupons.getIntExtra("coupon_flag", 0));
        page.findViewById(R.id.text_recharge_record).performClick();
        assertEquals(MyRechargeRecordActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void browsingCouponsListsTheUnusedOnesAndLinksTheRules() {
        loginAs("13800000001");
        MyCouponActivity page = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        ListView list = page.findViewById(R.id.list);
        waitUntil(() -> list.getCount() == 3);
        // With flag 0 the confirm/cancel bar is hidden and rows show no status icon.
        assertEquals(View.GONE, page.findViewById(R.id.linear_bottom).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.img_coupon_status).getVisibility());
        assertEquals("投资笔记10元券", ((TextView) row.findViewById(R.id.text_coupon_name)).getText().toString());
        assertEquals("有效期: 2026-11-01至2036-12-31", text(list, 0, R.id.text_coupon_time));
        // A pull that finds no coupons any more empties the list.
        server.data.add("coupons", new JsonArray());
        pull(page.findViewById(R.id.refresh));
        assertEquals(0, list.getCount());

        page.findViewById(R.id.frame_coupon_rule).performClick();
        assertEquals(CouponRuleActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickingReturnsTheChosenCouponAndTappingItAgainOrCancelReturnsNone() {
        loginAs("13800000001");
        MyCouponActivity page = pickCoupon();
        ListView list = page.findViewById(R.id.list);
        // In picking mode the list asks for coupons usable on product 102, the kit box id from the
        // intent, and gets 2 of them.
        assertEquals("102", server.received("user/coupon/get_effective_coupon_list").get("product_data"));
        tap(list, 1);
        page.findViewById(R.id.text_confirm).performClick();
        // Confirming returns result code 1000 with the chosen coupon's id and price, which are 502
        // and 20 for row 1.
        assertEquals(1000, shadowOf(page).getResultCode());
        assertEquals(502, shadowOf(page).getResultIntent().getIntExtra("coupon_id", 0));
        assertEquals(20, shadowOf(page).getResultIntent().getIntExtra("coupon_price", 0));
        assertTrue(page.isFinishing());

        MyCouponActivity again = pickCoupon();
        ListView list2 = again.findViewById(R.id.list);
        tap(list2, 0);
        // A second tap on the same row unchecks it, so confirm returns coupon_id 0; the default of
        // -1 in the read shows the extra was really set.
        tap(list2, 0);
        again.findViewById(R.id.text_confirm).performClick();
        assertEquals(0, shadowOf(again).getResultIntent().getIntExtra("coupon_id", -1));

        MyCouponActivity cancelled = pickCoupon();
        tap(cancelled.findViewById(R.id.list), 0);
        cancelled.findViewById(R.id.text_cancel).performClick();
        // Cancel returns RESULT_CANCELED even though a row was picked.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void rechargeGetsItsOrderFromTheServerAndBankTransferOffersCustomerService() {
        loginAs("13800000001");
        CoinRechargeActivity page = Robolectric.buildActivity(CoinRechargeActivity.class).setup().get();
        View recharge = page.findViewById(R.id.button_recharge);
        // Recharge is disabled until an amount is typed.
        assertFalse(recharge.isEnabled());
        ((EditText) page.findViewById(R.id.edittext_coin)).setText("100");
        recharge.performClick();
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent alipay = shadowOf(page).getNextStartedActivity();
        assertEquals(AliPayActivity.class.getName(), alipay.getComponent().getClassName());
        // The Alipay parameters come from the server and end with the typed amount as
        // total_fee=100; the request made with Alipay selected carried chargetype 22.
        assertTrue(alipay.getStringExtra("pay_params").endsWith("&total_fee=100"));
        assertEquals("22", server.received("coin/recharge_gateway_url").get("chargetype"));

        page.findViewById(R.id.radio_wxpay).performClick();
        assertFalse(((RadioButton) page.findViewById(R.id.radio_alipay)).isChecked());
        recharge.performClick();
        // Choosing WeChat and pressing recharge yields the install-WeChat toast.
        assertEquals(page.getString(R.string.install_weixin), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.radio_bankpay).performClick();
        recharge.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.bank_hint), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work queued by the dialog click run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    private MyCouponActivity pickCoupon() {
        Intent intent = new Intent(LiveApplication.getInstance(), MyCouponActivity.class)
                .putExtra("coupon_flag", 1).putExtra("kit_box_id", 102L);
        MyCouponActivity page = Robolectric.buildActivity(MyCouponActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.list);
        waitUntil(() -> list.getCount() == 2);
        return page;
    }

    private static void tap(ListView list, int position) {
        // performItemClick needs a row view, so one is made from the adapter for that position,
        // passed with id 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void recordsArePagedNewestFirstWithTheirStatusTexts() {
        server.pay.markPaid(9001);
        loginAs("13800000001");
        JsonArray orders = server.array("orders");
        JsonObject first = orders.get(0).getAsJsonObject();
        // Six copies of the first order, numbered 8000 to 8005 and given earlier order times, push
        // the list past one page of 10.
        for (int i = 0; i < 6; i++) {
            JsonObject old = first.deepCopy();
            old.addProperty("order_id", 8000 + i);
            old.addProperty("order_ct", "2025-01-0" + (i + 1) + " 10:00:00");
            orders.add(old);
        }
        ListView list = Robolectric.buildActivity(MyRechargeRecordActivity.class).setup().get().findViewById(R.id.list);
        // The first page holds 10 rows; selecting row 9 fetches the rest with skip 10, bringing
        // the count to 13.
        waitUntil(() -> list.getCount() == 10);

        list.setSelection(9);
        waitUntil(() -> list.getCount() == 13);
        assertEquals("10", server.received("crm/bill/list_order").get("skip"));
        assertEquals("时间:2026-12-15 21:05:00", text(list, 0, R.id.text_time));
        // The last row is order 8000, the copy with the earliest time, consistent with
        // newest-first order.
        assertEquals("订单号:8000", text(list, 12, R.id.text_order_id));
        Set<String> statuses = new HashSet<>();
        for (int i = 0; i < 13; i++) {
            statuses.add(text(list, i, R.id.text_status));
        }
        // Across all 13 rows, exactly these four status texts appear.
        assertEquals(new HashSet<>(java.util.Arrays.asList("成功", "等待确认", "失败", "取消")), statuses);

        // A pull that finds no records any more empties the list.
        server.data.add("orders", new JsonArray());
        // The records list sits directly inside the SwipeRefreshLayout, so pulling its parent
        // refreshes it.
        pull((SwipeRefreshLayout) list.getParent());
        assertEquals(0, list.getCount());
    }

    static String text(ListView list, int position, int id) {
        // The adapter makes a fresh view for the position, so the row need not be on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
