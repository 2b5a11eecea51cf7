/*
 * Checks the My tab by opening EntryActivity, moving its pager to page 3, and keeping the
 * MyFragment's view in my for the helpers to query. The entry activity is kept so that tap can
 * read the next intent it started. Tests cover the logged-out and logged-in layouts, the unread
 * dot driven by LocalMsgCount posts on RxBus, and where each row leads. One test builds its own
 * pager to cover a fetch on first layout.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.EntryPagerAdapter;
import com.fenbenex.xinlandelive.bean.LocalMsgCount;
import com.fenbenex.xinlandelive.fragment.MyFragment;
import com.fenbenex.xinlandelive.utils.RxBus;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The My tab, as EntryActivity shows it on its fourth page. */
public class MyTabTest extends ScreenTest {
    private EntryActivity entry;
    private View my;

    private void openMyTab() {
        entry = start(EntryActivity.class);
        ((ViewPager) entry.findViewById(R.id.viewpager)).setCurrentItem(3);
        settle();
        // MyFragment is found by type among the manager's fragments; if none is present, my stays
        // null.
        for (Fragment fragment : entry.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                my = fragment.getView();
            }
        }
    }

    /** Taps a row and returns the screen it opens, once it is opened (some ask the server first). */
    private Intent tap(int id) {
        my.findViewById(id).performClick();
        // A one-element array lets the polling lambda hand back the intent it found, since a
        // captured local must be effectively final.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = next(entry)) != null);
        return started[0];
    }

    private String opened(int id) {
        // Stripping ".activity." from the short class name leaves the bare class name that the
        // tests compare.
        return tap(id).getComponent().getShortClassName().replace(".activity.", "");
    }

    private String text(int id) {
        return ((TextView) my.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return my.findViewById(id).getVisibility();
    }

    @Test
    public void loggedOutOffersRegisterAndLogin() {
        openMyTab();
        assertEquals(View.VISIBLE, visibility(R.id.layout_unlogin));
        assertEquals(View.GONE, visibility(R.id.layout_login));
        // Register sends page 0 and login sends page 1; each read defaults to the other value, so
        // a missing extra fails the assert.
        assertEquals(0, tap(R.id.button_register).getIntExtra("page", 1));
        assertEquals(1, tap(R.id.button_login).getIntExtra("page", 0));
    }

    @Test
    public void loggedInShowsTheUserCouponAndUnreadDot() {
        loginAs("13800000001");
        openMyTab();
        // The coupon text appears only once the account reply has arrived.
        waitUntil(() -> "20元优惠券".equals(text(R.id.text_invite_code)));
        assertEquals(View.VISIBLE, visibility(R.id.layout_login));
        assertEquals("股友小明", text(R.id.text_username));

        // Each post is followed directly by its assert, with no wait: a count of 3 shows the dot
        // and 0 hides it.
        RxBus.getInstance().post(new LocalMsgCount(3));
        assertEquals(View.VISIBLE, visibility(R.id.red_dot_message));
        RxBus.getInstance().post(new LocalMsgCount(0));
        assertEquals(View.GONE, visibility(R.id.red_dot_message));
    }

    @Test
    public void aPagerOpenedOnTheTabFetchesTheAccount() {
        loginAs("13800000001");
        entry = start(EntryActivity.class);
        // A pager laid out for the first time marks its current tab visible before making the
        // tab's view.
        ViewPager pager = new ViewPager(entry);
        // The pager needs an id because the fragment tag used below embeds it.
        pager.setId(View.generateViewId());
        pager.setAdapter(new EntryPagerAdapter(entry.getSupportFragmentManager()));
        pager.setCurrentItem(3);
        entry.setContentView(pager);
        settle();
        // The fragment at position 3 is found by a tag of the form android:switcher:<pager
        // id>:<position>.
        my = entry.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":3").getView();
        waitUntil(() -> "20元优惠券".equals(text(R.id.text_invite_code)));
    }

    @Test
    public void rowsOpenTheirScreens() {
        String sessionid = loginAs("13800000001").getSessionid();
        openMyTab();
        assertEquals("UserDataActivity", opened(R.id.img_head));
        assertEquals("MyKitBoxActivity", opened(R.id.text_kit_box));
        assertEquals("MyPnoteActivity", opened(R.id.text_pnote));
        assertEquals("MyCoinActivity", opened(R.id.text_coin));
        assertEquals("MyNoteActivity", opened(R.id.text_note));
        assertEquals("MyMsgActivity", opened(R.id.linear_message));
        assertEquals("FavoriteActivity", opened(R.id.text_favorite));
        assertEquals("SettingsActivity", opened(R.id.text_settings));
        assertEquals("CustomerServiceActivity", opened(R.id.text_customer_service));
        // The invite row opens a web page whose url ends with the session id from this login.
        assertTrue(tap(R.id.linear_invite_gift).getStringExtra("url").endsWith("/h5/invite?sessionId=" + sessionid));
    }

    @Test
    public void realNameAndRiskRowsFollowTheServersAnswer() {
        loginAs("13800000001");
        openMyTab();
        assertEquals("RealNameCheckActivity", opened(R.id.text_real_name));
        assertTrue(tap(R.id.text_risk).getStringExtra("url").startsWith("https://h5.live-app.example/fxcp/?sessionId="));

        // The tab is not reopened after switching accounts; the rows now open with this account's
        // stored name, id card and risk result, so what they open follows the server's answer at
        // tap time.
        loginAs("13800000002");
        Intent success = tap(R.id.text_real_name);
        assertEquals("张新民", success.getStringExtra("name"));
        assertEquals("110101199001011234", success.getStringExtra("id_card"));
        assertEquals("稳健型", tap(R.id.text_risk).getStringExtra("result"));
    }
}
