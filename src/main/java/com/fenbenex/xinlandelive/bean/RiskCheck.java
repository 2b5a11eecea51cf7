/*
 * Wraps a single String field, fxcp, with a plain getter and setter.
 */
package com.fenbenex.xinlandelive.bean;

public class RiskCheck {
	private String fxcp;

	public String getFxcp() {
		return fxcp;
	}

	public void setFxcp(String fxcp) {
		this.fxcp = fxcp;
	}

}
