/*
 * Serializable pair of an owner id and the ISO code of that owner's reporting currency, set and
 * read through plain accessors with no validation; AssetsUnderManagementSearchRequest holds an
 * array of these.
 */
package com.ralbera.regional.asset;

import java.io.Serializable;

public class AssetOwner implements Serializable {
    private Long ownerID;
    private String reportingCurrencyIsoCode;

    public Long getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(Long ownerID) {
        this.ownerID = ownerID;
    }

    public String getReportingCurrencyIsoCode() {
        return reportingCurrencyIsoCode;
    }

    public void setReportingCurrencyIsoCode(String reportingCurrencyIsoCode) {
        this.reportingCurrencyIsoCode = reportingCurrencyIsoCode;
    }
}
