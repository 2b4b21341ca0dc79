/*
 * Stores one advice mandate group as a serializable bean of plain fields with getters and setters.
 * No value is checked.
 */
package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * A group of advice mandates (product or advice group).
 */
public class MandateAdviceGroupBean implements Serializable {

	private long uid;
	private String name;
	private String short_name;
	/**
	 * The group type is a plain int, and nothing here limits which values it may take.
	 */
	private int groupType;
	/**
	 * The sort sequence reads 0 when unset. The underscored field names carry over into the getter
	 * and setter names.
	 */
	private int sort_seq;

	public MandateAdviceGroupBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShort_name() {
		return short_name;
	}
	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}
	public int getGroupType() {
		return groupType;
	}
	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}
	public int getSort_seq() {
		return sort_seq;
	}
	public void setSort_seq(int sort_seq) {
		this.sort_seq = sort_seq;
	}
}
