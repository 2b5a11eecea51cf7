/*
 * Adds a no-argument logout to the inherited version check request.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 退出登录相关 Model接口
 */

public interface LogoutModel extends CheckVersionModel {

    void logout();
}
