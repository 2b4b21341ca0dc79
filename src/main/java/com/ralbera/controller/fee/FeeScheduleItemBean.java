/*
 * Holds one item of a fee schedule: ids linking it to a schedule and an owner fee agreement, its
 * amounts and status, authorisation details, client and executive labels, and the
 * FeeScheduleItemCalcBean rows behind it. All methods are plain accessors with no computation.
 * frequency and currency are strings here, whereas FeeCalculateResultBean holds frequency as a
 * char, so moving data between the two needs a conversion.
 */
package com.ralbera.controller.fee;

import java.io.Serializable;

public class FeeScheduleItemBean implements Serializable {

    private long uid;
    private long feeSchedId;
    private long ownerFeeAgreementId;
    private String status;
    private double feeAmount;
    /**
     * totalAmount is stored on its own and is not computed from feeAmount and taxAmount in this
     * class, so a caller must set it consistently.
     */
    private double totalAmount;
    private double taxAmount;
    /**
     * The authoriser id, name and timestamp are independent fields; nothing requires them to be
     * set together or left empty together.
     */
    private long authorisedUser;
    private String authorisedUserName;
    private String authorisedDateTime;
    private long ownerId;
    private String clientID;
    private String clientSearchName;
    private String feeName;
    private String frequency;
    private String currency;
    private String executiveName;
    private String period;

    /**
     * Two accessor pairs, getCalcBean/setCalcBean and getCalcBeanList/setCalcBeanList, read and
     * write this one field. Bean introspection therefore reports two properties, calcBean and
     * calcBeanList, backed by the same array. When both setters run, the last call decides the
     * value.
     */
    private FeeScheduleItemCalcBean[] calcBeanList;

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public FeeScheduleItemCalcBean[] getCalcBean() {
        return calcBeanList;
    }

    public void setCalcBean(FeeScheduleItemCalcBean[] calcBeanList) {
        this.calcBeanList = calcBeanList;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getFeeSchedId() {
        return feeSchedId;
    }

    public void setFeeSchedId(long feeSchedId) {
        this.feeSchedId = feeSchedId;
    }

    public long getOwnerFeeAgreementId() {
        return ownerFeeAgreementId;
    }

    public void setOwnerFeeAgreementId(long ownerFeeAgreementId) {
        this.ownerFeeAgreementId = ownerFeeAgreementId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getFeeAmount() {
        return feeAmount;
    }

    public void setFeeAmount(double feeAmount) {
        this.feeAmount = feeAmount;
    }

    public String getAuthorisedUserName() {
        return authorisedUserName;
    }

    public void setAuthorisedUserName(String authorisedUserName) {
        this.authorisedUserName = authorisedUserName;
    }

    public String getAuthorisedDateTime() {
        return authorisedDateTime;
    }

    public void setAuthorisedDateTime(String authorisedDateTime) {
        this.authorisedDateTime = authorisedDateTime;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientSearchName() {
        return clientSearchName;
    }

    public void setClientSearchName(String clientSearchName) {
        this.clientSearchName = clientSearchName;
    }

    public String getExecutiveName() {
        return executiveName;
    }

    public void setExecutiveName(String executiveName) {
        this.executiveName = executiveName;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public long getAuthorisedUser() {
        return authorisedUser;
    }

    public void setAuthorisedUser(long authorisedUser) {
        this.authorisedUser = authorisedUser;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    /**
     * Returns the same array reference as getCalcBean, so a change made through either getter's
     * result is visible through the other.
     */
    public FeeScheduleItemCalcBean[] getCalcBeanList() {
        return calcBeanList;
    }

    public void setCalcBeanList(FeeScheduleItemCalcBean[] calcBeanList) {
        this.calcBeanList = calcBeanList;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
