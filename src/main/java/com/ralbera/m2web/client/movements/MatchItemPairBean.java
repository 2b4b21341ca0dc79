/*
 * Pairs one cash movement with one settlement movement by holding, for each side, a component id
 * and its header id. All four ids are primitive long, so an unset id reads as 0 rather than null.
 */
package com.ralbera.m2web.client.movements;

import java.io.Serializable;

public class MatchItemPairBean implements Serializable {

	private long cashComponentId;
	private long cashMvmtHeaderId;
	private long settlementComponentId;
	private long settlementHeaderId;
	public long getCashComponentId() {
		return cashComponentId;
	}
	public void setCashComponentId(long cashComponentId) {
		this.cashComponentId = cashComponentId;
	}
	public long getSettlementComponentId() {
		return settlementComponentId;
	}
	public void setSettlementComponentId(long settlementComponentId) {
		this.settlementComponentId = settlementComponentId;
	}
	public long getCashMvmtHeaderId() {
		return cashMvmtHeaderId;
	}
	public void setCashMvmtHeaderId(long cashMvmtHeaderId) {
		this.cashMvmtHeaderId = cashMvmtHeaderId;
	}
	public long getSettlementHeaderId() {
		return settlementHeaderId;
	}
	public void setSettlementHeaderId(long settlementHeaderId) {
		this.settlementHeaderId = settlementHeaderId;
	}

}
