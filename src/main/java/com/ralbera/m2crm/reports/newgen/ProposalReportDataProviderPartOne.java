/*
 * Flattens a proposal's portfolio groupings into a list of printable rows and serves them to the
 * report engine one cell at a time. search() keeps only holdings with a non-zero proposed quantity
 * or amount, and adds total groupings to the list as they are. Before a grouping's kept holdings
 * it inserts a "subcategory" marker row, unless a row with the grouping's asset name is already
 * listed. getFormattedCellValue walks that list with lineCursor and moves to the next row on the
 * call after the cell at finalColumnIndex sets endOfLine. The depth methods classify whichever row
 * is current, and getDataCharts separately turns grouping percentages into chart points.
 */
package com.ralbera.m2crm.reports.newgen;

import com.javamonkey.charts.DataPoint;
import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.PortfolioGroupingBean;
import com.ralbera.proposals.domain.ProposalBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public class ProposalReportDataProviderPartOne extends NewGenReportDataProvider implements ReportDataProvider {

    private static final Logger logger = Logger.getLogger(ProposalReportDataProviderPartOne.class);

    /**
     * Flattened output rows built by search(); empty until it runs.
     */
    private final List<PortfolioBean> dataRows = new ArrayList<>();
    private final List<PortfolioGroupingBean> portfolioGrouping;
    /**
     * Cached row at lineCursor; null means the next lookup reloads it.
     */
    private PortfolioBean currentDataRow;
    private final ProposalBean proposal;


    public ProposalReportDataProviderPartOne(ProposalBean proposal) {
        this.proposal = proposal;
        this.portfolioGrouping = proposal.getPortfolioData();
        
    }

    /**
     * Only the right zone gets text, the proposal's valuation currency; other zones get null.
     */
    public String getPageSubHeaderText(int depth, int zone) {
        StringBuilder sbCurrencyMessage = new StringBuilder();

        sbCurrencyMessage.append("Valuation Currency : ");
        sbCurrencyMessage.append(proposal.getValuationCurrency());

        if (zone == M2ReportUtils.PdfAlignment.RIGHT.value()) {
            return sbCurrencyMessage.toString();
        }
        return null;
    }

    /**
     * Lazily loads the row at lineCursor; returns null once the cursor passes the end of the list.
     */
    private PortfolioBean getCurrentLine() {
        if (currentDataRow == null) {
            if (lineCursor >= dataRows.size()) {
                return null;
            }
            currentDataRow = dataRows.get(lineCursor);
        }
        return currentDataRow;
    }

    /**
     * The previous call ended a row, so the next row is loaded before this column is read. Every
     * column returns empty text once the list is exhausted.
     */
    public String getFormattedCellValue(int column) {
        if (endOfLine) {
            endOfLine = false;
            currentDataRow = null;
            ++lineCursor;
        }
        currentDataRow = getCurrentLine();
        if (currentDataRow == null) {
            return "";
        }
        return getValueInternal(column);
    }

    /**
     * Marker rows are recognised by the account name "subcategory" and open a one-level
     * sub-header.
     */
    public int getSubHeaderLineDepth() {
        if (getCurrentLine() != null && currentDataRow.getAccountName() != null && currentDataRow.getAccountName().equals("subcategory")) {
            return 1;
        }
        return 0;
    }

    /**
     * The flattened list contains no subtotal rows, so the depth is always 0.
     */
    public int getSubTotalLineDepth() {
        return 0;
    }

    /**
     * A total grouping added by search marks a one-level total.
     */
    public int getTotalLineDepth() {
        if (getCurrentLine() != null && currentDataRow.isTotalRow()) {
            return 1;
        }
        return 0;
    }

    public int getRowCount() {
        return dataRows.size();
    }

    public void search() throws Exception {
        // A non-total grouping is skipped entirely when none of its holdings has a non-zero
        // proposed quantity or amount.
        for (PortfolioGroupingBean grouping : portfolioGrouping) {
            if (!grouping.isTotalRow()) {
                List<PortfolioBean> portfoliosRows = grouping.getPortfolioData();
                boolean hasData = false;
                
                for (PortfolioBean bean : portfoliosRows) {
                    if (bean.getProposalQuantity() != 0.0 || bean.getProposalAmount() != 0.0) {
                        hasData = true;
                        break;
                    }
                }
                if (!hasData) {
                    continue;
                }
                for (PortfolioBean portfolioRow : portfoliosRows) {
                    // Each kept holding triggers the marker check, so the marker lands just before
                    // the first kept holding of its grouping.
                    if (portfolioRow.getProposalQuantity() != 0.0 || portfolioRow.getProposalAmount() != 0.0) {
                        String subCategoryName = grouping.getAssetName();
                        getSubCategoryTitle(subCategoryName);
                        dataRows.add(portfolioRow);
                    }
                }
            } else {
                dataRows.add(grouping);
            }
        }
    }

    /**
     * Sums each grouping's proposed percentages. For example, 12.34 becomes its own point labelled
     * 12.3% with value 12.3. Groupings from 0.1 up to 1 are pooled, so 0.4 and 0.7 give one
     * Remainder point of 1.1, and anything under 0.1 is dropped.
     */
    public List<DataPoint> getDataCharts(ProposalBean proposalBean) {
        List<DataPoint> chartAsset = new ArrayList<>();
        DecimalFormat myFormatter = new DecimalFormat("#0.0");
        // Root-locale symbols keep the decimal separator a dot, so Double.valueOf can parse the
        // rounded text; the label formatter uses the default locale.
        DecimalFormat valueFormatter = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));

        List<PortfolioGroupingBean> portfolio = proposalBean.getPortfolioData();

        double assetRemainder = 0;
        for (PortfolioGroupingBean portfolio1 : portfolio) {
            double percentage = getPortfolioProposalPercentage(portfolio1);
            if (percentage < 0.1) {
                continue;
            }
            if (percentage > 1) {
                chartAsset.add(new DataPoint(portfolio1.getAssetName() + " " + myFormatter.format(percentage) + "%", Double.valueOf(valueFormatter.format(percentage))));
            } else {
                assetRemainder = assetRemainder + percentage;
            }
        }
        if (assetRemainder > 0) {
            // The Remainder value is the unrounded sum; only its label is rounded.
            chartAsset.add(new DataPoint("Remainder " + myFormatter.format(assetRemainder) + "%", assetRemainder));
        }
        return chartAsset;
    }

    //Get the percentage by group
    private double getPortfolioProposalPercentage(PortfolioGroupingBean portfolio) {
        // A grouping with no holdings sums to 0, which getDataCharts drops as below 0.1.
        List<PortfolioBean> data = portfolio.getPortfolioData();

        double result = 0;

        for (PortfolioBean portfolioBean : data) {
            result += portfolioBean.getProposalPortfolioPercentage();
        }
        return result;
    }
    
    /**
     * Adds a marker row named after the grouping unless a row already in the list, marker or
     * holding, has that asset name; an empty list always gets the marker.
     */
    private void getSubCategoryTitle(String assetName) {
        PortfolioBean portfolioBean = new PortfolioBean(false, false);
        boolean found = false;

        if (!dataRows.isEmpty()) {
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
        } else {
            portfolioBean.setAssetName(assetName);
            portfolioBean.setAccountName("subcategory");
            dataRows.add(portfolioBean);
        }

    }

    /**
     * True once lineCursor passes the last flattened row.
     */
    public boolean isReportCompleted() {
        return (lineCursor >= dataRows.size());
    }

    /**
     * Marker rows show only their name in column 0. Total rows show a currency-tagged label in
     * column 0 and leave code, name, weight and quantity blank, but still show price, amount,
     * income and yield. endOfLine is raised at finalColumnIndex both before the switch and in the
     * finally block.
     */
    private String getValueInternal(final int column) {

        if (column == finalColumnIndex) {
            endOfLine = true;
        }
        try {
            if (currentDataRow.getAccountName() != null && currentDataRow.getAccountName().equals("subcategory")) {
                switch (column) {
                    case 0:
                        return currentDataRow.getAssetName();
                    default:
                        return "";
                }
            }
            switch (column) {
                case 0:
                    if (currentDataRow.isTotalRow()) {
                        return "Total" + " (" + getValuationCcyCode() + ")";
                    } else {
                        return "";
                    }
                case 1:
                    if (currentDataRow.isTotalRow()) {
                        return "";
                    }
                    return currentDataRow.getAssetCode();

                case 2:
                    if (currentDataRow.isTotalRow()) {
                        return "";
                    }
                    return currentDataRow.getAssetName();
                case 3:
                    if (currentDataRow.isTotalRow()) {
                        return "";
                    }
                    return currentDataRow.getProposalPortfolioPercentageFormatted();

                case 4:
                    if (currentDataRow.isTotalRow()) {
                        return "";
                    }
                    return currentDataRow.getProposalQuantityFormatted();

                case 5:
                    return currentDataRow.getMarketPriceFormatted();
                case 6:
                    return currentDataRow.getProposalAmountFormatted();

                case 7:
                    return currentDataRow.getProposalIncomePerAnnumFormatted();

                case 8:
                    return currentDataRow.getProposalIncomeYieldFormatted();

                default:
                    return "";
            }

        } finally {
            if (column == finalColumnIndex) {
                endOfLine = true;
            }
        }
    }

    /**
     * Rewinds to the first row and clears the cached row and end-of-line flag so content can be
     * read again.
     */
    public void finishContent() {
        lineCursor = 0;
        currentDataRow = null;
        endOfLine = false;
    }

    /**
     * The proposal's valuation currency serves as the code in the total row label.
     */
    public String getValuationCcyCode() {
        return proposal.getValuationCurrency();
    }
}
