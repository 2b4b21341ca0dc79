/*
 * Sets out the table layout of a movement statement report. The constructor builds eleven column
 * definitions in a fixed order and hands them to the base class. Five of them are shown or hidden
 * by three caller flags: reference, isTransaction and isCashStatement. Row count and cell text are
 * passed straight through to the data provider. Every body and header cell spans exactly one
 * column.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class MovementStatementReportContent extends M2ReportTableContent {

    public MovementStatementReportContent(ReportDataProvider dataProvider, boolean reference, boolean isTransaction, boolean isCashStatement) {

        // The two true arguments fix, for this report, the same two base-class flags that
        // PortfolioSnapshotReportContent receives as isLandscape and requiresFollowingNewPage.
        super(dataProvider, true, true);

        // Initialise list of columns to display (alignment: 0 = left, 2 = right)
        List<M2ReportColumn> columns = new ArrayList<>();
        // Each column gets its own new M2ReportColumn, configured by chained setters and appended
        // in display order. The list always holds eleven entries, because a hidden column is still
        // added, only with setVisible(false), so every index stays fixed.
        M2ReportColumn col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(1f).setColumnNameText(new String[]{""}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(8f).setColumnNameText(new String[]{"Date"}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(6f).setColumnNameText(new String[]{"Type"}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(8f).setColumnNameText(new String[]{"Account"}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(32f).setColumnNameText(new String[]{"Description"}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(8f).setColumnNameText(new String[]{"Reference"}).setVisible(reference));
        col = new M2ReportColumn();
        // There are two "Cash Amount" columns: this one at index 7 follows isCashStatement, and
        // the one at index 10 follows isTransaction. With both flags true both appear, and with
        // both false neither does.
        columns.add(col.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[]{"Asset Cost"}).setFontOverride(true).setNumericData(true).setVisible(isTransaction));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[]{"Cash Amount"}).setFontOverride(true).setNumericData(true).setVisible(isCashStatement));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6f).setColumnNameText(new String[]{"Currency"}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(11f).setColumnNameText(new String[]{"Cash Balance"}).setFontOverride(true).setNumericData(true).setVisible(isCashStatement));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[]{"Cash Amount"}).setFontOverride(true).setNumericData(true).setVisible(isTransaction));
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
        // The column index is forwarded unchanged, so the provider's values must follow the order
        // built above. For example, index 4 is Description and index 9 is Cash Balance, whether or
        // not those columns are visible.
        return dataProvider.getFormattedCellValue(column);
    }

    public boolean hasPageCompleted() {
        // Always false here, whatever the provider's state.
        return false;
    }

    @Override
    public int getCellColSpan(int column) {
        return 1;
    }
}
