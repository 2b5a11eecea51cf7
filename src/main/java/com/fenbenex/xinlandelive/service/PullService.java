/*
 * Polls the server every minute for the user's new message count while the app reports a logged-in
 * user. A Runnable on the Handler runs at creation and reschedules itself each time, whether or
 * not it sent a request. onDestroy removes that Runnable and cancels requests under the service's
 * own tag. Each answer sums three counts, then stores and broadcasts the total. It notifies only
 * when the total rose above the last value and push is enabled.
 */
package com.fenbenex.xinlandelive.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.MyMsgActivity;
import com.fenbenex.xinlandelive.bean.LocalMsgCount;
import com.fenbenex.xinlandelive.bean.MsgCount;
import com.fenbenex.xinlandelive.model.impl.MsgCountModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetObjListener;
import com.fenbenex.xinlandelive.utils.RequestUtils;
import com.fenbenex.xinlandelive.utils.RxBus;

/**
 * Polls the user's new message count while logged in. Each answer sets the app-wide count and
 * posts it as LocalMsgCount; when the count grows and push is on, a notification opens the
 * message center (with sound only when sound is on).
 */
public class PullService extends Service implements OnGetObjListener<MsgCount> {
    /**
     * 60 * 1000 = 60000 ms, the delay before each next poll.
     */
    private static final long PULL_INTERVAL = 60 * 1000;
    /**
     * Two channels are needed because from Android O a channel's sound is fixed once it is
     * created, so silent notifications need a channel of their own.
     */
    private static final String CHANNEL_ID = "message";
    private static final String SILENT_CHANNEL_ID = "message_silent";
    private static final int NOTIFICATION_ID = 1;

    private Handler mHandler = new Handler();
    /**
     * This private tag groups the service's requests, so onDestroy can cancel exactly them.
     */
    private Object mTag = new Object();
    private MsgCountModelImpl mModel;
    /**
     * Total from the last answer. It starts at 0, so the first nonzero count notifies.
     */
    private int mNotifiedCount;

    private Runnable mPullTask = new Runnable() {
        @Override
        public void run() {
            if (LiveApplication.getInstance().isLogin()) {
                mModel.getUserNewMsgCount();
            }
            // Rescheduling sits outside the login check, so polling keeps running idle while
            // logged out and resumes after login without restarting the service.
            mHandler.postDelayed(this, PULL_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mModel = new MsgCountModelImpl(this, mTag);
        // post gives an immediate first poll. mModel must be built before this call, because the
        // task uses it.
        mHandler.post(mPullTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and the new
        // onCreate restarts polling.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mPullTask);
        // Without removeCallbacks, the task would keep rescheduling itself after the service is
        // gone.
        RequestUtils.getInstance().cancelAll(mTag);
    }

    @Override
    public void onGetObjSuccess(MsgCount msgCount) {
        // Null counts are taken as 0. For example, 2 system, null databank and 3 coupon messages
        // give a total of 5.
        int total = count(msgCount.getSys_msg_count()) + count(msgCount.getDatabank_msg_count())
                + count(msgCount.getCoupon_msg_count());
        LiveApplication app = LiveApplication.getInstance();
        app.setNewMsgCount(total);
        RxBus.getInstance().post(new LocalMsgCount(total));
        // Only a rise notifies. From 5 to 7 it notifies with 7, and from 7 to 4 it does not. A
        // later 6 does notify, since the mark is then 4.
        if (total > mNotifiedCount && app.isPush()) {
            notify(total, app.isSound());
        }
        // The total is stored even when no notification was shown, so a fall lowers the mark and a
        // later rise notifies again.
        mNotifiedCount = total;
    }

    /**
     * Failures are ignored, and the next scheduled poll simply tries again.
     */
    @Override
    public void onError(Integer ret, String m, VolleyError error) {
    }

    private static int count(Integer count) {
        return count == null ? 0 : count;
    }

    private void notify(int total, boolean sound) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = sound ? CHANNEL_ID : SILENT_CHANNEL_ID;
        // Channels exist only from Android O. Creating a channel whose id already exists keeps its
        // sound setting, so calling this on every notify is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.user_center_msg), NotificationManager.IMPORTANCE_DEFAULT);
            if (!sound) {
                channel.setSound(null, null);
            }
            manager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(this, MyMsgActivity.class);
        // FLAG_IMMUTABLE is added only from Android M, where it exists. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent across notifications.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.new_msg_notify, total))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Before Android O there is no channel, so the sound comes from this default instead.
        if (sound) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }
        // The fixed id replaces the previous notification instead of stacking a new one for each
        // rise.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
