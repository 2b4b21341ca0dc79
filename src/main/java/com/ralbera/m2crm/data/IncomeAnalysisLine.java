/*
 * Read-only row of an income analysis with tax detail. It carries interest, franked and unfranked
 * dividends, distribution parts, foreign income, capital gain categories and tax credits, each as
 * a string. Besides getters it declares only setOwner, so the owner can be attached after the row
 * is built. isTotal marks total rows apart from detail rows.
 */
package com.ralbera.m2crm.data;

public interface IncomeAnalysisLine extends DataObject {
    public String getDate();
    public String getExchange();
    public String getAssetCode();
    public String getAssetName();
    public String getInterest();
    public String getInterestTax();
    public String getUnfrankedDividend();
    public String getDividendTax();
    public String getFrankedDividend();
    public String getImputationCredits();
    public String getDistrTaxFree();
    public String getDistrTaxDeferred();
    public String getDistrOther();
    public String getDistrTax();
    public String getDistrExpenses();
    public String getForeignGross();
    public String getForeignExpenses();
    public String getForeignTaxCredits();
    public String getCapitalGainIndexed();
    public String getCapitalGainDiscounted();
    public String getCapitalGainOther();
    public String getCapitalDistribution();
    public String getCGTConcession();
    public String getTaxWithheld();
    public String getTaxCredits();
    public String getMvmtUID();
    public void setOwner(String sOwner);
    public String getOwner();
    public boolean isTotal();
}
