/*
 * Holds the account view of one term deposit holding. It carries the term deposit account and cash
 * account as strings with their currency codes, their balances, interest paid, and long ids for
 * the term deposit account, the owner's cash account and the asset. It only stores what callers
 * set: it computes no balance and checks no currency match between the two accounts. All numbers
 * are primitives, so unset balances read 0.0 and unset ids read 0.
 */
package com.ralbera.m2web.asset;

import java.io.Serializable;

public class TermDepositHoldingInfoBean implements Serializable {
	
	private String termDepositAccount;
	private String termDepositAccountCcy;
	/**
	 * The numeric id of the term deposit account is kept apart from the termDepositAccount string;
	 * setting one does not update the other.
	 */
	private long termDepositAccountM2Id;
	private String cashAccount;
	private String cashAccountCcy;
	/**
	 * cashBalance, termDepositBalance and interestPayments are independent doubles, and none is
	 * derived from another, so a caller changing one must update the others itself.
	 */
	private double cashBalance;
	private double termDepositBalance;
	private double interestPayments;
	private long ownerCashAccountM2Id;
	private long m2AssetId;
	
	
	public String getTermDepositAccount() {
		return termDepositAccount;
	}
	public void setTermDepositAccount(String termDepositAccount) {
		this.termDepositAccount = termDepositAccount;
	}
	public String getTermDepositAccountCcy() {
		return termDepositAccountCcy;
	}
	public void setTermDepositAccountCcy(String termDepositAccountCcy) {
		this.termDepositAccountCcy = termDepositAccountCcy;
	}
	public String getCashAccount() {
		return cashAccount;
	}
	public void setCashAccount(String cashAccount) {
		this.cashAccount = cashAccount;
	}
	public String getCashAccountCcy() {
		return cashAccountCcy;
	}
	public void setCashAccountCcy(String cashAccountCcy) {
		this.cashAccountCcy = cashAccountCcy;
	}
	public double getCashBalance() {
		return cashBalance;
	}
	public void setCashBalance(double cashBalance) {
		this.cashBalance = cashBalance;
	}
	public double getTermDepositBalance() {
		return termDepositBalance;
	}
	public void setTermDepositBalance(double termDepositBalance) {
		this.termDepositBalance = termDepositBalance;
	}
	public double getInterestPayments() {
		return interestPayments;
	}
	public void setInterestPayments(double interestPayments) {
		this.interestPayments = interestPayments;
	}
	public long getOwnerCashAccountM2Id() {
		return ownerCashAccountM2Id;
	}
	public void setOwnerCashAccountM2Id(long ownerCashAccountM2Id) {
		this.ownerCashAccountM2Id = ownerCashAccountM2Id;
	}
	public long getM2AssetId() {
		return m2AssetId;
	}
	public void setM2AssetId(long m2AssetId) {
		this.m2AssetId = m2AssetId;
	}
	public long getTermDepositAccountM2Id() {
		return termDepositAccountM2Id;
	}
	public void setTermDepositAccountM2Id(long termDepositAccountM2Id) {
		this.termDepositAccountM2Id = termDepositAccountM2Id;
	}

}
