package com.fenbenex.xinlandelive.model;

/**
 * 获取验证码相关model接口
 */

public interface VCodeModel {

    /**
     * type is a String; BindMobileModel and RegisterModel inherit this method.
     */
    void sendVCode(String mobile, String type);
}
