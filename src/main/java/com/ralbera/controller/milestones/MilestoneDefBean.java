/*
 * Describes a milestone definition as a mutable serializable bean. It carries naming, a mandatory
 * indicator, renewal defaults, audit fields, type, visibility, a job queue id and an array of
 * MilestoneMandatoryRuleBean entries. MilestoneBean extends it and reuses all of these fields for
 * concrete milestones. Instances sort by name through compareTo and print as their short name
 * through toString, so sorted collections and any display that relies on toString depend on those
 * two fields being set.
 */
package com.ralbera.controller.milestones;

import java.io.Serializable;

public class MilestoneDefBean  implements Serializable, Comparable<MilestoneDefBean> {

	private long uid;
	private String name;
	private String shortName; 
	private int mandatoryIndicator;
	private int defaultRenewalPeriod; // e.g., 3 (weeks) or 6 (months)
	private int defaultRenewalUnits; // number of months/weeks to the Milestone lodgment deadline
	private String lastUpdateByUserName;
	private String lastUpdateDateTime;
	private long lastUpdateUserUid; // FK from user
	private int defaultCompleteTime;
	private String milestoneType;
	private long localMilestoneDefId;	
	private boolean hidden;
	private int cancellableBeforeTaskNumber;
	private long jobQueueId;
	/**
	 * The array is stored and returned by reference, so changing an element of the getter's result
	 * changes this bean's rules too; it is null until setMandatoryRules is called.
	 */
	private MilestoneMandatoryRuleBean[] mandatoryRules;
	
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

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public int getMandatoryIndicator() {
		return mandatoryIndicator;
	}

	public void setMandatoryIndicator(int mandatoryIndicator) {
		this.mandatoryIndicator = mandatoryIndicator;
	}

	public int getDefaultRenewalPeriod() {
		return defaultRenewalPeriod;
	}

	public void setDefaultRenewalPeriod(int defaultRenewalPeriod) {
		this.defaultRenewalPeriod = defaultRenewalPeriod;
	}

	public int getDefaultRenewalUnits() {
		return defaultRenewalUnits;
	}

	public void setDefaultRenewalUnits(int defaultRenewalUnits) {
		this.defaultRenewalUnits = defaultRenewalUnits;
	}

	public String getLastUpdateByUserName() {
		return lastUpdateByUserName;
	}

	public void setLastUpdateByUserName(String lastUpdateByUserName) {
		this.lastUpdateByUserName = lastUpdateByUserName;
	}

	public String getLastUpdateDateTime() {
		return lastUpdateDateTime;
	}

	public void setLastUpdateDateTime(String lastUpdateDateTime) {
		this.lastUpdateDateTime = lastUpdateDateTime;
	}

	public long getLastUpdateUserUid() {
		return lastUpdateUserUid;
	}

	public void setLastUpdateUserUid(long lastUpdateUserUid) {
		this.lastUpdateUserUid = lastUpdateUserUid;
	}

	/**
	 * Returns shortName alone, so this returns null when no short name has been set.
	 */
	@Override
	public String toString() {
		return shortName;
	}

	public int getDefaultCompleteTime() {
		return defaultCompleteTime;
	}

	public void setDefaultCompleteTime(int defaultCompleteTime) {
		this.defaultCompleteTime = defaultCompleteTime;
	}

	public String getMilestoneType() {
		return milestoneType;
	}

	public void setMilestoneType(String milestoneType) {
		this.milestoneType = milestoneType;
	}

	/**
	 * Orders by name with the case-sensitive String.compareTo; for example "Zeta" sorts before
	 * "alpha" because uppercase letters have lower code points. A null name on either bean throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(MilestoneDefBean o) {
		return name.compareTo(o.name);
	}

	public long getLocalMilestoneDefId() {
		return localMilestoneDefId;
	}

	public void setLocalMilestoneDefId(long localMilestoneDefId) {
		this.localMilestoneDefId = localMilestoneDefId;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public int getCancellableBeforeTaskNumber() {
		return cancellableBeforeTaskNumber;
	}

	public void setCancellableBeforeTaskNumber(int cancellableBeforeTaskNumber) {
		this.cancellableBeforeTaskNumber = cancellableBeforeTaskNumber;
	}

	public long getJobQueueId() {
		return jobQueueId;
	}

	public void setJobQueueId(long jobQueueId) {
		this.jobQueueId = jobQueueId;
	}

	public MilestoneMandatoryRuleBean[] getMandatoryRules() {
		return mandatoryRules;
	}

	public void setMandatoryRules(MilestoneMandatoryRuleBean[] mandatoryRules) {
		this.mandatoryRules = mandatoryRules;
	}

	
}
