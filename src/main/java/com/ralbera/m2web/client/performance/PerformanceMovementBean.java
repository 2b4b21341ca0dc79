/*
 * A serializable, JAXB-annotated record of one performance movement, holding identifiers, dates,
 * currencies, prices, quantities, market values and profit figures through plain getter/setter
 * pairs. Each value is stored and returned as given; no method derives one field from another.
 * Instances order themselves by effectiveDateObj, then by supercessionDepth with deeper first,
 * then by componentType, so sorting needs effectiveDateObj set on every element. copy() produces a
 * new instance carrying only the identifying, amount, currency and rate fields, with the rest left
 * at their Java defaults.
 */
package com.ralbera.m2web.client.performance;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB binds this class through its public getter/setter pairs and builds instances with the
 * public no-argument constructor, so removing that constructor or a setter breaks unmarshalling of
 * the matching property.
 */
@XmlRootElement
public class PerformanceMovementBean implements Serializable, Comparable<PerformanceMovementBean> {
	
	// movement type identifiers
	public static transient final int TYPE_ACCRUED_INTEREST			= 1;
	public static transient final int TYPE_INTEREST_INCOME			= 2;
	public static transient final int TYPE_DIVIDEND_INCOME			= 3;
	public static transient final int TYPE_BOND_INTEREST			= 4;
	public static transient final int TYPE_CASH_INTEREST			= 5;
	public static transient final int TYPE_REALISED_PROFIT_LOSS		= 6;
	public static transient final int TYPE_UNREALISED_PROFIT_LOSS   = 7;
	public static transient final int TYPE_FX_GAINS_LOSS			= 8;
	public static transient final int TYPE_EXCLUDED_INCOME			= 9;
	public static transient final int TYPE_INVESTMENT_INFORMATION   = 10;
	public static transient final int TYPE_OPENING				    = 11;
	public static transient final int TYPE_CLOSING					= 12;

	/**
	 * Needed by JAXB and by copy(), which fills the new instance field by field; every field
	 * starts as null, zero or false.
	 */
	public PerformanceMovementBean() { }

	private String movementUID;
	
	/**
	 * Kept independently of effectiveDateObj: setting the string never updates the Date or the
	 * other way round, and only effectiveDateObj takes part in ordering.
	 */
	private String effectiveDate;
	
	/**
	 * Primary sort key in compareTo; it must be non-null on both compared instances or
	 * Date.compareTo throws NullPointerException.
	 */
	private Date effectiveDateObj;
	
	private double netPrice;
	
	private double netQuantity;
	
	private double netMarketValue;

	private double netMarketValueHoldingCcy;
	
	private double netAmount;
	
	private double grossAmount;
	
	/**
	 * The plain and ValCcy amount pairs are separate stored values; this class never converts
	 * between them with fxRate or fxOpeningRate.
	 */
	private double netAmountValCcy;
	
	private double grossAmountValCcy;
	
	private String holdingCcy;
	
	private String holdingUID;
	
	private String accountName;
	
	private String movementType;
	
	/**
	 * Third sort key, compared ascending once effective date and supercession depth are equal.
	 */
	private int componentType;
	
	private String description;
	
	private String crossReference;
	
	private String ownerRef;
	
	/**
	 * Copied by copy(), whereas fxOpeningRate is not.
	 */
	private double fxRate;
	
	private double fxOpeningRate;
	
	private String priceSource;
	
	// movement specific
	private double openingQuantity;
	
	private double closingQuantity;
	
	private double openingPrice;
	
	private double openingMarketValue;
	
	private double closingPrice;
	
	private double closingMarketValue;
	
	private double openingPriceHoldingCcy;
	
	private double openingMarketValueHoldingCcy;
	
	private double closingPriceHoldingCcy;
	
	private double closingMarketValueHoldingCcy;
	
	private double averageMarketCostPrice;
	
	private double averageMarketCostValue;
	
	private double realisedProfit;
	
	private double unrealisedProfit;
	
	private double realisedProfitValCcy;
	
