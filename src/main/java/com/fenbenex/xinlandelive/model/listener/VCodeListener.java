/*
 * Start, success and error callbacks for the VCode step; an error carries a result code, message
 * and Volley error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;

public interface VCodeListener extends IListener {
    void onVCodeStart();

    void onVCodeError(Integer ret, String m, VolleyError error);

    void onVCodeSuccess();

}
