/*
 * Holds the payment summary values through plain getters and setters. Status is the one interface
 * property it does not store: getStatus always returns null and setStatus discards what it is
 * given.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.model.PaymentSummaryModel;

/**
 * Model of the payment summary component: the summary text and who authorised the payment
 * (executive id and name) and when.
 */
public class PaymentSummaryModelImpl implements PaymentSummaryModel {

    private String summary;

    private AdvisorComponentLiterals.MilestoneManualTaskResultType resultType;

    /**
     * Kept as text, exactly as given; no date parsing happens here.
     */
    private String timestamp;

    private String execName;

    /**
     * A long id that starts at 0 until set, while the other fields start as null.
     */
    private long execUser;

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public AdvisorComponentLiterals.MilestoneManualTaskResultType getTaskResultType() {
        return this.resultType;
    }

    public void setTaskResultType(AdvisorComponentLiterals.MilestoneManualTaskResultType resultType) {
        this.resultType = resultType;
    }

    @Override
    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String getExecName() {
        return execName;
    }

    @Override
    public void setExecName(String execName) {
        this.execName = execName;
    }

    @Override
    public long getExecUser() {
        return execUser;
    }

    @Override
    public void setExecUser(long execUser) {
        this.execUser = execUser;
    }

    /**
     * Always returns null, whatever setStatus was given, so code that reads status from this model
     * must cope with null.
     */
    @Override
    public String getStatus() {
        return null;
    }

    @Override
    public void setStatus(String status) {
        //don't implement
    }
}
