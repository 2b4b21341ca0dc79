/*
 * Holds one controller a user can log in to, with a current and a previous service URL. Its
 * compareTo sorts controllers by name for display.
 */
package com.ralbera.regional.user;

import java.io.Serializable;

/**
 * A controller the user can log in to, with its service URLs; natural order is by name ignoring
 * case.
 */
public class ControllerLoginBean implements Serializable, Comparable<ControllerLoginBean> {

	/**
	 * Unlike the long uids of the other beans, this uid is a String.
	 */
	private String uid;
	private String code;
	private String name;
	private String currentServiceURL;
	private String previousServiceURL;
	private String tinCrsMaintRestrict;

	public ControllerLoginBean() {
	}

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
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
	public String getCurrentServiceURL() {
		return currentServiceURL;
	}
	public void setCurrentServiceURL(String currentServiceURL) {
		this.currentServiceURL = currentServiceURL;
	}
	public String getPreviousServiceURL() {
		return previousServiceURL;
	}
	public void setPreviousServiceURL(String previousServiceURL) {
		this.previousServiceURL = previousServiceURL;
	}
	public String getTinCrsMaintRestrict() {
		return tinCrsMaintRestrict;
	}
	public void setTinCrsMaintRestrict(String tinCrsMaintRestrict) {
		this.tinCrsMaintRestrict = tinCrsMaintRestrict;
	}

	public int compareTo(ControllerLoginBean other) {
		// A null name on either side counts as the empty string. So an unnamed controller sorts
		// before every named one, and two unnamed ones compare as 0.
		String myName = name == null ? "" : name;
		String otherName = other.getName() == null ? "" : other.getName();
		// Case is ignored: "alpha" and "Alpha" give 0, and "beta" sorts after "Alpha".
		return myName.compareToIgnoreCase(otherName);
	}
}
