/*
 * Password change callbacks: start, then success with no data, or a result code, message and
 * Volley error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;

public interface OnModifyPasswordListener extends IListener {

    void onModifyPasswordStart();

    void onModifyPasswordError(Integer ret, String m, VolleyError error);

    void onModifyPasswordSuccess();
}
