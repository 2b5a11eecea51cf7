/*
 * Article record read through getters. Only is_good and blog_good have setters, so the like state
 * and the like count are the only fields that can be changed in place after parsing. Missing ints
 * and booleans read as 0 or false, while missing strings stay null.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * An article of a live room; blog_ct is "yyyy-MM-dd HH:mm:ss".
 */
public class Blog {
    private int blog_id;
    private String blog_title;
    private int blog_top;
    /**
     * The creation and update times stay raw strings; nothing here parses them.
     */
    private String blog_ct;
    private boolean is_good;
    private int blog_good;
    private int blog_count;
    private int blog_status;
    private String blog_content;
    private String blog_ut;
    private String cast_room_name;
    private String head_img;
    private String nick_name;

    public int getBlog_id() {
        return blog_id;
    }

    public String getBlog_title() {
        return blog_title;
    }

    public int getBlog_top() {
        return blog_top;
    }

    public String getBlog_ct() {
        return blog_ct;
    }

    public boolean isIs_good() {
        return is_good;
    }

    /**
     * Changing is_good does not adjust blog_good; the two setters are independent, so a caller
     * updating a like must set both.
     */
    public void setIs_good(boolean is_good) {
        this.is_good = is_good;
    }

    public int getBlog_good() {
        return blog_good;
    }

    public void setBlog_good(int blog_good) {
        this.blog_good = blog_good;
    }

    public int getBlog_count() {
        return blog_count;
    }

    public int getBlog_status() {
        return blog_status;
    }

    public String getBlog_content() {
        return blog_content;
    }

    public String getBlog_ut() {
        return blog_ut;
    }

    public String getCast_room_name() {
        return cast_room_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getNick_name() {
        return nick_name;
    }
}
