/*
 * Contract to list all coupons, or only the coupons effective for one kit box id.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 我的优惠券 Model接口
 */

public interface MyCouponModel {

    void getCouponList();

    void getEffectiveCouponList(long kitBoxId);

}
