/*
 * Logout callbacks on top of OnCheckVersionListener: a start signal, then success, or a result
 * code, message and Volley error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;

public interface OnLogoutListener extends OnCheckVersionListener {

    void onLogoutStart();

    void onLogoutError(Integer ret, String m, VolleyError error);

    void onLogoutSuccess();
}
