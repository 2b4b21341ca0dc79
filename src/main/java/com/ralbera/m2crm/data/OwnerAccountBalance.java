/*
 * Read-only balance of one owner account: several numeric ids, the exchange rate, and the balance
 * in the account currency and in the valuation currency.
 */
package com.ralbera.m2crm.data;

public interface OwnerAccountBalance
{
    public long getOwnerM2Id();
    public long getOwnerAccountM2Id();
    public long getOwnerExternalReferenceM2Id();
    public long getOwnerAccountExternalReferenceM2Id();
    public long getCurrencyM2Id();
    public double getExchangeRate();
    public double getAccountBalance();
    public double getAccountBalanceInValCcy();
    public long getValuationCcyM2Id();
}
