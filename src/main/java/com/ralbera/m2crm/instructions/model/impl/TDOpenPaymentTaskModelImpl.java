/*
 * Holds the task fields for opening a term-deposit payment: summary, status, task note, client and
 * recipient notes, an external account reference, a pay-to account id and a controller account id.
 * Each value is stored as given and returned unchanged, summary and status included; there is no
 * XML rendering and no parser class name.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.TDOpenPaymentTaskModel;

public class TDOpenPaymentTaskModelImpl implements TDOpenPaymentTaskModel {

    private String summary;

    private String status;

    private String taskNote;

    private String clientNote;

    private String recipientNote;

    private String accountExtReference;

    /**
     * Backs getPayToAccountUID and setPayToAccountUID; the field name omits the UID suffix.
     */
    private String payToAccount;

    private String ctrlAccountM2Id;

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getTaskNote() {
        return taskNote;
    }

    @Override
    public void setTaskNote(String taskNote) {
        this.taskNote = taskNote;
    }

    /**
     * The note and reference setters come before their getters; each simply replaces the stored
     * value, and null is accepted.
     */
    @Override
    public void setClientNote(String text) {
        this.clientNote = text;
    }

    @Override
    public void setRecipientNote(String text) {
        this.recipientNote = text;
    }

    @Override
    public void setAccountExtReference(String text) {
        this.accountExtReference = text;
    }

    @Override
    public String getClientNote() {
        return this.clientNote;
    }

    @Override
    public String getRecipientNote() {
        return this.recipientNote;
    }

    @Override
    public String getAccountExtReference() {
        return accountExtReference;
    }

    @Override
    public String getPayToAccountUID() {
        return payToAccount;
    }

    @Override
    public void setPayToAccountUID(String payToAccountUID) {
        this.payToAccount = payToAccountUID;
    }

    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.model.TDOpenPaymentTaskModel#getCtrlAccountM2Id()
     */
    @Override
    public String getCtrlAccountM2Id() {
        return ctrlAccountM2Id;
    }

    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.model.TDOpenPaymentTaskModel#setCtrlAccountM2Id(java.lang.String)
     */
    @Override
    public void setCtrlAccountM2Id(String ctrlAccountM2Id) {
        this.ctrlAccountM2Id = ctrlAccountM2Id;
    }
}
