/*
 * Pairs a payment gateway address with an order id held as a String, whereas other beans here keep
 * order_id as a Long.
 */
package com.fenbenex.xinlandelive.bean;

public class PayInfo {
	private String pay_gateway_url;
	private String order_id;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getPay_gateway_url() {
		return pay_gateway_url;
	}

	public void setPay_gateway_url(String pay_gateway_url) {
		this.pay_gateway_url = pay_gateway_url;
	}
}
