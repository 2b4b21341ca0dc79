/*
 * Turns the lines of a HoldingSearchResult into the grouped row beans of a PortfolioSearchResults.
 * convert walks the lines in order: a heading opens a RowGroupingBean, and plain lines become rows
 * of that group. A group summary becomes the group's total row, and a report summary line closes
 * the group and becomes the grand total. convertHolding maps one line, recursing into sub-items
 * for consolidation rows; both methods draw from flatRowIndex, so every group and row gets a
 * sequential index. Fields set at the start of convert drive per-row choices in convertHolding.
 */
package com.ralbera.m2crm.holdings;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2web.client.IncomeAmountBean;
import com.ralbera.m2web.client.PortfolioConsolidationBean;
import com.ralbera.m2web.client.PortfolioRowBean;
import com.ralbera.m2web.client.PortfolioSearchResults;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.RowGroupingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts state from {@link HoldingSearchResult}.
 *
 * 
 */
public class HoldingSearchResultConverter {

    /**
     * May be null; convert then leaves the new result without rows set.
     */
    private HoldingSearchResult holdingSearchResult;

    private PortfolioSearchResults portfolioSearchResult;

    /**
     * Compared with AssetCodeChangeListener.ASSET_CODE_SYMBOL; any other value makes a non-empty
     * ISIN take the asset code's place.
     */
    private final int assetCodeScheme;

    private final HoldingTable holdingTable;

    /**
     * Constructor for HoldingSearchResultConverter.
     * @param result
     * @param holdingTable
     * @param assetCodeScheme
     */
    public HoldingSearchResultConverter(HoldingSearchResult result, HoldingTable holdingTable,
            int assetCodeScheme) {

        this.assetCodeScheme = assetCodeScheme;

        this.holdingSearchResult = result;
        this.holdingTable = holdingTable;
    }

    public void convert() {
        // Read on each call, so a new convert picks up current settings. flatRowIndex is not
        // reset, so indexes continue from an earlier run.
        displayExtraAccountInfo = holdingTable.getHoldingTableModel().isDisplayExtraAccountInfo();

        portfolioSearchResult = new PortfolioSearchResults();
        holdingsDisplayField = CRMControl.getDataSource().getHoldingsClientDisplayField();
        if (holdingSearchResult != null)
        {
            
            PortfolioRowBean totalRow = null;

            /*
             * Rows are collected into groups, one per heading line
             */

            List<RowBean> groupedResultBeans = new ArrayList<RowBean>();

            HoldingLine groupedHolding = null;
            RowGroupingBean groupingBean = null;
            List<RowBean> groupedRows = null;

            // Non-heading lines assume a heading came first, because groupingBean and groupedRows
            // are null until then. Example: lines H1, a, b, S1, H2, c, R give indexes H1=0, a=1,
            // b=2, S1=3, H2=4, c=5, R=6. The output is group H1{a,b} with total S1, group H2{c},
            // an empty row, then R's total row.
            for (int i = 0; i < holdingSearchResult.getHoldingLineCount(); i++)
            {
                HoldingLine holdingIter = holdingSearchResult.getHoldingLine(i);
                if (holdingIter.isHeading())
                {
                    // A group's rows are set only when the next heading arrives, by which time all
                    // of its rows have been collected.
                    if (groupedHolding != null)
                    {
                        groupingBean.setGroupingRows(groupedRows.toArray(new RowBean[0]));
                        groupedResultBeans.add(groupingBean);
                    }
                    groupedHolding = holdingIter;

                    groupingBean = new RowGroupingBean(groupedHolding.getHeading());
                    // The group takes its index before its rows are converted, so indexes follow
                    // display order.
                    groupingBean.setIndex(flatRowIndex++);
                    groupingBean.setGroupingText(groupedHolding.getHeading());
                    groupedRows = new ArrayList<RowBean>();
                }
                else if (holdingIter.isGroupSummary())
                {
                    groupingBean.setTotalRow(convertHolding(holdingIter));
                    groupingBean.setGroupingTotalText(holdingIter.getGroupSummary());
                }
                else if (holdingIter.isReportSummaryLine())
                {
                    groupingBean.setGroupingRows(groupedRows.toArray(new RowBean[0]));
                    groupedResultBeans.add(groupingBean);
                    // An empty row separates the last group from the grand total added after the
                    // loop.
                    groupedResultBeans.add(new PortfolioRowBean());
                    System.out.println("ANTS:totalRow:start");
                    totalRow = convertHolding(holdingIter);
                    System.out.println("ANTS:totalRow:" + totalRow);
                }
                else
                {

                    // add leaf node to group rows array
                    groupedRows.add(convertHolding(holdingIter));
                }
            }

            // The grand total goes last and only if a report summary line was present; with no
            // such line the last open group is added here instead, followed by an empty total row,
            // since the report takes the last row as the total.
            if (totalRow != null) {
                groupedResultBeans.add(totalRow);
            } else if (groupingBean != null) {
                groupingBean.setGroupingRows(groupedRows.toArray(new RowBean[0]));
                groupedResultBeans.add(groupingBean);
                groupedResultBeans.add(new PortfolioRowBean());
            }

            portfolioSearchResult.setRows(groupedResultBeans.toArray(new RowBean[0]));
        }

    }

    private boolean displayExtraAccountInfo = false;

    private AdvisorLiterals.HoldingsClientDisplayField holdingsDisplayField;

    private int flatRowIndex = 0;

