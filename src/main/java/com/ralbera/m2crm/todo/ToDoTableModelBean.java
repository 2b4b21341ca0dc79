package com.ralbera.m2crm.todo;

import com.ralbera.controller.instructions.ToDoBean;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of the To Do table: the texts shown in its columns, the due date as a date for sorting,
 * the priority last painted and the To Do itself.
 */
public class ToDoTableModelBean implements Serializable {

    private int priority;
    private String type;
    private String dueDate;
    /**
     * The same due date as the dueDate text, kept as a Date. The two setters are independent, so a
     * caller changing one must set the other too, or the sorted order and the shown text disagree.
     */
    private Date dueDateTime;
    private String completedDate;
    private String queue;
    private String client;
    private String source;
    private String details;
    private ToDoBean toDoBean;

    /**
     * Leaves every field at its default so a row can be built empty and then filled through the
     * setters.
     */
    public ToDoTableModelBean() {
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public Date getDueDateTime() {
        return dueDateTime;
    }

    public void setDueDateTime(Date dueDateTime) {
        this.dueDateTime = dueDateTime;
    }

    public String getCompletedDate() {
        return completedDate;
    }

    public void setCompletedDate(String completedDate) {
        this.completedDate = completedDate;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public ToDoBean getToDoBean() {
        return toDoBean;
    }

    public void setToDoBean(ToDoBean toDoBean) {
        // Stores the given object itself, not a copy, so later changes to that To Do show through
        // this row.
        this.toDoBean = toDoBean;
    }

}
