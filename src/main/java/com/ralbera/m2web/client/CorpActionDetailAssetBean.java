/*
 * Adds one corporate-action detail string to the asset fields inherited from AssetBean; all
 * behaviour, ordering included, comes from that base class.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

public class CorpActionDetailAssetBean extends AssetBean implements Serializable, ArrayBean, Comparable<AssetBean> {

	private String assetEventsCAsDetail;

	public String getAssetEventsCAsDetail() {
		return assetEventsCAsDetail;
	}

	public void setAssetEventsCAsDetail(String assetEventsCAsDetail) {
		this.assetEventsCAsDetail = assetEventsCAsDetail;
	}
}
