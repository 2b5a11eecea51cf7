/*
 * Tests for the screens that show what a user has paid for: kit boxes, notes, their content,
 * questions and orders. Most tests mark fixture orders paid on the shared server stub, log in, and
 * build a screen with Robolectric. They wait for its list to fill, then check row text and the
 * Intent that a tap on a freshly built row starts. Pager screens are read through tab(), which
 * finds a page's list by the "position" argument of its fragment. Content screens are read through
 * rows(), which leaves out header views.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.fenbenex.xinlandelive.activity.MoneyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the user has bought: kit boxes, investment notes, their content, questions and orders.
 */
public class SubscriptionsTest extends AppTest {

    @Test
    public void myKitBoxesListServingAndEndedOnesAndOpenTheContentAsAKitBox() {
        // Only orders marked paid here take part; the waits below expect exactly one row in each
        // of the two tabs.
        server.pay.markPaid(9001);
        server.pay.markPaid(9002);
        loginAs("13800000001");
        MyKitBoxActivity page = Robolectric.buildActivity(MyKitBoxActivity.class).setup().get();
        ListView serving = tab(page, 0);
        waitUntil(() -> serving.getCount() == 1);
        assertEquals("龙头指标宝箱", text(serving, 0, R.id.text_name));
        assertEquals("导师添加", text(serving, 0, R.id.text_coin));
        assertEquals("订阅时间:2026-10-08", text(serving, 0, R.id.text_time));
        // The click goes to a row built by getView with a null convertView, not to a laid-out
        // child, so this relies on the adapter attaching its listeners every time it builds a row.
        serving.getAdapter().getView(0, null, serving).findViewById(R.id.linear_content).performClick();
        Intent content = shadowOf(page).getNextStartedActivity();
        assertEquals(KitBoxContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(201, content.getLongExtra("kit_box_id", 0));
        // The default of 1 makes this pass only if the extra was really put as 0, not merely left
        // out.
        assertEquals(0, content.getIntExtra("pk_type", 1));

        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(1);
        ListView ended = tab(page, 1);
        waitUntil(() -> ended.getCount() == 1);
        assertEquals("价值选股战法", text(ended, 0, R.id.text_name));
        assertEquals("128元", text(ended, 0, R.id.text_coin));
        // The ended tab must have asked the list endpoint with status "3".
        assertEquals("3", server.received("user/subscription_kit_box_list").get("status"));

        // A pull that finds no kit boxes any more empties the list.
        server.data.add("orders", new JsonArray());
        // The list's parent is cast to SwipeRefreshLayout, so the list has to sit directly inside
        // the refresh layout.
        pull((SwipeRefreshLayout) ended.getParent());
        assertEquals(0, ended.getCount());
    }

    @Test
    public void myNotesOpenTheContentOnceTheContractIsConfirmedAndShowTheContract() {
        server.pay.markPaid(9004);
        server.pay.markPaid(9005);
        loginAs("13800000001");
        MyPnoteActivity page = Robolectric.buildActivity(MyPnoteActivity.class).setup().get();
        ListView serving = tab(page, 0);
        waitUntil(() -> serving.getCount() == 1);
        assertEquals("订单号: 9004", text(serving, 0, R.id.text_order_id));
        assertEquals("199元", text(serving, 0, R.id.text_coin));
        serving.getAdapter().getView(0, null, serving).findViewById(R.id.text_watch_detail).performClick();
        Intent content = shadowOf(page).getNextStartedActivity();
        assertEquals(101, content.getLongExtra("kit_box_id", 0));
        assertEquals(9004, content.getLongExtra("order_id", 0));
        // Here the default is 0, so only an extra that was really set to 1 passes.
        assertEquals(1, content.getIntExtra("pk_type", 0));

        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(1);
        ListView ended = tab(page, 1);
        waitUntil(() -> ended.getCount() == 1);
        View row = ended.getAdapter().getView(0, null, ended);
        row.findViewById(R.id.text_watch_detail).performClick();
        // A null here shows that the detail tap on an ended note starts nothing, while the
        // contract tap below does.
        assertNull(shadowOf(page).getNextStartedActivity());
        row.findViewById(R.id.text_watch_contract).performClick();
        // The contract Intent comes after a request, so the test waits with peek, which leaves the
        // Intent queued for the get on the next line.
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent contract = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contract.getAction());
        assertEquals(server.url() + "/contract/HT9005", contract.getDataString());
    }

    @Test
    public void kitBoxContentShowsItsInfoAndRows() {
        server.pay.markPaid(9001);
        loginAs("13800000001");
        KitBoxContentActivity page = openContent(new Intent().putExtra("kit_box_id", 201L).putExtra("pk_type", 0));
        ListView list = page.findViewById(R.id.list);
        // Both conditions are awaited because the header info and the rows can arrive separately;
        // rows() drops the header, so 3 means three content rows.
        waitUntil(() -> rows(list) == 3 && PurchaseTest.text(page, R.id.text_box_name).length() > 0);
        assertEquals("我的宝箱", page.getSupportActionBar().getTitle());
        assertEquals("导师: 王金牛", PurchaseTest.text(page, R.id.text_nickname));
        assertEquals("房间: 金牛看盘", PurchaseTest.text(page, R.id.text_room_name));
        assertEquals("发布时间: 2026-10-01", PurchaseTest.text(page, R.id.text_start_time));
        assertEquals("截止时间: 2036-12-31", PurchaseTest.text(page, R.id.text_end_time));
        assertEquals("龙头指标公式与使用说明。", ((TextView) page.findViewById(R.id.text_content)).getText().toString().trim());
        assertEquals("指标更新：量比参数调整为1.5。", text(list, 1, R.id.text_content).trim());
    }

