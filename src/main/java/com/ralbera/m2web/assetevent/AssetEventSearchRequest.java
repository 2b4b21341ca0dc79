/*
 * Serializable, JAXB-bound search criteria for asset events: an asset id, a corporate action id, a
 * date range, an optional array of step ids and a flag about cancelled events. The fields are only
 * stored and returned.
 */
package com.ralbera.m2web.assetevent;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AssetEventSearchRequest implements Serializable {
	/**
	 * Unset ids read 0 because the fields are primitive longs, so the bean cannot tell 0 apart
	 * from a value that was never given.
	 */
	private long assetM2Id;
	private long corpActionId;
	private String startDate;
	private String endDate;
	/**
	 * Null until set; an empty array and a null one are different values to any reader.
	 */
	private long[] assetEventStepM2IDs;
	/**
	 * The initializer repeats Java's default for boolean, so a fresh request has the flag off.
	 */
	private boolean excludeCancelled = false;//default false
		
	public AssetEventSearchRequest() {
		super();
	}
	
	public long getAssetM2Id() {
		return assetM2Id;
	}
	
	public void setAssetM2Id(long assetM2Id) {
		this.assetM2Id = assetM2Id;
	}
	
	public String getStartDate() {
		return startDate;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public long getCorpActionId() {
		return corpActionId;
	}

	public void setCorpActionId(long corpActionId) {
		this.corpActionId = corpActionId;
	}

	public long[] getAssetEventStepM2IDs() {
		return assetEventStepM2IDs;
	}

	public void setAssetEventStepM2IDs(long[] assetEventStepM2IDs) {
		this.assetEventStepM2IDs = assetEventStepM2IDs;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public boolean isExcludeCancelled() {
		return excludeCancelled;
	}

	public void setExcludeCancelled(boolean excludeCancelled) {
		this.excludeCancelled = excludeCancelled;
	}
	
}
