/*
 * Holds one email notification as a serializable record: an id, a notifier type code, the job id
 * it belongs to, subject, body text, and recipient and copy addresses. Every field is set and read
 * through plain accessors with no validation, and the addresses stay single strings, so any
 * splitting into separate addresses happens outside this class.
 */
package com.ralbera.controller.tasks;

import java.io.Serializable;

public class InterfaceEmailNotificationBean implements Serializable{
    private long uid;

    private int notifierType;

    private long  interfaceTaskJobId;

    private String subject;

    private String content;

    private String recipientAddresses;

    private String ccAddresses;

    /**
     * Leaves the ids and the type code at 0 and all strings null until the setters run.
     */
    public InterfaceEmailNotificationBean() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getNotifierType() {
        return notifierType;
    }

    public void setNotifierType(int notifierType) {
        this.notifierType = notifierType;
    }

    public long getInterfaceTaskJobId() {
        return interfaceTaskJobId;
    }

    public void setInterfaceTaskJobId(long interfaceTaskJobId) {
        this.interfaceTaskJobId = interfaceTaskJobId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRecipientAddresses() {
        return recipientAddresses;
    }

    public void setRecipientAddresses(String recipientAddresses) {
        this.recipientAddresses = recipientAddresses;
    }

    public String getCcAddresses() {
        return ccAddresses;
    }

    public void setCcAddresses(String ccAddresses) {
        this.ccAddresses = ccAddresses;
    }
}
