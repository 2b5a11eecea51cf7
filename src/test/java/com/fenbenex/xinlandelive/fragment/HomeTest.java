/*
 * Tests for the home tab inside EntryActivity. start() builds the activity, and showHome() takes
 * the home list's HeaderViewListAdapter apart into the header at position 0, the live-count footer
 * at the last position and the wrapped EntryMainAdapter. It then waits for the count to show,
 * which marks the load as done. The tests cover the rows, taps with and without login, pull to
 * refresh, the unread badge, and a view that is made again.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.ArticleDetailActivity;
import com.fenbenex.xinlandelive.activity.EntryActivity;
import com.fenbenex.xinlandelive.activity.FavoriteActivity;
import com.fenbenex.xinlandelive.activity.LoginRegisterActivity;
import com.fenbenex.xinlandelive.activity.MainActivity;
import com.fenbenex.xinlandelive.activity.MyMsgActivity;
import com.fenbenex.xinlandelive.activity.RankActivity;
import com.fenbenex.xinlandelive.activity.StockReadActivity;
import com.fenbenex.xinlandelive.adapter.AutoScrollViewPagerAdapter;
import com.fenbenex.xinlandelive.adapter.EntryMainAdapter;
import com.fenbenex.xinlandelive.service.PullService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab: carousel, shortcuts, blog picks, recommended and best rooms, the live count, pull
 * to refresh and the unread badge.
 */
public class HomeTest extends AppTest {
    private EntryActivity entry;
    private ListView list;
    private View header;
    private EntryMainAdapter rows;
    private TextView count;

    @Test
    public void homeShowsPicturesBlogsRoomsAndTheLiveCount() {
        start();
        // The sections start at rows 0, 3 and 6, which show a head; the other rows, such as row 1,
        // hide it.
        assertEquals(9, rows.getCount());
        assertEquals("股市解读", text(row(0), R.id.text_head));
        assertEquals("龙头股的三个买点", text(row(0), R.id.text_title));
        assertEquals("12", text(row(0), R.id.text_good_count));
        assertEquals(View.GONE, row(1).findViewById(R.id.linear_head).getVisibility());
        assertEquals("每日推荐", text(row(3), R.id.text_head));
        assertEquals("金牛看盘：今日策略", text(row(3), R.id.text_name));
        assertEquals("房间号: 1001", text(row(3), R.id.text_room_id));
        assertEquals("精选导师", text(row(6), R.id.text_head));
        assertEquals("导师: 孙老兵", text(row(6), R.id.text_name));

        assertEquals("当前有4个直播间正在直播", count.getText().toString());
        Spanned spanned = (Spanned) count.getText();
        ForegroundColorSpan blue = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        // The blue span covers only the digit: "当前有" takes indices 0 to 2, so the "4" is at 3 and
        // the exclusive end is 4.
        assertEquals(3, spanned.getSpanStart(blue));
        assertEquals(4, spanned.getSpanEnd(blue));

        ViewPager pictures = header.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // The real page count is 2; getRealPageCount is read because an auto-scroll adapter can
        // report more pages than there are pictures.
        assertEquals(2, ((AutoScrollViewPagerAdapter<?>) pictures.getAdapter()).getRealPageCount());
    }

    @Test
    public void tapsOpenTheirScreensAndAskForLoginWhereNeeded() {
        start();
        row(3).findViewById(R.id.linear_content).performClick();
        assertEquals("1001", next(MainActivity.class).getStringExtra("cast_room_num"));
        row(0).findViewById(R.id.linear_stock).performClick();
        Intent blog = next(ArticleDetailActivity.class);
        assertEquals(1, blog.getIntExtra("blog_id", 0));
        assertEquals("1001", blog.getStringExtra("cast_room_num"));
        row(0).findViewById(R.id.linear_head).performClick();
        next(StockReadActivity.class);
        header.findViewById(R.id.text_rank).performClick();
        next(RankActivity.class);
        header.findViewById(R.id.frame_message).performClick();
        assertEquals(1, next(LoginRegisterActivity.class).getIntExtra("page", -1));
        header.findViewById(R.id.text_favorite).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, next(LoginRegisterActivity.class).getIntExtra("page", -1));
        header.findViewById(R.id.text_all_live).performClick();
        // "All live" does not start a screen; it moves the main pager to item 1.
        assertEquals(1, ((ViewPager) entry.findViewById(R.id.viewpager)).getCurrentItem());

