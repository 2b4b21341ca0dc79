/*
 * Describes one selectable import choice, with its format, bank or broker, country and currency,
 * bound to a single import object; each subclass supplies the filename and content tests. The
 * argument-taking getTask clears that shared object and loads it with the caller's settings. Every
 * call therefore reuses and overwrites the same instance rather than making a new one.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.asset_components.CurrencyData;

import java.util.Date;

public abstract class ImportCriteria {

    private final String msFormatName;
    private final String msBankBrokerName;
    private final String msCountryName;
    /**
     * Not final, unlike the names, so setCurrencyCode can change it after construction.
     */
    private String msCurrencyCode;

    public ImportCriteria(String sFormatName, String sBankBrokerName, String sCountryName, String sCurrencyCode, AbstractM2Import oImport) {
        msFormatName = sFormatName;
        msBankBrokerName = sBankBrokerName;
        msCountryName = sCountryName;
        msCurrencyCode = sCurrencyCode;
        moImport = oImport;
    }

    public String getFormatName() {
        return msFormatName;
    }

    public String getBankBrokerName() {
        return msBankBrokerName;
    }

    public String getCountryName() {
        return msCountryName;
    }

    /**
     * Looked up from the code on every call, so a setCurrencyCode change shows at once.
     */
    public CurrencyData getCurrency() {
        return CurrencyData.getByCode(msCurrencyCode);
    }

    public boolean disableCurrency() {
        return mbDisableCurrency;
    }

    private boolean mbDisableCurrency = false;

    public void setDisableCurrency(boolean bValue) {
        mbDisableCurrency = bValue;
    }

    public void setCurrencyCode(String sCode) {
        msCurrencyCode = sCode;
    }

    public abstract boolean isMatchingFilename(String sFilename);
    public abstract boolean isMatchingFormat(String sContents);

    private final AbstractM2Import moImport;

    public AbstractM2Import getTask(String sFileName, String sOwnerUID, String sAccountUID, String sCcyCode, boolean bExcludeUnknownAccounts, Date oDate) {
        // Cleared first so nothing from an earlier run of the same import carries over before the
        // new settings are applied.
        moImport.clear();
        moImport.setFilename(sFileName);
        moImport.setClientUID(sOwnerUID);
        moImport.setAccountUID(sAccountUID);
        moImport.setCurrencyCode(sCcyCode);
        moImport.setDate(oDate);
        moImport.setExcludeUnknownAccounts(bExcludeUnknownAccounts);
        return moImport;
    }

    /**
     * Returns the bound import as it stands, without clearing or setting anything.
     */
    public AbstractM2Import getTask() {
        return moImport;
    }
}
