/*
 * Carries the as-at date from the control panel to the search and report.
 */
package com.ralbera.m2crm.reports.fxrate;

import java.util.Date;

public class FxRateReportCriteria {

    private Date asAtDate;

    public Date getAsAtDate() {
        return asAtDate;
    }

    public void setAsAtDate(Date asAtDate) {
        this.asAtDate = asAtDate;
    }

}
