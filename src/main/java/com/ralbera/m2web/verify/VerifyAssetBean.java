/*
 * Serializable holder for one asset's verification figures: symbol and exchange codes, asset and
 * company names, three counts, a long asset id, a detail string and an array of VerifyClientBean
 * entries. It also implements the ArrayBean marker interface. Every member is a plain getter or
 * setter with no checks, so values pass through exactly as given. Strings and the array start as
 * null and the numbers start as 0 until they are set.
 */
package com.ralbera.m2web.verify;

import java.io.Serializable;

public class VerifyAssetBean implements Serializable, ArrayBean {
    
    private String symbolCode;
    private String exchangeCode;
    private String assetName;
    /**
     * The three counts are independent ints that the setters accept unchanged, negatives included;
     * nothing here keeps them consistent with each other or with the client array.
     */
    private int assetInCount;
    private int assetOutCount;
    private int bothCount;
    private long m2AssetId;
    private String companyName;
    private String assetEventsCAsDetail;
    /**
     * The setter keeps the caller's array reference, and the getter returns that same array, so a
     * caller that changes its elements changes this bean's contents too.
     */
    private VerifyClientBean[] clientDetails;
    
    public String getSymbolCode() {
        return symbolCode;
    }
    
    public void setSymbolCode(String symbolCode) {
        this.symbolCode = symbolCode;
    }
    
    public String getExchangeCode() {
        return exchangeCode;
    }
    
    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }
    
    public String getAssetName() {
        return assetName;
    }
    
    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }
    
    public int getAssetInCount() {
        return assetInCount;
    }
    
    public void setAssetInCount(int assetInCount) {
        this.assetInCount = assetInCount;
    }
    
    public int getAssetOutCount() {
        return assetOutCount;
    }
    
    public void setAssetOutCount(int assetOutCount) {
        this.assetOutCount = assetOutCount;
    }
    
    public int getBothCount() {
        return bothCount;
    }
    
    public void setBothCount(int bothCount) {
        this.bothCount = bothCount;
    }
    
    public long getM2AssetId() {
        return m2AssetId;
    }
    
    public void setM2AssetId(long m2AssetId) {
        this.m2AssetId = m2AssetId;
    }
    
    public String getCompanyName() {
        return companyName;
    }
    
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    
    public String getAssetEventsCAsDetail() {
        return assetEventsCAsDetail;
    }
    
    public void setAssetEventsCAsDetail(String assetEventsCAsDetail) {
        this.assetEventsCAsDetail = assetEventsCAsDetail;
    }
    
    public VerifyClientBean[] getClientDetails() {
        return clientDetails;
    }
    
    public void setClientDetails(VerifyClientBean[] clientDetails) {
        this.clientDetails = clientDetails;
    }
}
