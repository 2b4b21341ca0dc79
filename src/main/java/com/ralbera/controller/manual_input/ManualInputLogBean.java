/*
 * Serializable record of one log entry for a manual input source: its own uid, the source's id, an
 * event date-time, the creating user's id and name with a creation time, an integer log type, a
 * reconcile-to date and a free-text note. Every member is a plain get/set pair with no checks. All
 * dates and times are held as unparsed Strings, so their format is whatever the code filling the
 * bean supplies.
 */
package com.ralbera.controller.manual_input;

import java.io.Serializable;

/**
 * Entity bean representing a manual input log entry.
 *
 */
public class ManualInputLogBean implements Serializable {

    private long uid;
    /**
     * Refers to a source by id only; nothing here confirms that the source exists.
     */
    private long manualInputSourceId;

    private String dateTime;

    private long createdByUser;
    private String createdByUserName;
    private String createdDatetime;
    /**
     * No log type values are defined here; the int is stored as given and is 0 until set.
     */
    private int logType;

    private String reconcileToDate;

    private String eventNote;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getManualInputSourceId() {
        return manualInputSourceId;
    }

    public void setManualInputSourceId(long manualInputSourceId) {
        this.manualInputSourceId = manualInputSourceId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public long getCreatedByUser() {
        return createdByUser;
    }

    public void setCreatedByUser(long createdByUser) {
        this.createdByUser = createdByUser;
    }

    public String getCreatedByUserName() {
        return createdByUserName;
    }

    public void setCreatedByUserName(String createdByUserName) {
        this.createdByUserName = createdByUserName;
    }

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public String getReconcileToDate() {
        return reconcileToDate;
    }

    public void setReconcileToDate(String reconcileToDate) {
        this.reconcileToDate = reconcileToDate;
    }

    public String getEventNote() {
        return eventNote;
    }

    public void setEventNote(String eventNote) {
        this.eventNote = eventNote;
    }
}
