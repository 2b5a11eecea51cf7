/*
 * Message record with read-only server fields and a checked flag that can be toggled.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * A message of the user; checked is the list's selection state.
 */
public class Message {
    /**
     * The id is a boxed Long and may be null.
     */
    private Long msg_id;
    private String title;
    private String memo;
    private String send_time;
    /**
     * The only mutable field; it reads false until set.
     */
    private boolean checked;

    public Long getMsg_id() {
        return msg_id;
    }

    public String getTitle() {
        return title;
    }

    public String getMemo() {
        return memo;
    }

    public String getSend_time() {
        return send_time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
