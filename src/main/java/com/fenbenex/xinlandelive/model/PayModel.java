/*
 * Contract with one pay request for a recharge id; unlike the other contracts, its tag is a
 * String.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 支付 Model接口
 */

public interface PayModel {

    void pay(String rechargeId, String tag);
}
