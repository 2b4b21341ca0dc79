/*
 * Mutable set of criteria for an income analysis search: client, asset, currency, scheme, a
 * from/to date range and two flags. Every object criterion starts null, and nothing here validates
 * them or checks that the from date comes before the to date. Each setter simply overwrites its
 * field, so the same instance can be reused and adjusted between searches.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public class IncomeAnalysisSearchParameters {
    //client
    private Client moClient = null;
    public Client getClient() { return moClient; }
    public void setClient(Client oClient) { moClient = oClient; }

    //asset
    private Asset moAsset = null;
    public Asset getAsset() { return moAsset; }
    public void setAsset(Asset oAsset) { moAsset = oAsset; }

    //currency
    private Currency moCurrency = null;
    public Currency getCurrency() { return moCurrency; }
    public void setCurrency(Currency oCurrency) { moCurrency = oCurrency; }

    //from date
    private Date moFromDate = null;
    public Date getFromDate() { return moFromDate; }
    public void setFromDate(Date oFromDate) { moFromDate = oFromDate; }

    //to date
    private Date moToDate = null;
    public Date getToDate() { return moToDate; }
    public void setToDate(Date oToDate) { moToDate = oToDate; }

    //scheme
    private Scheme moScheme = null;
    public Scheme getScheme() { return moScheme; }
    public void setScheme(Scheme oScheme) { moScheme = oScheme; }

    //include realised gains
    private boolean mbIncludeRealisedGains = false;
    public boolean isIncludeRealisedGains() { return mbIncludeRealisedGains; }
    public void setIncludeRealisedGains(boolean bIncludeRealisedGains) { mbIncludeRealisedGains = bIncludeRealisedGains; }

    //use summary format
    private boolean mbSummaryFormat = true;
    /**
     * Defaults to true, unlike the realised-gains flag, so a fresh instance asks for summary
     * output without realised gains unless a caller changes either flag.
     */
    public boolean isSummaryFormat() { return mbSummaryFormat; }
    public void setSummaryFormat(boolean bSummaryFormat) { mbSummaryFormat = bSummaryFormat; }

}
