/*
 * Carries the details of a renounceable issue as a JAXB-bound, serializable value object with
 * plain accessors and no logic. It holds two parallel ratio-and-rounding sets, one tied to asset
 * and one to takeUpAsset, plus the event dates and an offer price with its currency id. Nothing
 * here computes, validates or cross-checks the fields, so callers fill and read every value as is.
 */
package com.ralbera.m2web.assetevent;

import com.ralbera.m2web.client.AssetBean;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "RenounceableIssueBean")
public class RenounceableIssueBean extends AbstractCodeChangeBean implements java.io.Serializable {
	
	/**
	 * The ratio for asset is held as two separate doubles and never reduced, so a 1-for-4 ratio
	 * stays as 1.0 and 4.0; a zero in either is stored unchanged.
	 */
	private double newAssetRatioNum;
	private double oldAssetRatioNum;
	/**
	 * Free-form rounding rule text for the asset ratio; any string, including null, is accepted
	 * and passed on as given.
	 */
	private String roundRule;
	
	/**
	 * Mirror of the ratio fields above but for takeUpAsset, kept apart so the take-up leg can
	 * carry its own ratio and rounding rule.
	 */
	private double newAssetRatioNumTakeUp;
	private double oldAssetRatioNumTakeUp;
	private String roundRuleTakeUp;
	
	/**
	 * Every event date is a String, so no format is parsed or enforced here and any date
	 * comparison needs parsing by the caller.
	 */
	private String recordDate;
	private String despatchOrPayDate;
	private String rightsCloseDate;
	private String applicationCloseDate;
	private String codeChangeDate;
	private double pricePerShare;
	/**
	 * Currency id for pricePerShare; as a primitive long it reads 0 when never set.
	 */
	private long priceCcyId;
	
	private AssetBean asset;
	private AssetBean takeUpAsset;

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

	public AssetBean getAsset() {
		return asset;
	}

	public void setAsset(AssetBean asset) {
		this.asset = asset;
	}

	public long getPriceCcyId() {
		return priceCcyId;
	}

	public void setPriceCcyId(long priceCcyId) {
		this.priceCcyId = priceCcyId;
	}

	public double getPricePerShare() {
		return pricePerShare;
	}

	public void setPricePerShare(double pricePerShare) {
		this.pricePerShare = pricePerShare;
	}

	public String getDespatchOrPayDate() {
		return despatchOrPayDate;
	}

	public void setDespatchOrPayDate(String despatchOrPayDate) {
		this.despatchOrPayDate = despatchOrPayDate;
	}

	public String getCodeChangeDate() {
		return codeChangeDate;
	}

	public void setCodeChangeDate(String codeChangeDate) {
		this.codeChangeDate = codeChangeDate;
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
