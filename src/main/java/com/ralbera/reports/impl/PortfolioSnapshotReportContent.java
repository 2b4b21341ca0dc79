/*
 * Sets out the table layout of a portfolio snapshot report. The constructor builds nine columns,
 * each with a three-line header, and several of those headers carry the provider's valuation
 * currency code. Row count and cell text come from the data provider. getCellColSpan widens the
 * first cell according to whether the current line is a sub-header, sub-total or total. Header and
 * body both use a 7-point font. Two fixed explanatory notes are returned for printing with the
 * report.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class PortfolioSnapshotReportContent extends M2ReportTableContent {

    public PortfolioSnapshotReportContent(ReportDataProvider dataProvider, boolean isLandscape, boolean requiresFollowingNewPage) {
        // Unlike the movement and performance reports, the two base-class flags are taken from the
        // caller rather than fixed to true.
        super(dataProvider, isLandscape, requiresFollowingNewPage);

        // Initialise list of columns to display (alignment: 0 = left, 2 = right)
        List<M2ReportColumn> columns = new ArrayList<>();
        M2ReportColumn col = new M2ReportColumn();
        // Every column supplies exactly three header strings, padded with empty ones, so the three
        // header rows line up across the table. The first column is a 0.5-wide spacer.
        columns.add(col.setAlignment(0).setInitialWidth(0.5f).setColumnNameText(new String[]{"", "", ""}));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(15f).setColumnNameText(new String[]{"Assets", "", ""}));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(10f).setColumnNameText(new String[]{"Quantity", "", ""}).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        // The currency code is read from the provider once, here, and concatenated into the header
        // text. A later change in the provider does not alter it, and a null code would print as
        // "(null)".
        columns.add(col.setAlignment(2).setInitialWidth(10f).setColumnNameText(new String[]{"Closing", "Cost", "(" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setTotal(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(10f).setColumnNameText(new String[]{"Closing Market", "Value", "(" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setTotal(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(9f).setColumnNameText(new String[]{"Gain/Loss", "Value", "(" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setTotal(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(9f).setColumnNameText(new String[]{"Income", "Earned", "(" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setTotal(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(7f).setColumnNameText(new String[]{"Performance", "Return", ""}).setFontOverride(true).setTotal(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(7f).setColumnNameText(new String[]{"Return", "Contribution", "(%)"}).setFontOverride(true).setTotal(true).setNumericData(true));

        setReportColumns(columns);
    }

    /**
     * Empty body, so whatever the inherited implementation does to the M2Report is not done for
     * this report.
     */
    @Override
    public void setReportOverrides(M2Report m2Report){
    }

    @Override
    public int getTableHeaderCellColSpan(int row, int column) {
        return 1;
    }

    @Override
    public int getTotalReportRows() {
        return dataProvider.getRowCount();
    }

    @Override
    public String getFormattedCellValue(int column) {
        return dataProvider.getFormattedCellValue(column);
    }

    public boolean hasPageCompleted() {
        return false;
    }

    @Override
    public int getCellColSpan(int column) {

        // Column 0 is the only one that can widen. A sub-header depth is tested first, so it wins
        // over any sub-total or total depth set on the same line.
        if (column == 0) {

            // Sub header lines span all columns
            if (dataProvider.getSubHeaderLineDepth() > 0) {
                // The first cell takes the full count from getTotalReportColumns, so the
                // sub-header label spans the whole row.
                return getTotalReportColumns();

            } else if (dataProvider.getSubTotalLineDepth() > 0) {
                // A sub-total label covers the blank column, Assets and Quantity: 0.5 + 15 + 10 =
                // 25.5 initial width.
                return 3;

            } else if (dataProvider.getTotalLineDepth() > 0) {
                // A total line covers only the blank column and Assets (0.5 + 15 = 15.5), leaving
                // Quantity as its own cell.
                return 2;

            }
        }
        return 1;
    }

    @Override
    public float getTableHeaderFontOverride(){
        // Header and body share the same 7-point size, set in this override and the next.
        return 7f;
    }

    @Override
    public float getTableBodyFontOverride(){
        return 7f;
    }

    @Override
    public List<String> getReportNotes(){
        // A new list is built on each call. The "1." and "2." numbering is part of each string, so
        // any added note must carry its own number in its text.
        List<String> notes = new ArrayList<>();
        notes.add("1. \u2018Income Earned\u2019 includes dividends, distributions, interest payments, accrued interest during the specified date range.");
        notes.add("2. \u2018Performance Return\u2019 is the total return for each asset during the selected date range based on market pricing.");
        return notes;
    }
}
