/*
 * Sets out the table layout of a movement transactions report. The constructor appends nine
 * columns in a fixed order, all with their font override on. Client is shown only when
 * isMultipleClients is set, and Running Qty only when printRunningQty is set. Row count and cell
 * text are passed straight through to the data provider, and every cell spans one column. The date
 * arguments are not used in building the columns.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MovementTransactionsReportContent extends M2ReportTableContent {

    public MovementTransactionsReportContent(ReportDataProvider dataProvider, Date fromDate, Date toDate, DateFormat dateFormat, boolean isMultipleClients, boolean printRunningQty) {

        super(dataProvider, true, true);

        // Initialise list of columns to display (alignment: 0 = left, 2 = right)
        List<M2ReportColumn> columns = new ArrayList<>();
        M2ReportColumn col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(5f).setColumnNameText(new String[]{"Date"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(6f).setColumnNameText(new String[]{"Type"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(6f).setColumnNameText(new String[]{"Account"}).setFontOverride(true));
        col = new M2ReportColumn();
        // Client stays in the list at index 3 even when isMultipleClients is false. Description
        // therefore remains index 4, and every later column keeps its position.
        columns.add(col.setAlignment(0).setInitialWidth(6f).setColumnNameText(new String[]{"Client"}).setFontOverride(true).setVisible(isMultipleClients));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(32f).setColumnNameText(new String[]{"Description"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[]{"Asset Cost"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        // A narrow unnamed column at index 6, between Asset Cost and Cash Amount. Its text comes
        // from the provider like any other column.
        columns.add(col.setAlignment(0).setInitialWidth(3f).setColumnNameText(new String[]{""}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[]{"Cash Amount"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        // Example: with isMultipleClients true and printRunningQty false, eight of the nine
        // columns show, and Running Qty at index 8 is hidden.
        columns.add(col.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[]{"Running Qty"}).setFontOverride(true).setNumericData(true).setVisible(printRunningQty));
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
        // The index is forwarded as is, so the provider has to number its columns 0 to 8 in the
        // order appended above.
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
