/*
 * Read-only view of one net worth line that gives asset, quantity, cost, currency and value
 * figures as strings.
 */
package com.ralbera.m2crm.data;

public interface NetWorthLine extends LineItem
{
    public String getAssetName();
    public String getQty();
    public String getCost();
    public String getCcy();
    public String getTotalValue();
    public String getNetWorthSubValue();
}
