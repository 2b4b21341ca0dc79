/*
 * Describes one asset line inside a model: its percentage of the model, asset and exchange codes,
 * ids for the asset, its type and group and its classification, and a flag marking a total line.
 * compareTo sorts ordinary lines by asset code and always puts total lines after them. copy makes
 * a new line with uid 0 that carries a subset of the fields.
 */
package com.ralbera.m2web.client.models;

import java.io.Serializable;

public class ModelItemBean implements Serializable, Comparable<ModelItemBean> {

	private long uid;
	private boolean investAsset;
	private long m2AssetID;
	private String exchangeCode;
	private double modelPercentage;
	private String assetCode;
	private String assetName;
	/**
	 * A line with this flag set sorts after every ordinary line in compareTo.
	 */
	private boolean totalLine;
	private long assetTypeUID;
	private long assetGroupUID;
	private long classificationId;
	private long classificationScheme;
	private double assetTypeMinPercent;
	private boolean visited;

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public boolean isInvestAsset() {
		return investAsset;
	}
	public void setInvestAsset(boolean investAsset) {
		this.investAsset = investAsset;
	}
	public long getM2AssetID() {
		return m2AssetID;
	}
	public void setM2AssetID(long m2AssetID) {
		this.m2AssetID = m2AssetID;
	}
	public String getExchangeCode() {
		return exchangeCode;
	}
	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}
	public double getModelPercentage() {
		return modelPercentage;
	}
	public void setModelPercentage(double modelPercentage) {
		this.modelPercentage = modelPercentage;
	}
	public String getAssetCode() {
		return assetCode;
	}
	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}
	public String getAssetName() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	/**
	 * Total lines go last. If this line is a total line the result is 1; otherwise, if o is one,
	 * the result is -1. Two ordinary lines compare by assetCode, so "BHP" sorts before "CBA".
	 * assetCode must be non-null on this bean for that comparison.
	 */
	public int compareTo(ModelItemBean o) {
		if (isTotalLine()) {
			return 1;
		} else if (o.isTotalLine()) {
			return -1;
		}
		return assetCode.compareTo(o.getAssetCode());
	}
	public boolean isTotalLine() {
		return totalLine;
	}
	public void setTotalLine(boolean totalLine) {
		this.totalLine = totalLine;
	}

	/**
	 * Copies the codes, names, exchange, invest flag, asset id, percentage, total flag and the
	 * group and type ids. classificationId, classificationScheme, assetTypeMinPercent and visited
	 * are not copied, so they keep their defaults of 0, 0, 0.0 and false.
	 */
	public ModelItemBean copy() {
		ModelItemBean result = new ModelItemBean();
		result.setAssetCode(getAssetCode());
		result.setAssetName(getAssetName());
		result.setExchangeCode(getExchangeCode());
		result.setInvestAsset(isInvestAsset());
		result.setM2AssetID(getM2AssetID());
		result.setModelPercentage(getModelPercentage());
		// Setting uid to 0 keeps the copy from carrying the source line's identifier.
		result.setUid(0);
		result.setTotalLine(totalLine);
		result.setAssetGroupUID(assetGroupUID);
		result.setAssetTypeUID(assetTypeUID);
		return result;
	}
	public long getAssetTypeUID() {
		return assetTypeUID;
	}
	public void setAssetTypeUID(long assetTypeUID) {
		this.assetTypeUID = assetTypeUID;
	}
	public long getAssetGroupUID() {
		return assetGroupUID;
	}
	public void setAssetGroupUID(long assetGroupUID) {
		this.assetGroupUID = assetGroupUID;
	}
	public long getClassificationId() {
		return classificationId;
	}
	public void setClassificationId(long classificationId) {
		this.classificationId = classificationId;
	}
	public long getClassificationScheme() {
		return classificationScheme;
	}
	public void setClassificationScheme(long classificationScheme) {
		this.classificationScheme = classificationScheme;
	}
	public double getAssetTypeMinPercent() {
		return assetTypeMinPercent;
	}
	public void setAssetTypeMinPercent(double assetTypeMinPercent) {
		this.assetTypeMinPercent = assetTypeMinPercent;
	}

	public boolean isVisited() {
		return visited;
	}
	public void setVisited(boolean visited) {
		this.visited = visited;
	}


}
