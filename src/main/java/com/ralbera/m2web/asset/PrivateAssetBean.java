/*
 * Carries one private asset's data as a mutable, serializable record. It covers identity and
 * naming, classification ids, pricing and quantity types, ownership and control links, interest
 * and maturity terms, issuer links, and a few values for an asset table. Every field is read and
 * written only through its plain getter and setter, with no validation, derivation or cross-field
 * rule, so callers alone keep the fields consistent. Numeric ids are primitive long and default to
 * 0, so an unset id cannot be told from an id of 0.
 */
package com.ralbera.m2web.asset;

import java.io.Serializable;

/**
 * Because the class is Serializable, any non-null PriceTypeBean or QuantityTypeBean it references
 * must also be serializable, or writing an instance throws NotSerializableException.
 */
public class PrivateAssetBean implements Serializable {

	private long uid;  //internal pk
	private String shortName;
	private String name;
	private String description;

	/**
	 * Type, country and currency are held as long ids here, whereas TermDepositEventComponentBean
	 * holds country and currency as Strings, so values do not copy directly between the two.
	 */
	private long assetType;
	private long domicileCountry;
	private long issueCurrency;
	
	/**
	 * The field name starts with a capital letter; its setter still assigns it correctly because
	 * the parameter is spelled priceType, which differs in case and so does not shadow the field.
	 */
	private PriceTypeBean PriceType;
	private QuantityTypeBean quantityType;
	
	private long ownerRef;

	private String controlledByUserId;
	private String companyId;

	private long controller;
	
	private long investAssetUID;
	private long investAssetExchangeUID;
	private long underlyingAccessID;
	
	/**
	 * The rate is a primitive double defaulting to 0.0, so an asset with no rate set reads as a
	 * zero rate; the maturity date, payment date, calculation method and frequency are free-form
	 * Strings with no format enforced.
	 */
	private double interestRate;
	private String maturityDate;
	private String interestPaymentDate;
	private String interestCalcMethod;
	private String interestPaymentFrequency;
	
	private long issuerUid;
	private String issuerRef;
	
	//additional entries for asset table
	private double holdingQuantitySum;
	private String termType;
	/**
	 * A boxed Integer, so unlike the primitive fields it stays null until set;
	 * PrivateAssetSearchBean holds term as a primitive int, where the unset value is 0 instead of
	 * null.
	 */
	private Integer term;
	private String referenceId;

	/**
	 * Kept apart from controlledByUserId; setting either leaves the other unchanged.
	 */
	private String userID;
	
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
	public long getAssetType() {
		return assetType;
	}
	public void setAssetType(long assetType) {
		this.assetType = assetType;
	}
	public long getDomicileCountry() {
		return domicileCountry;
	}
	public void setDomicileCountry(long domicileCountry) {
		this.domicileCountry = domicileCountry;
	}
	public long getIssueCurrency() {
		return issueCurrency;
	}
	public void setIssueCurrency(long issueCurrency) {
		this.issueCurrency = issueCurrency;
	}
	
	public PriceTypeBean getPriceType() {
		return PriceType;
	}
	public void setPriceType(PriceTypeBean priceType) {
		PriceType = priceType;
	}
	
	public QuantityTypeBean getQuantityType() {
		return quantityType;
	}
	public void setQuantityType(QuantityTypeBean quantityType) {
		this.quantityType = quantityType;
	}
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getOwnerRef() {
		return ownerRef;
	}
	public void setOwnerRef(long ownerRef) {
		this.ownerRef = ownerRef;
	}
	public long getController() {
		return controller;
	}
	public void setController(long controller) {
		this.controller = controller;
	}
	public String getControlledByUserId() {
		return controlledByUserId;
	}
	public void setControlledByUserId(String controlledByUserId) {
		this.controlledByUserId = controlledByUserId;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public long getInvestAssetUID() {
		return investAssetUID;
	}
	public void setInvestAssetUID(long investAssetUID) {
		this.investAssetUID = investAssetUID;
	}
	public long getInvestAssetExchangeUID() {
		return investAssetExchangeUID;
	}
	public void setInvestAssetExchangeUID(long investAssetExchangeUID) {
		this.investAssetExchangeUID = investAssetExchangeUID;
	}
	public long getUnderlyingAccessID() {
		return underlyingAccessID;
	}
	public void setUnderlyingAccessID(long underlyingAccessID) {
		this.underlyingAccessID = underlyingAccessID;
	}
	public double getInterestRate() {
		return interestRate;
	}
	public void setInterestRate(double interestRate) {
		this.interestRate = interestRate;
	}
	public String getMaturityDate() {
		return maturityDate;
	}
	public void setMaturityDate(String maturityDate) {
		this.maturityDate = maturityDate;
	}
	public String getInterestPaymentDate() {
		return interestPaymentDate;
	}
	public void setInterestPaymentDate(String interestPaymentDate) {
		this.interestPaymentDate = interestPaymentDate;
	}
	public String getInterestCalcMethod() {
		return interestCalcMethod;
	}
	public void setInterestCalcMethod(String interestCalcMethod) {
		this.interestCalcMethod = interestCalcMethod;
	}
	public String getInterestPaymentFrequency() {
		return interestPaymentFrequency;
	}
	public void setInterestPaymentFrequency(String interestPaymentFrequency) {
		this.interestPaymentFrequency = interestPaymentFrequency;
	}
	public long getIssuerUid() {
		return issuerUid;
	}
	public void setIssuerUid(long issuerUid) {
		this.issuerUid = issuerUid;
	}
	public String getIssuerRef() {
		return issuerRef;
	}
	public void setIssuerRef(String issuerRef) {
		this.issuerRef = issuerRef;
	}
	public double getHoldingQuantitySum() {
		return holdingQuantitySum;
	}
	/**
	 * Stored exactly as given; nothing in this class totals holdings, so it reads 0.0 until a
	 * caller sets it.
	 */
	public void setHoldingQuantitySum(double holdingQuantitySum) {
		this.holdingQuantitySum = holdingQuantitySum;
	}
	public String getTermType() {
		return termType;
	}
	public void setTermType(String termType) {
		this.termType = termType;
	}
	public Integer getTerm() {
		return term;
	}
	public void setTerm(Integer term) {
		this.term = term;
	}
	public String getReferenceId() {
		return referenceId;
	}
	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}	


}
