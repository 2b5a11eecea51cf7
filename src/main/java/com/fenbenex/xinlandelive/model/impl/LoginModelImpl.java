/*
 * Logs a user in by sending a username and password in a POST request, and reports the result to
 * an OnLoginListener. The request is built with SStarRequestBuilder and its reply is parsed as
 * BaseBean<UserInfo>. The callbacks forward the start, success with the user data, or failure with
 * code, message and Volley error to the listener.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.UserInfo;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.LoginModel;
import com.fenbenex.xinlandelive.model.listener.OnLoginListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.PhoneUtils;
import com.fenbenex.xinlandelive.utils.UrlHelper;

public class LoginModelImpl extends AbsModel<OnLoginListener> implements LoginModel {

    public LoginModelImpl(OnLoginListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void login(String username, String password) {
        new SStarRequestBuilder<UserInfo>()
                .url(UrlHelper.getApiUrl("user/login"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<UserInfo>>() {
                }.getType())
                .addParams("username", username)
                .addParams("password", password)
                .addParams("deviceid", PhoneUtils.getUniqueDeviceId())
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<UserInfo>() {


                    // onStart is the only progress hook forwarded and onEnd is empty, so a loading
                    // state opened in onLoginStart has to be closed in onLoginSuccess or
                    // onLoginError.
                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onLoginStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<UserInfo> bean) {
                        if (getListener() != null) {
                            getListener().onLoginSuccess(bean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onLoginError(code, message, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
