/*
 * Describes one privilege: its uid, code, name and description, a display order, a numeric usage
 * type, and the PrivilegeProductBean entries attached to it. All values are plain fields read and
 * written through getters and setters.
 */
package com.ralbera.m2web.central.user;

import java.io.Serializable;

/**
 * A privilege as the central service defines it.
 */
public class PrivilegeBean implements Serializable {

	private long uid;
	private String code;
	private String name;
	private String description;
	/**
	 * A long, so ordering by it compares numbers, not text. It is 0 when unset.
	 */
	private long displayOrder;
	private int usageType;
	/**
	 * The array is stored and returned by reference. It is null, not an empty array, when no
	 * products have been set.
	 */
	private PrivilegeProductBean[] privilegeProducts;

	public PrivilegeBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public long getDisplayOrder() {
		return displayOrder;
	}
	public void setDisplayOrder(long displayOrder) {
		this.displayOrder = displayOrder;
	}
	public int getUsageType() {
		return usageType;
	}
	public void setUsageType(int usageType) {
		this.usageType = usageType;
	}
	public PrivilegeProductBean[] getPrivilegeProducts() {
		return privilegeProducts;
	}
	public void setPrivilegeProducts(PrivilegeProductBean[] privilegeProducts) {
		this.privilegeProducts = privilegeProducts;
	}
}
