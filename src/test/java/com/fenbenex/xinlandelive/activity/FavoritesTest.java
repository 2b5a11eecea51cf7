/*
 * Drives FavoriteActivity for a logged-in user against the test server: the list load, the empty
 * state, edit mode with deleting checked rooms, and drag sorting saved on completion. open()
 * starts the screen and waits until a new favourite-list request has reached the server and the
 * refresh spinner has stopped. rows(), row() and text() then read the DragListView's RecyclerView,
 * idling the main looper first so the views match the latest data. The toolbar menu drives edit,
 * delete and complete. The expected values come from the server data for two users, one with four
 * favourites and one with none.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.R;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourite rooms: the list, deleting checked rooms and sorting them by dragging.
 */
public class FavoritesTest extends AppTest {

    @Test
    public void listShowsTheRoomsInTheUsersOrderAndOpensOne() {
        loginAs("13800000001");
        FavoriteActivity favorites = open();
        RecyclerView rows = rows(favorites);

        // Rows follow the user's stored order, so row 0 is room 1003. Row 1, room 1006, is the one
        // whose live icon is visible.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("张波段", text(rows, 0, R.id.text_name));
        assertEquals("房间号:1003", text(rows, 0, R.id.text_room_num));
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.img_living).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.img_living).getVisibility());
        assertEquals(View.GONE, favorites.findViewById(R.id.linear_empty).getVisibility());

        // Outside edit mode, a row click opens MainActivity with that room's number.
        row(rows, 1).performClick();
        Intent room = shadowOf(favorites).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1006", room.getStringExtra("cast_room_num"));
    }

    @Test
    public void noFavouritesSaysSo() {
        loginAs("13800000002");
        FavoriteActivity favorites = open();
        TextView empty = favorites.findViewById(R.id.empty_text1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(favorites.getString(R.string.no_favorite), empty.getText().toString());
        // With no rooms, the edit item is disabled.
        assertFalse(menu(favorites).findItem(R.id.menu_edit).isEnabled());
    }

    @Test
    public void deleteCheckedRoomsAfterConfirming() {
        loginAs("13800000001");
        FavoriteActivity favorites = open();
        RecyclerView rows = rows(favorites);
        // Entering edit mode shows each row's check mark and the hint text.
        assertTrue(menu(favorites).performIdentifierAction(R.id.menu_edit, 0));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.img_check).getVisibility());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.text_hint).getVisibility());

        // In edit mode a click checks the row instead of opening it, so no activity starts. Rows 0
        // and 2 are rooms 1003 and 1001.
        row(rows, 0).performClick();
        row(rows, 2).performClick();
        assertTrue(shadowOf(favorites).getNextStartedActivity() == null);
        menu(favorites).performIdentifierAction(R.id.menu_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait is on the adapter count because the list shrinks only after the server's
        // answer.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);

        // Checked rooms are sent as one comma-joined parameter in list order. The server keeps the
        // other two rooms in their order.
        assertEquals("1003,1001", server.received("user/del_favorite_cast_room").get("cast_room_num"));
        assertEquals("[\"1006\",\"1004\"]", server.data.getAsJsonObject("favorites").get("13800000001").toString());
        assertEquals(favorites.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // A successful delete ends edit mode: edit shows again and the hint hides.
        assertTrue(menu(favorites).findItem(R.id.menu_edit).isVisible());
        assertEquals(View.GONE, favorites.findViewById(R.id.text_hint).getVisibility());
    }

    @Test
    public void draggedOrderIsSavedOnComplete() {
        loginAs("13800000001");
        FavoriteActivity favorites = open();
        RecyclerView rows = rows(favorites);
        menu(favorites).performIdentifierAction(R.id.menu_edit, 0);

        // Moves the last row, room 1004, to the top, so the order becomes 1004, 1003, 1006, 1001.
        drag(rows, 3);
        assertEquals("赵趋势", text(rows, 0, R.id.text_name));
        // Completing sends the new order as sort_str. The wait ends when the menu shows edit
        // again.
        menu(favorites).performIdentifierAction(R.id.menu_compelte, 0);
        waitUntil(() -> menu(favorites).findItem(R.id.menu_edit).isVisible());

        assertEquals("1004,1003,1006,1001", server.received("user/sort_favorite_cast_room").get("sort_str"));
        // Reopening loads the order back from the server, which shows it was saved and not only
        // displayed.
        FavoriteActivity again = open();
        assertEquals("赵趋势", text(rows(again), 0, R.id.text_name));
        assertEquals("王金牛", text(rows(again), 3, R.id.text_name));
    }

    private FavoriteActivity open() {
        // The previous request's map is kept so that the wait can tell, by identity, when a new
        // request has been recorded, even on a reopen.
        Map<String, String> before = server.received("user/favorite_cast_room_list");
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        SwipeRefreshLayout refresh = favorites.findViewById(R.id.refresh);
        // Waiting also for the spinner to stop means the reply has been shown, not just requested.
        waitUntil(() -> server.received("user/favorite_cast_room_list") != before && !refresh.isRefreshing());
        return favorites;
    }

    private static RecyclerView rows(FavoriteActivity favorites) {
        return ((DragListView) favorites.findViewById(R.id.list)).getRecyclerView();
    }

    private static Menu menu(FavoriteActivity favorites) {
        return ((Toolbar) favorites.findViewById(R.id.toolbar)).getMenu();
    }

    /** A row's view, once the list has laid out its last change. */
    private static View row(RecyclerView rows, int position) {
        // Idling first lets a pending layout run. Otherwise findViewHolderForAdapterPosition can
        // return null for a position that just changed.
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) row(rows, position).findViewById(id)).getText().toString();
    }

    /**
     * Presses a row's drag handle, moves it up until it is just over the first row and lets go.
     * The looper runs only while the row is inside the list: over its top edge the list would
     * scroll for as long as the row is held.
     */
    private static void drag(RecyclerView rows, int from) {
        View row = row(rows, from);
        View handle = row.findViewById(R.id.img_drag);
        // The point is in the RecyclerView's frame: the row's offset plus the handle's offset, to
        // the handle's centre.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // endY puts the handle where it would be if the row's top sat 5 px above the list's top.
        // For example, with row top 300, handle top 10 and height 40, y is 330 and endY is 25.
        float endY = y - row.getTop() - 5;
        long down = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves in 10 px steps, idling after each so the list can swap rows as the dragged one
        // passes them. With y 330 and endY 25, the steps run 320, 310 and on down to 30.
        for (float at = y - 10; at >= endY + 5; at -= 10) {
            rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, at, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final move and the release run without idling. The one-second idle after them lets
        // the drop settle.
        rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, endY, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, endY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
