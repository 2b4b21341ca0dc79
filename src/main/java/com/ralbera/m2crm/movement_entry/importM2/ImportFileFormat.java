/*
 * Holds the fixed name, bank or broker, country and currency code of an import format, with a
 * static list of four formats built when the class loads. getAll hands out that same list, not a
 * copy, so anything added or removed through it is seen by every caller.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.asset_components.CurrencyData;

import java.util.ArrayList;
import java.util.List;

public class ImportFileFormat {

    private final String msFormatName;
    private final String msBankBrokerName;
    private final String msCountryName;
    private final String msCurrencyCode;

    public ImportFileFormat(String sFormatName, String sBankBrokerName, String sCountryName, String sCurrencyCode) {
        msFormatName = sFormatName;
        msBankBrokerName = sBankBrokerName;
        msCountryName = sCountryName;
        msCurrencyCode = sCurrencyCode;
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
     * Resolves the stored code each time it is called.
     */
    public CurrencyData getCurrency() {
        return CurrencyData.getByCode(msCurrencyCode);
    }

    private static final List moInstances = new ArrayList();

    static {
        moInstances.add(new ImportFileFormat("Quicken", "Commonwealth Bank", "Australia", "AUD"));
        // Same format and bank as the entry above, but with no country restriction and an empty
        // currency code.
        moInstances.add(new ImportFileFormat("Quicken", "Commonwealth Bank", "All Countries", ""));
        moInstances.add(new ImportFileFormat("CS-DirectNet", "Credit Suisse", "Switzerland", "CHF"));
        moInstances.add(new ImportFileFormat("UBS-ConnectTrans", "UBS", "Switzerland", "CHF"));
    }

    public static final List getAll() {
        return moInstances;
    }
}
