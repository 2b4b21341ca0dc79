/*
 * Serializable record of one position read from a manual input source for an effective date. It
 * holds the asset (code, name, code authority and an asset id), the quantity as given by the
 * source, a currency code, owner and owner-account ids, a verified flag, a second quantity and a
 * holding id. Accessors store and return values without checks; dates stay Strings and quantities
 * are doubles. The only logic is compareTo, which sorts positions by asset code alone.
 */
package com.ralbera.controller.manual_input;

import java.io.Serializable;

/**
 * Entity bean that models a manual input position.
 *
 */
public class ManualInputPositionBean implements Serializable, Comparable<ManualInputPositionBean> {

    private long uid;
    private long manualInputSourceId;
    private String effectiveDate;
    private String assetCode;
    private String assetName;
    private String assetCodeAuthority;
    private long assetM2Id;
    /**
     * Kept apart from m2Quantity so a caller can hold both figures side by side; neither is
     * derived from the other here.
     */
    private double sourceQuantity;
    private String ccyCode;
    private long ownerId;
    private long ownerM2id;
    private long ownerAccountM2id;
    /**
     * Defaults to false until setVerified is called.
     */
    private boolean verified;
    private double m2Quantity;
    private long holdingM2id;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getManualInputSourceId() {
        return manualInputSourceId;
    }

    public void setManualInputSourceId(long manualInputSourceId) {
        this.manualInputSourceId = manualInputSourceId;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public String getAssetCodeAuthority() {
        return assetCodeAuthority;
    }

    public void setAssetCodeAuthority(String assetCodeAuthority) {
        this.assetCodeAuthority = assetCodeAuthority;
    }

    public double getSourceQuantity() {
        return sourceQuantity;
    }

    public void setSourceQuantity(double sourceQuantity) {
        this.sourceQuantity = sourceQuantity;
    }

    public String getCcyCode() {
        return ccyCode;
    }

    public void setCcyCode(String ccyCode) {
        this.ccyCode = ccyCode;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getOwnerM2id() {
        return ownerM2id;
    }

    public void setOwnerM2id(long ownerM2id) {
        this.ownerM2id = ownerM2id;
    }

    public long getOwnerAccountM2id() {
        return ownerAccountM2id;
    }

    public void setOwnerAccountM2id(long ownerAccountM2id) {
        this.ownerAccountM2id = ownerAccountM2id;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public long getAssetM2Id() {
        return assetM2Id;
    }

    public void setAssetM2Id(long assetM2Id) {
        this.assetM2Id = assetM2Id;
    }

    public double getM2Quantity() {
        return m2Quantity;
    }

    public void setM2Quantity(double m2Quantity) {
        this.m2Quantity = m2Quantity;
    }

    @Override
    public int compareTo(ManualInputPositionBean o) {
        // Uses plain String order, so it is case-sensitive: "ABC" sorts before "abc". A null asset
        // code on either side throws NullPointerException. Positions with the same code compare as
        // 0 whatever their other fields hold, so a TreeSet or TreeMap keyed on them keeps only one
        // position per code.
        return assetCode.compareTo(o.assetCode);
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public long getHoldingM2id() {
        return holdingM2id;
    }

    public void setHoldingM2id(long holdingM2id) {
        this.holdingM2id = holdingM2id;
    }
}
