/*
 * Reference data for a tradeable instrument: identifiers (UID, code, exchange code, ISIN), names,
 * type and country. It also exposes bond, derivative and income attributes such as interest rate,
 * payment schedule, contract size, exercise price and classification. Identity, naming, type,
 * country and industry group have setters; every other attribute is read-only in this interface.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public interface Asset extends DataObject {

    public void setUID(String uid);
    public String getUID();

    /**
     * Write-only here, since this interface declares no getter for the code.
     */
    public void setCode(String code);


    public void setName(String name);
    public String getName();

    public String getExchangeCode();
    public void setExchangeCode(String exchangeCode);

    public String getISIN();
    public void setISIN(String ISIN);


    public AssetType getAssetType();
    public void      setAssetType(AssetType assetType);
    public Country   getCountry();
    public void      setCountry(Country country);

    public void   setIndustryGroupUID(String industryGroupUid);

    public String getIndustryGroupUID();

    public boolean isBond();

    /**
     * Returns the Double wrapper, so an absent rate can come back as null rather than zero.
     */
    public Double getInterestRate();

    public Date getMarturityOrExpiryDate();

    public String getShortName();

    public String getLongName();

    public Date getCeasedTrading();

    public AssetStatus getStatus();

    public String getLastUpdateSource();

    public Date getLastUpdateTimestamp();

    public String getTerminationCode();

    public Exchange getHomeExchange();

    public String getDefinitionLocked();

    public Date getStartDate();

    public Date getEndDate();

    public Currency getDenominatedCCy();

    public PriceType getDefaultPriceType();

    public InterestPaymentFrequency getInterestPayFreq();

    public Date getInterestPayDate();

    public Currency getInterestPayCcy();

    public InterestCalculationMethod getInterestCalcMeth();

    public QuantityType getQtyTypeIndicator();

    /**
     * Contract size, exercise price and the historical rates are boxed Doubles too, so callers
     * should allow for null before unboxing.
     */
    public Double getContractSize();

    public Double getExercisePrice();

    public Double getHistDivRate();

    public Double getHistEarnRate();

    public Currency getIssueCurrency();

    public CouponType getCouponType();
    
    public Classification getGicsCode();
    
    public String getIncomeMaint();
   
}
