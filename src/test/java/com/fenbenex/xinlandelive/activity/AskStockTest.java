/*
 * Drives the ask-stock flow against the test API server: the entry screen's ask tab (bottom tab 2)
 * with its hosts pager, AskStockActivity opened for one room, and AskStockCodeListActivity, which
 * searches the stock codes the app keeps in its local database. Each question the server accepts
 * lands in its "notes" array, where lastNote reads it back. Commits that fail a check must send no
 * ask_scrip request. Tests wait with waitUntil, because network answers and DBFlow's database
 * writes both finish off the main looper.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.database.livedatabase.AskStockCodeTable;
import com.fenbenex.xinlandelive.database.livedatabase.LiveDatabase;
import com.fenbenex.xinlandelive.model.impl.EntryModelImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Asking a host about a stock, from the ask-stock tab and from a room's ask screen, and finding
 * the stock's code.
 */
public class AskStockTest extends AppTest {

    @Test
    public void askFromTheTabWithAStockFoundBySearch() {
        loginAs("13800000001");
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        View tab = askTab(entry);
        TextView code = tab.findViewById(R.id.text_stock_code);
        EditText content = tab.findViewById(R.id.edit_content);
        // Opening the entry screen fetches the code list; the 18 rows are the data file's stocks,
        // and the search needs all of them written to the local table.
        waitForStockCodes(18);

        code.performClick();
        Intent search = shadowOf(entry).getNextStartedActivity();
        AskStockCodeListActivity list = Robolectric.buildActivity(AskStockCodeListActivity.class, search).setup().get();
        ((EditText) list.findViewById(R.id.edittext)).setText("gzmt");
        ListView rows = list.findViewById(R.id.list);
        // The query "gzmt" matched by pinyin initials, and the first row is picked.
        rows.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        // Robolectric doesn't pass results between activities by itself, so the list's result code
        // and intent are handed to the entry screen here, after which its code field shows 600519.
        shadowOf(entry).receiveResult(search, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("600519", code.getText().toString());

        content.setText("茅台回调到位了吗，还能买吗？");
        tab.findViewById(R.id.button_commit).performClick();
        // The question goes out asynchronously, so the test waits for the success toast.
        waitUntil(() -> entry.getString(R.string.ask_success).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject asked = lastNote();
        // With no host chosen, the hosts pager is on its first host, room 1001.
        assertEquals("1001", asked.get("cast_room_num").getAsString());
        assertEquals("600519", asked.get("ask_stockcode").getAsString());
        assertEquals("茅台回调到位了吗，还能买吗？", asked.get("ask_content").getAsString());
        // After a success both fields are reset, and the code field shows its prompt as its text.
        assertEquals("", content.getText().toString());
        assertEquals("请输入股票代码/股票名称", code.getText().toString());
    }

    @Test
    public void tabChecksLoginCodeQuestionLengthAndLiveRoomInThatOrder() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        View tab = askTab(entry);
        TextView code = tab.findViewById(R.id.text_stock_code);
        EditText content = tab.findViewById(R.id.edit_content);
        View commit = tab.findViewById(R.id.button_commit);

        // The checks run in this order: login, code, question, minimum length, maximum length,
        // live room. Each step below fixes one field so that the next check is reached.
        commit.performClick();
        // Logged out, the first commit shows the login dialog before any other check.
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(entry.getString(R.string.login_hint),
                ((TextView) login.findViewById(android.R.id.message)).getText().toString());
        login.dismiss();

        loginAs("13800000001");
        assertToastOnCommit(entry, commit, R.string.please_input_stock_code);
        code.setText("600519");
        assertToastOnCommit(entry, commit, R.string.please_input_question);
        // Length counts characters: 9 is too short, 101 too long, and 10 passes.
        content.setText("123456789");
        assertToastOnCommit(entry, commit, R.string.less_than_10);
        // new char[101] gives 101 NUL characters, each replaced by one Chinese character.
        content.setText(new String(new char[101]).replace('\0', '问'));
        assertToastOnCommit(entry, commit, R.string.more_than_100);
        content.setText("1234567890");
        ((ViewPager) tab.findViewById(R.id.viewpager)).setCurrentItem(2);
        // With the hosts pager on page 2, the commit fails the live-room check, the last one in
        // the chain.
        assertToastOnCommit(entry, commit, R.string.please_choose_live);
        // None of the rejected commits reached the server.
        assertNull(server.received("castroom/ask_scrip"));
    }

    @Test
    public void tabWithoutHostsAsksForALiveRoom() {
        // Replacing the server's host list with an empty array before the screen opens leaves the
        // tab with no host to choose.
        server.data.add("ask_stock_rooms", new JsonArray());
        loginAs("13800000001");
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        ((ViewGroup) entry.findViewById(R.id.main_bottom_tablayout)).getChildAt(2).performClick();
        settle();
        ViewPager pages = entry.findViewById(R.id.viewpager);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", which
        // is how the ask tab's fragment is found.
        View tab = entry.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pages.getId() + ":2").getView();
        ((TextView) tab.findViewById(R.id.text_stock_code)).setText("600519");
        ((EditText) tab.findViewById(R.id.edit_content)).setText("1234567890");
        assertToastOnCommit(entry, tab.findViewById(R.id.button_commit), R.string.please_choose_live);
        assertNull(server.received("castroom/ask_scrip"));
    }

