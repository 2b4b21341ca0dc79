/*
 * Lays out a thirteen-column table of cost base adjustments, each column headed by three text
 * lines, with cell text and row counts taken from the data provider. The columns run from
 * acquisition and disposal details, through income event details, to the adjustment amounts and
 * the resulting adjusted and reduced cost bases. Sub-header, subtotal and total lines open with a
 * first cell five columns wide. isRowSubHeader reports from the sub-header depth whether the
 * current line is a sub-header.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A report to show cost base adjustments
 */
public class RGCostBaseAdjustmentsReportContent extends M2ReportTableContent {

    public RGCostBaseAdjustmentsReportContent(ReportDataProvider dataProvider) {
        // The third argument here is false, where the other tables in this package pass true.
        super(dataProvider, true, false);
        List<M2ReportColumn> columns = new ArrayList<>();

        M2ReportColumn col;
        col = new M2ReportColumn();

        // Each heading array lists three lines from top to bottom, and a blank entry leaves that
        // line empty.
        columns.add(col.setAlignment(0).setInitialWidth(1.0F)
                .setColumnNameText(new String[]{"", "", ""}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(5.0F)
                .setColumnNameText(new String[]{"Acquisition", "Cost Base", "Date"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(5.0F)
                .setColumnNameText(new String[]{"", "Disposal", "Date"}).setFontOverride(true));
        col = new M2ReportColumn();

        columns.add(col.setAlignment(2).setInitialWidth(5.0F)
                .setColumnNameText(new String[]{"", "Quantity", ""}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6.0F)
                .setColumnNameText(new String[]{"", "Disposal", "Proceeds"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6.0F)
                .setColumnNameText(new String[]{"", "Acquisition", "Cost"}).setFontOverride(true));
        col = new M2ReportColumn();

        columns.add(col.setAlignment(0).setInitialWidth(6.0F)
                .setColumnNameText(new String[]{"", "Income Event", "Date"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(10.0F)
                .setColumnNameText(new String[]{"Income Event", "Adjustment", "Type"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        // This column has no heading text and width 3. It sits between the income event columns
        // and the adjustment amount columns.
        columns.add(col.setAlignment(0).setInitialWidth(3.0F)
                .setColumnNameText(new String[]{"", "", ""}).setFontOverride(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6.0F)
                .setColumnNameText(new String[]{"Cost Base", "Adjust", "Amount"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6.0F)
                .setColumnNameText(new String[]{"Reduced Cost", "Adjust", "Amount"}).setFontOverride(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6.0F)
                .setColumnNameText(new String[]{"", "Adjusted", "Cost Base"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6.0F)
                .setColumnNameText(new String[]{"", "Reduced", "Cost Base"}).setFontOverride(true).setNumericData(true));

        setReportColumns(columns);
    }

    @Override
    public int getTableHeaderCellColSpan(int row, int col) {
        return 1;
    }

    @Override
    public String getFormattedCellValue(int columnValue) {
        return dataProvider.getFormattedCellValue(columnValue);
    }

    @Override
    public int getCellColSpan(int cellCount) {
        if (cellCount == 0 && (dataProvider.getSubHeaderLineDepth() > 0|| dataProvider.getSubTotalLineDepth() > 0
                                                            || dataProvider.getTotalLineDepth() > 0)) {
            return 5;
        }
        return 1;
    }

    @Override
    public int getTotalReportRows() {
        return dataProvider.getRowCount();
    }

    @Override
    public boolean isRowSubHeader() {
        return (dataProvider.getSubHeaderLineDepth() > 0);
    }
}
