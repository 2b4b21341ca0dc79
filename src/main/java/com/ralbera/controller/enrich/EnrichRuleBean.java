/*
 * Holds one enrich rule: ids linking it to a rule definition, process, asset, asset event, account
 * and movement type, plus a date range, match and replace texts, status, audit fields and
 * free-form configData. Rules nest through subRules, whose elements are beans of this same type,
 * so one bean can carry a whole tree of rules.
 */
package com.ralbera.controller.enrich;

import java.io.Serializable;

/**
 * Has no XmlRootElement annotation, so JAXB cannot marshal it alone as a document root without
 * wrapping it in a JAXBElement.
 */
public class EnrichRuleBean implements Serializable {
	/**
	 * The ids are primitive longs, so an id left unset reads as 0 and cannot be told apart from a
	 * real 0.
	 */
	private long uid;
	/**
	 * A separate id from uid; nothing in the class links the two or checks them against each
	 * other.
	 */
	private long origRuleId;
	private long ruleDefM2Id;
	private long enrichAutoProcessM2Id;
	private String enrichProcessCode;
	private long assetM2Id;
	private String exchangeCode;
	private long assetEventM2Id;
	/**
	 * An int with no range check; the meaning of its values is set outside this class.
	 */
	private int state;
	private long ctrlAccountId;
	private String ctrlAccountName;
	/**
	 * fromDate and toDate are unparsed strings, so nothing here checks their format or that
	 * fromDate comes first.
	 */
	private String fromDate;
	private String toDate;
	/**
	 * matchText and replaceText are stored exactly as given; this class does no pattern compiling
	 * or escaping.
	 */
	private String matchText;
	private String replaceText;
	private long movementTypeM2Id;
	/**
	 * status is a string and state is an int; they are set independently and nothing keeps them
	 * consistent.
	 */
	private String status;
	private long createdByUserId;
	private String createdByUserName;
	private String createdDateTime;
	/**
	 * Each element may carry its own subRules, so walking the rule has to recurse; null means no
	 * sub-rules were set.
	 */
	private EnrichRuleBean[] subRules;
	/**
	 * Kept as an opaque string; this class neither parses nor validates it.
	 */
	private String configData;

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getOrigRuleId() {
		return origRuleId;
	}
	public void setOrigRuleId(long origRuleId) {
		this.origRuleId = origRuleId;
	}
	public long getRuleDefM2Id() {
		return ruleDefM2Id;
	}
	public void setRuleDefM2Id(long ruleDefM2Id) {
		this.ruleDefM2Id = ruleDefM2Id;
	}
	public long getAssetM2Id() {
		return assetM2Id;
	}
	public void setAssetM2Id(long assetM2Id) {
		this.assetM2Id = assetM2Id;
	}
	public long getAssetEventM2Id() {
		return assetEventM2Id;
	}
	public void setAssetEventM2Id(long assetEventM2Id) {
		this.assetEventM2Id = assetEventM2Id;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public long getCtrlAccountId() {
		return ctrlAccountId;
	}
	public void setCtrlAccountId(long ctrlAccountId) {
		this.ctrlAccountId = ctrlAccountId;
	}
	public String getFromDate() {
		return fromDate;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public String getToDate() {
		return toDate;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
	public String getMatchText() {
		return matchText;
	}
	public void setMatchText(String matchText) {
		this.matchText = matchText;
	}
	public String getReplaceText() {
		return replaceText;
	}
	public void setReplaceText(String replaceText) {
		this.replaceText = replaceText;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public long getMovementTypeM2Id() {
		return movementTypeM2Id;
	}
	public void setMovementTypeM2Id(long movementTypeM2Id) {
		this.movementTypeM2Id = movementTypeM2Id;
	}
	public String getCreatedByUserName() {
		return createdByUserName;
	}
	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}
	public String getCreatedDateTime() {
		return createdDateTime;
	}
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	public String getCtrlAccountName() {
		return ctrlAccountName;
	}
	public void setCtrlAccountName(String ctrlAccountName) {
		this.ctrlAccountName = ctrlAccountName;
	}
	public long getCreatedByUserId() {
		return createdByUserId;
	}
	public void setCreatedByUserId(long createdByUserId) {
		this.createdByUserId = createdByUserId;
	}
	public String getExchangeCode() {
		return exchangeCode;
	}
	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}
	public long getEnrichAutoProcessM2Id() {
		return enrichAutoProcessM2Id;
	}
	public void setEnrichAutoProcessM2Id(long enrichAutoProcessM2Id) {
		this.enrichAutoProcessM2Id = enrichAutoProcessM2Id;
	}
	/**
	 * Returns the stored array itself, so changing an element changes this bean's sub-rules.
	 */
	public EnrichRuleBean[] getSubRules() {
		return subRules;
	}

	/**
	 * Keeps the caller's array by reference, without copying it.
	 */
	public void setSubRules(EnrichRuleBean[] subRules) {
		this.subRules = subRules;
	}
	public String getEnrichProcessCode() {
		return enrichProcessCode;
	}
	public void setEnrichProcessCode(String enrichProcessCode) {
		this.enrichProcessCode = enrichProcessCode;
	}
	public String getConfigData() {
		return configData;
	}
	public void setConfigData(String configData) {
		this.configData = configData;
	}

}