        // A picture whose link is a room number opens the room; another link opens the browser.
        List<String> opened = new ArrayList<>();
        ViewGroup pictures = header.findViewById(R.id.viewpager);
        for (int i = 0; i < pictures.getChildCount(); i++) {
            pictures.getChildAt(i).performClick();
            Intent intent = shadowOf(entry).getNextStartedActivity();
            // A component marks an explicit Intent to a room; otherwise the Intent is a browser
            // view of the link. The test uses contains because the order of the children is not
            // fixed.
            opened.add(intent.getComponent() != null ? intent.getStringExtra("cast_room_num") : intent.getAction() + " " + intent.getData());
        }
        assertTrue(opened.contains("1001"));
        assertTrue(opened.contains(Intent.ACTION_VIEW + " " + server.url() + "/img/focus2.png"));

        loginAs("13800000001");
        header.findViewById(R.id.frame_message).performClick();
        next(MyMsgActivity.class);
        header.findViewById(R.id.text_favorite).performClick();
        next(FavoriteActivity.class);
    }

    @Test
    public void pullToRefreshLoadsTheListsAgain() throws Exception {
        start();
        // The first recommended room is removed, so a refresh gives 9 - 1 = 8 rows, and row 3 now
        // shows the next room.
        server.data.getAsJsonObject("recommend").getAsJsonArray("1").remove(0);
        // A pull ends in the layout's refresh listener, once its spinner animation is drawn, which
        // does not happen here: the listener is called as the layout would.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(list.getParent())).onRefresh();
        waitUntil(() -> rows.getCount() == 8);
        assertEquals("价值投资室：今日策略", text(row(3), R.id.text_name));
    }

    @Test
    public void unreadBadgeFollowsThePulledCount() {
        loginAs("13800000001");
        LiveApplication app = LiveApplication.getInstance();
        Robolectric.buildService(PullService.class).create();
        // Creating PullService is what fetches the unread count that the badge shows.
        waitUntil(() -> app.getNewMsgCount() > 0);
        int unread = app.getNewMsgCount();
        start();
        TextView badge = header.findViewById(R.id.text_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(String.valueOf(unread), badge.getText().toString());

        JsonObject message = null;
        for (JsonElement e : server.array("messages")) {
            if ("13800000001".equals(e.getAsJsonObject().get("user_name").getAsString())) {
                message = e.getAsJsonObject();
            }
        }
        // A hundred unread copies of the user's last message are added, enough that the badge
        // shows "99+" instead of a number.
        for (int i = 0; i < 100; i++) {
            JsonObject copy = message.deepCopy();
            copy.addProperty("is_read", false);
            server.array("messages").add(copy);
        }
        // Moving the main looper 60 seconds ahead lets delayed or repeated work run, so a later
        // pull can see the new messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil(() -> "99+".equals(badge.getText().toString()));
    }

    @Test
    public void aViewMadeAgainEndsItsLoadWithRoomsAndPictures() {
        start();
        // As the pager does when it drops the page's view and makes it again.
        android.support.v4.app.Fragment home = entry.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        entry.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        entry.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        // The old views are gone, so showHome() must find the list, header and count again.
        showHome();
        assertEquals(9, rows.getCount());
        assertEquals(2, ((AutoScrollViewPagerAdapter<?>) ((ViewPager) header.findViewById(R.id.viewpager)).getAdapter()).getRealPageCount());
    }

    /** Starts the main screen and waits for the home list. */
    private void start() {
        entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        showHome();
    }

    private void showHome() {
        for (android.support.v4.app.Fragment page : entry.getSupportFragmentManager().getFragments()) {
            if (page instanceof EntryMainFragment) {
                list = page.getView().findViewById(R.id.list);
            }
        }
        // The list has a header and a footer, so its adapter is a HeaderViewListAdapter that wraps
        // the row adapter.
        HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
        header = all.getView(0, null, list);
        count = all.getView(all.getCount() - 1, null, list).findViewById(R.id.text_cast_room_count);
        rows = (EntryMainAdapter) all.getWrappedAdapter();
        waitUntil(() -> count.getVisibility() == View.VISIBLE);
    }

    /**
     * Rows are built fresh with no convertView, so each call makes a new view.
     */
    private View row(int position) {
        return rows.getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(entry).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
