/*
 * Holds one row of an income entitlements listing: the entitled and paid dates, the income type,
 * and the asset and holding the row relates to. It also holds the income rate and the amounts in
 * the income currency, with the au-prefixed franking and imputation figures. The same amounts are
 * stored again in a valuation currency, next to an FX rate. It implements RowBean and ClientBean
 * through getIndex, getId, resolveClientDetails and getClientExternalReference, and is otherwise
 * get/set pairs that JAXB and Java serialization can carry. No value is computed here: every
 * figure, including those on a total row, is set by whoever builds the bean.
 */
package com.ralbera.m2web.client.income;

import com.ralbera.m2web.client.ClientBean;
import com.ralbera.m2web.client.RowBean;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * This represents an item in the income entitlements list.
 */
@XmlRootElement
public class IncomeEntitlementRowBean implements Serializable, RowBean, ClientBean {

	/**
	 * The Date and String forms of the entitled and paid dates are separate fields with no
	 * conversion between them, so both must be set if both are read.
	 */
	private Date dateEntitled;
	private Date datePaid;
	private String dateEntitledString;
	private String datePaidString;
	private String 	incomeType;
	private String 	incomeSubType;
	private String 	symbolExchange;
	private String  exchange;
	private String 	symbolCode;
	private String 	assetName;
	/**
	 * Primitive numbers default to 0 or 0.0, so an unset quantity, amount, rate or UID reads as
	 * zero rather than null and cannot be told apart from a real zero.
	 */
	private double quantityEntitled;
	/**
	 * Exposed to RowBean through getIndex; nothing in this class assigns it, so it stays 0 unless
	 * setIndex is called.
	 */
	private int index;
	
	/**
	 * A long here, whereas the search request carries holding UIDs as Strings, so matching the two
	 * needs a conversion.
	 */
	private long holdingUID;
	private String holdingAccount;
	private String holdingAccountShortName;
	
	/** The income rate, in its raw, unformatted form. */
	private double incomeRate;
	private double incomeRateTaxed;
	/**
	 * Separate from incomeRate: nothing here formats the raw rate into this String, so the two
	 * must be set together to stay consistent.
	 */
	private String incomeRateFormatted;
	private String incomeRateType;
	private double incomeRateUnits;
	private String incomeCurrency;
	private String m2AssetID;
	
	private double incomeAmount;
	private double auFrankedAmount;
	private double auFrankedPercent;
	private double auImputationCredit;
	
	/**
	 * The ValCcy amounts sit beside fxRate but are not derived from it here. With incomeAmount 100
	 * and fxRate 0.5, incomeAmountValCcy stays at whatever was set (0.0 by default) until
	 * setIncomeAmountValCcy is called.
	 */
	private String valuationCurrency;
	private double fxRate;
	private double incomeAmountValCcy;
	private double auFrankedAmountValCcy;
	private double auImputationCreditValCcy;
	
	/**
	 * Only a flag: no summing happens in this class, so a total row's amounts are whatever its
	 * builder stored.
	 */
	private boolean totalRow;
	
	/**
	 * Returned through the overriding getId; it stays null until setId is called.
	 */
	private String id;
	
	/**
	 * Written both by setClientId and by resolveClientDetails, so whichever is called last wins.
	 */
	private String clientId;
	private String clientExtRef;
	private boolean exclusionUsed = false;
	
	private long assetTypeUid;
	private long holdingOwnerAccountUid;
	private long corporateActionId;
	
