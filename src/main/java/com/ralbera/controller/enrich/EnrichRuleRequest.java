/*
 * Carries three ids as a serializable request; they match the fields of the same names in
 * EnrichRuleBean.
 */
package com.ralbera.controller.enrich;

import java.io.Serializable;

public class EnrichRuleRequest implements Serializable {

	/**
	 * The ids are primitive longs, so any id not set arrives as 0.
	 */
	private long enrichAutoProcessM2Id;
	private long movementTypeM2Id;
	private long ctrlAccountId;
	
	public long getEnrichAutoProcessM2Id() {
		return enrichAutoProcessM2Id;
	}
	public void setEnrichAutoProcessM2Id(long enrichAutoProcessM2Id) {
		this.enrichAutoProcessM2Id = enrichAutoProcessM2Id;
	}
	public long getMovementTypeM2Id() {
		return movementTypeM2Id;
	}
	public void setMovementTypeM2Id(long movementTypeM2Id) {
		this.movementTypeM2Id = movementTypeM2Id;
	}
	public long getCtrlAccountId() {
		return ctrlAccountId;
	}
	public void setCtrlAccountId(long ctrlAccountId) {
		this.ctrlAccountId = ctrlAccountId;
	}
	
}
