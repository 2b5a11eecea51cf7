/*
 * Shows a text input screen for sending a message to a live room, with an emoji panel and optional
 * shortcuts to gift and vote screens. Intent extras decide whether the emoji panel opens at once,
 * which message type is sent, the room number, any prefilled text and which shortcuts are shown.
 * Emoji picked in the EmotionFragment come back through onEmotionClick, which either inserts the
 * emoji tag as an image span or deletes backward from the caret. The send button passes the text
 * to MainInputModelImpl, whose start, success and error callbacks show and cancel a progress
 * dialog. The gift, vote, cover, success and error paths all close the screen through
 * onBackPressed, which adds a fade animation.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.MainInputModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnMainInputListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;
import com.zalvania.emoji.EmotionFragment;
import com.zalvania.emoji.EmotionGridFragment;
import com.zalvania.emoji.Smile;

public class MainInputActivity extends BaseActivity implements View.OnClickListener, EmotionGridFragment.OnEmotionClickListener, OnMainInputListener {

    /**
     * Each of these views is assigned in bindViews, and onCreate uses them right after
     * setContentView, so bindViews must have run by that point.
     */
    private View mEmotion;
    private View mGift;

    private View mVote;
    private View mContainerRight;
    private View mCover;

    /**
     * Holds the emotion fragment; its visibility is the only record of whether the emoji panel is
     * open.
     */
    private View mContainer;

    private EditText mEdit;
    private Button mBtnSend;

    private EmotionFragment mEmotionFragment;

    /**
     * Message type passed to the model on send; defaults to NOTE when the extra is absent.
     */
    private int type;
    private String castRoomNum;
    private String name;

    private MainInputModelImpl model;
    private AlertDialog progress;

    //  是否显示礼物
    private boolean isGift;
    //  是否显示打赏
    private boolean isReward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_main_input);
        Intent intent = getIntent();
        boolean isEmotion = intent.getBooleanExtra("emotion", false);
        if (isEmotion) {
            // Deferred with post so the click runs once the view is laid out, opening the emoji
            // panel instead of the keyboard.
            mEmotion.post(new Runnable() {
                @Override
                public void run() {
                    mEmotion.performClick();
                }
            });
        } else {
            // Only the keyboard path needs resize mode, so the layout shrinks above the keyboard
            // and the input row stays visible.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        type = intent.getIntExtra("type", Flag.MainInputType.NOTE);
        castRoomNum = intent.getStringExtra("cast_room_num");
        name = intent.getStringExtra("name");

        if (!TextUtils.isEmpty(name)) {
            mEdit.setText(name);
            // Puts the caret after the prefilled text so typing continues it.
            mEdit.setSelection(name.length());
        }
        if (type == Flag.MainInputType.INTERACTION) {
            mEdit.setHint(R.string.live_input_hint2);
        }
        // The activity is the model's listener, so send progress comes back through onSendStart,
        // onSendSuccess and onSendError.
        model = new MainInputModelImpl(this, mTag);
        isGift = intent.getBooleanExtra("is_gift", false);
        isReward = intent.getBooleanExtra("is_reward", false);
        if (isGift) {
            mGift.setVisibility(View.VISIBLE);
        }
        if (isReward) {
            mVote.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindViews() {
        mEmotion = findViewById(R.id.img_emotion);
        mGift = findViewById(R.id.img_gift);
        mVote = findViewById(R.id.img_vote);

        mContainerRight = findViewById(R.id.container_right);
        mEdit = (EditText) findViewById(R.id.edittext);
        mBtnSend = (Button) findViewById(R.id.button_send);
        mCover = findViewById(R.id.frame_cover);
        mContainer = findViewById(R.id.container);

        mEmotion.setOnClickListener(this);
        mGift.setOnClickListener(this);
        mVote.setOnClickListener(this);
        mCover.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);

        // Swaps the right-hand icons for the send button whenever the text is non-empty, so send
        // can only be tapped with some text present.
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mContainerRight.setVisibility(View.GONE);
                    mBtnSend.setVisibility(View.VISIBLE);
                } else {
                    mContainerRight.setVisibility(View.VISIBLE);
                    mBtnSend.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_emotion:
                // Toggles the panel. The fragment is created and committed only on the first open
                // and is reused afterwards.
                if (mContainer.getVisibility() == View.GONE) {
                    mContainer.setVisibility(View.VISIBLE);
                    if (mEmotionFragment == null) {
                        mEmotionFragment = EmotionFragment.newInstance(0);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.container, mEmotionFragment);
                        transaction.commit();
                    }
                    // Focus stays on the edit text so emoji inserts and deletes act at its caret,
                    // while the keyboard is hidden so it does not cover the panel.
                    if (!mEdit.isFocused()) {
                        mEdit.requestFocus();
                    }
                    hideKeyboard();
                } else {
                    mContainer.setVisibility(View.GONE);
                }
                break;

            case R.id.img_gift:
                Intent intent = new Intent(this, GiftActivity.class);
                intent.putExtra("cast_room_num", castRoomNum);
                startActivity(intent);
                overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                // Closes this input screen after launching the gift screen, so back from the gift
                // screen does not return here.
                onBackPressed();
                break;

            case R.id.img_vote:
                Intent intent1 = new Intent(this, VoteActivity.class);
                intent1.putExtra("cast_room_num", castRoomNum);
                startActivity(intent1);
                overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                onBackPressed();
                break;

            case R.id.button_send:
                // Sends the text untrimmed. The watcher keeps this button hidden while the text is
                // empty.
                model.send(castRoomNum, mEdit.getText().toString(), type);
                break;
            case R.id.frame_cover:
                onBackPressed();
                break;
            case R.id.edittext:
                // Tapping the text field closes the emoji panel.
                mContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after finishing so the fade replaces the default exit animation.
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    private void showKeyboard() {
        InputMethodManager manager = (InputMethodManager) LiveApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(mEdit, 0);
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) LiveApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
    }

    /**
     * Inserts the span at the caret and moves the caret past it, e.g. caret 3 and a 4-character
     * tag leave the caret at 7.
     */
    public void displayBitmapOnText(SpannableString ss) {
        int index = mEdit.getSelectionStart();
        if (mEdit != null) {
            Editable et = mEdit.getText();
            et.insert(index, ss);
            mEdit.setText(et);
            mEdit.setSelection(index + ss.length());
        }
    }

    public void deleteEditTextSpan() {
        Editable editable = mEdit.getText();
        int start = mEdit.getSelectionStart();
        int end = mEdit.getSelectionEnd();
        // Swap so that start is never after end
        if (start > end) {
            start = start ^ end;
            end = start ^ end;
            start = start ^ end;
        }
        // Any image span that ends inside the range but starts before it pulls start back to its
        // own start, so a whole emoji tag is removed rather than one character of it; e.g. with
        // the caret at 7 and a returned span covering 3..7, start becomes 3 and 3..7 is deleted.
        ImageSpan[] spans = editable.getSpans(start, end, ImageSpan.class);
        if (spans != null && spans.length > 0) {
            for (int i = 0; i < spans.length; i++) {
                int st = editable.getSpanStart(spans[i]);
                int ed = editable.getSpanEnd(spans[i]);
                if (ed <= end && st < start) {
                    start = st;
                }
            }
        }
        // With no selection and no span widening, this deletes the one character before the caret.
        // At caret 0, start becomes -1 and nothing is deleted.
        if (start == end) {
            start--;
        }
        if (start >= 0) {
            editable.delete(start, end);
        }
        mEdit.invalidate();
    }

    @Override
    public void onEmotionClick(int index, Smile smile) {
        // The panel's "delete" key acts as backspace.
        if ("delete".equalsIgnoreCase(smile.getTag())) {
            deleteEditTextSpan();
        } else {
            // A 20sp square in pixels, rounded; e.g. scaledDensity 2 gives (int)(40 + 0.5) = 40.
            int size = (int) (20 * getResources().getDisplayMetrics().scaledDensity + 0.5f);
            Drawable drawable = getResources().getDrawable(smile.getResId());
            drawable.setBounds(0, 0, size, size);
            ImageSpan imageSpan = new ImageSpan(drawable);
            // The text keeps the tag characters while the span draws the image over them, so sent
            // text carries the tag.
            SpannableString ss = new SpannableString(smile.getTag());
            ss.setSpan(imageSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            displayBitmapOnText(ss);
        }
    }

    @Override
    public void onSendStart() {
        progress = AlertDialogUtils.showProgress(this, "发送中...", false);
    }

    @Override
    public void onSendSuccess() {
        if (progress != null) {
            progress.cancel();
        }
        ToastUtils.showText(this, R.string.send_success_hint);
        onBackPressed();
    }

    @Override
    public void onSendError(Integer code, String msg, VolleyError e) {
        if (progress != null) {
            progress.cancel();
        }
        ErrorUtils.onError(this, code, msg, e);
        // On failure the screen also closes after the error is reported, and the typed text is
        // lost.
        onBackPressed();
    }
}