    /**
     * Lines with sub-items become a PortfolioConsolidationBean holding their converted children.
     * Children are converted before the parent's setIndex, so a parent gets a higher index than
     * its children: with flatRowIndex at 5, two leaf children get 5 and 6 and the parent gets 7.
     */
    private PortfolioRowBean convertHolding(HoldingLine holding) {

        int childCount = holding.getSubItemCount();
        PortfolioRowBean result;
        if (childCount > 0) {
            PortfolioConsolidationBean consolidationBean = new PortfolioConsolidationBean();
            result = consolidationBean;
            List<RowBean> childBeans = new ArrayList<RowBean>(childCount);
            for (int i = 0; i < childCount; i++) {
                HoldingLine childHolding = (HoldingLine) holding.getSubItem(i);
                childBeans.add(convertHolding(childHolding));
            }
            consolidationBean.setConsolidatedRows(childBeans.toArray(new RowBean[0]));
            // Expansion state comes from the table, so rows the user expanded stay expanded.
            result.setExpanded(holdingTable.isExpanded(holding));
        } else {
            result = new PortfolioRowBean();
        }
        result.setAccountName(holding.getAccount());

        // With extra account info on, only lines that have a parent get the owner account's
        // external reference appended after a "-". A missing client or account leaves the plain
        // account name.
        if (displayExtraAccountInfo) {
            if (holding.getParent() != null) {
                String ref = holding.getOwner();
                Client client = ClientImpl.getByUID(ref);
                if (client != null) {
                    // The owner account's M2 ID is made a string by concatenation for the lookup.
                    Account account = client.getAccount(holding.getOwnerAccountM2ID() + "");
                    if (account != null) {
                        result.setAccountName(holding.getAccount() + "-" + account.getExtReference());

                    }
                } else {
                    result.setAccountName(holding.getAccount());
                }
            }

        }

        result.setAccruedInterest(holding.getAccruedInterestVal());

        // Show the ISIN instead of the asset code when that scheme is chosen and an ISIN exists

        if (assetCodeScheme != AssetCodeChangeListener.ASSET_CODE_SYMBOL
                && holding.getISIN().length() != 0)
        {

            result.setAssetCode(holding.getISIN());

        }

        else
        {

            result.setAssetCode(holding.getAssetCode());

        }

        // The long name is preferred when it is non-null and non-empty.
        if ((holding.getAssetLongName() != null) && (holding.getAssetLongName().length() > 0))
        {
            result.setAssetName(holding.getAssetLongName());
        }
        else
        {
            result.setAssetName(holding.getAssetName());
        }
        result.setAveragePrice(holding.getAvgPrice());
        result.setCurrencyCode(holding.getCcy());
        result.setDifference(holding.getDiff());
        result.setDifferencePercentage(holding.getValuationPercent());
        result.setExchangeCode(holding.getExchange());
        // Income rate and period income are fixed zero values, not taken from the holding.
        result.setIncomeRatePerAnnum(new IncomeAmountBean("0", 1, "0"));
        result.setPeriodIncome("0");
        result.setIncomeYield(holding.getYieldPercentage());

        result.setIndex(flatRowIndex++);

        result.setMarketCost(holding.getValuationCost());
        result.setMarketPrice(holding.getMktPrice());
        result.setMarketValue(holding.getValuationMktVal());
        result.setPortfolioPercentage(holding.getPercentageOfPortfolio());

        // Install Client Info
        result.setClient("");
        // The client column stays "" unless the owner UID is non-blank and resolves to a client.
        // It then shows the search name or the client ID, as the data source setting chooses.
        String ownerUID = holding.getOwner();
        if ((ownerUID != null) && (ownerUID.trim().length() > 0)) {
            Client client = ClientImpl.getByUID(ownerUID);
            if (client != null) {
                if (holdingsDisplayField.equals(AdvisorLiterals.HoldingsClientDisplayField.SearchName)) {
                    result.setClient(client.getSearchName());
                } else {
                    result.setClient(client.getClientID());
                }
            }
        }

        // For cash lines the cost value is shown as the quantity and the cost column is left
        // blank.
        if (holding.isCashAsset() == true) {
            result.setQuantity(holding.getCost());
            result.setCost("");
        } else {
            // If holding line is not a record of cash in account,
            // we need to set the quantity and test cost is numeric value
            // if not set cost value to ""
            result.setQuantity(holding.getQty());
            try
            {
                // The parsed number is discarded; only the check matters, and the original cost
                // string is what gets shown.
                Double.parseDouble(holding.getCost());
                result.setCost(holding.getCost());
            } catch (NumberFormatException e)
            {
                result.setCost("");
            }
        }
        return result;
    }

    /**
     * Method getHoldingSearchResult.
     * @return HoldingSearchResult
     */
    public HoldingSearchResult getHoldingSearchResult() {

        return holdingSearchResult;
    }

    /**
     * Method setHoldingSearchResult.
     * @param result
     */
    public void setHoldingSearchResult(HoldingSearchResult result) {

        // Setting a new result does not convert it; convert must be called again to refresh the
        // portfolio result.
        this.holdingSearchResult = result;
    }

    /**
     * Method getPortfolioSearchResult.
     * @return PortfolioSearchResults
     */
    public PortfolioSearchResults getPortfolioSearchResult() {

        return portfolioSearchResult;
    }

    /**
     * Method setPortfolioSearchResult.
     * @param portfolioSearchResult
     */
    public void setPortfolioSearchResult(PortfolioSearchResults portfolioSearchResult) {

        this.portfolioSearchResult = portfolioSearchResult;
    }
}
