/*
 * Holds the detail of one pnote item as plain fields with a getter and setter for each, and does
 * no checking, parsing or computing of its own. Every time and period value, including the sale
 * window start and end, is kept as a String exactly as set, so any comparison or date arithmetic
 * has to happen in the caller. The two prices are primitive ints and read 0 when never set, while
 * the id and the validity limit are wrappers and read null in that case.
 */
package com.fenbenex.xinlandelive.bean;

public class PNoteDetail {

    /**
     * Declared first but its accessors sit at the end of the class; it is a plain String, so no
     * set of allowed status values is enforced here.
     */
    private String pnote_status;
    private Long pnote_id;// 产品id
    private String cast_room_num;// 直播号
    private String user_name;
    private String pnote_name;
    private String pnote_summary;// 直播内容摘要
    private String pnote_content;// 直播内容
    private String pnote_server_time;// 直播周期
    private String pnote_sale_time;// 剩余销售时间
    private String pnote_type;// 直播类型
    /**
     * Primitive int, so a single price that was never set cannot be told apart from a real price
     * of 0; the same holds for pnote_price below.
     */
    private int pnote_oprice;// 单次直播价格
    private int pnote_price;// 价格
    private String pnote_astime;// 可售开始时间
    private String pnote_aetime;// 可售结束时间
    /**
     * Integer rather than int, so it reads null until set, and auto-unboxing a null value throws
     * NullPointerException.
     */
    private Integer pnote_limit;// 有效期

    public Long getPnote_id() {
        return pnote_id;
    }

    public void setPnote_id(Long pnote_id) {
        this.pnote_id = pnote_id;
    }

    public String getCast_room_num() {
        return cast_room_num;
    }

    public void setCast_room_num(String cast_room_num) {
        this.cast_room_num = cast_room_num;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPnote_name() {
        return pnote_name;
    }

    public void setPnote_name(String pnote_name) {
        this.pnote_name = pnote_name;
    }

    public String getPnote_summary() {
        return pnote_summary;
    }

    public void setPnote_summary(String pnote_summary) {
        this.pnote_summary = pnote_summary;
    }

    public String getPnote_content() {
        return pnote_content;
    }

    public void setPnote_content(String pnote_content) {
        this.pnote_content = pnote_content;
    }

    public String getPnote_server_time() {
        return pnote_server_time;
    }

    public void setPnote_server_time(String pnote_server_time) {
        this.pnote_server_time = pnote_server_time;
    }

    public String getPnote_sale_time() {
        return pnote_sale_time;
    }

    public void setPnote_sale_time(String pnote_sale_time) {
        this.pnote_sale_time = pnote_sale_time;
    }

    public String getPnote_type() {
        return pnote_type;
    }

    public void setPnote_type(String pnote_type) {
        this.pnote_type = pnote_type;
    }

    public int getPnote_oprice() {
        return pnote_oprice;
    }

    public void setPnote_oprice(int pnote_oprice) {
        this.pnote_oprice = pnote_oprice;
    }

    public int getPnote_price() {
        return pnote_price;
    }

    public void setPnote_price(int pnote_price) {
        this.pnote_price = pnote_price;
    }

    public String getPnote_astime() {
        return pnote_astime;
    }

    public void setPnote_astime(String pnote_astime) {
        this.pnote_astime = pnote_astime;
    }

    public Integer getPnote_limit() {
        return pnote_limit;
    }

    public void setPnote_limit(Integer pnote_limit) {
        this.pnote_limit = pnote_limit;
    }

    public String getPnote_status() {
        return pnote_status;
    }

    public void setPnote_status(String pnote_status) {
        this.pnote_status = pnote_status;
    }
    public String getPnote_aetime() {
        return pnote_aetime;
    }

    public void setPnote_aetime(String pnote_aetime) {
        this.pnote_aetime = pnote_aetime;
    }

}
