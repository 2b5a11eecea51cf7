/*
 * Kit box purchase callbacks on top of OnGetAccountListener: check start and success, purchase
 * success, a coupon total, and a single onError for failures.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;

public interface OnPurchaseKitBoxListener extends OnGetAccountListener {
	
	void onCheckStart();

	void onCheckSuccess();

	void onError(Integer ret, String m, VolleyError error);

	void onPurchaseSuccess();

	void onGetCouponListSuccess(int total);

}
