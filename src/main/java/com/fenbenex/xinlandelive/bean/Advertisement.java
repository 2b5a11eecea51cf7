package com.fenbenex.xinlandelive.bean;

/**
 * A focus picture of the home page; focus_img_src is a link or a room number.
 */
public class Advertisement {
    private String focus_img_url;
    private String focus_img_src;

    public String getFocus_img_url() {
        return focus_img_url;
    }

    public String getFocus_img_src() {
        return focus_img_src;
    }
}
