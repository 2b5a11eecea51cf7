/*
 * Contract with one paged, tagged request for recharge records, taking a page and a size.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 我的充值 Model接口
 */

public interface MyRechargeRecordModel {

    void getRechargeRecord(int page, int size, Object tag);
}
