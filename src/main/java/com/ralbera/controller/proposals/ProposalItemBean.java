/*
 * Represents one line of a proposal: the instrument, the current holding, the model and proposal
 * weights, and the proposed position and action. ProposalBean holds an array of these. The bean
 * stores its numbers side by side and derives none of them, so the quantity, price, amount and
 * percent fields can disagree unless the code that fills them keeps them consistent. It has no
 * JAXB annotation of its own; when JAXB marshals a ProposalBean, this class is mapped as a nested
 * type through its getter and setter pairs.
 */
package com.ralbera.controller.proposals;

import java.io.Serializable;

public class ProposalItemBean implements Serializable{
	private long uid;
	private long proposalId;
	private String stockCode;
	private String stockName;
	/**
	 * A short code whose values this class does not define; zero when unset.
	 */
	private short itemType;
	private double currentMarketValue;
	private double currentQuantity;
	/**
	 * These three percentages are stored separately: nothing here makes them add up or checks
	 * their range, and the class does not say whether they are fractions or whole percents.
	 */
	private double pfPercent;
	private double modelPercent;
	private double proposalPercent;
	private double marketPrice;
	/**
	 * Not recalculated from marketPrice or contractSize. For example, with proposalQty 100 and
	 * marketPrice 2.5, proposalAmount keeps whatever value was set, not 250, unless the caller
	 * writes 250.
	 */
	private double proposalQty;
	private double proposalAmount;
	private double proposalIncome;
	private double pfIncome;
	/**
	 * A short code that, like itemType, is stored without being interpreted; proposalActionQty and
	 * proposalActionAmount beside it are also stored separately and are not checked against it.
	 */
	private short proposalAction;
	private double proposalActionQty;
	private double proposalActionAmount;
	private long assetTypeM2Id;
	private long assetGroupM2Id;
	private long assetM2Id;
	private double incomeRate;
	private String exchangeCode;
	private double contractSize;
	/**
	 * Codes kept as free strings, so a misspelt value or a null is stored without complaint.
	 */
	private String considerationType;
	private long accountM2ID;
	private String holdingCcy;
	private String accountName;
	private boolean privateAsset;

	/**
	 * Accessors are not in field order; bean tools find each property from the method names, so
	 * reordering them changes nothing.
	 */
	public double getProposalActionAmount() {
		return proposalActionAmount;
	}

	public void setProposalActionAmount(double proposalActionAmount) {
		this.proposalActionAmount = proposalActionAmount;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getProposalId() {
		return proposalId;
	}

	public void setProposalId(long proposalId) {
		this.proposalId = proposalId;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public short getItemType() {
		return itemType;
	}

	public void setItemType(short itemType) {
		this.itemType = itemType;
	}

	public double getCurrentMarketValue() {
		return currentMarketValue;
	}

	public void setCurrentMarketValue(double currentMarketValue) {
		this.currentMarketValue = currentMarketValue;
	}

	public double getPfPercent() {
		return pfPercent;
	}

	public void setPfPercent(double pfPercent) {
		this.pfPercent = pfPercent;
	}

	public double getModelPercent() {
		return modelPercent;
	}

	public void setModelPercent(double modelPercent) {
		this.modelPercent = modelPercent;
	}

	public double getProposalPercent() {
		return proposalPercent;
	}

	public void setProposalPercent(double proposalPercent) {
		this.proposalPercent = proposalPercent;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public double getProposalQty() {
		return proposalQty;
	}

	public void setProposalQty(double proposalQty) {
		this.proposalQty = proposalQty;
	}

	public double getProposalAmount() {
		return proposalAmount;
	}

	public void setProposalAmount(double proposalAmount) {
		this.proposalAmount = proposalAmount;
	}

	public double getProposalIncome() {
		return proposalIncome;
	}

	public void setProposalIncome(double proposalIncome) {
		this.proposalIncome = proposalIncome;
	}

	public double getPfIncome() {
		return pfIncome;
	}

	public void setPfIncome(double pfIncome) {
		this.pfIncome = pfIncome;
	}

	public short getProposalAction() {
		return proposalAction;
	}

	public void setProposalAction(short proposalAction) {
		this.proposalAction = proposalAction;
	}

	public double getProposalActionQty() {
		return proposalActionQty;
	}

	public void setProposalActionQty(double proposalActionQty) {
		this.proposalActionQty = proposalActionQty;
	}

	public long getAssetTypeM2Id() {
		return assetTypeM2Id;
	}

	public void setAssetTypeM2Id(long assetTypeM2Id) {
		this.assetTypeM2Id = assetTypeM2Id;
	}

	public long getAssetGroupM2Id() {
		return assetGroupM2Id;
	}

	public void setAssetGroupM2Id(long assetGroupM2Id) {
		this.assetGroupM2Id = assetGroupM2Id;
	}

	public double getCurrentQuantity() {
		return currentQuantity;
	}

	public void setCurrentQuantity(double currentQuantity) {
		this.currentQuantity = currentQuantity;
	}

	public long getAssetM2Id() {
		return assetM2Id;
	}

	public void setAssetM2Id(long assetM2Id) {
		this.assetM2Id = assetM2Id;
	}

	public double getIncomeRate() {
		return incomeRate;
	}

	public void setIncomeRate(double incomeRate) {
		this.incomeRate = incomeRate;
	}

	public String getExchangeCode() {
		return exchangeCode;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}


	public double getContractSize() {
		return contractSize;
	}

	public void setContractSize(double contractSize) {
		this.contractSize = contractSize;
	}

	public String getConsiderationType() {
		return considerationType;
	}

	public void setConsiderationType(String considerationType) {
		this.considerationType = considerationType;
	}

	/**
	 * The getter name ends in ID in capitals, so bean introspection names the property
	 * accountM2ID, unlike the M2Id spelling of the other id properties; serialized names follow
	 * that spelling.
	 */
	public long getAccountM2ID() {
		return accountM2ID;
	}

	public void setAccountM2ID(long accountM2ID) {
		this.accountM2ID = accountM2ID;
	}

	public String getHoldingCcy() {
		return holdingCcy;
	}

	public void setHoldingCcy(String holdingCcy) {
		this.holdingCcy = holdingCcy;
	}

	/**
	 * The setter's parameter is named account, but the property is accountName, because the name
	 * comes from getAccountName and setAccountName.
	 */
	public void setAccountName(String account) {
		this.accountName = account;		
	}
	
	public String getAccountName() {
		return this.accountName;		
	}

	public boolean isPrivateAsset() {
		return privateAsset;
	}

	public void setPrivateAsset(boolean privateAsset) {
		this.privateAsset = privateAsset;
	}
}
