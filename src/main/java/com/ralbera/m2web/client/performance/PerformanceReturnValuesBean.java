/*
 * Holds one result of a return calculation: an array of PerformanceSeriesReturnBean periods
 * together with two integer values, dayCount and datePeriod. It is a plain serialisable holder,
 * annotated as an XML root element so JAXB can bind it.
 */
package com.ralbera.m2web.client.performance;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PerformanceReturnValuesBean implements Serializable {


    /**
     * Stays null until setPeriods is called. The getter and setter pass the same array reference
     * through without copying it.
     */
    private PerformanceSeriesReturnBean[] periods = null;
    private int dayCount;
    private int datePeriod;

    public PerformanceReturnValuesBean() {
    }

    /**
     * @return the datePeriod
     */
    public int getDatePeriod() {
        return datePeriod;
    }

    /**
     * @param datePeriod the datePeriod to set
     */
    public void setDatePeriod(int datePeriod) {
        this.datePeriod = datePeriod;
    }


    /**
     * @return the dayCount
     */
    public int getDayCount() {
        return dayCount;
    }


    /**
     * @param dayCount the dayCount to set
     */
    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }
    public PerformanceSeriesReturnBean[] getPeriods() {
        return periods;
    }
    public void setPeriods(PerformanceSeriesReturnBean[] periods) {
        this.periods = periods;
    }


}
