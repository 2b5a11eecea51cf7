/*
 * Holds the app id and app key strings that WeChat, Sina Weibo and QQ sharing are configured with.
 */
package com.fenbenex.xinlandelive.constants;

/**
 * 账户的分享定义
 */
public class ShareConstants {

    static public final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    static public final String SINA_WEIBO_APP_KEY = "YOUR_SINA_WEIBO_APP_KEY";

    static public final String QQ_APP_ID = "YOUR_QQ_APP_ID";
}
