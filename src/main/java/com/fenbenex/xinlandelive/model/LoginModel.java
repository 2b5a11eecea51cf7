/*
 * Contract with one login request that takes a mobile number and a password.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 登录相关 Model接口
 */

public interface LoginModel {

    void login(String mobile, String password);
}
