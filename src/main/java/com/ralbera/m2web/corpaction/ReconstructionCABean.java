/*
 * Holds only an outgoing and incoming AssetBean pair. It is not a corporate-action detail
 * subclass; ConsolidationCABean and SplitCABean hold it as their indirect reconstruction.
 */
package com.ralbera.m2web.corpaction;

import com.ralbera.m2web.client.AssetBean;

import java.io.Serializable;

public class ReconstructionCABean implements Serializable {
	
	private AssetBean assetOut;
	private AssetBean assetIn;
	
	public AssetBean getAssetOut() {
		return assetOut;
	}
	
	public void setAssetOut(AssetBean assetOut) {
		this.assetOut = assetOut;
	}
	
	public AssetBean getAssetIn() {
		return assetIn;
	}
	
	public void setAssetIn(AssetBean assetIn) {
		this.assetIn = assetIn;
	}

}
