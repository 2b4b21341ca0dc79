/*
 * Holds the data for one movement as a mutable bean. It has a public no-argument constructor and
 * one getter and one setter per field, with no validation, derivation or cross-field checks.
 * Callers fill it through setters in any order and read it back through getters. Nothing links one
 * field to another, so keeping the invest-side and cash-side values consistent is up to whoever
 * fills the bean. Object fields start as null and the double fields start at 0.0, except the
 * movement type, which starts as "AIN".
 */
package com.ralbera.mvmtserviceclient.m001creation;

import java.util.Date;

public class MovementBean {

    /**
     * Identifier of this movement, kept exactly as given: no check on its format, emptiness or
     * uniqueness.
     */
    private String                      movementUid;
    private String                      comment;
    private M001MvmtSource              mvmtSource;
    /**
     * Invest-side group: a holding, its amount scheme, gross, net and result values and a result
     * quantity. Each is a separate reference that the caller sets on its own.
     */
    private M001HoldingID               investHoldingID;
    private String                      investAmtScheme;
    /**
     * The Date fields keep whatever reference the setter received, and the getters hand back that
     * same object.
     */
    private Date                        effectiveDate;
    private Date                        settleDate;
    private M001Quantity                quantity;
    private M001CurrencyValue           price;
    private M001CurrencyValue           grossTradeVal;
    private M001CurrencyValue           investGrossVal;
    private M001CurrencyValue           investNetVal;
    private M001Quantity                investResultQty;
    private M001CurrencyValue           investResultVal;
    private M001ChargeGroup             charges;
    /**
     * Cash-side group: a holding, its amount scheme and gross, net and result values, set
     * independently of the invest-side fields above.
     */
    private M001HoldingID               cashHoldingID;
    private String                      cashAmtScheme;
    private M001CurrencyValue           cashGrossVal;
    private M001CurrencyValue           cashNetVal;
    private M001CurrencyValue           cashResultVal;
    /**
     * This is the only field with an initializer, so a new bean reports "AIN" until setMvmtType
     * replaces it.
     */
    private String                      mvmtType = "AIN";
    private String                      status;
    private String                      actionGroup;
    private String                      typeOverride;
    private String                      performanceOverride;
    /**
     * The superceded movement and HMC identifiers are plain strings; nothing here looks them up or
     * checks that they refer to anything.
     */
    private String                      supercededMovementUID;
    private String                      costIndicator;
    private String                      supercededHMCUID;
    /**
     * These two are primitives, so an unset value reads as 0.0 and cannot be told apart from an
     * explicit zero, unlike the object fields, which read null.
     */
    private double                      effectiveMarketPrice;
	private double                      supercessionPercentageOriginal;
	private Date                        costBaseDate;
	private String                      corporateActionUid;

    /**
     * Leaves every field at its declared initial value, so a bean built here and never filled
     * returns null for each object getter, 0.0 for the two doubles and "AIN" for the movement
     * type.
     */
    public MovementBean() {

    }

    public String getMovementUid() {
        return movementUid;
    }

