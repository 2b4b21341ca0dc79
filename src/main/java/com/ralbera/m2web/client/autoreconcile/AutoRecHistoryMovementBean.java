/*
 * Carries one history movement record as a serializable bean. The record holds client details,
 * account, quantity, cost per share, currency, asset cost, comment, movement type, pre-verify info
 * and several asset and event identifiers. Beans order alphabetically by client ID, ignoring case,
 * through compareTo. Every field has a plain getter and setter, and no setter checks its value.
 */
package com.ralbera.m2web.client.autoreconcile;

import java.io.Serializable;

public class AutoRecHistoryMovementBean implements Serializable,  Comparable<AutoRecHistoryMovementBean> {
    //KEY
    private long uid;
    /**
     * Held apart from the uid key. Neither id takes part in compareTo, so two beans with the same
     * client ID compare as equal whatever their ids.
     */
    private long movementUid;
    private String actionInd;
    private String clientID;
    private String clientName;
    private String clientType;
    private String account;
    /**
     * quantity, costPerShare and assetCost are stored independently; this class does not derive
     * assetCost from the other two.
     */
    private double quantity;
    private double costPerShare;
    private String ccy;
    private double assetCost;
    private String comment;

    /**
     * These identifiers are primitives, so they read as 0 when never set.
     */
    private long m2AssetId;
    private long assetEventM2ID;
    private long assetEventStepM2ID;

    private String mvmtType;

    /**
     * A plain string passed through as set; this class never reads it.
     */
    private String preVerifyInfo;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getMovementUid() {
        return movementUid;
    }

    public void setMovementUid(long movementUid) {
        this.movementUid = movementUid;
    }

    public String getActionInd() {
        return actionInd;
    }

    public void setActionInd(String actionInd) {
        this.actionInd = actionInd;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getCostPerShare() {
        return costPerShare;
    }

    public void setCostPerShare(double costPerShare) {
        this.costPerShare = costPerShare;
    }

    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public double getAssetCost() {
        return assetCost;
    }

    public void setAssetCost(double assetCost) {
        this.assetCost = assetCost;
    }

    public long getM2AssetId() {
        return m2AssetId;
    }

    public void setM2AssetId(long m2AssetId) {
        this.m2AssetId = m2AssetId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Compares upper-cased client IDs, so "abc" against "ABC" gives 0 and "Abc" sorts before
     * "bcd". Both this bean and o need a non-null clientID, or a NullPointerException is thrown.
     * Upper-casing uses the default locale.
     */
    public int compareTo(AutoRecHistoryMovementBean o) {
        return clientID.toUpperCase().compareTo(o.getClientID().toUpperCase());
    }

    public long getAssetEventM2ID() {
        return assetEventM2ID;
    }

    public void setAssetEventM2ID(long assetEventM2ID) {
        this.assetEventM2ID = assetEventM2ID;
    }

    public long getAssetEventStepM2ID() {
        return assetEventStepM2ID;
    }

    public void setAssetEventStepM2ID(long assetEventStepM2ID) {
        this.assetEventStepM2ID = assetEventStepM2ID;
    }

    public String getMvmtType() {
        return mvmtType;
    }

    public void setMvmtType(String mvmtType) {
        this.mvmtType = mvmtType;
    }

    public String getPreVerifyInfo() {
        return preVerifyInfo;
    }

    public void setPreVerifyInfo(String preVerifyInfo) {
        this.preVerifyInfo = preVerifyInfo;
    }
}
