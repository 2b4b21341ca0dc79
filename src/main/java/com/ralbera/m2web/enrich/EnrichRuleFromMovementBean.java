/*
 * Links one enrichment rule, through enrichRuleDefId, to one fromMvmtTypeId as a serializable
 * value object with plain accessors. All three ids are longs that default to 0 until set.
 */
package com.ralbera.m2web.enrich;

import java.io.Serializable;

/**
 * 
 * 
 * Data/Value object describing Enrich Rules&apos; from Movements.
 *
 */
public class EnrichRuleFromMovementBean implements Serializable {

	private long uid;
	private long enrichRuleDefId;
	private long fromMvmtTypeId;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getEnrichRuleDefId() {
		return enrichRuleDefId;
	}

	public void setEnrichRuleDefId(long enrichRuleDefId) {
		this.enrichRuleDefId = enrichRuleDefId;
	}

	public long getFromMvmtTypeId() {
		return fromMvmtTypeId;
	}

	public void setFromMvmtTypeId(long fromMvmtTypeId) {
		this.fromMvmtTypeId = fromMvmtTypeId;
	}
}
