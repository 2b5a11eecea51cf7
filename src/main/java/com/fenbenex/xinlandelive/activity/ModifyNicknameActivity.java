/*
 * Lets the user edit the nickname and save it through ModifyUserInfoModelImpl. The complete button
 * is enabled only while the trimmed text is non-empty. Tapping it closes the screen without a
 * request if the trimmed text matches the original extra; otherwise it sends the new name. The
 * model's callbacks show and cancel a progress dialog. On success the name is written to the
 * in-memory user info and to the "user_info" preferences before the screen closes; on error the
 * screen stays open for another try.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.model.impl.ModifyUserInfoModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnModifyUserInfoListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;

/**
 * Edits the nickname, prefilled from the "nick_name" extra.
 */
public class ModifyNicknameActivity extends BaseActivity implements OnModifyUserInfoListener {
    private EditText mEditNickname;
    private Button mBtnComplete;

    /**
     * Original nickname from the extra, kept to detect an unchanged edit.
     */
    private String nickname;

    private ModifyUserInfoModelImpl model;
    private AlertDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.modify_nickname);
        nickname = getIntent().getStringExtra("nick_name");
        if (!TextUtils.isEmpty(nickname)) {
            mEditNickname.setText(nickname);
            mEditNickname.setSelection(nickname.length());
        }
        model = new ModifyUserInfoModelImpl(this, mTag);
    }

    @Override
    public void bindViews() {
        mEditNickname = (EditText) findViewById(R.id.edittext_modify_nickname);
        mBtnComplete = (Button) findViewById(R.id.button_complete);

        mEditNickname.addTextChangedListener(txtwatcher);
        mBtnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares trimmed text, so adding only surrounding spaces counts as unchanged and
                // sends nothing.
                if (TextUtils.equals(nickname, mEditNickname.getText().toString().trim())) {
                    finish();
                } else {
                    model.modifyNickName(mEditNickname.getText().toString().trim());
                }

            }
        });
    }

    private TextWatcher txtwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text disables the button, because isEnabled trims before checking
            // the length.
            if (isEnabled()) {
                mBtnComplete.setEnabled(true);
            } else {
                mBtnComplete.setEnabled(false);
            }
        }

    };

    private boolean isEnabled() {
        return mEditNickname.getText().toString().trim().length() != 0;
    }

    @Override
    public void onModifyStart() {
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onModifySuccess() {
        if (progress != null) {
            progress.cancel();
        }
        // Re-reads the field at success time, trimmed as it was when sent, and stores the same
        // value in memory and in preferences so both agree.
        String name = mEditNickname.getText().toString().trim();
        LiveApplication.getInstance().getUserInfo().setNick_name_db(name);
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("nick_name_db", name);
        // commit writes synchronously, so the preference is saved before the screen closes.
        editor.commit();
        ToastUtils.showText(this, R.string.modify_success);
        finish();
    }

    @Override
    public void onModifyError(Integer code, String msg, VolleyError e) {
        if (progress != null) {
            progress.cancel();
        }
        // The screen is not finished, so the user can edit and retry.
        ErrorUtils.onError(this, code, msg, e);
    }
}
