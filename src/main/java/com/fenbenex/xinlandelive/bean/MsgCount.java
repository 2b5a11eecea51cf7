/*
 * Three boxed counters, each null when missing, so a total must check every one for null before
 * unboxing.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * New message counts per category, as user/new_msg_count returns them.
 */
public class MsgCount {
    private Integer sys_msg_count;
    private Integer databank_msg_count;
    private Integer coupon_msg_count;

    public Integer getSys_msg_count() {
        return sys_msg_count;
    }

    public Integer getDatabank_msg_count() {
        return databank_msg_count;
    }

    public Integer getCoupon_msg_count() {
        return coupon_msg_count;
    }
}
