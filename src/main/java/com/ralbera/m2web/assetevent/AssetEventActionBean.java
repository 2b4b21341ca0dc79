/*
 * Serializable, JAXB-bound record of one action, kept as plain get/set pairs with no checks.
 * AssetEventStepBean holds an array of these, and the two source fields repeat the pair found on
 * the event and step beans.
 */
package com.ralbera.m2web.assetevent;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AssetEventActionBean implements Serializable {
	private long uid;
	/**
	 * The step id is held by value, and nothing here ties it to the step whose array holds this
	 * action.
	 */
	private long assetEventStepId;
	/**
	 * An ordering number only: the bean neither sorts by it nor checks it for gaps or duplicates.
	 */
	private int actionSeq;
	private int actionType;
	private int applicability;
	private long m2AssetId;
	private String symbolCode;
	private long m2ExchangeId;
	/**
	 * Opaque text carried as given, with no parsing or format check here.
	 */
	private String actionData;
	/**
	 * The three election fields are independent values; an unset int reads 0 and an unset string
	 * reads null.
	 */
	private int electionNum;
	private String electionTitle;
	private int electionApplic;
	
	private int sourceType;
	private String sourceName;
	
	/**
	 * A public no-argument constructor lets JAXB and other reflective code create the bean before
	 * calling the setters.
	 */
	public AssetEventActionBean() {}
	
	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	
	public long getUid() {
		return uid;
	}
	
	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getAssetEventStepId() {
		return assetEventStepId;
	}

	public void setAssetEventStepId(long assetEventStepId) {
		this.assetEventStepId = assetEventStepId;
	}

	public int getActionSeq() {
		return actionSeq;
	}

	public void setActionSeq(int actionSeq) {
		this.actionSeq = actionSeq;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public int getApplicability() {
		return applicability;
	}

	public void setApplicability(int applicability) {
		this.applicability = applicability;
	}

	public long getM2AssetId() {
		return m2AssetId;
	}

	public void setM2AssetId(long m2AssetId) {
		this.m2AssetId = m2AssetId;
	}

	public String getSymbolCode() {
		return symbolCode;
	}

	public void setSymbolCode(String symbolCode) {
		this.symbolCode = symbolCode;
	}

	public long getM2ExchangeId() {
		return m2ExchangeId;
	}

	public void setM2ExchangeId(long m2ExchangeId) {
		this.m2ExchangeId = m2ExchangeId;
	}

	public String getActionData() {
		return actionData;
	}

	public void setActionData(String actionData) {
		this.actionData = actionData;
	}

	public int getElectionNum() {
		return electionNum;
	}

	public void setElectionNum(int electionNum) {
		this.electionNum = electionNum;
	}

	public String getElectionTitle() {
		return electionTitle;
	}

	public void setElectionTitle(String electionTitle) {
		this.electionTitle = electionTitle;
	}

	public int getElectionApplic() {
		return electionApplic;
	}

	public void setElectionApplic(int electionApplic) {
		this.electionApplic = electionApplic;
	}
	
}
