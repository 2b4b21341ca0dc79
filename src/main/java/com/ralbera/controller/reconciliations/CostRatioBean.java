/*
 * Serializable holder that pairs an m2AssetId with two doubles, assetInRatios and
 * assetInCostBases; it has no logic, and VerificationRequest carries an array of these beans in
 * its costRatios field.
 */
package com.ralbera.controller.reconciliations;

import java.io.Serializable;

public class CostRatioBean implements Serializable {
	
	private double assetInRatios;	
	private double assetInCostBases;
	private long m2AssetId;
	
	public double getAssetInRatios() {
		return assetInRatios;
	}
	public void setAssetInRatios(double assetInRatios) {
		this.assetInRatios = assetInRatios;
	}
	public double getAssetInCostBases() {
		return assetInCostBases;
	}
	public void setAssetInCostBases(double assetInCostBases) {
		this.assetInCostBases = assetInCostBases;
	}
	public long getM2AssetId() {
		return m2AssetId;
	}
	public void setM2AssetId(long m2AssetId) {
		this.m2AssetId = m2AssetId;
	}
}
