package com.ralbera.controller.movements;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Composite Header with movement counts
 *
 */
@XmlRootElement
public class DailyMovementCompositeHeaderBean implements Serializable {

    private DailyMovementHeaderBean header;
    /**
     * The array is stored and returned by reference, so changes made to it by a caller show
     * through this bean. It may be null when never set.
     */
    private DailyMovementCountBean[] counts;

    /**
     * @return the header
     */
    public DailyMovementHeaderBean getHeader() {
	// May be null when never set. With @XmlRootElement, JAXB skips a null element rather than
	// failing.
	return header;
    }

    /**
     * @param header
     *            the header to set
     */
    public void setHeader(DailyMovementHeaderBean header) {
	this.header = header;
    }

    /**
     * @return the counts
     */
    public DailyMovementCountBean[] getCounts() {
	return counts;
    }

    /**
     * @param counts
     *            the counts to set
     */
    public void setCounts(DailyMovementCountBean[] counts) {
	this.counts = counts;
    }

}
