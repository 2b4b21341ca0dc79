/*
 * Holds one income entry as text fields (codes, account, currency, month and several income
 * amounts) plus a total flag. The no-argument constructor leaves every field as an empty string,
 * and the eleven-argument one fills them all by position. Month, currency, amount, account and
 * asset name have no setters, so only the constructor can set them.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Income;

public final class IncomeImpl
    extends DataObjectImpl
    implements Income
{
    public IncomeImpl() {
	}

    /**
     * All eleven parameters are Strings, so swapped arguments still compile. The order is asset
     * code, asset name, account, currency, month, amount, dividend, interest, gross, expense, net.
     * The first value goes into msCode, which getCode returns.
     */
    public IncomeImpl(String sAssetCode, String sAssetName, String sAccount,
						String sCurrency, String sMonth, String sAmount,
						String sDividend, String sInterest, 
						String sGross, String sExpense, String sNet) 
    {
		msCode = sAssetCode;
		msAssetName = sAssetName;
        msAccount = sAccount;
		msCcy = sCurrency;
		msMonth = sMonth;
		msAmount = sAmount;
		msDividends = sDividend;
		msInterest = sInterest;
		msGrossInc = sGross;
		msExpenses = sExpense;
		msNetInc = sNet;
	}
    
    private String msMonth = "";
    private String msCcy = "";
    private String msAmount = "";
    private String msAccount = "";
    private String msCode = "";
    private String msAssetName = "";
    private String msDividends = "";
    private String msInterest = "";
    private String msGrossInc = "";
    private String msExpenses = "";
    private String msNetInc = "";

    public void setCode(String sCode){msCode = sCode;}
    public void setExpenses(String sExpenses){msExpenses = sExpenses;}
    public void setNetInc(String sNetInc){msNetInc = sNetInc;}
    public void setGrossInc(String sGrossInc){msGrossInc = sGrossInc;}
    public void setInterest(String sInterest){msInterest = sInterest;}
    public void setDividends(String sDividends){msDividends = sDividends;}

    public String getMonth(){return msMonth;}
    public String getCcy(){return msCcy;}
    public String getAmount(){return msAmount;}
    public String getAccount(){return msAccount;}
    public String getCode(){return msCode;}
    public String getAssetName(){return msAssetName;}
    public String getDividends(){return msDividends;}
    public String getInterest(){return msInterest;}
    public String getGrossInc(){return msGrossInc;}
    public String getExpenses(){return msExpenses;}
    public String getNetInc(){return msNetInc;}

    private boolean mbIsTotal = false;
    public boolean isTotal(){return mbIsTotal;}
    public void setIsTotal(boolean bIsTotal){mbIsTotal = bIsTotal;}
}
