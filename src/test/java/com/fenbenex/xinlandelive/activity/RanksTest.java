/*
 * Opens the ranking screens in Robolectric and checks which list each asks the test server for,
 * how many rows it shows and what a row tap starts. LiverRankActivity takes a category extra: a
 * value loads a recommendation list, and null loads the VIP rooms, which need a login.
 * RankActivity holds four tabs in a ViewPager. The helpers find each tab's fragment by its pager
 * tag and wait until that page's request is answered and its refresh spinner has stopped. The
 * tests then tap rows and read the started intent from the application's shadow.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.RankPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host ranking and VIP rooms screen, and the ranking tabs.
 */
public class RanksTest extends AppTest {

    @Test
    public void hotHostsListOpensARoom() {
        // Category 2 is passed on to cms/recommend and gives the hot-hosts title.
        LiverRankActivity rank = openLiverRank("2");
        RecyclerView rows = rank.findViewById(R.id.recycler);

        assertEquals("热门播主榜", ((CollapsingToolbarLayout) rank.findViewById(R.id.collapsing_toolbar_layout)).getTitle());
        assertEquals("2", server.received("cms/recommend").get("category"));
        assertEquals(3, rows.getAdapter().getItemCount());
        // The view holder exists only for a laid-out row, which openLiverRank ensures by idling
        // the looper after the load.
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("播主: 王金牛", ((TextView) first.findViewById(R.id.text_name)).getText().toString());
        assertEquals("人数: 1200", ((TextView) first.findViewById(R.id.text_people_count)).getText().toString());

        first.findViewById(R.id.content).performClick();
        Intent room = shadowOf(rank).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1001", room.getStringExtra("cast_room_num"));
        // Hot-host rows open the room as non-VIP; the default of true makes a missing extra fail.
        assertFalse(room.getBooleanExtra("is_vip", true));
    }

    @Test
    public void vipRoomsOpenAsVip() {
        loginAs("13800000001");
        // A null category loads the VIP rooms, two for this account.
        LiverRankActivity rank = openLiverRank(null);
        RecyclerView rows = rank.findViewById(R.id.recycler);

        assertEquals("VIP直播室", ((CollapsingToolbarLayout) rank.findViewById(R.id.collapsing_toolbar_layout)).getTitle());
        assertEquals(2, rows.getAdapter().getItemCount());
        // The second row opens room 1005 with is_vip set, the default of false making a missing
        // extra fail.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content).performClick();
        Intent room = shadowOf(rank).getNextStartedActivity();
        assertEquals("1005", room.getStringExtra("cast_room_num"));
        assertEquals(true, room.getBooleanExtra("is_vip", false));
    }

    @Test
    public void vipRoomsWithoutLoginShowTheLoadError() {
        // Without a login the VIP load fails and the load-error text shows in place of the list.
        LiverRankActivity rank = openLiverRank(null);
        TextView error = rank.findViewById(R.id.empty_text1);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(rank.getString(R.string.load_error), error.getText().toString());
    }

    @Test
    public void eachTabLoadsItsListAndOpensItsRowsTarget() {
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        TabLayout tabs = rank.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("人气榜", tabs.getTabAt(1).getText().toString());

        FragmentManager pages = rank.getSupportFragmentManager();
        // The first tab is current on start, so its list loads from cms/recommend without a tab
        // being selected.
        ListView hot = loaded(pages, 0, "cms/recommend");
        assertEquals(3, hot.getCount());

        tabs.getTabAt(1).select();
        // Selecting tab 1 loads the popularity rank with category 5.
        ListView popular = loaded(pages, 1, "rank");
        assertEquals("5", server.received("rank").get("category"));
        assertEquals(6, popular.getCount());
        assertEquals("1001", open(popular, 0).getStringExtra("cast_room_num"));

        tabs.getTabAt(3).select();
        // Tab 3 also loads from cms/recommend, with category 3.
        assertEquals(2, loaded(pages, 3, "cms/recommend").getCount());
        assertEquals("3", server.received("cms/recommend").get("category"));

        tabs.getTabAt(2).select();
        // Tab 2 holds its own pager of article lists, so its pages are looked up in that
        // fragment's child manager.
        FragmentManager articles = page(pages, 2).getChildFragmentManager();
        ListView reads = loaded(articles, 0, "rank");
        assertEquals(8, reads.getCount());
        // A row of the first article sub-page opens ArticleDetailActivity with the room and the
        // blog id.
        Intent article = open(reads, 0);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1002", article.getStringExtra("cast_room_num"));
        assertEquals(4, article.getIntExtra("blog_id", 0));

        ((TabLayout) page(pages, 2).getView().findViewById(R.id.tab)).getTabAt(1).select();
        // The second sub-page, category 8, lists authors, and its rows open the author's room in
        // MainActivity.
        ListView authors = loaded(articles, 1, "rank");
        assertEquals("8", server.received("rank").get("category"));
        Intent room = open(authors, 0);
        assertEquals(MainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1002", room.getStringExtra("cast_room_num"));
    }

    @Test
    public void aPagerOpenedOnALaterTabLoadsThatTab() {
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        // A pager laid out for the first time marks its current tab visible before making the
        // tab's view, and even before the tab has read its position.
        ViewPager pager = new ViewPager(rank);
        // The pager needs an id because its fragments are tagged with it.
        pager.setId(View.generateViewId());
        pager.setAdapter(new RankPagerAdapter(rank.getSupportFragmentManager()));
        // The current item is set before the pager is attached, so its first layout starts on tab
        // 1.
        pager.setCurrentItem(1);
        rank.setContentView(pager);
        settle();
        // Tab 1 must have loaded its six rows even though it was made current before its view
        // existed.
        View popular = rank.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1").getView();
        assertEquals(6, ((ListView) popular.findViewById(R.id.list)).getCount());
    }

    /**
     * Passes the category, null for VIP rooms, and returns once the refresh spinner has stopped
     * and the main looper has run, so the rows are bound.
     */
    private LiverRankActivity openLiverRank(String category) {
        Intent intent = new Intent(LiveApplication.getInstance(), LiverRankActivity.class).putExtra("category", category);
        LiverRankActivity rank = Robolectric.buildActivity(LiverRankActivity.class, intent).setup().get();
        SwipeRefreshLayout refresh = rank.findViewById(R.id.refresh);
        waitUntil(() -> !refresh.isRefreshing());
        shadowOf(Looper.getMainLooper()).idle();
        return rank;
    }

    /**
     * The tag form android:switcher:<pager id>:<position> is the one Android's
     * FragmentPagerAdapter gives its pages; here the pager id is the layout's viewpager id.
     */
    private static Fragment page(FragmentManager pages, int position) {
        return pages.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /** The list of a page, once it has asked the path and shows the answer. */
    private ListView loaded(FragmentManager pages, int position, String path) {
        View view = page(pages, position).getView();
        SwipeRefreshLayout refresh = view.findViewById(R.id.refresh);
        // The spinner may not be running yet when the request is still unsent, so the recorded
        // request is waited for as well.
        waitUntil(() -> server.received(path) != null && !refresh.isRefreshing());
        shadowOf(Looper.getMainLooper()).idle();
        return view.findViewById(R.id.list);
    }

    /** Taps a row and returns the screen it starts. */
    private Intent open(ListView rows, int position) {
        // The position also serves as the row id; getChildAt counts only the rows on screen, so
        // the position must be among them.
        rows.performItemClick(rows.getChildAt(position), position, position);
        return shadowOf(LiveApplication.getInstance()).getNextStartedActivity();
    }
}
