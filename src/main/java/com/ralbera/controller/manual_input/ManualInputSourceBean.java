/*
 * Serializable record of a manual input source: its uid, the external system it is tied to, the
 * date it is reconciled to, free-text procedures and a company id, each behind a plain get/set
 * pair.
 */
package com.ralbera.controller.manual_input;

import com.ralbera.m2web.admin.ExternalSystemBean;

import java.io.Serializable;

/**
 * Entity bean to model a manual input source.
 *
 */
public class ManualInputSourceBean implements Serializable {

    private long uid;
    /**
     * The setter keeps the reference it is given, so changes made through the caller's
     * ExternalSystemBean show up here too.
     */
    private ExternalSystemBean externalSystem;
    private String reconciledToDate;
    private String proceduresText;
    private long companyId;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getReconciledToDate() {
        return reconciledToDate;
    }

    public void setReconciledToDate(String reconciledToDate) {
        this.reconciledToDate = reconciledToDate;
    }

    public String getProceduresText() {
        return proceduresText;
    }

    public void setProceduresText(String proceduresText) {
        this.proceduresText = proceduresText;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public ExternalSystemBean getExternalSystem() {
        return externalSystem;
    }

    public void setExternalSystem(ExternalSystemBean externalSystem) {
        this.externalSystem = externalSystem;
    }
}
