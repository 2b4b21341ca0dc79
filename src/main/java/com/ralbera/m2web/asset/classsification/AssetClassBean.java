/*
 * Holds an asset's string id, a numeric grouping id and a name override, as a serializable bean
 * whose fields are set and read independently. groupingUID reads 0 when unset, and nameOverride
 * stays null until it is set.
 */
package com.ralbera.m2web.asset.classsification;

import java.io.Serializable;

public class AssetClassBean implements Serializable {

	private String assetM2ID;
	private long groupingUID;
	private String nameOverride;

	public String getAssetM2ID() {
		return assetM2ID;
	}
	public void setAssetM2ID(String assetM2ID) {
		this.assetM2ID = assetM2ID;
	}
	public long getGroupingUID() {
		return groupingUID;
	}
	public void setGroupingUID(long groupingUID) {
		this.groupingUID = groupingUID;
	}
	public String getNameOverride() {
		return nameOverride;
	}
	public void setNameOverride(String nameOverride) {
		this.nameOverride = nameOverride;
	}
	
	
}
