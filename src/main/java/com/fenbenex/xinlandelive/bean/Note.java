/*
 * Question and reply record with getters only. NoteAdapter shows the stock code only when
 * ask_stockcode is non-empty, and the reply block only when reply_content is non-empty.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * A question of the user and its reply.
 */
public class Note {
    private String ask_content;
    private String ask_time;
    private String ask_stockcode;
    private String owner_nick_name;
    /**
     * Neither header image is read by NoteAdapter.
     */
    private String owner_header_img;
    /**
     * All reply fields are null for an unanswered question.
     */
    private String reply_content;
    private String reply_time;
    private String reply_nick_name;
    private String reply_header_img;

    public String getAsk_content() {
        return ask_content;
    }

    public String getAsk_time() {
        return ask_time;
    }

    public String getAsk_stockcode() {
        return ask_stockcode;
    }

    public String getOwner_nick_name() {
        return owner_nick_name;
    }

    public String getOwner_header_img() {
        return owner_header_img;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getReply_time() {
        return reply_time;
    }

    public String getReply_nick_name() {
        return reply_nick_name;
    }

    public String getReply_header_img() {
        return reply_header_img;
    }
}
