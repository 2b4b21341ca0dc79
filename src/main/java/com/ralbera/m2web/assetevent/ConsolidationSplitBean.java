/*
 * Plain serializable holder for an outgoing and incoming asset pair, used as the type of
 * ConsolidationBean's nested value. It repeats AbstractCodeChangeBean's two fields but shares no
 * type with it.
 */
package com.ralbera.m2web.assetevent;

import com.ralbera.m2web.client.AssetBean;

import java.io.Serializable;

public class ConsolidationSplitBean implements Serializable {
		
	private AssetBean assetOut;
	private AssetBean assetIn;
	
	
	public ConsolidationSplitBean() {
		super();
	}
	
	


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
