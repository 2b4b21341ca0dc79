/*
 * Carries an owner's client id, search and display names, reporting currency and executive ID as a
 * plain mutable bean behind the OwnerInfoBean interface. Getters return fields as stored, and
 * setters overwrite them without checks.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.OwnerInfoBean;

public class OwnerInfoBeanImpl implements OwnerInfoBean {
    /**
     * Defaults to 0 until set. The string fields below default to null, not an empty string, so
     * unset values read back as null.
     */
    private long ownerM2Id;
    private String clientId;
    private String clientSearchName;
    private String clientName;
    private String reportingCurrency;
    private String executiveID;

    public String getExecutiveID() {
        return executiveID;
    }

    public void setExecutiveID(String executiveID) {
        this.executiveID = executiveID;
    }

    public String getReportingCurrency() {
        return reportingCurrency;
    }

    public void setReportingCurrency(String reportingCurrency) {
        this.reportingCurrency = reportingCurrency;
    }

    public long getOwnerM2Id() {
        return ownerM2Id;
    }

    public void setOwnerM2Id(long ownerM2Id) {
        this.ownerM2Id = ownerM2Id;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSearchName() {
        return clientSearchName;
    }

    public void setClientSearchName(String clientSearchName) {
        this.clientSearchName = clientSearchName;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }
}
