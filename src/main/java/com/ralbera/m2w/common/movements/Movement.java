package com.ralbera.m2w.common.movements;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * JAXB can only bind a subclass that it learns about from this list; a new Movement subclass left
 * out of it will not marshal or unmarshal through a Movement-typed reference.
 */
@XmlSeeAlso({
	AssetIn.class,AssetOut.class,BankMgmtFee.class,Buy.class,BuySell.class,
	CapitalCall.class,CapitalReturn.class,CashDeposit.class,CashTransfer.class,
	CashWithdrawal.class,Close.class,Consolidation.class,Distribution.class,
	Dividend.class,DividendWithAUTaxAnalysis.class,DividendWithoutTaxAnalysis.class,
	InterestCharged.class,Open.class,PaymentMisc.class,ReceiptCashInterest.class,
	ReceiptMisc.class,ReceiptStockInterest.class,Sell.class,Split.class
})
public abstract class Movement implements Serializable {

	private String comment;
	private String description;
	// The Date and its String form are stored independently; setting one never updates the other,
	// so callers must keep effectiveDate and effectiveDateString in step themselves.
	private Date effectiveDate;
	private String effectiveDateString;
	private String portfolioName;
	private String movementType;
	// A boxed Long, so null is a possible value and unboxing it into a long throws
	// NullPointerException.
	private Long movementUID;
	private String actionGroup;
	private String status;
	private String source;
	private String typeOverride;
	private String typeOverrideLong;
	private String performanceOverride;
	private String performanceOverrideName;
	// Like effectiveDate, createDate and createDateString are set separately and can disagree.
	private Date createDate;
	private String createDateString;
	private String createUser;
	private String controller;
	private String movementReference;
	// Primitive flags default to false and the numeric ids and amounts to zero when never set, so
	// zero cannot be told apart from an unset value.
	private boolean privateAsset;
	private boolean controlledMovement;
	// A long, not a Long, so "no component" can only be represented as zero.
	private long supercededInvestComponentUid;
	private double supercededInvestPercentage;
	private int investCostIndicator;
	private double investEffectiveMarketPrice;
	private String className;
	private long investHoldingId;
	private String ownerRef;
	private boolean hasCashPosting;
	private String subAccCode;
	private long ownerAccountId;
	// Held as a String rather than a Date; no parsing or format check happens here.
	private String costBaseDate;
	
	/**
	 * @return the costBaseDate
	 */
	public String getCostBaseDate() {
		return costBaseDate;
	}

	/**
	 * @param costBaseDate the costBaseDate to set
	 */
	public void setCostBaseDate(String costBaseDate) {
		this.costBaseDate = costBaseDate;
	}

	/**
	 * @return the ownerAccountId
	 */
	public long getOwnerAccountId() {
		return ownerAccountId;
	}

	/**
	 * @param ownerAccountId the ownerAccountId to set
	 */
	public void setOwnerAccountId(long ownerAccountId) {
		this.ownerAccountId = ownerAccountId;
	}

	/**
	 * @return the subAccCode
	 */
	public String getSubAccCode() {
		return subAccCode;
	}

	/**
	 * @param subAccCode the subAccCode to set
	 */
	public void setSubAccCode(String subAccCode) {
		this.subAccCode = subAccCode;
	}

	/**
	 * @return the typeOverrideLong
	 */
	public String getTypeOverrideLong() {
		return typeOverrideLong;
	}

	/**
	 * @param typeOverrideLong the typeOverrideLong to set
	 */
	public void setTypeOverrideLong(String typeOverrideLong) {
		this.typeOverrideLong = typeOverrideLong;
	}

	/**
	 * @return the hasCashPosting
	 */
	public boolean isHasCashPosting() {
		return hasCashPosting;
	}

	/**
	 * @param hasCashPosting the hasCashPosting to set
	 */
	public void setHasCashPosting(boolean hasCashPosting) {
		this.hasCashPosting = hasCashPosting;
	}

	/**
	 * @return the performanceOverrideName
	 */
	public String getPerformanceOverrideName() {
		return performanceOverrideName;
	}

	/**
	 * @param performanceOverrideName the performanceOverrideName to set
	 */
	public void setPerformanceOverrideName(String performanceOverrideName) {
		this.performanceOverrideName = performanceOverrideName;
	}

	/**
	 * @return the ownerRef
	 */
	public String getOwnerRef() {
		return ownerRef;
	}

