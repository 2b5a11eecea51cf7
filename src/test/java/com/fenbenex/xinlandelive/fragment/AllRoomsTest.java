/*
 * Tests for the all-rooms list fragment inside EntryActivity. Each call to start() builds a new
 * EntryActivity and replaces the entry, page, list and rooms fields, so the checks after a call
 * read the newest screen. The tests cover the sort order and letter headers, the synchronous
 * search filter, room and ask taps, and loading the list from the local cache. The cache is used
 * when the server is unchanged or fails, provided a signature has been saved.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.AskStockActivity;
import com.fenbenex.xinlandelive.activity.EntryActivity;
import com.fenbenex.xinlandelive.activity.LoginRegisterActivity;
import com.fenbenex.xinlandelive.activity.MainActivity;
import com.fenbenex.xinlandelive.adapter.LiveRoomListAdapter;
import com.fenbenex.xinlandelive.database.livedatabase.AllCastRoomTable;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The all rooms tab: rooms by pinyin under letter headers, the search box, room and ask taps, and
 * the cached copy of the list.
 */
public class AllRoomsTest extends AppTest {
    private EntryActivity entry;
    private View page;
    private ListView list;
    private LiveRoomListAdapter rooms;

    @Test
    public void roomsAreSortedUnderLettersFilteredAndOpened() {
        start();
        waitUntil(() -> rooms.getCount() == 6);
        // These are the expected room numbers in list order.
        String[] order = {"1006", "1003", "1005", "1002", "1001", "1004"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], rooms.getItem(i).getCast_room_num());
        }
        // Row 3 starts the "j" group and shows its letter; row 4 is in the same group, so its
        // header is hidden and a divider line shows instead.
        assertEquals("j", text(row(3), R.id.text_head));
        assertEquals(View.GONE, row(4).findViewById(R.id.text_head).getVisibility());
        assertEquals(View.VISIBLE, row(4).findViewById(R.id.line).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.img_ask_stock).getVisibility());
        // A successful load saves the list signature in the "settings" preferences.
        assertNotNull(LiveApplication.getInstance().getSharedPreferences("settings", 0).getString("new_etag_live_list", null));

        EditText search = page.findViewById(R.id.edit_search);
        search.setText("赵");
        // The filter is checked without waiting, so it runs at once. "1009" matches nothing and
        // shows the empty text, and "100" matches all six room numbers.
        assertEquals(1, rooms.getCount());
        assertEquals("1004", rooms.getItem(0).getCast_room_num());
        search.setText("1009");
        assertEquals(0, rooms.getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.text_empty).getVisibility());
        search.setText("100");
        assertEquals(6, rooms.getCount());
        assertEquals(View.GONE, page.findViewById(R.id.text_empty).getVisibility());

        row(0).findViewById(R.id.linear_content).performClick();
        assertEquals("1006", next(MainActivity.class).getStringExtra("cast_room_num"));
        row(0).findViewById(R.id.img_ask_stock).performClick();
        // Asking while logged out opens the login screen at page 1; after login, the same tap
        // opens AskStockActivity with the room's data.
        assertEquals(1, next(LoginRegisterActivity.class).getIntExtra("page", -1));
        loginAs("13800000001");
        row(0).findViewById(R.id.img_ask_stock).performClick();
        Intent ask = next(AskStockActivity.class);
        assertEquals("1006", ask.getStringExtra("cast_room_num"));
        assertEquals("孙老兵", ask.getStringExtra("name"));
        assertEquals(server.url() + "/img/head_host3.png", ask.getStringExtra("head_url"));
    }

    @Test
    public void anUnchangedOrUnreachableListComesFromTheCache() {
        start();
        // The test waits until the rooms are written to the table, so the next start has a cache
        // and a signature.
        waitUntil(() -> SQLite.select().from(AllCastRoomTable.class).where().queryList().size() == 6);
        String signature = LiveApplication.getInstance().getEtagLiveListNew();

        start();
        waitUntil(() -> rooms.getCount() == 6);
        // The second load sends the saved signature.
        assertEquals(signature, server.received("castroom/castroom_list").get("signature"));

        // From here every list request fails, yet the next start still shows six rooms because a
        // signature is saved.
        server.on("castroom/castroom_list", call -> {
            throw new ApiError(50000, "系统繁忙");
        });
        start();
        waitUntil(() -> rooms.getCount() == 6);

        // Without a saved signature a failure is reported.
        LiveApplication.getInstance().setEtagLiveListNew(null);
        start();
        waitUntil(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rooms.getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.text_empty).getVisibility());
    }

    /**
     * If no LiveRoomListFragment is found, page stays as it was, or null on the first call.
     */
    private void start() {
        entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        for (Fragment fragment : entry.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveRoomListFragment) {
                page = fragment.getView();
            }
        }
        list = page.findViewById(R.id.list);
        rooms = (LiveRoomListAdapter) list.getAdapter();
    }

    private View row(int position) {
        return rooms.getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started Intent off the queue and checks that it targets the given screen; an
     * implicit Intent has no component and would fail here.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(entry).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
