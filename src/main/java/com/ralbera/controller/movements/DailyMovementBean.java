package com.ralbera.controller.movements;

import java.io.Serializable;

/**
 * Serializable bean for one daily movement row. No field is validated, so any value, including
 * null for the String and Long fields, is stored and returned as given.
 */
public class DailyMovementBean implements Serializable {

    /**
     * Primitive long, int and double fields default to 0 when never set, so a reader cannot tell 0
     * from "not set". Only the Long fields can carry null for "absent".
     */
    private long uid;
    private int status;
    private long movementM2Id;
    private long ownerCrmId;
    private String ownerM2Id;
    /**
     * Kept as a String and never parsed here, so its format is whatever the producer supplies.
     */
    private String effectiveDate;
    private String type;
    private long ctrlAccountId;
    private long ctrlAccountM2Id;
    private long ctrlOwnerAccountM2Id;
    /**
     * Boxed Long, unlike the other account ids, so it can be null. Unboxing it into a long throws
     * NullPointerException when it is null.
     */
    private Long subAccM2Id;
    private String accountName;
    private String description;
    private String ccy;
    /**
     * A double, so decimal amounts are stored in binary floating point and may not round-trip
     * exactly. Comparing amounts with == can fail for values that look equal.
     */
    private double amount;
    /**
     * Kept beside type rather than replacing it, so both values remain readable.
     */
    private String typeOverride;
    private String entityID;
    private String movementPageType;
    private String company;
    private String coyCode;
    private String legalType;
    /**
     * The boxed Long fields from here on (genericRuleId, assetM2Id, groomStatusM2Id,
     * followUpStatusM2Id, omnibusStatusM2Id) default to null, not 0.
     */
    private Long genericRuleId;
    private Long assetM2Id;
    private String lastEnrichProcCode;
    private String verifyStatus;
    private Long groomStatusM2Id;
    private Long followUpStatusM2Id;
    /**
     * Boolean getter follows the "is" prefix, so bean tooling exposes this property as hasNotes
     * through isHasNotes.
     */
    private boolean hasNotes;
    private String dmInfo;
    private String omnibusIndicator;
    private Long omnibusStatusM2Id;
    /**
     * A double, like amount, so the same floating-point caveat applies.
     */
    private double quantity;
    /**
     * An int, while verifyStatus is a String. The two are independent fields, and the bean keeps
     * them consistent only if callers set both.
     */
    private int verifyIndicator;
    private String searchName;
    private String clientName;
    private String exec;
    private String mvmtInd;

    /**
     * @return the uid
     */
    public long getUid() {
	return uid;
    }

    /**
     * @param uid
     *            the uid to set
     */
    public void setUid(long uid) {
	this.uid = uid;
    }

