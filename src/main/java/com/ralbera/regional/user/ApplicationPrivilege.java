/*
 * Holds one grantable privilege as a plain bean. Its compareTo orders privileges by the order
 * field alone, so sorting a list of them gives display order.
 */
package com.ralbera.regional.user;

import java.io.Serializable;

/**
 * A privilege of the application that a user can be granted; natural order is the display order.
 */
public class ApplicationPrivilege implements Serializable, Comparable<ApplicationPrivilege> {

	private long uid;
	private String code;
	private String name;
	private String description;
	private long order;
	private int usageType;

	public ApplicationPrivilege() {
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
	public long getOrder() {
		return order;
	}
	public void setOrder(long order) {
		this.order = order;
	}
	public int getUsageType() {
		return usageType;
	}
	public void setUsageType(int usageType) {
		this.usageType = usageType;
	}

	/**
	 * Only order is compared, so two privileges with the same order give 0 even when uid and code
	 * differ. In a sorted set, the second of them would be treated as a duplicate.
	 */
	public int compareTo(ApplicationPrivilege other) {
		// Long.compare returns the sign without subtracting, so values far apart, such as
		// Long.MIN_VALUE and 1, still compare correctly.
		return Long.compare(order, other.getOrder());
	}
}
