/*
 * Read-only offer record holding a title, service period, category, market category, two prices
 * and an id.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * A kit box offered in an article; market_category null or 2 means no special price.
 */
public class KitBoxListBean {
    private String title;
    private String service_starttime;
    private String service_endtime;
    private int category;
    /**
     * Boxed, so an absent market category stays null and is distinct from any number.
     */
    private Integer market_category;
    /**
     * Both prices are boxed and may be null; unboxing either without a check throws
     * NullPointerException.
     */
    private Integer origin_price;
    private Integer active_price;
    private Long kit_box_id;

    public String getTitle() {
        return title;
    }

    public String getService_starttime() {
        return service_starttime;
    }

    public String getService_endtime() {
        return service_endtime;
    }

    public int getCategory() {
        return category;
    }

    public Integer getMarket_category() {
        return market_category;
    }

    public Integer getOrigin_price() {
        return origin_price;
    }

    public Integer getActive_price() {
        return active_price;
    }

    public Long getKit_box_id() {
        return kit_box_id;
    }
}
