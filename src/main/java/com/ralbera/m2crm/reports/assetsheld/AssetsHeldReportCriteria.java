package com.ralbera.m2crm.reports.assetsheld;

import java.util.Date;

/**
 * Holds the user's choices for the assets held valuation prices report. Currently that is only
 * the as-at date, which may be null if the date field did not validate.
 */
public class AssetsHeldReportCriteria {

    private Date asAtDate;

    public Date getAsAtDate() {
        return asAtDate;
    }

    /**
     * A null date is stored as it is; nothing here checks it.
     */
    public void setAsAtDate(Date asAtDate) {
        this.asAtDate = asAtDate;
    }

}
