/*
 * Defines the column layout and per-row cell spanning for a table of foreign income amounts, and
 * adjusts the first grid's fonts before rendering. The constructor builds six columns once and
 * hands them to the base class. At render time, row counts and cell text are forwarded to the
 * shared ReportDataProvider, and spans are decided from its line depths. setReportOverrides edits
 * the report's font objects in place rather than replacing them.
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

public class IncomeAUForeignIncomeReportContent extends M2ReportTableContent {


    public IncomeAUForeignIncomeReportContent(ReportDataProvider dataProvider) {
        super(dataProvider, true, true);

        List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();

        M2ReportColumn col = new M2ReportColumn();
        // Index 0 is a narrow blank column with empty name text; getCellColSpan lets label rows
        // stretch from it into the columns to its right.
        columns.add(col.setAlignment(0).setInitialWidth(1).setColumnNameText(new String[]{"", ""}));

        col = new M2ReportColumn();
        // Every name array here has two parts, and the count is kept the same across all six
        // columns.
        columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"", "Tax Date"}).setFontOverride(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"Gross Foreign", "Income (AUD)"}).setFontOverride(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"Foreign Tax", "Withheld (AUD)"}).setFontOverride(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"Net Foreign", "Income (AUD)"}).setFontOverride(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(25).setColumnNameText(new String[]{"Foreign", "Income Details"}).setFontOverride(true));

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

        // The sub-header test comes before the total and sub-total tests, so a row with depth on
        // several levels takes the widest span. For example, with sub-header depth 1 and total
        // depth 1, column 0 spans 3 columns: blank, Tax Date and Gross Foreign Income.
        if (column == 0) {
            if (dataProvider.getSubHeaderLineDepth() > 0) {
                return 3;
            } else if (dataProvider.getTotalLineDepth() > 0) {
                // Total and sub-total rows span 2, covering the blank column and Tax Date, so the
                // amount columns stay under their headers.
                return 2;
            } else if (dataProvider.getSubTotalLineDepth() > 0) {
                return 2;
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

        // Font sizes change relative to their current values, so each call moves them by one more
        // point. Grid 0 and font slots 0 and 1 must exist, or the array access throws.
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
