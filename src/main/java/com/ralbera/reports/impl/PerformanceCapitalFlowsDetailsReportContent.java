/*
 * Sets out the table layout of a capital-flows details report: five leading text columns followed
 * by seven numeric columns, from Opening Value through Return. The Portfolio column is shown only
 * for multiple clients. Row count and cell text come from the data provider. getCellColSpan asks
 * the provider what kind of line is being drawn and widens the first cell on sub-header and
 * sub-total lines. Header text uses an 8-point override.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PerformanceCapitalFlowsDetailsReportContent extends M2ReportTableContent {

    public PerformanceCapitalFlowsDetailsReportContent(ReportDataProvider dataProvider, Date fromDate, Date toDate, DateFormat dateFormat, boolean isMultipleClients) {

        super(dataProvider, true, true);

        // Initialise list of columns to display (alignment: 0 = left, 2 = right)
        List<M2ReportColumn> columns = new ArrayList<>();
        M2ReportColumn col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(2f).setColumnNameText(new String[]{""}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(12f).setColumnNameText(new String[]{"Code"}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(24f).setColumnNameText(new String[]{"Asset Name"}));
        col = new M2ReportColumn();
        // Portfolio always occupies index 3, so Account stays at index 4 whether or not this
        // column is visible.
        columns.add(col.setAlignment(0).setInitialWidth(8f).setColumnNameText(new String[]{"Portfolio"}).setVisible(isMultipleClients));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(11f).setColumnNameText(new String[]{"Account"}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(11f).setColumnNameText(new String[]{"Opening Value"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(11f).setColumnNameText(new String[]{"Contributed"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(11f).setColumnNameText(new String[]{"Withdrawn"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(11f).setColumnNameText(new String[]{"Finance/Fees"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(12f).setColumnNameText(new String[]{"Net Capital Flows"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(11f).setColumnNameText(new String[]{"Closing Value"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(10f).setColumnNameText(new String[]{"Return"}).setFontOverride(true).setNumericData(true));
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
        // Only column 0 ever spans more than one column. The tests run in order, so a row for
        // which isReportCompleted is true gets span 1 even if a sub-header or sub-total depth is
        // also set.
        if (column == 0){
            if (dataProvider.isReportCompleted()){
                return 1;

            } else if (dataProvider.getSubHeaderLineDepth() == 1){
                // A depth-1 sub-header's first cell covers columns 0 to 2 (blank, Code, Asset
                // Name), with initial widths 2 + 12 + 24 = 38.
                return 3;

            } else if (dataProvider.getSubHeaderLineDepth() == 2){
                // A depth-2 sub-header covers only the blank column and Code (2 + 12 = 14),
                // leaving Asset Name as its own cell. A sub-header depth of 3 or more falls
                // through to the sub-total test.
                return 2;

            } else if (dataProvider.getSubTotalLineDepth() > 0){
                // A sub-total line of any positive depth spans two columns, the same width as a
                // depth-2 sub-header.
                return 2;
            }
        }
        return 1;
    }

    @Override
    public float getTableHeaderFontOverride(){
        // Applies to the table header only; body text keeps whatever size the base class gives it.
        return 8f;
    }
}