	private double unrealisedProfitValCcy;
	
	private double netMovementsHoldingCcy;
	
	private double netMovementsValCcy;
	
	/**
	 * Not copied by copy(), so a copy reports 0 here.
	 */
	private int dataType;
	
	private String  perfOverride;
	private String  capitalFlow;
	private String  assetCode;
	private String	exchangeCode;
	/**
	 * Second sort key, compared descending; copy() does not carry it, so a copy always sorts as
	 * depth 0.
	 */
	private int      supercessionDepth;
	
	private String costBaseDate;
	/**
	 * Defaults to false and is not carried over by copy().
	 */
	private boolean costBaseSeparator;
	
	public String getMovementUID() {
		return movementUID;
	}

	public void setMovementUID(String movementUID) {
		this.movementUID = movementUID;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public double getNetAmount() {
		return netAmount;
	}

	public void setNetAmount(double netAmount) {
		this.netAmount = netAmount;
	}

	public double getGrossAmount() {
		return grossAmount;
	}

	public void setGrossAmount(double grossAmount) {
		this.grossAmount = grossAmount;
	}

	public double getNetAmountValCcy() {
		return netAmountValCcy;
	}

	public void setNetAmountValCcy(double netAmountValCcy) {
		this.netAmountValCcy = netAmountValCcy;
	}

	public double getGrossAmountValCcy() {
		return grossAmountValCcy;
	}

	public void setGrossAmountValCcy(double grossAmountValCcy) {
		this.grossAmountValCcy = grossAmountValCcy;
	}

	public String getHoldingCcy() {
		return holdingCcy;
	}

	public void setHoldingCcy(String holdingCcy) {
		this.holdingCcy = holdingCcy;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getMovementType() {
		return movementType;
	}

	public void setMovementType(String movementType) {
		this.movementType = movementType;
	}

	public int getComponentType() {
		return componentType;
	}

	public void setComponentType(int componentType) {
		this.componentType = componentType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCrossReference() {
		return crossReference;
	}

	public void setCrossReference(String crossReference) {
		this.crossReference = crossReference;
	}
	
	/**
	 * The ordering reads only effectiveDateObj, supercessionDepth and componentType, so two
	 * movements that differ in every other field can compare as 0 and fall into an arbitrary order
	 * in sorted collections that treat 0 as a duplicate. A null argument returns -1 rather than
	 * throwing, placing this instance before it.
	 */
	public int compareTo(PerformanceMovementBean compareObj) {
		if(compareObj != null) {
			// Date.compareTo gives a negative, zero or positive result; an earlier date sorts
			// first.
			int result = effectiveDateObj.compareTo(compareObj.getEffectiveDateObj());
			//if same date then compare supercession depth, negated so deeper movements sort first
			if(result == 0){
				// Example: same date, this depth 2, other depth 0: Integer(2).compareTo(0) is 1,
				// negated to -1, so this movement comes before the shallower one.
				result = -1*(new Integer(supercessionDepth).compareTo(compareObj.supercessionDepth));
				//if same depth then compare component type
				if (result == 0) {
					// Example: same date and depth, this component type 3, other 7: the result is
					// -1, so type 3 precedes type 7; equal types give 0.
					result = new Integer(componentType).compareTo(compareObj.getComponentType());
				}	
			}
			return result;
		} else
			return -1;
	}

	public Date getEffectiveDateObj() {
		return effectiveDateObj;
	}

	public void setEffectiveDateObj(Date effectiveDateObj) {
		this.effectiveDateObj = effectiveDateObj;
	}

	public String getOwnerRef() {
		return ownerRef;
	}

	public void setOwnerRef(String ownerRef) {
		this.ownerRef = ownerRef;
	}

	public double getFxRate() {
		return fxRate;
	}

	public void setFxRate(double fxRate) {
		this.fxRate = fxRate;
	}

	public String getHoldingUID() {
		return holdingUID;
	}

	public void setHoldingUID(String holdingUID) {
		this.holdingUID = holdingUID;
	}
		
	/**
	 * Builds a new instance and assigns only the fields listed below. Strings are immutable, so
	 * sharing them is harmless, but any later change to one instance's numeric fields does not
	 * reach the other.
	 */
	public PerformanceMovementBean copy() {		
		PerformanceMovementBean copyObj = new PerformanceMovementBean();
		
		copyObj.movementUID = movementUID;
		copyObj.effectiveDate = effectiveDate;
		// Assigns the same Date object rather than a new one, so mutating the Date through either
		// instance changes the effective date, and the sort position, of both.
		copyObj.effectiveDateObj = effectiveDateObj;
		copyObj.netAmount =	netAmount;
		copyObj.grossAmount = grossAmount;
		copyObj.netAmountValCcy = netAmountValCcy;
		copyObj.grossAmountValCcy = grossAmountValCcy;
		copyObj.holdingCcy = holdingCcy;
		copyObj.holdingUID = holdingUID;
		copyObj.accountName = accountName;
		copyObj.movementType = movementType;
		copyObj.componentType = componentType;
		copyObj.description = description;
		copyObj.crossReference = crossReference;
		copyObj.ownerRef = ownerRef;
		copyObj.fxRate = fxRate;
		// Every field not assigned above remains at its default in the copy: netPrice,
		// netQuantity, the market values, all opening and closing fields, profits, net movements,
		// dataType, perfOverride, capitalFlow, assetCode, exchangeCode, supercessionDepth,
		// fxOpeningRate, priceSource, costBaseDate and costBaseSeparator.
		return copyObj;
	}
	
	// movement specific
	public double getOpeningPrice() {
		return openingPrice;
	}

	public void setOpeningPrice(double openingPrice) {
		this.openingPrice = openingPrice;
	}

	public double getOpeningMarketValue() {
		return openingMarketValue;
	}

	public void setOpeningMarketValue(double openingMarketValue) {
		this.openingMarketValue = openingMarketValue;
	}

	public double getClosingPrice() {
		return closingPrice;
	}

	public void setClosingPrice(double closingPrice) {
		this.closingPrice = closingPrice;
	}

	public double getClosingQuantity() {
		return closingQuantity;
	}

	public void setClosingQuantity(double closingQuantity) {
		this.closingQuantity = closingQuantity;
	}

	public double getClosingMarketValue() {
		return closingMarketValue;
	}

	public void setClosingMarketValue(double closingMarketValue) {
		this.closingMarketValue = closingMarketValue;
	}

	public double getAverageMarketCostPrice() {
		return averageMarketCostPrice;
	}

	public void setAverageMarketCostPrice(double averageMarketCostPrice) {
		this.averageMarketCostPrice = averageMarketCostPrice;
	}

	public double getAverageMarketCostValue() {
		return averageMarketCostValue;
	}

	public void setAverageMarketCostValue(double averageMarketCostValue) {
		this.averageMarketCostValue = averageMarketCostValue;
	}

	public double getRealisedProfit() {
		return realisedProfit;
	}

	public void setRealisedProfit(double realisedProfit) {
		this.realisedProfit = realisedProfit;
	}

	public double getUnrealisedProfit() {
		return unrealisedProfit;
	}

	public void setUnrealisedProfit(double unrealisedProfit) {
		this.unrealisedProfit = unrealisedProfit;
	}

	public double getOpeningQuantity() {
		return openingQuantity;
	}

	public void setOpeningQuantity(double openingQuantity) {
		this.openingQuantity = openingQuantity;
	}

	public double getNetPrice() {
		return netPrice;
	}

	public void setNetPrice(double netPrice) {
		this.netPrice = netPrice;
	}

	public double getNetQuantity() {
		return netQuantity;
	}

	public void setNetQuantity(double netQuantity) {
		this.netQuantity = netQuantity;
	}

	public double getNetMarketValue() {
		return netMarketValue;
	}

	public void setNetMarketValue(double netMarketValue) {
		this.netMarketValue = netMarketValue;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getPerfOverride() {
		return perfOverride;
	}

	public void setPerfOverride(String perfOverride) {
		this.perfOverride = perfOverride;
	}

	public String getCapitalFlow() {
		return capitalFlow;
	}

	public void setCapitalFlow(String capitalFlow) {
		this.capitalFlow = capitalFlow;
	}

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

	/**
	 * Feeds the descending second key of compareTo, so changing it while the instance sits in a
	 * sorted collection leaves that collection out of order.
	 */
	public int getSupercessionDepth() {
		return supercessionDepth;
	}

	public void setSupercessionDepth(int supercessionDepth) {
		this.supercessionDepth = supercessionDepth;
	}

	public double getOpeningPriceHoldingCcy() {
		return openingPriceHoldingCcy;
	}

	public void setOpeningPriceHoldingCcy(double openingPriceHoldingCcy) {
		this.openingPriceHoldingCcy = openingPriceHoldingCcy;
	}

	public double getOpeningMarketValueHoldingCcy() {
		return openingMarketValueHoldingCcy;
	}

	public void setOpeningMarketValueHoldingCcy(double openingMarketValueHoldingCcy) {
		this.openingMarketValueHoldingCcy = openingMarketValueHoldingCcy;
	}

	public double getClosingPriceHoldingCcy() {
		return closingPriceHoldingCcy;
	}

	public void setClosingPriceHoldingCcy(double closingPriceHoldingCcy) {
		this.closingPriceHoldingCcy = closingPriceHoldingCcy;
	}

	public double getClosingMarketValueHoldingCcy() {
		return closingMarketValueHoldingCcy;
	}

	public void setClosingMarketValueHoldingCcy(double closingMarketValueHoldingCcy) {
		this.closingMarketValueHoldingCcy = closingMarketValueHoldingCcy;
	}

	public double getRealisedProfitValCcy() {
		return realisedProfitValCcy;
	}

	public void setRealisedProfitValCcy(double realisedProfitValCcy) {
		this.realisedProfitValCcy = realisedProfitValCcy;
	}

	public double getUnrealisedProfitValCcy() {
		return unrealisedProfitValCcy;
	}

	public void setUnrealisedProfitValCcy(double unrealisedProfitValCcy) {
		this.unrealisedProfitValCcy = unrealisedProfitValCcy;
	}

	public double getNetMovementsHoldingCcy() {
		return netMovementsHoldingCcy;
	}

	public void setNetMovementsHoldingCcy(double netMovementsHoldingCcy) {
		this.netMovementsHoldingCcy = netMovementsHoldingCcy;
	}

	public double getNetMovementsValCcy() {
		return netMovementsValCcy;
	}

	public void setNetMovementsValCcy(double netMovementsValCcy) {
		this.netMovementsValCcy = netMovementsValCcy;
	}

	public double getNetMarketValueHoldingCcy() {
		return netMarketValueHoldingCcy;
	}

	public void setNetMarketValueHoldingCcy(double netMarketValueHoldingCcy) {
		this.netMarketValueHoldingCcy = netMarketValueHoldingCcy;
	}

	public double getFxOpeningRate() {
		return fxOpeningRate;
	}

	public void setFxOpeningRate(double fxOpeningRate) {
		this.fxOpeningRate = fxOpeningRate;
	}

	public String getPriceSource() {
		return priceSource;
	}

	/**
	 * Stores the argument in priceSource; the parameter name differs from the field, but
	 * getPriceSource returns this same value.
	 */
	public void setPriceSource(String marketPriceSource) {
		this.priceSource = marketPriceSource;
	}

	/**
	 * Kept as a string, separate from the Date-based effective date, and not carried over by
	 * copy().
	 */
	public String getCostBaseDate() {
		return costBaseDate;
	}

	public void setCostBaseDate(String costBaseDate) {
		this.costBaseDate = costBaseDate;
	}

	public boolean isCostBaseSeparator() {
		return costBaseSeparator;
	}

	public void setCostBaseSeparator(boolean costBaseSeparator) {
		this.costBaseSeparator = costBaseSeparator;
	}
}
