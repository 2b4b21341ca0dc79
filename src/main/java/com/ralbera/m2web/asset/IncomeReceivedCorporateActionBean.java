package com.ralbera.m2web.asset;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB needs the public no-argument constructor below, so keep it if other constructors are added.
 */
@XmlRootElement
public class IncomeReceivedCorporateActionBean implements Serializable {

    /**
     * Dates, prices, amounts and quantities are kept as text, so this bean does no numeric or date
     * parsing or checks; callers must parse and format them.
     */
    private String effectiveDate;
    private String corpActionType;
    private String movementType;
    private String sharePrice;
    private String ccyCode;
    private String controllerName;
    private String portfolioId;
    private String netAmount;
    private String holdingQuantity;
    /**
     * The long fields are primitives, so an unset id reads as 0, not null. 0 cannot be told apart
     * from a real id of 0.
     */
    private long ownerExtRef;
    private long controllerM2Id;
    private long movementUid;
    private long holdingId;
    private long ownerId;
    private long ccyId;
    private long ownerAccountId;
    private String movementPrice;
    private String payDate;

    /**
     * Rows of the same type nested under this one. The getter and setter hand over the same array
     * reference, so changes made through either side show in both. Null when no grouping was set.
     */
    private IncomeReceivedCorporateActionBean[] groupingRows;
    
    /**
     * Keep this public no-argument constructor: both JAXB binding and bean-style population build
     * the object empty and then fill it through the setters.
     */
    public IncomeReceivedCorporateActionBean() {
    }

    /**
     * @return the effectiveDate
     */
    public String getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * @param effectiveDate the effectiveDate to set
     */
    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    /**
     * @return the corpActionType
     */
    public String getCorpActionType() {
        return corpActionType;
    }

    /**
     * @param corpActionType the corpActionType to set
     */
    public void setCorpActionType(String corpActionType) {
        this.corpActionType = corpActionType;
    }

    /**
     * @return the movementType
     */
    public String getMovementType() {
        return movementType;
    }

    /**
     * @param movementType the movementType to set
     */
    public void setMovementType(String movementType) {
        this.movementType = movementType;
    }

    /**
     * @return the sharePrice
     */
    public String getSharePrice() {
        return sharePrice;
    }

    /**
     * @param sharePrice the sharePrice to set
     */
    public void setSharePrice(String sharePrice) {
        this.sharePrice = sharePrice;
    }

    /**
     * @return the ccyCode
     */
    public String getCcyCode() {
        return ccyCode;
    }

    /**
     * @param ccyCode the ccyCode to set
     */
    public void setCcyCode(String ccyCode) {
        this.ccyCode = ccyCode;
    }

    /**
     * @return the controllerName
     */
    public String getControllerName() {
        return controllerName;
    }

    /**
     * @param controllerName the controllerName to set
     */
    public void setControllerName(String controllerName) {
        this.controllerName = controllerName;
    }


    /**
     * @return the portfolioId
     */
    public String getPortfolioId() {
        return portfolioId;
    }

    /**
     * @param portfolioId the portfolioId to set
     */
    public void setPortfolioId(String portfolioId) {
        this.portfolioId = portfolioId;
    }

    /**
     * @return the netAmount
     */
    public String getNetAmount() {
        return netAmount;
    }

    /**
     * @param netAmount the netAmount to set
     */
    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    /**
     * @return the ownerExtRef
     */
    public long getOwnerExtRef() {
        return ownerExtRef;
    }

    /**
     * @param ownerExtRef the ownerExtRef to set
     */
    public void setOwnerExtRef(long ownerExtRef) {
        this.ownerExtRef = ownerExtRef;
    }

    /**
     * @return the holdingQuantity
     */
    public String getHoldingQuantity() {
        return holdingQuantity;
    }

    /**
     * @param holdingQuantity the holdingQuantity to set
     */
    public void setHoldingQuantity(String holdingQuantity) {
        this.holdingQuantity = holdingQuantity;
    }

    /**
     * @return the controllerM2Id
     */
    public long getControllerM2Id() {
        return controllerM2Id;
    }

    /**
     * @param controllerM2Id the controllerM2Id to set
     */
    public void setControllerM2Id(long controllerM2Id) {
        this.controllerM2Id = controllerM2Id;
    }

    /**
     * @return the movementUid
     */
    public long getMovementUid() {
        return movementUid;
    }

    /**
     * @param movementUid the movementUid to set
     */
    public void setMovementUid(long movementUid) {
        this.movementUid = movementUid;
    }

    /**
     * @return the holdingId
     */
    public long getHoldingId() {
        return holdingId;
    }

    /**
     * @param holdingId the holdingId to set
     */
    public void setHoldingId(long holdingId) {
        this.holdingId = holdingId;
    }

    /**
     * @return the ownerId
     */
    public long getOwnerId() {
        return ownerId;
    }

    /**
     * @param ownerId the ownerId to set
     */
    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getCcyId() {
        return ccyId;
    }

    public void setCcyId(long ccyId) {
        this.ccyId = ccyId;
    }

    /**
     * @return the movementPrice
     */
    public String getMovementPrice() {
        return movementPrice;
    }

    /**
     * @param movementPrice the movementPrice to set
     */
    public void setMovementPrice(String movementPrice) {
        this.movementPrice = movementPrice;
    }
    
    /**
     * @return the payDate
     */
    public String getPayDate() {
        return payDate;
    }

    /**
     * @param payDate the payDate to set
     */
    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

	/**
	 * @return the groupingRows
	 */
	public IncomeReceivedCorporateActionBean[] getGroupingRows() {
		return groupingRows;
	}

	/**
	 * @param groupingRows the groupingRows to set
	 */
	public void setGroupingRows(IncomeReceivedCorporateActionBean[] groupingRows) {
		this.groupingRows = groupingRows;
	}

    public long getOwnerAccountId() {
        return ownerAccountId;
    }

    public void setOwnerAccountId(long ownerAccountId) {
        this.ownerAccountId = ownerAccountId;
    }
	
	
	
}
