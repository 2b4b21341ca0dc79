/*
 * Describes a thirteen-column unrealised gains and losses table whose gain columns share a banner
 * heading, and adds footnotes built from constructor arguments. Cell values and the row count come
 * from the ReportDataProvider. getCellColSpan widens the first cell according to the provider's
 * current line depth. getReportNotes combines an optional fixed legend with summary text that the
 * caller supplies as label/value pairs. Both summaryRows and hasNote are held unchanged from
 * construction, so every call to getReportNotes builds the same list.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class UnrealisedGainsLossesReportContent extends M2ReportTableContent {
    /**
     * Must be non-null and hold an even number of entries, because getReportNotes reads them two
     * at a time.
     */
    private final List<String> summaryRows;
    /**
     * Controls whether the fixed adjusted-cost legend is the first note.
     */
    private final boolean hasNote;

    public UnrealisedGainsLossesReportContent(ReportDataProvider dataProvider, List<String> summaryRows, boolean hasNote) {
        super(dataProvider, true, true);
        this.hasNote = hasNote;
        this.summaryRows = summaryRows;

        List<M2ReportColumn> columns = new ArrayList<>();
        M2ReportColumn col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(1).setColumnNameText(new String[] {"", "", ""}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[] {"", "Cost Base", "Date"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[] {"", "Acquisition", "Date"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {"", "Quantity", ""}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {"", "Acquisition", "Action"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {"", "Acquisition", "Cost"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(3).setColumnNameText(new String[] {"", "", ""}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {"", "Market", "Value"}).setFontOverride(true));
        col = new M2ReportColumn();
        String emDashed = "---------- Gain ----------";
        // Replaces each hyphen with the em dash character U+2014, turning the dashed banner into a
        // solid rule either side of "Gain".
        emDashed = emDashed.replaceAll("-", "\u2014");
        col = new M2ReportColumn();
        // This is column 8; its top header line holds the banner.
        columns.add(col.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {emDashed, "Amount", "Gross"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {"", "Concession", "Amount"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {"", "Amount", "Taxable"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {"Loss", "Amount", "Gross"}).setFontOverride(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(6).setColumnNameText(new String[] {"", "", ""}).setFontOverride(true));
        setReportColumns(columns);
    }

    @Override
    public int getTableHeaderCellColSpan(int row, int column) {
        // In the first header row, columns 8 and 10 get a span of 3, so the banner in column 8
        // sits across columns 8–10. All other header cells span 1.
        int colSpan = 1;
        if (row == 0) {
            if (column == 8 || column == 10) {
                colSpan = 3;
            }
        }
        return colSpan;
    }

    @Override
    public int getCellColSpan(int column) {
        int colspan = 1;
        // The sub-header test comes first, so a line with both a sub-header depth and a total
        // depth gets 5, not 3.
        if (column == 0) {
            if (dataProvider.getSubHeaderLineDepth() > 0) {
                colspan = 5;
            } else if (dataProvider.getTotalLineDepth() > 0) {
                // Total and subtotal lines both give column 0 a span of 3.
                colspan = 3;
            } else if (dataProvider.getSubTotalLineDepth() > 0) {
                colspan = 3;
            }
        }
        return colspan;
    }

    @Override
    public String getFormattedCellValue(int column) {
        // Passes the value through unchanged from the provider's current row.
        return dataProvider.getFormattedCellValue(column);
    }

    @Override
    public int getTotalReportRows() {
        // The table's row count is taken from the provider.
        return dataProvider.getRowCount();
    }

    @Override
    public List<String> getReportNotes() {
        // A new list is built on each call, so callers may modify it.
        List<String> notes = new ArrayList<>();
        if (hasNote) {
            notes.add("Adjusted Acquisition Cost: a - Adjusted Cost Base used, r - Reduced Cost Base used - see Cost Base Adjustments below");
        }
        if (!summaryRows.isEmpty()) {
            // A single-space entry separates the summary lines from the legend.
            notes.add(" ");
            // summary rows are consecutive pairs joined into one note line
            for (int i = 0; i < summaryRows.size(); i+=2) {
                // For example, ["Total gain", "1,200", "Total loss", "300"] produces the notes
                // "Total gain 1,200" and "Total loss 300". With an odd count, the final get(i + 1)
                // throws IndexOutOfBoundsException.
                notes.add(summaryRows.get(i) + " " + summaryRows.get(i + 1));
            }
        }
        return notes;
    }

    @Override
    public boolean isRowSubHeader() {
        // Any positive sub-header depth marks the row, matching the span-5 case in getCellColSpan.
        return dataProvider.getSubHeaderLineDepth() > 0;
    }
}
