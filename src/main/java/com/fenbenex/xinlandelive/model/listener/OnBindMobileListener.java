package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;

/**
 * Binding a mobile number, after its code was sent.
 */
public interface OnBindMobileListener extends VCodeListener {
    void onBindStart();
    void onBindSuccess();
    void onBindError(Integer ret, String m, VolleyError error);
}
