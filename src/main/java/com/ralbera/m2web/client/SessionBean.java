/*
 * Carries basic session details: a session name, a group name and whether a password change is
 * required.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

public class SessionBean implements Serializable {

    private String sessionName;
    private String groupName;
    /**
     * Boxed Boolean, so it is null until set, and unboxing it into a boolean then throws
     * NullPointerException.
     */
    private Boolean requiresPasswordChange;

    public SessionBean() {
        super();
    }

    public Boolean getRequiresPasswordChange() {
        return requiresPasswordChange;
    }

    public void setRequiresPasswordChange(Boolean flag) {
        this.requiresPasswordChange = flag;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String grpName) {
        this.groupName = grpName;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String name) {
        this.sessionName = name;
    }

}
