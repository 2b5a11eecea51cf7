/*
 * Changes the user's password through ModifyPasswordModelImpl. One shared watcher on the three
 * fields enables the complete button only while all three trimmed values are non-empty. Tapping it
 * checks that the trimmed new and confirm values match before sending the request. The model's
 * callbacks show and cancel a progress dialog; success shows a toast and closes the screen, and an
 * error leaves it open.
 */
package com.fenbenex.xinlandelive.activity;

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
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.model.impl.ModifyPasswordModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnModifyPasswordListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;

public class ModifyPasswordActivity extends BaseActivity implements OnModifyPasswordListener {

    private EditText mEditOrigin;
    private EditText mEditNew;
    private EditText mEditConfirm;
    private Button mBtnComplete;

    private ModifyPasswordModelImpl model;
    private AlertDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.modify_password);
        // Starts disabled because the watcher only runs on text changes.
        mBtnComplete.setEnabled(false);
        model = new ModifyPasswordModelImpl(this, mTag);
    }

    @Override
    public void bindViews() {
        mEditOrigin = (EditText) findViewById(R.id.edittext_input_origin_password);
        mEditNew = (EditText) findViewById(R.id.edittext_input_new_password);
        mEditConfirm = (EditText) findViewById(R.id.edittext_confirm_new_password);
        mBtnComplete = (Button) findViewById(R.id.button_complete);
        mEditOrigin.addTextChangedListener(txtwatcher);
        mEditNew.addTextChangedListener(txtwatcher);
        mEditConfirm.addTextChangedListener(txtwatcher);

        mBtnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPassword = mEditNew.getText().toString().trim();
                String confirmPassword = mEditConfirm.getText().toString().trim();
                // A mismatch only shows a toast and sends no request.
                if (!TextUtils.equals(newPassword, confirmPassword)) {
                    ToastUtils.showText(getApplicationContext(), R.string.password_different);
                    return;
                }
                String oldPassword = mEditOrigin.getText().toString().trim();
                // The confirm value is passed as the new password; it equals newPassword once the
                // check above passes.
                model.modifyPassword(oldPassword, confirmPassword);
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
            if (isEnabled()) {
                mBtnComplete.setEnabled(true);
            } else {
                mBtnComplete.setEnabled(false);
            }
        }

    };

    /**
     * Trims each field, so a field of only spaces keeps the button disabled.
     */
    private boolean isEnabled() {
        return mEditOrigin.getText().toString().trim().length() != 0
                && mEditNew.getText().toString().trim().length() != 0
                && mEditConfirm.getText().toString().trim().length() != 0;
    }

    @Override
    public void onModifyPasswordStart() {
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onModifyPasswordSuccess() {
        if (progress != null) {
            progress.cancel();
        }
        ToastUtils.showText(this, R.string.modify_password_success);
        finish();
    }

    @Override
    public void onModifyPasswordError(Integer code, String msg, VolleyError e) {
        if (progress != null) {
            progress.cancel();
        }
        // The screen stays open with the fields intact so the user can correct and retry.
        ErrorUtils.onError(this, code, msg, e);
    }
}
