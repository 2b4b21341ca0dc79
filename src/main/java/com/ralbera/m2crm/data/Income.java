/*
 * Read-only income record that returns currency, amounts and income categories all as strings,
 * leaving any numeric parsing to callers.
 */
package com.ralbera.m2crm.data;

public interface Income extends DataObject {
    public String getCcy();
    public String getAmount();
    public String getAccount();
    public String getCode();
    public String getAssetName();
    public String getDividends();
    public String getInterest();
    public String getGrossInc();
    public String getExpenses();
    public String getNetInc();
    public String getMonth();
}
