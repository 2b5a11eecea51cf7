package com.fenbenex.xinlandelive.bean;

/**
 * The coupon an invitation gives.
 */
public class InviteCode {
    private Integer coupon_cost;

    public Integer getCoupon_cost() {
        return coupon_cost;
    }
}
