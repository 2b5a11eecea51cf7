/*
 * Sends a mobile number, its verification code and the code type to the user/mobile/bind API as a
 * POST request, and reports the outcome to an OnBindMobileListener. Listener and tag handling come
 * from VCodeModelImpl; bind is the only operation this class adds. Each callback checks
 * getListener() for null first, so with no listener the request still runs but nothing is
 * reported.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.model.BindMobileModel;
import com.fenbenex.xinlandelive.model.listener.OnBindMobileListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

/**
 * 描述:绑定手机实现类
 */

public class BindMobileModelImpl extends VCodeModelImpl<OnBindMobileListener> implements BindMobileModel {


    /**
     * Passes the listener and request tag up to VCodeModelImpl; this class keeps no fields of its
     * own.
     */
    public BindMobileModelImpl(OnBindMobileListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void bind(String vType, String mobile, String vCode) {
        // The reply is parsed as BaseBean<Object> and its data is never read, because success
        // alone is the answer. The request's start, success and failure map one to one onto
        // onBindStart, onBindSuccess and onBindError, and the failure callback passes through the
        // server code, message and VolleyError unchanged.
        new SStarRequestBuilder<>()
                .url(UrlHelper.getApiUrl("user/mobile/bind"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("mobile", mobile)
                .addParams("vcode", vCode)
                .addParams("vtype", vType)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onBindStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> bean) {
                        if (getListener() != null) {
                            getListener().onBindSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer errorNum, String errorMsg, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onBindError(errorNum, errorMsg, error);
                        }
                    }

                    // Nothing happens when the request ends, so the listener gets no end notice
                    // separate from success or error.
                    @Override
                    public void onEnd() {

                    }
                });
    }
}
