/*
 * Holds one row of an account summary table: account and manager names, holding currency, cost and
 * value amounts, and flags marking personal accounts, accrued-income rows and spacer rows. It
 * meets RowBean through getIndex and getId. Its raw Comparable ordering sorts rows by the personal
 * flag, then by manager name, account name and holding currency code, each compared upper-cased.
 */
package com.ralbera.m2web.client.home;

import com.ralbera.m2web.client.RowBean;

public class AccountSummaryRowBean implements RowBean, Comparable{
	private String id;
	private String accountName;
	private String managerName;
	private double netCostAmount;
	private double netCostAmountValCcy;
	private double valueAmount;
	private String holdingCurrencyCode;
	private boolean personalAccount;
	private boolean accruedIncome = false;
	/**
	 * Both flags default to false, so a row counts as an ordinary data row unless a caller sets
	 * them.
	 */
	private boolean spacer = false;
	
	
	

	


	public boolean isSpacer() {
		return spacer;
	}





	public void setSpacer(boolean spacer) {
		this.spacer = spacer;
	}





	public boolean isAccruedIncome() {
		return accruedIncome;
	}





	public void setAccruedIncome(boolean accruedIncome) {
		this.accruedIncome = accruedIncome;
	}





	public double getNetCostAmountValCcy()
	{
		return netCostAmountValCcy;
	}
	
	public void setNetCostAmountValCcy(double netCostAmountValCcy)
	{
		this.netCostAmountValCcy = netCostAmountValCcy;
	}
	
	public boolean isPersonalAccount() {
		return personalAccount;
	}

	public void setPersonalAccount(boolean personalAccount) {
		this.personalAccount = personalAccount;
	}

	public String getHoldingCurrencyCode()
	{
		return this.holdingCurrencyCode;
	}
	
	public void setHoldingCurrencyCode(String code)
	{
		this.holdingCurrencyCode = code;
	}
	
	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public double getNetCostAmount() {
		return netCostAmount;
	}

	public void setNetCostAmount(double netCostAmount) {
		this.netCostAmount = netCostAmount;
	}

	public double getValueAmount() {
		return valueAmount;
	}

	public void setValueAmount(double valueAmount) {
		this.valueAmount = valueAmount;
	}

	/**
	 * Position of the row, returned through the RowBean getIndex method and set only by callers.
	 */
	private int index;
	@Override
	public int getIndex(){
		return index;
	}
	public void setIndex(int index){
		this.index=index;
	}





	/**
	 * Takes a raw Object and casts it, so comparing with anything other than an
	 * AccountSummaryRowBean throws ClassCastException. Manager name, account name and currency
	 * code must be non-null on both rows, or the toUpperCase calls throw NullPointerException.
	 */
	@Override
	public int compareTo(Object oObject) {
		AccountSummaryRowBean oSummary = (AccountSummaryRowBean)oObject;
		
		if (isPersonalAccount() == oSummary.isPersonalAccount())
		{
			if (getManagerName().toUpperCase().equals(oSummary.getManagerName().toUpperCase()) == true)
			{
				if (getAccountName().toUpperCase().equals(oSummary.getAccountName().toUpperCase()) == true)
				{
					// Reached only when manager and account names both match ignoring case, so USD
					// and usd give 0 and the rows tie.
					return getHoldingCurrencyCode().toUpperCase().compareTo(oSummary.getHoldingCurrencyCode().toUpperCase());
				}	
				else
				{
					return getAccountName().toUpperCase().compareTo(oSummary.getAccountName().toUpperCase());
				}
			}
			else
			{
				return getManagerName().toUpperCase().compareTo(oSummary.getManagerName().toUpperCase());
			}
		}
		else
		{
			// Rows with different personal flags are never compared by name. The personal row
			// returns 1, so an ascending sort places every non-personal row before every personal
			// one.
			if (isPersonalAccount() == true)
			{
				return 1;
			}
			else
			{
				return -1;
			}
		}
		

	}

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
