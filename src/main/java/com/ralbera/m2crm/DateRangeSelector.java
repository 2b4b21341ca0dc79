/*
 * Drives a date-range combo box and its from/to text fields. On construction, and whenever the
 * financial-year start month changes, it rebuilds a flat list of (label, from, to) triples
 * computed from today. It then fills the combo with the labels the optional filter list allows and
 * selects the default type. Choosing an entry fires actionPerformed, which copies that triple's
 * dates into the fields and unlocks them only for the specified range. Callers read the result
 * back with getFromDate and getToDate; setFilters and setDefaultDateType take effect at the next
 * initDateRangeSelect.
 */
package com.ralbera.m2crm;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class DateRangeSelector implements ActionListener {

    private JComboBox moDateRangeCombo = new JComboBox();
    private JButton moFromDateButton = null;
    private JButton moToDateButton = null;
    private JTextField moFromDateEdit = new JTextField();
    private JTextField moToDateEdit = new JTextField();
    /**
     * A 1-based month in which the financial year starts; the constructor rejects values outside 1
     * to 12.
     */
    private int miFinYearStartMonth = 1; //Jan = 1 May = 5 etc
    /**
     * Labels allowed into the combo; null shows every label.
     */
    private List<String> filters = null;
    /**
     * An extra gate for the text fields only: even under Specified Date Range they become editable
     * just when this is true, while the date buttons ignore it.
     */
    private boolean datesAreEditable = true;

    /**
     * These labels are both the combo items and the lookup keys in moFilterDates, so each must
     * stay distinct for the triple lookup to find the right dates.
     */
    public final String ALL;
    public final String LAST_30_DAYS;
    public final String LAST_90_DAYS;
    public final String LAST_180_DAYS;
    public final String LAST_12_MONTHS;
    public final String LAST_MONTH;
    public final String LAST_QUARTER;
    public final String THIS_MONTH;
    public final String THIS_YEAR_CALENDAR;
    public final String THIS_YEAR_FINANCIAL;
    public final String LAST_YEAR_CALENDAR;
    public final String LAST_YEAR_FINANCIAL;
    public final String SPECIFIED_DATE_RANGE;

    /**
     * The combo listener is registered before the list is built. The label fields must all be
     * assigned before initDateRangeSelect, because getFilterDates adds them to the list.
     */
    public DateRangeSelector(int iFinYearStartMonth, JComboBox oDateRangeCombo, JTextField oFromDateEdit, JTextField oToDateEdit, JButton oFromDateButton, JButton oToDateButton) {
        if (iFinYearStartMonth < 1 || iFinYearStartMonth > 12)
            throw new RuntimeException("DateRangeSelector constructor : Invalid iFinYearStartMonth value of " + iFinYearStartMonth + " valid values are between 1 and 12 inclusive.");
        moDateRangeCombo = oDateRangeCombo;
        moFromDateEdit = oFromDateEdit;
        moToDateEdit = oToDateEdit;
        moFromDateButton = oFromDateButton;
        moToDateButton = oToDateButton;

        moDateRangeCombo.addActionListener(this);

        miFinYearStartMonth = iFinYearStartMonth;

        ALL = getLocal("All Dates");
        LAST_30_DAYS = getLocal("Last 30 days");
        LAST_90_DAYS = getLocal("Last 90 days");
        LAST_180_DAYS = getLocal("Last 180 days");
        LAST_12_MONTHS = getLocal("Last 12 months");
        LAST_MONTH = getLocal("Last Month");
        LAST_QUARTER = getLocal("Last Quarter");
        THIS_MONTH = getLocal("This Month");
        THIS_YEAR_CALENDAR = getLocal("This Year - Calendar");
        THIS_YEAR_FINANCIAL = getLocal("This Year - Financial");
        LAST_YEAR_CALENDAR = getLocal("Last Year - Calendar");
        LAST_YEAR_FINANCIAL = getLocal("Last Year - Financial");
        SPECIFIED_DATE_RANGE = getLocal("Specified Date Range");

        initDateRangeSelect();
    }


    /**
     * Rebuilds the combo at once so both financial-year ranges use the new month; callers must
     * keep to the 1 to 12 range the constructor enforces.
     */
    public void updateFinYearStartMonth(int iFinYearStartMonth) throws Exception {
        miFinYearStartMonth = iFinYearStartMonth;
        initDateRangeSelect();
    }

    /**
     * Held by reference and read only when initDateRangeSelect runs.
     */
    public void setFilters(List<String> filters) {
        this.filters = filters;
    }

    /**
     * Each label at index i is followed by its from date at i+1 and its to date at i+2, as
     * formatted strings, with "" meaning no bound.
     */
    private List moFilterDates = null; //created in initDateRangeSelect to ensure fresh filter dates

    /**
     * Steps through the list three entries at a time. iIndex counts only the labels actually
     * added, so the default's index is its combo position, not its list position. For example,
     * with filters [All Dates, Last Month], Last Month is triple 6 in the list but combo index 1.
     */
    public void initDateRangeSelect() {
        moDateRangeCombo.removeAllItems();
        moFilterDates = getFilterDates();
        int iDefaultIndex = -1;
        int iIndex = 0;
        for (int i = 0; i < moFilterDates.size(); i += 3) {
            String sType = (String) moFilterDates.get(i);
            if (filters == null || filters.contains(sType)) {
                if (sType.equals(msDefaultDateType))
                    iDefaultIndex = iIndex;
                moDateRangeCombo.addItem(sType);
                iIndex++;
            }
        }
        // If the default label was filtered out, the combo keeps whatever selection adding items
        // gave it.
        if (iDefaultIndex != -1) {
            //default type
            moDateRangeCombo.setSelectedIndex(iDefaultIndex);
            // For Last 12 months, the texts from setDefaultDateType (one calendar year back to
            // today) are written after the selection, so they are what the fields finally show
            // instead of the 365-day triple.
            if (msDefaultDateType.equals(LAST_12_MONTHS)) {
                moFromDateEdit.setText(msDefaultStartDate);
                moToDateEdit.setText(msDefaultEndDate);
            }
        }
    }

    /**
     * Stores the label for the next initDateRangeSelect. For Last 12 months it also fixes the
     * default from and to strings at call time. A null type throws NullPointerException at the
     * equals call.
     */
    public void setDefaultDateType(String type) {
        msDefaultDateType = type;
        if (msDefaultDateType.equals(LAST_12_MONTHS)) {
            Date today = new Date();
            msDefaultEndDate = M2Formatter.formatDate(today);
            msDefaultStartDate = M2Formatter.formatDate(DateUtils.rollYear(today, -1));
        }
    }

    private String msDefaultDateType = "";
    private String msDefaultStartDate = "";
    private String msDefaultEndDate = "";

    /**
     * Builds 13 triples in a fixed order, which is the combo order when no filters apply.
     * selectAllDates relies on All Dates being first, and selectLast10Days relies on Specified
     * Date Range being last.
     */
    private List getFilterDates() {
        List oDateInfo = new ArrayList();
        Date oCurrentDate = DateUtils.currentDate();
        String sCurrentDate = M2Formatter.formatDate(oCurrentDate);
        int iCurrentDay = DateUtils.getDayInDate(oCurrentDate);
        int iCurrentMonth = DateUtils.getMonthInDate(oCurrentDate);
        int iCurrentYear = DateUtils.getYearInDate(oCurrentDate);


        //========================================================================================
        //All Dates
        oDateInfo.add(ALL);
        oDateInfo.add("");
        oDateInfo.add("");
        //========================================================================================
        //Last 30 days
        oDateInfo.add(LAST_30_DAYS);

        // Going back 29 days rather than 30 counts today as the 30th day, and the 90- and 180-day
        // ranges below follow the same rule.
        Date oRollDate = DateUtils.rollDay(oCurrentDate, -29);

        oDateInfo.add(M2Formatter.formatDate(oRollDate));
        oDateInfo.add(sCurrentDate);


        //========================================================================================
        //Last 90 days
        oDateInfo.add(LAST_90_DAYS);

        oRollDate = DateUtils.rollDay(oCurrentDate, -89);

        oDateInfo.add(M2Formatter.formatDate(oRollDate));
        oDateInfo.add(sCurrentDate);

        //========================================================================================
        //Last 180 days
        oDateInfo.add(LAST_180_DAYS);

        //ensure that the data range is 179 days prior to current date
        oRollDate = DateUtils.rollDay(oCurrentDate, -179);

        oDateInfo.add(M2Formatter.formatDate(oRollDate));
        oDateInfo.add(sCurrentDate);

        //========================================================================================
        //Last 12 months
        oDateInfo.add(LAST_12_MONTHS);

        //ensure that the data range is 365 days from today
        oRollDate = DateUtils.rollMonth(oCurrentDate, -12);
        // Twelve calendar months back can span more or fewer than 365 days, so the start is
        // shifted by the difference. For example, a count of 366 gives a difference of 1, which
        // rolls the start forward one day.
        int iDaysInPeriod = DateUtils.getCountOfDaysInPeriod(oRollDate, oCurrentDate);
        int iDifference = iDaysInPeriod - 365;
        if (iDifference != 0)
            oRollDate = DateUtils.rollDay(oRollDate, iDifference);

        oDateInfo.add(M2Formatter.formatDate(oRollDate));
        oDateInfo.add(sCurrentDate);

        //========================================================================================
        //Last Quarter
        oDateInfo.add(LAST_QUARTER);

        // Calendar quarters are used. In months 1 to 3 the range is 1 Oct to 31 Dec of the
        // previous year, and in month 5 it is 1 Jan to 31 Mar of this year.
        if (1 <= iCurrentMonth && iCurrentMonth < 4) {
            oDateInfo.add(M2Formatter.formatDate(DateUtils.createDate(1, 10, iCurrentYear - 1)));
            oDateInfo.add(M2Formatter.formatDate(DateUtils.createDate(31, 12, iCurrentYear - 1)));
        } else if (4 <= iCurrentMonth && iCurrentMonth < 7) {
            oDateInfo.add(M2Formatter.formatDate(DateUtils.createDate(1, 1, iCurrentYear)));
            oDateInfo.add(M2Formatter.formatDate(DateUtils.createDate(31, 3, iCurrentYear)));

        } else if (7 <= iCurrentMonth && iCurrentMonth < 10) {
            oDateInfo.add(M2Formatter.formatDate(DateUtils.createDate(1, 4, iCurrentYear)));
            oDateInfo.add(M2Formatter.formatDate(DateUtils.createDate(30, 6, iCurrentYear)));

        } else {
            oDateInfo.add(M2Formatter.formatDate(DateUtils.createDate(1, 7, iCurrentYear)));
            oDateInfo.add(M2Formatter.formatDate(DateUtils.createDate(30, 9, iCurrentYear)));

        }

        //========================================================================================
        //Last Month
        oDateInfo.add(LAST_MONTH);

        // The range runs from day 1 to the day of getLastDateOfMonth in the month before now, and
        // This Month below does the same for the current month.
        Date lastMonth = DateUtils.rollMonth(new Date(), -1);
        oDateInfo.add(M2Formatter.formatDate(DateUtils.createDate(1, DateUtils.getMonthInDate(lastMonth), DateUtils.getYearInDate(lastMonth))));
        oDateInfo.add(M2Formatter.formatDate(DateUtils.createDate(DateUtils.getDayInDate(DateUtils.getLastDateOfMonth(lastMonth)), DateUtils.getMonthInDate(lastMonth), DateUtils.getYearInDate(lastMonth))));


        //========================================================================================
        //This Month
        oDateInfo.add(THIS_MONTH);

        Date thisMonth = new Date();
        oDateInfo.add(M2Formatter.formatDate(DateUtils.createDate(1, DateUtils.getMonthInDate(thisMonth), DateUtils.getYearInDate(thisMonth))));
        oDateInfo.add(M2Formatter.formatDate(DateUtils.createDate(DateUtils.getDayInDate(DateUtils.getLastDateOfMonth(thisMonth)), DateUtils.getMonthInDate(thisMonth), DateUtils.getYearInDate(thisMonth))));


        // A side effect of building the list: with no default set, All Dates becomes the default,
        // and initDateRangeSelect then selects it.
        if (msDefaultDateType.equals(""))
            msDefaultDateType = ALL;

        //========================================================================================
        //This Year - Calendar
        oDateInfo.add(THIS_YEAR_CALENDAR);

        Date oStartOfYear = DateUtils.createDate(1, 1, iCurrentYear);
        oDateInfo.add(M2Formatter.formatDate(oStartOfYear));
        oDateInfo.add(sCurrentDate);


        //========================================================================================
        //This Year - Financial
        oDateInfo.add(THIS_YEAR_FINANCIAL);

        // The start is day 1 of the start month in the current year, moved back a year if that
        // month has not yet come. For example, with a start month of 5 in March, the start is 1
        // May of the previous year, and the range ends today.
        Date oFinYearStart = DateUtils.createDate(1, miFinYearStartMonth, iCurrentYear);
        if (iCurrentMonth < miFinYearStartMonth)
            oFinYearStart = DateUtils.rollYear(oFinYearStart, -1);
        // One day before the next start; only Last Year - Financial uses it.
        Date oFinYearEnd = DateUtils.rollDay(DateUtils.rollMonth(oFinYearStart, 12), -1);

        oDateInfo.add(M2Formatter.formatDate(oFinYearStart));
        oDateInfo.add(sCurrentDate);


        //========================================================================================
        //Last Year - Calendar
        oDateInfo.add(LAST_YEAR_CALENDAR);

        Date oStartOfLastYear = DateUtils.createDate(1, 1, iCurrentYear - 1);
        Date oEndOfLastYear = DateUtils.createDate(31, 12, iCurrentYear - 1);

        oDateInfo.add(M2Formatter.formatDate(oStartOfLastYear));
        oDateInfo.add(M2Formatter.formatDate(oEndOfLastYear));


        //========================================================================================
        //Last Year - Financial
        oDateInfo.add(LAST_YEAR_FINANCIAL);

        // Both ends of the current financial year shift back a year. With a start month of 5 in
        // March, this gives 1 May two years ago to 30 Apr of last year.
        oDateInfo.add(M2Formatter.formatDate(DateUtils.rollYear(oFinYearStart, -1)));
        oDateInfo.add(M2Formatter.formatDate(DateUtils.rollYear(oFinYearEnd, -1)));


        //========================================================================================
        //Specified Date Range
        oDateInfo.add(SPECIFIED_DATE_RANGE);
        // Empty bounds, so selecting this clears both fields before they are unlocked for manual
        // entry.
        oDateInfo.add("");
        oDateInfo.add("");


        return oDateInfo;
    }

    /**
     * Returns its input unchanged, so the labels shown are this English text.
     */
    private String getLocal(String sValue) {
        return sValue;
    }

    public void setDatesAreEditable(boolean datesAreEditable) {
        this.datesAreEditable = datesAreEditable;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        boolean bDatesAreEditable = false;
        String sFromDate = "";
        String sToDate = "";
        // A null selection, as with an empty combo, leaves both dates empty and skips the list
        // lookup.
        String sSelectedValue = (String) moDateRangeCombo.getSelectedItem();
        if (sSelectedValue == null) {
            sSelectedValue = "";
        } else {
            int iIndex = moFilterDates.indexOf(sSelectedValue);
            // The triple layout puts the dates at the label's index plus 1 and plus 2.
            sFromDate = (String) moFilterDates.get(iIndex + 1);
            sToDate = (String) moFilterDates.get(iIndex + 2);
        }

        bDatesAreEditable = sSelectedValue.equals(SPECIFIED_DATE_RANGE);

        // Only Specified Date Range unlocks the fields, and only when datesAreEditable also allows
        // it.
        moFromDateEdit.setEditable(bDatesAreEditable && datesAreEditable);
        moToDateEdit.setEditable(bDatesAreEditable && datesAreEditable);
        if (moFromDateButton != null)
            moFromDateButton.setEnabled(bDatesAreEditable);
        if (moToDateButton != null)
            moToDateButton.setEnabled(bDatesAreEditable);
        moFromDateEdit.setText(sFromDate);
        moToDateEdit.setText(sToDate);
    }

    /**
     * Parses whatever the field holds, so manual edits made under Specified Date Range are
     * included.
     */
    public Date getFromDate() {
        return M2Formatter.parseDateString(moFromDateEdit.getText());
    }

    public Date getToDate() {
        return M2Formatter.parseDateString(moToDateEdit.getText());
    }

    public String formatDate(Date oDate) {
        if (oDate == null)
            return "";

        return M2Formatter.formatDate(oDate);
    }


    private static final Logger moLogger = Logger.getLogger(DateRangeSelector.class);

    /**
     * Selects the last combo item, which is Specified Date Range when no filter hides it, and then
     * unlocks the fields directly without checking datesAreEditable. The texts are set after the
     * selection because the selection's event writes that triple's empty dates.
     */
    public void selectLast10Days() {
        moDateRangeCombo.setSelectedIndex(moDateRangeCombo.getItemCount() - 1);
        moFromDateEdit.setEditable(true);
        moToDateEdit.setEditable(true);
        if (moFromDateButton != null)
            moFromDateButton.setEnabled(true);
        if (moToDateButton != null)
            moToDateButton.setEnabled(true);
        Date today = new Date();
        moToDateEdit.setText(M2Formatter.formatDate(today));
        moFromDateEdit.setText(M2Formatter.formatDate(DateUtils.rollDay(today, -10)));
    }

    /**
     * Selects by label and then overwrites the fields with one calendar year back to today, rather
     * than the 365-day start stored in the list.
     */
    public void selectLast12Months() {
        moDateRangeCombo.setSelectedItem(LAST_12_MONTHS);
        moFromDateEdit.setEditable(false);
        moToDateEdit.setEditable(false);
        if (moFromDateButton != null)
            moFromDateButton.setEnabled(false);
        if (moToDateButton != null)
            moToDateButton.setEnabled(false);
        Date today = new Date();
        moToDateEdit.setText(M2Formatter.formatDate(today));
        moFromDateEdit.setText(M2Formatter.formatDate(DateUtils.rollYear(today, -1)));
    }

    /**
     * Index 0 is All Dates unless filters removed it; both fields are cleared and locked.
     */
    public void selectAllDates() {
        moDateRangeCombo.setSelectedIndex(0);
        moToDateEdit.setText("");
        moFromDateEdit.setText("");
        moFromDateEdit.setEditable(false);
        moToDateEdit.setEditable(false);
        if (moFromDateButton != null)
            moFromDateButton.setEnabled(false);
        if (moToDateButton != null)
            moToDateButton.setEnabled(false);
    }

}
