/*
 * Stores an order status and a payment gateway address as Strings, set and returned unchanged;
 * unlike PayInfo it carries no order id.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * 处理续费和支付的JSONBean
 * 
 */
public class PayBean {
	private String order_status;
	private String pay_gateway_url;

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getPay_gateway_url() {
		return pay_gateway_url;
	}

	public void setPay_gateway_url(String pay_gateway_url) {
		this.pay_gateway_url = pay_gateway_url;
	}

}
