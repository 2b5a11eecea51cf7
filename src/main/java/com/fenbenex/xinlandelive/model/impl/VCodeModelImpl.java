/*
 * Requests an SMS verification code for a mobile number and reports start, success and failure to
 * a listener of any VCodeListener subtype. The type parameter lets subclasses keep their own wider
 * listener type while reusing sendVCode. The request is a tagged POST whose reply is parsed as
 * BaseBean<VCode>.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.VCode;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.VCodeModel;
import com.fenbenex.xinlandelive.model.listener.VCodeListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

/**
 * Sends an SMS code; the screens that also register or bind extend it.
 */
public class VCodeModelImpl<T extends VCodeListener> extends AbsModel<T> implements VCodeModel {

    public VCodeModelImpl(T listener, Object tag) {
        super(listener, tag);
    }

    /**
     * Every caller passes the code type first ("1" register or bind, "2" forgotten password).
     */
    @Override
    public void sendVCode(String vType, String mobile) {
        // vtype is sent beside mobile. The VCode payload of the reply is parsed but not passed on,
        // because onVCodeSuccess takes no argument.
        new SStarRequestBuilder<VCode>()
                .url(UrlHelper.getApiUrl("user/mobile/send_vcode"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<VCode>>() {
                }.getType())
                .addParams("mobile", mobile)
                .addParams("vtype", vType)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<VCode>() {
                    @Override
                    public void onStart() {
                        // onVCodeStart fires when the request begins, before any answer arrives.
                        // Every callback here is skipped when getListener() returns null.
                        if (getListener() != null) {
                            getListener().onVCodeStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<VCode> bean) {
                        if (getListener() != null) {
                            getListener().onVCodeSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onVCodeError(code, message, error);
                        }
                    }

                    // onEnd is empty, so no callback follows success or error.
                    @Override
                    public void onEnd() {

                    }
                });
    }
}
