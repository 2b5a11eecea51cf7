package com.fenbenex.xinlandelive.bean;

/**
 * An ad from the ad list; ext "0" opens picture_link in the browser.
 */
public class AdvJson {
    private String ext;
    private String picture_link;

    public String getExt() {
        return ext;
    }

    public String getPicture_link() {
        return picture_link;
    }
}
