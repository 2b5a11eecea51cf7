/*
 * Plain model for one cast room row, whose fields AllCastRoomTable_Table reads and writes directly
 * through package access.
 */
package com.fenbenex.xinlandelive.database.livedatabase;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Extends DBFlow's BaseModel; the package-private fields are the columns, mapped by the adapter to
 * table columns of the same names.
 */
public class AllCastRoomTable extends BaseModel{
    /**
     * Primary key assigned by SQLite on insert; while it is 0, the adapter's exists check treats
     * the row as not saved.
     */
    long id;
    String cast_room_num;

    String cast_room_name;
    String cast_name_pinyin;
    String nick_name;
    String head_img;
    /**
     * Stored as INTEGER 1 or 0, and on load only a stored 1 reads back as true.
     */
    boolean is_live;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCast_room_num() {
        return cast_room_num;
    }

    public void setCast_room_num(String cast_room_num) {
        this.cast_room_num = cast_room_num;
    }

    public String getCast_room_name() {
        return cast_room_name;
    }

    public void setCast_room_name(String cast_room_name) {
        this.cast_room_name = cast_room_name;
    }

    public String getCast_name_pinyin() {
        return cast_name_pinyin;
    }

    public void setCast_name_pinyin(String cast_name_pinyin) {
        this.cast_name_pinyin = cast_name_pinyin;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public boolean is_live() {
        return is_live;
    }

    public void setIs_live(boolean is_live) {
        this.is_live = is_live;
    }
}
