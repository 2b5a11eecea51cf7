/*
 * Read-only order record holding a title, creation time, order id, gold count, status, category
 * and kit box id.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * A kit box order of the user; status 0 is paid.
 */
public class KitBoxOrder {
    private String title;
    private String create_time;
    private Long order_id;
    private int gold_count;
    /**
     * As a primitive, a missing status reads 0, the same value as a paid order.
     */
    private int status;
    private int category;
    private Long kit_box_id;

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Long getOrder_id() {
        return order_id;
    }

    public int getGold_count() {
        return gold_count;
    }

    public int getStatus() {
        return status;
    }

    public int getCategory() {
        return category;
    }

    public Long getKit_box_id() {
        return kit_box_id;
    }
}
