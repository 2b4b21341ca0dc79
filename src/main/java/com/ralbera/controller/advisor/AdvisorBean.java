/*
 * Holds one advisor's identity, contact details, status and related id arrays as a serializable
 * bean. Instances are filled through the setters or by copy, which takes most fields from another
 * bean and turns null arrays into empty ones. Sorting uses only the name, ignoring case, and
 * toString shows the short name. Status is a plain int that callers set to one of the constants
 * below, and no method here checks its range.
 */
package com.ralbera.controller.advisor;

import com.ralbera.controller.mapping.domain.dto.InterfaceFeedReference;
import com.ralbera.controller.mapping.domain.dto.PersonInterface;

import java.io.Serializable;

public class AdvisorBean implements Serializable, Comparable, PersonInterface {

	/**
	 * Codes 0 to 4 are fixed here, but setStatus accepts any int, so nothing ties the status field
	 * to these values.
	 */
	public static final transient int SUSPENDED_STATUS = 0;
	public static final transient int ACTIVE_STATUS = 1;
	public static final transient int OBSOLETE_STATUS = 2;
	public static final transient int ACTIVE_SUSPENDED_STATUS = 3;
	public static final transient int ALL_STATUS = 4;

	private long uid;
	private int type;
	private String shortname;
	private String name;
	private String emailAddr;
	private String telDirect;
	private String telMobile;
	private long userId;
	private int primaryRegIdType;
	private String primaryRegId;
	private int status;
	private long companyId;
	/**
	 * Arrays are stored by reference: the setters and copy share the caller's array, so later
	 * changes to its elements show up in this bean too.
	 */
	private long[] jointAdvisorIds;
	private long[] linkedUserIds;
	private InterfaceFeedReference[] interfaceFeeds;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmailAddr() {
		return emailAddr;
	}

	public void setEmailAddr(String emailAddr) {
		this.emailAddr = emailAddr;
	}

	public String getTelDirect() {
		return telDirect;
	}

	public void setTelDirect(String telDirect) {
		this.telDirect = telDirect;
	}

	public String getTelMobile() {
		return telMobile;
	}

	public void setTelMobile(String telMobile) {
		this.telMobile = telMobile;
	}


	public int getPrimaryRegIdType() {
		return primaryRegIdType;
	}

	public void setPrimaryRegIdType(int primaryRegIdType) {
		this.primaryRegIdType = primaryRegIdType;
	}

	public String getPrimaryRegId() {
		return primaryRegId;
	}

	public void setPrimaryRegId(String primaryRegId) {
		this.primaryRegId = primaryRegId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public InterfaceFeedReference[] getInterfaceFeeds() {
		return interfaceFeeds;
	}

	public void setInterfaceFeeds(InterfaceFeedReference[] interfaceFeeds) {
		this.interfaceFeeds = interfaceFeeds;
	}

	/**
	 * Orders by upper-cased name, so "smith" and "SMITH" compare as 0 and a TreeSet keeps only one
	 * of them. A non-AdvisorBean argument throws ClassCastException, and a null name on either
	 * side throws NullPointerException.
	 */
	@Override
	public int compareTo(Object o) {
		AdvisorBean other = (AdvisorBean) o;
		return this.name.toUpperCase().compareTo(other.getName().toUpperCase());
	}

	/**
	 * Overwrites this bean from in, field by field. companyId and userId are not taken from in and
	 * keep their current values.
	 */
	public void copy(AdvisorBean in) {
		this.emailAddr = in.getEmailAddr();
		this.linkedUserIds = in.getLinkedUserIds();
		this.jointAdvisorIds = in.getJointAdvisorIds();
		this.interfaceFeeds = in.interfaceFeeds;
		this.name = in.getName();
		this.primaryRegId = in.getPrimaryRegId();
		this.primaryRegIdType = in.getPrimaryRegIdType();
		this.shortname = in.getShortname();
		this.status = in.getStatus();
		this.telDirect = in.getTelDirect();
		this.telMobile = in.getTelMobile();
		this.type = in.getType();
		this.uid = in.getUid();
		// These checks run after the assignments, so they test the copied values. After copy the
		// three arrays are never null; for example, an in with no linked users leaves an empty
		// long[0] here.
		if(linkedUserIds == null){
			linkedUserIds = new long[0];
		}
		if(jointAdvisorIds == null){
			jointAdvisorIds = new long[0];
		}
		if(interfaceFeeds == null){
			interfaceFeeds = new InterfaceFeedReference[0];
		}
	}

	/**
	 * Returns the short name, which is null until setShortname is called.
	 */
	public String toString() {
		return shortname;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public long[] getJointAdvisorIds() {
		return jointAdvisorIds;
	}

	public void setJointAdvisorIds(long[] jointAdvisorIds) {
		this.jointAdvisorIds = jointAdvisorIds;
	}

	public long[] getLinkedUserIds() {
		return linkedUserIds;
	}

	public void setLinkedUserIds(long[] linkedUserIds) {
		this.linkedUserIds = linkedUserIds;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * Stand-alone check of String.matches, which must match the whole string. The pattern needs a
	 * space on both sides of PAYMENT, and MYPAYMENT has none before it, so this prints false.
	 */
	public static void main(String[] args) {
		try {
			String test = "MYPAYMENT DESCRIPTION";
			System.out.println(test.matches(".* PAYMENT .*"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
