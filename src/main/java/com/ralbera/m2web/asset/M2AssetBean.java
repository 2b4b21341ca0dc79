package com.ralbera.m2web.asset;

import java.io.Serializable;

/**
 * Asset record filled through its setters after the no-argument constructor runs. Numeric fields
 * default to 0 and object fields to null until they are set.
 */
public class M2AssetBean implements Serializable {

    //Basic Fields
    private long m2AssetId;
    private String shortName;
    private String name;
    private String description;
    private long assetTypeId;
    private long assetGroupId;
    private long domicileCountryId;
    private long issueCurrencyId;
    /**
     * Price and quantity types are held by reference. The setters store the passed objects without
     * copying, so changes made to them later are visible here.
     */
    private PriceTypeBean priceType;
    private QuantityTypeBean quantityType;
    private String status;
    private String homeExchange;
    private String isin;

    //Extra Fields
    private String symbolCode;
    private boolean cashAsset;
    private boolean publicAsset;
    private String couponType;
    /**
     * Rates, prices and dates are held as text, with no parsing or range checks in this bean.
     */
    private String interestRate;
    private String maturityDate;
    private String interestPaymentDate;
    private String interestCalcMethod;
    private String interestPaymentFrequency;
    private String interestPaymentCurrency;
    private String startTradingDate;
    private String ceasedTradingDate;
    private String historicalDividendRate;
    private String optionSubType;
    private String exercisePrice;
    /**
     * The short fields default to 0 when unset, so 0 cannot be told apart from "not provided".
     */
    private short exerciseStyle;
    private String contractTypeSize;
    private short contractType;
    private String expiryDate;
    /**
     * Reads as 0 when no underlying asset was set.
     */
    private long m2AssetIdUnderlying;
    private String gicsCode;
    /**
     * A primitive double, unlike the rate fields kept as strings, so an unset value reads as 0.0
     * rather than null.
     */
    private double histEarnRate;
    private String underlyingRelation;
    
    /**
     * Needed so the bean can be built empty and then populated through its setters.
     */
    public M2AssetBean() {
        //Do nothing for bean load 
    }

    public long getM2AssetId() {
        return m2AssetId;
    }

