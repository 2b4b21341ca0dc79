/*
 * Sets out the table layout of a movement statements report with five always-visible columns:
 * Date, Type, Description, Amount and Cash Balance, each with its font override on. Row count and
 * cell text come straight from the data provider, and every cell spans one column. The date range
 * and date format passed to the constructor play no part in building the columns.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MovementStatementsReportContent extends M2ReportTableContent {

    public MovementStatementsReportContent(ReportDataProvider dataProvider, Date fromDate, Date toDate, DateFormat dateFormat) {

        super(dataProvider, true, true);

        // Initialise list of columns to display (alignment: 0 = left, 2 = right)
        List<M2ReportColumn> columns = new ArrayList<>();
        M2ReportColumn col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(6f).setColumnNameText(new String[]{"Date"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(8f).setColumnNameText(new String[]{"Type"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(32f).setColumnNameText(new String[]{"Description"}).setFontOverride(true));
        col = new M2ReportColumn();
        // Only the two numeric columns, Amount and Cash Balance, are marked with setTotal(true).
        // The three text columns are not.
        columns.add(col.setAlignment(2).setInitialWidth(11f).setColumnNameText(new String[]{"Amount"}).setFontOverride(true).setTotal(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(11f).setColumnNameText(new String[]{"Cash Balance"}).setFontOverride(true).setTotal(true).setNumericData(true));
        setReportColumns(columns);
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
        // The index passes through unchanged: 0 is Date, 3 is Amount and 4 is Cash Balance, so the
        // provider must use this same numbering.
        return dataProvider.getFormattedCellValue(column);
    }

    public boolean hasPageCompleted() {
        return false;
    }

    @Override
    public int getCellColSpan(int column) {
        return 1;
    }
}
