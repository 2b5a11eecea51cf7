/*
 * Contract with one paged, tagged request for orders, taking a page and a size.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 我的收益 Model接口
 */

public interface MyOrderModel {

    void getOrder(int page, int size, Object tag);
}
