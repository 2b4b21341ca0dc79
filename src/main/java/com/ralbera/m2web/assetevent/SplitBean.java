/*
 * Describes a share split event as a JAXB-bound, serializable bean: the old and new ratio held as
 * two doubles with a rounding rule string, the event dates as unparsed strings, the asset
 * concerned, and a link to a ConsolidationSplitBean. It has only accessors, so every rule on these
 * values lives with its callers.
 */
package com.ralbera.m2web.assetevent;

import com.ralbera.m2web.client.AssetBean;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "SplitBean")
public class SplitBean extends AbstractCodeChangeBean implements java.io.Serializable {
	
	private double newAssetRatioNum;
	private double oldAssetRatioNum;
	private String roundRule;
	private String recordDate;
	private String despatchOrPayDate;
	private String exDate;
	private String codeChangeDate;
	
	private AssetBean asset;
	/**
	 * Held by reference and null until set; when present JAXB writes it as a nested element, so
	 * the whole linked bean travels with the split.
	 */
	private ConsolidationSplitBean indirectSplit;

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

	public ConsolidationSplitBean getIndirectSplit() {
		return indirectSplit;
	}

	public void setIndirectSplit(ConsolidationSplitBean indirectSplit) {
		this.indirectSplit = indirectSplit;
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
