/*
 * Read-only record of a purchase, holding kit box fields, product note fields and order fields
 * side by side. Primitives read 0 or false when missing, while the boxed numbers and the strings
 * stay null.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * A kit box or product note the user bought.
 */
public class MyKitBox {
    private String title;
    private String order_time;
    private String kit_box_export_nickname;
    /**
     * coin and total_amount are boxed and may be null.
     */
    private Integer coin;
    private int category;
    /**
     * kit_box_id, order_id and pnote_id are boxed Longs, so an absent id is null rather than 0.
     */
    private Long kit_box_id;
    private String pnote_name;
    private String subscribe_time;
    private String owner_name;
    private Long order_id;
    private Integer total_amount;
    /**
     * Reads false when the data omits it.
     */
    private boolean confirm_contract;
    private Long pnote_id;
    private String contract_no;

    public String getTitle() {
        return title;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getKit_box_export_nickname() {
        return kit_box_export_nickname;
    }

    public Integer getCoin() {
        return coin;
    }

    public int getCategory() {
        return category;
    }

    public Long getKit_box_id() {
        return kit_box_id;
    }

    public String getPnote_name() {
        return pnote_name;
    }

    public String getSubscribe_time() {
        return subscribe_time;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public Long getOrder_id() {
        return order_id;
    }

    public Integer getTotal_amount() {
        return total_amount;
    }

    public boolean isConfirm_contract() {
        return confirm_contract;
    }

    public Long getPnote_id() {
        return pnote_id;
    }

    public String getContract_no() {
        return contract_no;
    }
}
