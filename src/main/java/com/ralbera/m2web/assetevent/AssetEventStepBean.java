/*
 * Serializable, JAXB-bound step within an asset event. AssetEventBean and GenericAssetEventBean
 * hold arrays of these, and each step holds an array of AssetEventActionBean, so steps sit between
 * events and actions. Every member is a plain get/set pair.
 */
package com.ralbera.m2web.assetevent;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AssetEventStepBean implements Serializable {
	private long uid;
	/**
	 * The owning event id is held by value, and nothing here checks it against the event whose
	 * array holds this step.
	 */
	private long assetEventId;
	/**
	 * An ordering number only: array order is whatever the caller stored, not sorted by this
	 * value.
	 */
	private int stepSeq;
	private int stepType;
	private String effectiveDate;
	private String secondaryDate;
	/**
	 * Opaque text stored as given and never parsed here.
	 */
	private String stepData;
	/**
	 * The getter hands out this same array, so callers can change the actions in place; it is null
	 * until set.
	 */
	private AssetEventActionBean[] assetEventActions;

	private int sourceType;
	private String sourceName;
	
	public AssetEventStepBean() {}
	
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
	
	public long getAssetEventId() {
		return assetEventId;
	}

	public void setAssetEventId(long assetEventId) {
		this.assetEventId = assetEventId;
	}

	public int getStepSeq() {
		return stepSeq;
	}

	public void setStepSeq(int stepSeq) {
		this.stepSeq = stepSeq;
	}

	public int getStepType() {
		return stepType;
	}

	public void setStepType(int stepType) {
		this.stepType = stepType;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getStepData() {
		return stepData;
	}

	public void setStepData(String stepData) {
		this.stepData = stepData;
	}

	public AssetEventActionBean[] getAssetEventActions() {
		return assetEventActions;
	}

	public void setAssetEventActions(AssetEventActionBean[] assetEventActions) {
		this.assetEventActions = assetEventActions;
	}

	public String getSecondaryDate() {
		return secondaryDate;
	}

	public void setSecondaryDate(String secondaryDate) {
		this.secondaryDate = secondaryDate;
	}
	
}
