/*
 * Read-only purchase or sale movement with trade and settlement currencies, unit prices, charges,
 * dates and amounts, all as strings. The isTotal, isSubTotal and isHeading flags mark rows that
 * are totals or headings rather than single movements.
 */
package com.ralbera.m2crm.data;

public interface PurchasesAndSalesMovement extends DataObject
{
    public String getCommission();
    public String getNetAmount();
    public String getOtherCharges();
    public String getQty();
    public String getSettleCcy();
    public String getSettleCcyGrossValue();
    public String getSettleDate();
    public String getSettleCcyUnitPrice();
    public String getTax();
    public String getTradeCcy();
    public String getTradeCcyUnitPrice();
    public String getTradeDate();
    public String getMovementType();
    public String getDisplayMovementType();
    public boolean isTotal();
    public boolean isSubTotal();
    public boolean isHeading();
    public String getExchange();
}
