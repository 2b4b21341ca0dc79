package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.MultiDocCheckItemTaskModel;

/**
 * Task model of a document check item milestone task: its summary, status and usage note.
 */
public class MultiDocCheckItemTaskModelImpl implements MultiDocCheckItemTaskModel {

    private String summary;

    private String status;

    private String taskNote;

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
}
