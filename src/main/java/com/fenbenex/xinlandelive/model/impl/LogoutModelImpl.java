/*
 * Ends the current user session by sending a POST to the logout endpoint with the session
 * parameters, and reports the outcome to an OnLogoutListener. The reply payload is typed as Object
 * and never read, so success carries no data; failure passes on the code, message and Volley
 * error. The class extends CheckVersionModelImpl rather than AbsModel, but its request uses the
 * same mTag and getListener() members.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.model.LogoutModel;
import com.fenbenex.xinlandelive.model.listener.OnLogoutListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

public class LogoutModelImpl extends CheckVersionModelImpl<OnLogoutListener> implements LogoutModel {

    public LogoutModelImpl(OnLogoutListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void logout() {
        new SStarRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl("user/logout"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onLogoutStart();
                        }
                    }

                    // Only the arrival of a successful reply is signalled; bean is not read.
                    @Override
                    public void onSuccess(BaseBean<Object> bean) {
                        if (getListener() != null) {
                            getListener().onLogoutSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onLogoutError(code, message, error);
                        }
                    }

                    // onEnd forwards nothing, so onLogoutStart is followed only by success or
                    // error.
                    @Override
                    public void onEnd() {

                    }
                });
    }
}
