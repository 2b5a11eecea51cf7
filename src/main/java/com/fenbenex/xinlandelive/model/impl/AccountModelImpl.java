/*
 * Loads the user's account from the CRM account endpoint and passes the parsed UserAccount to the
 * listener. getAccount builds one request that carries the IP, source and session parameters and
 * the tag given at construction. It then routes the success, failure and end callbacks to the
 * matching listener methods. Because the listener is held weakly, each callback reads it again and
 * drops the result if the listener is gone.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.UserAccount;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.AccountModel;
import com.fenbenex.xinlandelive.model.listener.OnGetAccountListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

/**
 * 账户信息相关model的实现类
 */

public class AccountModelImpl<T extends OnGetAccountListener> extends AbsModel<T> implements AccountModel {

    /**
     * The tag is kept in mTag and attached to every account request this instance builds.
     */
    public AccountModelImpl(T listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void getAccount() {
        // Uses getCrmApiUrl rather than getApiUrl, and the TypeToken makes the response parse as a
        // BaseBean of UserAccount; bean.getData() is passed on without a check.
        new SStarRequestBuilder<UserAccount>()
                .url(UrlHelper.getCrmApiUrl("crm/account"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<UserAccount>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build().execute(new SStarRequestListener<UserAccount>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseBean<UserAccount> bean) {
                if (getListener() != null) {
                    getListener().onGetAccountSuccess(bean.getData());
                }
            }

            @Override
            public void onFailure(Integer errorCode, String msg, VolleyError volleyError) {
                if (getListener() != null) {
                    getListener().onGetAccountError(errorCode, msg, volleyError);
                }
            }

            // onEnd is the only end callback forwarded in this class, so the listener can close
            // progress UI whether the request succeeded or failed.
            @Override
            public void onEnd() {
                if (getListener() != null) {
                    getListener().onEnd();
                }
            }
        });
    }
}
