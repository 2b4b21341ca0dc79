/*
 * Pairs a reference type and reference value with an optional currency, an effective date and an
 * asset-detail flag. It collects AssetPrice objects in a list that starts empty and is filled
 * through addAssetPrice or through the list returned by getPrices.
 */
package com.ralbera.m2crm.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AssetPriceRef {

    /**
     * Defaults to "M2ID", while the reference itself starts as an empty string rather than null.
     */
    private String msRefType = "M2ID";

    public String getRefType() {
        return msRefType;
    }

    public void setRefType(String sRefType) {
        msRefType = sRefType;
    }

    private String msRef = "";

    public String getRef() {
        return msRef;
    }

    public void setRef(String sRef) {
        msRef = sRef;
    }

    private boolean mbIncludeAssetDetail = false;

    public boolean includeAssetDetail() {
        return mbIncludeAssetDetail;
    }

    public void setIncludeAssetDetail(boolean bIncludeAssetDetail) {
        mbIncludeAssetDetail = bIncludeAssetDetail;
    }

    /**
     * Currency and effective date stay null until their setters are called.
     */
    private Currency moCurrency = null;

    public Currency getCurrency() {
        return moCurrency;
    }

    public void setCurrency(Currency oCurrency) {
        moCurrency = oCurrency;
    }

    private Date moEffectiveDate = null;

    public Date getEffectiveDate() {
        return moEffectiveDate;
    }

    public void setEffectiveDate(Date oEffectiveDate) {
        moEffectiveDate = oEffectiveDate;
    }

    /**
     * getPrices hands out this list itself, so items added through it are counted by
     * getAssetPriceCount and returned by getAssetPrice.
     */
    private List moAssetPrices = new ArrayList();

    /**
     * Unchecked cast: an index outside 0 to count minus one throws IndexOutOfBoundsException, and
     * a non-AssetPrice element throws ClassCastException.
     */
    public AssetPrice getAssetPrice(int iIndex) {
        return (AssetPrice) moAssetPrices.get(iIndex);
    }

    public List getPrices() {
        return moAssetPrices;
    }

    public int getAssetPriceCount() {
        return moAssetPrices.size();
    }

    public void clearAssetPrices() {
        moAssetPrices.clear();
    }

    public void addAssetPrice(AssetPrice oAssetPrice) {
        moAssetPrices.add(oAssetPrice);
    }
}
