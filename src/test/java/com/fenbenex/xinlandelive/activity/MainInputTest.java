/*
 * Exercises the input panel that a room opens for posting. The input helper opens a room tab, taps
 * a view, and builds MainInputActivity from the intent the room started. The send helper types
 * text, checks that the send button swaps in, and clicks it. Outcomes are read from toasts, from
 * the panel finishing, from started intents, and through last from the server's chats and notes
 * arrays. Every test except the first logs in with loginAs before opening the panel.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.fenbenex.xinlandelive.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting from a room: chat, a question to the host, the emoji panel, and the gift and reward
 * icons.
 */
public class MainInputTest extends RoomAppTest {

    /** The input panel that a tap on a room's view opens. */
    private MainInputActivity input(MainActivity room, int page, int view) {
        page(room, page);
        room.findViewById(view).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        // Building the panel from the room's own intent carries the extras the room set, such as
        // the room number, just as a real launch would; settle then lets its startup work finish.
        MainInputActivity activity = Robolectric.buildActivity(MainInputActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private void send(MainInputActivity activity, String text) {
        View send = activity.findViewById(R.id.button_send);
        // The send button is hidden while the field is empty, and typing makes it visible while
        // hiding the right-hand container; send asserts this swap before clicking.
        assertEquals(View.GONE, send.getVisibility());
        ((EditText) activity.findViewById(R.id.edittext)).setText(text);
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.container_right).getVisibility());
        send.performClick();
        settle();
    }

    private JsonObject last(String key) {
        JsonArray list = server.array(key);
        // The newest entry is the last element the server appended to that array; an empty array
        // would throw here.
        return list.get(list.size() - 1).getAsJsonObject();
    }

    @Test
    public void aChatIsSentAndShowsInTheListAfterwards() {
        MainActivity room = open(room("1001"));
        page(room, 1);
        room.findViewById(R.id.text_ask).performClick();
        // While logged out, asking opens a dialog instead of the panel, and its positive button
        // leads to the login screen.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800000002");
        MainInputActivity activity = input(room, 1, R.id.text_ask);
        assertEquals(activity.getString(R.string.live_input_hint2), ((EditText) activity.findViewById(R.id.edittext)).getHint());
        send(activity, "大家好[强]");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The sender's nickname comes from the account used with loginAs, not from the text that
        // was sent.
        assertEquals("新股民", last("chats").get("sender_nick_name").getAsString());

        // Reopening the room and reading row 0 of tab 1 shows the chat stored as typed, with the
        // bracketed emoji tag kept as text.
        assertEquals("大家好[强]", text(row(tab(open(room("1001")), 1), 0), R.id.text_content));
    }

    @Test
    public void onTheLivePageOfAPnoteRoomTheHostIsAsked() {
        loginAs("13800000002");
        // On page 0 the same view asks the host: the hint changes, and the post lands in notes
        // with the user's name and the room number.
        MainInputActivity activity = input(open(room("1001")), 0, R.id.text_ask);
        assertEquals(activity.getString(R.string.live_input_hint), ((EditText) activity.findViewById(R.id.edittext)).getHint());
        send(activity, "600030还能拿吗？");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("600030还能拿吗？", last("notes").get("ask_content").getAsString());
        assertEquals("13800000002", last("notes").get("user_name").getAsString());
        assertEquals("1001", last("notes").get("cast_room_num").getAsString());
    }

    @Test
    public void aRefusedPostIsToldAndThePanelCloses() {
        loginAs("13800000002");
        MainInputActivity activity = input(open(room("1006")), 1, R.id.text_ask);
        // Clearing the server's sessions after the panel opens makes the post's session unknown;
        // the server's refusal is shown as a toast and the panel closes anyway.
        server.sessions.clear();
        send(activity, "hello");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEmojiPanelInsertsATagAndDeletesItAsOne() {
        loginAs("13800000002");
        MainInputActivity activity = input(open(room("1001")), 1, R.id.img_emotion);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        GridView grid = activity.findViewById(R.id.emotion_grid);
        EditText edit = activity.findViewById(R.id.edittext);

        // Item 0 inserts its tag text with one ImageSpan over it; the last grid item acts as
        // delete and removes the whole tag in one press, leaving an empty field.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("[爱你]", edit.getText().toString());
        Spanned text = edit.getText();
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);

        int delete = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(delete, null, grid), delete, delete);
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void theGiftAndRewardIconsOpenTheirScreens() {
        loginAs("13800000002");
        MainInputActivity activity = input(open(room("1001")), 1, R.id.text_ask);
        activity.findViewById(R.id.img_gift).performClick();
        Intent gift = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("1001", gift.getStringExtra("cast_room_num"));
        assertTrue(activity.isFinishing());

        // In room 1003 the gift icon is hidden, and the vote icon opens VoteActivity.
        activity = input(open(room("1003")), 1, R.id.text_ask);
        assertEquals(View.GONE, activity.findViewById(R.id.img_gift).getVisibility());
        activity.findViewById(R.id.img_vote).performClick();
        assertEquals(VoteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
