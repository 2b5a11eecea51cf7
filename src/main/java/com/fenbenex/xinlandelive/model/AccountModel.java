/*
 * Contract with one no-argument request that loads account information.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 账户信息相关 Model接口
 */

public interface AccountModel {

    void getAccount();

}
