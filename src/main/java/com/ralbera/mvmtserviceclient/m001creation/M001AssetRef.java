package com.ralbera.mvmtserviceclient.m001creation;

/**
 * Pairs an asset reference with its reference type. assetID is an optional extra value that is set
 * separately.
 */
public class M001AssetRef {
	private String msAssetRef;
	private String msRefType;

	// for AsstID
	private String assetID;

	/**
	 * @return the assetID
	 */
	public String getAssetID() {
		return assetID;
	}

	/**
	 * @param assetID
	 *            the assetID to set
	 */
	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	/**
	 * @param sRefType
	 *            the reference type
	 * @param sAssetRef
	 *            the asset reference
	 */
	public M001AssetRef(String sRefType, String sAssetRef) {
		// Both values are stored as given, with no null check.
		msAssetRef = sAssetRef;
		msRefType = sRefType;
	}

	public String getAssetRef() {
		return msAssetRef;
	}

	public String getRefType() {
		return msRefType;
	}
}
