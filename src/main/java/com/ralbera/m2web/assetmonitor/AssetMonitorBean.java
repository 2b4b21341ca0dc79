/*
 * Carries one asset-monitor record between layers as a serializable JavaBean: two ids, a name, and
 * the item beans that belong to it, with plain getters and setters and no checks.
 */
package com.ralbera.m2web.assetmonitor;

import java.io.Serializable;

public class AssetMonitorBean implements Serializable {
	
	private long uid;
	private long investAssetLiabId;
	/**
	 * Marked transient, so it is dropped on serialization and reads back as null after
	 * deserialization.
	 */
	private transient String assetName;
	private AssetMonitorItemBean[] assetMonitorItems;
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getInvestAssetLiabId() {
		return investAssetLiabId;
	}
	public void setInvestAssetLiabId(long investAssetLiabId) {
		this.investAssetLiabId = investAssetLiabId;
	}
	public AssetMonitorItemBean[] getAssetMonitorItems() {
		return assetMonitorItems;
	}
	public void setAssetMonitorItems(AssetMonitorItemBean[] assetMonitorItems) {
		this.assetMonitorItems = assetMonitorItems;
	}
	public String getAssetName() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	

}
