/*
 * Registration callbacks on top of VCodeListener: start, then the new UserInfo on success, or a
 * result code, message and Volley error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.UserInfo;

public interface OnRegisterListener extends VCodeListener {
    void onRegisterStart();

    void onRegisterError(Integer ret, String m, VolleyError error);

    void onRegisterSuccess(UserInfo info);
}
