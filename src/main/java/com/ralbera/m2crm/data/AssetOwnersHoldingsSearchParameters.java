/*
 * Fixes the currency UID, asset UID, date and owner list of an asset-owner holdings search at
 * construction, with getters only.
 */
package com.ralbera.m2crm.data;

import java.util.Date;
import java.util.List;

/**
 * Represents the parameters available for a search of the underlying owners of an asset
 *
 */
public class AssetOwnersHoldingsSearchParameters {

    private String currencyUID;
    private String assetLiabUID;
    private Date date;
    private List owners;

    public AssetOwnersHoldingsSearchParameters(String currencyUID, String assetLiabUID, Date date, List owners) {
        this.currencyUID = currencyUID;
        this.assetLiabUID = assetLiabUID;
        this.date = date;
        this.owners = owners;
    }

    public String getCurrencyUID() {
        return currencyUID;
    }

    public String getAssetLiabUID() {
        return assetLiabUID;
    }

    /**
     * Returns the very list given to the constructor, so changes made through either reference
     * show in both.
     */
    public List getOwners() {
        return owners;
    }

    public Date getDate() {
        return date;
    }

}
