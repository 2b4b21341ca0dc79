/*
 * Split action: the inherited asset pair plus old and new ratio numbers, a rounding rule, four
 * dates and an optional indirect reconstruction. Its fields match ConsolidationCABean one for one
 * but are declared again here, so a change to one class does not carry over to the other.
 */
package com.ralbera.m2web.corpaction;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="SplitCABean")
public class SplitCABean extends AbstractCodeChangeCABean implements Serializable {
	
	/**
	 * Ratios are stored as given with no check. An unset one reads as 0.0, so any division by it
	 * needs a guard.
	 */
	private double newAssetRatioNum;
	private double oldAssetRatioNum;
	private String roundRule;
	
	private String recordDate;
	
	private String despatchOrPayDate;
	
	/**
	 * Like the other dates, the ex-date is a string with no format check.
	 */
	private String exDate;
	
	private String codeChangeDate;
	
	/**
	 * Null unless set; a second asset pair separate from the inherited one.
	 */
	private ReconstructionCABean indirectReconstruction;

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

	public ReconstructionCABean getIndirectReconstruction() {
		return indirectReconstruction;
	}

	public void setIndirectReconstruction(ReconstructionCABean indirectReconstruction) {
		this.indirectReconstruction = indirectReconstruction;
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
