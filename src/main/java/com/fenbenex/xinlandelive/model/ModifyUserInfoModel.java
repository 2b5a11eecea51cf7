/*
 * Contract with one request that changes the user's nickname to the given value.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 修改用户信息 Model接口
 */

public interface ModifyUserInfoModel {

    void modifyNickName(String nickName);
}
