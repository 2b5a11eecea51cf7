/*
 * Holds four account counts as Integer wrappers, each null until set and each set and returned
 * independently.
 */
package com.fenbenex.xinlandelive.bean;

public class UserAccount {
	private Integer GoldCount;
	private Integer VoucherCount;
	private Integer FrozenGoldCount;
	private Integer CouponCount;

	public Integer getGoldCount() {
		return GoldCount;
	}

	/**
	 * The fields start with a capital letter, so the setters assign them without this; the
	 * lower-case parameter name keeps the two apart.
	 */
	public void setGoldCount(Integer goldCount) {
		GoldCount = goldCount;
	}

	public Integer getVoucherCount() {
		return VoucherCount;
	}

	public void setVoucherCount(Integer voucherCount) {
		VoucherCount = voucherCount;
	}

	public Integer getFrozenGoldCount() {
		return FrozenGoldCount;
	}

	public void setFrozenGoldCount(Integer frozenGoldCount) {
		FrozenGoldCount = frozenGoldCount;
	}

	public Integer getCouponCount() {
		return CouponCount;
	}

	public void setCouponCount(Integer couponCount) {
		CouponCount = couponCount;
	}

}
