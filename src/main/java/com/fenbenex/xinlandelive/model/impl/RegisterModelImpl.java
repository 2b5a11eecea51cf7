/*
 * Sends one registration request to user/mobile_reg and passes its lifecycle to the listener:
 * start to onRegisterStart, success to onRegisterSuccess with the parsed UserInfo, failure to
 * onRegisterError. It extends VCodeModelImpl, so the same object can also send the code first.
 * Each callback checks getListener() for null first, so with no listener the result is dropped.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.UserInfo;
import com.fenbenex.xinlandelive.model.RegisterModel;
import com.fenbenex.xinlandelive.model.listener.OnRegisterListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

/**
 * Registers by mobile number, after sendVCode sent the code.
 */
public class RegisterModelImpl extends VCodeModelImpl<OnRegisterListener> implements RegisterModel {

    public RegisterModelImpl(OnRegisterListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * Takes the arguments in RegisterFragment's order, where the phone number is both the user
     * name and the mobile.
     */
    @Override
    public void register(String userName, String nickName, String password, String mobile, String vCode, String inviteCode) {
        // The TypeToken makes the builder parse the reply as BaseBean<UserInfo>; mTag tags the
        // request, and the IP and source params are added after the form fields.
        new SStarRequestBuilder<UserInfo>()
                .url(UrlHelper.getApiUrl("user/mobile_reg"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<UserInfo>>() {
                }.getType())
                .addParams("username", userName)
                .addParams("nickname", nickName)
                .addParams("password", password)
                .addParams("mobile", mobile)
                .addParams("vcode", vCode)
                .addParams("invite_code", inviteCode)
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<UserInfo>() {
                    @Override
                    public void onStart() {
                        // Skipped when no listener is set, the same guard as every callback below.
                        if (getListener() != null) {
                            getListener().onRegisterStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<UserInfo> bean) {
                        if (getListener() != null) {
                            // Only bean.getData(), the UserInfo, reaches the listener; the rest of
                            // the BaseBean is not passed on.
                            getListener().onRegisterSuccess(bean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {
                        if (getListener() != null) {
                            // The server code, message and Volley error pass through unchanged, so
                            // the listener decides how to report them.
                            getListener().onRegisterError(code, message, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
