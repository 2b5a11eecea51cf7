/*
 * Lets the user choose a vote amount for a live room, either from three preset radio buttons (20,
 * 50, 100) or by typing one, and mirrors the choice into a price label. That label is the only
 * value read at send time, so the radio group and the text field must keep it current. Send asks
 * for confirmation, then opens PayActivity with the room number and the label's amount as an int.
 * The OnVoteListener callbacks show a progress dialog while a vote runs, then close the screen on
 * success or error; for code 60016 the screen closes only after a message dialog is dismissed.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.model.listener.OnVoteListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;

public class VoteActivity extends BaseActivity implements View.OnClickListener, OnVoteListener {
    private Button mBtnSend;
    private RadioButton mRB20;
    private RadioButton mRB50;
    private RadioButton mRB100;
    private EditText mEdit;
    private TextView mTxtPrice;
    /**
     * Room identifier from the launching intent, passed unchanged to PayActivity; null if the
     * extra is absent.
     */
    private String castRoomNum;
    private RadioGroup mRadioGroup;
    private View mCover;
    /**
     * Set by onVoteStart and cancelled by both result callbacks, which check for null in case no
     * start was reported.
     */
    private AlertDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_vote);

        castRoomNum = getIntent().getStringExtra("cast_room_num");
        // The views used here are only assigned in bindViews, so they must already be bound when
        // setContentView returns. Each preset writes its amount into the label; a cleared check
        // (id -1) matches no branch and leaves the label as it is.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_20) {
                    mTxtPrice.setText("20");
                } else if (checkedId == R.id.radio_50) {
                    mTxtPrice.setText("50");
                } else if (checkedId == R.id.radio_100) {
                    mTxtPrice.setText("100");
                }
            }
        });
        // Checking the 20 preset fires the listener above, so the label shows 20 before the user
        // touches anything.
        mRB20.setChecked(true);
    }

    @Override
    public void bindViews() {
        mCover = findViewById(R.id.frame_cover);
        mBtnSend = (Button) findViewById(R.id.button_send);
        mEdit = (EditText) findViewById(R.id.edit);
        mTxtPrice = (TextView) findViewById(R.id.text_price);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mRB20 = (RadioButton) findViewById(R.id.radio_20);
        mRB50 = (RadioButton) findViewById(R.id.radio_50);
        mRB100 = (RadioButton) findViewById(R.id.radio_100);
        mCover.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading zero is stripped and written back, and setText re-enters this watcher
                // with the shorter text; typing "05" becomes "5" and the label ends as 5, while a
                // lone "0" empties the field and falls back to the 20 preset.
                String value = s.toString();
                //以0开头，不让显示
                if (value.startsWith("0")) {
                    value = value.substring(1);
                    mEdit.setText(value);
                }
                // A typed amount overrides the presets by clearing the check and writing the text
                // to the label; an emptied field re-selects 20.
                if (value.length() > 0) {
                    mRadioGroup.clearCheck();
                    mTxtPrice.setText(value);
                } else {
                    mRB20.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cover closes the screen the same way as Back, including the fade transition.
            case R.id.frame_cover:
                onBackPressed();
                break;
            case R.id.button_send:
                // The amount is read from the label, not the field, so it is whichever of preset
                // or typed value was applied last. It is final because the dialog listener below
                // reads it later.
                final String price = mTxtPrice.getText().toString();

                String title = String.format(getResources().getString(R.string.vote_dialog), price);

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
                builder.setMessage(title);
                // A null listener means cancel only dismisses the dialog and keeps the screen
                // open.
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(VoteActivity.this, PayActivity.class);
                        intent.putExtra("pay_type", 1);
                        intent.putExtra("cast_room_num", castRoomNum);
                        // The amount goes as an int, together with pay_type 1 and the room number.
                        intent.putExtra("pay_price", Integer.parseInt(price));
                        startActivity(intent);
                        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                    }
                });
                builder.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Every path that leaves this screen (cover tap, success, error, dismissed message) goes
        // through here, so all of them get the fade transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    /**
     * Shows the text with a single acknowledge button. Any dismissal, whether by button, back key
     * or outside tap, closes the screen through onBackPressed.
     */
    private void showVoteDialog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
        builder.setTitle(R.string.hint);
        builder.setMessage(text + "\n\n");
        builder.setPositiveButton(R.string.already_know, null);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onBackPressed();
            }
        });
        builder.show();
    }

    @Override
    public void onVoteStart() {
        // The dialog is kept in progress so that the result callbacks can close it.
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onVoteSuccess() {
        if (progress != null) {
            progress.cancel();
        }
        ToastUtils.showText(this, R.string.vote_success);
        onBackPressed();
    }

    @Override
    public void onVoteError(Integer code, String error, VolleyError volleyError) {
        if (progress != null) {
            progress.cancel();
        }
        // The null check guards the unboxing in the comparison. Code 60016 is the only one shown
        // in a dialog that closes the screen on dismissal. Null or any other code goes to the
        // shared error handler, and the screen closes at once.
        if (code != null && code == 60016) {
            showVoteDialog(error);
        } else {
            ErrorUtils.onError(this, code, error, volleyError);
            onBackPressed();
        }
    }
}
