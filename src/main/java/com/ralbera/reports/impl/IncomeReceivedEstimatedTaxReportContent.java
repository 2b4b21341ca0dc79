/*
 * Defines the 14-column layout of an estimated tax table, whose headers have three name rows, and
 * supplies a fixed list of assumption and disclaimer notes. Cell text and the row count are taken
 * directly from the ReportDataProvider. Every header cell spans one column. The first two columns
 * have empty headers, and a total line merges them into one cell with a span of 2.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the structure and content relationship specifically for the Estimated Tax Table report
 */
public class IncomeReceivedEstimatedTaxReportContent extends M2ReportTableContent {

    /**
     * Constructor for the Estimated Tax report.
     * @param dataProvider Object that provides the data for the content
     */
    public IncomeReceivedEstimatedTaxReportContent(ReportDataProvider dataProvider) {
        super(dataProvider, true, true);

        // Every name array has three entries, so each column supplies a value for all three header
        // rows. Only the Tax Payable or Refundable column uses the third entry.
        List<M2ReportColumn> columns = new ArrayList<>();

        M2ReportColumn col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(1).setColumnNameText(new String[]{"", "", ""}));

        // At width 14 this is the widest column. A total line's span of 2 joins it with the blank
        // column before it.
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0)
                .setInitialWidth(14).setColumnNameText(new String[]{"", "", ""}));

        col = new M2ReportColumn();
        // The numeric columns from here on are all right aligned, marked numeric and given the
        // font override. Widths vary from 8 to 11.
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"Gross Taxable", "Income", ""})
                .setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"Deductable", "Expenses", ""})
                .setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(10).setColumnNameText(new String[]{"CGT Concession", "", ""})
                .setFontOverride(true).setNumericData(true));


        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(10).setColumnNameText(new String[]{"Capital Losses", "b/fwd", ""})
                .setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"Gross up Tax", "Credits", ""})
                .setFontOverride(true).setNumericData(true));


        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(11).setColumnNameText(new String[]{"Adjusted Income", "", ""})
                .setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(10).setColumnNameText(new String[]{"Calculated Tax", "", ""})
                .setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(10).setColumnNameText(new String[]{"Tax Credited", "", ""})
                .setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(8).setColumnNameText(new String[]{"Net Tax", "", ""})
                .setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(10).setColumnNameText(new String[]{"AU Tax already", "withheld", ""})
                .setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(10).setColumnNameText(new String[]{"Tax Payable or", "Refundable", "Estimate"})
                .setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2)
                .setInitialWidth(10).setColumnNameText(new String[]{"Capital Losses", "unused to c/fwd", ""})
                .setFontOverride(true).setNumericData(true));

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
        // Only a total line widens column 0, to a span of 2. Sub-header and subtotal depths are
        // not checked here, so those lines keep a span of 1 in every column.
        if (column == 0) {
            if(dataProvider.getTotalLineDepth() > 0) return 2;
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

    @Override
    public List<String> getReportNotes() {
        // A new list is built on each call, and entries keep the order they are added in. The
        // titles 'Assumptions' and 'Disclaimer' are entries of their own.
        List<String> notes = new ArrayList<>();
        notes.add("Assumptions");
        notes.add("1. Franked Dividends - The Net Income is 'grossed-up' by the value of any associated Imputation credits to produce the 'Adjusted" +
                " Income'");
        notes.add("2. Fund Distribution - 'Tax Free' and 'Deferred' Income is excluded from the Tax Summary; 'Other' Income is reduced by any associated" +
                " deductible 'Expenses' to produce the 'Adjusted Income'");
        notes.add("3. Foreign Income - The Gross Income is reduced by any associated deductible 'Expenses'; the Net Income is 'grossed-up' by the" +
                " value of any associated Foreign Tax Credits accepted by the ATO under treaty to produce the 'Adjusted Income'");
        // Note 4 runs across this entry and the next two, which break mid-sentence. So list
        // entries do not match the numbered notes one for one, and anything that numbers or
        // reorders entries would split the sentence.
        notes.add("4. Capital Gains/Losses - The Gross Income of the aggregate of all 3 methods of Capital Gain is treated as assessable; the CGT " +
                "concession is applied to the Discounted Method and the Indexed Method totals only in theses calcs (note Indexing ");
        notes.add("rules are not applied); If the Adjusted Income is a loss then it cannot offset other income but can be carried forward to offset " +
                "a future Capital Gain. All trading gains are treated as if they qualify for the full Discount method treatment ");
        notes.add("irrespective of the period of time the investment was actually held.");
        notes.add("5. Capital Distributions - are treated as not assessable for AU tax and are excluded from the calculations");

        // The disclaimer follows the assumptions in the same list, with its title as a plain entry
        // and its text split over two entries.
        notes.add("Disclaimer");
        notes.add("The tax calculations above are estimates only and are based on the assumptions and rates outlined above. Under no circumstances " +
                "should the above figures be used as the sole basis for submission of tax returns.");
        notes.add("Tax obligations should be calculated by an authorised tax specialist who will use the information provided above along with other " +
                "Income sources and historical information to arrive at the correct tax rate calculations" +
                "required for submission to the ATO.");

        return notes;
    }

    /**
     * Only the header font value is given here. The body font value is left to the inherited
     * implementation.
     */
    @Override
    public float getTableHeaderFontOverride() {
        return 8;
    }

}
