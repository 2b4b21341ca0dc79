/*
 * Bundles an enrich rule id, an array of daily movement ids and a source string into one
 * serializable request.
 */
package com.ralbera.controller.enrich;

import java.io.Serializable;

public class EnrichMovementRequest implements Serializable {

	private long enrichRuleId;
	/**
	 * The setter stores the array without copying it and the getter returns that same array, so
	 * edits through either reference show in both. The array may be null or hold null entries.
	 */
	private Long[] dailyMovementIds;
	private String source;
	
	public long getEnrichRuleId() {
		return enrichRuleId;
	}
	public void setEnrichRuleId(long enrichRuleId) {
		this.enrichRuleId = enrichRuleId;
	}
	public Long[] getDailyMovementIds() {
		return dailyMovementIds;
	}
	public void setDailyMovementIds(Long[] dailyMovementIds) {
		this.dailyMovementIds = dailyMovementIds;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	
}
