/*
 * Builds an unrealised gains and losses report. It fetches grouped rows from the M2 web service,
 * flattens them into one list with blank separator lines and a closing total row, and then hands
 * that list to the report engine one cell at a time. search() must run before any rows are read,
 * because parseSearchResults fills reportRowBeans and also sets grandTotal, which the page
 * sub-header shows. Reading uses the inherited lineCursor and endOfLine together with the cached
 * currentLine: reading the final column marks the row done, and the next cell request moves on to
 * the next row. finishContent rewinds the cursor so the same rows can be replayed.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetGroup;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.regional.holdings.unrealised.UnrealisedGainsLossesRowBean;
import com.ralbera.regional.holdings.unrealised.UnrealisedGroupingBean;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class UnrealisedGainLossesReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {
    private static final Logger logger = Logger.getLogger(UnrealisedGainLossesReportDataProvider.class);

    private final Client client;
    private final Currency valCcy;
    private boolean showZeroGains;

    private boolean groupByAccount;
    private final Date asAtDate;
    private long accountUID;

    private double grandTotal;

    private UnrealisedGainsLossesRowBean currentLine;

    private List<UnrealisedGainsLossesRowBean> reportRowBeans = new ArrayList<UnrealisedGainsLossesRowBean>();

    /**
     * Takes the as-at date, client and valuation currency from the shared parameters, and takes
     * the grouping, zero-gain and account options from the report type's config items.
     */
    public UnrealisedGainLossesReportDataProvider(final ReportsBaseParameters params, final ReportTypeBean reportTypeBean) {
        super();

        this.asAtDate = params.getAsAtDate();
        this.client = params.getClient();
        this.valCcy = params.getValuationCurrency();
        this.groupByAccount = reportTypeBean.getConfigItemBoolean("groupByAccount");
        this.showZeroGains = reportTypeBean.getConfigItemBoolean("showZeroGains");
        this.accountUID = reportTypeBean.getConfigItemLong("accountUID");
    }

    /**
     * Zone 2 shows the valuation currency and zone 0 shows the net total. For example, a
     * grandTotal of -150.5 gives "Net Unrealised Loss", then the currency code, then the formatted
     * amount. Before search runs, grandTotal is 0.0 and reads as a Gain.
     */
    @Override
    public String getPageSubHeaderText(final int depth, final int zone) {
        if (zone == 2) {
            return "Valuation Currency: " + valCcy.getCode() + " " + valCcy.getName();
        } else if (zone == 0) {
            return "Net Unrealised " + getGainLossText(grandTotal) + " " + valCcy.getCode() + " " + M2Formatter.formatAmount(grandTotal);
        }

        return "";
    }

    @Override
    public void search() throws Exception {
        // An accountUID of -1 from the config is sent to the service as 0. The field itself is
        // changed, so getAccountUID reports 0 after a search.
        if (accountUID == -1) {
            accountUID = 0;
        }

        // The service returns the top-level groupings. The request carries the date formatted by
        // DateUtils, the currency code, the option flags, the account and the client UID.
        UnrealisedGroupingBean[] reportRows = WebServiceClientFactory.getM2WebClient().getUnrealisedGainsLossesReport(DateUtils.formatDate(asAtDate), valCcy.getCode(), true, true,
                groupByAccount, accountUID, showZeroGains, client.getUIDAsLong());

        reportRowBeans = parseSearchResults(reportRows);
    }

    /**
     * Builds a net-view holding search over the all-accounts option, using the first asset type,
     * asset group and currency in the client's lists. An empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    protected HoldingSearchParameters createSearchParams() {
        HoldingSearchParameters params = new HoldingSearchParameters();

        params.setView("net");
        params.setClient(client);
        params.setAccount(CRMControl.getDataSource().getAllAccountsOption());
        params.setAssetType((AssetType) client.getAssetTypes().get(0));
        params.setAssetGroup((AssetGroup) client.getAssetGroups().get(0));
        params.setAsset(null);
        params.setCurrency((Currency) client.getCurrencies().get(0));
        params.setAsAtDate(asAtDate);
        params.setValuationCurrency(valCcy);
        params.setIncludeAccruedInterestData(true);
        return params;
    }

    @Override
    public int getRowCount() {
        return reportRowBeans.size();
    }

    /**
     * Loads the row at lineCursor lazily and caches it until the cursor advances. It returns null
     * once the cursor has passed the last row.
     */
    private UnrealisedGainsLossesRowBean getCurrentLine() {
        if (currentLine == null) {
            if (lineCursor >= getRowCount()) {
                return null;
            }

            currentLine = reportRowBeans.get(lineCursor);
        }

        return currentLine;
    }

    /**
     * The advance happens at the start of the next call, not when the final column is read. So
     * after a row's last cell, currentLine still holds that row, and the depth methods called
     * between rows still see it.
     */
    @Override
    public String getFormattedCellValue(final int cellIndex) {
        if (endOfLine) {
            endOfLine = false;
            currentLine = null;
            lineCursor++;
        }

        final UnrealisedGainsLossesRowBean line = getCurrentLine();

        if (currentLine == null) {
            return "";
        }

        return getValueInternal(cellIndex, line);
    }

    /**
     * With grouping by account, level-2 asset groupings report depth 2 and top-level groupings
     * report depth 1. Without grouping, every grouping row reports depth 1. Data rows, blank rows
     * and the total row report 0.
     */
    public int getSubHeaderLineDepth() {
        if (groupByAccount) {
            if (getCurrentLine() != null && getCurrentLine() instanceof UnrealisedGroupingBean) {
                if (getCurrentLine().getSubHeaderLevel() == 2) {
                    return 2;
                } else {
                    return 1;
                }
            }
        } else {
            if (getCurrentLine() != null && getCurrentLine() instanceof UnrealisedGroupingBean) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int getSubTotalLineDepth() {
        return 0;
    }

    /**
     * Becomes true once the cursor has been advanced past the last row, which happens on the cell
     * request that follows the final column of the total row.
     */
    @Override
    public boolean isReportCompleted() {
        return lineCursor >= getRowCount();
    }

    /**
     * Picks one of four layouts: a grouping row without account grouping, a grouping row with
     * account grouping, the total row, or any other row, which covers data rows and blank
     * separators. Every path sets endOfLine when cellIndex equals finalColumnIndex, so the next
     * request moves to the next row.
     */
    private String getValueInternal(final int cellIndex, UnrealisedGainsLossesRowBean currentLine) {
        if (getCurrentLine() instanceof UnrealisedGroupingBean && !groupByAccount) {
            // Without account grouping, a grouping row shows its group text in column 0 and its
            // sub-group text plus " Account" in column 4.
            if (cellIndex == 0) {
                return ((UnrealisedGroupingBean) getCurrentLine()).getGroupText();
            } else if (cellIndex == 4) {
                return ((UnrealisedGroupingBean) getCurrentLine()).getSubGroupText() + " Account";
            } else {
                if(cellIndex==finalColumnIndex)
                    endOfLine=true;
                return "";
            }
        } else if (getCurrentLine() instanceof UnrealisedGroupingBean && groupByAccount) {
            // With account grouping, a level-1 grouping shows its group text in columns 0 and 1,
            // while a level-2 asset grouping shows it only in column 1.
            if (cellIndex == 0 && getCurrentLine().getSubHeaderLevel() != 2) {
                return ((UnrealisedGroupingBean) getCurrentLine()).getGroupText();
            } else if (cellIndex == 1) {
                return ((UnrealisedGroupingBean) getCurrentLine()).getGroupText();
            } else {
                if(cellIndex==finalColumnIndex)
                    endOfLine=true;
                return "";
            }
        } else if (getCurrentLine() != null && getCurrentLine().getTransType().equals("TotalRow")) {
            // The end-of-line flag is set before the switch because every case returns straight
            // away.
            if(cellIndex==finalColumnIndex)
                endOfLine=true;
            switch (cellIndex) {
            case 0:
                return currentLine.getTransDate();
            case 8:
                return isEmpty(currentLine.getAvgCostBal()) ? "" : M2Formatter.formatAmount(currentLine.getAvgCostBal());
            case 9:
                return isEmpty(currentLine.getAvgCostBalVal()) ? "" : M2Formatter.formatAmount(currentLine.getAvgCostBalVal());
            case 10:
                // Market value and gain/loss appear only on closing-position rows or on the last
                // row. The total row is always last, so its totals print. With 20 rows, the total
                // sits at index 19, which equals 20 - 1.
                return (currentLine.isClosingPosition() || lineCursor == getRowCount() - 1) ? (isEmpty(currentLine.getMarketValue()) ? "" : M2Formatter.formatAmount(currentLine.getMarketValue()))
                        : "";
            case 11:
                return (currentLine.isClosingPosition() || lineCursor == getRowCount() - 1) ? (isEmpty(currentLine.getGainLoss()) ? "" : M2Formatter.formatAmount(currentLine.getGainLoss())) : "";
            }
        } else {
            // Blank separator rows also come through here. Their sentinel values and empty strings
            // make every column print as blank.
            try {
                switch (cellIndex) {
                case 0:
                    return "";
                case 1:
                    return currentLine.getTransDate();
                case 2:
                    return translateTransType(currentLine.getTransType());
                case 3:
                    return isEmpty(currentLine.getQuantity()) ? "" : M2Formatter.formatQuantity(currentLine.getQuantity());
                case 4:
                    return isEmpty(currentLine.getPrice()) ? "" : M2Formatter.formatAmount(currentLine.getPrice());
                case 5:
                    return isEmpty(currentLine.getAmount()) ? "" : M2Formatter.formatAmount(currentLine.getAmount());
                case 6:
                    return currentLine.getCcy();
                case 7:
                    // Realised amount is hidden when it is zero, not when it holds the
                    // Double.MIN_VALUE sentinel.
                    return currentLine.getRealisedAmount() == 0 ? "" : M2Formatter.formatAmount(currentLine.getRealisedAmount());
                case 8:
                    return isEmpty(currentLine.getAvgCostBal()) ? "" : M2Formatter.formatAmount(currentLine.getAvgCostBal());
                case 9:
                    return isEmpty(currentLine.getAvgCostBalVal()) ? "" : M2Formatter.formatAmount(currentLine.getAvgCostBalVal());
                case 10:
                    return (currentLine.isClosingPosition() || lineCursor == getRowCount() - 1) ? (isEmpty(currentLine.getMarketValue()) ? "" : M2Formatter.formatAmount(currentLine.getMarketValue()))
                            : "";
                case 11:
                    return (currentLine.isClosingPosition() || lineCursor == getRowCount() - 1) ? (isEmpty(currentLine.getGainLoss()) ? "" : M2Formatter.formatAmount(currentLine.getGainLoss())) :
                            "";
                case 12:
                    return isEmpty(currentLine.getQuantityBal()) ? "" : M2Formatter.formatQuantity(currentLine.getQuantityBal());
                case 13:
                    return isEmpty(currentLine.getLess12MthsQtyBal()) ? "" : M2Formatter.formatQuantity(currentLine.getLess12MthsQtyBal());

                }
            } catch (Exception ex) {
                logger.warn("Data retriving for the column " + cellIndex + " failed ", ex);
            } finally {
                if(cellIndex==finalColumnIndex)
                    endOfLine=true;
            }
        }

        return "";
    }

    /**
     * Rewinds to the first row and keeps the parsed rows, so the same content can be emitted
     * again.
     */
    @Override
    public void finishContent() {
        this.lineCursor = 0;
        this.currentLine = null;
        this.endOfLine = false;
    }

    /**
     * Returns 1 only while the cursor is on the last row, which after a search is the total row
     * built by parseSearchResults.
     */
    public int getTotalLineDepth() {
        if (this.lineCursor == getRowCount() - 1) {
            return 1;
        }

        return 0;
    }

    /**
     * Appends to the existing reportRowBeans list and returns that same list. Only
     * closing-position rows add to the totals of average-cost value, market value and gain/loss.
     * For example, two closing rows with gains of 100 and -40 produce a total of 60, which is
     * labelled a Gain.
     */
    private List<UnrealisedGainsLossesRowBean> parseSearchResults(UnrealisedGroupingBean[] reportRows) {
        double totalAverageCost = 0;
        double totalMarketValue = 0;
        double totalGainsLoss = 0;

        for (int i = 0; i < reportRows.length; i++) {
            // Grouping bean
            UnrealisedGroupingBean grouping = reportRows[i];
            if (groupByAccount) {
                // Holding Asset grouping bean
                UnrealisedGainsLossesRowBean[] assetGroups = grouping.getChildren();
                if (grouping.hasData()) {
                    // A blank line goes before every top-level grouping after index 0. The test is
                    // on the array index, so if the first grouping has no data, the second one
                    // still gets a leading blank line.
                    if (i > 0) {
                        reportRowBeans.add(getEmptyLineBean());
                    }
                    // The sub-header level set here is what getSubHeaderLineDepth and
                    // getValueInternal later use to tell accounts (level 1) from asset groupings
                    // (level 2).
                    grouping.setSubHeaderLevel(1);
                    reportRowBeans.add((UnrealisedGainsLossesRowBean) grouping);
                    for (int j = 0; j < assetGroups.length; j++) {
                        // In this layout every child of a top-level grouping is cast to
                        // UnrealisedGroupingBean, so a plain row child would throw
                        // ClassCastException.
                        UnrealisedGroupingBean assetGrouping = (UnrealisedGroupingBean) assetGroups[j];
                        if (assetGrouping.hasData()) {
                            reportRowBeans.add(getEmptyLineBean());
                            assetGrouping.setSubHeaderLevel(2);
                            reportRowBeans.add(assetGrouping);
                            UnrealisedGainsLossesRowBean[] rows = assetGrouping.getChildren();
                            for (int k = 0; k < rows.length; k++) {
                                reportRowBeans.add(rows[k]);
                                if (rows[k].isClosingPosition()) {
                                    totalAverageCost += rows[k].getAvgCostBalVal();
                                    totalMarketValue += rows[k].getMarketValue();
                                    totalGainsLoss += rows[k].getGainLoss();
                                }
                            }
                        }
                    }
                }
            } else {
                // Without account grouping, a child may be either an asset grouping or a plain
                // row. Asset groupings are added with no blank line before them and no sub-header
                // level set.
                UnrealisedGainsLossesRowBean[] assetGroups = grouping.getChildren();
                if (grouping.hasData()) {
                    if (i > 0) {
                        UnrealisedGainsLossesRowBean emptyBean = getEmptyLineBean();
                        reportRowBeans.add(emptyBean);
                    }

                    reportRowBeans.add(grouping);
                    for (int j = 0; j < assetGroups.length; j++) {
                        if (assetGroups[j] instanceof UnrealisedGroupingBean) {
                            UnrealisedGroupingBean assetGrouping = (UnrealisedGroupingBean) assetGroups[j];
                            if (assetGrouping.hasData()) {
                                reportRowBeans.add(assetGroups[j]);
                                UnrealisedGainsLossesRowBean[] rows = assetGrouping.getChildren();
                                for (int k = 0; k < rows.length; k++) {
                                    reportRowBeans.add(rows[k]);
                                    if (rows[k].isClosingPosition()) {
                                        totalAverageCost += rows[k].getAvgCostBalVal();
                                        totalMarketValue += rows[k].getMarketValue();
                                        totalGainsLoss += rows[k].getGainLoss();
                                    }
                                }
                            }
                        } else {
                            reportRowBeans.add(assetGroups[j]);
                            if (assetGroups[j].isClosingPosition()) {
                                totalAverageCost += assetGroups[j].getAvgCostBalVal();
                                totalMarketValue += assetGroups[j].getMarketValue();
                                totalGainsLoss += assetGroups[j].getGainLoss();
                            }
                        }
                    }
                }
            }
        }

        // The total row starts from a blank bean, so every column it does not set stays on the
        // sentinel and prints blank. Its "TotalRow" type selects the total layout in
        // getValueInternal.
        UnrealisedGainsLossesRowBean bean = getEmptyLineBean();
        bean.setTransDate("Total Unrealised " + getGainLossText(totalGainsLoss) + " (" + valCcy.getCode() + ")");
        bean.setAvgCostBalVal(totalAverageCost);
        bean.setTransType("TotalRow");
        bean.setMarketValue(totalMarketValue);
        bean.setGainLoss(totalGainsLoss);

        // The net total kept here is what getPageSubHeaderText shows in zone 0.
        grandTotal = totalGainsLoss;

        reportRowBeans.add(bean);
        return reportRowBeans;
    }

    /**
     * Double.MIN_VALUE marks a number as absent, and isEmpty checks for it. It is the smallest
     * positive double, 4.9E-324, so a real value exactly equal to it would also print blank.
     */
    public UnrealisedGainsLossesRowBean getEmptyLineBean() {
        UnrealisedGainsLossesRowBean emptyBean = new UnrealisedGainsLossesRowBean();
        emptyBean.setTransDate("");
        emptyBean.setTransType("");
        emptyBean.setQuantity(Double.MIN_VALUE);
        emptyBean.setPrice(Double.MIN_VALUE);
        emptyBean.setAmount(Double.MIN_VALUE);
        emptyBean.setCcy("");
        emptyBean.setAvgCostBal(Double.MIN_VALUE);
        emptyBean.setAvgCostBalVal(Double.MIN_VALUE);
        emptyBean.setMarketValue(Double.MIN_VALUE);
        emptyBean.setGainLoss(Double.MIN_VALUE);
        emptyBean.setQuantityBal(Double.MIN_VALUE);
        emptyBean.setLess12MthsQtyBal(Double.MIN_VALUE);
        return emptyBean;

    }

    /**
     * Turns the service's transaction codes into display words. Unknown codes pass through
     * unchanged, and null becomes an empty string.
     */
    private String translateTransType(String value) {
        if (value == null) {
            return "";
        }

        if (value.equals("BUY")) {
            return "Buy";
        } else if (value.equals("SELL")) {
            return "Sell";
        } else if (value.equals("ASSET_IN")) {
            return "In";
        } else if (value.equals("ASSET_OUT")) {
            return "Out";
        } else if (value.equals("CAP_CALL")) {
            return "Cap Call";
        } else if (value.equals("CAP_RET")) {
            return "Cap Return";
        } else if (value.equals("CONSOL")) {
            return "Consolidation";
        } else if (value.equals("SPLIT")) {
            return "Split";
        } else {
            return value;
        }
    }

    /**
     * Uses exact equality with the sentinel from getEmptyLineBean. Zero counts as a real value
     * here.
     */
    private boolean isEmpty(double value) {
        return value == Double.MIN_VALUE;
    }

    public String getValuationCcyCode() {
        return valCcy.getCode();
    }

    public int getRowCursor() {
        return lineCursor;
    }

    /**
     * Only negative totals read as "Loss"; zero and positive totals read as "Gain".
     */
    private String getGainLossText(double totalGainsLoss) {
        String gainLoss = "Gain";
        if (totalGainsLoss < 0) {
            gainLoss = "Loss";
        }

        return gainLoss;
    }

    public Currency getValCcy() {
        return valCcy;
    }

    public boolean isShowZeroGains() {
        return showZeroGains;
    }

    public boolean isGroupByAccount() {
        return groupByAccount;
    }

    public Date getAsAtDate() {
        return asAtDate;
    }

    public long getAccountUID() {
        return accountUID;
    }

    /**
     * groupByAccount is read both when rows are parsed and when cells are rendered. If it is
     * changed after search, rows built for one layout are rendered with the other.
     */
    public void setGoupByAccount(boolean value) {
        groupByAccount = value;
    }

    public void setShowZeroGains(boolean value) {
        showZeroGains = value;
    }

    /**
     * A value of -1 set here is turned into 0 by the next search.
     */
    public void setAccountUID(long value) {
        accountUID = value;
    }
}
