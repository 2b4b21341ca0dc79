/*
 * Holds one account row of a fee list: a display name, an exclusion flag and the Account it stands
 * for, each set and read through plain accessors with no checks.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.m2crm.data.Account;

public class FeeListAccountLine
{
    private String                                msAccountName;
    /**
     * A new line starts included, and only setIsExcluded changes that.
     */
    private boolean                             lineExcluded = false;
    private Account    underlyingAccount;

    public FeeListAccountLine()
    {
        super();
    }
    
    public String getAccountName()
    {
        return msAccountName;
    }

    public void setAccountName(String sAccountName)
    {
        this.msAccountName = sAccountName;
    }

    public boolean isExcluded()
    {
        return lineExcluded;
    }

    public void setIsExcluded(boolean excluded)
    {
        this.lineExcluded = excluded;
    }

    public Account getUnderlyingAccountBean()
    {
        return underlyingAccount;
    }

    public void setUnderlyingAccountBean(Account underlyingAccount)
    {
        this.underlyingAccount = underlyingAccount;
    }

  
}
