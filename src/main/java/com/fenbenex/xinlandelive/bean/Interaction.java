/*
 * Read-only chat line holding its text, sender nickname, time and head image, plus a flag that
 * reads false when the data omits it.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * A chat line of a live room.
 */
public class Interaction {
    private boolean is_liver;
    private String sender_content;
    private String sender_nick_name;
    private String sender_time;
    private String sender_head_img;

    public boolean is_liver() {
        return is_liver;
    }

    public String getSender_content() {
        return sender_content;
    }

    public String getSender_nick_name() {
        return sender_nick_name;
    }

    public String getSender_time() {
        return sender_time;
    }

    public String getSender_head_img() {
        return sender_head_img;
    }
}
