package com.fenbenex.xinlandelive.bean;

/**
 * The server's answer envelope: ret 0 means success, data carries the payload. Built only by
 * Gson in SStarRequest.
 */
public class BaseBean<T> {
    private Integer ret;
    private String msg;
    private T data;
    private String signature;
    private int total_records;

    public Integer getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getSignature() {
        return signature;
    }

    public int getTotal_records() {
        return total_records;
    }
}
