/*
 * Holds one tradable asset's descriptive and bond-style attributes as a mutable bean on top of
 * DataObjectImpl. It also keeps a class-wide map from UID to code, so other code can look up an
 * asset's code by UID without holding the object. Only the seven-argument constructor fills that
 * map; the no-argument constructor and the setters leave it alone. Each attribute is a plain field
 * with a getter and setter, and isBond derives a flag from the asset type's code.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetStatus;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Classification;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.CouponType;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.InterestCalculationMethod;
import com.ralbera.m2crm.data.InterestPaymentFrequency;
import com.ralbera.m2crm.data.PriceType;
import com.ralbera.m2crm.data.QuantityType;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class AssetImpl extends DataObjectImpl implements Asset {
	/**
	 * Creates an empty asset that is not entered in the UID-to-code map, so getCodeByUID will not
	 * find a code through this instance even after setUID and setCode.
	 */
	public AssetImpl() {

	}

	/**
	 * Shared by every AssetImpl in the JVM and never cleared; a second asset built with the same
	 * UID replaces the earlier code.
	 */
	private static final Map<String, String> assetCodeByUID = new HashMap();

    public AssetImpl(String sUID, String sExchangeCode, String sCode, String sName, String sISIN,
            AssetType oAssetType, Country oCountry) {
        setUID(sUID);
        // Records sCode exactly as passed, so a later setCode on this instance does not change
        // what getCodeByUID returns for this UID.
        assetCodeByUID.put(sUID, sCode);
        setExchangeCode(sExchangeCode);
        setCode(sCode);
        setName(sName);
        setISIN(sISIN);
        setAssetType(oAssetType);
        setCountry(oCountry);
    }

	/**
	 * Turns a miss, or a null code stored for the UID, into an empty string, so the result is
	 * never null; a UID constructed with code "X" returns "X", and an unregistered UID returns "".
	 */
	public static String getCodeByUID(String UID) {
		String result = assetCodeByUID.get(UID);

		if (result == null) {
			return "";
		} else {
			return result;
		}

	}

	/**
	 * Delegates unchanged to DataObjectImpl and does not touch the UID-to-code map.
	 */
	public void setUID(String sUID) {
		super.setUID(sUID);
	}

	/**
	 * String fields start as "" and object fields as null, so an asset from the no-argument
	 * constructor reads back those defaults.
	 */
	private String msExchangeCode = "";

	public String getExchangeCode() {
		return msExchangeCode;
	}

	public void setExchangeCode(String sExchangeCode) {
		msExchangeCode = sExchangeCode;
	}

	private String msISIN = "";

	public String getISIN() {
		return msISIN;
	}

	public void setISIN(String sISIN) {
		msISIN = sISIN;
	}

	private AssetType moAssetType = null;

	public AssetType getAssetType() {
		return moAssetType;
	}

	public void setAssetType(AssetType oAssetType) {
		moAssetType = oAssetType;
	}

	private Country moCountry = null;

	public Country getCountry() {
		return moCountry;
	}

	public void setCountry(Country oCountry) {
		moCountry = oCountry;
	}

	private String msIndustryGroupUID = "";

	public void setIndustryGroupUID(String sIndustryGroupUID) {
		msIndustryGroupUID = sIndustryGroupUID;
	}

	public String getIndustryGroupUID() {
		return msIndustryGroupUID;
	}

	/**
	 * True only when an asset type is set and its code equals, case-sensitively, one of "Bond",
	 * "MortBacSec" or "Convert"; a null asset type gives false, and so does any other code such as
	 * "Equity".
	 */
	public boolean isBond() {
		boolean result = false;
		AssetType assetType = getAssetType();
		if (assetType != null) {
			if (assetType.getCode().equals("Bond")
					|| assetType.getCode().equals("MortBacSec")
					|| assetType.getCode().equals("Convert")) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Boxed Double where null means not set, so callers that unbox it must check for null first.
	 */
	private Double moInterestRate = null;

	public Double getInterestRate() {
		return moInterestRate;
	}

	private Date moMarturityOrExpiryDate = null;

	public Date getMarturityOrExpiryDate() {
		return moMarturityOrExpiryDate;
	}

	private String msShortName = "";

	public String getShortName() {
		return msShortName;
	}

	private String msLongName = "";

	public String getLongName() {
		return msLongName;
	}

	private String msCountryAsString = "";

	public String getCountryAsString() {
		return msCountryAsString;
	}

	private Date moCeasedTrading = null;

	public Date getCeasedTrading() {
		return moCeasedTrading;
	}

	private AssetStatus moStatus = null;

	public AssetStatus getStatus() {
		return moStatus;
	}

	private String msLastUpdateSource = "";

	public String getLastUpdateSource() {
		return msLastUpdateSource;
	}

	private Date moLastUpdateTimestamp = null;

	public Date getLastUpdateTimestamp() {
		return moLastUpdateTimestamp;
	}

	private String msTerminationCode = "";

	public String getTerminationCode() {
		return msTerminationCode;
	}

	/**
	 * Written by setOwnedByExchange but read back through getHomeExchange; no getter carries the
	 * field's own name.
	 */
	private Exchange moOwnedByExchange = null;

	public Exchange getHomeExchange() {
		return moOwnedByExchange;
	}

	/**
	 * Held as a string rather than a boolean, and no value is checked or converted here.
	 */
	private String msDefinitionLocked = "";

	public String getDefinitionLocked() {
		return msDefinitionLocked;
	}

	private Date moStartDate = null;

	public Date getStartDate() {
		return moStartDate;
	}

	private Date moEndDate = null;

	public Date getEndDate() {
		return moEndDate;
	}

	private Currency moDenominatedCcy = null;

	public Currency getDenominatedCCy() {
		return moDenominatedCcy;
	}

	private PriceType moDefaultPriceType = null;

	public PriceType getDefaultPriceType() {
		return moDefaultPriceType;
	}

	private InterestPaymentFrequency moInterestPayFreq = null;

	public InterestPaymentFrequency getInterestPayFreq() {
		return moInterestPayFreq;
	}

	private Date moInterestPayDate = null;

	public Date getInterestPayDate() {
		return moInterestPayDate;
	}

	private Currency moInterestPayCcy = null;

	public Currency getInterestPayCcy() {
		return moInterestPayCcy;
	}

	private InterestCalculationMethod moInterestCalcMeth = null;

	public InterestCalculationMethod getInterestCalcMeth() {
		return moInterestCalcMeth;
	}

	private QuantityType moQtyTypeIndicator = null;

	public QuantityType getQtyTypeIndicator() {
		return moQtyTypeIndicator;
	}

	/**
	 * Contract size, exercise price and the two historical rates are nullable Doubles with no
	 * range checks, so any value, negatives or NaN included, is stored as given.
	 */
	private Double moContractSize = null;

	public Double getContractSize() {
		return moContractSize;
	}

	private Double moExercisePrice = null;

	public Double getExercisePrice() {
		return moExercisePrice;
	}

	private Double moHistDivRate = null;

	public Double getHistDivRate() {
		return moHistDivRate;
	}

	private Double moHistEarnRate = null;

	public Double getHistEarnRate() {
		return moHistEarnRate;
	}

	private Currency moIssueCurrency = null;

	public Currency getIssueCurrency() {
		return moIssueCurrency;
	}

	private CouponType moCouponType = null;

	public CouponType getCouponType() {
		return moCouponType;
	}

	/**
	 * Written by setGicsCode and read by getGicsCode, although the value is a Classification
	 * object rather than a code string.
	 */
	private Classification moGicsClassification = null;

	public Classification getGicsCode() {
		return moGicsClassification;
	}

	/**
	 * The setters from here on assign their argument directly with no validation, null included;
	 * parameters reuse the field names, hence the this. qualifier.
	 */
	public void setInterestRate(Double moInterestRate) {
		this.moInterestRate = moInterestRate;
	}

	public void setMarturityOrExpiryDate(Date moMarturityOrExpiryDate) {
		this.moMarturityOrExpiryDate = moMarturityOrExpiryDate;
	}

	public void setShortName(String msShortName) {
		this.msShortName = msShortName;
	}

	public void setLongName(String msLongName) {
		this.msLongName = msLongName;
	}

	public void setCountryAsString(String msCountryAsString) {
		this.msCountryAsString = msCountryAsString;
	}

	public void setCeasedTrading(Date moCeasedTrading) {
		this.moCeasedTrading = moCeasedTrading;
	}

	public void setStatus(AssetStatus moStatus) {
		this.moStatus = moStatus;
	}

	public void setLastUpdateSource(String msLastUpdateSource) {
		this.msLastUpdateSource = msLastUpdateSource;
	}

	public void setLastUpdateTimestamp(Date moLastUpdateTimestamp) {
		this.moLastUpdateTimestamp = moLastUpdateTimestamp;
	}

	public void setTerminationCode(String msTerminationCode) {
		this.msTerminationCode = msTerminationCode;
	}

	/**
	 * Fills the field that getHomeExchange returns.
	 */
	public void setOwnedByExchange(Exchange oOwnedByExchange) {
		this.moOwnedByExchange = oOwnedByExchange;
	}

	public void setDefinitionLocked(String msDefinitionLocked) {
		this.msDefinitionLocked = msDefinitionLocked;
	}

	public void setStartDate(Date moStartDate) {
		this.moStartDate = moStartDate;
	}

	public void setEndDate(Date moEndDate) {
		this.moEndDate = moEndDate;
	}

	public void setDenominatedCcy(Currency moDenominatedCcy) {
		this.moDenominatedCcy = moDenominatedCcy;
	}

	public void setDefaultPriceType(PriceType moDefaultPriceType) {
		this.moDefaultPriceType = moDefaultPriceType;
	}

	public void setInterestPayFreq(
			InterestPaymentFrequency moInterestPayFreq) {
		this.moInterestPayFreq = moInterestPayFreq;
	}

	public void setInterestPayDate(Date moInterestPayDate) {
		this.moInterestPayDate = moInterestPayDate;
	}

	public void setInterestPayCcy(Currency moInterestPayCcy) {
		this.moInterestPayCcy = moInterestPayCcy;
	}

	public void setInterestCalcMeth(
			InterestCalculationMethod moInterestCalcMeth) {
		this.moInterestCalcMeth = moInterestCalcMeth;
	}

	public void setQtyTypeIndicator(QuantityType moQtyTypeIndicator) {
		this.moQtyTypeIndicator = moQtyTypeIndicator;
	}

	public void setContractSize(Double moContractSize) {
		this.moContractSize = moContractSize;
	}

	public void setExercisePrice(Double moExercisePrice) {
		this.moExercisePrice = moExercisePrice;
	}

	public void setHistDivRate(Double moHistDivRate) {
		this.moHistDivRate = moHistDivRate;
	}

	public void setHistEarnRate(Double moHistEarnRate) {
		this.moHistEarnRate = moHistEarnRate;
	}

	public void setIssueCurrency(Currency moIssueCurrency) {
		this.moIssueCurrency = moIssueCurrency;
	}

	public void setCouponType(CouponType moCouponType) {
		this.moCouponType = moCouponType;
	}

	/**
	 * Assigns without this. because the parameter name differs from the field.
	 */
	public void setGicsCode(Classification moClassification) {
		moGicsClassification = moClassification;
	}

	/**
	 * Unlike the other string fields, this one has no initializer, so it reads as null until
	 * setIncomeMaint is called.
	 */
	private String msIncomeMaint;

	public String getIncomeMaint() {
		return msIncomeMaint;
	}

	public void setIncomeMaint(String incomeMaint) {
		msIncomeMaint = incomeMaint;
	}
}
