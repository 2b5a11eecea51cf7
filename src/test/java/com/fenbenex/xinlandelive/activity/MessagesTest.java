/*
 * Covers the message centre's unread badges and the per-category message lists, driven by the
 * server's messages array. Category numbers follow the screens: 1 is kit box, 2 is coupon and 3 is
 * system. The openList helper starts a list for a category and returns only after its first fetch
 * has been answered. The row helper scrolls a position into view and returns its laid-out child,
 * and menu reaches the toolbar menu that holds the delete toggle. The messageIds helper reads back
 * which messages remain on the server after a delete.
 */
package com.fenbenex.xinlandelive.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.LinkMovementMethod;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre, a category's message list, opening what a message is about and deleting.
 */
public class MessagesTest extends AppTest {
    /**
     * This account has messages in several categories; the empty-category test uses the other
     * account.
     */
    private static final String USER = "13800000001";

    @Test
    public void centreBadgesUnreadCountsAndOpensACategory() {
        loginAs(USER);
        LiveApplication app = LiveApplication.getInstance();
        // A pending count and a posted notification are set first, so the test can see the centre
        // clear both once it opens.
        app.setNewMsgCount(8);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(1, new Notification());

        MyMsgActivity centre = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        TextView sys = centre.findViewById(R.id.text_sys_count);
        // The badges appear only after the counts come back from the server, so the wait is on
        // visibility.
        waitUntil(() -> sys.getVisibility() == View.VISIBLE);

        // The centre shows 7 unread system messages and 1 unread coupon message for this user;
        // with no unread kit box messages, that badge is hidden rather than showing 0.
        assertEquals("7", sys.getText().toString());
        assertEquals("1", ((TextView) centre.findViewById(R.id.text_coupon_count)).getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.text_kitbox_count).getVisibility());
        assertEquals(0, app.getNewMsgCount());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        centre.findViewById(R.id.linear_kitbox_msg).performClick();
        Intent list = shadowOf(centre).getNextStartedActivity();
        assertEquals(MsgListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen learns its category from the mag_category extra, and the kit box row
        // passes 1.
        assertEquals(1, list.getIntExtra("mag_category", 0));
    }

    @Test
    public void badgeOverNinetyNineShowsDots() {
        loginAs(USER);
        // Adding 100 unread kit box messages pushes the count past 99, where the badge shows "..."
        // in place of a number.
        for (int i = 0; i < 100; i++) {
            JsonObject msg = new JsonObject();
            msg.addProperty("msg_id", 100 + i);
            msg.addProperty("user_name", USER);
            msg.addProperty("category", 1);
            msg.addProperty("is_read", false);
            server.array("messages").add(msg);
        }
        MyMsgActivity centre = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        TextView kitbox = centre.findViewById(R.id.text_kitbox_count);
        waitUntil(() -> kitbox.getVisibility() == View.VISIBLE);
        assertEquals("...", kitbox.getText().toString());
    }

    @Test
    public void listPagesOnAndReadsTheCategory() {
        loginAs(USER);
        MsgListActivity list = openList(3);
        ListView rows = list.findViewById(R.id.list);
        // The first page holds 10 rows, matching the size of 10 sent in the request.
        assertEquals(10, rows.getCount());
        assertEquals("系统消息", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
        TextView html = row(rows, 0).findViewById(R.id.text_content);
        assertEquals("导师直播活动上线，查看详情", html.getText().toString().trim());
        // Row content is HTML whose trimmed text is compared, and a LinkMovementMethod makes the
        // links in it tappable.
        assertTrue(html.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals("10", server.received("user/msg_list_category").get("size"));

        // Selecting the last row of the first page triggers a second fetch with skip 10; reaching
        // 12 rows means this category has 12 messages for the user.
        rows.setSelection(9);
        waitUntil(() -> rows.getCount() == 12);
        assertEquals("10", server.received("user/msg_list_category").get("skip"));
        assertEquals("欢迎使用股市导师", ((TextView) row(rows, 11).findViewById(R.id.text_content)).getText().toString());
        // Once the list has loaded, every category 3 message in the server's array is marked read.
        for (JsonElement e : server.array("messages")) {
            if (e.getAsJsonObject().get("category").getAsInt() == 3) {
                assertTrue(e.getAsJsonObject().get("is_read").getAsBoolean());
            }
        }
    }

    @Test
    public void emptyCategoryShowsNoData() {
        loginAs("13800000002");
        // The second account has no coupon messages, so the empty view shows the no-data text and
        // delete is disabled.
        MsgListActivity list = openList(2);
        TextView empty = list.findViewById(R.id.empty_text);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.no_data), empty.getText().toString());
        assertFalse(menu(list).findItem(R.id.menu_delete).isEnabled());
    }

