/*
 * Lays out an income entitlement table of nine columns: a narrow blank lead column, the dates and
 * income type, then numeric holding, rate, amount, franked and credit columns. The currency code
 * is read from the ReportDataProvider once, at construction, and built into two headers. At render
 * time, row counts and cell text are forwarded to the provider, and getCellColSpan widens column 0
 * on sub-header and total rows.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class IncomeEntitlementReportContent extends M2ReportTableContent {


    public IncomeEntitlementReportContent(ReportDataProvider dataProvider) {
        super(dataProvider, true, true);

        List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();
        M2ReportColumn col = new M2ReportColumn();

        columns.add(col.setAlignment(0).setInitialWidth(2).setColumnNameText(new String[]{"", ""}));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"Date", "Entitled"}));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"Date", "Paid"}).setFontOverride(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(9).setColumnNameText(new String[]{"Income Type", ""}).setFontOverride(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(8).setColumnNameText(new String[]{"Holding", "at Entitlement"}).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"Income", "Rate"}).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        // getValuationCcyCode is called while the columns are built, so the header shows the code
        // held at that moment, and later changes to the provider do not reach it.
        columns.add(col.setAlignment(2).setInitialWidth(8).setColumnNameText(new String[]{"Income", "(" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"Franked", "%"}).setFontOverride(true).setNumericData(true));


        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"Imputation", "Credit (" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setNumericData(true));

        setReportColumns(columns);
    }

    @Override
    public int getTableHeaderCellColSpan(int row, int col) {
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
        // Sub-header rows stretch column 0 across every column, so the label takes the full table
        // width. Total rows span 2, covering the blank column and Date Entitled. A row with both
        // depths set takes the sub-header branch because it is tested first.
        if (column == 0 && dataProvider.getSubHeaderLineDepth() > 0) {
            return getTotalReportColumns();
        } else if (column == 0 && dataProvider.getTotalLineDepth() > 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public float getTableHeaderFontOverride() {
        // Returns a fixed 8-point size for the table header font, whatever the report's defaults
        // are.
        return 8;
    }
}
