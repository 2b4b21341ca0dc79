/*
 * Serializable holder for one asset inside a strategy: its codes and name, three long identifiers
 * and a model percentage, each read and written through a plain getter and setter with no checks
 * or derived values. Instances have no behaviour of their own and are held in the asset array of
 * StrategyBean.
 */
package com.ralbera.controller.strategy;

import java.io.Serializable;

public class StrategyAssetBean implements Serializable {
    private String assetCode;

    private String exchangeCode;

    private String assetName;

    private long assetM2ID;

    private long assetGroupM2ID;

    private long assetTypeM2ID;

    /**
     * Stored as given: nothing here limits its range or makes the percentages of a strategy's
     * assets add up to any total.
     */
    private double modelPercentage;

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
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

    public long getAssetM2ID() {
        return assetM2ID;
    }

    public void setAssetM2ID(long assetM2ID) {
        this.assetM2ID = assetM2ID;
    }

    public double getModelPercentage() {
        return modelPercentage;
    }

    public void setModelPercentage(double modelPercentage) {
        this.modelPercentage = modelPercentage;
    }

    public long getAssetGroupM2ID() {
        return assetGroupM2ID;
    }

    public void setAssetGroupM2ID(long assetGroupM2ID) {
        this.assetGroupM2ID = assetGroupM2ID;
    }

    public long getAssetTypeM2ID() {
        return assetTypeM2ID;
    }

    public void setAssetTypeM2ID(long assetTypeM2ID) {
        this.assetTypeM2ID = assetTypeM2ID;
    }
}
