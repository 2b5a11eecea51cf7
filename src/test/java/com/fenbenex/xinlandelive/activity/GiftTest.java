/*
 * Checks the ways to give in room 1001: GiftActivity's paged gift grid, RewardActivity's tiles,
 * VoteActivity's amount picker and FlowerActivity's flower purchase. Before each test the user
 * logs in and EntryModelImpl fetches the gift list into the local table. The wait idles DBFlow's
 * transaction looper explicitly until all 8 rows are saved. Paid choices are checked through the
 * PayActivity intent's extras, and coin spending through the parameters the server received and
 * the refusal it returns. Dialogs are read and clicked through the latest AlertDialog.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.database.livedatabase.GiftTable;
import com.fenbenex.xinlandelive.database.livedatabase.LiveDatabase;
import com.fenbenex.xinlandelive.model.impl.EntryModelImpl;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zalvania.emoji.DotGroup;

import org.junit.Before;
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
 * Giving from a room: gifts (paid in PayActivity), an article reward, a room reward and flowers.
 */
public class GiftTest extends AppTest {

    @Before
    public void syncGifts() {
        loginAs("13800000001");
        new EntryModelImpl(null, this).getGiftList();
        Looper db = FlowManager.getDatabase(LiveDatabase.class).getTransactionQueue().getLooper();
        waitUntil(() -> {
            shadowOf(db).idle();
            return SQLite.select().from(GiftTable.class).where().queryList().size() == 8;
        });
    }

    @Test
    public void giftIsConfirmedAndHandedToPay() {
        GiftActivity activity = startGifts();
        GridView first = grid(activity, 0);
        // With 8 gifts, the first page holds 6 and the second the other 2. That is why the pager
        // has two pages and the dot group two dots.
        assertEquals(6, first.getAdapter().getCount());

        // Position 3 is the fourth gift, which the asserts below show has id 4 and price 10.
        first.performItemClick(null, 3, 3);
        assertEquals("您向播主送出一个红包，将花费10元\n\n", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // pay_type 0 marks a gift payment, and the room reward below uses 1.
        assertEquals(0, pay.getIntExtra("pay_type", -1));
        assertEquals("1001", pay.getStringExtra("cast_room_num"));
        assertEquals(4, pay.getIntExtra("pay_id", -1));
        assertEquals(10, pay.getIntExtra("pay_price", -1));
    }

    @Test
    public void secondPageHoldsTheRestAndBlankCellsDoNothing() {
        GiftActivity activity = startGifts();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((DotGroup) activity.findViewById(R.id.dot)).getChildCount());
        pager.setCurrentItem(1);
        GridView second = grid(activity, 1);

        // The second grid has blank cells past its two gifts. Position 4 is blank and opens no
        // dialog, while position 1 holds the eighth gift.
        second.performItemClick(null, 4, 4);
        assertNull(ShadowDialog.getLatestDialog());
        second.performItemClick(null, 1, 1);
        assertEquals("您向播主送出一个火箭，将花费200元\n\n", dialogMessage());
    }

