/*
 * Runs a registration form that takes phone, nickname, password twice, verification code, an
 * invite code and a terms checkbox. The register button is enabled only while isEnabled holds; the
 * text watcher and the checkbox listener both re-check it. Tapping send-code asks the model for a
 * code. Its callbacks disable the send button and start a 60-second countdown driven by mHandler
 * and mTimeRunnable. onDetach saves the remaining seconds through VCodeUtils, and onViewCreated
 * restores them so the countdown goes on. Registration callbacks show and close a progress dialog.
 * On success they hand phone and password to the host activity, which must implement
 * OnRegisterSuccessListener.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.LiveTermActivity;
import com.fenbenex.xinlandelive.bean.UserInfo;
import com.fenbenex.xinlandelive.model.impl.RegisterModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnRegisterListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;
import com.fenbenex.xinlandelive.utils.VCodeUtils;

public class RegisterFragment extends BaseFragment implements View.OnClickListener, OnRegisterListener {

    /**
     * 手机号码
     */
    private EditText mEditInputUsername;
    /**
     * 昵称
     */
    private EditText mEditNickName;
    /**
     * 输入密码
     */
    private EditText mEditInputPassword;
    /**
     * 确认密码
     */
    private EditText mEditConfirmPassword;
    /**
     * 发送验证码
     */
    private TextView mTxtSendCode;
    /**
     * 条款
     */
    private TextView mTxtTerm;
    /**
     * 输入验证码
     */
    private EditText mEditInputCode;
    /**
     * Passed to register but not part of isEnabled, so it may stay blank.
     */
    private EditText mEditInviteCode;

    /**
     * 复选框
     */
    private CheckBox mCheckBox;

    /**
     * 注册
     */
    private Button mBtnRegister;

    /**
     * The model reports back through this fragment's OnRegisterListener methods.
     */
    private RegisterModelImpl mRegModel;

    /**
     * The host activity, set in onAttach and cleared in onDetach.
     */
    private OnRegisterSuccessListener listener;

    private int countDown = 60;  // 倒计时秒数 默认60秒
    private AlertDialog progress;  // 加载进度条

    /**
     * The Handler binds to the looper of the thread that creates the fragment, so the countdown
     * runs on that thread and can update the send-code view.
     */
    private Handler mHandler = new Handler(); // 消息队列
    // 定时任务
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // A value of 60 means no countdown is running. Trace from onVCodeSuccess: "59s", then
            // one tick per second down to "0s", then one more tick re-enables the button and
            // resets to 60.
            if (countDown == 0) {   // 已结束
                mTxtSendCode.setEnabled(true);
                mTxtSendCode.setText(R.string.resend_vcode);
                countDown = 60;
            } else {
                // The counter is decremented before display, and the runnable reposts itself only
                // while it is non-zero.
                mTxtSendCode.setText(--countDown + "s");
                mHandler.postDelayed(mTimeRunnable, 1000);
            }
        }
    };

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEditInputUsername = (EditText) view.findViewById(R.id.edittext_input_username);
        mEditNickName = (EditText) view.findViewById(R.id.edittext_nickname);
        mEditInputPassword = (EditText) view.findViewById(R.id.edittext_input_password);
        mEditConfirmPassword = (EditText) view.findViewById(R.id.edittext_confirm_password);
        mEditInputCode = (EditText) view.findViewById(R.id.edittext_input_verify_code);
        mEditInviteCode = (EditText) view.findViewById(R.id.edittext_invite_code);
        mTxtSendCode = (TextView) view.findViewById(R.id.text_send_verify_code);
        mTxtTerm = (TextView) view.findViewById(R.id.text_term);
        mBtnRegister = (Button) view.findViewById(R.id.button_complete);
        mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);

        mTxtSendCode.setOnClickListener(this);
        mTxtTerm.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);

        mEditInputUsername.addTextChangedListener(txtwatcher);
        mEditNickName.addTextChangedListener(txtwatcher);
        mEditInputPassword.addTextChangedListener(txtwatcher);
        mEditConfirmPassword.addTextChangedListener(txtwatcher);
        mEditInputCode.addTextChangedListener(txtwatcher);

        mRegModel = new RegisterModelImpl(this, mTag);

        // The fields start empty, so the button starts disabled.
        mBtnRegister.setEnabled(false);

        // The checkbox is not a text field, so the text watcher never sees it; this listener
        // applies the same isEnabled rule when it is toggled.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isEnabled()) {
                    mBtnRegister.setEnabled(true);
                } else {
                    mBtnRegister.setEnabled(false);
                }
            }
        });

        // VCodeUtils returns the seconds saved at the last detach, or 60 when no countdown was
        // saved. For example, a saved 42 disables the button, shows "41s" and keeps ticking from
        // there.
        countDown = VCodeUtils.init(getActivity());
        if (countDown != 60) {  // 上次倒计时未结束
            onVCodeStart();
            mTxtSendCode.setText(--countDown + "s");
            mHandler.postDelayed(mTimeRunnable, 1000);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the callback; any other host fails here at attach time instead
        // of on a later successful registration.
        if (context instanceof OnRegisterSuccessListener) {
            listener = (OnRegisterSuccessListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnRegisterSuccessListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // A disabled send button means a code request or countdown is still under way, so the
        // remaining seconds are saved for onViewCreated to restore.
        if (!mTxtSendCode.isEnabled()) {
            VCodeUtils.save(getActivity(), countDown);
        }
        // Removing every pending callback stops the countdown runnable from touching views after
        // the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Each of the five watched text fields must be non-blank after trimming, and the terms box
     * must be checked.
     */
    private boolean isEnabled() {
        return mEditInputUsername.getText().toString().trim().length() != 0
                && mEditInputPassword.getText().toString().trim().length() != 0
                && mEditConfirmPassword.getText().toString().trim().length() != 0
                && mEditNickName.getText().toString().trim().length() != 0
                && mEditInputCode.getText().toString().trim().length() != 0
                && mCheckBox.isChecked();
    }

    private TextWatcher txtwatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit of the five watched fields.
            if (isEnabled()) {
                mBtnRegister.setEnabled(true);
            } else {
                mBtnRegister.setEnabled(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_complete:  // 完成
                String password = mEditInputPassword.getText().toString().trim();
                String passwordConfirm = mEditConfirmPassword.getText().toString().trim();
                String phone = mEditInputUsername.getText().toString().trim();
                String nickname = mEditNickName.getText().toString().trim();
                String vcode = mEditInputCode.getText().toString().trim();
                String userScId = mEditInviteCode.getText().toString().trim();

                // Checks run in order, and the first failure shows a toast and stops. Passwords
                // are compared after trimming, so "abc " and "abc" count as equal.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showText(getActivity(), R.string.input_mobile);
                    return;
                }
                if (!TextUtils.equals(password, passwordConfirm)) {
                    ToastUtils.showText(getActivity(), R.string.password_different);
                    return;
                }

                if (TextUtils.isEmpty(vcode)) {
                    ToastUtils.showText(getActivity(), R.string.vcode_empty);
                    return;
                }
                // The confirmed password is sent; after the check above it equals the first entry.
                mRegModel.register(phone, nickname, passwordConfirm, phone, vcode, userScId);
                break;
            case R.id.text_send_verify_code:  // 发送验证码
                String username = mEditInputUsername.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showText(getActivity(), R.string.mobile_empty);
                    return;
                }
                // The literal "1" is passed to the model as is, together with the trimmed phone
                // number.
                mRegModel.sendVCode("1", username);
                break;
            case R.id.text_term: // 条款
                Intent intent = new Intent(getActivity(), LiveTermActivity.class);
                intent.putExtra("url", "http://reg.example/Content/html/agreenment.html");
                startActivity(intent);
                break;
        }
    }

    /** ***************************发送验证码*************************************/

    @Override
    public void onVCodeStart() {
        // The send button stays disabled while the request is in flight, so repeated taps send
        // nothing more; onVCodeError enables it again.
        mTxtSendCode.setEnabled(false);
    }

    @Override
    public void onVCodeSuccess() {
        // Starts the countdown: 60 becomes "59s", then mTimeRunnable takes over.
        mTxtSendCode.setText(--countDown + "s");
        mHandler.postDelayed(mTimeRunnable, 1000);
    }

    @Override
    public void onVCodeError(Integer code, String message, VolleyError error) {
        mTxtSendCode.setEnabled(true);
        ErrorUtils.onError(getActivity(), code, message, error);
    }

    /** ******************************注册********************************/
    @Override
    public void onRegisterStart() {
        // The dialog is kept in a field so the success and error callbacks can close it.
        progress = AlertDialogUtils.showProgress(getActivity(), "注册中...", false);
    }

    @Override
    public void onRegisterSuccess(UserInfo info) {
        if (progress != null) {
            progress.cancel();
        }
        ToastUtils.showText(getActivity(), R.string.reg_success);

        // The credentials are read back from the form, not from the returned UserInfo, and passed
        // to the host activity.
        String username = mEditInputUsername.getText().toString().trim();
        String password = mEditConfirmPassword.getText().toString().trim();
        listener.onRegisterSuccess(username, password);
    }

    @Override
    public void onRegisterError(Integer code, String message, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }
        ErrorUtils.onError(getActivity(), code, message, error);
    }

    /**
     * Implemented by the host activity, which receives the phone and password after registration
     * succeeds.
     */
    public interface OnRegisterSuccessListener {
        void onRegisterSuccess(String phone, String password);
    }

}
