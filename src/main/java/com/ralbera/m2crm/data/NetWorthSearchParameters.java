/*
 * Mutable holder of net worth search criteria: client, account, currency and an as-at date. Each
 * starts as null and is set on its own through a plain setter that does no checking.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public class NetWorthSearchParameters
{
    public NetWorthSearchParameters()
    {

    }

    private Client moClient = null;

    public Client getClient()
    {
        return moClient;
    }

    public void setClient(Client oClient)
    {
        moClient = oClient;
    }

    private Account moAccount = null;

    public Account getAccount()
    {
        return moAccount;
    }

    public void setAccount(Account oAccount)
    {
        moAccount = oAccount;
    }

    private Currency moCurrency = null;

    public Currency getCurrency()
    {
        return moCurrency;
    }

    public void setCurrency(Currency oCurrency)
    {
        moCurrency = oCurrency;
    }

    /**
     * The Date is stored by reference, so later changes to the caller's Date object show here.
     */
    private Date moAsAtDate = null;

    public Date getAsAtDate()
    {
        return moAsAtDate;
    }

    public void setAsAtDate(Date oAsAtDate)
    {
        moAsAtDate = oAsAtDate;
    }
}
