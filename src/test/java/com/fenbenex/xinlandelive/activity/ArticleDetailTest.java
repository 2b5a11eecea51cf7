/*
 * Each test logs in or stays logged out, opens ArticleDetailActivity through Robolectric with
 * either the room-and-blog extras or a VIEW link, and waits with settle until every request is
 * answered. It then checks the shown views, the parameters the test API server received and the
 * intents the screen started. The articles, rooms and users come from the server's data file,
 * which is reset before each test.
 */
package com.fenbenex.xinlandelive.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article: its page, like, text size, share, reward, the room's kit boxes, and its link.
 */
public class ArticleDetailTest extends RoomAppTest {

    /**
     * setup() runs create, start and resume, which sends the article's requests; settle then runs
     * the main looper until all of them are answered, so callers can check views right away.
     */
    private ArticleDetailActivity article(Intent intent) {
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * An intent with the two extras the screen reads to pick the room and the article.
     */
    private Intent article(String castRoomNum, int blogId) {
        return new Intent(LiveApplication.getInstance(), ArticleDetailActivity.class)
                .putExtra("cast_room_num", castRoomNum).putExtra("blog_id", blogId);
    }

    @Test
    public void anArticleShowsWithItsRoomAndTheRoomsKitBoxes() {
        String session = loginAs("13800000002").getSessionid();
        ArticleDetailActivity activity = article(article("1001", 1));

        assertEquals("龙头股的三个买点", text(activity, R.id.text_title));
        assertEquals("金牛看盘", text(activity, R.id.text_room_name));
        assertEquals("阅读128", text(activity, R.id.text_read_count));
        assertEquals("12", text(activity, R.id.text_good_count));
        // When logged in, the info request carries the user's session id as identify.
        assertEquals(session, server.received("castroom/blog/info").get("identify"));
        WebView web = activity.findViewById(R.id.web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("龙头股的三个买点：这是文章正文。"));

        LinearLayout boxes = activity.findViewById(R.id.linear_kit_box_container);
        assertEquals(View.VISIBLE, boxes.getVisibility());
        // The box checked here is the container's child at index 1.
        View box = boxes.getChildAt(1);
        assertEquals("龙头指标宝箱", text(box, R.id.text_name));
        assertEquals("服务时间: 2026-10-01至2036-12-31", text(box, R.id.text_time));
        assertEquals("128", text(box, R.id.text_price));
        box.findViewById(R.id.text_buy).performClick();
        settle();
        // User 13800000002 has no subscription to this box, so buying only answers with this
        // toast.
        assertEquals("您还没有订阅该宝箱", ShadowToast.getTextOfLatestToast());

        // "More" opens the room on its notes tab.
        activity.findViewById(R.id.text_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, ((ViewPager) open(more).findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void likingZoomingSharingAndRewarding() {
        loginAs("13800000001");
        ArticleDetailActivity activity = article(article("1001", 1));

        // Liking toggles: the first click takes the count from 12 to 13 and the second takes the
        // like back to 12, each after the server's answer.
        activity.findViewById(R.id.linear_set_good).performClick();
        settle();
        assertEquals("13", text(activity, R.id.text_good_count));
        activity.findViewById(R.id.linear_set_good).performClick();
        settle();
        assertEquals("12", text(activity, R.id.text_good_count));

        activity.findViewById(R.id.img_zoom).performClick();
        // Choosing small sets text zoom 100 on the web view and also stores 100 under "zoom" in
        // the "settings" preferences.
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_small).performClick();
        assertEquals(100, ((WebView) activity.findViewById(R.id.web)).getSettings().getTextZoom());
        assertEquals(100, activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("zoom", 0));

        activity.findViewById(R.id.img_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share link is built from room 1001 and blog 1.
        assertEquals("http://share.example/pub/blogshare/1001/blog/1", share.getStringExtra("url"));
        assertEquals("龙头股的三个买点", share.getStringExtra("desc"));
        assertEquals("王金牛", share.getStringExtra("title"));

        activity.findViewById(R.id.img_reward).performClick();
        Intent reward = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals("1001", reward.getStringExtra("cast_room_num"));
        assertEquals("王金牛", reward.getStringExtra("name"));
        // The host's head image path is resolved against the server's base URL.
        assertEquals(server.url() + "/img/head_host1.png", reward.getStringExtra("head_url"));
    }

    @Test
    public void loggedOutTheArticleWaitsForThePhonePermissionAndLikingNeedsALogin() {
        // Logged out and without READ_PHONE_STATE, the screen asks for the permission first and
        // sends no info request before it gets an answer.
        ArticleDetailActivity activity = article(article("1001", 2));
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(server.received("castroom/blog/info"));

        // A denied answer still loads the article, and its info request still carries a non-empty
        // identify.
        activity.onRequestPermissionsResult(160, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals("短线止损的纪律", text(activity, R.id.text_title));
        assertFalse(server.received("castroom/blog/info").get("identify").isEmpty());

        // Rewarding while logged out shows a dialog whose positive button opens login, and liking
        // sends no request at all.
        activity.findViewById(R.id.img_reward).performClick();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.linear_set_good).performClick();
        assertNull(server.received("castroom/blog/setgood"));
    }

    @Test
    public void aLinkOpensTheArticleAndAMissingOneLeadsHome() {
        // Granting the permission up front lets the linked article load without the permission
        // step.
        shadowOf(LiveApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://share.example/pub/blogshare?castroomnum=1002&blogid=4"));
        // The manifest's filter accepts the query form with castroomnum and blogid, but not the
        // path form used for share links.
        assertEquals(ArticleDetailActivity.class.getName(),
                LiveApplication.getInstance().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertNull(LiveApplication.getInstance().getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://share.example/pub/blogshare/1001/blog/1")), 0));
        ArticleDetailActivity activity = article(link);
        assertEquals("白马股估值方法", text(activity, R.id.text_title));
        activity.findViewById(R.id.button_enter).performClick();
        assertEquals("1002", shadowOf(activity).getNextStartedActivity().getStringExtra("cast_room_num"));

        // A non-numeric blogid and, below, a blog id the server doesn't have both end on the empty
        // frame.
        activity = article(new Intent(Intent.ACTION_VIEW, Uri.parse("http://share.example/pub/blogshare?castroomnum=1002&blogid=x")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_empty).getVisibility());
        activity = article(article("1001", 99));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_empty).getVisibility());
        // With no article the content root is hidden, and the home icon leads back to
        // EntryActivity.
        assertEquals(View.GONE, activity.findViewById(R.id.root).getVisibility());
        activity.findViewById(R.id.img_return_home).performClick();
        assertEquals(EntryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
