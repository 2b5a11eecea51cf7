/*
 * Receives the user's coupon list on success, or the code, message and Volley error on failure.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.Coupon;
import java.util.List;

/**
 * The user's coupons.
 */
public interface OnGetMyCouponListener extends IListener {
    void onGetCouponListSuccess(List<Coupon> list);
    void onGetCouponListError(Integer ret, String m, VolleyError error);
}