	public String getHoldingAccountShortName() {
		return holdingAccountShortName;
	}
	public void setHoldingAccountShortName(String holdingAccountShortName) {
		this.holdingAccountShortName = holdingAccountShortName;
	}
	@Override
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getAssetName() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	public double getAuFrankedAmount() {
		return auFrankedAmount;
	}
	public void setAuFrankedAmount(double auFrankedAmount) {
		this.auFrankedAmount = auFrankedAmount;
	}
	public double getAuFrankedAmountValCcy() {
		return auFrankedAmountValCcy;
	}
	public void setAuFrankedAmountValCcy(double auFrankedAmountValCcy) {
		this.auFrankedAmountValCcy = auFrankedAmountValCcy;
	}
	public double getAuFrankedPercent() {
		return auFrankedPercent;
	}
	public void setAuFrankedPercent(double auFrankedPercent) {
		this.auFrankedPercent = auFrankedPercent;
	}
	public double getAuImputationCredit() {
		return auImputationCredit;
	}
	public void setAuImputationCredit(double auImputationCredit) {
		this.auImputationCredit = auImputationCredit;
	}
	public double getAuImputationCreditValCcy() {
		return auImputationCreditValCcy;
	}
	public void setAuImputationCreditValCcy(double auImputationCreditValCcy) {
		this.auImputationCreditValCcy = auImputationCreditValCcy;
	}
	public Date getDateEntitled() {
		return dateEntitled;
	}
	public void setDateEntitled(Date dateEntitled) {
		this.dateEntitled = dateEntitled;
	}
	public Date getDatePaid() {
		return datePaid;
	}
	public void setDatePaid(Date datePaid) {
		this.datePaid = datePaid;
	}
	public double getFxRate() {
		return fxRate;
	}
	public void setFxRate(double fxRate) {
		this.fxRate = fxRate;
	}
	public String getHoldingAccount() {
		return holdingAccount;
	}
	public void setHoldingAccount(String holdingAccount) {
		this.holdingAccount = holdingAccount;
	}
	public double getIncomeAmount() {
		return incomeAmount;
	}
	public void setIncomeAmount(double incomeAmount) {
		this.incomeAmount = incomeAmount;
	}
	public double getIncomeAmountValCcy() {
		return incomeAmountValCcy;
	}
	public void setIncomeAmountValCcy(double incomeAmountValCcy) {
		this.incomeAmountValCcy = incomeAmountValCcy;
	}
	public String getIncomeCurrency() {
		return incomeCurrency;
	}
	public void setIncomeCurrency(String incomeCurrency) {
		this.incomeCurrency = incomeCurrency;
	}
	public double getIncomeRate() {
		return incomeRate;
	}
	public void setIncomeRate(double incomeRate) {
		this.incomeRate = incomeRate;
	}
	public String getIncomeRateFormatted() {
		return incomeRateFormatted;
	}
	public void setIncomeRateFormatted(String incomeRateFormatted) {
		this.incomeRateFormatted = incomeRateFormatted;
	}
	public double getIncomeRateTaxed() {
		return incomeRateTaxed;
	}
	public void setIncomeRateTaxed(double incomeRateTaxed) {
		this.incomeRateTaxed = incomeRateTaxed;
	}
	public String getIncomeRateType() {
		return incomeRateType;
	}
	public void setIncomeRateType(String incomeRateType) {
		this.incomeRateType = incomeRateType;
	}
	public double getIncomeRateUnits() {
		return incomeRateUnits;
	}
	public void setIncomeRateUnits(double incomeRateUnits) {
		this.incomeRateUnits = incomeRateUnits;
	}
	public String getIncomeSubType() {
		return incomeSubType;
	}
	public void setIncomeSubType(String incomeSubType) {
		this.incomeSubType = incomeSubType;
	}
	public String getIncomeType() {
		return incomeType;
	}
	public void setIncomeType(String incomeType) {
		this.incomeType = incomeType;
	}
	public String getM2AssetID() {
		return m2AssetID;
	}
	public void setM2AssetID(String m2AssetID) {
		this.m2AssetID = m2AssetID;
	}
	public double getQuantityEntitled() {
		return quantityEntitled;
	}
	public void setQuantityEntitled(double quantityEntitled) {
		this.quantityEntitled = quantityEntitled;
	}
	public String getSymbolCode() {
		return symbolCode;
	}
	public void setSymbolCode(String symbolCode) {
		this.symbolCode = symbolCode;
	}
	public String getSymbolExchange() {
		return symbolExchange;
	}
	public void setSymbolExchange(String symbolExchange) {
		this.symbolExchange = symbolExchange;
	}
	public String getValuationCurrency() {
		return valuationCurrency;
	}
	public void setValuationCurrency(String valuationCurrency) {
		this.valuationCurrency = valuationCurrency;
	}
	public long getHoldingUID() {
		return holdingUID;
	}
	public void setHoldingUID(long holdingUID) {
		this.holdingUID = holdingUID;
	}
	
	public String getDateEntitledString() {
		return dateEntitledString;
	}
	public void setDateEntitledString(String dateEntitledString) {
		this.dateEntitledString = dateEntitledString;
	}
	public String getDatePaidString() {
		return datePaidString;
	}
	public void setDatePaidString(String datePaidString) {
		this.datePaidString = datePaidString;
	}
	public boolean isTotalRow() {
		return totalRow;
	}
	public void setTotalRow(boolean totalRow) {
		this.totalRow = totalRow;
	}
	@Override
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getClientExtRef() {
		return clientExtRef;
	}
	public void setClientExtRef(String clientExtRef) {
		this.clientExtRef = clientExtRef;
	}
	/**
	 * Keeps only the id: clientName is not stored anywhere on this bean, and the call overwrites
	 * any clientId set earlier.
	 */
	@Override
	public void resolveClientDetails(String clientID, String clientName) {
		this.clientId = clientID;
	}
	/**
	 * Reads the same clientExtRef field as getClientExtRef, so both names always return one value.
	 */
	@Override
	public String getClientExternalReference() {
		return this.clientExtRef;
	}
	public boolean isExclusionUsed() {
		return exclusionUsed;
	}
	public void setExclusionUsed(boolean exclusionUsed) {
		this.exclusionUsed = exclusionUsed;
	}
	public long getAssetTypeUid() {
		return assetTypeUid;
	}
	public void setAssetTypeUid(long assetTypeUid) {
		this.assetTypeUid = assetTypeUid;
	}
	public long getHoldingOwnerAccountUid() {
		return holdingOwnerAccountUid;
	}
	public void setHoldingOwnerAccountUid(long holdingOwnerAccountUid) {
		this.holdingOwnerAccountUid = holdingOwnerAccountUid;
	}
	public long getCorporateActionId() {
		return corporateActionId;
	}
	public void setCorporateActionId(long corporateActionId) {
		this.corporateActionId = corporateActionId;
	}
	/**
	 * A separate field from symbolExchange; neither setter touches the other.
	 */
	public String getExchange() {
		return exchange;
	}
	public void setExchange(String exchange) {
		this.exchange = exchange;
	}
}
