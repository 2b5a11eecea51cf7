/*
 * Gift sending callbacks on top of OnGetAccountListener: start, then success, or a code, message
 * and Volley error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;

public interface OnSendGiftListener extends OnGetAccountListener {

    void onSendStart();

    void onSendError(Integer ret, String m, VolleyError error);

    void onSendSuccess();
}
