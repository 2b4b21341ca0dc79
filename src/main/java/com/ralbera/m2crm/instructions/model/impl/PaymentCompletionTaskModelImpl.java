package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.model.PaymentCompletionTaskModel;

/**
 * Task model of a payment completion milestone task: its summary, status, the usage note, the
 * text entered by the user and the kind of result the task offers.
 */
public class PaymentCompletionTaskModelImpl implements PaymentCompletionTaskModel {

    private String summary;

    private String status;

    private String taskNote;

    private String taskText;

    private AdvisorComponentLiterals.MilestoneManualTaskResultType taskResultType;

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

    @Override
    public String getTaskText() {
        return taskText;
    }

    @Override
    public void setTaskText(String taskText) {
        this.taskText = taskText;
    }

    @Override
    public AdvisorComponentLiterals.MilestoneManualTaskResultType getTaskResultType() {
        return taskResultType;
    }

    @Override
    public void setTaskResultType(AdvisorComponentLiterals.MilestoneManualTaskResultType taskResultType) {
        this.taskResultType = taskResultType;
    }
}
