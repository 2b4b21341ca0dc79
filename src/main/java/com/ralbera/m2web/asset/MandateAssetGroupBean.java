/*
 * Holds one asset group's name, exclude flag, minimum and maximum percent and current value as a
 * serializable bean, with plain accessors and no checks between fields.
 */
package com.ralbera.m2web.asset;

import java.io.Serializable;

public class MandateAssetGroupBean implements Serializable {
    private boolean exclude;
    private String assetGroupName;
    /**
     * Both percent bounds default to 0.0 and are stored as given; nothing here keeps minimum at or
     * below maximum.
     */
    private double minimumPercent;
    private double maximumPercent;
    private double currentValue;
    
    /**
     * Leaves the name null, exclude false and every number at 0.0.
     */
    public MandateAssetGroupBean() {
        //Load bean
    }
    /**
     * Sets only the name; other fields keep their defaults until set.
     */
    public MandateAssetGroupBean(String name) {
        this.assetGroupName = name;
    }
    
    public String getAssetGroupName() {
        return assetGroupName;
    }

    public void setAssetGroupName(String assetGroupName) {
        this.assetGroupName = assetGroupName;
    }

    public double getMinimumPercent() {
        return minimumPercent;
    }

    public void setMinimumPercent(double minimumPercent) {
        this.minimumPercent = minimumPercent;
    }

    public double getMaximumPercent() {
        return maximumPercent;
    }

    public void setMaximumPercent(double maximumPercent) {
        this.maximumPercent = maximumPercent;
    }

    public double getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(double currentValue) {
        this.currentValue = currentValue;
    }

    public boolean isExclude() {
        return exclude;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }
    
}
