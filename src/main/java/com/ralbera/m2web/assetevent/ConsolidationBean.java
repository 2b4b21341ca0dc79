/*
 * Concrete JAXB-bound consolidation event. On top of the inherited asset-out/asset-in pair and
 * common event fields, it carries two ratio numbers, a rounding rule, several date strings, a
 * separate asset and an optional nested ConsolidationSplitBean. All members are plain get/set
 * pairs, and no value is derived from another.
 */
package com.ralbera.m2web.assetevent;

import com.ralbera.m2web.client.AssetBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "ConsolidationBean")

public class ConsolidationBean extends AbstractCodeChangeBean implements Serializable {
		
	/**
	 * Both ratio parts are stored as doubles with no check for zero or sign, and no ratio is
	 * computed here.
	 */
	private double newAssetRatioNum;
	private double oldAssetRatioNum;
	private String roundRule;
	private String recordDate;
	private String despatchOrPayDate;
	private String exDate;
	/**
	 * This is the class's own field, not the one on CodeChangeBean, because this class extends
	 * AbstractCodeChangeBean directly.
	 */
	private String codeChangeDate;
	
	/**
	 * A third asset reference, independent of the inherited assetOut and assetIn.
	 */
	private AssetBean asset;
	
	private ConsolidationSplitBean indirectConsolidation;
	
	public ConsolidationBean() {
		super();
	}
	
	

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

	public AssetBean getAsset() {
		return asset;
	}

	public void setAsset(AssetBean asset) {
		this.asset = asset;
	}

	public ConsolidationSplitBean getIndirectConsolidation() {
		return indirectConsolidation;
	}

	public void setIndirectConsolidation(
			ConsolidationSplitBean indirectConsolidation) {
		this.indirectConsolidation = indirectConsolidation;
	}
	
	public String getCodeChangeDate() {
		return codeChangeDate;
	}

	public void setCodeChangeDate(String codeChangeDate) {
		this.codeChangeDate = codeChangeDate;
	}
	
	

	public String getDespatchOrPayDate() {
		return despatchOrPayDate;
	}

	public void setDespatchOrPayDate(String despatchOrPayDate) {
		this.despatchOrPayDate = despatchOrPayDate;
	}

	public String getExDate() {
		return exDate;
	}

	public void setExDate(String exDate) {
		this.exDate = exDate;
	}

	
	
}
