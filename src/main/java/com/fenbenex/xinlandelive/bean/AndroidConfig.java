package com.fenbenex.xinlandelive.bean;

/**
 * The answer of config/get_android_config; the app keeps it but reads none of its fields.
 */
public class AndroidConfig {
}
