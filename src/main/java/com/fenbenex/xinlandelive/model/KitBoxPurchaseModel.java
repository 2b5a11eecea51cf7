/*
 * Extends the account request with a password check, buying a count of a kit box, and listing its
 * usable coupons.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 收录盒购买 Model接口
 */

public interface KitBoxPurchaseModel extends AccountModel {

    void checkPassword(String password);

    void buyDatabank(long kitBoxId, int count);

    void getEffectiveCouponList(long kitBoxId);
}
