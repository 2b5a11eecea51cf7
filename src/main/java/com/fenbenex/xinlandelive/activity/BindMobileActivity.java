/*
 * Binds a mobile number to the logged-in user's account using an SMS verification code. The send
 * link calls BindMobileModelImpl.sendVCode and, on success, starts a one-second countdown that
 * keeps the link disabled. VCodeUtils saves the remaining count on destroy and restores it in
 * onCreate, so the wait survives reopening the screen. The complete button is enabled only while
 * both fields are non-empty and calls bind. On success the user info is marked verified with a
 * masked phone number and the screen closes.
 */
package com.fenbenex.xinlandelive.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.model.impl.BindMobileModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnBindMobileListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;
import com.fenbenex.xinlandelive.utils.VCodeUtils;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener, OnBindMobileListener {

    private EditText mEditMobile;
    private EditText mEditVCode;
    private TextView mTxtSendVCode;
    private Button mBtnComplete;

    private BindMobileModelImpl model;

    private AlertDialog progress;

    /**
     * Seconds left before the code may be resent; 60 means no countdown is running.
     */
    private int countDown = 60;
    private Handler mHandler = new Handler();
    /**
     * Ticks once a second. Starting from 60, the link shows 59s, 58s and so on down to 0s; the
     * next tick re-enables it and resets the count to 60, about a minute in all.
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (countDown == 0) {
                mTxtSendVCode.setEnabled(true);
                mTxtSendVCode.setText(R.string.resend_vcode);
                countDown = 60;
            } else {
                mTxtSendVCode.setText(--countDown + "s");
                mHandler.postDelayed(mTimeRunnable, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);

        getSupportActionBar().setTitle(R.string.bind_mobile_number);

        // Stays disabled until the text watcher sees both fields filled.
        mBtnComplete.setEnabled(false);

        model = new BindMobileModelImpl(this, mTag);

        // Any value other than 60 is treated as a countdown still in progress, so the link is
        // disabled and ticking resumes from the restored value.
        countDown = VCodeUtils.init(BindMobileActivity.this);
        if (countDown != 60) {
            onVCodeStart();
            mTxtSendVCode.setText(--countDown + "s");
            mHandler.postDelayed(mTimeRunnable, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A disabled link means a countdown or a send request is in progress, so the current count
        // is saved for VCodeUtils.init to restore.
        if (!mTxtSendVCode.isEnabled()) {
            VCodeUtils.save(BindMobileActivity.this, countDown);
        }
        // Stops the ticking so the runnable does not touch views after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void bindViews() {
        mEditMobile = (EditText) findViewById(R.id.edittext_input_mobile);
        mEditVCode = (EditText) findViewById(R.id.edittext_input_vcode);
        mTxtSendVCode = (TextView) findViewById(R.id.text_send_vcode);
        mBtnComplete = (Button) findViewById(R.id.button_complete);

        mBtnComplete.setOnClickListener(this);
        mTxtSendVCode.setOnClickListener(this);

        mEditMobile.addTextChangedListener(txtwatcher);
        mEditVCode.addTextChangedListener(txtwatcher);
    }

    @Override
    public void onClick(View v) {
        // A null flag counts as not verified. type is 1 for unverified users and 3 for verified
        // ones.
        Boolean isVerified = LiveApplication.getInstance().getUserInfo().is_phone_verified();
        String type = "1";
        if (isVerified != null && isVerified) {
            type = "3";
        }

        switch (v.getId()) {
            case R.id.button_complete:
                String mobile = mEditMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showText(BindMobileActivity.this, R.string.mobile_empty);
                    return;
                }
                String vcode = mEditVCode.getText().toString().trim();
                if (TextUtils.isEmpty(vcode)) {
                    ToastUtils.showText(BindMobileActivity.this, R.string.vcode_empty);
                    return;
                }

                // Binding uses 2 where sending the code used 3; unverified users send 1 for both
                // calls.
                if ("3".equals(type)) {
                    type = "2";
                }

                model.bind(type, mobile, vcode);
                break;
            case R.id.text_send_vcode:
                String mobile1 = mEditMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile1)) {
                    ToastUtils.showText(BindMobileActivity.this, R.string.mobile_empty);
                    return;
                }

                model.sendVCode(type, mobile1);
                break;
        }
    }

    @Override
    public void onVCodeStart() {
        mTxtSendVCode.setEnabled(false);
    }

    @Override
    public void onVCodeSuccess() {
        // The first tick is shown here, and mTimeRunnable continues from it.
        mTxtSendVCode.setText(--countDown + "s");
        mHandler.postDelayed(mTimeRunnable, 1000);
    }

    @Override
    public void onVCodeError(Integer code, String message, VolleyError error) {
        // Re-enables the link so the user can retry; no countdown is started.
        mTxtSendVCode.setEnabled(true);

        ErrorUtils.onError(BindMobileActivity.this, code, message, error);
    }

    @Override
    public void onBindStart() {
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onBindSuccess() {
        if (progress != null) {
            progress.cancel();
        }

        PayActivity.ret = 1;

        String mobile = mEditMobile.getText().toString().trim();
        LiveApplication.getInstance().getUserInfo().setIs_phone_verified(true);
        // Keeps the first three and last four characters, so 12345678901 becomes 123****8901. The
        // number must have at least 11 characters, or substring throws.
        LiveApplication.getInstance().getUserInfo().setPhone(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));

        ToastUtils.showText(BindMobileActivity.this, R.string.bind_success);
        finish();
    }

    @Override
    public void onBindError(Integer code, String message, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }

        ErrorUtils.onError(BindMobileActivity.this, code, message, error);
    }

    /**
     * Both fields are trimmed, so input that is only whitespace does not count.
     */
    private boolean isEnabled() {
        String mobile = mEditMobile.getText().toString().trim();
        String vcode = mEditVCode.getText().toString().trim();
        return (mobile.length() != 0) && (vcode.length() != 0);
    }

    /**
     * Shared by both fields, so an edit in either one re-evaluates the button. As a field
     * initializer it already exists when bindViews attaches it.
     */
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
}
