/*
 * Callbacks for fetching payment info: a PayInfo on success, or a result code, message and Volley
 * error on failure.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.PayInfo;

public interface OnGetPayInfoListener extends IListener {

    void onGetPayInfoError(Integer ret, String m, VolleyError error);

    void onGetPayInfoSuccess(PayInfo payInfo);
}
