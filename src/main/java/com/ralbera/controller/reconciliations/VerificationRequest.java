/*
 * Mutable serializable request bean that carries the inputs of a verification: a date range and
 * dates kept as strings, asset, company and exchange identifiers, price, quantity and amount
 * bounds, a rounding mode and an optional array of CostRatioBean. Each accessor only reads or
 * writes one field, with no validation or conversion, so dates stay in whatever string form the
 * caller supplies. The five ROUNDING_ constants name the int codes that roundingMode holds, and it
 * starts at ROUNDING_HALF_UP.
 */
package com.ralbera.controller.reconciliations;

import java.io.Serializable;

/*
   The request bean for verification.
 */
public class VerificationRequest implements Serializable {

	/**
	 * Static fields are never part of an object's serialized form, so transient has no effect on
	 * these constants; they are plain int codes rather than an enum, so nothing ties roundingMode
	 * to this set of values.
	 */
	public static final transient int ROUNDING_HALF_UP  = 0;
	public static final transient int ROUNDING_DOWN     = 1;
	public static final transient int ROUNDING_UP       = 2;
	public static final transient int ROUNDING_FLOOR    = 3;
	public static final transient int ROUNDING_CEILING  = 4;	
	
	private int dateRange;
	private String startDate;
	private String endDate;
	private String mvmtDate;
	private String assetInId;
	private String assetOutId;
	private String exchangeCode;
	private String companyId;
	private double shareRatio;
	/**
	 * Starts at 0, which is ROUNDING_HALF_UP, when setRoundingMode is never called.
	 */
	private int roundingMode = ROUNDING_HALF_UP;
	private boolean forcedMode; 
	/**
	 * Stays null until setCostRatios is called; the getter hands back the stored array itself, so
	 * writes to its elements are seen by this request.
	 */
	private CostRatioBean[] costRatios;
	/**
	 * The explicit false matches the field's default, as with enrichSource below; all numeric
	 * fields here start at 0 and all strings at null.
	 */
	private boolean groupByCompanies = false; 
	
	private long ownerId;
	private double assetEventPrice;
	private double price;
	private double minQty;
	private double minAmount;
	private double maxQty;
	private double maxAmount;
	private String method;
	private long assetEventStepM2ID;
	
	private String recordDate;
	private long assetEventCcyId;
	
	private boolean enrichSource = false;
	private long headAssetId;
	
	private double taxRate;
	private String exDate;
	
	public String getMvmtDate() {
		return mvmtDate;
	}
	/**
	 * The parameter is named mDate but the value is stored in mvmtDate.
	 */
	public void setMvmtDate(String mDate) {
		this.mvmtDate = mDate;
	}

	public String getAssetInId() {
		return assetInId;
	}
	public void setAssetInId(String assetInId) {
		this.assetInId = assetInId;
	}
	
	public String getAssetOutId() {
		return assetOutId;
	}
	public void setAssetOutId(String assetOutId) {
		this.assetOutId = assetOutId;
	}
	
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	
	public int getDateRange() {
		return dateRange;
	}
	/**
	 * The parameter is named ptRange but the value is stored in dateRange.
	 */
	public void setDateRange(int ptRange) {
		this.dateRange = ptRange;
	}
	
	public double getShareRatio() {
		return shareRatio;
	}
	public void setShareRatio(double shareRatio) {
		this.shareRatio = shareRatio;
	}
	
	public int getRoundingMode() {
		return roundingMode;
	}
	/**
	 * Any int is accepted here, including values outside the ROUNDING_ codes.
	 */
	public void setRoundingMode(int roundingMode) {
		this.roundingMode = roundingMode;
	}
	
	public boolean isForcedMode() {
		return forcedMode;
	}
	public void setForcedMode(boolean forcedMode) {
		this.forcedMode = forcedMode;
	}
	
	public CostRatioBean[] getCostRatios() {
		return costRatios;
	}
	public void setCostRatios(CostRatioBean[] costRatios) {
		this.costRatios = costRatios;
	}
	
	public boolean isGroupByCompanies() {
		return groupByCompanies;
	}
	public void setGroupByCompanies(boolean groupByCompanies) {
		this.groupByCompanies = groupByCompanies;
	}
	
	public long getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}
	
	public double getAssetEventPrice() {
		return assetEventPrice;
	}
	public void setAssetEventPrice(double assetEventPrice) {
		this.assetEventPrice = assetEventPrice;
	}
	
	public double getMinQty() {
		return minQty;
	}
	public void setMinQty(double minQty) {
		this.minQty = minQty;
	}
	
	public double getMinAmount() {
		return minAmount;
	}
	public void setMinAmount(double minAmount) {
		this.minAmount = minAmount;
	}
	
	public double getMaxQty() {
		return maxQty;
	}
	public void setMaxQty(double maxQty) {
		this.maxQty = maxQty;
	}
	
	public double getMaxAmount() {
		return maxAmount;
	}
	public void setMaxAmount(double maxAmount) {
		this.maxAmount = maxAmount;
	}

	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public long getAssetEventStepM2ID() {
		return assetEventStepM2ID;
	}
	/**
	 * Takes assetEventStepId and stores it in assetEventStepM2ID.
	 */
	public void setAssetEventStepM2ID(long assetEventStepId) {
		this.assetEventStepM2ID = assetEventStepId;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public String getExchangeCode() {
		return exchangeCode;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	public long getAssetEventCcyId() {
		return assetEventCcyId;
	}

	public void setAssetEventCcyId(long assetEventCcyId) {
		this.assetEventCcyId = assetEventCcyId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public boolean isEnrichSource() {
		return enrichSource;
	}

	public void setEnrichSource(boolean enrichSource) {
		this.enrichSource = enrichSource;
	}

	public long getHeadAssetId() {
		return headAssetId;
	}

	public void setHeadAssetId(long headAssetId) {
		this.headAssetId = headAssetId;
	}

	public double getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(double taxRate) {
		this.taxRate = taxRate;
	}

	public String getExDate() {
		return exDate;
	}

	public void setExDate(String exDate) {
		this.exDate = exDate;
	}
}
