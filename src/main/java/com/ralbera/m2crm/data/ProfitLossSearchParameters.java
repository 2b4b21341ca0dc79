/*
 * Mutable profit and loss search criteria: client, account, currency, a from and to date range and
 * a date selection string. The object fields start null and the date selection starts empty.
 * Setters store their arguments as given, with no checks or copying, so the range is not checked
 * for order.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public class ProfitLossSearchParameters
{
    public ProfitLossSearchParameters()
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

    private Date moFromDate = null;

    public Date getFromDate()
    {
        return moFromDate;
    }

    public void setFromDate(Date oFromDate)
    {
        moFromDate = oFromDate;
    }

    private Date moToDate = null;

    public Date getToDate()
    {
        return moToDate;
    }

    public void setToDate(Date oToDate)
    {
        moToDate = oToDate;
    }

    /**
     * Empty rather than null by default, so string methods can be called on it without a null
     * check until a caller sets null.
     */
    private String msDateSelection = "";
    public String getDateSelection()
    {
        return msDateSelection;
    }

    public void setDateSelection(String sDateSelection)
    {
        msDateSelection = sDateSelection;
    }
}
