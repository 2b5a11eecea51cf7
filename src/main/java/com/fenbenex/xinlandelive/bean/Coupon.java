/*
 * Read-only coupon record holding an id, a cost, a name, start and end dates, and two rule texts.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * A coupon of the user.
 */
public class Coupon {
    private int coupon_user_id;
    /**
     * The cost is boxed and may be null; unboxing it without a check throws NullPointerException.
     */
    private Integer coupon_cost;
    private String coupon_name;
    /**
     * Start and end dates are raw strings, never parsed or compared here.
     */
    private String coupon_sdate;
    private String coupon_edate;
    private String coupon_role_text;
    private String coupon_role_use_platform_txt;

    public int getCoupon_user_id() {
        return coupon_user_id;
    }

    public Integer getCoupon_cost() {
        return coupon_cost;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getCoupon_sdate() {
        return coupon_sdate;
    }

    public String getCoupon_edate() {
        return coupon_edate;
    }

    public String getCoupon_role_text() {
        return coupon_role_text;
    }

    public String getCoupon_role_use_platform_txt() {
        return coupon_role_use_platform_txt;
    }
}
