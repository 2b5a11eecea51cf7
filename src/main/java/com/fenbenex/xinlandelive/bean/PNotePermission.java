/*
 * Holds the result of a permission check as three flags and an order id; the booleans are
 * primitives, so any flag never set reads false, while order_id reads null.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * 
 * 产品资格校验
 * 
 */
public class PNotePermission {
	private boolean has_permission;
	private boolean isKitBox;
	private boolean confirm_contract;
	private Long order_id;

	public boolean isHas_permission() {
		return has_permission;
	}

	public void setHas_permission(boolean has_permission) {
		this.has_permission = has_permission;
	}

	public boolean isKitBox() {
		return isKitBox;
	}

	/**
	 * The accessors drop the field's own is prefix, giving isKitBox() and setKitBox() rather than
	 * names built on isIsKitBox.
	 */
	public void setKitBox(boolean isKitBox) {
		this.isKitBox = isKitBox;
	}

	public boolean isConfirm_contract() {
		return confirm_contract;
	}

	public void setConfirm_contract(boolean confirm_contract) {
		this.confirm_contract = confirm_contract;
	}

	public Long getOrder_id() {
		return order_id;
	}

	public void setOrder_id(Long order_id) {
		this.order_id = order_id;
	}

}
