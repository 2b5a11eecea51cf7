/*
 * Collects a phone number and an SMS verification code for password recovery, then passes both to
 * InputPasswordActivity. VCodeModelImpl sends the code and reports through the VCodeListener
 * callbacks, which drive a 60-second resend countdown run by mTimeRunnable on mHandler. When the
 * screen is destroyed mid-countdown, the remaining seconds are saved through VCodeUtils and read
 * back in onCreate, so the countdown carries on when the screen is opened again.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.VCodeModelImpl;
import com.fenbenex.xinlandelive.model.listener.VCodeListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;
import com.fenbenex.xinlandelive.utils.VCodeUtils;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, VCodeListener {

    private EditText mEditMobile;
    private EditText mEditVCode;
    private TextView mTxtSendVCode;
    private Button mBtnNext;
    /**
     * Seconds left before another code may be sent; 60 means no countdown is running.
     */
    private int countDown = 60;
    private Handler mHandler = new Handler();

    private VCodeModelImpl<VCodeListener> model;

    /**
     * Ticks once per second. Each run decrements the count and shows it (59s, 58s, down to 0s),
     * and the run after 0s re-enables the send text and resets the count to 60 without reposting.
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if(countDown == 0) {
                mTxtSendVCode.setEnabled(true);
                mTxtSendVCode.setText(R.string.resend_vcode);
                countDown = 60;
            } else {
                mTxtSendVCode.setText(--countDown + "s");
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        // 状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);

        //标题
        getSupportActionBar().setTitle(R.string.find_password);

        // Next stays disabled until both fields hold non-blank text; the text watcher keeps it in
        // step.
        mBtnNext.setEnabled(false);

        model = new VCodeModelImpl<VCodeListener>(this, mTag);
        // A value other than 60 is a countdown left from an earlier screen, so the send text is
        // disabled and ticking resumes one second lower.
        countDown = VCodeUtils.init(this);
        if(countDown != 60) {
            onVCodeStart();
            mTxtSendVCode.setText(--countDown + "s");
            mHandler.postDelayed(mTimeRunnable, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The send text is disabled while a request or countdown is running, so only then is the
        // remaining time saved. Removing the callbacks stops the runnable from touching this
        // activity's views.
        if(mTxtSendVCode.isEnabled() == false) {
            VCodeUtils.save(this, countDown);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void bindViews() {
        mEditMobile = (EditText) findViewById(R.id.edittext_input_mobile);
        mEditVCode = (EditText) findViewById(R.id.edittext_input_vcode);
        mTxtSendVCode = (TextView) findViewById(R.id.text_send_vcode);
        mBtnNext = (Button) findViewById(R.id.button_next);

        mBtnNext.setOnClickListener(this);
        mTxtSendVCode.setOnClickListener(this);
        mEditMobile.addTextChangedListener(txtwatcher);
        mEditVCode.addTextChangedListener(txtwatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next: {
                // Each field is checked again here with its own toast, even though Next is enabled
                // only when both are non-blank.
                String mobile = mEditMobile.getText().toString().trim();
                if(TextUtils.isEmpty(mobile)) {
                    ToastUtils.showText(this, R.string.mobile_empty);
                    return;
                }
                String vcode = mEditVCode.getText().toString().trim();
                if(TextUtils.isEmpty(vcode)) {
                    ToastUtils.showText(this, R.string.vcode_empty);
                    return ;
                }
                Intent intent = new Intent(FindPasswordActivity.this, InputPasswordActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("vcode", vcode);
                startActivity(intent);
                break;
            }
            case R.id.text_send_vcode: {
                String mobile = mEditMobile.getText().toString().trim();
                if(TextUtils.isEmpty(mobile)) {
                    ToastUtils.showText(this, R.string.mobile_empty);
                    return;
                }
                // FORGETPASSWORD selects the recovery code type. Once onVCodeStart disables the
                // send text, it stays disabled until success starts the timer or an error
                // re-enables it.
                model.sendVCode(Flag.VCode.FORGETPASSWORD, mobile);
                break;
            }
        }
    }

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
                mBtnNext.setEnabled(true);
            } else {
                mBtnNext.setEnabled(false);
            }
        }
    };

    @Override
    public void onVCodeStart() {
        mTxtSendVCode.setEnabled(false);
    }

    @Override
    public void onVCodeSuccess() {
        // Shows 59s at once and lets mTimeRunnable take over one second later.
        mTxtSendVCode.setText(--countDown + "s");
        mHandler.postDelayed(mTimeRunnable, 1000);
    }

    @Override
    public void onVCodeError(Integer errorCode, String msg, VolleyError error) {
        // A failed send re-enables the text at once, without a countdown.
        mTxtSendVCode.setEnabled(true);
        ErrorUtils.onError(this, errorCode, msg, error);
    }

    private boolean isEnabled() {
        if (mEditMobile.getText().toString().trim().length() == 0
                || mEditVCode.getText().toString().trim().length() == 0) {
            return false;
        }
        return true;
    }
}
