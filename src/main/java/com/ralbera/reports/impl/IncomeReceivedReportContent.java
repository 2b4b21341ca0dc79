/*
 * Defines a six-column income received table with single-row headers. Cell text and the row count
 * pass straight through from the ReportDataProvider. Two headers include the provider's valuation
 * currency code, read when the constructor runs. Column 0 widens for sub-header and total lines.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the structure and content relationship specifically for the Income Received report
 */
public class IncomeReceivedReportContent extends M2ReportTableContent {

    /**
     * Constructor for the Income Received report.
     * @param dataProvider Object that provides the data for the content
     */
    public IncomeReceivedReportContent(ReportDataProvider dataProvider) {
        super(dataProvider, true, false);

        //Define all the columns
        List<M2ReportColumn> columns = new ArrayList<>();

        // Each name array here has one entry, so every header takes a single row.
        M2ReportColumn col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(2).setColumnNameText(new String[]{""}));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(5).setColumnNameText(new String[]{"Date Paid"}));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"Gross Interest"}).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        // The currency code is read once, so a code such as GBP gives 'Expenses (GBP)'. The header
        // does not change if the provider's code changes later.
        String title = "Expenses (" + dataProvider.getValuationCcyCode() + ")";
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{title}).setFontOverride(true)
                .setNumericData(true));

        col = new M2ReportColumn();
        title = "Tax Withheld (" + dataProvider.getValuationCcyCode() + ")";
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{title}).setFontOverride(true)
                .setNumericData(true));


        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"Net Income"}).setFontOverride(true)
                .setNumericData(true));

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
        // The sub-header depth is checked before the total depth, so a line with both spans every
        // column. A total line spans 2, joining the blank column with Date Paid. The subtotal
        // depth is not checked, so subtotal lines get a span of 1.
        if (column == 0 && dataProvider.getSubHeaderLineDepth() > 0) {
            return getTotalReportColumns(); //Covers entire row
        } else if (column == 0 && dataProvider.getTotalLineDepth() > 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public float getTableHeaderFontOverride() {
        return 8;
    }

}
