package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.InstructionTaskModel;

/**
 * Task model of an instruction milestone task: its summary, status and the result the task was
 * given, as the note written with it and the result code.
 */
public class InstructionTaskModelImpl implements InstructionTaskModel {

    private String summary;

    private String status;

    /**
     * Set only through setResult, together with the result code; neither has a setter of its own.
     */
    private String taskNote;

    /**
     * Stays null until setResult is called.
     */
    private String taskResultCode;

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

    /**
     * Every caller passes the task's notes first and its result second (the task panel's
     * setResult(notes, resultCode) takes them in the same order), so the first value is kept as
     * the note and the second as the result code.
     */
    @Override
    public void setResult(String taskNote, String taskResultCode) {
        this.taskNote = taskNote;
        this.taskResultCode = taskResultCode;
    }

    @Override
    public String getTaskNote() {
        return taskNote;
    }

    @Override
    public String getTaskResultCode() {
        return taskResultCode;
    }
}
