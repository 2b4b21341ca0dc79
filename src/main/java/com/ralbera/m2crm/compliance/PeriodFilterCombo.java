/*
 * Offers five fixed reporting periods in a combo box and turns the selected one into a start date
 * counted back from today. The same string constants are both the displayed items and the keys
 * that isRecentEvents, isAllEvents and getStartDate compare against.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.m2crm.util.DateUtils;

import java.util.Date;

import javax.swing.JComboBox;

public class PeriodFilterCombo extends JComboBox {

    private final String RECENT        	= "Most Recent";
    private final String LAST_3_MONTHS	= "Last 3 months";
    private final String LAST_6_MONTHS = "Last 6 months";
    private final String LAST_12_MONTHS = "Last 12 months";
    private final String ALL_EVENTS    	= "All Events";

    public PeriodFilterCombo() {
        // add types...
        addItem(RECENT);
        addItem(LAST_3_MONTHS);
        addItem(LAST_6_MONTHS);
        addItem(LAST_12_MONTHS);
        addItem(ALL_EVENTS);
    }

    public boolean isRecentEvents() {
        String sSelection = (String) getSelectedItem();
        return sSelection.equals(RECENT);
    }

    public boolean isAllEvents() {
        String sSelection = (String) getSelectedItem();
        return sSelection.equals(ALL_EVENTS);
    }

    /**
     * Returns null for "All Events", because no branch matches it. The day-based periods roll back
     * 7, 89 or 179 days from the current date.
     */
    public Date getStartDate() {
        Date oDate = null;

        Date oCurrentDate = DateUtils.currentDate();
        DateUtils.formatDate(oCurrentDate);
        DateUtils.getDayInDate(oCurrentDate);
        DateUtils.getMonthInDate(oCurrentDate);
        DateUtils.getYearInDate(oCurrentDate);

        String sSelection = (String) getSelectedItem();
        if (sSelection.equals(RECENT)) {
            oDate = DateUtils.rollDay(oCurrentDate, -7);
        } else if (sSelection.equals(LAST_3_MONTHS)) {
            oDate = DateUtils.rollDay(oCurrentDate, -89);
        } else if (sSelection.equals(LAST_6_MONTHS)) {
            oDate = DateUtils.rollDay(oCurrentDate, -179);
        } else if (sSelection.equals(LAST_12_MONTHS)) {
            // Rolls back one calendar month twelve times, then shifts the start by the surplus
            // over 365 days as counted by getCountOfDaysInPeriod. For example, a count of 366
            // gives a difference of 1 and moves the start one day forward.
            oDate = DateUtils.rollMonth(oCurrentDate, -12);
            int iDaysInPeriod = DateUtils.getCountOfDaysInPeriod(oDate, oCurrentDate);
            int iDifference = iDaysInPeriod - 365;
            if (iDifference != 0) {
                oDate = DateUtils.rollDay(oDate, iDifference);
            }
        }
        return oDate;
    }
}
