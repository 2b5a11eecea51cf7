/*
 * Walks the app's start path: the launcher activity from the manifest, the guide's pages, and the
 * splash screen chosen by ad_sdk. It also covers FullAdActivity's countdown and skip. The launch
 * helper builds whatever activity the launch intent names, so the first and later calls differ
 * only by the state the app stored. The main looper's clock is moved by hand to reach the timed
 * moves to EntryActivity. The helper shown finds the view a user could actually tap.
 */
package com.fenbenex.xinlandelive.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the launcher to home: the guide on a first start, then the splash screen the stored ad_sdk
 * picks, or the full-screen ad; their ads fail and each moves on to EntryActivity.
 */
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensHome() {
        // On a fresh app the launcher's first start opens the guide.
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // The guide has three pages, and the button that opens home sits on the last, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        settle();
        // shown skips views that are not shown, because pages the pager keeps off screen may hold
        // a view with the same id.
        shown(pager, R.id.button_experience).performClick();

        assertEquals(EntryActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartsOpenTheSplashOfTheStoredAdSdk() {
        launch();
        // After the first launch, the launcher activity starts the splash screen and finishes at
        // once.
        Activity second = launch();
        assertTrue(second.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // commit writes the preference before the next launch reads it; ad_sdk 0 chooses
        // BaiduSplashActivity.
        LiveApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("ad_sdk", 0).commit();
        Activity third = launch();
        assertEquals(BaiduSplashActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashAdFailsAndHomeOpensThreeSecondsLater() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 2800 ms nothing has started yet; after 400 ms more, at 3200 ms, home has opened, so
        // the delay falls between these two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals(EntryActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void baiduSplashAdFailsAndHomeOpensWithItsList() {
        // This is the same ad_sdk 0 that makes the launcher pick this splash screen in the test
        // above.
        LiveApplication.getInstance().setAdSdk(0);
        BaiduSplashActivity splash = Robolectric.buildActivity(BaiduSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The home list of ad_sdk 0 counts five answers (no feed ad) and drops the failed banner.
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, next).setup().get();
        // The count appears once the home list answers; the wait is on its visibility, not on its
        // text.
        TextView count = entry.findViewById(R.id.text_cast_room_count);
        waitUntil(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("当前有4个直播间正在直播", count.getText().toString());
    }

    @Test
    public void fullAdCountsDownToHomeAndItsSkipOpensHomeAtOnce() {
        FullAdActivity ad = Robolectric.buildActivity(FullAdActivity.class).setup().get();
        TextView text = ad.findViewById(R.id.text);
        // The countdown starts at 3 and drops by one each second.
        assertEquals("3 跳过", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2 跳过", text.getText().toString());
        // 1 s plus 2.5 s is 3.5 s in total, past the end of the 3-second count, so home has
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(EntryActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());

        FullAdActivity skipped = Robolectric.buildActivity(FullAdActivity.class).setup().get();
        // Tapping the countdown text opens home at once, without moving the clock.
        skipped.findViewById(R.id.text).performClick();
        assertEquals(EntryActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());
    }

    /** Starts the app as the launcher does. */
    private Activity launch() {
        Context app = LiveApplication.getInstance();
        // The launch intent names the manifest's launcher activity; Class.forName turns that name
        // into the class that buildActivity needs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A launcher class missing from the classpath fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** The shown view with this id under root. */
    static View shown(View root, int id) {
        // The search is depth-first and returns the first matching view that is shown, checking
        // each view before its children.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no shown view under root has the id.
        return null;
    }
}
