package com.ralbera.m2web.client.performance;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * <p>Represent the returns from return component request operation.
 */
@XmlRootElement
public class PerformanceReturn implements Serializable {

    private String accruedInterest;
    private String interestIncome;
    private String dividendIncome;
    private String realisedProfit;
    private String unrealisedProfit;
    private String totalReturn;
    private String fxGainLoss;
    /**
     * These two fields hold the values for two named ASX index series, returned alongside the
     * return components.
     */
    private String asxAllOrdsIndex;
    private String asx100Index;

    /**
     * @return the accruedInterest
     */
    public String getAccruedInterest() {
        return accruedInterest;
    }
    /**
     * @param accruedInterest the accruedInterest to set
     */
    public void setAccruedInterest(String accruedInterest) {
        this.accruedInterest = accruedInterest;
    }
    /**
     * @return the dividendIncome
     */
    public String getDividendIncome() {
        return dividendIncome;
    }
    /**
     * @param dividendIncome the dividendIncome to set
     */
    public void setDividendIncome(String dividendIncome) {
        this.dividendIncome = dividendIncome;
    }
    /**
     * @return the interestIncome
     */
    public String getInterestIncome() {
        return interestIncome;
    }
    /**
     * @param interestIncome the interestIncome to set
     */
    public void setInterestIncome(String interestIncome) {
        this.interestIncome = interestIncome;
    }
    /**
     * @return the realisedProfit
     */
    public String getRealisedProfit() {
        return realisedProfit;
    }
    /**
     * @param realisedProfit the realisedProfit to set
     */
    public void setRealisedProfit(String realisedProfit) {
        this.realisedProfit = realisedProfit;
    }
    /**
     * @return the totalReturn
     */
    public String getTotalReturn() {
        return totalReturn;
    }
    /**
     * @param totalReturn the totalReturn to set
     */
    public void setTotalReturn(String totalReturn) {
        this.totalReturn = totalReturn;
    }
    /**
     * @return the unrealisedProfit
     */
    public String getUnrealisedProfit() {
        return unrealisedProfit;
    }
    /**
     * @param unrealisedProfit the unrealisedProfit to set
     */
    public void setUnrealisedProfit(String unrealisedProfit) {
        this.unrealisedProfit = unrealisedProfit;
    }
    /**
     * @return the fxGainLoss
     */
    public String getFxGainLoss() {
        return fxGainLoss;
    }
    /**
     * @param fxGainLoss the fxGainLoss to set
     */
    public void setFxGainLoss(String fxGainLoss) {
        this.fxGainLoss = fxGainLoss;
    }
    /**
     * @return the asxAllOrdsIndex
     */
    public String getAsxAllOrdsIndex() {
        return asxAllOrdsIndex;
    }
    /**
     * @param asxAllOrdsIndex the asxAllOrdsIndex to set
     */
    public void setAsxAllOrdsIndex(String asxAllOrdsIndex) {
        this.asxAllOrdsIndex = asxAllOrdsIndex;
    }
    /**
     * @return the asx100Index
     */
    public String getAsx100Index() {
        return asx100Index;
    }
    /**
     * @param asx100Index the asx100Index to set
     */
    public void setAsx100Index(String asx100Index) {
        this.asx100Index = asx100Index;
    }

}
