/*
 * Plain mutable holder for one holding line: asset details, the owning client and the holding's
 * quantity, currency and cost, with a getter and setter per field and no validation. The accessor
 * names follow JavaBean naming, which is the form JRBeanCollectionDataSource uses to resolve
 * template fields from bean properties.
 */
package com.ralbera.m2crm.reports.expiredAssetHoldings;

import java.util.Date;

public class ExpiredAssetHoldingLineBean {

	private String assetCode;
	private String assetName;
	/**
	 * The setter keeps the given Date object and the getter returns that same object, so changing
	 * it outside also changes this bean.
	 */
	private Date maturityExpiryDate;
	private String assetType;
	private String clientId;
	private String clientSearchName;	
	private String clientName;
	private String clientAgentBank;
	private String clientAccount;
	/**
	 * Wrapper types let quantity and cost stay null when no value is set, where primitive doubles
	 * would default to zero.
	 */
	private Double holdingQuantity;
	private String holdingCurrency;
	private Double holdingCostAmount;
		
	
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
	public Date getMaturityExpiryDate() {
		return maturityExpiryDate;
	}
	public void setMaturityExpiryDate(Date maturityExpiryDate) {
		this.maturityExpiryDate = maturityExpiryDate;
	}
	public String getAssetType() {
		return assetType;
	}
	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getClientSearchName() {
		return clientSearchName;
	}
	public void setClientSearchName(String clientSearchName) {
		this.clientSearchName = clientSearchName;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public String getClientAgentBank() {
		return clientAgentBank;
	}
	public void setClientAgentBank(String clientAgentBank) {
		this.clientAgentBank = clientAgentBank;
	}
	public String getClientAccount() {
		return clientAccount;
	}
	public void setClientAccount(String clientAccount) {
		this.clientAccount = clientAccount;
	}
	public Double getHoldingQuantity() {
		return holdingQuantity;
	}
	public void setHoldingQuantity(Double holdingQuantity) {
		this.holdingQuantity = holdingQuantity;
	}
	public String getHoldingCurrency() {
		return holdingCurrency;
	}
	public void setHoldingCurrency(String holdingCurrency) {
		this.holdingCurrency = holdingCurrency;
	}
	public Double getHoldingCostAmount() {
		return holdingCostAmount;
	}
	public void setHoldingCostAmount(Double holdingCostAmount) {
		this.holdingCostAmount = holdingCostAmount;
	}	
	
	
}
