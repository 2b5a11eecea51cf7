/*
 * Tests for the live feed tab of the room screen, using the RoomAppTest helpers to open a room,
 * pick a tab and build rows. They check each kind of row and the paging of older opinions. Paging
 * sends the oldest id with opinion_id_operate "1", while the 30-second poll sends the newest id
 * with "0". They also check the empty hints with loading the last session, the announcement bar
 * whose closing is saved in preferences, and what each row tap opens.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.ArticleDetailActivity;
import com.fenbenex.xinlandelive.activity.KitBoxContentActivity;
import com.fenbenex.xinlandelive.activity.KitBoxDetailActivity;
import com.fenbenex.xinlandelive.activity.LoginRegisterActivity;
import com.fenbenex.xinlandelive.activity.MainActivity;
import com.fenbenex.xinlandelive.activity.PhotoPreviewActivity;
import com.fenbenex.xinlandelive.activity.RoomAppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's live feed (tab 0): paging, polling, empty hints, the announcement and row taps.
 */
public class LiveFeedTest extends RoomAppTest {

    @Test
    public void theFeedShowsEachKindOfRowNewestFirstAndPagesOlderOnes() {
        RecyclerView list = tab(open(room("1001")), 0);
        // The first load has ten rows and sends no opinion_id.
        assertEquals(10, list.getAdapter().getItemCount());
        assertNull(server.received("castroom/opinion_list").get("opinion_id"));

        assertEquals("新文章：龙头股的三个买点", text(row(list, 0), R.id.text_content));
        assertRow(list, 1, "打赏", "新股民打赏了该直播室50元");
        assertRow(list, 2, "系统", "王金牛直播室刚刚发布了一个新投资笔记年末波段特训笔记");
        assertEquals("重要提示：控制仓位，不追高。", text(row(list, 3), R.id.text_content));
        View present = row(list, 4);
        assertEquals("股友小明: 送给王金牛一个礼物", text(present, R.id.text_present));
        assertEquals("附言:老师辛苦了", text(present, R.id.text_present_content));
        // A present row shows its own text views and hides the common content view.
        assertEquals(View.GONE, present.findViewById(R.id.content).getVisibility());
        assertRow(list, 5, "鲜花", "股友小明赠送了该直播室12朵鲜花");
        assertRow(list, 6, "系统", "王金牛直播室刚刚对龙头指标宝箱添加新内容，请注意查看。");
        assertRow(list, 7, "系统", "王金牛直播室刚刚发布了一个新百宝箱龙头指标宝箱");
        // Here the raw text is needed so that its spans can be counted.
        Spanned link = (Spanned) content(row(list, 8));
        assertEquals("复盘要点见这里", link.toString().trim());
        assertEquals(1, link.getSpans(0, link.length(), URLSpan.class).length);
        assertEquals(View.VISIBLE, row(list, 9).findViewById(R.id.img).getVisibility());

        // Scrolled to the end, the older page follows.
        assertEquals(12, list.getAdapter().getItemCount());
        // The older page is asked for with the oldest loaded id, 103, and operate "1".
        assertEquals("103", server.received("castroom/opinion_list").get("opinion_id"));
        assertEquals("1", server.received("castroom/opinion_list").get("opinion_id_operate"));
        assertRow(list, 10, "公告", "今日直播安排：盘中实时解盘，午间答疑。");
        Spanned emoji = (Spanned) content(row(list, 11));
        assertEquals(1, emoji.getSpans(0, emoji.length(), ImageSpan.class).length);
        // A short page was the last one.
        assertEquals("103", server.received("castroom/opinion_list").get("opinion_id"));
    }

    /**
     * Returns the CharSequence itself, not a String, so that spans such as URLSpan and ImageSpan
     * can be checked.
     */
    private CharSequence content(View row) {
        return ((android.widget.TextView) row.findViewById(R.id.text_content)).getText();
    }

    /**
     * Checks a plain row's category label and content text, and that the content view is visible.
     */
    private void assertRow(RecyclerView list, int position, String category, String content) {
        View row = row(list, position);
        assertEquals(category, text(row, R.id.text_category));
        assertEquals(content, text(row, R.id.text_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_content).getVisibility());
    }

