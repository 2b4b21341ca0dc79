/*
 * Holds a non-renounceable issue event for JAXB under the XML type name NonRenounceableIssueBean,
 * extending AbstractCodeChangeBean. It keeps two parallel sets of ratio and rounding values, one
 * paired with asset and one, suffixed TakeUp, paired with takeUpAsset, along with several text
 * dates and a per-share price with its currency id. Every accessor stores or returns its field
 * directly, with no calculation across fields.
 */
package com.ralbera.m2web.assetevent;

import com.ralbera.m2web.client.AssetBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "NonRenounceableIssueBean")
public class NonRenounceableIssueBean extends AbstractCodeChangeBean implements Serializable {

	/**
	 * New and old ratio numbers are kept apart and never combined here, so for example 1 and 4 are
	 * stored as 1.0 and 4.0, not as 0.25.
	 */
	private double newAssetRatioNum;
	private double oldAssetRatioNum;
	private String roundRule;

	/**
	 * The TakeUp trio is independent of the fields above; setting one set leaves the other at its
	 * defaults of 0.0 and null.
	 */
	private double newAssetRatioNumTakeUp;
	private double oldAssetRatioNumTakeUp;
	private String roundRuleTakeUp;

	/**
	 * All five dates are plain strings; nothing checks their format or their order relative to
	 * each other.
	 */
	private String recordDate;
	private String despatchOrPayDate;
	private String rightsCloseDate;
	private String applicationCloseDate;
	private String codeChangeDate;
	private double pricePerShare;
	/**
	 * Named priceCcyId here, while the other issue beans in this package use priceAmountCcyID, so
	 * their XML element names differ.
	 */
	private long priceCcyId;
	private com.ralbera.m2web.client.AssetBean asset;
	private com.ralbera.m2web.client.AssetBean takeUpAsset;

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

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public String getDespatchOrPayDate() {
		return despatchOrPayDate;
	}

	public void setDespatchOrPayDate(String despatchOrPayDate) {
		this.despatchOrPayDate = despatchOrPayDate;
	}

	public String getRightsCloseDate() {
		return rightsCloseDate;
	}

	public void setRightsCloseDate(String rightsCloseDate) {
		this.rightsCloseDate = rightsCloseDate;
	}

	public String getApplicationCloseDate() {
		return applicationCloseDate;
	}

	public void setApplicationCloseDate(String applicationCloseDate) {
		this.applicationCloseDate = applicationCloseDate;
	}

	public String getCodeChangeDate() {
		return codeChangeDate;
	}

	public void setCodeChangeDate(String codeChangeDate) {
		this.codeChangeDate = codeChangeDate;
	}

	public double getPricePerShare() {
		return pricePerShare;
	}

	public void setPricePerShare(double pricePerShare) {
		this.pricePerShare = pricePerShare;
	}

	public long getPriceCcyId() {
		return priceCcyId;
	}

	public void setPriceCcyId(long priceCcyId) {
		this.priceCcyId = priceCcyId;
	}

	public AssetBean getAsset() {
		return asset;
	}

	public void setAsset(AssetBean asset) {
		this.asset = asset;
	}

	public AssetBean getTakeUpAsset() {
		return takeUpAsset;
	}

	public void setTakeUpAsset(AssetBean takeUpAsset) {
		this.takeUpAsset = takeUpAsset;
	}

	public double getNewAssetRatioNumTakeUp() {
		return newAssetRatioNumTakeUp;
	}

	public void setNewAssetRatioNumTakeUp(double newAssetRatioNumTakeUp) {
		this.newAssetRatioNumTakeUp = newAssetRatioNumTakeUp;
	}

	public double getOldAssetRatioNumTakeUp() {
		return oldAssetRatioNumTakeUp;
	}

	public void setOldAssetRatioNumTakeUp(double oldAssetRatioNumTakeUp) {
		this.oldAssetRatioNumTakeUp = oldAssetRatioNumTakeUp;
	}

	public String getRoundRuleTakeUp() {
		return roundRuleTakeUp;
	}

	public void setRoundRuleTakeUp(String roundRuleTakeUp) {
		this.roundRuleTakeUp = roundRuleTakeUp;
	}
}
