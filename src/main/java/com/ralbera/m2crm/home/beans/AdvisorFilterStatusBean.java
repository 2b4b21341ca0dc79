package com.ralbera.m2crm.home.beans;

/**
 * One entry of the advisor status filter combo: the advisor status code it selects and the text shown
 * for it, which toString returns for the combo.
 */
public class AdvisorFilterStatusBean {

    private int status;
    private String description;

    public AdvisorFilterStatusBean(int status, String description) {
        this.status = status;
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
