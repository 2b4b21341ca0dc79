/*
 * Holds one tag group as a serializable bean of plain fields with getters and setters. Nothing is
 * checked or computed.
 */
package com.ralbera.controller.library;

import java.io.Serializable;

/**
 * A group of tags.
 */
public class TagGroupBean implements Serializable {

	private long uid;
	private long companyId;
	private String name;
	private String shortname;
	/**
	 * mandatory is a string, not a boolean. Nothing here says which values mean yes.
	 */
	private String mandatory;
	/**
	 * multiples is an int, and nothing here limits its range.
	 */
	private int multiples;
	/**
	 * The visibility usage is a free string.
	 */
	private String visibilityUsage;
	/**
	 * Capability flags are held in a long. TagCapabilityBean.hasCapability tests such flags
	 * against one capability type with a bitwise AND: for example, flags 6 and type 2 give 6 & 2 =
	 * 2, which is non-zero, so the result is true.
	 */
	private long capability;

	public TagGroupBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShortname() {
		return shortname;
	}
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
	public String getMandatory() {
		return mandatory;
	}
	public void setMandatory(String mandatory) {
		this.mandatory = mandatory;
	}
	public int getMultiples() {
		return multiples;
	}
	public void setMultiples(int multiples) {
		this.multiples = multiples;
	}
	public String getVisibilityUsage() {
		return visibilityUsage;
	}
	public void setVisibilityUsage(String visibilityUsage) {
		this.visibilityUsage = visibilityUsage;
	}
	public long getCapability() {
		return capability;
	}
	public void setCapability(long capability) {
		this.capability = capability;
	}
}
