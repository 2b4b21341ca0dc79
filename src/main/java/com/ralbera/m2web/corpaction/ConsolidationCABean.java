/*
 * Consolidation action that adds old and new ratio numbers, a rounding rule, four event dates and
 * an optional second asset pair to the inherited asset pair. Everything is a plain property: no
 * method works out a new holding from the ratios or applies the rounding rule.
 */
package com.ralbera.m2web.corpaction;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="ConsolidationCABean")
public class ConsolidationCABean extends AbstractCodeChangeCABean implements Serializable {
	
	/**
	 * Both ratio numbers are stored as given, with no check that either is positive. An unset one
	 * reads as 0.0, so callers that divide one by the other must guard against zero.
	 */
	private double newAssetRatioNum;
	private double oldAssetRatioNum;
	private String roundRule;
	
	/**
	 * Dates are held as strings with no format enforced here.
	 */
	private String recordDate;
	
	private String despatchOrPayDate;
	
	// indicate the date a security trade "ex"
	private String exDate;
	
	private String codeChangeDate;
	
	/**
	 * Optional reconstruction leg with its own asset pair, separate from the inherited
	 * assetOut/assetIn; it stays null until set.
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
