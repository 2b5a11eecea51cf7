/*
 * Robolectric tests for a room's tabs that open MainActivity for a room number and read one tab's
 * RecyclerView rows or its whole page. The inherited `server` is used two ways: tests edit its
 * fixture arrays before opening a room, so the app fetches the edited data, and they read back the
 * parameters of requests the app sent through `received`. Clicks are checked through the next
 * Intent the activity started. `settle()` follows actions whose effect is not yet visible when the
 * call returns, such as a like, a login broadcast, a resume or a pager's first layout.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.ArticleDetailActivity;
import com.fenbenex.xinlandelive.activity.KitBoxContentActivity;
import com.fenbenex.xinlandelive.activity.KitBoxDetailActivity;
import com.fenbenex.xinlandelive.activity.LoginRegisterActivity;
import com.fenbenex.xinlandelive.activity.MainActivity;
import com.fenbenex.xinlandelive.activity.MainInputActivity;
import com.fenbenex.xinlandelive.activity.RoomAppTest;
import com.fenbenex.xinlandelive.adapter.MainPagerAdapter;
import com.fenbenex.xinlandelive.utils.RxBus;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's other tabs: interaction, articles, notes and investment notes.
 */
public class RoomTabsTest extends RoomAppTest {

    @Test
    public void theChatPagesAndARowRepliesToItsSender() {
        MainActivity activity = open(room("1001"));
        RecyclerView list = tab(activity, 1);
        assertEquals(10, list.getAdapter().getItemCount());
        // Row 0 is the host's message and shows the badge, while row 1, an ordinary chat row,
        // hides it and carries one ImageSpan inside its text.
        View host = row(list, 0);
        assertEquals("王金牛", text(host, R.id.text_name));
        assertEquals(View.VISIBLE, host.findViewById(R.id.text_is_liver).getVisibility());
        View chat = row(list, 1);
        assertEquals(View.GONE, chat.findViewById(R.id.text_is_liver).getVisibility());
        Spanned content = (Spanned) ((TextView) chat.findViewById(R.id.text_content)).getText();
        assertEquals(1, content.getSpans(0, content.length(), ImageSpan.class).length);

        // Binding row 9, the last of the first ten, fetches the next page: the request skips the
        // 10 rows already held, and the two rows that come back bring the count to 12.
        row(list, 9);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("10", server.received("castroom/chat_list").get("skip"));

        host = row(list, 0);
        // Clicking the host's row opens the input screen as a reply to that sender.
        host.performClick();
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainInputActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("[回复]王金牛:", reply.getStringExtra("name"));
        // The defaults passed to getIntExtra differ from the expected values, so an extra that is
        // missing fails the assertion instead of passing by accident.
        assertEquals(1, reply.getIntExtra("type", 0));
        assertEquals("1001", reply.getStringExtra("cast_room_num"));

        // Room 1004 has no chat, so page 1 shows the empty-state text instead of rows.
        assertEquals(activity.getString(R.string.no_interaction_hint), text(page(open(room("1004")), 1), R.id.empty_text));
    }

    @Test
    public void aRoomOpenedOnALaterTabLoadsThatTab() {
        // The login lets tab 4 show its list: logged out, that page shows only its login prompt,
        // as the last test checks.
        loginAs("13800000001");
        MainActivity activity = open(room("1001"));
        // rows[page] is the row count expected on each tab; index 0 is never read because the loop
        // starts at 1.
        int[] rows = {0, 10, 3, 3, 2};
        for (int page = 1; page < 5; page++) {
            // A pager laid out for the first time marks its current tab visible before making
            // the tab's view.
            ViewPager pager = new ViewPager(activity);
            pager.setId(View.generateViewId());
            MainPagerAdapter tabs = new MainPagerAdapter(activity.getSupportFragmentManager(), "1001", false, 5);
            pager.setAdapter(tabs);
            pager.setCurrentItem(page);
            activity.setContentView(pager);
            // Waits for the pager's layout and the tab's load before its adapter is counted.
            settle();
            RecyclerView list = tabs.getFragment(page).getView().findViewById(R.id.recycler);
            // The expected counts match the other tests: 10 chat rows, 3 notes, 3 articles and 2
            // investment notes.
            assertEquals(rows[page], list.getAdapter().getItemCount());
        }
    }

