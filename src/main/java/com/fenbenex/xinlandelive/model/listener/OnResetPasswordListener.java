/*
 * Password reset callbacks: start, then success with no data, or a code, message and Volley error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;

public interface OnResetPasswordListener extends IListener {

    void onResetStart();

    void onResetError(Integer ret, String m, VolleyError error);

    void onResetSuccess();
}
