/*
 * User info change callbacks: start, then success with no data, or a code, message and Volley
 * error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;

public interface OnModifyUserInfoListener extends IListener {

    void onModifyStart();

    void onModifyError(Integer ret, String m, VolleyError error);

    void onModifySuccess();
}
