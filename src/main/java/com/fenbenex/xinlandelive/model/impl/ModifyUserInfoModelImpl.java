/*
 * Updates the user's nickname by sending it in a POST request with session parameters, and reports
 * start, success or error to an OnModifyUserInfoListener. The request type is BaseBean<Object> and
 * the reply's data is ignored, so a caller that shows the new nickname must keep the value it
 * sent. Each callback reads getListener() and skips the call when it returns null.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.ModifyUserInfoModel;
import com.fenbenex.xinlandelive.model.listener.OnModifyUserInfoListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

public class ModifyUserInfoModelImpl extends AbsModel<OnModifyUserInfoListener> implements ModifyUserInfoModel {

    public ModifyUserInfoModelImpl(OnModifyUserInfoListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void modifyNickName(String nickname) {
        new SStarRequestBuilder<>()
                .url(UrlHelper.getApiUrl("user/info/modify"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("nickname", nickname)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onModifyStart();
                        }
                    }

                    // Success carries no payload, so the listener learns only that the request
                    // succeeded.
                    @Override
                    public void onSuccess(BaseBean<Object> bean) {
                        if (getListener() != null) {
                            getListener().onModifySuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onModifyError(code, message, error);
                        }
                    }

                    // No end event reaches the listener, so a started modify is closed only by
                    // success or error.
                    @Override
                    public void onEnd() {

                    }
                });
    }

}
