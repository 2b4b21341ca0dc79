/*
 * Describes a thirteen-plus-one column unrealised gains and losses table and passes cell content
 * to a ReportDataProvider. The constructor asks the provider for the valuation currency code three
 * times, so the currency shown in those headers is fixed when the object is built.
 * setReportOverrides adjusts the finished report: it shrinks the first grid's column-header font
 * and sets a second subtitle. getCellColSpan widens column 0, 1 or 4 depending on the provider's
 * current sub-header or total depth, and on whether the provider reports the report as completed.
 * The remaining methods return fixed values or pass straight through to the provider.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class UnrealisedGainLossesReportContent extends M2ReportTableContent {

    /**
     * Creates fourteen columns; the list index of each is the column number that getCellColSpan
     * tests.
     */
    public UnrealisedGainLossesReportContent(ReportDataProvider dataProvider) {
        super(dataProvider, true, true);

        List<M2ReportColumn> columns = new ArrayList<>();
        M2ReportColumn col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(2).setColumnNameText(new String[] {"", "", ""}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(7).setColumnNameText(new String[] {"Date", "", ""}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(9).setColumnNameText(new String[] {"Type", "", ""}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[] {"Quantity", "", ""}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[] {"Price", "", ""}).setFontOverride(true));
        col = new  M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[] {"Amount", "", ""}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(3).setColumnNameText(new String[] {"", "", ""}).setFontOverride(true));
        col = new M2ReportColumn();
        // The realised column is explicitly excluded from totals.
        columns.add(col.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[] {"Realised", "Gain/Loss", ""}).setFontOverride(true).setTotal(false));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[] {"Balance", "Avg Cost", ""}).setFontOverride(true));
        col = new M2ReportColumn();
        // The last three currency-labelled columns are marked for totals; each appends the
        // provider's currency code in parentheses as the third header line.
        columns.add(col.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[] {"Balance", "Avg Cost", "(" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setTotal(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[] {"Market", "Value", "(" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setTotal(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[] {"Unrealised", "Gains-Loss", "(" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setTotal(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[] {"Running", "Balance", "Quantity"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[] {"Quantity", "Held", "< 12 Mths"}).setFontOverride(true));
        setReportColumns(columns);
    }

    @Override
    public int getTableHeaderCellColSpan(int row, int column) {
        // Every header cell spans a single column.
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

    /**
     * Returns a constant false; this is not an override.
     */
    public boolean hasPageCompleted() {
        return false;
    }

    @Override
    public void setReportOverrides(M2Report report) {
        // Only the first grid's header font is changed. The font object is modified in place, so
        // each call lowers the size by a further 0.5.
        M2ReportFont colHeaderFont = report.getTableGrid()[0].getColHeadFont();
        colHeaderFont.setFontSize(colHeaderFont.getFontSize() - 0.5f);
        // Replaces any existing second subtitle text on the primary header.
        report.getHeaderPrimary().getSubtitleTwo().setText("Costs Amounts include Charges and Taxes");
    }

    @Override
    public int getCellColSpan(int column) {
        // Once the provider reports the report as completed, columns 0 and 1 stay at 1. Column 4
        // is not guarded this way.
        int colspan = 1;
        if (column == 0) {
            if (dataProvider.isReportCompleted()) {
                return colspan;
            }
            // Column 0 spans 4 on a top-level sub-header or top-level total line. A depth-2
            // sub-header leaves column 0 at 1 and instead gives column 1 a span of 3.
            if (dataProvider.getSubHeaderLineDepth() == 1 || dataProvider.getTotalLineDepth() == 1) {
                colspan = 4;
            }
        } else if (column == 1) {
            if (dataProvider.isReportCompleted()) {
                return colspan;
            }
            if (dataProvider.getSubHeaderLineDepth() == 2) {
                colspan = 3;
            }
        } else if (column == 4) {
            // A top-level sub-header also gives column 4 a span of 4. So, on that line, spans of 4
            // start at both column 0 and column 4, covering columns 0–7 as two blocks.
            if (dataProvider.getSubHeaderLineDepth() == 1) {
                colspan = 4;
            }
        }
        // Any column not matched above, and any unmatched depth, falls through with a span of 1.
        return colspan;
    }
}
