package com.fenbenex.xinlandelive.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.MainPagerAdapter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the room's tests: opening a room, choosing a tab, reaching a row.
 */
public abstract class RoomAppTest extends AppTest {

    /** The last room opened. */
    protected ActivityController<MainActivity> controller;

    /** Opens a room as the app does and waits until its detail has built the tabs. */
    protected MainActivity open(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null);
        settle();
        return activity;
    }

    protected Intent room(String castRoomNum) {
        return new Intent(LiveApplication.getInstance(), MainActivity.class).putExtra("cast_room_num", castRoomNum);
    }

    /** A tab's view, after the tab was chosen. */
    protected View page(MainActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(page);
        settle();
        return ((MainPagerAdapter) pager.getAdapter()).getFragment(page).getView();
    }

    /** The list of a tab, after the tab was chosen. */
    protected RecyclerView tab(MainActivity activity, int page) {
        return page(activity, page).findViewById(R.id.recycler);
    }

    /** The row at a position, scrolled into view. */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected void clickLatestDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }
}
