/*
 * Drives the login form. The button stays disabled until both trimmed fields hold text, and then
 * onClick sends them through LoginModelImpl, whose callbacks open and close a progress dialog.
 * model is created in onViewCreated, so neither onClick nor loginAfterRegister can run before the
 * view exists. On success the user is saved to preferences and to LiveApplication, and login is
 * marked true, all before LOGIN_SUCCESS is posted, so subscribers see the new state.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.FindPasswordActivity;
import com.fenbenex.xinlandelive.bean.UserInfo;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.LoginModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnLoginListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.RxBus;
import com.fenbenex.xinlandelive.utils.SharedPreferencesUtils;

/**
 * 登录页(LoginRegisterActivity 第1页)。登录成功后保存用户, 通知 "login_success" 并关闭页面
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, OnLoginListener {

    private EditText mEditAccount;
    private EditText mEditPassword;
    private Button mBtnLogin;

    private LoginModelImpl model;
    /**
     * Null until onLoginStart runs, hence the null checks before each cancel.
     */
    private AlertDialog progress;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEditAccount = (EditText) view.findViewById(R.id.edittext_account);
        mEditPassword = (EditText) view.findViewById(R.id.edittext_password);
        mBtnLogin = (Button) view.findViewById(R.id.button_login);

        mBtnLogin.setOnClickListener(this);
        view.findViewById(R.id.text_find_password).setOnClickListener(this);
        mEditAccount.addTextChangedListener(txtwatcher);
        mEditPassword.addTextChangedListener(txtwatcher);
        // Starts disabled because the watcher only reacts to later text changes.
        mBtnLogin.setEnabled(false);

        // Created last, after the views; the login calls below depend on it.
        model = new LoginModelImpl(this, mTag);
    }

    /**
     * 注册成功后用同一账号密码登录
     */
    public void loginAfterRegister(String account, String password) {
        // Setting the text fires the watcher and enables the button, so a failed automatic login
        // can be retried with one tap.
        mEditAccount.setText(account);
        mEditPassword.setText(password);
        // Sends the values as given, not trimmed as onClick does.
        model.login(account, password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login:
                // Both values are trimmed, so spaces at either end of a password are not sent.
                model.login(mEditAccount.getText().toString().trim(), mEditPassword.getText().toString().trim());
                break;
            case R.id.text_find_password:
                startActivity(new Intent(getActivity(), FindPasswordActivity.class));
                break;
        }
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
            // Enabled only when both trimmed fields are non-empty; for example, an account of
            // three spaces keeps the button disabled.
            mBtnLogin.setEnabled(mEditAccount.getText().toString().trim().length() != 0
                    && mEditPassword.getText().toString().trim().length() != 0);
        }
    };

    @Override
    public void onLoginStart() {
        // The dialog is kept so that either ending callback can cancel it.
        progress = AlertDialogUtils.showProgress(getActivity(), "登录中...", false);
    }

    @Override
    public void onLoginSuccess(UserInfo info) {
        if (progress != null) {
            progress.cancel();
        }
        SharedPreferencesUtils.setUserinfo(getActivity(), info);
        LiveApplication.getInstance().setUserInfo(info);
        LiveApplication.getInstance().setLogin(true);
        RxBus.getInstance().post(Flag.Event.LOGIN_SUCCESS);
        // Closes the host activity once the state is stored and the event posted.
        getActivity().finish();
    }

    @Override
    public void onLoginError(Integer code, String message, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }
        // Unlike success, the activity stays open, so the user can correct the input and try
        // again.
        ErrorUtils.onError(getActivity(), code, message, error);
    }
}
