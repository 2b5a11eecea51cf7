/*
 * Makes three independent account requests: fetching the user's invite code, a real-name check and
 * a risk check. Each one builds a request from UrlHelper.getApiUrl with the inherited mTag and the
 * IP, source and session helpers, and adds no other parameters. It then executes the request and
 * forwards the envelope's typed data to a matching OnGetInviteCodeListener method. The two checks
 * share one error callback, onCheckError, so the callback alone does not say which check failed.
 * This class keeps no state between the calls.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.InviteCode;
import com.fenbenex.xinlandelive.bean.RealNameCheck;
import com.fenbenex.xinlandelive.bean.RiskCheck;
import com.fenbenex.xinlandelive.model.InviteCodeModel;
import com.fenbenex.xinlandelive.model.listener.OnGetInviteCodeListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

public class InviteCodeModelImpl extends AccountModelImpl<OnGetInviteCodeListener> implements InviteCodeModel {
    public InviteCodeModelImpl(OnGetInviteCodeListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void getInviteCode() {
        SStarRequestBuilder<InviteCode> builder = new SStarRequestBuilder<>();
        // The TypeToken names the same data type as the builder, InviteCode, wrapped in BaseBean;
        // that envelope is what onSuccess receives.
        builder.url(UrlHelper.getApiUrl("user/invitecode")).tag(mTag).type(new TypeToken<BaseBean<InviteCode>>() {
        }.getType()).addParamsIP().addParamsSource().addParamsSession().build().execute(new SStarRequestListener<InviteCode>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<InviteCode> baseBean) {
                // The envelope's data is handed over as is, through onGetInviteCode.
                if (getListener() != null) {
                    getListener().onGetInviteCode(baseBean.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String message, VolleyError error) {
            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void realNameCheck() {
        SStarRequestBuilder<RealNameCheck> builder = new SStarRequestBuilder<>();
        // Same request shape as getInviteCode, with RealNameCheck as the data type.
        builder.url(UrlHelper.getApiUrl("user/real_name/check")).tag(mTag).type(new TypeToken<BaseBean<RealNameCheck>>() {
        }.getType()).addParamsIP().addParamsSource().addParamsSession().build().execute(new SStarRequestListener<RealNameCheck>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseBean<RealNameCheck> baseBean) {
                if (getListener() != null) {
                    getListener().onRealNameCheck(baseBean.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String message, VolleyError error) {
                // Failure goes through onCheckError, the same callback riskCheck uses.
                if (getListener() != null) {
                    getListener().onCheckError(code, message, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void riskCheck() {
        SStarRequestBuilder<RiskCheck> builder = new SStarRequestBuilder<>();
        // Mirrors realNameCheck except for the endpoint and the RiskCheck data type.
        builder.url(UrlHelper.getApiUrl("user/fxcp/check")).tag(mTag).type(new TypeToken<BaseBean<RiskCheck>>() {
        }.getType()).addParamsIP().addParamsSource().addParamsSession().build().execute(new SStarRequestListener<RiskCheck>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseBean<RiskCheck> baseBean) {
                if (getListener() != null) {
                    getListener().onRiskCheck(baseBean.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String message, VolleyError error) {
                if (getListener() != null) {
                    getListener().onCheckError(code, message, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }
}