    @Test
    public void everyThirtySecondsNewerOpinionsArePutOnTop() {
        RecyclerView list = tab(open(room("1001")), 0);
        // A copy of the first opinion with id 113 and new text is added to the server, so only the
        // poll can bring it in.
        JsonObject newer = server.array("opinions").get(0).getAsJsonObject().deepCopy();
        newer.addProperty("msg_id", 113);
        newer.addProperty("content", "午盘小结");
        server.array("opinions").add(newer);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals("112", server.received("castroom/opinion_list").get("opinion_id"));
        // The poll asks after the newest id, 112, with operate "0"; the new opinion makes 10 + 1 =
        // 11 items and sits on top.
        assertEquals("0", server.received("castroom/opinion_list").get("opinion_id_operate"));
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("午盘小结", text(row(list, 0), R.id.text_content));
    }

    @Test
    public void anEmptyFeedSaysSoAndOffersTheLastSession() {
        MainActivity activity = open(room("1004"));
        // Room 1004 shows the plain no-live hint, and room 1003 shows the second hint with an
        // image.
        assertEquals(activity.getString(R.string.no_live_hint), text(page(activity, 0), R.id.empty_text));

        activity = open(room("1003"));
        View feed = page(activity, 0);
        RecyclerView list = feed.findViewById(R.id.recycler);
        assertEquals(activity.getString(R.string.no_live_hint2), text(feed, R.id.empty_text));
        assertEquals(View.VISIBLE, feed.findViewById(R.id.empty_img).getVisibility());

        pull((SwipeRefreshLayout) list.getParent());
        // Pulling in room 1003 loads the last session by current_id "21", which gives two items
        // and hides the empty frame.
        assertEquals("21", server.received("castroom/opinion_list").get("current_id"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, feed.findViewById(R.id.frame_empty).getVisibility());
    }


    @Test
    public void theAnnouncementShowsUntilItIsClosed() {
        MainActivity activity = open(room("1001"));
        // The feed tab is opened before the bar is read.
        tab(activity, 0);
        View bar = activity.findViewById(R.id.relative_announcement);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(text(bar, R.id.text_content).startsWith("平台公告"));

        activity.findViewById(R.id.img_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        // Closing the bar saves the announcement's create_time in the "announcement" preferences,
        // so the next open of the room keeps the bar hidden.
        assertEquals(1L, activity.getSharedPreferences("announcement", Context.MODE_PRIVATE).getLong("create_time", 0));
        activity = open(room("1001"));
        assertEquals(View.GONE, activity.findViewById(R.id.relative_announcement).getVisibility());

        // A new announcement shows again.
        server.array("announcements").get(0).getAsJsonObject().addProperty("announcement_id", "8");
        activity = open(room("1001"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_announcement).getVisibility());

        // With no current announcement the bar stays hidden.
        server.array("announcements").remove(0);
        activity = open(room("1001"));
        assertEquals(View.GONE, activity.findViewById(R.id.relative_announcement).getVisibility());
    }

    @Test
    public void tappingARowOpensWhatItTellsOf() {
        MainActivity activity = open(room("1001"));
        RecyclerView list = tab(activity, 0);

        row(list, 0).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1001", article.getStringExtra("cast_room_num"));
        assertEquals(1, article.getIntExtra("blog_id", 0));

        // Tapping the image, not the row, opens the photo preview with the picture's URL.
        row(list, 9).findViewById(R.id.img).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(server.url() + "/img/blog_pic.png", photo.getStringExtra("url"));

        // A kit box needs a login.
        row(list, 7).performClick();
        // The positive button of the login dialog leads to the login screen.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aKitBoxOrNoteRowOpensItsContentWhenPaidAndItsSalesPageOtherwise() {
        loginAs("13800000002");
        RecyclerView list = tab(open(room("1001")), 0);
        row(list, 7).performClick();
        settle();
        // This user has no paid order for the kit box, so the tap ends in this toast.
        assertEquals("您还没有订阅该宝箱", ShadowToast.getTextOfLatestToast());

        server.pay.markPaid(9001);
        loginAs("13800000001");
        MainActivity activity = open(room("1001"));
        list = tab(activity, 0);
        row(list, 7).performClick();
        settle();
        Intent content = shadowOf(activity).getNextStartedActivity();
        assertEquals(KitBoxContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(201L, content.getLongExtra("kit_box_id", 0));
        // The default of -1 makes this pass only if pk_type was really set to 0.
        assertEquals(0, content.getIntExtra("pk_type", -1));

        row(list, 2).performClick();
        settle();
        Intent sales = shadowOf(activity).getNextStartedActivity();
        assertEquals(KitBoxDetailActivity.class.getName(), sales.getComponent().getClassName());
        assertEquals(102L, sales.getLongExtra("kit_box_id", 0));
        // The note in row 2 is not paid, so its tap opens the sales page with is_pnote set.
        assertTrue(sales.getBooleanExtra("is_pnote", false));
    }
}
