/*
 * Submits a real name and an ID card number for certification and reports the RealNameCheck result
 * to the OnCommitRealNameListener held by AbsModel. The constructor's tag becomes mTag on the
 * single POST request. onSuccess forwards to onCommitSuccess and onFailure to onCommitError, and
 * both are skipped when getListener() returns null.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.RealNameCheck;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.RealNameCheckModel;
import com.fenbenex.xinlandelive.model.listener.OnCommitRealNameListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

public class RealNameCheckModelImpl extends AbsModel<OnCommitRealNameListener> implements RealNameCheckModel {

    public RealNameCheckModelImpl(OnCommitRealNameListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * Both values go out unchanged as real_name and id_card. Nothing is trimmed or validated here,
     * so checking empty or malformed input is left to the server.
     */
    @Override
    public void commitRealName(String realName, String cardNo) {
        new SStarRequestBuilder<RealNameCheck>()
                .url(UrlHelper.getApiUrl("user/real_name/certification"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<RealNameCheck>>(){}.getType())
                .addParams("real_name", realName)
                .addParams("id_card", cardNo)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<RealNameCheck>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<RealNameCheck> baseBean) {
                        if(getListener() != null){
                            getListener().onCommitSuccess(baseBean.getData());
                        }
                    }

                    // The failure code, message and VolleyError are passed on as received, so the
                    // listener decides how to present them.
                    @Override
                    public void onFailure(Integer code, String msg, VolleyError volleyError) {
                        if(getListener() != null){
                            getListener().onCommitError(code, msg, volleyError);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
