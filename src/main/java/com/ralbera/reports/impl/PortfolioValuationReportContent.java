/*
 * Defines the column layout and span rules for a portfolio valuation table whose cell text and row
 * kinds come from a ReportDataProvider. The constructor builds seventeen columns, each with a
 * two-line heading, and uses its flags to switch optional columns on or off. Header spans group
 * second-line headings under shared first-line labels by column index. Body spans widen the first
 * cell of sub-header and total lines. Both rules depend on the column order set here, so adding or
 * removing a column shifts the indices they test.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class PortfolioValuationReportContent extends M2ReportTableContent {
    public PortfolioValuationReportContent(ReportDataProvider dataProvider, boolean multipleClients, boolean includeIncome, boolean includePriceSource,
                                           boolean showAccount, boolean showMarketDate) {
        super(dataProvider, true, true);
        List<M2ReportColumn> columns = new ArrayList<>();

        M2ReportColumn col;
        col = new M2ReportColumn();
        String dashes = "-----";

        // Each heading array holds the first line and then the second line; the first line is
        // blank where no group label sits above the column.
        columns.add(col.setAlignment(0).setInitialWidth(1.0F)    // isn't fixed for a special first column 
                .setColumnNameText(new String[]{"", ""}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(10.0F)
                .setColumnNameText(new String[]{"", "Asset"}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(14.0F)
                .setColumnNameText(new String[]{"", ""}));// empty column
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(9.0F)
                .setColumnNameText(new String[]{"", "Account"}).setVisible(showAccount));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(9.0F)
                .setColumnNameText(new String[]{"", "Client"}).setVisible(multipleClients));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(10.0F)
                .setColumnNameText(new String[]{"", "Quantity"}).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        // "-----" on each side gives five hyphens, which the replaceAll below turns into five em
        // dashes (U+2014) on either side of "Cost".
        String emDashed = dashes + " Cost " + dashes;
        emDashed = emDashed.replaceAll("-", "\u2014");
        columns.add(col.setAlignment(2).setInitialWidth(8.0F)
                .setColumnNameText(new String[]{emDashed, "Avg Price"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(10.0F)
                .setColumnNameText(new String[]{"", "Value"}).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        emDashed = dashes + " Market " + dashes;
        if (showMarketDate) {
            // With the Date column shown, each side carries ten dashes instead of five, so the
            // Market label is longer while it stretches over Price, Date and Value.
            emDashed = dashes + emDashed + dashes;
        }
        emDashed = emDashed.replaceAll("-", "\u2014");
        columns.add(col.setAlignment(2).setInitialWidth(8.0F)
                .setColumnNameText(new String[]{emDashed, "Price"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        String colName = "";
        // A hidden date still stays in the list at a fixed zero width, so the later columns keep
        // indices 10 to 16 for the span rules below.
        if (showMarketDate) {
            colName = "Date";
            col.setInitialWidth(7.0F);
        } else {
            col.setInitialWidth(0.0F).setFixedWidth(true);
        }
        columns.add(col.setAlignment(2)
                .setColumnNameText(new String[]{"", colName}).setFontOverride(true).setNumericData(false));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(10.0F)
                .setColumnNameText(new String[]{"", "Value"}).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5.0F)
                .setColumnNameText(new String[]{"Portf.", "%"}).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(10.0F)
                .setColumnNameText(new String[]{"", "Gain/Loss"}).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        emDashed = "Income (last 12 mths published)";
        // The Income label holds no hyphen, so this replaceAll leaves it unchanged.
        emDashed = emDashed.replaceAll("-", "\u2014");
        columns.add(col.setAlignment(2).setInitialWidth(6.0F)
                .setColumnNameText(new String[]{emDashed, "rate pa."}).setVisible(includeIncome).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(10.0F)
                .setColumnNameText(new String[]{"", "Annual Value"}).setVisible(includeIncome).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5.0F)
                .setColumnNameText(new String[]{"", "Yield %"}).setVisible(includeIncome).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(8.0F)
                .setColumnNameText(new String[]{"", "Price Source"}).setVisible(includePriceSource).setFontOverride(true));

        setReportColumns(columns);
    }

    @Override
    public int getTableHeaderCellColSpan(int row, int col) {
        if (row == 0) {
            if (col == 6) return 2;
            if (col == 8) return 3;
            if (col == 13) return 3;
        }
        return 1;
    }

    @Override
    public int getTotalReportRows() {
        return dataProvider.getRowCount();
    }

    @Override
    public String getFormattedCellValue(int columnValue) {
        return dataProvider.getFormattedCellValue(columnValue);
    }

    /**
     * Always returns false and reads no state.
     */
    public boolean hasPageCompleted() {
        return false;
    }

    @Override
    public int getCellColSpan(int cellCount) {
        if (cellCount == 0) {
            if (dataProvider.isReportCompleted()) {
                return 1;
            } else if (dataProvider.getSubHeaderLineDepth() > 0) {
                return getTotalReportColumns();
            } else if (dataProvider.getSubTotalLineDepth() > 0 || dataProvider.getTotalLineDepth() > 0) {
                return 3;
            }
        }
        return 1;
    }

    @Override
    public float getTableHeaderFontOverride() {
        return 8.0f;
    }

    @Override
    public float getTableBodyFontOverride() {
        return 7.0f;
    }
}
