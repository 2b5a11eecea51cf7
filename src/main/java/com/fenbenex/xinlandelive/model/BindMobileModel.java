/*
 * Adds binding a mobile number with a vCode to the inherited VCodeModel request.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 绑定手机相关 Model接口
 */

public interface BindMobileModel extends VCodeModel {

    void bind(String vType, String mobile, String vCode);

}