    public void setMovementUid(String movementUid) {
        this.movementUid = movementUid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public M001MvmtSource getMvmtSource() {
        return mvmtSource;
    }

    public void setMvmtSource(M001MvmtSource mvmtSource) {
        this.mvmtSource = mvmtSource;
    }

    public M001HoldingID getInvestHoldingID() {
        return investHoldingID;
    }

    public void setInvestHoldingID(M001HoldingID investHoldingID) {
        this.investHoldingID = investHoldingID;
    }

    public String getInvestAmtScheme() {
        return investAmtScheme;
    }

    public void setInvestAmtScheme(String investAmtScheme) {
        this.investAmtScheme = investAmtScheme;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * Stores the caller's Date object itself, so if the caller later mutates that Date, this
     * bean's effective date changes with it. The same holds for the other Date setters.
     */
    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Date getSettleDate() {
        return settleDate;
    }

    public void setSettleDate(Date settleDate) {
        this.settleDate = settleDate;
    }

    public M001Quantity getQuantity() {
        return quantity;
    }

    /**
     * Quantities and currency values are also stored by reference. Sharing one instance between
     * two fields or two beans means a change made through one is seen by all of them.
     */
    public void setQuantity(M001Quantity quantity) {
        this.quantity = quantity;
    }

    public M001CurrencyValue getPrice() {
        return price;
    }

    public void setPrice(M001CurrencyValue price) {
        this.price = price;
    }

    public M001CurrencyValue getGrossTradeVal() {
        return grossTradeVal;
    }

    public void setGrossTradeVal(M001CurrencyValue grossTradeVal) {
        this.grossTradeVal = grossTradeVal;
    }

    public M001CurrencyValue getInvestGrossVal() {
        return investGrossVal;
    }

    public void setInvestGrossVal(M001CurrencyValue investGrossVal) {
        this.investGrossVal = investGrossVal;
    }

    public M001CurrencyValue getInvestNetVal() {
        return investNetVal;
    }

    public void setInvestNetVal(M001CurrencyValue investNetVal) {
        this.investNetVal = investNetVal;
    }

    public M001Quantity getInvestResultQty() {
        return investResultQty;
    }

    public void setInvestResultQty(M001Quantity investResultQty) {
        this.investResultQty = investResultQty;
    }

    public M001CurrencyValue getInvestResultVal() {
        return investResultVal;
    }

    public void setInvestResultVal(M001CurrencyValue investResultVal) {
        this.investResultVal = investResultVal;
    }

    public M001ChargeGroup getCharges() {
        return charges;
    }

    /**
     * Replaces the whole charge group reference; passing null clears it.
     */
    public void setCharges(M001ChargeGroup charges) {
        this.charges = charges;
    }

    public M001HoldingID getCashHoldingID() {
        return cashHoldingID;
    }

    public void setCashHoldingID(M001HoldingID cashHoldingID) {
        this.cashHoldingID = cashHoldingID;
    }

    public String getCashAmtScheme() {
        return cashAmtScheme;
    }

    public void setCashAmtScheme(String cashAmtScheme) {
        this.cashAmtScheme = cashAmtScheme;
    }

    public M001CurrencyValue getCashGrossVal() {
        return cashGrossVal;
    }

    public void setCashGrossVal(M001CurrencyValue cashGrossVal) {
        this.cashGrossVal = cashGrossVal;
    }

    public M001CurrencyValue getCashNetVal() {
        return cashNetVal;
    }

    public void setCashNetVal(M001CurrencyValue cashNetVal) {
        this.cashNetVal = cashNetVal;
    }

    public M001CurrencyValue getCashResultVal() {
        return cashResultVal;
    }

    public void setCashResultVal(M001CurrencyValue cashResultVal) {
        this.cashResultVal = cashResultVal;
    }

    public String getMvmtType() {
        return mvmtType;
    }

    /**
     * Overwrites the "AIN" default with no check, so null or any other string is accepted, and
     * getMvmtType returns it unchanged.
     */
    public void setMvmtType(String mvmtType) {
        this.mvmtType = mvmtType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActionGroup() {
        return actionGroup;
    }

    public void setActionGroup(String actionGroup) {
        this.actionGroup = actionGroup;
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

    public String getSupercededMovementUID() {
        return supercededMovementUID;
    }

    public void setSupercededMovementUID(String supercededMovementUID) {
        this.supercededMovementUID = supercededMovementUID;
    }

    public String getCostIndicator() {
        return costIndicator;
    }

    public void setCostIndicator(String costIndicator) {
        this.costIndicator = costIndicator;
    }

    public String getSupercededHMCUID() {
        return supercededHMCUID;
    }

    public void setSupercededHMCUID(String supercededHMCUID) {
        this.supercededHMCUID = supercededHMCUID;
    }

    public double getEffectiveMarketPrice() {
        return effectiveMarketPrice;
    }

    /**
     * Accepts any double, including negative values, NaN and infinity, because no range check is
     * made.
     */
    public void setEffectiveMarketPrice(double effectiveMarketPrice) {
        this.effectiveMarketPrice = effectiveMarketPrice;
    }

    public double getSupercessionPercentageOriginal() {
        return supercessionPercentageOriginal;
    }

    /**
     * Stored without any scaling or bounds, so a caller must pick one convention for this value,
     * for example 50 or 0.5 for half, and use it everywhere.
     */
    public void setSupercessionPercentageOriginal(double supercessionPercentageOriginal) {
        this.supercessionPercentageOriginal = supercessionPercentageOriginal;
    }

    public Date getCostBaseDate() {
        return costBaseDate;
    }

    /**
     * Like the other Date setters, this keeps the caller's Date reference rather than a copy.
     */
    public void setCostBaseDate(Date costBaseDate) {
        this.costBaseDate = costBaseDate;
    }

    public String getCorporateActionUid() {
        return corporateActionUid;
    }

    /**
     * Last field pair. The identifier is stored as given, and null is allowed.
     */
    public void setCorporateActionUid(String corporateActionUid) {
        this.corporateActionUid = corporateActionUid;
    }
}
