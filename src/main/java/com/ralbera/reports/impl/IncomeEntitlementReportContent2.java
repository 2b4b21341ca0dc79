/*
 * Lays out an income entitlement table whose columns can be hidden per instance. Asset and some
 * amount columns depend on group names in groupsToHide, and the Portfolio column depends on
 * isMultipleClients. Columns are built once in the constructor. Afterwards, row counts and cell
 * text go straight to the ReportDataProvider, and getCellColSpan widens column 0 on sub-header and
 * total rows.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class IncomeEntitlementReportContent2 extends M2ReportTableContent {


    /**
     * groupsToHide must not be null, because contains is called on it; an empty list leaves every
     * group visible. Names are matched exactly: "gAsset" hides both asset columns, "gAcc" hides
     * Income Amount, and "gAU" hides Franked % and Imputation Credit.
     */
    public IncomeEntitlementReportContent2(ReportDataProvider dataProvider, boolean isMultipleClients, List<String> groupsToHide) {
        super(dataProvider, true, true);

        List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();
        M2ReportColumn col;

        col = new M2ReportColumn();
        // Column 0 is Date Entitled itself, with no blank lead column, so spans from column 0
        // start on a date.
        columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"Date", "Entitled"}));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"Date", "Paid"}).setFontOverride(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(6).setColumnNameText(new String[]{"Income", "Type"}).setFontOverride(true));

        // gAsset
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(5)
                .setColumnNameText(new String[]{"Symbol", "Code"}).setFontOverride(true).setVisible(!groupsToHide.contains("gAsset")));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(15)
                .setColumnNameText(new String[]{"Asset Name", ""}).setFontOverride(true).setVisible(!groupsToHide.contains("gAsset")));

        // end gAsset

        col = new M2ReportColumn();
        // Shown only when several clients are reported. The column is added either way, so column
        // indexes stay the same whichever flags are set.
        columns.add(col.setAlignment(0).setInitialWidth(6).setColumnNameText(new String[]{"Portfolio", ""}).setFontOverride(true).setVisible(isMultipleClients));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(7).setColumnNameText(new String[]{"Account of", "Holding"}).setFontOverride(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(8).setColumnNameText(new String[]{"Quantity at", "Entitlement"}).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"Income", "Rate"}).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(8).setColumnNameText(new String[]{"Income", "Amount"}).setFontOverride(true).setVisible(!groupsToHide.contains("gAcc")).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[]{"Franked", "%"}).setFontOverride(true).setVisible(!groupsToHide.contains("gAU")).setNumericData(true));


        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[]{"Imputation", "Credit"}).setFontOverride(true).setVisible(!groupsToHide.contains("gAU")).setNumericData(true));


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
        if (column == 0 && dataProvider.getSubHeaderLineDepth() > 0) {
            // Sub-header rows span the full column count from column 0, and total rows span 2,
            // covering Date Entitled and Date Paid. A row with both depths set takes the
            // sub-header branch.
            return getTotalReportColumns();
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
