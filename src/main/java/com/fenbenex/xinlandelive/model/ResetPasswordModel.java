/*
 * Contract with one request that sets a new password from a mobile number and a vCode.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 重置密码相关 Model接口
 */

public interface ResetPasswordModel {

    void resetPassword(String mobile, String vCode, String password);
}