    @Test
    public void articlesListPinnedFirstAndARowOpensItsDetail() {
        // Today's and yesterday's articles show only their time after the day's name.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        // Dates are rewritten before the room opens and are taken from the test's own clock, so
        // the today and yesterday labels hold on any run date; Calendar moves the day back across
        // month and year ends.
        server.array("blogs").get(0).getAsJsonObject().addProperty("blog_ct", date.format(day.getTime()) + " 08:30:00");
        day.add(Calendar.DAY_OF_MONTH, -1);
        server.array("blogs").get(1).getAsJsonObject().addProperty("blog_ct", date.format(day.getTime()) + " 21:00:00");
        MainActivity activity = open(room("1001"));
        RecyclerView list = tab(activity, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // The pinned article comes first, and its title has one ImageSpan ahead of the title text.
        Spanned pinned = (Spanned) ((TextView) row(list, 0).findViewById(R.id.text_title)).getText();
        assertTrue(pinned.toString().endsWith("龙头股的三个买点"));
        assertEquals(1, pinned.getSpans(0, pinned.length(), ImageSpan.class).length);
        assertEquals("阅读127", text(row(list, 0), R.id.text_read_count));
        assertEquals("今天 08:30:00", text(row(list, 0), R.id.text_time));
        assertEquals("昨天 21:00:00", text(row(list, 1), R.id.text_time));
        // Row 2 keeps the date from its fixture, which is neither today nor yesterday, so its full
        // date and time are shown.
        assertEquals("2026-11-20 10:00:00", text(row(list, 2), R.id.text_time));

        // Row 1 is blog 2, so the detail Intent carries that id along with the room number.
        row(list, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("cast_room_num"));
        assertEquals(2, detail.getIntExtra("blog_id", 0));

        // A pull that finds no articles any more takes the rows away.
        server.data.add("blogs", new JsonArray());
        // The list's parent is its SwipeRefreshLayout. After the fixture is replaced with an empty
        // array, a pull leaves no laid-out rows, which is why the child count is checked instead
        // of the adapter count.
        pull((SwipeRefreshLayout) list.getParent());
        assertEquals(0, list.getChildCount());
        assertEquals(activity.getString(R.string.no_article_hint), text(page(open(room("1003")), 2), R.id.empty_text));
    }

    @Test
    public void likingAnArticleNeedsALoginAndTogglesItsCount() {
        MainActivity activity = open(room("1001"));
        RecyclerView list = tab(activity, 3);
        // While logged out, a tap on the like icon opens a dialog, and its neutral button leads to
        // the register page (page 0) without sending any setgood request.
        row(list, 1).findViewById(R.id.img_good).performClick();
        clickLatestDialog(DialogInterface.BUTTON_NEUTRAL);
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(0, register.getIntExtra("page", 1));
        assertNull(server.received("castroom/blog/setgood"));

        // Logging in reloads the list with the user's likes.
        loginAs("13800000001");
        // Posting login_success on RxBus is what makes the tab reload with this user's likes, and
        // settle() waits for that reload before the icons are read.
        RxBus.getInstance().post("login_success");
        settle();
        assertEquals(R.drawable.icon_set_good, good(row(list, 1)));
        assertEquals(R.drawable.icon_unset_good, good(row(list, 0)));

        row(list, 0).findViewById(R.id.img_good).performClick();
        settle();
        assertEquals(R.drawable.icon_set_good, good(row(list, 0)));
        // Liking row 0 raises its count from 12 to 13, and a second tap brings it back to 12.
        assertEquals("13", text(row(list, 0), R.id.text_good_count));
        row(list, 0).findViewById(R.id.img_good).performClick();
        settle();
        assertEquals(R.drawable.icon_unset_good, good(row(list, 0)));
        assertEquals("12", text(row(list, 0), R.id.text_good_count));
        // The unlike also reaches the server: this user's like list no longer holds id 1.
        assertFalse(server.data.getAsJsonObject("blog_goods").getAsJsonArray("13800000001").contains(new JsonPrimitive(1)));
    }

    /**
     * Returns the drawable resource the like icon was inflated from, using Robolectric's drawable
     * shadow, so rows can be compared with R.drawable ids.
     */
    private int good(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_good)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void notesShowQuestionsWithTheHostsReplies() {
        MainActivity activity = open(room("1001"));
        RecyclerView list = tab(activity, 2);
        assertEquals(3, list.getAdapter().getItemCount());
        View replied = row(list, 0);
        // A note that has a stock code and a host reply shows both, with the host's name before
        // the reply.
        assertEquals("股票代码: 600519", text(replied, R.id.text_stock_code));
        assertEquals("王金牛回复:", text(replied, R.id.text_reply_name));
        assertEquals("趋势未坏，可继续持有。", text(replied, R.id.text_reply));
        View waiting = row(list, 1);
        assertEquals("股友小明", text(waiting, R.id.text_name));
        // An unanswered note without a stock code hides both the code line and the reply block.
        assertEquals(View.GONE, waiting.findViewById(R.id.text_stock_code).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.linear_reply_content).getVisibility());

        // Taking the fixture note at index 3 out before room 1004 opens leaves that room's notes
        // page showing its empty hint.
        server.array("notes").remove(3);
        assertEquals(activity.getString(R.string.no_note_hint), text(page(open(room("1004")), 2), R.id.empty_text));
    }

