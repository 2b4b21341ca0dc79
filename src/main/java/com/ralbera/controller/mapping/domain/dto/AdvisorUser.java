package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

/**
 * Light view of an m2Advisor user (uid, login id, user name, status and company); natural order is
 * by user name ignoring case.
 */
public class AdvisorUser implements Serializable, Comparable<AdvisorUser>, PersonInterface {

	private long uid;
	private String userID;
	private String userName;
	private int status;
	private long companyUID;
	private long defaultExchangeUID;

	public AdvisorUser() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getCompanyUID() {
		return companyUID;
	}
	public void setCompanyUID(long companyUID) {
		this.companyUID = companyUID;
	}
	public long getDefaultExchangeUID() {
		return defaultExchangeUID;
	}
	public void setDefaultExchangeUID(long defaultExchangeUID) {
		this.defaultExchangeUID = defaultExchangeUID;
	}

	/**
	 * The user's display name, which is the user name.
	 */
	public String getName() {
		return userName;
	}
	/**
	 * The short name of the user, which is the login id.
	 */
	public String getShortname() {
		return userID;
	}
	/**
	 * A null user name on either side counts as "", so it sorts first. Case is ignored, so "ann"
	 * and "Ann" compare as 0 and a TreeSet keeps only one. A null other throws
	 * NullPointerException.
	 */
	public int compareTo(AdvisorUser other) {
		String name = userName == null ? "" : userName;
		String otherName = other.getUserName() == null ? "" : other.getUserName();
		return name.compareToIgnoreCase(otherName);
	}
	/**
	 * Gives null when userName is unset.
	 */
	public String toString() {
		return userName;
	}
}
