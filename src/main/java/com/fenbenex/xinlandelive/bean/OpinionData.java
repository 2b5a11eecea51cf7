/*
 * Holds the extra values an Opinion carries beyond its text, each exposed by a getter that returns
 * its field as stored. The boxed ids (bbx_id, pnote_id, blog_id) can be null, but type is a
 * primitive int, so it reads 0 when never set.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * The extra part of an Opinion: image, kit box, product note, article or gift.
 */
public class OpinionData {
    private String imgurl;
    private int type;
    private String nick_name;
    private String bbx_name;
    /**
     * A boxed Long, so an absent id reads as null, and unboxing it into a long throws
     * NullPointerException.
     */
    private Long bbx_id;
    private String pnote_name;
    private Long pnote_id;
    private Integer blog_id;
    private String cast_room_num;
    /**
     * The count is kept as a String, so it must be parsed before any arithmetic.
     */
    private String view_count;
    private String send;
    private String receive;
    private String content;

    public String getImgurl() {
        return imgurl;
    }

    public int getType() {
        return type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getBbx_name() {
        return bbx_name;
    }

    public Long getBbx_id() {
        return bbx_id;
    }

    public String getPnote_name() {
        return pnote_name;
    }

    public Long getPnote_id() {
        return pnote_id;
    }

    public Integer getBlog_id() {
        return blog_id;
    }

    public String getCast_room_num() {
        return cast_room_num;
    }

    public String getView_count() {
        return view_count;
    }

    public String getSend() {
        return send;
    }

    public String getReceive() {
        return receive;
    }

    public String getContent() {
        return content;
    }
}
