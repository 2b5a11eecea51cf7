/*
 * Contract with one request that changes the password from an old value to a new one.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 修改密码 Model接口
 */

public interface ModifyPasswordModel {

    void modifyPassword(String oldPassword, String newPassword);
}
