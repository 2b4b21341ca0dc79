/*
 * Sets out the table layout of a return-components details report: five leading text columns
 * followed by seven numeric columns, from Accrued Interest through Return. The Client column is
 * shown only for multiple clients. Row count and cell text come from the data provider.
 * getCellColSpan widens the first cell only on sub-header lines, not on sub-total lines. Header
 * text uses an 8-point override.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PerformanceReturnComponentsDetailsReportContent extends M2ReportTableContent {

    public PerformanceReturnComponentsDetailsReportContent(ReportDataProvider dataProvider, Date fromDate, Date toDate, DateFormat dateFormat, boolean isMultipleClients) {

        super(dataProvider, true, true);

        // Initialise list of columns to display (alignment: 0 = left, 2 = right)
        List<M2ReportColumn> columns = new ArrayList<>();
        M2ReportColumn col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(2f).setColumnNameText(new String[]{""}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(11f).setColumnNameText(new String[]{"Code"}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(24f).setColumnNameText(new String[]{"Asset Name"}));
        col = new M2ReportColumn();
        // Client keeps index 3 even when hidden, so Account is always index 4 and Return is always
        // index 11.
        columns.add(col.setAlignment(0).setInitialWidth(8f).setColumnNameText(new String[]{"Client"}).setVisible(isMultipleClients));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(11f).setColumnNameText(new String[]{"Account"}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(11f).setColumnNameText(new String[]{"Accrued Interest"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(11f).setColumnNameText(new String[]{"Interest"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(11f).setColumnNameText(new String[]{"Dividends"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(11f).setColumnNameText(new String[]{"Realised P&L"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(11f).setColumnNameText(new String[]{"Unrealised P&L"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(11f).setColumnNameText(new String[]{"FX Gains/Losses"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(11f).setColumnNameText(new String[]{"Return"}).setFontOverride(true).setNumericData(true));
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
        return dataProvider.getFormattedCellValue(column);
    }

    public boolean hasPageCompleted() {
        return false;
    }

    @Override
    public int getCellColSpan(int column) {
        // The span rules match the capital-flows details report except that there is no sub-total
        // test, so sub-total rows keep span 1 in column 0. A completed report is checked first and
        // also yields 1.
        if (column == 0){
            if (dataProvider.isReportCompleted()){
                return 1;

            } else if (dataProvider.getSubHeaderLineDepth() == 1){
                // A depth-1 sub-header's first cell covers blank, Code and Asset Name: 2 + 11 + 24
                // = 37 initial width.
                return 3;

            } else if (dataProvider.getSubHeaderLineDepth() == 2){
                // A depth-2 sub-header covers blank and Code (2 + 11 = 13). A depth of 3 or more,
                // like a plain row, gets span 1.
                return 2;

            }
        }
        return 1;
    }

    @Override
    public float getTableHeaderFontOverride(){
        // Applies to the table header only.
        return 8f;
    }
}
