/*
 * Lays out a table of received income split into Australian tax categories, with grouped two-row
 * headers. Cell text and the row count pass straight through from the ReportDataProvider. The
 * constructor builds all 23 columns in a fixed order. isSummarised and isNotSummarised decide,
 * through visibility alone, whether the detailed columns show (the expense splits and the separate
 * Capital Gain methods) or their summarised totals, so indexes never shift.
 * getTableHeaderCellColSpan widens the group titles in header row 0 over their sub-columns, and
 * getCellColSpan lets label lines run across the first three columns.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the structure and content relationship specifically for the Income Received - AUS tax split
 */
public class IncomeReceivedAusTaxReportContent extends M2ReportTableContent {

    /**
     * Kept after construction because the header spans differ between the detailed and summarised
     * layouts. isSummarised is used only to set column visibility and is not stored.
     */
    private final boolean isNotSummarised;

    /**
     * Constructor for the Income Received Australian Tax report.
     * @param dataProvider Object that provides the data for the content
     * @param isSummarised True if view is summarised - shows the summarised columns
     * @param isNotSummarised True if view is not summarised - shows the detailed columns and header spans
     * @param isMultipleClients Indicates whether the portfolio column is shown
     */
    public IncomeReceivedAusTaxReportContent(ReportDataProvider dataProvider,
                                             boolean isSummarised,
                                             boolean isNotSummarised,
                                             boolean isMultipleClients) {

        super(dataProvider, true, true);

        this.isNotSummarised = isNotSummarised;

        // Index map the header spans depend on: 0 blank, 1 Date, 2 Asset, 3 Portfolio, 4 Interest,
        // 5 to 6 Dividends, 7 to 10 Fund Distribution, 11 to 12 Foreign detail, 13 Foreign
        // summary, 14 to 16 Capital Gain detail, 17 Capital Gain summary, and then 18 to 22.
        // Hidden columns keep their index.
        List<M2ReportColumn> columns = new ArrayList<>();

        M2ReportColumn col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(1).setColumnNameText(new String[]{"", ""}));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(5).setColumnNameText(new String[]{"Date", ""}));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(20).setColumnNameText(new String[]{"Asset", ""}));

        // Added even when isMultipleClients is false, so Interest and every later column keep the
        // indexes listed above.
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(4).setColumnNameText(new String[]{"Portfolio", ""}).setFontOverride(true)
                .setVisible(isMultipleClients));


        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"Interest", ""}).setFontOverride(true)
                .setNumericData(true));

        // replaceAll takes a regular expression, but a lone hyphen is literal there, so every
        // hyphen becomes an em dash. '---Dividends---' becomes three em dashes, the word, then
        // three more.
        String groupTitle = "---Dividends---";
        groupTitle = groupTitle.replaceAll("-", "\u2014");

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{groupTitle, "Unfranked"}).setFontOverride(true)
                .setNumericData(true));

        // An empty first-row name leaves this column under the group title spanned from an earlier
        // column; here the span of 2 starting at column 5 covers column 6.
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"", "Franked"}).setFontOverride(true)
                .setNumericData(true));

        groupTitle = "------Fund Distribution------";
        groupTitle = groupTitle.replaceAll("-", "\u2014");

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{groupTitle, "TaxFree"}).setFontOverride(true)
                .setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"", "Deferred"}).setFontOverride(true)
                .setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"", "Other"}).setFontOverride(true)
                .setNumericData(true));

        // This expenses column at index 10 exists only in detailed mode. That is why the Fund
        // Distribution title spans 4 there and only 3 in summarised mode.
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(10).setColumnNameText(new String[]{"", "(Expenses)"}).setFontOverride(true)
                .setNumericData(true).setVisible(isNotSummarised));

        groupTitle = "--Foreign--";
        groupTitle = groupTitle.replaceAll("-", "\u2014");

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{groupTitle, "Income"}).setFontOverride(true)
                .setNumericData(true).setVisible(isNotSummarised));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(10).setColumnNameText(new String[]{"", "(Expenses)"}).setFontOverride(true)
                .setNumericData(true).setVisible(isNotSummarised));

        // The Foreign Income summary at index 13, and the Capital Gain summary at 17, take the
        // place of the detailed groups when isSummarised is true. Each has its own two-line name
        // and needs no header span.
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"Foreign", "Income"}).setFontOverride(true)
                .setNumericData(true).setVisible(isSummarised));

        groupTitle = "-----Capital Gain-----";
        groupTitle = groupTitle.replaceAll("-", "\u2014");

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{groupTitle, "Indexed"}).setFontOverride(true)
                .setNumericData(true).setVisible(isNotSummarised));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(10).setColumnNameText(new String[]{"", "Discounted"}).setFontOverride(true)
                .setNumericData(true).setVisible(isNotSummarised));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"", "Other"}).setFontOverride(true)
                .setNumericData(true).setVisible(isNotSummarised));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"Capital", "Gain"}).setFontOverride(true)
                .setNumericData(true).setVisible(isSummarised));

        // Shown in both modes, with no visibility flag.
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(10).setColumnNameText(new String[]{"Capital", "Distribution"}).setFontOverride(true)
                .setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"(Expenses)", "Credited"}).setFontOverride(true)
                .setNumericData(true).setVisible(isSummarised));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"Tax", "Withheld"}).setFontOverride(true)
                .setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"Net", "Income"}).setFontOverride(true)
                .setNumericData(true).setVisible(isSummarised));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"Tax", "Credits"}).setFontOverride(true)
                .setNumericData(true));

        setReportColumns(columns);
    }

    @Override
    public String getFormattedCellValue(int column) {
        return dataProvider.getFormattedCellValue(column);
    }

    @Override
    public int getTableHeaderCellColSpan(int row, int column) {

        // Only header row 0 holds group titles, so every other row returns 1. The choice between
        // the two sets of spans depends on isNotSummarised alone, not on isSummarised.
        if (row == 0) {
            // Column 5 carries the Dividends title over Unfranked and Franked, so it spans 2.
            if (column == 5) return 2;
            if (isNotSummarised) {
                // In detailed mode, the Fund Distribution title at column 7 spans 4, the Foreign
                // title at column 11 spans 2 and the Capital Gain title at column 14 spans 3.
                // Check these indexes against the list before adding or moving a column.
                if (column == 7) return 4;
                if (column == 11) return 2;
                if (column == 14) return 3;
            } else {
                // In summarised mode, the Fund Distribution title at column 7 spans 3.
                if (column == 7) return 3;
            }
        }

        return 1;
    }

    @Override
    public int getCellColSpan(int column) {
        // Sub-header, subtotal and total lines all give column 0 a span of 3, covering the blank,
        // Date and Asset columns. Any other column, or a line whose three depths are all zero or
        // below, spans 1.
        if (column == 0) {
            if (dataProvider.getSubHeaderLineDepth() > 0 || dataProvider.getSubTotalLineDepth() > 0) return 3;
            if(dataProvider.getTotalLineDepth() > 0) return 3;
        }
        return 1;
    }

    @Override
    public int getTotalReportRows() {
        return dataProvider.getRowCount();
    }

    public boolean hasPageCompleted() {
        return false;
    }

    /**
     * Returns null rather than a list, so a caller must check for null before iterating the notes.
     */
    @Override
    public List<String> getReportNotes() {
        return null;
    }

    /**
     * The body value is fixed at 7, one below the header value of 8 returned next.
     */
    @Override
    public float getTableBodyFontOverride() {
        return 7;
    }

    @Override
    public float getTableHeaderFontOverride() {
        return 8;
    }

}
