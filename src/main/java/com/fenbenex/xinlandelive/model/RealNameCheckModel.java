/*
 * Contract with one request that submits a real name together with a code.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 实名认证 Model接口
 */

public interface RealNameCheckModel {

    void commitRealName(String realName, String code);
}