    @Test
    public void couponMessageOpensMyCoupons() {
        loginAs(USER);
        MsgListActivity list = openList(2);
        row(list.findViewById(R.id.list), 0).findViewById(R.id.text_content).performClick();
        assertEquals(MyCouponActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kitBoxMessageOpensTheNoteWhenPaidAndItsSalesPageOtherwise() {
        // Marking order 9004 paid before login makes the first kit box message, note 101, open its
        // content directly with pk_type 1 and that order id.
        server.pay.markPaid(9004);
        loginAs(USER);
        MsgListActivity list = openList(1);
        ListView rows = list.findViewById(R.id.list);
        row(rows, 0).findViewById(R.id.text_content).performClick();
        // The intent is waited for because opening may need a server reply first.
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent content = shadowOf(list).getNextStartedActivity();
        assertEquals(KitBoxContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(101L, content.getLongExtra("kit_box_id", 0));
        assertEquals(1, content.getIntExtra("pk_type", 0));
        assertEquals(9004L, content.getLongExtra("order_id", 0));

        // For the second message, note 102, the list asks has_permission with pnote_id 102 and
        // then opens the detail page instead of the content.
        row(rows, 1).findViewById(R.id.text_content).performClick();
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals("102", server.received("castroom/pnote/has_permission").get("pnote_id"));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(KitBoxDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102L, detail.getLongExtra("kit_box_id", 0));
    }

    @Test
    public void deleteCheckedMessagesAfterConfirming() {
        loginAs(USER);
        MsgListActivity list = openList(3);
        ListView rows = list.findViewById(R.id.list);
        MenuItem delete = menu(list).findItem(R.id.menu_delete);
        // The delete item toggles edit mode: its title becomes 取消 and the bottom bar with
        // select-all and delete appears.
        assertTrue(menu(list).performIdentifierAction(R.id.menu_delete, 0));
        assertEquals("取消", delete.getTitle().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.linear_bot).getVisibility());

        list.findViewById(R.id.text_delete).performClick();
        // Deleting with nothing checked opens no confirmation dialog.
        assertNull(ShadowDialog.getLatestDialog());

        row(rows, 0).findViewById(R.id.img_check).performClick();
        row(rows, 1).findViewById(R.id.img_check).performClick();
        list.findViewById(R.id.text_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows.getCount() == 8);

        // Checked ids are sent comma-joined in row order; rows 0 and 1 hold messages 14 and 13.
        assertEquals("14,13", server.received("user/batch_delete_msg").get("msgid"));
        // After the delete, the list leaves edit mode: the title returns to 删除 and the bottom bar
        // hides.
        assertEquals("删除", delete.getTitle().toString());
        assertEquals(View.GONE, list.findViewById(R.id.linear_bot).getVisibility());
        // The server's array keeps 13 messages, and 14 is no longer among them.
        assertEquals(13, messageIds().size());
        assertFalse(messageIds().contains(14));

        // A fresh list shows 10 rows again, now starting with the message that followed the two
        // deleted ones.
        MsgListActivity again = openList(3);
        waitUntil(() -> ((ListView) again.findViewById(R.id.list)).getCount() == 10);
        assertEquals("投资者教育专栏更新", ((TextView) row(again.findViewById(R.id.list), 0)
                .findViewById(R.id.text_content)).getText().toString());
    }

    @Test
    public void selectAllAndBackLeaveEditModeWithNothingChecked() {
        loginAs(USER);
        MsgListActivity list = openList(3);
        menu(list).performIdentifierAction(R.id.menu_delete, 0);
        list.findViewById(R.id.check_all_delete).performClick();
        // Back in edit mode only leaves edit mode and also drops the select-all; the delete that
        // follows showing no dialog proves nothing stayed checked.
        list.onBackPressed();
        assertFalse(list.isFinishing());
        assertEquals(View.GONE, list.findViewById(R.id.linear_bot).getVisibility());

        menu(list).performIdentifierAction(R.id.menu_delete, 0);
        list.findViewById(R.id.text_delete).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        list.onBackPressed();
        // The first back closes edit mode, and the second finishes the screen.
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    private MsgListActivity openList(int category) {
        Intent intent = new Intent(LiveApplication.getInstance(), MsgListActivity.class).putExtra("mag_category", category);
        // The received map is captured before the screen starts; the wait compares references, so
        // a different map object means a new request arrived, and refresh stopping means its reply
        // was applied.
        Map<String, String> before = server.received("user/msg_list_category");
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, intent).setup().get();
        SwipeRefreshLayout refresh = list.findViewById(R.id.refresh);
        waitUntil(() -> server.received("user/msg_list_category") != before && !refresh.isRefreshing());
        return list;
    }

    private static android.view.Menu menu(MsgListActivity list) {
        return ((Toolbar) list.findViewById(R.id.toolbar)).getMenu();
    }

    /** The view of a row, laid out by the list. */
    private static View row(ListView rows, int position) {
        // setSelection brings the row into view, and idling the main looper lets the list lay it
        // out before the child is read.
        rows.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt indexes only the visible children, so the first visible position is
        // subtracted: position 11 with row 4 showing first gives child 7.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    private List<Integer> messageIds() {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : server.array("messages")) {
            ids.add(e.getAsJsonObject().get("msg_id").getAsInt());
        }
        return ids;
    }
}
