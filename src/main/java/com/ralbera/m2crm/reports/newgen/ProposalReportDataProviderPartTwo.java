/*
 * Turns a proposal's portfolio groupings into report rows that list only assets with a non-zero
 * proposed action quantity, and hands them to the report engine one cell at a time. search builds
 * dataRows once: it puts a subheader row before the first asset of each asset name and copies
 * total groupings through unchanged. The engine then reads cells column by column. Reading
 * finalColumnIndex sets endOfLine, and the next getFormattedCellValue call advances lineCursor and
 * drops the cached row. Column 9 of asset rows also feeds a running sum that total rows print, and
 * finishContent rewinds everything for another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.proposals.calculation.AdjustProposalAmountsCalculator;
import com.ralbera.proposals.calculation.ProposalsCalculator;
import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.PortfolioGroupingBean;
import com.ralbera.proposals.domain.ProposalBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProposalReportDataProviderPartTwo extends NewGenReportDataProvider implements ReportDataProvider{

    /**
     * Rows in display order: subheader markers whose account name is subcategory, asset rows and
     * total groupings; only search fills it.
     */
    private final List<PortfolioBean> dataRows = new ArrayList<PortfolioBean>();
    /**
     * Row at lineCursor, cached by getCurrentLine; null means it must be loaded again or that the
     * cursor is past the end.
     */
    private PortfolioBean currentDataRow;

    private final ProposalBean secondaryProposal;
    private final List<PortfolioGroupingBean> portfolioGrouping;

    /**
     * Running sum of column 9 values; it grows the first time column 9 of an asset row is formatted
     * in a pass, so the total row shows a right sum only when it is read after those rows.
     */
    double totalEstValueAmount = 0;

    /** Cursor of the last row whose column 9 value was added to totalEstValueAmount. */
    private int lastCountedLine = -1;

    /**
     * Keeps the proposal for its valuation currency and its groupings for search; no rows are
     * built here.
     */
    public ProposalReportDataProviderPartTwo(ProposalBean proposal) {
        secondaryProposal = proposal;
        portfolioGrouping = proposal.getPortfolioData();
    }

    @Override
    public String getPageSubHeaderText(int depth, int zone) {
        if (zone == M2ReportUtils.PdfAlignment.LEFT.value())
            return "Changes to Current Portfolio";
        else
            return null;
    }

    /**
     * Loads the row at lineCursor lazily and never moves the cursor, so it returns the same row
     * until getFormattedCellValue clears the cache.
     */
    private PortfolioBean getCurrentLine() {
        if (currentDataRow == null) {
            if (lineCursor >= dataRows.size())
                //we reached end of input data
                return null;

            currentDataRow = dataRows.get(lineCursor);
        }

        return currentDataRow;
    }

    @Override
    public String getFormattedCellValue(int column) {

        if (endOfLine) {
            //time for next line, reset the flag and current row, as well as advance the cursor
            // till next row
            endOfLine = false;
            currentDataRow = null;
            lineCursor++;
        }
        currentDataRow = getCurrentLine();
        // Past the last row every column is an empty string; this call is also what pushes
        // lineCursor to dataRows.size() after the last row's final column.
        if (currentDataRow == null)
            return "";

        return getValueInternal(column);
    }

    @Override
    public int getSubHeaderLineDepth() {
        // Reads the cached row, so between a row's final column and the next cell read it still
        // describes that finished row.
        if ((getCurrentLine() != null) && (currentDataRow.getAccountName() != null)) {
            if (currentDataRow.getAccountName().equals("subcategory"))
                return 1;
        }
        return 0;
    }

    @Override
    public int getSubTotalLineDepth() {
        return 0;
    }

    @Override
    public int getTotalLineDepth() {
        // Any row whose isTotalRow is true, such as the total groupings search copies in, gets
        // depth 1.
        if ((getCurrentLine() != null) && currentDataRow.isTotalRow())
            return 1;
        else
            return 0;
    }

    @Override
    public int getRowCount() {
        // Counts subheader and total rows as well as assets; stays zero until search runs.
        return dataRows.size();

    }

    @Override
    public void search() throws Exception {

        // Groupings keep their given order; a total grouping is itself a PortfolioBean and is
        // added as one row.
        for (PortfolioGroupingBean grouping : portfolioGrouping) {

            if (!grouping.isTotalRow()) {
                List<PortfolioBean> portfoliosRows = grouping.getPortfolioData();
                boolean hasData = false;

                //Skip assets without proposed quantity value
                for (PortfolioBean bean : portfoliosRows) {
                    if (bean.getProposalActionQuantity() != 0) {
                        hasData = true;
                        break;
                    }
                }

                // A grouping whose rows all have zero quantity adds nothing, not even its
                // subheader.
                if (!hasData) {
                    continue;
                }

                for (PortfolioBean portfolioRow : portfoliosRows) {

                    if (portfolioRow.getProposalActionQuantity() == 0) {
                        continue;
                    }

                    // Called before each kept row, but it adds the subheader only the first time
                    // this asset name is seen in dataRows.
                    getSubCategoryTitle(grouping.getAssetName());
                    // Rewrites the asset code on the bean held by the proposal, not on a copy.
                    portfolioRow.setAssetCode(getAssetCode(portfolioRow));
                    dataRows.add(portfolioRow);
                }

            } else {

                dataRows.add(grouping);
            }

        }

    }

    /**
     * Appends a subcategory marker named assetName unless some row already in dataRows, marker or
     * asset, has that asset name.
     */
    private void getSubCategoryTitle(String assetName) {

        PortfolioBean portfolioBean = new PortfolioBean(false, false);
        boolean found = false;

        if (dataRows.isEmpty()) {

            portfolioBean.setAssetName(assetName);
            portfolioBean.setAccountName("subcategory");
            dataRows.add(portfolioBean);

        } else {

            for (PortfolioBean dataRow : dataRows) {
                if (dataRow.getAssetName().equals(assetName)) {
                    found = true;
                }
            }

            if (!found) {
                portfolioBean.setAssetName(assetName);
                portfolioBean.setAccountName("subcategory");
                dataRows.add(portfolioBean);
            }
        }
    }

    @Override
    public boolean isReportCompleted() {
        // Turns true on the first cell read after the last row's final column, because only that
        // read moves lineCursor past the end.
        return lineCursor >= dataRows.size();
    }

    private String getValueInternal(int column) {

        // A new calculator and formatter are built for every cell; the formatter gives four
        // decimals rounded half up, e.g. 0.5 becomes 0.5000 and -0.25 becomes -0.2500.
        ProposalsCalculator calculator = new AdjustProposalAmountsCalculator();
        DecimalFormat formatter = new DecimalFormat("#0.0000");
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        if (column == finalColumnIndex)
            //set the flag, but use it only after the value is returned
            endOfLine = true;
        try {
            // Subcategory markers fill only column 0, with the asset name.
            if ((currentDataRow.getAccountName() != null) && (currentDataRow.getAccountName().equals("subcategory"))) {
                switch (column) {
                case 0:
                    return currentDataRow.getAssetName();
                default:
                    return "";
                }
            } else if (currentDataRow.isTotalRow()) {
                // Total rows show a label with the valuation currency, the grouping's market value
                // in column 6 and the running column 9 sum.
                switch (column) {
                case 0:
                    return "Total Funds to Invest ("+getValuationCcyCode()+")";
                case 6:
                    return currentDataRow.getMarketValueFormatted();
                case 9:
                    return M2Formatter.formatAmountNoDecimals(totalEstValueAmount + "");
                default:
                    return "";
                }
            } else {

                switch (column) {
                case 0:
                    return "";
                case 1:
                    return currentDataRow.getAssetCode();
                case 2:
                    return currentDataRow.getAssetName();
                case 3:
                    return currentDataRow.getCurrentQuantityFormatted();
                case 4:
                    return currentDataRow.getCurrentPortfolioPercentageFormatted();
                case 5:
                    return currentDataRow.getAccountNameFormatted();
                case 6:
                    return currentDataRow.getMarketValueFormatted();
                case 7:
                    return getProposalActionText(currentDataRow);
                case 8:
                    // Quantities strictly between -1 and 1 use the four-decimal formatter so that
                    // fractions stay visible, e.g. 0.5 prints 0.5000; 1 and -1 and beyond use the
                    // bean's own formatted quantity.
                    if ((currentDataRow.getProposalActionQuantity() < 1) && (currentDataRow.getProposalActionQuantity() > -1)) {
                        return formatter.format(currentDataRow.getProposalActionQuantity()) + "";
                    }
                    return currentDataRow.getProposalActionQuantityFormatted();
                case 9:
                    double estimatedMarketValue = getEstimatedMarketValue(currentDataRow, calculator);
                    // Added once per row, so the same row read twice counts once.
                    if (lineCursor != lastCountedLine) {
                        totalEstValueAmount += estimatedMarketValue;
                        lastCountedLine = lineCursor;
                    }
                    // Same split as column 8: an estimate of 0.75 prints 0.7500, while 1500.4 goes
                    // to formatAmountNoDecimals.
                    if ((estimatedMarketValue < 1) && (estimatedMarketValue > -1)) {
                        return formatter.format(estimatedMarketValue) + "";
                    }
                    return M2Formatter.formatAmountNoDecimals(estimatedMarketValue + "");
                default:
                    return "";
                }
            }
        } finally {
            if (column == finalColumnIndex)
                //set the flag, but use it only after the value is returned
                endOfLine = true;
        }
    }

    /**
     * Rewinds the cursor for another pass and clears totalEstValueAmount, so a second pass starts a
     * new sum.
     */
    @Override
    public void finishContent() {
        lineCursor = 0;
        totalEstValueAmount = 0;
        lastCountedLine = -1;
        currentDataRow = null;
        endOfLine = false;

    }

    @Override
    public String getValuationCcyCode() {
        // Used in the column 0 label of total rows.
        return secondaryProposal.getValuationCurrency();
    }

    /**
     * Keeps the part of the current code before the first colon and appends a colon and the
     * exchange code when that code is non-empty, e.g. ABC:OLD with exchange EX gives ABC:EX, and
     * with a null or empty exchange just ABC.
     */
    private String getAssetCode(PortfolioBean portfolioRow) {

        StringBuilder result = new StringBuilder();
        String assetCode = portfolioRow.getAssetCode().split(":")[0];
        result.append(assetCode);
        String fxCode = portfolioRow.getExchangeCode();

        if (fxCode != null && fxCode.length() > 0) {
            result.append(":");
            result.append(portfolioRow.getExchangeCode());
        }

        return result.toString();

    }

    /**
     * For default cash rows, a buy is INCREASE and any other value DECREASE; for other rows
     * anything but a buy or a sell gives an empty cell.
     */
    private String getProposalActionText(PortfolioBean portfolioRow) {

        if (portfolioRow.isDefaultCashBean()) {

            if (portfolioRow.getProposalAction() == PortfolioBean.ACTION_BUY) {
                return "INCREASE";
            } else {
                return "DECREASE";
            }

        } else {

            if (portfolioRow.getProposalAction() == PortfolioBean.ACTION_BUY) {
                return "BUY";
            } else if (portfolioRow.getProposalAction() == PortfolioBean.ACTION_SELL) {
                return "SELL";
            } else {
                return "";
            }
        }
    }

    private double getEstimatedMarketValue(PortfolioBean portfolioRow, ProposalsCalculator calculator) {

        //consideration type "N" and the whole current quantity is sold: use the negated current market value
        if (portfolioRow.getConsiderationType().equals("N")
                && (portfolioRow.getProposalActionQuantity() == -1 * portfolioRow.getCurrentQuantity())) {
            // E.g. current quantity 100, proposed quantity -100 and market value 2500 give -2500.
            return (portfolioRow.getMarketValue() * -1);
        } else {
            // Otherwise the calculator values the proposed quantity itself.
            return calculator.calculateMarketValue(portfolioRow, portfolioRow.getProposalActionQuantity());
        }
    }

}
