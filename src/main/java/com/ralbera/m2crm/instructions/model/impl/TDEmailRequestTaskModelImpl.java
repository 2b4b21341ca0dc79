package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.TDEmailRequestTaskModel;

/**
 * Task model of a term deposit e-mail request milestone task: its summary, status and usage note.
 */
public class TDEmailRequestTaskModelImpl implements TDEmailRequestTaskModel {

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