    @Test
    public void noteContentLoadsTheNextPageOnceAndAsksForFeedbackWhenTheOrderHasNone() {
        server.pay.markPaid(9004);
        String session = loginAs("13800000001").getSessionid();
        // The fixture order is changed before the screen opens, so the content load sees an order
        // with no answered card and starts the feedback page.
        order(9004).getAsJsonObject().addProperty("has_answered_card", false);
        KitBoxContentActivity page = openContent(new Intent().putExtra("kit_box_id", 101L).putExtra("order_id", 9004L));
        ListView list = page.findViewById(R.id.list);
        waitUntil(() -> rows(list) == 10);
        Intent feedback = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("https://h5.live.example/feedback/?sessionId=" + session + "&orderId=9004", feedback.getStringExtra("url"));

        // Selecting position 10 scrolls past the last of the first ten rows, which triggers the
        // next page; the request then carries skip "10", the number of rows already loaded.
        list.setSelection(10);
        waitUntil(() -> rows(list) == 12);
        assertEquals("10", server.received("castroom/pnote/addition/list").get("skip"));
        // Adapter positions count the header at 0, so position 11 is the eleventh row; after 12
        // rows plus one header the count is 13, and position 12 is the last row.
        assertEquals("第11期：今日关注量能放大的龙头。", text(list, 11, R.id.text_content).trim());
        View last = list.getAdapter().getView(12, null, list);
        // This row uses the text_content_with_pic view instead of text_content, so it is read
        // directly.
        assertTrue(((TextView) last.findViewById(R.id.text_content_with_pic)).getText().toString().startsWith("第12期"));
    }

    @Test
    public void kitBoxContentIsRefusedWhileItsOrderIsUnpaid() {
        loginAs("13800000001");
        // Kit box 203 has no order marked paid in this test.
        KitBoxContentActivity refused = openContent(new Intent().putExtra("kit_box_id", 203L).putExtra("pk_type", 0));
        waitUntil(() -> "您还没有订阅该宝箱".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused.getString(R.string.load_error), PurchaseTest.text(refused, R.id.empty_text));
    }

    @Test
    public void myQuestionsShowRepliesWithEmojiAndTheUnansweredOnesNewestFirst() {
        loginAs("13800000001");
        MyNoteActivity page = Robolectric.buildActivity(MyNoteActivity.class).setup().get();
        ListView answered = tab(page, 0);
        waitUntil(() -> answered.getCount() == 1);
        assertEquals("王金牛回复:", text(answered, 0, R.id.text_name));
        assertEquals("趋势未坏，可继续持有。", text(answered, 0, R.id.text_reply));
        assertEquals("股票代码: 600519", text(answered, 0, R.id.text_stock_code));
        TextView ask = answered.getAdapter().getView(0, null, answered).findViewById(R.id.text_ask_content);
        // Exactly one ImageSpan shows that the emoji code in the question was drawn as an image
        // and not left as text.
        assertEquals(1, ((Spanned) ask.getText()).getSpans(0, ask.length(), ImageSpan.class).length);

        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(1);
        ListView waiting = tab(page, 1);
        waitUntil(() -> waiting.getCount() == 2);
        // The first waiting row carries the newest time, so the unanswered questions are newest
        // first.
        assertEquals("2026-12-17 09:50:00", text(waiting, 0, R.id.text_time));
        assertEquals(View.GONE, waiting.getAdapter().getView(0, null, waiting).findViewById(R.id.text_stock_code).getVisibility());
    }

    @Test
    public void myOrdersShowTheirStatusAndASuccessfulOneOpensItsKitBox() {
        server.pay.markPaid(9001);
        loginAs("13800000001");
        MyOrderActivity page = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView list = page.findViewById(R.id.list);
        waitUntil(() -> list.getCount() == 3);
        assertEquals("等待确认", text(list, 0, R.id.text_status));
        // The first order is still pending, and its detail link is hidden; only the successful
        // order at position 1 is tapped.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.text_watch_detail).getVisibility());
        assertEquals("已成功", text(list, 1, R.id.text_status));
        assertEquals("订单号:9001", text(list, 1, R.id.text_order_id));

        list.getAdapter().getView(1, null, list).findViewById(R.id.text_watch_detail).performClick();
        Intent content = shadowOf(page).getNextStartedActivity();
        assertEquals(201, content.getLongExtra("kit_box_id", 0));
        assertEquals(0, content.getIntExtra("pk_type", 1));
    }

    /**
     * The extras are copied onto an explicit Intent for KitBoxContentActivity; setup() takes the
     * activity through create, start and resume before it is returned.
     */
    private KitBoxContentActivity openContent(Intent extras) {
        Intent intent = new Intent(LiveApplication.getInstance(), KitBoxContentActivity.class).putExtras(extras);
        return Robolectric.buildActivity(KitBoxContentActivity.class, intent).setup().get();
    }

    /**
     * Header views count in getCount(), so they are taken away to leave only the content rows.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount();
    }

    /**
     * This is a linear scan of the stub's "orders" array. It returns null when no order has the
     * id, and the caller dereferences the result, so the id must exist in the fixtures.
     */
    private JsonElement order(long id) {
        for (JsonElement e : server.array("orders")) {
            if (e.getAsJsonObject().get("order_id").getAsLong() == id) {
                return e;
            }
        }
        return null;
    }

    /** The list of the pager's page at the position. */
    private static ListView tab(FragmentActivity page, int position) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            // Every fragment must have arguments and a created view. The pager creates only pages
            // near the current one, which is why the tests switch to page 1 before reading it.
            if (fragment.getArguments().getInt("position") == position) {
                return fragment.getView().findViewById(R.id.list);
            }
        }
        // No fragment matched the position, for example because that page was never created.
        throw new AssertionError("no page " + position);
    }
}
