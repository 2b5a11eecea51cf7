/*
 * Posts one request to user/mobile/modify_password with the mobile, the SMS code and the new
 * password. It passes the request's start, success and failure to onResetStart, onResetSuccess and
 * onResetError. It extends AbsModel directly rather than the code-sending model, and parses the
 * reply as BaseBean<Object> because nothing is read from its data.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.ResetPasswordModel;
import com.fenbenex.xinlandelive.model.listener.OnResetPasswordListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

/**
 * Sets a new password with the SMS code sent to the mobile (forgotten password).
 */
public class ResetPasswordModelImpl extends AbsModel<OnResetPasswordListener> implements ResetPasswordModel {

    public ResetPasswordModelImpl(OnResetPasswordListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void resetPassword(String mobile, String vCode, String password) {
        // The password is sent as given under the key new_password, followed by the IP and source
        // params.
        new SStarRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl("user/mobile/modify_password"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("mobile", mobile)
                .addParams("vcode", vCode)
                .addParams("new_password", password)
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        // Each callback checks for a listener first, so a missing one simply drops
                        // the event.
                        if (getListener() != null) {
                            getListener().onResetStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> bean) {
                        if (getListener() != null) {
                            // Success carries no data: the listener only learns that the reset
                            // went through.
                            getListener().onResetSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {
                        if (getListener() != null) {
                            // Code, message and Volley error are passed on unchanged for the
                            // listener to report.
                            getListener().onResetError(code, message, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
