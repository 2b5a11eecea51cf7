/*
 * Holds a minimum version number as an Integer, which reads null until set.
 */
package com.fenbenex.xinlandelive.bean;

public class VersionConfig {
	private Integer min_version;

	public Integer getMin_version() {
		return min_version;
	}

	public void setMin_version(Integer min_version) {
		this.min_version = min_version;
	}
}
