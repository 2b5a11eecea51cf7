/*
 * Asks the server for recharge payment info and passes the PayInfo to the OnGetPayInfoListener
 * held by AbsModel. The listener and tag are given to the constructor, and mTag is attached to the
 * single POST request, so pay() takes no tag. Success goes to onGetPayInfoSuccess and failure to
 * onGetPayInfoError; nothing happens on start or end.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.PayInfo;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.PayModel;
import com.fenbenex.xinlandelive.model.listener.OnGetPayInfoListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

public class PayModelImpl extends AbsModel<OnGetPayInfoListener> implements PayModel {
    public PayModelImpl(OnGetPayInfoListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * money is sent as the coin parameter exactly as given, with no parsing or range check here,
     * and payType is sent as chargetype. servicetype is always the fixed string "1".
     */
    @Override
    public void pay(String money, String payType) {
        new SStarRequestBuilder<PayInfo>()
                .url(UrlHelper.getApiUrl("coin/recharge_gateway_url"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<PayInfo>>(){}.getType())
                .addParams("coin", money)
                .addParams("chargetype", payType)
                .addParams("servicetype", "1")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<PayInfo>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<PayInfo> baseBean) {
                        // If getListener() returns null when the reply arrives, the result is
                        // dropped without notice.
                        if(getListener() != null){
                            getListener().onGetPayInfoSuccess(baseBean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError volleyError) {
                        if(getListener() != null){
                            getListener().onGetPayInfoError(code, msg, volleyError);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
