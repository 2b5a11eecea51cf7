/*
 * Drives MainActivity through RoomAppTest's open, tab and row helpers against the test server, and
 * checks what each room number brings: the toolbar title, the host header, the tab set and icons.
 * It then checks the favourite, support, share and text-size actions. Toolbar actions go through
 * menu and choose, which work on the toolbar's own Menu rather than an options menu. Effects are
 * read back from the screen, from server.data and server.received, and from the "settings"
 * preferences, so each test checks both what is shown and what was stored.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room screen: its header and tabs, favourite, support, share and text size.
 */
public class RoomTest extends RoomAppTest {

    /**
     * Returns null when the room never added the item; the VIP case depends on that null.
     */
    private MenuItem menu(MainActivity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /**
     * Runs the item's action as a tap would, then settles so the toast, dialog or started activity
     * the handler produces exists before the asserts read it.
     */
    private void choose(MainActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        settle();
    }

    @Test
    public void aPnoteRoomShowsItsHostAndFiveTabs() {
        MainActivity activity = open(room("1001"));

        // The title joins the room name and the room number in parentheses, here "(1001)".
        assertEquals("金牛看盘(1001)", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("导师:王金牛", text(activity, R.id.text_name));
        assertEquals("人气:1200人", text(activity, R.id.text_uv));
        assertEquals("今日主题: 短线 龙头", text(activity, R.id.text_keyword));
        assertTrue(text(activity, R.id.text_risk_hint).startsWith("*风险提示"));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] titles = {"解盘", "互动", "纸条", "文章", "笔记"};
        // The count is checked first, so a missing tab fails here rather than on a null from
        // getTabAt in the loop.
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_gift).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_vote).getVisibility());
        // Page 0 of a pnote room asks the host, page 1 chats.
        assertEquals(activity.getString(R.string.live_input_hint), text(activity, R.id.text_ask));
        // The same text_ask view is read again after page 1 is chosen, because the hint follows
        // the current page.
        tab(activity, 1);
        assertEquals(activity.getString(R.string.live_input_hint2), text(activity, R.id.text_ask));

        // The host's profile opens from the brief.
        activity.findViewById(R.id.text_brief).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call in a test sees
        // only later starts.
        Intent brief = shadowOf(activity).getNextStartedActivity();
        assertEquals(BriefActivity.class.getName(), brief.getComponent().getClassName());
        assertEquals("王金牛", brief.getStringExtra("nick_name"));
        assertEquals("S0010000000001", brief.getStringExtra("securities_qualification_number"));
    }

    @Test
    public void anotherRoomShowsThreeTabsAndOnlyTheIconsItOffers() {
        // Room 1003 builds three tabs, with the article tab at index 2 instead of 3 as in room
        // 1001.
        MainActivity activity = open(room("1003"));

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("文章", tabs.getTabAt(2).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.img_gift).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_vote).getVisibility());
        // Not live: nothing to support.
        assertEquals(View.GONE, activity.findViewById(R.id.img_support).getVisibility());
        assertEquals(activity.getString(R.string.live_input_hint2), text(activity, R.id.text_ask));
    }

    @Test
    public void anUnknownRoomStillGetsTheThreeTabsAndTheServersMessage() {
        // Room 9999 is not in the server data, yet the screen still builds three tabs and shows
        // the error text as a toast.
        MainActivity activity = open(room("9999"));

        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        assertEquals("直播室不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritingTheRoomAndTakingItBack() {
        // The first user starts without 1001 among its favourites, so the first tap adds the room
        // and the second removes it.
        loginAs("13800000002");
        MainActivity activity = open(room("1001"));
        MenuItem favorite = menu(activity, R.id.menu_favorite);
        assertTrue(favorite.isEnabled());
        assertEquals("收藏", favorite.getTitle());

        choose(activity, R.id.menu_favorite);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("取消收藏", favorite.getTitle());
        // The server keeps each favourite as a JSON string, so the check uses
        // JsonPrimitive("1001"), which would not match a number 1001.
        assertTrue(favorites("13800000002").contains(new JsonPrimitive("1001")));

        choose(activity, R.id.menu_favorite);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏", favorite.getTitle());
        assertFalse(favorites("13800000002").contains(new JsonPrimitive("1001")));

        // Opened again, the room knows it is a favourite of a user who has it.
        loginAs("13800000001");
        // A fresh activity for a user who already has the room shows the remove title at once, so
        // the title comes from the check made when the room opens.
        assertEquals("取消收藏", menu(open(room("1001")), R.id.menu_favorite).getTitle());
    }

    private com.google.gson.JsonArray favorites(String userName) {
        return server.data.getAsJsonObject("favorites").getAsJsonArray(userName);
    }

    @Test
    public void favouritingNeedsALoginAndAVipRoomHasNoFavourite() {
        // With no login, the favourite action shows a dialog; its positive button opens the login
        // screen on page 1 instead of calling the server.
        MainActivity activity = open(room("1001"));
        choose(activity, R.id.menu_favorite);
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("page", 0));
        // A null from server.received means the add request never reached the server.
        assertNull(server.received("user/add_favorite_cast_room"));

        loginAs("13800000001");
        // With is_vip set, the menu has no favourite item and the room never asks the server
        // whether it is a favourite.
        MainActivity vip = open(room("1002").putExtra("is_vip", true));
        assertNull(menu(vip, R.id.menu_favorite));
        assertNull(server.received("user/check_favorite_cast_room"));
    }

    @Test
    public void supportingTheRoomHidesTheButtonForGood() {
        // This user has not supported room 1001 yet, so the button starts visible.
        loginAs("13800000002");
        MainActivity activity = open(room("1001"));
        View support = activity.findViewById(R.id.img_support);
        assertEquals(View.VISIBLE, support.getVisibility());

        support.performClick();
        settle();
        assertEquals("支持成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, support.getVisibility());

        // A newly opened room keeps the button hidden, so the support outlives the activity that
        // sent it.
        assertEquals(View.GONE, open(room("1001")).findViewById(R.id.img_support).getVisibility());
    }

    @Test
    public void sharingTheRoomHandsItsHostToTheShareScreen() {
        MainActivity activity = open(room("1001"));
        choose(activity, R.id.menu_share);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("王金牛", share.getStringExtra("title"));
        assertEquals(server.url() + "/img/head_host1.png", share.getStringExtra("head_url"));
        assertEquals("http://4g.example/hb/daoshi/", share.getStringExtra("url"));
        assertTrue(share.getStringExtra("desc").startsWith("王金牛 与股市导师成为朋友"));
    }

    @Test
    public void theChosenTextSizeIsSavedAndAppliedToEveryTab() {
        MainActivity activity = open(room("1001"));
        // The text-size action shows frame_cover, which holds the size radio buttons.
        choose(activity, R.id.menu_change_text_size);
        View cover = activity.findViewById(R.id.frame_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());

        activity.findViewById(R.id.radio_large).performClick();
        settle();
        assertEquals(View.INVISIBLE, cover.getVisibility());
        SharedPreferences settings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The large size is stored as a diff of 4 and a zoom of 150; the default of 0 in getInt
        // makes a missing key fail the test.
        assertEquals(4, settings.getInt("text_size_diff_new", 0));
        assertEquals(150, settings.getInt("zoom", 0));

        // getTextSize returns pixels, so the expected 20sp is multiplied by scaledDensity; at a
        // scaledDensity of 2.0 that is 40 px.
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(20 * sp, ((TextView) row(tab(activity, 0), 0).findViewById(R.id.text_content)).getTextSize(), 0.1);
        assertEquals(20 * sp, ((TextView) row(tab(activity, 1), 0).findViewById(R.id.text_content)).getTextSize(), 0.1);
        assertEquals(20 * sp, ((TextView) row(tab(activity, 3), 0).findViewById(R.id.text_title)).getTextSize(), 0.1);

        // The next room opens with the large size chosen.
        assertTrue(((android.widget.RadioButton) open(room("1003")).findViewById(R.id.radio_large)).isChecked());

        // A size picked before the room's detail has answered reaches the tabs built afterwards.
        ActivityController<MainActivity> starting = Robolectric.buildActivity(MainActivity.class, room("1001")).create();
        // Only create() has run, so the small size is picked before the room's detail answers and
        // before any tab exists; the calls below finish the same steps that setup() runs.
        MainActivity early = starting.get();
        early.findViewById(R.id.radio_small).performClick();
        starting.start().postCreate(null).resume().visible();
        ViewPager pager = early.findViewById(R.id.viewpager);
        // This is the same wait that open() does, repeated because this activity was built without
        // open().
        waitUntil(() -> pager.getAdapter() != null);
        settle();
        // The small size gives 14sp in the first tab's row, showing that tabs built after the
        // choice still get it.
        assertEquals(14 * sp, ((TextView) row(tab(early, 0), 0).findViewById(R.id.text_content)).getTextSize(), 0.1);
    }
}
