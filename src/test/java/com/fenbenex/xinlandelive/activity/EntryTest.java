/*
 * Drives EntryActivity under Robolectric against the test server from AppTest. It checks the tab
 * pager, the two-press Back exit, the start-up sync of user, config, gift and stock-code lists,
 * and the update dialog. Each test builds a fresh activity with setup() and then waits with
 * waitUntil or settle before asserting on what the background work stored or showed. Server data
 * is changed before an activity is built to choose which path runs: a higher served version brings
 * up the dialog, a version_config with min_version forces it, and an unusable app_url makes the
 * download fail. The local database and the "settings" preferences are read directly to see what
 * the sync saved.
 */
package com.fenbenex.xinlandelive.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.database.livedatabase.AskStockCodeTable;
import com.fenbenex.xinlandelive.database.livedatabase.GiftTable;
import com.fenbenex.xinlandelive.fragment.AskStockFragment;
import com.fenbenex.xinlandelive.fragment.EntryMainFragment;
import com.fenbenex.xinlandelive.fragment.LiveRoomListFragment;
import com.fenbenex.xinlandelive.fragment.MyFragment;
import com.fenbenex.xinlandelive.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: its four tabs, Back to leave, the start-up sync and the update check.
 */
public class EntryTest extends AppTest {
    /**
     * The application singleton, read for the user info, config and preferences that the sync
     * writes.
     */
    private final LiveApplication app = LiveApplication.getInstance();

    @Test
    public void tabsSwitchPagesAndBackTwiceLeaves() {
        // setup() takes the activity through create, start, resume and visible, so the pager's
        // fragments exist before the manager is read.
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        settle();
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment page : entry.getSupportFragmentManager().getFragments()) {
            pages.add(page.getClass());
        }
        // Only the first fragment's place is pinned. The other three are checked as a set, so
        // their order in the manager does not matter.
        assertEquals(EntryMainFragment.class, pages.get(0));
        assertTrue(pages.containsAll(Arrays.asList(LiveRoomListFragment.class, AskStockFragment.class, MyFragment.class)));
        ViewPager pager = entry.findViewById(R.id.viewpager);
        ViewGroup tabs = entry.findViewById(R.id.main_bottom_tablayout);
        // The order 1, 2, 3, 0 visits every tab and ends on the first, so each click must move the
        // pager off the previous page. For example, clicking child 2 must make getCurrentItem()
        // return 2.
        for (int tab : new int[]{1, 2, 3, 0}) {
            tabs.getChildAt(tab).performClick();
            assertEquals(tab, pager.getCurrentItem());
        }
        // The stand-in's version is the app's own: no update dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // The first Back only shows the exit hint and keeps the activity open. A second Back
        // straight after finishes it.
        entry.onBackPressed();
        assertEquals(entry.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(entry.isFinishing());
        entry.onBackPressed();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void startUpSyncRefreshesTheUserAndKeepsTheCachedListsUntilTheyChange() {
        // Logging in first matters because the sync refreshes the logged-in user. The nickname is
        // changed on the server so that a refreshed local copy can be told apart from the stored
        // one.
        loginAs("13800000001");
        server.user("13800000001").addProperty("nick_name", "老股民");
        // The gift count is read from the server data before the start, so the wait below can
        // compare the table against what will be served.
        int gifts = server.array("gifts").size();
        Robolectric.buildActivity(EntryActivity.class).setup();
        // Both tables are awaited because the gift and stock-code lists are saved separately, and
        // each row count must match its server array.
        waitUntil(() -> rows(GiftTable.class) == gifts && rows(AskStockCodeTable.class) == server.array("stock_codes").size());
        settle();
        // Both the preferences copy and the application's in-memory user must carry the new
        // nickname.
        assertEquals("老股民", SharedPreferencesUtils.getUserInfo(app).getNick_name());
        assertEquals("老股民", app.getUserInfo().getNick_name());
        assertNotNull(app.getConfig());
        // Mode 0 is MODE_PRIVATE. The signatures kept here are what later starts send, to ask
        // whether a list has changed.
        SharedPreferences settings = app.getSharedPreferences("settings", 0);
        String signature = settings.getString("gift_signature", null);
        assertNotNull(signature);
        assertNotNull(settings.getString("ask_stock_code_signature", null));

        // Unchanged: the next start sends the signature, the server sends nothing, the cache stays.
        Robolectric.buildActivity(EntryActivity.class).setup();
        settle();
        // The second start must send the stored gift signature as the "signature" parameter. An
        // unchanged count shows that an empty answer does not clear the table.
        assertEquals(signature, server.received("castroom/gift_list").get("signature"));
        assertEquals(gifts, rows(GiftTable.class));

        // Changed on the server: the next start replaces the cache and its signature.
        server.array("gifts").remove(0);
        Robolectric.buildActivity(EntryActivity.class).setup();
        waitUntil(() -> rows(GiftTable.class) == gifts - 1);
        assertNotEquals(signature, settings.getString("gift_signature", null));
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Raising the served version to 2 brings up the update dialog. The write permission and
        // mounted storage let the download save its file.
        update().addProperty("version", 2);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        // A plain update can be cancelled, unlike the forced one in the next test.
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The installer intent is started only after the download, so the test waits for it rather
        // than reading it at once.
        waitUntil(() -> shadowOf(entry).peekNextStartedActivity() != null);

        Intent install = shadowOf(entry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The file is shared through the app's FileProvider authority. The URI's last segment is
        // the file name, looked up under stockstar/ on external storage.
        assertEquals("com.fenbenex.xinlandelive.fileprovider", uri.getAuthority());
        File apk = new File(Environment.getExternalStorageDirectory(), "stockstar/" + uri.getLastPathSegment());
        // The saved file must equal the bundled apk resource byte for byte.
        try (InputStream served = ApiServer.class.getResourceAsStream("/server/img/SSXinLanDeLiveApp.apk")) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        // Handing the file to the installer leaves the screen open.
        assertFalse(entry.isFinishing());
    }

    @Test
    public void aForcedUpdateCannotBeDismissedAndLeavesTheAppUnlessItInstalls() {
        // A min_version of 2 in version_config makes version 2 required. The dialog then cannot be
        // cancelled, and its negative button finishes the activity.
        update().addProperty("version", 2);
        update().addProperty("version_config", "{\"min_version\":2}");
        EntryActivity later = Robolectric.buildActivity(EntryActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(later.isFinishing());

        // A download that fails tells so and leaves too.
        update().addProperty("app_url", "{host}/img/missing.apk");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EntryActivity failed = Robolectric.buildActivity(EntryActivity.class).setup().get();
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(failed::isFinishing);
        assertEquals(failed.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The server's update entry for this app, edited in place so that changes reach the next
     * request.
     */
    private JsonObject update() {
        return server.data.getAsJsonObject("update").getAsJsonObject("SSXinLanDeLiveApp");
    }

    /**
     * Waits until the latest dialog is an AlertDialog, then checks that it is showing before
     * handing it back.
     */
    private AlertDialog updateDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * where() with no conditions selects the whole table. The rows are loaded and counted.
     */
    private static long rows(Class<?> table) {
        return SQLite.select().from(table).where().queryList().size();
    }

}
