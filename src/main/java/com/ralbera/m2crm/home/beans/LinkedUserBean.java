/*
 * Wraps a single linked user name, which is given at construction and can be changed afterwards
 * through the setter.
 */
package com.ralbera.m2crm.home.beans;

public class LinkedUserBean {

    private String linkedUserName;

    public LinkedUserBean ( String userName ) {
        linkedUserName = userName;
    }

    public String getLinkedUserName() {
        return linkedUserName;
    }

    public void setLinkedUserName(String linkedUserName) {
        this.linkedUserName = linkedUserName;
    }

    
}
