/*
 * Read-only summary of a performance search: indexed lines plus report-level totals, return
 * figures, TWR components, benchmark names and values, and the date range, nearly all as
 * preformatted strings. A few int and boolean members describe the period and the search.
 * setCashAccountCount is the single mutator, so the cash account count can be adjusted after the
 * result is built.
 */
package com.ralbera.m2crm.data;

public interface PerformanceSearchResult
{
    /**
     * The count and the indexed getter go together; callers loop up to the count to fetch each
     * line.
     */
    public int getPerformanceLineCount();
    public PerformanceLine getPerformanceLine(int iIndex);

    public String getOpeningValue();
    public String getContributions();
    public String getWithdrawals();
    public String getAdjusted();
    public String getClosingValue();
    public String getReturnForPeriod();
    public String getInterestIncome();
    public String getDividendIncome();
    public String getRealisedLosses();
    public String getRealisedProfitApportioned();
    public String getUnrealisedLosses();
    public String getTotalReturn();
    public String getPerformanceForPeriod();
    public String getAnnualised();

    public String getOpeningTotal();
    public String getContributedTotal();
    public String getWithdrawnTotal();
    public String getClosingTotal();
    public String getIncomeTotal();
    public String getReturnTotal();
    public String getPercentTotal();
    public String getTWRPercentTotal();
    public String getTWRAnnualised();
    public String getNetTradingTotal();
    public String getAccruedInterestTotal();

    public String getTWR_BMV();
    public String getTWR_EMV();
    public String getTWR_C();
    public String getTWR_I();
    public String getTWR_DWC();

    public String getValuationCcy();
    public String getFXGainLoss();
    public boolean isFxAdjusted();
    
    //Extra category(Other) columns data
    public String getFinanceFees();
    public String getOther();
    //End
    public String getUnrealisedProfitEndDate();
    
    public String getReturnCapitalFlows();
    public String getReturnReturnComponents();
    public String getImbalance(); 
    public String getIncomeTakenDirectly();
    public String getNetCapitalFlows(); 
    public String getUnreconciled(); 
    
    /**
     * Two benchmark slots, each a name paired with a value, both as strings.
     */
    public String getMarketBenchmarkName1();
    public String getMarketBenchmarkValue1();    
    public String getMarketBenchmarkName2();
    public String getMarketBenchmarkValue2();
    
    public String getNetMovements();
    
    // performance date range
    public String getStartDate();
    public String getEndDate();
    
    public String getImbalanceTotal();
    public String getPriorAccruedAdjustment();   
    public String getUnknown();
    public String getAdjustReceivedIncome();
    
    // performance totals
    public boolean returnIsApplicable();
    public boolean isFullPerformanceSearch();
    public int getAnnualisedPeriodDayCount();
    public int getDaysInPeriodCount();
    public int getCashAccountCount();
    /**
     * Pairs with getCashAccountCount, so code that holds the result can change the count it later
     * reports.
     */
    public void setCashAccountCount(int i);
}
