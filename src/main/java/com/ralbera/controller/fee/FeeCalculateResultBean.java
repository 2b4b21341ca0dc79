/*
 * Holds one computed fee result, including its amounts, currency, frequency, period, agreement
 * reference, client and executive labels, and the per-item calculation beans behind it. equals
 * compares only frequency, amount, tax, feeName, notes and currencyCode. Two results that differ
 * only in period, client, authorisation or agreement id are therefore equal. Every other member is
 * a plain accessor.
 */
package com.ralbera.controller.fee;

import java.io.Serializable;

public class FeeCalculateResultBean implements Serializable {

    private String feeName;
    private String notes;
    /**
     * frequency is a single char and is compared in equals; frequencyName is a separate string
     * that equals ignores.
     */
    private char frequency;
    private String frequencyName;
    private String currencyCode;
    private double amount;
    private double tax;
    private boolean authorised;
    private String period;
    /**
     * The agreement id and version are boxed Longs, so they can be null; unboxing a null one into
     * a long throws NullPointerException.
     */
    private Long feeAgreementId;
    private Long feeAgreeementVersion;
    private String clientID;
    private String clientSearchName;
    private String executiveName;

    public Long getFeeAgreeementVersion() {
        return feeAgreeementVersion;
    }

    public void setFeeAgreeementVersion(Long feeAgreeementVersion) {
        this.feeAgreeementVersion = feeAgreeementVersion;
    }

    public Long getFeeAgreementId() {
        return feeAgreementId;
    }

    public void setFeeAgreementId(Long feeAgreementId) {
        this.feeAgreementId = feeAgreementId;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public char getFrequency() {
        return frequency;
    }

    public void setFrequency(char frequency) {
        this.frequency = frequency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    public int hashCode() {
        // A constant hash keeps equal instances hashing alike, as the equals contract requires.
        // Every instance also lands in the same bucket, so HashMap and HashSet lookups scan all
        // entries.
        return 3;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // a FeeCalculateResultBean, even when every compared field matches.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final FeeCalculateResultBean other = (FeeCalculateResultBean) obj;
        if (this.frequency != other.frequency) {
            return false;
        }
        // doubleToLongBits compares bit patterns, unlike ==. Under this check NaN equals NaN,
        // while 0.0 and -0.0 count as different.
        if (Double.doubleToLongBits(this.amount) != Double.doubleToLongBits(other.amount)) {
            return false;
        }
        if (Double.doubleToLongBits(this.tax) != Double.doubleToLongBits(other.tax)) {
            return false;
        }
        // The string checks are null-safe: two nulls match, and a null against a non-null value
        // does not.
        if ((this.feeName == null) ? (other.feeName != null) : !this.feeName.equals(other.feeName)) {
            return false;
        }
        if ((this.notes == null) ? (other.notes != null) : !this.notes.equals(other.notes)) {
            return false;
        }
        if ((this.currencyCode == null) ? (other.currencyCode != null) : !this.currencyCode.equals(other.currencyCode)) {
            return false;
        }
        return true;
    }

    /**
     * @return the authorised
     */
    public boolean isAuthorised() {
        return authorised;
    }

    /**
     * @param authorised the authorised to set
     */
    public void setAuthorised(boolean authorised) {
        this.authorised = authorised;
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

    public String getFrequencyName() {
        return frequencyName;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
    }

    /**
     * The calculation array is stored and returned by reference and takes no part in equals or
     * hashCode.
     */
    private FeeScheduleItemCalcBean[] scheduleItemCalcBean;

    public FeeScheduleItemCalcBean[] getScheduleItemCalcBean() {
        return scheduleItemCalcBean;
    }

    public void setScheduleItemCalcBean(FeeScheduleItemCalcBean[] scheduleItemCalcBean) {
        this.scheduleItemCalcBean = scheduleItemCalcBean;
    }
}
