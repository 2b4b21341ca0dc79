/*
 * Lays out an income entitlement table as 15 fixed columns. Cell text and the row count come
 * straight from the ReportDataProvider. The constructor builds every column in display order.
 * Optional columns are hidden with setVisible rather than left out, so each column keeps the same
 * index whatever flags are passed. Only the span of the first column changes, based on the line
 * depths the provider reports when getCellColSpan is called.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the structure and content relationship specifically for the Income Entitlement report
 */
public class IncomeEntitlementTabReportContent extends M2ReportTableContent {

    /**
     * Constructor for the Income Entitlement report.
     * @param dataProvider Object that provides the data for the content
     * @param isStandard Indicates whether the income currency column is shown
     * @param isAustralian Indicates whether the Australian specific columns (franked percentage and
     *                     imputation credit) are shown
     * @param showAccount Indicates whether the account that holds the asset of the income record is listed
     * @param isMultipleClients Indicates whether the portfolio column is shown
     */
    public IncomeEntitlementTabReportContent(ReportDataProvider dataProvider,
                                             boolean isStandard,
                                             boolean isAustralian,
                                             boolean showAccount,
                                             boolean isMultipleClients) {
        super(dataProvider, true, true);

        // Columns are appended in display order, and that order becomes their index.
        // getCellColSpan relies on index 0 being the narrow blank column and indexes 1 to 4 being
        // Date Entitled, Date Paid, Income and Type.
        List<M2ReportColumn> columns = new ArrayList<>();

        M2ReportColumn col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(1).setColumnNameText(new String[]{"", ""}));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(5).setColumnNameText(new String[]{"Date", "Entitled"}));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(5).setColumnNameText(new String[]{"Date", "Paid"}).setFontOverride(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(4).setColumnNameText(new String[]{"Income", ""}).setFontOverride(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(4).setColumnNameText(new String[]{"Type", ""}).setFontOverride(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(8).setColumnNameText(new String[]{"Symbol", "Code"}).setFontOverride(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(18).setColumnNameText(new String[]{"Asset Name", ""}).setFontOverride(true));

        // Portfolio and Account are added even when hidden, so Holding at Entitlement stays at
        // index 9 whatever isMultipleClients and showAccount are.
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(4).setColumnNameText(new String[]{"Portfolio", ""}).setFontOverride(true)
                .setVisible(isMultipleClients));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(6).setColumnNameText(new String[]{"Account", ""}).setFontOverride(true)
                .setVisible(showAccount));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(7).setColumnNameText(new String[]{"Holding at", "Entitlement"}).setFontOverride(true)
                .setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(5).setColumnNameText(new String[]{"Income", "Rate"}).setFontOverride(true)
                .setNumericData(true));

        // Right aligned like the amount columns but, unlike them, not marked as numeric data.
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(5).setColumnNameText(new String[]{"Income", "Currency"})
                .setFontOverride(true).setVisible(isStandard));

        // The valuation currency code is read once, at construction. A code such as AUD gives the
        // header 'Income' over '(AUD)', and the header stays that way if the provider's code
        // changes later.
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"Income", "(" + dataProvider.getValuationCcyCode() + ")"})
                .setFontOverride(true).setNumericData(true));

        //Shown only for Australian reports
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(4).setColumnNameText(new String[]{"Franked", "%"}).setFontOverride(true)
                .setNumericData(true).setVisible(isAustralian));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(6).setColumnNameText(new String[]{"Imputation", "Credit (" + dataProvider.getValuationCcyCode() + ")"})
                .setFontOverride(true).setNumericData(true).setVisible(isAustralian));


        setReportColumns(columns);
    }

    @Override
    public String getFormattedCellValue(int column) {
        return dataProvider.getFormattedCellValue(column);
    }

    @Override
    public int getTableHeaderCellColSpan(int row, int column) {
        return 1;
    }

    @Override
    public int getCellColSpan(int column) {
        // Only column 0 can widen. The sub-header depth is tested first, so a line reporting both
        // a sub-header and a total depth spans the whole row. Subtotal and total lines span 5,
        // covering indexes 0 to 4. A depth of zero or below, and any other column, gives 1.
        if (column == 0) {
            if (dataProvider.getSubHeaderLineDepth() > 0) {
                return getTotalReportColumns(); //Covers entire row
            } else if(dataProvider.getSubTotalLineDepth() > 0) {
                return 5;
            } else if(dataProvider.getTotalLineDepth() > 0) {
                return 5;
            }
        }
        return 1;
    }

    @Override
    public int getTotalReportRows() {
        return dataProvider.getRowCount();
    }

    /**
     * Always returns false, whatever the provider's state.
     */
    public boolean hasPageCompleted() {
        return false;
    }

}
