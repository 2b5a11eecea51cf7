/*
 * Gives the account-screen tests short helpers. start runs an activity through its full lifecycle;
 * type, tap, text, next and toast then act on it and read back its views, the intents it started
 * and the latest toast. tap settles after the click, while type does not.
 */
package com.fenbenex.xinlandelive.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenbenex.xinlandelive.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Drives the accounts screens as a user: start, type, tap, read. */
public abstract class ScreenTest extends AppTest {

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass points the given intent at type, so an intent read with next() from one screen
        // can start the screen it named.
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type))
                .setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /**
     * Sets the text directly, with no key events; listeners that watch the text still run.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Removes the intent it returns, so each call gives the next start.
     */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
