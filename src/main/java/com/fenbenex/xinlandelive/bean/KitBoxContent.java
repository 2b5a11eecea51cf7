package com.fenbenex.xinlandelive.bean;

/**
 * An entry of a kit box or product note, with its addition.
 */
public class KitBoxContent {
    private String content;
    private String createtime;
    private String addition_content;
    private String addition_ct;

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getAddition_content() {
        return addition_content;
    }

    public String getAddition_ct() {
        return addition_ct;
    }
}
