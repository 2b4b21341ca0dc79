/*
 * Serializable holding record that ties a currency code and two account ids, one for the
 * controller and one for the owner, to the AssetBean held. Fields are set and read through plain
 * accessors with no checks, and the asset is stored and returned by reference rather than copied.
 */
package com.ralbera.regional.holdings;

import com.ralbera.regional.asset.AssetBean;

import java.io.Serializable;

public class HoldingBean implements Serializable{

    private String currencyCode;
    private Long m2ControllerAccountId;
    private Long m2OwnerAccountId;
    private AssetBean asset;


    public AssetBean getAsset() {
        return asset;
    }

    public void setAsset(AssetBean asset) {
        this.asset = asset;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Long getM2ControllerAccountId() {
        return m2ControllerAccountId;
    }

    public void setM2ControllerAccountId(Long m2ControllerAccountId) {
        this.m2ControllerAccountId = m2ControllerAccountId;
    }

    public Long getM2OwnerAccountId() {
        return m2OwnerAccountId;
    }

    public void setM2OwnerAccountId(Long m2OwnerAccountId) {
        this.m2OwnerAccountId = m2OwnerAccountId;
    }
}
