/*
 * Describes one enrichment rule as a serializable value object. It holds numeric ids for the
 * processes, movement type, legal type and next statuses it points to, a set of boolean switches,
 * an array of EnrichRuleFromMovementBean entries and an array of ConfigParamBean configuration
 * data. Accessors store and return values unchanged, and the only logic is toString, which labels
 * the rule by its ruleResource string.
 */
package com.ralbera.m2web.enrich;

import java.io.Serializable;

/**
 * Data/Value object describing Enrich Rule Definitions.
 * 
 */
public class EnrichRuleDefBean implements Serializable {

	private long uid;
	/**
	 * autoProcessId and genericAutoProcessId are independent longs. Both default to 0 until set,
	 * as do the other id fields below.
	 */
	private long autoProcessId;
	private long genericAutoProcessId;
	private String description;
	private long convertToMvmtTypeId;
	/**
	 * These boolean switches, like master, local and followup below, all default to false. Each
	 * one is set on its own, with no rule here linking them.
	 */
	private boolean assetRequired;
	private boolean assetEventRequired;
	private boolean forceComplete;
	private boolean matchText;
	private boolean replaceText;
	private boolean verifyMovementsOnly;
	private long legalTypeId;
	private long nextDailyStatusId;
	private long nextFollowupStatusId;
	/**
	 * Each element carries an enrichRuleDefId of its own. The setter keeps the array as passed, so
	 * nothing here makes those ids match uid.
	 */
	private EnrichRuleFromMovementBean[] enrichRuleFromMovements;
	/**
	 * A single String, not a list, so splitting it into separate outcomes is left to the code that
	 * reads it.
	 */
	private String cleanupOutcomes;
	private boolean master;
	private boolean local;
	private boolean followup;
	/**
	 * A long status value kept separate from nextDailyStatusId and nextFollowupStatusId; it is 0
	 * until set.
	 */
	private long prerequisiteStatus;
	private String ruleResource;
	/**
	 * Null until set. The setter stores the caller's array reference, so later element changes by
	 * the caller show up in this bean.
	 */
	private ConfigParamBean[] configData;

	/**
	 * Returns ruleResource wrapped in square brackets, so "rules/a" gives "[rules/a]". When
	 * ruleResource is null it returns "[No Component Resource]" rather than the "[null]" that
	 * plain concatenation would produce.
	 */
	public String toString() {
		if (this.ruleResource == null) return "[No Component Resource]";
		return "[" + this.ruleResource + "]";
	}
	
	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getAutoProcessId() {
		return autoProcessId;
	}

	public void setAutoProcessId(long autoProcessId) {
		this.autoProcessId = autoProcessId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getConvertToMvmtTypeId() {
		return convertToMvmtTypeId;
	}

	public void setConvertToMvmtTypeId(long convertToMvmtTypeId) {
		this.convertToMvmtTypeId = convertToMvmtTypeId;
	}

	public boolean isAssetRequired() {
		return assetRequired;
	}

	public void setAssetRequired(boolean assetRequired) {
		this.assetRequired = assetRequired;
	}

	public boolean isAssetEventRequired() {
		return assetEventRequired;
	}

	public void setAssetEventRequired(boolean assetEventRequired) {
		this.assetEventRequired = assetEventRequired;
	}

	public long getGenericAutoProcessId() {
		return genericAutoProcessId;
	}

	public void setGenericAutoProcessId(long genericAutoProcessId) {
		this.genericAutoProcessId = genericAutoProcessId;
	}

	public EnrichRuleFromMovementBean[] getEnrichRuleFromMovements() {
		return enrichRuleFromMovements;
	}

	public void setEnrichRuleFromMovements(EnrichRuleFromMovementBean[] enrichRuleFromMovements) {
		this.enrichRuleFromMovements = enrichRuleFromMovements;
	}

	public boolean isForceComplete() {
		return forceComplete;
	}

	public void setForceComplete(boolean forceComplete) {
		this.forceComplete = forceComplete;
	}

	public boolean isMatchText() {
		return matchText;
	}

	public void setMatchText(boolean matchText) {
		this.matchText = matchText;
	}

	public boolean isReplaceText() {
		return replaceText;
	}

	public void setReplaceText(boolean replaceText) {
		this.replaceText = replaceText;
	}

	public long getLegalTypeId() {
		return legalTypeId;
	}

	public void setLegalTypeId(long legalTypeId) {
		this.legalTypeId = legalTypeId;
	}

	public long getNextDailyStatusId() {
		return nextDailyStatusId;
	}

	public void setNextDailyStatusId(long nextDailyStatusId) {
		this.nextDailyStatusId = nextDailyStatusId;
	}

	public long getNextFollowupStatusId() {
		return nextFollowupStatusId;
	}

	public void setNextFollowupStatusId(long nextFollowupStatusId) {
		this.nextFollowupStatusId = nextFollowupStatusId;
	}

	public boolean isVerifyMovementsOnly() {
		return verifyMovementsOnly;
	}

	public void setVerifyMovementsOnly(boolean verifyMovementsOnly) {
		this.verifyMovementsOnly = verifyMovementsOnly;
	}

	public String getCleanupOutcomes() {
		return cleanupOutcomes;
	}

	public void setCleanupOutcomes(String cleanupOutcomes) {
		this.cleanupOutcomes = cleanupOutcomes;
	}

	public boolean isMaster() {
		return master;
	}

	public void setMaster(boolean master) {
		this.master = master;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public boolean isFollowup() {
		return followup;
	}

	public void setFollowup(boolean followup) {
		this.followup = followup;
	}

	public long getPrerequisiteStatus() {
		return prerequisiteStatus;
	}

	public void setPrerequisiteStatus(long prerequisiteStatus) {
		this.prerequisiteStatus = prerequisiteStatus;
	}

	public String getRuleResource() {
		return ruleResource;
	}

	public void setRuleResource(String ruleResource) {
		this.ruleResource = ruleResource;
	}

	public ConfigParamBean[] getConfigData() {
		return configData;
	}

	public void setConfigData(ConfigParamBean[] configData) {
		this.configData = configData;
	}
}
