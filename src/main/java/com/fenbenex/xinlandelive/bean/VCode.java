/*
 * Holds only an expiry time, kept as an unparsed String.
 */
package com.fenbenex.xinlandelive.bean;

public class VCode {
	private String expiretime;

	public String getExpiretime() {
		return expiretime;
	}

	public void setExpiretime(String expiretime) {
		this.expiretime = expiretime;
	}

}
