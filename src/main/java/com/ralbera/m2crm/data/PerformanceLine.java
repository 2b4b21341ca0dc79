/*
 * Read-only per-line figures of a performance report, nearly all returned as preformatted strings;
 * it also takes on the line-item, accrued interest and info note contracts it extends. Besides the
 * figures, a line carries identifying fields such as owner, account, asset and holding or account
 * uids. The matched flag is the only setter declared here.
 */
package com.ralbera.m2crm.data;

public interface PerformanceLine
extends LineItem, AccruedInterestItem, InfoNoteItem
{
    /**
     * Account display mode codes. The values are not consecutive, so they must not be treated as a
     * 0-based index into anything.
     */
    public final static int ACCOUNTS_AS_ON_SCREEN     = 0;
    public final static int ACCOUNTS_SHOW_ALL         = 2;
    public final static int ACCOUNTS_AGGREGATE_ALL    = 3;

    public String getOpening();
    public String getContributed();
    public String getWithdrawn();
    public String getClosing();
    public String getIncome();
    public String getReturnCapitalFlows();
    public String getReturnReturnComponents();
    public String getNetCapitalFlows();
    public String getNetMovements();
    public String getPercent();
    public String getHoldingUIDs();
    public String getInfoNoteCode();
    public String getNetTrading();

    public String getInterestIncomeVal();
    public String getDividendIncomeVal();
    public String getRealisedProfitVal();
    public String getUnrealisedProfitVal();
    public String getReturnTotalPercent();
    public String getFXGainLossVal();
    public String getRealisedProfitApportioned();
    public String getPriorGainLossApportioned();

    public String getFinanceFees();
    public String getOther();
    public String getUnrealisedProfitEndDate();
    public String getOwner();
    public String getOpeningExchangeRate();
    public String getOpeningExchangeRateSource();
    public String getOpeningExchangeRateDate();

    public String getAssetUID();
    public String getAccount();
    public String getAssetType();
    public boolean isCashAsset();

    public String getAdjustment();
    public String getImbalance();
    public String getUnreconciled();
    public String getDirectTakenIncome();
    public String getUnknown();
    public String getAdjustedBuySellAccruals();
    public String getAdjustedReceivedIncome();

    public boolean isAccruedInterestAdjustment();
    /**
     * The matched flag can be changed on an otherwise read-only line, so code that holds a line
     * can mark it and later read the mark back with isMatched.
     */
    public void setMatched(boolean matched);
    public boolean isMatched();

    public String getAccountUIDs();
    public String getOwnerAccountUid();
}
