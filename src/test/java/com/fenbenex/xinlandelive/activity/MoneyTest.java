package com.fenbenex.xinlandelive.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The money screens: account, coupons, consumption records and recharge.
 */
public class MoneyTest extends AppTest {

    @Test
    public void recordsArePagedNewestFirstWithTheirStatusTexts() {
        loginAs("13800000001");
        JsonArray orders = server.array("orders");
        JsonObject first = orders.get(0).getAsJsonObject();
        for (int i = 0; i < 6; i++) {
            JsonObject old = first.deepCopy();
            old.addProperty("order_id", 8000 + i);
            old.addProperty("order_ct", "2025-01-0" + (i + 1) + " 10:00:00");
            orders.add(old);
        }
        ListView list = Robolectric.buildActivity(MyRechargeRecordActivity.class).setup().get().findViewById(R.id.list);
        waitUntil(() -> list.getCount() == 10);

        list.setSelection(9);
        waitUntil(() -> list.getCount() == 13);
        assertEquals("10", server.received("crm/bill/list_order").get("skip"));
        assertEquals("时间:2026-12-15 21:05:00", text(list, 0, R.id.text_time));
        assertEquals("订单号:8000", text(list, 12, R.id.text_order_id));
        Set<String> statuses = new HashSet<>();
        for (int i = 0; i < 13; i++) {
            statuses.add(text(list, i, R.id.text_status));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("成功", "等待确认", "失败", "取消")), statuses);
    }

    static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
