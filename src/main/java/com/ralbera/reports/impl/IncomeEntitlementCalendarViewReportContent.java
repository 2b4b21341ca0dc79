/*
 * Builds a month-by-month income table: symbol and asset-name columns, one numeric column per
 * supplied month name, then a totals column. While building, it labels months whose last day falls
 * after the current time as estimates. The last month processed stays in currentMonth, and
 * getReportNotes uses it to decide whether to attach the estimate footnote. setReportOverrides and
 * clearReportOverrides work as a pair that change and then reset the first grid's body and
 * column-header fonts.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2Colour;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class IncomeEntitlementCalendarViewReportContent extends M2ReportTableContent {

    /**
     * Captured once at construction; both the column labels and the notes compare against this
     * same instant.
     */
    private final Date today = new Date();
    /**
     * Reused for every month in the constructor and left holding the last day of the final month,
     * which getReportNotes reads later.
     */
    private final Calendar currentMonth = new GregorianCalendar();

    public IncomeEntitlementCalendarViewReportContent(ReportDataProvider dataProvider, String[] monthNames) throws Exception {
        super(dataProvider, true, true);

        String estimateMessage = "";
        DateFormat monthFormat = new SimpleDateFormat("MMMM-yyyy");


        List<M2ReportColumn> columns = new ArrayList<>();
        M2ReportColumn col = new M2ReportColumn();

        columns.add(col.setAlignment(0).setInitialWidth(1).setColumnNameText(new String[]{"", "", ""}));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(8).setColumnNameText(new String[]{"Symbol", "Code", ""}).setFontOverride(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(14).setColumnNameText(new String[]{"Asset Name", "", ""}).setFontOverride(true));

        // Each entry must match the MMMM-yyyy pattern: a month name, a hyphen and a four-digit
        // year. Any other form makes parse throw and the constructor fail. Splitting on the hyphen
        // gives the two header parts.
        for (int i = 0; i < monthNames.length; i++) {
            String[] monthName = monthNames[i].split("-");
            col = new M2ReportColumn();
            Date monthStartDate = monthFormat.parse(monthNames[i]);
            currentMonth.setTime(monthStartDate);
            // Moves to the last day of the parsed month by going to the first day, forward one
            // month, then back one day. This works for 28-, 30- and 31-day months alike.
            currentMonth.set(Calendar.DAY_OF_MONTH, 1);
            currentMonth.add(Calendar.MONTH, 1);
            currentMonth.add(Calendar.DAY_OF_MONTH, -1);

            if (currentMonth.getTime().after(today)) {
                // estimateMessage is never reset, so once one month ends after today, every
                // following month column also carries the label.
                estimateMessage = "*est";
            }

            columns.add(col.setAlignment(2).setInitialWidth(7)
                    .setColumnNameText(new String[]{monthName[0], monthName[1], estimateMessage}).setFontOverride(true).setNumericData(true));
        }

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(7).setColumnNameText(new String[]{"Totals", "", ""}).setFontOverride(true).setNumericData(true));

        setReportColumns(columns);
    }

    @Override
    public void setReportOverrides(M2Report report) {

        M2ReportFont cellBorder = report.getTableGrid()[0].getBodyFont();
        cellBorder.setCellBorder(new M2Colour(215, 215, 215));
        // Body text is fixed at 7 points here, and clearReportOverrides sets it to 8 rather than
        // to its earlier value. The column-header font shifts by one point in each direction.
        cellBorder.setFontSize((float) 7);

        M2ReportFont f = report.getTableGrid()[0].getColHeadFont();
        f.setFontSize(f.getFontSize() - 1);
    }

    @Override
    public void clearReportOverrides(M2Report report) {

        M2ReportFont cellBorder = report.getTableGrid()[0].getBodyFont();
        cellBorder.setCellBorder(null);
        cellBorder.setFontSize((float) 8);

        M2ReportFont f = report.getTableGrid()[0].getColHeadFont();
        f.setFontSize(f.getFontSize() + 1);
    }

    @Override
    public String getFormattedCellValue(int column) {
        return dataProvider.getFormattedCellValue(column);
    }

    @Override
    public int getTableHeaderCellColSpan(int row, int col) {
        return 1;
    }

    @Override
    public int getCellColSpan(int column) { // return the number of columns to colspan to
        // No cell spans in this layout; every row, including totals, keeps one cell per column.
        return 1;
    }

    public boolean hasPageCompleted() {
        return false;
    }

    @Override
    public int getTotalReportRows() {
        return dataProvider.getRowCount();
    }

    @Override
    public List<String> getReportNotes() {
        List<String> notes = new ArrayList<>();
        notes.add("* est " +
                "- These columns contain estimates based on the income announced by the company in the " +
                "same period 12 months earlier and assume the same portfolio quantities as held " +
                "at present.");

        // True only when the last processed month ends after today; otherwise null is returned,
        // not an empty list.
        if (currentMonth.getTime().after(today)) {
            return notes;
        } else return null;
    }
}
