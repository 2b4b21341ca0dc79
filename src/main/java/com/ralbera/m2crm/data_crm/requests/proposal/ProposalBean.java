package com.ralbera.m2crm.data_crm.requests.proposal;

/**
 * Holds one PROPOSAL_INFO row. Numbers stay 0 and strings stay null until they are set.
 */
public class ProposalBean {

	private long assetM2Id;
	private String assetCode;
	private String exchangeCode;
	private double annualIncome;
	private double annualYield;
	private String gicsCode;
	
	/**
	 * @return Returns the assetM2ID.
	 */
	public long getAssetM2Id() {
		return assetM2Id;
	}
	/**
	 * @param assetM2ID The assetM2ID to set.
	 */
	public void setAssetM2Id(long assetM2ID) {
		this.assetM2Id = assetM2ID;
	}
	/**
	 * @return Returns the annualIncome.
	 */
	public double getAnnualIncome() {
		return annualIncome;
	}
	/**
	 * @param annualIncome The annualIncome to set.
	 */
	public void setAnnualIncome(double annualIncome) {
		this.annualIncome = annualIncome;
	}
	/**
	 * @return Returns the annualYield.
	 */
	public double getAnnualYield() {
		return annualYield;
	}
	/**
	 * @param annualYield The annualYield to set.
	 */
	public void setAnnualYield(double annualYield) {
		this.annualYield = annualYield;
	}
	/**
	 * @return the assetCode
	 */
	public String getAssetCode() {
		return assetCode;
	}
	/**
	 * @param assetCode the assetCode to set
	 */
	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}
	/**
	 * @return the exchangeCode
	 */
	public String getExchangeCode() {
		return exchangeCode;
	}
	/**
	 * @param exchangeCode the exchangeCode to set
	 */
	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}
	/**
	 * The GICS code is kept as the text received and is never parsed, so leading zeros survive.
	 */
	public String getGicsCode() {
		return gicsCode;
	}
	public void setGicsCode(String gicsCode) {
		this.gicsCode = gicsCode;
	}
	
	
	
}
