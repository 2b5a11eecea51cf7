/*
 * Adds registration with user name, nickname, password, mobile, vCode and invite code to the
 * inherited VCodeModel request.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 注册相关 Model接口
 */

public interface RegisterModel extends VCodeModel {
    void register(String userName, String nickName, String password, String mobile, String vCode, String inviteCode);
}
