/*
 * Lets the user enter a number of flowers to send as votes for the room passed in the
 * cast_room_num extra. Vote asks for confirmation, then VoteModelImpl submits the count and
 * reports through the OnVoteListener callbacks. Every exit goes through onBackPressed, which adds
 * a fade transition: tapping the cover, after success, or after an error.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.model.impl.VoteModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnVoteListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;

/**
 * 送花投票
 */
public class FlowerActivity extends BaseActivity implements View.OnClickListener, OnVoteListener {
    private View mCover;
    private Button mBtnVote;
    private EditText mEdit;

    private String castRoomNum;

    private VoteModelImpl model;
    private AlertDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNeedTitle(false);

        setContentView(R.layout.activity_flower);

        castRoomNum = getIntent().getStringExtra("cast_room_num");
        // Vote stays disabled until the input holds non-blank text; the watcher below keeps it in
        // step.
        mBtnVote.setEnabled(false);

        model = new VoteModelImpl(this, mTag);
    }

    @Override
    public void bindViews() {
        mCover = findViewById(R.id.frame_cover);
        mBtnVote = (Button) findViewById(R.id.button_vote);
        mEdit = (EditText) findViewById(R.id.edit_vote);

        mCover.setOnClickListener(this);
        mBtnVote.setOnClickListener(this);

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mBtnVote.setEnabled(isEnabled());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_cover: {
                // Tapping mCover closes the screen the same way Back does.
                onBackPressed();
                break;
            }
            case R.id.button_vote: {
                // The confirmation shows the entered count together with twice its value: 5
                // flowers give 5 and 10 in the vote_dialog2 text.
                int flowerCount = Integer.parseInt(mEdit.getText().toString());
                String msg = String.format(getResources().getString(R.string.vote_dialog2), flowerCount, flowerCount * 2);
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
                builder.setMessage(msg);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The raw input text, not the parsed number, is sent; it is read again
                        // when the user confirms.
                        model.vote(castRoomNum, mEdit.getText().toString());
                    }
                });
                builder.show();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every close plays the fade animation, because all exits route through here.
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    private boolean isEnabled() {
        if (mEdit.getText().toString().trim().length() == 0) {
            return false;
        }
        return true;
    }

    private void showVoteDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
        builder.setTitle(R.string.hint);
        builder.setMessage(msg + "\n\n");
        builder.setPositiveButton(R.string.already_know, null);
        // Closing the dialog in any way, not only with the button, closes the screen through this
        // dismiss listener.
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
    public void onVoteError(Integer errorCode, String msg, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }
        // Error code 60016 shows the server message in a dialog and closes the screen only after
        // that dialog is dismissed. Any other error is reported by ErrorUtils and closes the
        // screen at once. The null check avoids unboxing a null Integer.
        if (errorCode != null && errorCode == 60016) {
            showVoteDialog(msg);
        } else {
            ErrorUtils.onError(this, errorCode, msg, error);
            onBackPressed();
        }
    }
}
