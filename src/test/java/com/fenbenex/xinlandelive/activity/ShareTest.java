/*
 * Starts ShareActivity, WBShareActivity and PhotoPreviewActivity directly with the intents they
 * expect. It checks that each share button shows the expected install prompt, and that a tap on
 * the cover closes the sheet with a fade. Each Weibo error code gives its own toast and closes the
 * screen. The photo viewer closes with its exit animation once its image has loaded and is tapped.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.WBShareActivity;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share sheet, Weibo's answer to a share and the photo viewer.
 */
public class ShareTest extends AppTest {

    @Test
    public void sheetAsksToInstallMissingAppsAndTheCoverClosesIt() {
        Intent intent = new Intent(LiveApplication.getInstance(), ShareActivity.class)
                .putExtra("title", "王金牛").putExtra("desc", "金牛看盘").putExtra("url", "http://4g.example/hb/daoshi/")
                .putExtra("head_url", server.url() + "/img/head_host1.png");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Each pair holds a share button's id and the string the toast must show after that button
        // is tapped.
        int[][] buttons = {{R.id.linear_weixin_circle, R.string.install_weixin}, {R.id.linear_weixin_friend, R.string.install_weixin},
                {R.id.linear_weibo, R.string.install_sina_weibo}, {R.id.linear_qq, R.string.install_qq}};
        for (int[] button : buttons) {
            share.findViewById(button[0]).performClick();
            assertEquals(share.getString(button[1]), ShadowToast.getTextOfLatestToast());
        }
        // None of the share taps closes the sheet; only the cover does, below.
        assertFalse(share.isFinishing());

        share.findViewById(R.id.frame_cover).performClick();
        assertTrue(share.isFinishing());
        // The exit animation id recorded at finish shows that the sheet closes with a fade instead
        // of the default transition.
        assertEquals(R.anim.umeng_socialize_fade_out, shadowOf(share).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void weiboAnswerIsToldAndTheScreenCloses() {
        // The loop index is the Weibo error code itself, so codes 0, 1 and 2 map to the success,
        // cancel and deny messages.
        int[] messages = {R.string.errcode_success, R.string.errcode_cancel, R.string.errcode_deny};
        for (int code = 0; code < 3; code++) {
            // The intent carries the Weibo SDK action and ERR_CODE extra, as a reply from Weibo
            // would.
            Intent answer = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY")
                    .setClass(LiveApplication.getInstance(), WBShareActivity.class).putExtra(WeiboShareSDK.ERR_CODE, code);
            WBShareActivity weibo = Robolectric.buildActivity(WBShareActivity.class, answer).setup().get();
            assertEquals(weibo.getString(messages[code]), ShadowToast.getTextOfLatestToast());
            assertTrue(weibo.isFinishing());
        }
    }

    @Test
    public void photoShowsTheImageAndATapClosesIt() {
        Intent intent = new Intent(LiveApplication.getInstance(), PhotoPreviewActivity.class)
                .putExtra("url", server.url() + "/img/blog_pic.png");
        PhotoPreviewActivity photo = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        // The content view's first child holds the image as its own first child; the lookup
        // depends on that layout.
        ViewGroup preview = (ViewGroup) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) preview.getChildAt(0);
        // Picasso hands finished images on in timed batches, so the clock has to move.
        waitUntil(() -> {
            // Each round moves the main looper's clock by 100 ms before checking for the drawable
            // again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });

        long down = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a single tap.
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // One second on the main looper lets the delayed tap handling and the finish run before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(photo.isFinishing());
        assertEquals(R.anim.photo_out, shadowOf(photo).getPendingTransitionExitAnimationResourceId());
    }
}
