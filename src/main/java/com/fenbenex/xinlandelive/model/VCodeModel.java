package com.fenbenex.xinlandelive.model;

/**
 * 获取验证码相关model接口
 */

public interface VCodeModel {

    /**
     * vType is a String; BindMobileModel and RegisterModel inherit this method.
     */
    void sendVCode(String vType, String mobile);
}
