/*
 * Drives the login and registration screen against the test server held in the server field, then
 * checks what the screen shows, what the server recorded and what the LiveApplication singleton
 * now holds. Each test starts the activity, fills fields with type, presses views with tap, and
 * uses waitUntil so that asynchronous replies arrive before any assertion. Registration tests open
 * the screen with the page extra set to 0, while login tests start it with no extras. Failures
 * show up as toasts, and successes show up as the screen finishing with the user stored.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.utils.RxBus;
import com.fenbenex.xinlandelive.utils.SharedPreferencesUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import apiserver.Raw;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginRegisterTest extends ScreenTest {

    @Test
    public void registerSendsACodeThenLogsInWithTheNewAccount() {
        // The page extra 0 opens the form that holds the nickname, confirm-password, verify-code
        // and invite-code fields used below.
        LoginRegisterActivity activity = start(LoginRegisterActivity.class, new Intent().putExtra("page", 0));
        type(activity, R.id.edittext_input_username, "13900000009");
        tap(activity, R.id.text_send_verify_code);
        // Sending a code turns the same view into a countdown, and the text "59s" proves the first
        // tick has run; the view stays disabled while the countdown runs.
        waitUntil(() -> "59s".equals(text(activity, R.id.text_send_verify_code)));
        assertFalse(activity.findViewById(R.id.text_send_verify_code).isEnabled());

        type(activity, R.id.edittext_nickname, "新来的");
        type(activity, R.id.edittext_input_password, "pass99");
        type(activity, R.id.edittext_confirm_password, "pass99");
        // The code is read back from the server for this number, so the test follows whatever code
        // the server issued.
        type(activity, R.id.edittext_input_verify_code, server.account.smsCode("13900000009", "1"));
        type(activity, R.id.edittext_invite_code, "INV7");
        // Every field is filled and the button is still disabled; the two asserts bracket the
        // single change of ticking the terms checkbox.
        assertFalse(activity.findViewById(R.id.button_complete).isEnabled());
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        assertTrue(activity.findViewById(R.id.button_complete).isEnabled());

        tap(activity, R.id.button_complete);
        // The screen finishing marks success; the asserts then check that the nickname and invite
        // code reached the server's user record and that the app is logged in as the new number.
        waitUntil(activity::isFinishing);
        assertEquals("新来的", server.user("13900000009").get("nick_name").getAsString());
        assertEquals("INV7", server.user("13900000009").get("invite_code").getAsString());
        assertTrue(LiveApplication.getInstance().isLogin());
        assertEquals("13900000009", LiveApplication.getInstance().getUserInfo().getUser_name());
    }

    @Test
    public void registerRefusesAWrongCodeAndDifferentPasswords() {
        LoginRegisterActivity activity = start(LoginRegisterActivity.class, new Intent().putExtra("page", 0));
        type(activity, R.id.edittext_input_username, "13900000009");
        type(activity, R.id.edittext_nickname, "新来的");
        type(activity, R.id.edittext_input_password, "pass99");
        type(activity, R.id.edittext_confirm_password, "pass98");
        type(activity, R.id.edittext_input_verify_code, "wrong");
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        tap(activity, R.id.button_complete);
        // The mismatch is reported with no wait after the tap, so the passwords are compared
        // before any request is sent.
        assertEquals(activity.getString(R.string.password_different), toast());

        type(activity, R.id.edittext_confirm_password, "pass99");
        tap(activity, R.id.button_complete);
        // With the passwords matching, the wrong code reaches the server and its message comes
        // back as a toast; no user is created and the screen stays open.
        waitUntil(() -> "验证码错误".equals(toast()));
        assertNull(server.user("13900000009"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void termsLinkOpensTheTermsPageWithItsTitle() {
        LoginRegisterActivity activity = start(LoginRegisterActivity.class, new Intent().putExtra("page", 0));
        tap(activity, R.id.text_term);
        Intent intent = next(activity);
        assertEquals(LiveTermActivity.class.getName(), intent.getComponent().getClassName());

        // The captured intent is replayed, so the url extra it carries is exactly what the web
        // view must load.
        LiveTermActivity terms = start(LiveTermActivity.class, intent);
        WebView view = (WebView) terms.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(view);
        assertEquals(intent.getStringExtra("url"), web.getLastLoadedUrl());
        // The shadow web view does not complete a load by itself, so onPageFinished is called by
        // hand; the action bar title is expected to become the loaded url.
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        assertEquals(intent.getStringExtra("url"), terms.getSupportActionBar().getTitle());
    }

    @Test
    public void loginStoresTheUserAnnouncesItAndCloses() {
        List<String> events = new ArrayList<>();
        // Subscribing before the login collects every String posted on RxBus during it, and
        // exactly one "login_success" is expected.
        Subscription subscription = RxBus.getInstance().toObservable(String.class).subscribe(events::add);
        LoginRegisterActivity activity = start(LoginRegisterActivity.class);
        type(activity, R.id.edittext_account, "13800000001");
        type(activity, R.id.edittext_password, "123456");
        tap(activity, R.id.button_login);
        waitUntil(activity::isFinishing);
        // Unsubscribing once the screen finishes keeps later posts out of the list.
        subscription.unsubscribe();

        assertTrue(LiveApplication.getInstance().isLogin());
        String sessionid = SharedPreferencesUtils.getUserInfo(activity).getSessionid();
        // The session id saved in shared preferences must map to this number in the server's
        // session table and must equal the one LiveApplication holds.
        assertEquals("13800000001", server.sessions.get(sessionid));
        assertEquals(sessionid, LiveApplication.getInstance().getUserInfo().getSessionid());
        assertEquals(Collections.singletonList("login_success"), events);
    }

    @Test
    public void aWrongPasswordOrNoAnswerIsTold() {
        LoginRegisterActivity activity = start(LoginRegisterActivity.class);
        type(activity, R.id.edittext_account, "13800000001");
        type(activity, R.id.edittext_password, "654321");
        tap(activity, R.id.button_login);
        waitUntil(() -> "用户名或密码错误".equals(toast()));
        assertFalse(activity.isFinishing());
        assertFalse(LiveApplication.getInstance().isLogin());

        // With no answer from the server, the network failure is told.
        String server = System.getProperty("livehost.server");
        // Nothing is expected to listen on port 1 of localhost, so the request fails at the
        // network level; the finally block restores the address even if tap throws.
        System.setProperty("livehost.server", "http://127.0.0.1:1");
        try {
            tap(activity, R.id.button_login);
        } finally {
            System.setProperty("livehost.server", server);
        }
        assertEquals(activity.getString(R.string.network_error), toast());

        // An empty or unreadable reply is told as a network failure too.
        for (JsonElement reply : new JsonElement[] {JsonNull.INSTANCE, new JsonPrimitive("busy")}) {
            ShadowToast.reset();
            // The login handler is replaced with a raw reply, first JSON null and then a bare
            // string where an object is expected, and both must yield the network-error toast; the
            // reset before each round keeps an earlier toast from satisfying the assert.
            this.server.on("user/login", call -> new Raw(reply));
            tap(activity, R.id.button_login);
            assertEquals(activity.getString(R.string.network_error), toast());
        }
        assertFalse(LiveApplication.getInstance().isLogin());

        tap(activity, R.id.text_find_password);
        assertEquals(FindPasswordActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
