/*
 * Holds one calculation row for a fee schedule item: its own id, the item id, an asset id, an
 * exclude flag, and two doubles, calcValue and marketValue. It has only getters and setters. The
 * class does not relate calcValue to marketValue or act on excludeInd itself.
 */
package com.ralbera.controller.fee;

import java.io.Serializable;

public class FeeScheduleItemCalcBean implements Serializable {
    private long uid;
    private long feeSchedItemId;
    private long assetId;
    private boolean excludeInd;
    /**
     * Both values are binary doubles, so a decimal amount such as 0.1 is not held exactly, and
     * sums of many values can drift.
     */
    private double calcValue;
    private double marketValue;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getFeeSchedItemId() {
        return feeSchedItemId;
    }

    public void setFeeSchedItemId(long feeSchedItemId) {
        this.feeSchedItemId = feeSchedItemId;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public boolean isExcludeInd() {
        return excludeInd;
    }

    public void setExcludeInd(boolean excludeInd) {
        this.excludeInd = excludeInd;
    }

    public double getCalcValue() {
        return calcValue;
    }

    public void setCalcValue(double calcValue) {
        this.calcValue = calcValue;
    }

    public double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

}
