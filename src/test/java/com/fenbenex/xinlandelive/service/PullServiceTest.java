/*
 * Tests for PullService, which reads the logged-in user's unread message count. The count is
 * checked through LocalMsgCount events on RxBus, the application's stored count and the
 * NotificationManager. Every test subscribes to the bus before creating the service and
 * unsubscribes afterwards. Logged in, the count of 8 is posted and stored, and a notification
 * follows only while push is on. Logged out, no request is sent and nothing is posted.
 */
package com.fenbenex.xinlandelive.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.bean.LocalMsgCount;
import com.fenbenex.xinlandelive.utils.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PullServiceTest extends AppTest {
    /**
     * Collects every LocalMsgCount posted on the bus while a test runs.
     */
    private final List<LocalMsgCount> posted = new ArrayList<>();
    private Subscription subscription;
    private NotificationManager notifications;

    @Before
    public void listen() {
        // Subscribing in @Before, ahead of each test's service, means the first post is already
        // being listened for.
        subscription = RxBus.getInstance().toObservable(LocalMsgCount.class).subscribe(posted::add);
        notifications = (NotificationManager) LiveApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stopListening() {
        // RxBus.getInstance() is one shared bus, so without this a finished test's list would keep
        // receiving later tests' posts.
        subscription.unsubscribe();
    }

    @Test
    public void unreadMessagesSetTheCountAndNotifyWhenPushIsOn() {
        loginAs("13800000001");
        LiveApplication.getInstance().setSound(false);
        Robolectric.buildService(PullService.class).create();
        // The count arrives after create() returns, so the test waits for the first post before
        // asserting.
        waitUntil(() -> !posted.isEmpty());

        assertEquals(8, posted.get(0).getCount());
        assertEquals(8, LiveApplication.getInstance().getNewMsgCount());
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        // Tapping the notification opens MyMsgActivity.
        assertTrue(shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName().endsWith(".MyMsgActivity"));
        // With sound turned off, the notification's channel carries no sound.
        assertNull(notifications.getNotificationChannel(shown.get(0).getChannelId()).getSound());
    }

    @Test
    public void pushOffCountsWithoutNotifying() {
        loginAs("13800000001");
        LiveApplication.getInstance().setPush(false);
        Robolectric.buildService(PullService.class).create();
        waitUntil(() -> !posted.isEmpty());

        assertEquals(8, LiveApplication.getInstance().getNewMsgCount());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void loggedOutAsksNothing() {
        Robolectric.buildService(PullService.class).create();
        // There is nothing to wait for here, so settle() runs out pending work before the test
        // checks that no count request was sent and nothing was posted.
        settle();
        assertNull(server.received("user/new_msg_count"));
        assertTrue(posted.isEmpty());
    }
}
