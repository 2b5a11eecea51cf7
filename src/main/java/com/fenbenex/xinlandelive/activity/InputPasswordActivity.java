/*
 * Final step of password recovery: takes the new password twice and submits it with the phone
 * number and verification code passed in from the previous screen. A text watcher shared by both
 * fields keeps the complete button disabled until both hold non-blank text. Clicking checks that
 * the two entries match before calling the reset model. The model's start, success and error
 * callbacks show and close a progress dialog, and success sends the user to the login page.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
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
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.ResetPasswordModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnResetPasswordListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;

public class InputPasswordActivity extends BaseActivity implements
        OnResetPasswordListener {

    private EditText mEditInputNewPassword;
    private EditText mEditConfirmNewPassword;
    private Button mBtnComplete;

    private ResetPasswordModelImpl model;

    /**
     * Phone number and verification code from the launching intent, sent as-is with the new
     * password.
     */
    private String mobile;
    private String vcode;

    private AlertDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_password);

        StatusBarUtil.setColor(this, getResources().getColor(
                R.color.color_e54545), 0);

        getSupportActionBar().setTitle(R.string.find_password_input);

        mobile = getIntent().getStringExtra("mobile");
        vcode = getIntent().getStringExtra("vcode");
        // Starts disabled because both fields are empty; from here the text watcher controls it.
        mBtnComplete.setEnabled(false);

        model = new ResetPasswordModelImpl(this, mTag);
    }

    @Override
    public void bindViews() {
        mEditInputNewPassword = (EditText) findViewById(R.id.edittext_input_new_password);
        mEditConfirmNewPassword = (EditText) findViewById(R.id.edittext_confirm_new_password);
        mBtnComplete = (Button) findViewById(R.id.button_complete);

        mEditInputNewPassword.addTextChangedListener(txtwatcher);
        mEditConfirmNewPassword.addTextChangedListener(txtwatcher);
        mBtnComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String input = mEditInputNewPassword.getText().toString()
                        .trim();
                String confirm = mEditConfirmNewPassword.getText().toString()
                        .trim();
                // Trimmed values are compared, so surrounding spaces do not cause a mismatch.
                if (!TextUtils.equals(input, confirm)) {
                    ToastUtils.showText(getApplicationContext(),
                            R.string.password_different);
                    return;
                }

                // The confirmation value is sent; at this point it equals the first entry.
                model.resetPassword(mobile, vcode, confirm);
            }
        });
    }

    /**
     * One watcher serves both fields, so an edit in either one re-evaluates the button.
     */
    private TextWatcher txtwatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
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

    private boolean isEnabled() {
        // A field holding only whitespace counts as empty; for example, "  " in either field keeps
        // the button disabled.
        return (mEditInputNewPassword.getText().toString().trim().length() == 0 || mEditConfirmNewPassword
                .getText().toString().trim().length() == 0) ? false : true;
    }

    @Override
    public void onResetStart() {
        // Not cancelable by the user, so only the success or error callback closes it.
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onResetSuccess() {
        if (progress != null) {
            progress.cancel();
        }

        ToastUtils.showText(getApplicationContext(),
                R.string.modify_password_success);

        // Opens the login page, but this activity is not finished, so it remains on the back
        // stack.
        Intent intent = new Intent(this, LoginRegisterActivity.class);
        intent.putExtra("page", Flag.LoginRegisterPage.LOGIN);
        startActivity(intent);
    }

    @Override
    public void onResetError(Integer code, String message, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }

        // The error is only reported; the fields and the button state are left as they were, so
        // the user can retry.
        ErrorUtils.onError(this, code, message, error);
    }
}
