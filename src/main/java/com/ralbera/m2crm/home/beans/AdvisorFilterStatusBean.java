package com.ralbera.m2crm.home.beans;

/**
 * One entry of the advisor status filter combo: the advisor status code it selects and the text
 * shown for it, as a user status filter entry.
 */
public class AdvisorFilterStatusBean extends UserFilterStatusBean {

    /**
     * This behaves exactly like its parent; only the type differs.
     */
    public AdvisorFilterStatusBean(int status, String description) {
        super(status, description);
    }
}