	/**
	 * @param ownerRef the ownerRef to set
	 */
	public void setOwnerRef(String ownerRef) {
		this.ownerRef = ownerRef;
	}

	/**
	 * @return the investHoldingId
	 */
	public long getInvestHoldingId() {
		return investHoldingId;
	}

	/**
	 * @param investHoldingId the investHoldingId to set
	 */
	public void setInvestHoldingId(long investHoldingId) {
		this.investHoldingId = investHoldingId;
	}

	/**
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @param className the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the investEffectiveMarketPrice
	 */
	public double getInvestEffectiveMarketPrice() {
		return investEffectiveMarketPrice;
	}

	/**
	 * @param investEffectiveMarketPrice the investEffectiveMarketPrice to set
	 */
	public void setInvestEffectiveMarketPrice(double investEffectiveMarketPrice) {
		this.investEffectiveMarketPrice = investEffectiveMarketPrice;
	}

	/**
	 * @return the investCostIndicator
	 */
	public int getInvestCostIndicator() {
		return investCostIndicator;
	}

	/**
	 * @param investCostIndicator the investCostIndicator to set
	 */
	public void setInvestCostIndicator(int investCostIndicator) {
		this.investCostIndicator = investCostIndicator;
	}

	/**
	 * @return the supercededInvestPercentage
	 */
	public double getSupercededInvestPercentage() {
		return supercededInvestPercentage;
	}

	/**
	 * @param supercededInvestPercentage the supercededInvestPercentage to set
	 */
	public void setSupercededInvestPercentage(double supercededInvestPercentage) {
		this.supercededInvestPercentage = supercededInvestPercentage;
	}

	/**
	 * @return the supercededInvestComponentUid
	 */
	public long getSupercededInvestComponentUid() {
		return supercededInvestComponentUid;
	}

	/**
	 * @param supercededInvestComponentUid the supercededInvestComponentUid to set
	 */
	public void setSupercededInvestComponentUid(long supercededInvestComponentUid) {
		this.supercededInvestComponentUid = supercededInvestComponentUid;
	}

	/**
	 * @return the controlledMovement
	 */
	public boolean isControlledMovement() {
		return controlledMovement;
	}

	/**
	 * @param controlledMovement the controlledMovement to set
	 */
	public void setControlledMovement(boolean controlledMovement) {
		this.controlledMovement = controlledMovement;
	}

	/**
	 * @return the privateAsset
	 */
	public boolean isPrivateAsset() {
		return privateAsset;
	}

	/**
	 * @param privateAsset the privateAsset to set
	 */
	public void setPrivateAsset(boolean privateAsset) {
		this.privateAsset = privateAsset;
	}

	/**
	 * @return the effectiveDateString
	 */
	public String getEffectiveDateString() {
		return effectiveDateString;
	}

	/**
	 * @param eDateString the effectiveDateString to set
	 */
	public void setEffectiveDateString(String eDateString) {
		// Only the string is stored; effectiveDate is left as it was.
		effectiveDateString = eDateString;
	}

	/**
	 * @return the createDateString
	 */
	public String getCreateDateString() {
		return createDateString;
	}

	/**
	 * @param cDateString the createDateString to set
	 */
	public void setCreateDateString(String cDateString) {
		// Only the string is stored; createDate is left as it was.
		createDateString = cDateString;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getPortfolioName() {
		return portfolioName;
	}

	public void setPortfolioName(String portfolioName) {
		this.portfolioName = portfolioName;
	}

	public String getMovementType() {
		return movementType;
	}

	public void setMovementType(String movementType) {
		this.movementType = movementType;
	}

	public Long getMovementUID() {
		return movementUID;
	}

	public void setMovementUID(Long movementUID) {
		this.movementUID = movementUID;
	}

	public String getActionGroup() {
		return actionGroup;
	}

	public void setActionGroup(String actionGroup) {
		this.actionGroup = actionGroup;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTypeOverride() {
		return typeOverride;
	}

	public void setTypeOverride(String typeOverride) {
		this.typeOverride = typeOverride;
	}

	public String getPerformanceOverride() {
		return performanceOverride;
	}

	public void setPerformanceOverride(String performanceOverride) {
		this.performanceOverride = performanceOverride;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getController() {
		return controller;
	}

	public void setController(String controller) {
		this.controller = controller;
	}

	public String getMovementReference() {
		return movementReference;
	}

	public void setMovementReference(String movementReference) {
		this.movementReference = movementReference;
	}

	
	
}
