package com.ralbera.reports.iface;

/**
 * This class is used to describe the fields that may be present on a report
 * cover page.
 * <p>
 *
 * @see M2ReportHeader
 * @see M2ReportFooter
 */
public class M2ReportCoverPage {

    private M2ReportHeaderFieldString title;
    private M2ReportHeaderFieldString clientID;
    private M2ReportHeaderFieldString clientName;
    private M2ReportHeaderFieldString reportDate;

    /**
     * Get the title
     *
     * @return
     */
    public M2ReportHeaderFieldString getTitle() {
        return title;
    }

    /**
     * Set the title
     *
     * @param title
     */
    public void setTitle(M2ReportHeaderFieldString title) {
        this.title = title;
    }

    /**
     * Get the clientID
     *
     * @return
     */
    public M2ReportHeaderFieldString getClientID() {
        return clientID;
    }

    /**
     * Set the clientID
     *
     * @param clientID
     */
    public void setClientID(M2ReportHeaderFieldString clientID) {
        this.clientID = clientID;
    }

    /**
     * Get the clientName
     *
     * @return
     */
    public M2ReportHeaderFieldString getClientName() {
        return clientName;
    }

    /**
     * Set the clientName
     *
     * @param clientName
     */
    public void setClientName(M2ReportHeaderFieldString clientName) {
        this.clientName = clientName;
    }

    /**
     * Get the reportDate
     *
     * @return
     */
    public M2ReportHeaderFieldString getReportDate() {
        return this.reportDate;
    }

    /**
     * Set the reportDate
     *
     * @param reportDate
     */
    public void setReportDate(M2ReportHeaderFieldString reportDate) {
        this.reportDate = reportDate;
    }
}
