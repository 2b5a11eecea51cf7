package com.fenbenex.xinlandelive.bean;

/**
 * A line of a live room; create_time is "yyyy-MM-dd HH:mm:ss", data holds what the category shows.
 */
public class Opinion {
    private long msg_id;
    private int category;
    private String content;
    private String create_time;
    private OpinionData data;

    public long getMsg_id() {
        return msg_id;
    }

    public int getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public OpinionData getData() {
        return data;
    }
}
