/*
 * Callbacks for sending input: start, then success with no data, or a code, message and Volley
 * error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;

public interface OnMainInputListener extends IListener {

    void onSendStart();

    void onSendError(Integer ret, String m, VolleyError error);

    void onSendSuccess();
}