    /**
     * @return the status
     */
    public int getStatus() {
	return status;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(int status) {
	this.status = status;
    }

    /**
     * @return the movementM2Id
     */
    public long getMovementM2Id() {
	return movementM2Id;
    }

    /**
     * @param movementM2Id
     *            the movementM2Id to set
     */
    public void setMovementM2Id(long movementM2Id) {
	this.movementM2Id = movementM2Id;
    }

    /**
     * @return the ownerCrmId
     */
    public long getOwnerCrmId() {
	return ownerCrmId;
    }

    /**
     * @param ownerCrmId
     *            the ownerCrmId to set
     */
    public void setOwnerCrmId(long ownerCrmId) {
	this.ownerCrmId = ownerCrmId;
    }

    /**
     * @return the ownerM2Id
     */
    public String getOwnerM2Id() {
	return ownerM2Id;
    }

    /**
     * @param ownerM2Id
     *            the ownerM2Id to set
     */
    public void setOwnerM2Id(String ownerM2Id) {
	this.ownerM2Id = ownerM2Id;
    }

    /**
     * @return the effectiveDate
     */
    public String getEffectiveDate() {
	return effectiveDate;
    }

    /**
     * @param effectiveDate
     *            the effectiveDate to set
     */
    public void setEffectiveDate(String effectiveDate) {
	this.effectiveDate = effectiveDate;
    }

    /**
     * @return the type
     */
    public String getType() {
	return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(String type) {
	this.type = type;
    }

    /**
     * @return the ctrlAccountId
     */
    public long getCtrlAccountId() {
	return ctrlAccountId;
    }

    /**
     * @param ctrlAccountId
     *            the ctrlAccountId to set
     */
    public void setCtrlAccountId(long ctrlAccountId) {
	this.ctrlAccountId = ctrlAccountId;
    }

    /**
     * @return the ctrlOwnerAccountM2Id
     */
    public long getCtrlOwnerAccountM2Id() {
	return ctrlOwnerAccountM2Id;
    }

    /**
     * @param ctrlOwnerAccountM2Id
     *            the ctrlOwnerAccountM2Id to set
     */
    public void setCtrlOwnerAccountM2Id(long ctrlOwnerAccountM2Id) {
	this.ctrlOwnerAccountM2Id = ctrlOwnerAccountM2Id;
    }

    /**
     * @return the accountName
     */
    public String getAccountName() {
	return accountName;
    }

    /**
     * @param accountName
     *            the accountName to set
     */
    public void setAccountName(String accountName) {
	this.accountName = accountName;
    }

    /**
     * @return the description
     */
    public String getDescription() {
	return description;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description) {
	this.description = description;
    }

    /**
     * @return the ccy
     */
    public String getCcy() {
	return ccy;
    }

    /**
     * @param ccy
     *            the ccy to set
     */
    public void setCcy(String ccy) {
	this.ccy = ccy;
    }

    /**
     * @return the amount
     */
    public double getAmount() {
	return amount;
    }

    /**
     * @param amount
     *            the amount to set
     */
    public void setAmount(double amount) {
	this.amount = amount;
    }

    /**
     * @return the typeOverride
     */
    public String getTypeOverride() {
	return typeOverride;
    }

    /**
     * @param typeOverride
     *            the typeOverride to set
     */
    public void setTypeOverride(String typeOverride) {
	this.typeOverride = typeOverride;
    }

    /**
     * @return the entityID
     */
    public String getEntityID() {
	return entityID;
    }

    /**
     * @param entityID
     *            the entityID to set
     */
    public void setEntityID(String entityID) {
	this.entityID = entityID;
    }

    /**
     * @return the movementPageType
     */
    public String getMovementPageType() {
	return movementPageType;
    }

    /**
     * @param movementPageType
     *            the movementPageType to set
     */
    public void setMovementPageType(String movementPageType) {
	this.movementPageType = movementPageType;
    }

    /**
     * @return the company
     */
    public String getCompany() {
	return company;
    }

    /**
     * @param company
     *            the company to set
     */
    public void setCompany(String company) {
	this.company = company;
    }

    /**
     * @return the coyCode
     */
    public String getCoyCode() {
	return coyCode;
    }

    /**
     * @param coyCode
     *            the coyCode to set
     */
    public void setCoyCode(String coyCode) {
	this.coyCode = coyCode;
    }

    /**
     * @return the legalType
     */
    public String getLegalType() {
	return legalType;
    }

    /**
     * @param legalType
     *            the legalType to set
     */
    public void setLegalType(String legalType) {
	this.legalType = legalType;
    }

    /**
     * @return the genericRuleId
     */
    public Long getGenericRuleId() {
	return genericRuleId;
    }

    /**
     * @param genericRuleId
     *            the genericRuleId to set
     */
    public void setGenericRuleId(Long genericRuleId) {
	this.genericRuleId = genericRuleId;
    }

    /**
     * @return the assetM2Id
     */
    public Long getAssetM2Id() {
	return assetM2Id;
    }

    /**
     * @param assetM2Id
     *            the assetM2Id to set
     */
    public void setAssetM2Id(Long assetM2Id) {
	this.assetM2Id = assetM2Id;
    }

    /**
     * @return the lastEnrichProcCode
     */
    public String getLastEnrichProcCode() {
	return lastEnrichProcCode;
    }

    /**
     * @param string
     *            the lastEnrichProcCode to set
     */
    public void setLastEnrichProcCode(String string) {
	// The parameter is named string but still sets lastEnrichProcCode. The property name comes
	// from the method name, not the parameter.
	this.lastEnrichProcCode = string;
    }

    /**
     * @return the verifyStatus
     */
    public String getVerifyStatus() {
	return verifyStatus;
    }

    /**
     * @param verifyStatus
     *            the verifyStatus to set
     */
    public void setVerifyStatus(String verifyStatus) {
	this.verifyStatus = verifyStatus;
    }

    /**
     * @return the groomStatusM2Id
     */
    public Long getGroomStatusM2Id() {
	return groomStatusM2Id;
    }

    /**
     * @param groomStatusM2Id
     *            the groomStatusM2Id to set
     */
    public void setGroomStatusM2Id(Long groomStatusM2Id) {
	this.groomStatusM2Id = groomStatusM2Id;
    }

    /**
     * @return the followUpStatusM2Id
     */
    public Long getFollowUpStatusM2Id() {
	return followUpStatusM2Id;
    }

    /**
     * @param followUpStatusM2Id
     *            the followUpStatusM2Id to set
     */
    public void setFollowUpStatusM2Id(Long followUpStatusM2Id) {
	this.followUpStatusM2Id = followUpStatusM2Id;
    }

    /**
     * @return the hasNotes
     */
    public boolean isHasNotes() {
	// Named isHasNotes rather than getHasNotes, so serializers that follow bean naming map it to
	// the property hasNotes.
	return hasNotes;
    }

    /**
     * @param hasNotes
     *            the hasNotes to set
     */
    public void setHasNotes(boolean hasNotes) {
	this.hasNotes = hasNotes;
    }

    /**
     * @return the subAccM2Id
     */
    public Long getSubAccM2Id() {
	return subAccM2Id;
    }

    /**
     * @param subAccM2Id
     *            the subAccM2Id to set
     */
    public void setSubAccM2Id(Long subAccM2Id) {
	this.subAccM2Id = subAccM2Id;
    }

    /**
     * @return the dmInfo
     */
    public String getDmInfo() {
	return dmInfo;
    }

    /**
     * @param dmInfo
     *            the dmInfo to set
     */
    public void setDmInfo(String dmInfo) {
	this.dmInfo = dmInfo;
    }

    /**
     * @return the ctrlAccountM2Id
     */
    public long getCtrlAccountM2Id() {
	return ctrlAccountM2Id;
    }

    /**
     * @param ctrlAccountM2Id
     *            the ctrlAccountM2Id to set
     */
    public void setCtrlAccountM2Id(long ctrlAccountM2Id) {
	this.ctrlAccountM2Id = ctrlAccountM2Id;
    }

    /**
     * @return the omnibusIndicator
     */
    public String getOmnibusIndicator() {
	return omnibusIndicator;
    }

    /**
     * @param omnibusIndicator
     *            the omnibusIndicator to set
     */
    public void setOmnibusIndicator(String omnibusIndicator) {
	this.omnibusIndicator = omnibusIndicator;
    }

    /**
     * @return the omnibusStatusM2Id
     */
    public Long getOmnibusStatusM2Id() {
	return omnibusStatusM2Id;
    }

    /**
     * @param omnibusStatusM2Id
     *            the omnibusStatusM2Id to set
     */
    public void setOmnibusStatusM2Id(Long omnibusStatusM2Id) {
	this.omnibusStatusM2Id = omnibusStatusM2Id;
    }

    /**
     * @return the quantity
     */
    public double getQuantity() {
	return quantity;
    }

    /**
     * @param quantity
     *            the quantity to set
     */
    public void setQuantity(double quantity) {
	this.quantity = quantity;
    }

    /**
     * @return the verifyIndicator
     */
    public int getVerifyIndicator() {
	return verifyIndicator;
    }

    /**
     * @param verifyIndicator
     *            the verifyIndicator to set
     */
    public void setVerifyIndicator(int verifyIndicator) {
	this.verifyIndicator = verifyIndicator;
    }

    /**
     * @return the searchName
     */
    public String getSearchName() {
	return searchName;
    }

    /**
     * @param searchName
     *            the searchName to set
     */
    public void setSearchName(String searchName) {
	this.searchName = searchName;
    }

    public String getMvmtInd() {
	return mvmtInd;
    }

    public void setMvmtInd(String mvmtInd) {
	this.mvmtInd = mvmtInd;
    }

    public String getClientName() {
	return clientName;
    }

    public void setClientName(String clientName) {
	this.clientName = clientName;
    }

    public String getExec() {
	return exec;
    }

    public void setExec(String exec) {
	this.exec = exec;
    }
}
