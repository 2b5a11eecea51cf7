/*
 * Login callbacks: a start signal, then either the logged-in UserInfo or a result code, message
 * and Volley error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.UserInfo;

public interface OnLoginListener extends IListener {

    void onLoginStart();

    void onLoginError(Integer ret, String m, VolleyError error);

    void onLoginSuccess(UserInfo info);
}
