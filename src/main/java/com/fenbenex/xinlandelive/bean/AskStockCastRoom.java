/*
 * Read-only record of a host's room number, nickname, head image and live flag; with no setters,
 * is_live reads false when the data omits it.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * A host who takes questions.
 */
public class AskStockCastRoom {
    private boolean is_live;
    private String cast_room_num;
    private String nick_name;
    private String head_img;

    public boolean is_live() {
        return is_live;
    }

    public String getCast_room_num() {
        return cast_room_num;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_img() {
        return head_img;
    }
}
