/*
 * Builds an asset allocation report from a net holdings search, plus two chart series of asset and
 * liability groups. search() fetches the holding lines, sums group summary market values into
 * total assets and total liabilities, then turns each group into a chart point, folding groups of
 * 2.5% or less of their side into one remainder point. Cell rendering walks the same holding lines
 * with the inherited lineCursor, showing only group summary and report summary lines; the first
 * call after a row's final column moves the cursor on. search() must run before any row, header or
 * chart getter because they all read holdingData, and finishContent() rewinds the cursor for
 * another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.javamonkey.charts.DataPoint;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class AssetAllocationReportDataProvider extends NewGenReportDataProvider
        implements ReportDataProvider {

    private static final Logger logger = Logger.getLogger(
            AssetAllocationReportDataProvider.class);
    
    /**
     * Set by search() and null until then, so every method that reads it needs search() to have
     * run first.
     */
    private HoldingSearchResult holdingData;

    private final Client client;

    private final Currency valCcy;

    private final Date asAtDate;

    /**
     * Cached line at lineCursor; null means the next getCurrentLine() call must find the next
     * summary line.
     */
    private HoldingLine currentLine;
    
    /**
     * Sum of positive group summary market values; the denominator for asset chart thresholds and
     * for column 4 percentages.
     */
    private double totalAssets = 0;
    
    /**
     * Sum of the magnitudes of negative group summary values, so it is never negative; for example
     * groups of -300 and -100 give 400.
     */
    private double totalLiabilities = 0;
    
    /**
     * Chart points for asset groups, each labelled with its heading and the heading's portfolio
     * percentage.
     */
    private List<DataPoint> chartAssets = new ArrayList<DataPoint>();
    
    /**
     * Chart points for liability groups; their values stay negative.
     */
    private List<DataPoint> chartLiabs = new ArrayList<DataPoint>();
    
    /**
     * Read from the report type's "majorGrouping" config item and passed to the holdings search as
     * the top-level grouping.
     */
    private final long majorGroupUid;
    
    /**
     * Classification scheme from config; may be null, in which case null is passed on to the
     * search.
     */
    private final Long classSchemeUid;
    
    public AssetAllocationReportDataProvider(
            ReportsBaseParameters params, ReportTypeBean reportTypeBean) {
        this.asAtDate = params.getAsAtDate();
        this.client = params.getClient();
        this.valCcy = params.getValuationCurrency();
        majorGroupUid = reportTypeBean.getConfigItemLong("majorGrouping");
        classSchemeUid = reportTypeBean.getConfigItemLongInclNull(
                "classificationScheme");
    }
    
    /**
     * The left zone shows the market value of the last holding line as the net portfolio value, so
     * at least one line must exist; every other zone gets null.
     */
    public String getPageSubHeaderText(final int depth, final int zone) {
        if(zone == M2ReportUtils.PdfAlignment.LEFT.value()) {
            return "Net Portfolio Value " + valCcy.getCode() + " "
                    + M2Formatter.formatAmount(holdingData.getHoldingLine(
                            holdingData.getHoldingLineCount() - 1).getValuationMktVal());
        }
        else {
            return null;
        }
    }
    
    /**
     * Two passes over the lines are needed: the totals must be complete before any group can be
     * compared against 2.5% of them.
     */
    public void search() throws Exception {
        totalAssets = 0;
        totalLiabilities = 0;
        
        // One optional decimal for remainder labels, so 3.14 prints as "3.1" and 4.0 as "4".
        final DecimalFormat df = new DecimalFormat("#.#");
        
        final HoldingSearchParameters params = createSearchParams();
        
        holdingData = ReportConfig.getHoldingsAusFormat(params);
        
        String lastHeadingText = "";
        String headingPercentage = "";
        
        // Loop through and build up total assets and total liabilities
        for(int i = 0;i < holdingData.getHoldingLineCount(); i++) {
            final HoldingLine line = holdingData.getHoldingLine(i);

            if(line.isGroupSummary()
                    && !line.getValuationMktVal().isEmpty()) {
                
          // Only group summary lines with a non-empty market value count; the text must parse as a
          // double or a NumberFormatException leaves search().
          final double groupMarketValue = Double.parseDouble(line.getValuationMktVal());
          
                if(groupMarketValue < 0) {
                    // Negated so liabilities build up as a positive magnitude.
                    totalLiabilities += (groupMarketValue*(-1));
                }
                else {
                    totalAssets += groupMarketValue;
                }
            }
        }
        
        // Small groups are combined into a remainder entry on the charts
        double assetsRemainderGroupVal = 0;
        // Remainder percentages add up each small group's share of the whole portfolio, not its
        // share of assets or liabilities.
        double assetsRemainderPercentage = 0.0;
        double liabsRemainderGroupVal = 0;
        double liabsRemainderPercentage = 0.0;
        
        for(int i = 0;i < holdingData.getHoldingLineCount(); i++) {
            final HoldingLine line = holdingData.getHoldingLine(i);
            
            // Keep track of the major grouping heading
            if(line.isHeading()) {
                lastHeadingText = line.getHeading();
                // Chart labels use the heading line's percentage, not the percentage of the group
                // summary that follows it.
                headingPercentage = line.getPercentageOfPortfolio();
            }
            if(line.isGroupSummary() && !line.getValuationMktVal().isEmpty()) {
                
                double groupMarketValue = Double.parseDouble(line.getValuationMktVal());
                // Also parsed strictly; an empty percentage on a group line with a value would
                // throw.
                double percentage = Double.parseDouble(
                        line.getPercentageOfPortfolio());

                // Worked case: with total liabilities of 400, a group of -20 is 5% and gets its
                // own point, while -8 is 2% and goes to the remainder.
                if(groupMarketValue < 0) {
                    // Check if this does not exceed 2.5% of the total liabilities
                    // if it does not then use this in the remainder value
                    if((100* (Math.abs(groupMarketValue) / totalLiabilities)) > 2.5) {
                        chartLiabs.add(new DataPoint(
                                ( lastHeadingText + " +(" 
                                + formatPercent(headingPercentage)
                                + "%)"), groupMarketValue));
                    }
                    else {
                        liabsRemainderGroupVal += groupMarketValue;
                        liabsRemainderPercentage += percentage;
                    }
                }
                else {
                    // Check if this does not exceed 2.5% of the total assets
                    // if it does not then use this in the remainder value
                    if((100* (Math.abs(groupMarketValue) / totalAssets)) > 2.5) {
                        chartAssets.add(new DataPoint(
                                ( lastHeadingText + " +(" 
                                + formatPercent(headingPercentage)
                                + "%)"), groupMarketValue));
                    }
                    else {
                        assetsRemainderGroupVal += groupMarketValue;
                        assetsRemainderPercentage += percentage;
                    }
                }
            }
        }
        
        // Add in remainder data lines
        if(assetsRemainderGroupVal > 0) {
            // A remainder point is added only when some small asset groups exist with a positive
            // sum.
            chartAssets.add(new DataPoint(("Remainder +(" + df.format(
                    assetsRemainderPercentage) + "%)"), assetsRemainderGroupVal));
        }
        // Liability values are negative
        if(liabsRemainderGroupVal < 0) {
            chartLiabs.add(new DataPoint(("Remainder +(" + df.format(
                    liabsRemainderPercentage) + "%)"), liabsRemainderGroupVal));
        }
    }
    
    /**
     * Asks for a net view of the whole client as at the report date, with no account, asset type,
     * asset group, asset or currency filter, and no minor grouping (looked up by the code "NONE");
     * accrued interest is included.
     */
    protected HoldingSearchParameters createSearchParams() {
        final HoldingSearchParameters params = new HoldingSearchParameters();

        params.setView("net");

        params.setClient(client);
        params.setAccount(null);
        params.setAssetType(null);
        params.setAssetGroup(null);
        params.setAsset(null);
        params.setCurrency(null);
        params.setAsAtDate(asAtDate);
        // Top level major grouping uid passed in via ReportTypeBean
        params.setMajorGroupingUid(majorGroupUid);
        params.setMinorGrouping(
                CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("NONE"));
        params.setAssetClassificationSchemeUid(classSchemeUid);
        params.setValuationCurrency(valCcy);
        params.setIncludeAccruedInterestData(true);
        
        return params;
    }
    
    /**
     * Counts the same lines getCurrentLine() stops on (group summaries and the report summary), so
     * the count matches the rows actually rendered.
     */
    public int getRowCount() {
        int rowCount = 0;
        
        for(int i = 0;i < holdingData.getHoldingLineCount(); i++) {
            final HoldingLine line = holdingData.getHoldingLine(i);
            
            if(line.isGroupSummary() || line.isReportSummaryLine()) {
                rowCount++;
            }
        }
        
        return rowCount;
    }
    
    /**
     * Returns the cached line, or scans forward from lineCursor to the next group summary or
     * report summary line, leaving lineCursor on it; null only when the cursor is already past the
     * last line.
     */
    private HoldingLine getCurrentLine() {
        if (currentLine == null) {
            if (lineCursor >= holdingData.getHoldingLineCount()) {
                return null;
            }
            currentLine = holdingData.getHoldingLine(lineCursor);
            
            // Keep going until we reach the next grouped total
            while(!currentLine.isGroupSummary() && !currentLine.isReportSummaryLine()) {
                lineCursor++;
                currentLine = holdingData.getHoldingLine(lineCursor);
            }
        }
        return currentLine;
    }
    
    /**
     * endOfLine was set when the previous row's final column was rendered, so the first call for a
     * new row drops the cached line and steps past the row just printed.
     */
    public String getFormattedCellValue(final int column) {

        String resultValue;
        if (endOfLine) {
            endOfLine = false;
            currentLine = null;
            lineCursor ++;
        }

        final HoldingLine holdingLine = getCurrentLine();
        
        if(currentLine == null) {
            return "";
        }
        
        // Computed once only to test for zero, and computed again for the return; calling with the
        // same column twice leaves endOfLine the same.
        resultValue = getValueInternal(column, holdingLine);
        
        // Only display rows where we actually have a Value
        if(holdingLine.isGroupSummary() || holdingLine.isReportSummaryLine()) {
            // A value parsing to zero, such as "0.00", makes the cell blank; text such as a
            // heading or "12.5%" fails to parse and is returned unchanged.
            try {
                final double value = Double.parseDouble(resultValue);
                if(value == 0) {
                    return "";
                }
            }
            catch(NumberFormatException ex) {
                // Just in case you get a blank...ignore this exception
            }
        }

        return getValueInternal(column, holdingLine);
    }
    
    public int getSubHeaderLineDepth() {
        return 0;
    }
    
    public int getSubTotalLineDepth() {
        return 0;
    }

    /**
     * True once the cursor has passed the last holding line; getCurrentLine() moves the cursor
     * forward over non-summary lines.
     */
    public boolean isReportCompleted() {
        return lineCursor >= holdingData.getHoldingLineCount();
    }
    
    /**
     * Walks back from the line before the cursor to the nearest heading line, which gives the
     * label for the group summary being rendered.
     */
    private HoldingLine getLastHeadingLine() {
        
        HoldingLine line = null;
        int tmpLineCursor = lineCursor - 1;
        
        line = holdingData.getHoldingLine(tmpLineCursor);
        // Keep going back one line at a time until we find the heading line
        while(tmpLineCursor >= 0 && !line.isHeading()) {
            tmpLineCursor--;
            line = holdingData.getHoldingLine(tmpLineCursor);
        }
        
        return line;
    }
    
    /**
     * Columns are 0 label, 1 cost, 2 market value, 3 difference, 4 share of total assets, 5 share
     * of total liabilities, 6 share of portfolio; any other column yields an empty string.
     */
    private String getValueInternal(final int column,
            final HoldingLine currentLine) {
        
        if(currentLine.isGroupSummary() || currentLine.isReportSummaryLine()) {
            
            String resultVal = "";
            
            try {
                switch(column) {
                    case 0 : {
                        if(currentLine.isReportSummaryLine()) {
                            resultVal = "Net Portfolio Value (" + valCcy.getCode() + ")";
                        }
                        else {
                            final HoldingLine lastHeadingLine = getLastHeadingLine();
                            resultVal = lastHeadingLine.getHeading();
                        }
                        break;
                    }
                    case 1 : {
                        resultVal = formatValue(currentLine.getValuationCost());
                        break;
                    }
                    case 2 : {
                        resultVal = formatValue(currentLine.getValuationMktVal());
                        break;
                    }
                    case 3 : {
                        resultVal = formatValue(currentLine.getDiff());
                        break;
                    }
                    case 4 : {
                        String assetResult = "";
                        
                        // Use our total assets value as we would like to compare this to
                        // the total listed value
                        if(currentLine.isReportSummaryLine() && totalAssets > 0) {
                            // The summary row shows 100% only when the portfolio has assets,
                            // otherwise the cell stays empty.
                            assetResult = formatPercent("100.00") + "%";
                        }
                        else if(!currentLine.getValuationMktVal().isEmpty()) {
                            final double mktVal = Double.parseDouble(
                                    currentLine.getValuationMktVal());
                            if(mktVal > 0) {
                                // For example a market value of 2500 against total assets of 10000
                                // gives 25.0, passed as "25.0" to formatPercent.
                                final double assets = (mktVal 
                                        / totalAssets) * 100;
                                assetResult = formatPercent(
                                        assets + "") + "%";
                            }
                            else {
                                assetResult = "";
                            }
                        }
                        resultVal = assetResult;
                        break;
                    }
                    case 5 : {
                        String liabResult = "";
                        
                        if(currentLine.isReportSummaryLine() && totalLiabilities > 0) {
                            liabResult = formatPercent("100.00") + "%";
                        }
                        else if(!currentLine.getValuationMktVal().isEmpty()) {
                            final double mktVal = Double.parseDouble(
                                    currentLine.getValuationMktVal());
                            if(mktVal < 0) {
                                // The negative value is flipped before dividing; -100 against
                                // total liabilities of 400 gives 25.0.
                                final double liabilities = ((mktVal*(-1))
                                        / totalLiabilities) * 100;
                                liabResult = formatPercent(
                                        liabilities + "") + "%";
                            }
                            else {
                                liabResult = "";
                            }
                        }
                        resultVal = liabResult;
                        break;
                    }
                    case 6 : {
                        if(currentLine.isReportSummaryLine()) {
                            resultVal = formatPercent("100.00") + "%";
                        }
                        else {
                            resultVal = formatPercent(currentLine.getPercentageOfPortfolio()) + "%";
                        }
                        break;
                    }
                }
            }
            finally {
                // Runs in finally so the row ends on the final column even if a value fails to
                // parse.
                if (column == finalColumnIndex) {
                    endOfLine = true;
                }
            }
            return resultVal;
        }
        else {
            // Any other line renders as empty and ends the row at once.
            endOfLine = true;
            return "";
        }
    }
    
    /**
     * Rewinds the cursor and row state so the lines can be rendered again; the totals and chart
     * lists are kept.
     */
    public void finishContent() {
        lineCursor = 0;
        currentLine = null;
        endOfLine = false;
    }
    
    /**
     * Returns 1 for the report summary line so the renderer styles it as the total row; calling
     * getCurrentLine() may move the cursor forward.
     */
    public int getTotalLineDepth() {

        if (getCurrentLine() != null && getCurrentLine().isReportSummaryLine()) {
            
            return 1;
        }
        else {
            
            return 0;
        }
    }
    
    @Override
    public boolean isEndOfLine() {
        return endOfLine;
    }

    /**
     * Must be set before rendering, because endOfLine is raised only when the rendered column
     * equals this index.
     */
    @Override
    public void setFinalColumnIndex(final int index) {
        finalColumnIndex = index;
    }

    public String getValuationCcyCode() {
        return valCcy.getCode();
    }
    
    /**
     * True when any group summary had a negative market value during search().
     */
    public boolean hasLiabilities() {
        return totalLiabilities > 0;
    }

    public List<DataPoint> getChartAssets() {
        return chartAssets;
    }

    public List<DataPoint> getChartLiabilities() {
        return chartLiabs;
    } 

    public int getRowCursor() {
        return lineCursor;
    }
}
