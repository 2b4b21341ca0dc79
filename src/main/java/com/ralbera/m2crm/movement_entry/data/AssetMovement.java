/*
 * Lets callers get or set the asset of a movement detail, either as an object or by UID.
 */
package com.ralbera.m2crm.movement_entry.data;

public interface AssetMovement
{
	public AssetData getAsset();

	public String getAssetUID();

	public void setAsset(AssetData oAsset);
}
