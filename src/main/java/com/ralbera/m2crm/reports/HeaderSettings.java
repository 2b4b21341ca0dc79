/*
 * Plain holder of header, cover page, contents page and trailer options, plus the client and date
 * range for a report. Every flag starts false, the advisor name and date selection start empty and
 * the objects start null, and each setter stores its value without checks. The cover and trailer
 * setters also raise their presence flags, which no method lowers again.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ReportCoverPage;

import java.util.Date;

/**
 * Encapsulates the HeaderSettings attributes that will be used by the
 * ReportFactory
 */
public class HeaderSettings {
    private ReportCoverPage moCoverPage = null;

    private boolean mbHasCoverPage = false;

    /**
     * The three cover page flags are separate from the each-page and contents-page flags, so a
     * client name can show on the cover but not on later pages.
     */
    private boolean mbCPClientID = false;

    private boolean mbCPClientName = false;

    private boolean mbCPAdvisorName = false;

    private boolean mbLogoOnEachPage = false;

    private boolean mbClientNameOnEachPage = false;

    private boolean mbClientIDOnEachPage = false;

    private boolean mbContentsPage = false;

    private boolean mbLogoOnContentPage = false;

    private boolean mbClientNameOnContentPage = false;

    private boolean mbClientIDOnContentPage = false;

    /**
     * Portrait and landscape are independent flags; nothing keeps exactly one of them set, so both
     * can be true or both false.
     */
    private boolean mbIsPortrait = false;

    private boolean mbIsLandscape = false;

    private ReportCoverPage moTrailerPage = null;

    private boolean mbHasTrailerPage = false;

    /**
     * Written through setCoverPageAdvisorName and read through getAdvisorName.
     */
    private String msAdvisorName = "";

    /**
     * Starts null, unlike the other strings, which start empty.
     */
    private String msPackageName = null;

    private Client moClient = null;

    private String msDateSelection = "";

    private Date moToDate = null;

    private Date moFromDate = null;

    public Client getClient() {
        return moClient;
    }

    public void setClient(Client oClient) {
        this.moClient = oClient;
    }

    public Date getFromDate() {
        return moFromDate;
    }

    public void setFromDate(Date oFromDate) {
        moFromDate = oFromDate;
    }

    public String getDateSelection() {
        return msDateSelection;
    }

    public void setDateSelection(String sDateSelection) {
        msDateSelection = sDateSelection;
    }

    public void setCoverPageAdvisorName(String sName) {
        msAdvisorName = sName;
    }

    public String getAdvisorName() {
        return msAdvisorName;
    }

    public Date getToDate() {
        return moToDate;
    }

    public void setToDate(Date oToDate) {
        moToDate = oToDate;
    }

    public String getPackageName() {
        return this.msPackageName;
    }

    public void setPackageName(String sPackageName) {
        msPackageName = sPackageName;
    }

    public ReportCoverPage getCoverPage() {
        return moCoverPage;
    }

    /**
     * Passing null still marks a cover page as present, so hasCoverPage can be true while
     * getCoverPage returns null.
     */
    public void setCoverPage(ReportCoverPage oCoverPage) {
        moCoverPage = oCoverPage;
        mbHasCoverPage = true;
    }

    public boolean hasCoverPage() {
        return mbHasCoverPage;
    }

    public void setLogoOnEachPage(boolean bLogoOnEachPage) {
        mbLogoOnEachPage = bLogoOnEachPage;
    }

    public boolean hasLogoOnEachPage() {
        return mbLogoOnEachPage;
    }

    public void setClientIDOnEachPage(boolean bClientIDOnEachPage) {
        mbClientIDOnEachPage = bClientIDOnEachPage;
    }

    public boolean hasClientIDOnEachPage() {
        return mbClientIDOnEachPage;
    }

    public void setClientNameOnEachPage(boolean bClientNameOnEachPage) {
        mbClientNameOnEachPage = bClientNameOnEachPage;
    }

    public void setCPClientName(boolean bCPClientName) {
        mbCPClientName = bCPClientName;
    }

    public boolean hasClientNameOnCoverPage() {
        return mbCPClientName;
    }

    public void setCPClientID(boolean bCPClientID) {
        mbCPClientID = bCPClientID;
    }

    public boolean hasClientIDOnCoverPage() {
        return mbCPClientID;
    }

    public void setCPAdvisorName(boolean bCPAdvisorName) {
        mbCPAdvisorName = bCPAdvisorName;
    }

    public boolean hasAdvisorNameOnCoverPage() {
        return mbCPAdvisorName;
    }

    public boolean hasClientNameOnEachPage() {
        return mbClientNameOnEachPage;
    }

    public void setContentsPage(boolean bContentsPage) {
        mbContentsPage = bContentsPage;
    }

    public boolean hasContentsPage() {
        return mbContentsPage;
    }

    public boolean hasLogoOnContentPage() {
        return mbLogoOnContentPage;
    }

    /**
     * The parameter has the same name as the field, so this is needed to reach the field.
     */
    public void setLogoOnContentPage(boolean mbLogoOnContentPage) {
        this.mbLogoOnContentPage = mbLogoOnContentPage;
    }

    public boolean hasClientNameOnContentPage() {
        return mbClientNameOnContentPage;
    }

    public void setClientNameOnContentPage(boolean mbClientNameOnContentPage) {
        this.mbClientNameOnContentPage = mbClientNameOnContentPage;
    }

    public boolean hasClientIDOnContentPage() {
        return mbClientIDOnContentPage;
    }

    public void setClientIDOnContentPage(boolean mbClientIDOnContentPage) {
        this.mbClientIDOnContentPage = mbClientIDOnContentPage;
    }

    public boolean isPortrait() {
        return mbIsPortrait;
    }

    public void setPortrait(boolean mbIsPortrait) {
        this.mbIsPortrait = mbIsPortrait;
    }

    public boolean isLandscape() {
        return mbIsLandscape;
    }

    public void setLandscape(boolean mbIsLandscape) {
        this.mbIsLandscape = mbIsLandscape;
    }

    public ReportCoverPage getTrailerPage() {
        return moTrailerPage;
    }

    /**
     * As with the cover page, a null trailer page still sets hasTrailerPage to true.
     */
    public void setTrailerPage(ReportCoverPage moTrailorPage) {
        moTrailerPage = moTrailorPage;
        mbHasTrailerPage = true;
    }

    public boolean hasTrailerPage() {
        return mbHasTrailerPage;
    }


}
