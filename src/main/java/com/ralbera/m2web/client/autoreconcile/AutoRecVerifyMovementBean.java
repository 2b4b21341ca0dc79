/*
 * Holds the values for verifying one movement. These are amounts (gross, net, price, quantity, tax
 * withheld), currency, status, comment, client, action group, override flags and type codes. Every
 * field is a primitive or a String with a plain getter and setter. No setter checks its input, so
 * range and format rules fall to whoever fills the bean. Unset numbers read as 0 and unset flags
 * as false, which cannot be told apart from values explicitly set that way.
 */
package com.ralbera.m2web.client.autoreconcile;

import java.io.Serializable;

public class AutoRecVerifyMovementBean implements Serializable {

    //KEY
    private long uid;
    /**
     * gross, net and taxWithheld are stored separately; nothing in this class computes one from
     * the others.
     */
    private double gross;
    private double net;
    private String ccy;
    private double price;
    private String comment;
    private String status;
    private String perfOverride;
    private String actionGroup;
    private String clientId;
    /**
     * Stored exactly as given, with no range check.
     */
    private double supercessionPercent;
    private double quantity;
    /**
     * This flag and the two override flags below all default to false. Setting any of them does
     * not change quantity, gross, net or price.
     */
    private boolean forceQuantity;
    /**
     * An int code whose unset value is 0.
     */
    private int costCalcInd;
    /**
     * Reads as 0 until set, since it is a primitive long.
     */
    private long assetEventStepId;
    private boolean overrideAmount;
    private boolean overridePrice;
    /**
     * Kept as a String, so this class neither parses it nor enforces a date format.
     */
    private String effectiveDate;
    /**
     * The default of 0 matches none of the AUTO_REC_TYPE constants in AutoRecMovementPairBean or
     * AutoRecMovementGroupBean, which start at 1.
     */
    private int autoRecType;
    private double taxWithheld;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public double getGross() {
        return gross;
    }

    public void setGross(double gross) {
        this.gross = gross;
    }

    public double getNet() {
        return net;
    }

    public void setNet(double net) {
        this.net = net;
    }

    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPerfOverride() {
        return perfOverride;
    }

    public void setPerfOverride(String perfOverride) {
        this.perfOverride = perfOverride;
    }

    public String getActionGroup() {
        return actionGroup;
    }

    public void setActionGroup(String actionGroup) {
        this.actionGroup = actionGroup;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public double getSupercessionPercent() {
        return supercessionPercent;
    }

    public void setSupercessionPercent(double supercessionPercent) {
        this.supercessionPercent = supercessionPercent;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public boolean isForceQuantity() {
        return forceQuantity;
    }

    public void setForceQuantity(boolean forceQuantity) {
        this.forceQuantity = forceQuantity;
    }

    public int getCostCalcInd() {
        return costCalcInd;
    }

    public void setCostCalcInd(int costCalcInd) {
        this.costCalcInd = costCalcInd;
    }

    public long getAssetEventStepId() {
        return assetEventStepId;
    }

    public void setAssetEventStepId(long assetEventStepId) {
        this.assetEventStepId = assetEventStepId;
    }

    public boolean isOverrideAmount() {
        return overrideAmount;
    }

    public void setOverrideAmount(boolean overrideAmount) {
        this.overrideAmount = overrideAmount;
    }

    public boolean isOverridePrice() {
        return overridePrice;
    }

    public void setOverridePrice(boolean overridePrice) {
        this.overridePrice = overridePrice;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public int getAutoRecType() {
        return autoRecType;
    }

    public void setAutoRecType(int autoRecType) {
        this.autoRecType = autoRecType;
    }

    public double getTaxWithheld() {
        return taxWithheld;
    }

    public void setTaxWithheld(double taxWithheld) {
        this.taxWithheld = taxWithheld;
    }
}
