package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.CreateToDoTaskModel;

/**
 * Task model of a create to-do milestone task: its summary, status, the queue the to-do was sent
 * to and when it was sent.
 */
public class CreateToDoTaskModelImpl implements CreateToDoTaskModel {

    private String summary;

    private String status;

    /**
     * The queue name is kept as plain text; nothing here ties it to an existing queue.
     */
    private String toDoQueue;

    /**
     * Kept as the text the caller gave, not parsed into a date, so its format is whatever the
     * caller supplies.
     */
    private String toDoSentAt;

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
    public String getToDoQueue() {
        return toDoQueue;
    }

    @Override
    public void setToDoQueue(String toDoQueue) {
        this.toDoQueue = toDoQueue;
    }

    @Override
    public String getToDoSentAt() {
        return toDoSentAt;
    }

    @Override
    public void setToDoSentAt(String toDoSentAt) {
        this.toDoSentAt = toDoSentAt;
    }
}
