/*
 * An asset-level income row that extends the plain row bean with the asset's name, ids, group,
 * type and fund flag, and holds its own array of detail rows.
 */
package com.ralbera.m2web.client.income;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class IncomeAUAssetBean extends IncomeAURowBean implements Serializable, Comparable<IncomeAUAssetBean> {

	private String assetName;
	private long m2AssetId;
	private long assetGroupId;
	private long assetTypeId;
	private boolean fund;
	private IncomeAURowBean [] rows;
	

	public IncomeAUAssetBean() {
		super();
	}
	
	/**
	 * Copies only the asset identity fields; rows and the inherited row fields stay at their
	 * defaults in the copy.
	 */
	public IncomeAUAssetBean cloneAsset() {
		IncomeAUAssetBean ret = new IncomeAUAssetBean();
		
		ret.setAssetName(assetName);
		ret.setAssetGroupId(assetGroupId);
		ret.setAssetTypeId(assetTypeId);
		ret.setM2AssetId(m2AssetId);
		ret.setFund(fund);
		
		
		return ret;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public long getM2AssetId() {
		return m2AssetId;
	}

	public void setM2AssetId(long m2AssetId) {
		this.m2AssetId = m2AssetId;
	}

	public IncomeAURowBean [] getRows() {
		return rows;
	}

	public void setRows(IncomeAURowBean [] rows) {
		this.rows = rows;
	}

	public long getAssetGroupId() {
		return assetGroupId;
	}

	public void setAssetGroupId(long assetGroupId) {
		this.assetGroupId = assetGroupId;
	}

	public long getAssetTypeId() {
		return assetTypeId;
	}

	public void setAssetTypeId(long assetTypeId) {
		this.assetTypeId = assetTypeId;
	}
	
	 /**
	  * Orders by asset name ignoring case, so "apple" sorts before "Banana" where plain String
	  * order would put "Banana" first; a null name on either side throws NullPointerException.
	  */
	 @Override
	 public int compareTo(IncomeAUAssetBean o) {
		  return getAssetName().toLowerCase().compareTo(o.getAssetName().toLowerCase());
	 }

	/**
	 * @return the fund
	 */
	public boolean isFund() {
		return fund;
	}

	/**
	 * @param fund the fund to set
	 */
	public void setFund(boolean fund) {
		this.fund = fund;
	}

}
