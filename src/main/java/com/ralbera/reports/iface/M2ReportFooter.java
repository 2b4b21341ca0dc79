package com.ralbera.reports.iface;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class is used to provide report footer information: a page number, a
 * date and a footer message, each of which is free text, and an optional
 * separator.
 * <p/>
 * The footer height defaults to 50 points if none is set.
 * <p/>
 *
 * @see M2ReportHeaderFieldString
 */
@XmlRootElement
public class M2ReportFooter implements Serializable {

    private M2ReportHeaderFieldString pageNumber;
    private M2ReportHeaderFieldString date;
    private M2ReportHeaderFieldString footerMessage;
    private M2ReportSeparator separator;

    /**
     * Null means unset; getHeight replaces it with 50 points the first time it is read.
     */
    private Float height = null;

    public M2ReportSeparator getSeparator() {
        return separator;
    }

    public void setSeparator(M2ReportSeparator separator) {
        this.separator = separator;
    }

    /**
     * Get the pageNumber
     *
     * @return
     */
    public M2ReportHeaderFieldString getPageNumber() {
        return pageNumber;
    }

    /**
     * Set the pageNumber
     *
     * @param pageNumber
     */
    public void setPageNumber(M2ReportHeaderFieldString pageNumber) {
        this.pageNumber = pageNumber;
    }


    /**
     * Get the date
     *
     * @return
     */
    public M2ReportHeaderFieldString getDate() {
        return date;
    }

    /**
     * Set the date
     *
     * @param date
     */
    public void setDate(M2ReportHeaderFieldString date) {
        this.date = date;
    }

    public float getHeight() {
        if (height == null) {
            height = 50f;
        }
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public M2ReportHeaderFieldString getFooterMessage() {
        return footerMessage;
    }

    public void setFooterMessage(M2ReportHeaderFieldString footerMessage) {
        this.footerMessage = footerMessage;
    }
}
