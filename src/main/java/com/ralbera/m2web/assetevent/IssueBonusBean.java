/*
 * Holds the inputs of a bonus issue event as a JAXB-bound bean with the XML type name
 * IssueBonusBean, extending AbstractCodeChangeBean. Each field is read and written only through
 * its getter and setter, with no derived values or validation.
 */
package com.ralbera.m2web.assetevent;

import com.ralbera.m2web.client.AssetBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "IssueBonusBean")
public class IssueBonusBean extends AbstractCodeChangeBean implements Serializable{

	/**
	 * The ratio is kept as two separate numbers and never divided here, so a zero in either one is
	 * stored as is.
	 */
	private double newAssetRatioNum;
	private double oldAssetRatioNum;
	/**
	 * Kept as free text; this class does not interpret it.
	 */
	private String roundRule;
	private String despatchOrPayDate;
	private String recordDate;
	private String codeChangeDate;
	/**
	 * Two separate asset references; setting one never touches the other, and both start null.
	 */
	private com.ralbera.m2web.client.AssetBean headAsset;
	private com.ralbera.m2web.client.AssetBean asset;

	public double getNewAssetRatioNum() {
		return newAssetRatioNum;
	}

	public void setNewAssetRatioNum(double newAssetRatioNum) {
		this.newAssetRatioNum = newAssetRatioNum;
	}

	public double getOldAssetRatioNum() {
		return oldAssetRatioNum;
	}

	public void setOldAssetRatioNum(double oldAssetRatioNum) {
		this.oldAssetRatioNum = oldAssetRatioNum;
	}

	public String getRoundRule() {
		return roundRule;
	}

	public void setRoundRule(String roundRule) {
		this.roundRule = roundRule;
	}

	public String getDespatchOrPayDate() {
		return despatchOrPayDate;
	}

	public void setDespatchOrPayDate(String despatchOrPayDate) {
		this.despatchOrPayDate = despatchOrPayDate;
	}

	public AssetBean getAsset() {
		return asset;
	}

	public void setAsset(AssetBean asset) {
		this.asset = asset;
	}

	public String getCodeChangeDate() {
		return codeChangeDate;
	}

	public void setCodeChangeDate(String codeChangeDate) {
		this.codeChangeDate = codeChangeDate;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public AssetBean getHeadAsset() {
		return headAsset;
	}

	public void setHeadAsset(AssetBean headAsset) {
		this.headAsset = headAsset;
	}

}
