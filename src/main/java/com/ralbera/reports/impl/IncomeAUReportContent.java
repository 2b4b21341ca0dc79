/*
 * Lays out an income table in one of two variants chosen by isMainTable: a main table with date
 * and note columns, or a sub-report led by an Asset column. Both variants share fourteen
 * right-aligned amount columns. isMainTable decides which columns carry the total flag and how far
 * label cells span. Cell text and row counts come straight from the ReportDataProvider, and
 * setReportOverrides adjusts the first grid's fonts in place before rendering.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.M2Colour;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class IncomeAUReportContent extends M2ReportTableContent {

    /**
     * Set once at construction and read again by getCellColSpan, so a main table and a sub-report
     * need separate instances.
     */
    private final boolean isMainTable;

    public IncomeAUReportContent(ReportDataProvider dataProvider, boolean isMainTable) {
        super(dataProvider, true, true);

        this.isMainTable = isMainTable;

        List<M2ReportColumn> columns = new ArrayList<>();

        M2ReportColumn col = new M2ReportColumn();

        if (isMainTable) { // if the main report
            // Column 0 gets the total flag only in the sub-report, while the amount columns below
            // get the opposite flag. In either variant exactly one of the two groups is flagged.
            columns.add(col.setAlignment(0).setInitialWidth(1).setColumnNameText(new String[]{"", "", ""}).setTotal(!isMainTable));
                col = new M2ReportColumn();
                columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"", "", "Tax Date"}).setFontOverride(true));
                col = new M2ReportColumn();
                columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"", "", "Note"}).setFontOverride(true));
        } else {// if it's sub report
            // In the sub-report the two columns after Asset have empty names. getCellColSpan
            // always spans column 0 across all three, which gives the asset label a combined
            // initial width of 11 (1+5+5).
            columns.add(col.setAlignment(0).setInitialWidth(1).setColumnNameText(new String[]{"", "", "Asset"}).setTotal(!isMainTable));
                col = new M2ReportColumn();
                columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"", "", ""}).setFontOverride(true));
                col = new M2ReportColumn();
                columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"", "", ""}).setFontOverride(true));
        }

        col = new M2ReportColumn();
        // Each name array has three parts, kept the same length across all seventeen columns. From
        // here on, the fourteen amount columns share alignment 2, width 5 and the isMainTable
        // total flag.
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"", "", "Interest"}).setFontOverride(true).setTotal(isMainTable));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"", "Dividends", "Unfranked"}).setFontOverride(true).setTotal(isMainTable));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"", "Dividends", "Franked"}).setFontOverride(true).setTotal(isMainTable));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"", "Other", "Domestic"}).setFontOverride(true).setTotal(isMainTable));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"", "Foreign", "Sourced"}).setFontOverride(true).setTotal(isMainTable));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"", "Distribution", "CGL"}).setFontOverride(true).setTotal(isMainTable));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"", "Gross", "Income"}).setFontOverride(true).setTotal(isMainTable));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"Tax", "Withheld", "Domestic"}).setFontOverride(true).setTotal(isMainTable));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"Tax", "Withheld", "Foreign"}).setFontOverride(true).setTotal(isMainTable));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"", "Expenses", "Deducted"}).setFontOverride(true).setTotal(isMainTable));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"", "Income", "Received"}).setFontOverride(true).setTotal(isMainTable));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"", "Stock Div", "Received"}).setFontOverride(true).setTotal(isMainTable));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"", "Income", "Accrued"}).setFontOverride(true).setTotal(isMainTable));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"", "Franking", "Credits"}).setFontOverride(true).setTotal(isMainTable));

        // Column order fixes the indexes passed to getFormattedCellValue and getCellColSpan.
        // Inserting a column before the amounts shifts every later index and changes what the
        // spans cover.
        setReportColumns(columns);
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
    public int getCellColSpan(int column) {

        if (column == 0) {
            // The sub-report check comes first, so every sub-report row spans column 0 over 3
            // columns whatever its line depths are.
            if (!isMainTable) {
                return 3;
            } else if (dataProvider.getSubHeaderLineDepth() > 0) {
                // isMainTable is true on this path, so main-table sub-header rows span 5 columns:
                // blank, Tax Date, Note, Interest and Unfranked Dividends.
                return isMainTable ? 5 : 3;
            } else if (dataProvider.getTotalLineDepth() > 0) {
                // Main-table total and sub-total rows span 3, covering the blank, Tax Date and
                // Note columns so that the amount cells stay under their headers.
                return 3;
            } else if (dataProvider.getSubTotalLineDepth() > 0) {
                return 3;
            }
        }
        return 1;
    }

    @Override
    public int getTotalReportRows() {
        return dataProvider.getRowCount();
    }

    @Override
    public void setReportOverrides(M2Report report) {

        // Font sizes shift relative to their current values, so repeated calls compound. No method
        // in this class restores them afterwards.
        M2ReportFont f = report.getTableGrid()[0].getSubHeadFonts()[0];
        f.setFontSize(f.getFontSize() + 1);

        f = report.getTableGrid()[0].getSubHeadFonts()[1];
        f.setBackgroundColor(new M2Colour(228, 228, 228));

        f = report.getTableGrid()[0].getSubTotalFonts()[0];
        f.setFontSize(f.getFontSize() - 1);
        f.setPageLineTopColor(new M2Colour(200, 200, 200));
        f.setOverlineColumn(M2ReportUtils.CellLine.COLUMN_WIDTH);

        f = report.getTableGrid()[0].getTableTotalFonts()[0];
        f.setFontSize(f.getFontSize() - 1);
    }
}
