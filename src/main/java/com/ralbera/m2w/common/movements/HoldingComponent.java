/*
 * Abstract serializable base for one component of a holding. It carries a uid and a holding ID, an
 * effective date, a consideration, trade and settlement currencies, owner account and portfolio
 * names, and four CurrencyValue amounts: gross trade, gross, net and result. It declares no
 * abstract methods and exists only to be extended, as InvestHoldingComponent does. All its state
 * is plain fields behind getters and setters, with no checks or derived values.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;
import java.util.Date;

public abstract class HoldingComponent implements Serializable {

	/**
	 * The identifiers are boxed Long values, so unlike the double fields they read null rather
	 * than zero when never set. Unboxing an unset identifier throws NullPointerException.
	 */
	private Long uid;
	private String amountScheme;
	private Long holdingID;
	/**
	 * The Date is kept and returned as the same mutable object. Changing it after setEffectiveDate
	 * or getEffectiveDate also changes this component.
	 */
	private Date effectiveDate;
	private double consideration;
	private m2Currency settlementCurrency;
	private m2Currency tradeCurrency;
	private String ownerAccount;
	private String portfolioName;
	private CurrencyValue grossTradeAmount;
	private CurrencyValue grossAmount;
	private CurrencyValue netAmount;
	private CurrencyValue resultAmount;

	public HoldingComponent() {
		super();
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public String getPortfolioName() {
		return portfolioName;
	}

	public void setPortfolioName(String portfolioName) {
		this.portfolioName = portfolioName;
	}

	public double getConsideration() {
		return consideration;
	}

	public void setConsideration(double consideration) {
		this.consideration = consideration;
	}

	public String getOwnerAccount() {
		return ownerAccount;
	}

	public void setOwnerAccount(String ownerAccount) {
		this.ownerAccount = ownerAccount;
	}

	public m2Currency getSettlementCurrency() {
		return settlementCurrency;
	}

	public void setSettlementCurrency(m2Currency settlementCurrency) {
		this.settlementCurrency = settlementCurrency;
	}

	public m2Currency getTradeCurrency() {
		return tradeCurrency;
	}

	public void setTradeCurrency(m2Currency tradeCurrency) {
		this.tradeCurrency = tradeCurrency;
	}

	public String getAmountScheme() {
		return amountScheme;
	}

	public void setAmountScheme(String amountScheme) {
		this.amountScheme = amountScheme;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public Long getHoldingID() {
		return holdingID;
	}

	public void setHoldingID(Long holdingID) {
		this.holdingID = holdingID;
	}

	public CurrencyValue getGrossAmount() {
		return grossAmount;
	}

	public void setGrossAmount(CurrencyValue grossAmount) {
		this.grossAmount = grossAmount;
	}

	public CurrencyValue getGrossTradeAmount() {
		return grossTradeAmount;
	}

	public void setGrossTradeAmount(CurrencyValue grossTradeAmount) {
		this.grossTradeAmount = grossTradeAmount;
	}

	public CurrencyValue getNetAmount() {
		return netAmount;
	}

	public void setNetAmount(CurrencyValue netAmount) {
		this.netAmount = netAmount;
	}

	public CurrencyValue getResultAmount() {
		return resultAmount;
	}

	public void setResultAmount(CurrencyValue resultAmount) {
		this.resultAmount = resultAmount;
	}

}
