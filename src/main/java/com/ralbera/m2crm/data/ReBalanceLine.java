/*
 * Read-only view of one row in a rebalance report, which also takes on line, accrued-interest and
 * info-note behaviour from its parent interfaces. Most values come back as preformatted strings,
 * and currencies come back as Currency objects. A row can link to a parent row and to an other row
 * of the same type. Flags mark special rows such as other, cash, non-model holdings and accrued
 * interest totals.
 */
package com.ralbera.m2crm.data;

/**
 * The visible interface of a ReBalanceLine.
 */
public interface ReBalanceLine extends LineItem, AccruedInterestItem, InfoNoteItem {
    String getAssetGroupName();

    String getModelPercentage();

    String getActualHoldingPercentage();

    String getActualHoldingQty();

    Currency getActualHoldingCcy();

    String getActualHoldingValue();

    String getSuggestedAction();

    String getSuggestedQty();

    String getSuggestedValue();

    String getResultingValue();

    String getResultingPercentageDiff();

    String getAssetCode();

    String getExchangeCode();

    String getCurrencyCode();

    String getAssetGroupCode();

    String getIndustryCode();

    String getCountryCode();

    String getAssetGroup();

    String getResultingDiffAmount();

    String getHoldingMktValue();

    Currency getValuationCurrency();

    String getHoldingCost();

    String getModelValue();

    ReBalanceLine getParentReBalanceLine();

    ReBalanceLine getOtherReBalanceLine();

    String getAccount();

    boolean isOther();

    boolean isCashAsset();

    /**
     * The boolean argument chooses whether the exchange forms part of the returned symbol.
     */
    String getSymbolCode(boolean bIncludeExchange);

    /**
     * Takes a numeric threshold as a double, while the percentages on this interface are exposed
     * as strings.
     */
    boolean isOverWeight(double value);

    boolean isUnderWeight(double value);

    boolean isNonModelHoldings();

    boolean isAccruedIntTotal();
}