    public void setM2AssetId(long m2AssetId) {
        this.m2AssetId = m2AssetId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getAssetTypeId() {
        return assetTypeId;
    }

    public void setAssetTypeId(long assetTypeId) {
        this.assetTypeId = assetTypeId;
    }

    public long getAssetGroupId() {
        return assetGroupId;
    }

    public void setAssetGroupId(long assetGroupId) {
        this.assetGroupId = assetGroupId;
    }

    public long getDomicileCountryId() {
        return domicileCountryId;
    }

    /**
     * The parameter name differs from the field name, but it is assigned straight to
     * domicileCountryId.
     */
    public void setDomicileCountryId(long countryDomicileId) {
        this.domicileCountryId = countryDomicileId;
    }

    public long getIssueCurrencyId() {
        return issueCurrencyId;
    }

    public void setIssueCurrencyId(long issueCurrencyId) {
        this.issueCurrencyId = issueCurrencyId;
    }

    public PriceTypeBean getPriceType() {
        return priceType;
    }

    public void setPriceType(PriceTypeBean priceType) {
        this.priceType = priceType;
    }

    public QuantityTypeBean getQuantityType() {
        return quantityType;
    }

    public void setQuantityType(QuantityTypeBean quantityType) {
        this.quantityType = quantityType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHomeExchange() {
        return homeExchange;
    }

    public void setHomeExchange(String homeExchange) {
        this.homeExchange = homeExchange;
    }

    public String getIsin() {
        return isin;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    /**
     * @return the symbolCode
     */
    public String getSymbolCode() {
        return symbolCode;
    }

    /**
     * @param symbolCode the symbolCode to set
     */
    public void setSymbolCode(String symbolCode) {
        this.symbolCode = symbolCode;
    }

    /**
     * @return the interestRate
     */
    public String getInterestRate() {
        return interestRate;
    }

    /**
     * @param interestRate the interestRate to set
     */
    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    /**
     * @return the maturityDate
     */
    public String getMaturityDate() {
        return maturityDate;
    }

    /**
     * @param maturityDate the maturityDate to set
     */
    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    /**
     * @return the interestPaymentDate
     */
    public String getInterestPaymentDate() {
        return interestPaymentDate;
    }

    /**
     * @param interestPaymentDate the interestPaymentDate to set
     */
    public void setInterestPaymentDate(String interestPaymentDate) {
        this.interestPaymentDate = interestPaymentDate;
    }

    /**
     * @return the interestCalcMethod
     */
    public String getInterestCalcMethod() {
        return interestCalcMethod;
    }

    /**
     * @param interestCalcMethod the interestCalcMethod to set
     */
    public void setInterestCalcMethod(String interestCalcMethod) {
        this.interestCalcMethod = interestCalcMethod;
    }

    /**
     * @return the interestPaymentFrequency
     */
    public String getInterestPaymentFrequency() {
        return interestPaymentFrequency;
    }

    /**
     * @param interestPaymentFrequency the interestPaymentFrequency to set
     */
    public void setInterestPaymentFrequency(String interestPaymentFrequency) {
        this.interestPaymentFrequency = interestPaymentFrequency;
    }

    /**
     * @return the startTradingDate
     */
    public String getStartTradingDate() {
        return startTradingDate;
    }

    /**
     * @param startTradingDate the startTradingDate to set
     */
    public void setStartTradingDate(String startTradingDate) {
        this.startTradingDate = startTradingDate;
    }

    /**
     * @return the ceasedTradingDate
     */
    public String getCeasedTradingDate() {
        return ceasedTradingDate;
    }

    /**
     * @param ceasedTradingDate the ceasedTradingDate to set
     */
    public void setCeasedTradingDate(String ceasedTradingDate) {
        this.ceasedTradingDate = ceasedTradingDate;
    }

    /**
     * @return the historicalDividendRate
     */
    public String getHistoricalDividendRate() {
        return historicalDividendRate;
    }

    /**
     * @param historicalDividendRate the historicalDividendRate to set
     */
    public void setHistoricalDividendRate(String historicalDividendRate) {
        this.historicalDividendRate = historicalDividendRate;
    }

    /**
     * @return the optionSubType
     */
    public String getOptionSubType() {
        return optionSubType;
    }

    /**
     * @param optionSubType the optionSubType to set
     */
    public void setOptionSubType(String optionSubType) {
        this.optionSubType = optionSubType;
    }

    /**
     * @return the exercisePrice
     */
    public String getExercisePrice() {
        return exercisePrice;
    }

    /**
     * @param exercisePrice the exercisePrice to set
     */
    public void setExercisePrice(String exercisePrice) {
        this.exercisePrice = exercisePrice;
    }

    /**
     * @return the contractTypeSize
     */
    public String getContractTypeSize() {
        return contractTypeSize;
    }

    /**
     * @param contractTypeSize the contractTypeSize to set
     */
    public void setContractTypeSize(String contractTypeSize) {
        this.contractTypeSize = contractTypeSize;
    }

    /**
     * @return the expiryDate
     */
    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * @param expiryDate the expiryDate to set
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * @return the cashAsset
     */
    public boolean isCashAsset() {
        return cashAsset;
    }

    /**
     * @param cashAsset the cashAsset to set
     */
    public void setCashAsset(boolean cashAsset) {
        this.cashAsset = cashAsset;
    }

    /**
     * @return the publicAsset
     */
    public boolean isPublicAsset() {
        return publicAsset;
    }

    /**
     * @param publicAsset the publicAsset to set
     */
    public void setPublicAsset(boolean publicAsset) {
        this.publicAsset = publicAsset;
    }

    /**
     * @return the underlyingAssetId
     */
    public long getM2AssetIdUnderlying() {
        return m2AssetIdUnderlying;
    }

    /**
     * @param underlyingAssetId the underlyingAssetId to set
     */
    public void setM2AssetIdUnderlying(long underlyingAssetId) {
        this.m2AssetIdUnderlying = underlyingAssetId;
    }

    /**
     * @return the gicsCode
     */
    public String getGicsCode() {
        return gicsCode;
    }

    /**
     * @param gicsCode the gicsCode to set
     */
    public void setGicsCode(String gicsCode) {
        this.gicsCode = gicsCode;
    }

    /**
     * @return the histEarnRate
     */
    public double getHistEarnRate() {
        return histEarnRate;
    }

    /**
     * @param histEarnRate the histEarnRate to set
     */
    public void setHistEarnRate(double histEarnRate) {
        this.histEarnRate = histEarnRate;
    }

    /**
     * @return the exerciseStyle
     */
    public short getExerciseStyle() {
        return exerciseStyle;
    }

    /**
     * @param exerciseStyle the exerciseStyle to set
     */
    public void setExerciseStyle(short exerciseStyle) {
        this.exerciseStyle = exerciseStyle;
    }

    /**
     * @return the contractType
     */
    public short getContractType() {
        return contractType;
    }

    /**
     * @param contractType the contractType to set
     */
    public void setContractType(short contractType) {
        this.contractType = contractType;
    }

    /**
     * @return the couponType
     */
    public String getCouponType() {
        return couponType;
    }

    /**
     * @param couponType the couponType to set
     */
    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    /**
     * @return the interestPaymentCurrency
     */
    public String getInterestPaymentCurrency() {
        return interestPaymentCurrency;
    }

    /**
     * @param interestPaymentCurrency the interestPaymentCurrency to set
     */
    public void setInterestPaymentCurrency(String interestPaymentCurrency) {
        this.interestPaymentCurrency = interestPaymentCurrency;
    }

    public String getUnderlyingRelation() {
        return underlyingRelation;
    }

    public void setUnderlyingRelation(String underlyingRelation) {
        this.underlyingRelation = underlyingRelation;
    }
}