    @Test
    public void askFromARoomsAskScreen() {
        loginAs("13800000001");
        // An empty head_url still opens the screen; only the name is checked.
        Intent intent = new Intent(LiveApplication.getInstance(), AskStockActivity.class)
                .putExtra("cast_room_num", "1004").putExtra("name", "赵趋势").putExtra("head_url", "");
        AskStockActivity activity = Robolectric.buildActivity(AskStockActivity.class, intent).setup().get();
        assertEquals("赵趋势", ((TextView) activity.findViewById(R.id.text_name)).getText().toString());

        activity.findViewById(R.id.text_stock_code).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(AskStockCodeListActivity.class.getName(), search.getComponent().getClassName());
        // Result code 1000 with a stock_code extra, the shape the search list returns, fills the
        // code field.
        shadowOf(activity).receiveResult(search, 1000, new Intent().putExtra("stock_code", "000001"));
        ((EditText) activity.findViewById(R.id.edit_content)).setText("平安银行的分红怎么样？");
        activity.findViewById(R.id.button_commit).performClick();

        // A successful ask shows the toast and finishes the screen.
        waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.ask_success), ShadowToast.getTextOfLatestToast());
        assertEquals("1004", lastNote().get("cast_room_num").getAsString());
        assertEquals("000001", lastNote().get("ask_stockcode").getAsString());
    }

    @Test
    public void codeSearchMatchesCodeNameOrPinyinInCodeOrderUpTo30() {
        // Forty extra stocks with codes 900039 down to 900000 (i = 0 gives 39 - 0, so "900039")
        // are added in falling order, so results must be sorted by code; all share the pinyin
        // "cs".
        for (int i = 0; i < 40; i++) {
            JsonObject stock = new JsonObject();
            stock.addProperty("stock_code", String.format("9%05d", 39 - i));
            stock.addProperty("stock_name", "测试" + i);
            stock.addProperty("stock_name_pinyin", "cs");
            server.array("stock_codes").add(stock);
        }
        // The 18 stocks from the data file plus these 40 make 58 rows.
        AskStockCodeListActivity list = startCodeSearch(58);
        EditText edit = list.findViewById(R.id.edittext);
        ListView rows = list.findViewById(R.id.list);
        View none = list.findViewById(R.id.text_empty);

        edit.setText("平安");
        // Two names contain the text, and they come in code order, 000001 before 601318.
        assertEquals(2, rows.getCount());
        assertEquals("000001", ((AskStockCodeTable) rows.getItemAtPosition(0)).getStock_code());
        assertEquals("601318", ((AskStockCodeTable) rows.getItemAtPosition(1)).getStock_code());
        edit.setText("pfyh");
        assertEquals("浦发银行", ((AskStockCodeTable) rows.getItemAtPosition(0)).getStock_name());
        edit.setText("9000");
        // All 40 added codes contain "9000", yet only 30 rows come back, starting at the lowest
        // code, 900000.
        assertEquals(30, rows.getCount());
        assertEquals("900000", ((AskStockCodeTable) rows.getItemAtPosition(0)).getStock_code());

        // No match shows the empty text; the clear button then empties the field and hides that
        // text again.
        edit.setText("xyz");
        assertEquals(0, rows.getCount());
        assertEquals(View.VISIBLE, none.getVisibility());
        list.findViewById(R.id.img_clear).performClick();
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, none.getVisibility());
    }

    /** Opens the ask-stock tab and waits for its hosts. */
    private View askTab(EntryActivity entry) {
        ((ViewGroup) entry.findViewById(R.id.main_bottom_tablayout)).getChildAt(2).performClick();
        ViewPager pages = entry.findViewById(R.id.viewpager);
        Fragment fragment = entry.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pages.getId() + ":2");
        ViewPager hosts = fragment.getView().findViewById(R.id.viewpager);
        // Waits until the hosts pager has its four hosts, which arrive from the network.
        waitUntil(() -> hosts.getAdapter() != null && hosts.getAdapter().getCount() == 4);
        return fragment.getView();
    }

    private AskStockCodeListActivity startCodeSearch(int codes) {
        // Fetches the code list the way the entry screen does, without opening any screen.
        new EntryModelImpl(null, this).getAskStockCodeList();
        waitForStockCodes(codes);
        return Robolectric.buildActivity(AskStockCodeListActivity.class).setup().get();
    }

    private void waitForStockCodes(int codes) {
        // DBFlow writes through its transaction queue's own looper, which Robolectric doesn't run
        // on its own, so each poll idles it before counting rows.
        Looper db = FlowManager.getDatabase(LiveDatabase.class).getTransactionQueue().getLooper();
        waitUntil(() -> {
            shadowOf(db).idle();
            // The count must match exactly, so the wait ends only when every row is written.
            return SQLite.select().from(AskStockCodeTable.class).where().queryList().size() == codes;
        });
    }

    private void assertToastOnCommit(EntryActivity entry, View commit, int text) {
        commit.performClick();
        assertEquals(entry.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private JsonObject lastNote() {
        // The server appends each question to "notes", so the newest one is the last element.
        return server.array("notes").get(server.array("notes").size() - 1).getAsJsonObject();
    }
}
