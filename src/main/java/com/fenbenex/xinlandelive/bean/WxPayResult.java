/*
 * Holds the WeChat pay parameters of an order as strings, read through plain getters.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * The WeChat pay parameters of an order.
 */
public class WxPayResult {
    private String app_id;
    private String partner_id;
    private String prepay_id;
    private String nonce_str;
    /**
     * The timestamp is kept as a String, not a number, so it passes along exactly as received.
     */
    private String timestamp;
    private String sign;

    public String getApp_id() {
        return app_id;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
