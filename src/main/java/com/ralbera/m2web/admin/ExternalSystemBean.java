/*
 * Serializable description of an external system and its linked account, sortable by name. No
 * field is checked or derived from another.
 */
package com.ralbera.m2web.admin;

import java.io.Serializable;

/**
 * An external system (interface feed) and the account it posts to; natural order is by name
 * ignoring case.
 */
public class ExternalSystemBean implements Serializable, Comparable<ExternalSystemBean> {

	private long uid;
	private String code;
	private String name;
	private String shortName;
	private long accountM2Id;
	private String accountName;
	private String accountShortName;
	/**
	 * Kept as the text received; it is not parsed here.
	 */
	private String lastMovementDate;

	public ExternalSystemBean() {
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
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public long getAccountM2Id() {
		return accountM2Id;
	}
	public void setAccountM2Id(long accountM2Id) {
		this.accountM2Id = accountM2Id;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getAccountShortName() {
		return accountShortName;
	}
	public void setAccountShortName(String accountShortName) {
		this.accountShortName = accountShortName;
	}
	public String getLastMovementDate() {
		return lastMovementDate;
	}
	public void setLastMovementDate(String lastMovementDate) {
		this.lastMovementDate = lastMovementDate;
	}

	public int compareTo(ExternalSystemBean other) {
		// A null name counts as empty, so unnamed systems sort before named ones. Case is ignored,
		// so "alpha" comes before "Beta" and "ABC" equals "abc".
		String myName = name == null ? "" : name;
		String otherName = other.getName() == null ? "" : other.getName();
		return myName.compareToIgnoreCase(otherName);
	}
	/**
	 * Lists and combo boxes show the name; it is null when none is set.
	 */
	public String toString() {
		return name;
	}
}
