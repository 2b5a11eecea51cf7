/*
 * Changes the signed-in user's password by sending the old and new password in a POST request with
 * session parameters. Start, success or error is reported to an OnModifyPasswordListener. The
 * reply is parsed as BaseBean<Object> and its payload is never read, so success carries no data.
 * The listener is fetched again in each callback, so a null listener means the event is dropped.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.ModifyPasswordModel;
import com.fenbenex.xinlandelive.model.listener.OnModifyPasswordListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

public class ModifyPasswordModelImpl extends AbsModel<OnModifyPasswordListener> implements ModifyPasswordModel {

    public ModifyPasswordModelImpl(OnModifyPasswordListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void modifyPassword(String oldPassword, String newPassword) {
        new SStarRequestBuilder<>()
                .url(UrlHelper.getApiUrl("user/modify_password"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("old_password", oldPassword)
                .addParams("new_password", newPassword)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<Object>() {

                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onModifyPasswordStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> bean) {
                        if (getListener() != null) {
                            getListener().onModifyPasswordSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onModifyPasswordError(code, message, error);
                        }
                    }

                    // onEnd forwards nothing, so onModifyPasswordStart is followed only by success
                    // or error.
                    @Override
                    public void onEnd() {

                    }
                });
    }
}