    @Test
    public void investmentNotesAskForALoginThenOpenByPermission() {
        // Order 9004 is marked paid before the room opens, and it is the order that row 0's
        // content Intent carries below.
        server.pay.markPaid(9004);
        MainActivity activity = open(room("1001"));
        View notes = page(activity, 4);
        assertEquals(View.VISIBLE, notes.findViewById(R.id.layout_unlogin).getVisibility());
        notes.findViewById(R.id.button_login).performClick();
        // The login button opens the login page (page 1), and the register button below opens page
        // 0.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("page", 0));
        notes.findViewById(R.id.button_register).performClick();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("page", 1));

        // Back from logging in, the list shows.
        loginAs("13800000001");
        // Pausing and resuming the activity stands in for coming back from the login screen, and
        // the page checks the login again on that resume.
        controller.pause().resume();
        settle();
        assertEquals(View.VISIBLE, notes.findViewById(R.id.layout_login).getVisibility());
        RecyclerView list = notes.findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first request asks for page 0 at KitBoxFragment's page size.
        assertEquals("0", server.received("castroom/pnote/list").get("skip"));
        assertEquals(String.valueOf(KitBoxFragment.PAGE_SIZE), server.received("castroom/pnote/list").get("size"));
        assertEquals("龙头战法季度笔记", text(row(list, 0), R.id.text_name));
        assertEquals("服务截止时间: 2036-12-31", text(row(list, 0), R.id.text_time));

        // Row 0, backed by the paid order, opens the note's content with its kit box id, pk_type 1
        // and that order's id.
        row(list, 0).performClick();
        settle();
        Intent content = shadowOf(activity).getNextStartedActivity();
        assertEquals(KitBoxContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(101L, content.getLongExtra("kit_box_id", 0));
        assertEquals(1, content.getIntExtra("pk_type", 0));
        assertEquals(9004L, content.getLongExtra("order_id", 0));

        // Row 1 has no paid order, so it opens the kit box's detail page instead of its content.
        row(list, 1).performClick();
        settle();
        Intent sales = shadowOf(activity).getNextStartedActivity();
        assertEquals(KitBoxDetailActivity.class.getName(), sales.getComponent().getClassName());
        assertEquals(102L, sales.getLongExtra("kit_box_id", 0));
    }
}
