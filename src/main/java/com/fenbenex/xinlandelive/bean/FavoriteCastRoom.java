/*
 * Favourite room record whose server fields are read-only, plus a checked flag that has a setter.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * A favourite live room; checked is the list's selection state.
 */
public class FavoriteCastRoom {
    private String cast_room_num;
    private String nick_name;
    private String head_img;
    private boolean is_live;
    /**
     * checked is the only mutable field and reads false until it is set.
     */
    private boolean checked;

    public String getCast_room_num() {
        return cast_room_num;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public boolean is_live() {
        return is_live;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
