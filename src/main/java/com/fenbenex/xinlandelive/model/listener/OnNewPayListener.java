/*
 * Payment callbacks on top of OnGetAccountListener: start, then a PayBean on success, or a result
 * code, message and Volley error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.PayBean;

public interface OnNewPayListener extends OnGetAccountListener {
	void onPayStart();

	void onPayError(Integer ret, String m, VolleyError error);

	void onPaySuccess(PayBean payBean);
}
