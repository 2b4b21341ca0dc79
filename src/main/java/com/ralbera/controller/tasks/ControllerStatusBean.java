/*
 * Carries a status snapshot that adds a file total, a distributed-file count, two pairs of date
 * strings, a location and an alert array to the processing fields it inherits. All state lives in
 * private fields reached only through plain getters and setters, so values are stored exactly as
 * given, without parsing or range checks.
 */
package com.ralbera.controller.tasks;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ControllerStatusBean extends ProcessingStatusBean implements Serializable {
    private int files;          //Total number of files

    private int distributed;    //Number of distributed files

    private String startDate;

    private String endDate;

    private String startDateBase;

    private String endDateBase;

    private String location;

    private InterfaceAlertBean[] alerts;

    public String getStartDateBase() {
        return startDateBase;
    }

    public void setStartDateBase(String startDateBaseVal) {
        startDateBase = startDateBaseVal;
    }

    public String getEndDateBase() {
        return endDateBase;
    }

    public void setEndDateBase(String endDateBaseVal) {
        endDateBase = endDateBaseVal;
    }

    public ControllerStatusBean() {

	}

    public int getFiles() {
        return files;
    }

    public void setFiles(int files) {
        this.files = files;
    }

    public int getDistributed() {
        return distributed;
    }

    public void setDistributed(int distributed) {
        this.distributed = distributed;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public InterfaceAlertBean[] getAlerts() {
        return alerts;
    }

    /**
     * Stores the caller's array itself, so later edits to that array show through getAlerts.
     */
    public void setAlerts(InterfaceAlertBean[] alerts) {
        this.alerts = alerts;
    }
}
