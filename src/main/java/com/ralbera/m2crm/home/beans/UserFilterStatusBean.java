package com.ralbera.m2crm.home.beans;

/**
 * One entry of the user status filter combo: the user status code it selects and the text shown
 * for it, which toString returns for the combo.
 */
public class UserFilterStatusBean {

    private int status;
    private String description;

    public UserFilterStatusBean(int status, String description) {
        this.status = status;
        this.description = description;
    }

    /**
     * Combo boxes show their entries by toString, so this is the text the user sees.
     */
    @Override
    public String toString() {
        return description;
    }
}
