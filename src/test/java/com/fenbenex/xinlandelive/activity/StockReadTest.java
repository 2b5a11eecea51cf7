/*
 * Opens StockReadActivity against the test server and reads its list. It checks the first
 * article's fields, then adds a copied blog with more reads and pulls to refresh, so the list
 * grows and the new blog comes first. Finally it checks that a row click starts
 * ArticleDetailActivity with that article's room number and blog_id.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.CastRoom;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock reading list: articles by reads, refreshed by a pull, each opening its article.
 */
public class StockReadTest extends AppTest {

    @Test
    public void articlesByReadsRefreshAndOpen() {
        StockReadActivity activity = Robolectric.buildActivity(StockReadActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // The server data holds eight blogs, so the wait ends once all of them are listed.
        waitUntil(() -> list.getCount() == 8);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("白马股估值方法", ((TextView) first.findViewById(R.id.text_title)).getText().toString());
        assertEquals("李价值", ((TextView) first.findViewById(R.id.text_name)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.text_rank).getVisibility());

        // deepCopy keeps the original first blog unchanged while the copy gets a new id and a read
        // count of 999, higher than the others.
        JsonObject blog = server.array("blogs").get(0).getAsJsonObject().deepCopy();
        blog.addProperty("blog_id", 9);
        blog.addProperty("blog_count", 999);
        server.array("blogs").add(blog);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        pull(refresh);
        // After the pull the list holds nine articles, and the copy with the most reads is at
        // position 0.
        assertEquals(9, list.getCount());
        assertEquals(9, ((CastRoom) list.getItemAtPosition(0)).getBlog_id());

        // With the new blog at position 0, position 1 holds the article with blog_id 4 from room
        // 1002.
        list.performItemClick(null, 1, 1);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1002", article.getStringExtra("cast_room_num"));
        assertEquals(4, article.getIntExtra("blog_id", -1));
    }
}
