/*
 * Describes one recharge order as plain fields: a Long id, display texts for the case and charge
 * type, three separate cost amounts, the order_ct value and a status. The class keeps the cost
 * split across those three amounts and computes no total; every value is set and returned
 * unchanged.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * 充值记录
 * 
 */
public class RechargeRecord {
    private Long order_id;
    private String order_case_type_text;
    /**
     * The three cost fields are Integer wrappers and each may be null, so when adding money_cost
     * 100, ecard_cost null and coupon_cost 20, unboxing the null one throws NullPointerException;
     * only with null mapped to 0 does the sum come to 120.
     */
    private Integer money_cost;
    private Integer ecard_cost;
    private Integer coupon_cost;
    private String order_charge_type_text;
    private String order_ct;
    /**
     * A plain String, so no fixed set of status values is enforced here.
     */
    private String order_status;

    public Long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Long order_id) {
        this.order_id = order_id;
    }

    public String getOrder_case_type_text() {
        return order_case_type_text;
    }

    public void setOrder_case_type_text(String order_case_type_text) {
        this.order_case_type_text = order_case_type_text;
    }

    public Integer getMoney_cost() {
        return money_cost;
    }

    public void setMoney_cost(Integer money_cost) {
        this.money_cost = money_cost;
    }

    public Integer getEcard_cost() {
        return ecard_cost;
    }

    public void setEcard_cost(Integer ecard_cost) {
        this.ecard_cost = ecard_cost;
    }

    public String getOrder_charge_type_text() {
        return order_charge_type_text;
    }

    public void setOrder_charge_type_text(String order_charge_type_text) {
        this.order_charge_type_text = order_charge_type_text;
    }

    public String getOrder_ct() {
        return order_ct;
    }

    public void setOrder_ct(String order_ct) {
        this.order_ct = order_ct;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public Integer getCoupon_cost() {
        return coupon_cost;
    }

    public void setCoupon_cost(Integer coupon_cost) {
        this.coupon_cost = coupon_cost;
    }

}
