/*
 * Bonus issue action: the inherited asset pair plus old and new ratio numbers, a rounding rule and
 * three dates. Unlike ConsolidationCABean and SplitCABean, it has no ex-date and no indirect
 * reconstruction.
 */
package com.ralbera.m2web.corpaction;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="IssueBonusCABean")
public class IssueBonusCABean extends AbstractCodeChangeCABean implements Serializable {
	
	/**
	 * Ratios are plain doubles that default to 0.0; nothing here validates them or derives a
	 * quantity from them.
	 */
	private double newAssetRatioNum;
	private double oldAssetRatioNum;
	/**
	 * The rounding rule is a free string whose values are not restricted here.
	 */
	private String roundRule;
	
	/**
	 * Dates are strings whose format this bean does not check.
	 */
	private String despatchOrPayDate;
	
	private String recordDate;
	
	private String codeChangeDate;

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
	
}
