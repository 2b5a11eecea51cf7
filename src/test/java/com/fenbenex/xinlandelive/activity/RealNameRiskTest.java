/*
 * Checks the real-name form, the risk test web page and the web page's JavaScript bridges, using
 * the start, type, tap, text and next helpers of ScreenTest. Each test runs logged in and with
 * PayActivity's static ret reset, since the real-name form writes its outcome into that shared
 * field when opened from payment. The web tests call the registered JavaScript interfaces directly
 * from Java and then read which screen was started.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenbenex.xinlandelive.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RealNameRiskTest extends ScreenTest {
    private String sessionid;

    @Before
    public void login() {
        sessionid = loginAs("13800000001").getSessionid();
        // ret is static and outlives a test, so a value left by an earlier one would decide the
        // assertion on it.
        PayActivity.ret = 0;
    }

    @Test
    public void realNameIsSubmittedAndShown() {
        RealNameCheckActivity check = start(RealNameCheckActivity.class);
        type(check, R.id.edit_name, "王小明");
        type(check, R.id.edit_id_card, "110101199202023456");
        tap(check, R.id.button_commit);
        // Opened without auto_finish, the form finishes after commit, stores the name on the
        // server's user record and starts the success screen.
        waitUntil(check::isFinishing);
        assertEquals("王小明", server.user("13800000001").get("real_name").getAsString());

        RealNameCheckSuccessActivity success = start(RealNameCheckSuccessActivity.class, next(check));
        assertEquals("王小明", text(success, R.id.text_name));
        assertEquals("110101199202023456", text(success, R.id.text_id_card));
    }

    @Test
    public void realNameFromPaymentGoesBackToIt() {
        // auto_finish marks a form opened from payment: commit starts disabled, and on success it
        // sets PayActivity.ret to MOBILE_NAME_RISK_SUCCESS and starts no other screen.
        RealNameCheckActivity check = start(RealNameCheckActivity.class, new Intent().putExtra("auto_finish", true));
        assertFalse(check.findViewById(R.id.button_commit).isEnabled());
        type(check, R.id.edit_name, "王小明");
        type(check, R.id.edit_id_card, "110101199202023456");
        tap(check, R.id.button_commit);
        waitUntil(check::isFinishing);
        assertEquals(PayActivity.MOBILE_NAME_RISK_SUCCESS, PayActivity.ret);
        assertNull(next(check));
    }

    @Test
    public void theTestPagesResultOpensTheResultAndRetestOpensThePageAgain() {
        WebActivity web = start(WebActivity.class, new Intent().putExtra("url", "https://h5.live-app.example/fxcp/?sessionId=s"));
        WebView view = (WebView) web.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(view);
        assertEquals("https://h5.live-app.example/fxcp/?sessionId=s", page.getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand; the title view
        // then holds the same text as the URL.
        page.getWebViewClient().onPageFinished(view, page.getLastLoadedUrl());
        assertEquals(page.getLastLoadedUrl(), text(web, R.id.text_title));

        ((WebActivity) page.getJavascriptInterface("risk")).result("激进型");
        assertTrue(web.isFinishing());
        Intent intent = next(web);
        assertEquals("激进型", intent.getStringExtra("result"));

        RiskResultActivity result = start(RiskResultActivity.class, intent);
        ImageView image = (ImageView) result.findViewById(R.id.img);
        // The result screen picks its picture from the risk level.
        assertEquals(R.drawable.icon_risk_jijin, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Retest opens the test page again with the logged-in session in its URL and closes the
        // result screen.
        tap(result, R.id.button_test);
        Intent retest = next(result);
        assertEquals(WebActivity.class.getName(), retest.getComponent().getClassName());
        assertTrue(retest.getStringExtra("url").startsWith("https://"));
        assertTrue(retest.getStringExtra("url").endsWith("sessionId=" + sessionid));
        assertTrue(result.isFinishing());
    }

    @Test
    public void webBridgeSharesAndFinishes() {
        WebActivity web = start(WebActivity.class, new Intent().putExtra("url", "https://reg.live-app.example/h5/invite?sessionId=s"));
        // The reg interface is also the activity; share starts ShareActivity with the link, title
        // and description.
        WebActivity bridge = (WebActivity) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("reg");
        bridge.share("http://invite.example/r/1", "邀请好友得优惠券", "股市导师");
        Intent share = next(web);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("邀请好友得优惠券", share.getStringExtra("title"));
        assertEquals("股市导师", share.getStringExtra("desc"));
        assertEquals("http://invite.example/r/1", share.getStringExtra("url"));

        // commitSuccess closes the page.
        bridge.commitSuccess(1);
        assertTrue(web.isFinishing());
    }
}