    @Test
    public void rewardSendsTheChosenGiftAndNoCoinsRefuse() {
        Intent intent = new Intent(LiveApplication.getInstance(), RewardActivity.class)
                .putExtra("cast_room_num", "1001").putExtra("name", "王金牛").putExtra("head_url", "");
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        LinearLayout tiles = activity.findViewById(R.id.container);
        Button send = activity.findViewById(R.id.button_support);
        View balance = activity.findViewById(R.id.linear_bottom);
        // Waits for all 8 tiles and for the balance bar to hide. Send stays disabled until a tile
        // is chosen.
        waitUntil(() -> tiles.getChildCount() == 8 && balance.getVisibility() == View.GONE);
        assertFalse(send.isEnabled());

        // Choosing a second tile clears the first, so only one mark is visible.
        tiles.getChildAt(2).performClick();
        tiles.getChildAt(4).performClick();
        assertEquals(View.GONE, mark(tiles, 2));
        assertEquals(View.VISIBLE, mark(tiles, 4));
        assertTrue(send.isEnabled());

        // Tile 4 sends gift_id 5. The server refuses for lack of coins, and the screen closes with
        // that toast.
        send.performClick();
        waitUntil(activity::isFinishing);
        assertEquals("5", server.received("crm/pay/gift").get("gift_id"));
        assertEquals("您的金币不足，请先充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roomRewardHandsTheChosenAmountToPay() {
        VoteActivity activity = startWithRoom(VoteActivity.class);
        TextView price = activity.findViewById(R.id.text_price);
        // The reward starts at 20, and the radio for 50 changes the shown price.
        assertEquals("20", price.getText().toString());
        activity.findViewById(R.id.radio_50).performClick();
        assertEquals("50", price.getText().toString());

        activity.findViewById(R.id.button_send).performClick();
        assertEquals("您将打赏播主50元，确定吗？", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("pay_type", -1));
        assertEquals("1001", pay.getStringExtra("cast_room_num"));
        assertEquals(50, pay.getIntExtra("pay_price", -1));
    }

    @Test
    public void typedRewardDropsALeadingZeroAndEmptyGoesBackTo20() {
        VoteActivity activity = startWithRoom(VoteActivity.class);
        EditText edit = activity.findViewById(R.id.edit);
        TextView price = activity.findViewById(R.id.text_price);

        // "088" loses its leading zero in the field itself. A typed amount clears the radio
        // choice, where -1 means none is checked.
        edit.setText("088");
        assertEquals("88", edit.getText().toString());
        assertEquals("88", price.getText().toString());
        assertEquals(-1, ((android.widget.RadioGroup) activity.findViewById(R.id.radio_group)).getCheckedRadioButtonId());

        // "0" leaves the field empty, and empty falls back to the 20 radio and price.
        edit.setText("0");
        assertEquals("", edit.getText().toString());
        assertEquals("20", price.getText().toString());
        assertEquals(R.id.radio_20, ((android.widget.RadioGroup) activity.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
    }

    @Test
    public void flowersWithoutCoinsShowTheServersMessageThenClose() {
        FlowerActivity activity = startWithRoom(FlowerActivity.class);
        Button vote = activity.findViewById(R.id.button_vote);
        EditText edit = activity.findViewById(R.id.edit_vote);
        // A blank entry keeps the button disabled, and "5" enables it.
        edit.setText(" ");
        assertFalse(vote.isEnabled());
        edit.setText("5");
        assertTrue(vote.isEnabled());

        vote.performClick();
        assertEquals("您将送出5朵鲜花，花费10个金币，确定吗？", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // This refusal comes as a dialog, not a toast, and the screen stays open until that
        // dialog's button is pressed.
        waitUntil(() -> dialogMessage().startsWith("您的金币不足"));
        assertEquals("5", server.received("coin/buy_vote").get("count"));
        assertEquals("1001", server.received("coin/buy_vote").get("cast_room_num"));
        assertFalse(activity.isFinishing());

        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flowersRefusedForAnExpiredSessionToastAndClose() {
        // Clearing the server's sessions voids the login from syncGifts, so the purchase is
        // refused with the login toast.
        server.sessions.clear();
        FlowerActivity activity = startWithRoom(FlowerActivity.class);
        ((EditText) activity.findViewById(R.id.edit_vote)).setText("1");
        activity.findViewById(R.id.button_vote).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        waitUntil(activity::isFinishing);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    private GiftActivity startGifts() {
        GiftActivity activity = startWithRoom(GiftActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Grids are read only once the pager has an adapter.
        waitUntil(() -> pager.getAdapter() != null);
        return activity;
    }

    private <T extends BaseActivity> T startWithRoom(Class<T> screen) {
        // Every giving screen here is started with the room number extra.
        Intent intent = new Intent(LiveApplication.getInstance(), screen).putExtra("cast_room_num", "1001");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static GridView grid(GiftActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". The idle
        // before this lets the page's fragment be attached.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + page)
                .getView().findViewById(R.id.gift_grid);
    }

    /** The selected mark of a reward tile. */
    private static int mark(LinearLayout tiles, int index) {
        // Each tile is a FrameLayout whose second child is the selected mark.
        return ((android.widget.FrameLayout) tiles.getChildAt(index)).getChildAt(1).getVisibility();
    }

    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // android.R.id.message is the AlertDialog's message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The idle runs what the click posted, such as starting PayActivity or sending the
        // request.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
