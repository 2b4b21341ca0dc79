/*
 * Describes the columns of a cost base adjustments table and answers the renderer's per-row
 * questions by passing them on to the shared ReportDataProvider. The constructor builds the column
 * list once. Each header is three stacked strings, read top to bottom, with blanks where a level
 * has no text. At render time, the cell values, the row count and the sub-header test come from
 * the provider's current row. Column spans for the leading cell depend on which line depths the
 * provider reports.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class UGCostBaseAdjustmentsReportContent extends M2ReportTableContent {

    /**
     * Builds thirteen columns in display order; the position of each in the list is the column
     * index used by getCellColSpan and getFormattedCellValue.
     */
    public UGCostBaseAdjustmentsReportContent(ReportDataProvider dataProvider) {
        super(dataProvider, true, false);

        List<M2ReportColumn> columns = new ArrayList<>();
        M2ReportColumn col = new M2ReportColumn();
        // The unnamed first column is the one that widens to cover the following columns on
        // sub-header and total lines.
        columns.add(col.setAlignment(0).setInitialWidth(1).setColumnNameText(new String[] { "", "", "" }));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[] { "Acquisition", "Cost Base", "Date" }).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[] { "", "Market", "Date" }).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[] { "", "Quantity", "" }).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(7).setColumnNameText(new String[] { "", "Market", "Value" }).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] { "", "Acquisition", "Cost" }).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(6).setColumnNameText(new String[] { "", "Income Event", "Date" }).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(12).setColumnNameText(new String[] { "Income Event", "Adjustment", "Type" }).setFontOverride(true).setNumericData(false));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(2).setColumnNameText(new String[] { "", "", "" }).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[] { "Cost Base", "Adjust", "Amount" }).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[] { "Reduced Cost", "Adjust", "Amount" }).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] { "", "Adjusted", "Cost Base" }).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] { "", "Reduced", "Cost Base" }).setFontOverride(true).setNumericData(true));
        // Registers the finished list; columns must be fully configured before this call.
        setReportColumns(columns);
    }

    @Override
    public String getFormattedCellValue(int column) {
        // Whatever the provider returns for its current row is shown unchanged; no formatting
        // happens here.
        return dataProvider.getFormattedCellValue(column);
    }

    @Override
    public int getTableHeaderCellColSpan(int row, int column) {
        // Every header cell has a span of 1, so each three-line header sits over its own column.
        return 1;
    }

    @Override
    public int getCellColSpan(int column) {
        // Only column 0 can widen: on any sub-header, subtotal or total line it spans 5. For
        // example, a subtotal depth of 1 gives column 0 a span of 5 and other columns 1; on a
        // detail line, where all three depths are 0, every column gets 1.
        int colspan = 1;
        if (column == 0) {
            if (dataProvider.getSubHeaderLineDepth() > 0
                    || dataProvider.getSubTotalLineDepth() > 0
                    || dataProvider.getTotalLineDepth() > 0) {
                colspan = 5;
            }
        }
        return colspan;
    }

    @Override
    public int getTotalReportRows() {
        // The row count comes directly from the provider, so the table has exactly as many rows as
        // the provider reports.
        return dataProvider.getRowCount();
    }

    @Override
    public boolean isRowSubHeader() {
        // Any positive sub-header depth counts, not just the first level.
        return dataProvider.getSubHeaderLineDepth() > 0;
    }
}
