/*
 * Represents one usage statistic row for a report: an id, an effective date, a type and two
 * subtype codes, the client and user ids, client and executive names, a prior-to-date flag, and
 * row index and id values. It also acts as a Comparator, so any instance can be passed to a sort
 * to order beans by client uid.
 */
package com.ralbera.reports.usage;

import com.ralbera.m2web.client.RowBean;

import java.util.Comparator;

public class UsageStatisticBean implements RowBean, Comparator {

	/**
	 * The constant groups overlap in value (M2WEB, ACTIVATED and M2WEB_STANDARD_CLIENT are all 1),
	 * so a bare short does not say which group it came from.
	 */
	public static final short M2WEB = 1;
	
	public static final short ACTIVATED = 1;
	public static final short SUSPENDED = 2;
	public static final short RESET_PASSWORD = 3;
	public static final short CONFIRM_ACTIVATED = 4;
	public static final short CONFIRM_SUSPENDED = 5;
	public static final short REMOVED_EMAIL = 6;
	public static final short ADDED_EMAIL = 7;
	
	public static final short M2WEB_STANDARD_CLIENT = 1;
	public static final short M2WEB_FAMILY_GROUP = 2;
	
	private Long uid;
	/**
	 * Name and date strings start empty rather than null, while the boxed type codes start null.
	 */
	private String effectiveDate = "";
	private Short statisticType;
	private Short statisticSubType1;
	private Short statisticSubType2;
	private long clientUid;
	private long userUid;
	private String clientName = "";
	private String executiveName = "";
	private boolean occurredPriorToDate;
	private String clientID;
	
	private int index = 0;
	private String id;

	public Long getUid() {
		return uid;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public Short getStatisticType() {
		return statisticType;
	}
	public void setStatisticType(Short statisticType) {
		this.statisticType = statisticType;
	}
	public Short getStatisticSubType1() {
		return statisticSubType1;
	}
	public void setStatisticSubType1(Short statisticSubType1) {
		this.statisticSubType1 = statisticSubType1;
	}
	public Short getStatisticSubType2() {
		return statisticSubType2;
	}
	public void setStatisticSubType2(Short statisticSubType2) {
		this.statisticSubType2 = statisticSubType2;
	}
	public long getClientUid() {
		return clientUid;
	}
	public void setClientUid(long clientUid) {
		this.clientUid = clientUid;
	}
	public long getUserUid() {
		return userUid;
	}
	public void setUserUid(long userUid) {
		this.userUid = userUid;
	}
	// Orders by client uid, highest first
	public int compare(Object o1, Object o2) {
		// Uses neither this instance's fields nor generics: arguments of another type throw
		// ClassCastException, and null arguments throw NullPointerException.
		UsageStatisticBean c1 = (UsageStatisticBean)o1;
		UsageStatisticBean c2 = (UsageStatisticBean)o2;
		
		// Compares explicitly instead of subtracting the longs, so extreme uids cannot overflow;
		// client uid 5 against 9 gives 1, placing the uid-9 bean first, and equal uids give 0.
		int comp = 0;
		if (c1.getClientUid() < c2.getClientUid())
			comp = 1;
		else if (c1.getClientUid() > c2.getClientUid())
			comp = -1;
		
		return comp;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public String getExecutiveName() {
		return executiveName;
	}
	public void setExecutiveName(String executiveName) {
		this.executiveName = executiveName;
	}
	public boolean isOccurredPriorToDate() {
		return occurredPriorToDate;
	}
	public void setOccurredPriorToDate(boolean occurredPriorToDate) {
		this.occurredPriorToDate = occurredPriorToDate;
	}
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getClientID() {
		return clientID;
	}
	public void setClientID(String clientID) {
		this.clientID = clientID;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
