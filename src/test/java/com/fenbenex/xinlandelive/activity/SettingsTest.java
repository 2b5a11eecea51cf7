/*
 * Drives SettingsActivity and the feedback screen through ScreenTest's helpers. The tests check
 * that the switches are saved, that an update is checked and installed, that the cache is cleared,
 * that feedback is sent and that logout ends the session. Each confirmation taps the latest
 * dialog's positive button through confirm, and results are read from preferences, files, the test
 * server and started intents.
 */
package com.fenbenex.xinlandelive.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.utils.DirectoryUtils;
import com.fenbenex.xinlandelive.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends ScreenTest {

    /**
     * Every confirmation here is the latest AlertDialog's positive button; settle lets the work
     * the button starts run before the asserts.
     */
    private void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void switchesAreSavedAndTheVersionShown() {
        SettingsActivity settings = start(SettingsActivity.class);
        assertEquals("当前版本:1.0", text(settings, R.id.text_current_version));
        ((SwitchCompat) settings.findViewById(R.id.switch_push)).setChecked(false);
        ((SwitchCompat) settings.findViewById(R.id.switch_sound)).setChecked(false);
        assertFalse(LiveApplication.getInstance().isPush());
        // The default of true in getBoolean makes the assert fail if the switch never wrote the
        // key.
        assertFalse(settings.getSharedPreferences("settings", 0).getBoolean("is_push", true));
        assertFalse(settings.getSharedPreferences("settings", 0).getBoolean("is_sound", true));
    }

    @Test
    public void checkUpdateSaysUpToDateOrDownloadsAndInstallsTheNewVersion() {
        SettingsActivity settings = start(SettingsActivity.class);
        tap(settings, R.id.linear_check_update);
        // With the server's version unchanged, the check shows the up-to-date hint instead of a
        // dialog.
        waitUntil(() -> settings.findViewById(R.id.text_version_hint).getVisibility() == View.VISIBLE);

        // Raising the server's version above the shown 1.0 makes the next check offer a download
        // in a dialog.
        server.data.getAsJsonObject("update").getAsJsonObject("SSXinLanDeLiveApp").addProperty("version", 2);
        tap(settings, R.id.linear_check_update);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        // The same request code is passed back in onRequestPermissionsResult below, so the
        // screen's handler accepts the result.
        assertEquals(116, request.requestCode);
        // The permission is granted and storage mounted before the result arrives, so the download
        // that follows can write to external storage.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        settings.onRequestPermissionsResult(116, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent[] install = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found; starts that are not
        // ACTION_VIEW are skipped until the install intent appears.
        waitUntil(() -> (install[0] = next(settings)) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void cacheIsClearedAfterConfirming() throws IOException {
        File dir = DirectoryUtils.getCacheDir(LiveApplication.getInstance());
        dir.mkdirs();
        // A 2048-byte file makes the cache size non-zero before clearing, so the shown text must
        // change afterwards.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cached.img"))) {
            out.write(new byte[2048]);
        }
        SettingsActivity settings = start(SettingsActivity.class);
        String before = text(settings, R.id.text_cache);
        tap(settings, R.id.linear_clear_cache);
        confirm();
        assertFalse(new File(dir, "cached.img").exists());
        assertFalse(before.equals(text(settings, R.id.text_cache)));
    }

    @Test
    public void feedbackNeedsBothFieldsAndIsStored() {
        SettingsActivity settings = start(SettingsActivity.class);
        tap(settings, R.id.linear_feedback);
        SuggestionFeedbackActivity feedback = start(SuggestionFeedbackActivity.class, next(settings));
        type(feedback, R.id.edittext_input_suggestion, "希望增加夜间模式");
        // With only the suggestion filled, commit stays disabled; it needs the contact as well.
        assertFalse(feedback.findViewById(R.id.button_commit).isEnabled());
        type(feedback, R.id.edittext_input_contact, "13800000001");
        tap(feedback, R.id.button_commit);
        // The commit goes over the network, so the test waits for the screen to finish before
        // reading the toast and the server.
        waitUntil(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.commit_success), toast());
        assertEquals("希望增加夜间模式", server.array("feedback").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void logoutEndsTheSessionAndForgetsTheUser() {
        // The session id is kept so the test can later check that the server dropped that session.
        String sessionid = loginAs("13800000001").getSessionid();
        SettingsActivity settings = start(SettingsActivity.class);
        tap(settings, R.id.text_logout);
        confirm();
        waitUntil(settings::isFinishing);
        assertFalse(LiveApplication.getInstance().isLogin());
        assertNull(server.sessions.get(sessionid));
        // The stored user info keeps no session id after logout.
        assertTrue(SharedPreferencesUtils.getUserInfo(settings).getSessionid() == null);
    }
}
