/*
 * Supplies holding valuation rows for a PDF report: quantities, prices, cost, market value,
 * portfolio share, accrued interest and yield. The constructor takes the as-at date, client and
 * valuation currency from the base parameters, and the grouping, classification, cash exclusion
 * and expansion settings from the report type config. search builds HoldingSearchParameters from
 * these and loads results through ReportConfig.getHoldingsAusFormat. Cells are read column by
 * column through getFormattedCellValue, which uses endOfLine, lineCursor and, in expanded mode,
 * lineSubCursor to walk each holding line and then its sub items. search must run before any row
 * method, because holdingData is null until then.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

@Deprecated
public class PerformanceReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider	{

    private static final Logger logger = org.apache.log4j.Logger.getLogger(PerformanceReportDataProvider.class);

    private HoldingSearchResult holdingData ;
    private final Client client;
    private final Currency valCcy;
    private final boolean excludeCashBalances;
    private final boolean expandedHoldings;
    private final Date asAtDate;
    /**
     * null when no sub items are being walked. Otherwise it is the index of the sub item that
     * getCurrentLineOrSubline returns while currentLine stays loaded.
     */
    private Integer lineSubCursor = null;
    private HoldingLine currentLine;
    private final long majorGroupUid;
    private final long minorGroupUid;
    private final long classSchemeUid;

    public PerformanceReportDataProvider(
        ReportsBaseParameters reportsBaseParameters, ReportTypeBean reportTypeBean) {

        asAtDate = reportsBaseParameters.getAsAtDate();
        client = reportsBaseParameters.getClient();
        valCcy = reportsBaseParameters.getValuationCurrency();
        excludeCashBalances = reportTypeBean.getConfigItemBoolean("excludeCashBalances");
        expandedHoldings = reportTypeBean.getConfigItemBoolean("showUnderlyingAccount");
        majorGroupUid = reportTypeBean.getConfigItemLong("majorGrouping");
        minorGroupUid = reportTypeBean.getConfigItemLong("minorGrouping");
        classSchemeUid = reportTypeBean.getConfigItemLong("classificationScheme");
    }

    @Override
    public String getPageSubHeaderText(int depth, int zone)	{

        // LEFT shows the net portfolio value, taken from the valuation market value of the last
        // holding line. RIGHT shows the currency code and name, and any other zone returns null.
        if (zone == M2ReportUtils.PdfAlignment.LEFT.value())	{
            return "Net portfolio value $" + M2Formatter.formatAmount(holdingData.getHoldingLine(holdingData.getHoldingLineCount() - 1).getValuationMktVal());
        }
        if (zone == M2ReportUtils.PdfAlignment.RIGHT.value()) {
            return "Valuation Currency : " + valCcy.getCode() + " " + valCcy.getName();
        }
        return null;
    }

    public void search() throws Exception {

        HoldingSearchParameters params = createSearchParams();
        HoldingSearchResult holdingsAusFormat = ReportConfig.getHoldingsAusFormat(params);
        holdingData = holdingsAusFormat;
        // Preloads the first line. In expanded mode, if that line has sub items, the sub cursor is
        // started at its first sub item.
        if (holdingData.getHoldingLineCount() > 0) {
            currentLine = holdingData.getHoldingLine(0);
            if (expandedHoldings && currentLine != null && currentLine.getSubItemCount() > 0) {
                lineSubCursor = 0;
            }
        }
    }

    protected HoldingSearchParameters createSearchParams() {

        HoldingSearchParameters params = new HoldingSearchParameters();
        // Uses the "net" view with no account, asset type, group, asset or currency filter, so all
        // of the client's holdings are covered. Accrued interest data is always requested, because
        // columns 12 and 13 use it.
        params.setView("net");
        params.setClient(client);
        params.setAccount(null);
        params.setAssetType(null);
        params.setAssetGroup(null);
        params.setAsset(null);
        params.setCurrency(null);
        params.setAsAtDate(asAtDate);
        params.setMajorGroupingUid(majorGroupUid);
        params.setMinorGroupingUid(minorGroupUid);
        params.setAssetClassificationSchemeUid(classSchemeUid);
        params.setValuationCurrency(valCcy);
        params.setIncludeAccruedInterestData(true);
        params.setExcludeCashBalances(excludeCashBalances);

        return params;
    }
    
    @Override
    public int getRowCount()	{

        // In expanded mode, sub items are added to the line count. Example: 5 lines, one of which
        // has 3 sub items, give 8 rows.
        int totalRows = holdingData.getHoldingLineCount();
        for (int i = 0; i < holdingData.getHoldingLineCount(); i++) {
            if (expandedHoldings && holdingData.getHoldingLine(i) != null) {
                totalRows += holdingData.getHoldingLine(i).getSubItemCount();
            }
        }
        return totalRows;
    }

    private HoldingLine getCurrentLine() {

        // Loads and caches the top-level line at lineCursor, ignoring any sub items. It returns
        // null past the end.
        if (currentLine == null) {
            if (lineCursor >= holdingData.getHoldingLineCount()) {
                return null;
            }
            currentLine = holdingData.getHoldingLine(lineCursor);
        }
        return currentLine;
    }

    /**
     * In collapsed mode this behaves like getCurrentLine. In expanded mode, loading a new line
     * sets the sub cursor to 0 when the line has sub items and returns the line itself. Later
     * calls with the sub cursor set return the sub item at the cursor. Once the cursor passes the
     * last sub item, it is cleared, lineCursor moves on, and the method calls itself to load the
     * next line.
     */
    private HoldingLine getCurrentLineOrSubline() {

        if (!expandedHoldings) {
            return getCurrentLine();
        }

        if (currentLine == null)	{

            if (lineCursor >= holdingData.getHoldingLineCount())
                return null;
            else {
                currentLine = holdingData.getHoldingLine(lineCursor);
                if (lineSubCursor == null && currentLine.getSubItems() != null && currentLine.getSubItems().size() > 0) {
                    lineSubCursor = 0;
                }
            }
        } else if (lineSubCursor != null) {
            if (lineSubCursor.intValue() < currentLine.getSubItemCount()) {
                return getCurrentSubLine(currentLine.getSubItems(), lineSubCursor);
            } else {
                lineSubCursor = null;
                lineCursor += 1;
                // The next line is loaded by the branch above, which checks the bound and sets
                // the sub item cursor.
                currentLine = null;
                return getCurrentLineOrSubline();
            }
        }

        return currentLine;
    }

    @Override
    public String getFormattedCellValue(int column)	{

        // Starting a new row: while sub items are being walked, only the sub cursor moves, so the
        // next row reads the next sub item. Otherwise the walk moves to the next holding line.
        if (endOfLine)	{
            endOfLine = false;
            if (this.lineSubCursor != null)	{
                this.lineSubCursor++;
            }
            else	{
                currentLine = null;
                lineCursor += 1;
            }
        }

        HoldingLine holdingLine = getCurrentLineOrSubline();
        // Past the last line, currentLine is null and every column gives an empty string.
        if (currentLine == null)	return "";
        String resultValue = getValueInternal(column, holdingLine);

        // On group and report summary rows, a value that parses to zero is blanked, so "0.00"
        // becomes "". Text such as "Totals" fails to parse and is kept.
        if (holdingLine.isGroupSummary() || holdingLine.isReportSummaryLine() ) {
            try {
                double value = Double.parseDouble(resultValue);
                if (value == 0)	{
                    return "";
                }
            }
            catch (NumberFormatException e)	{
                // do nothing
            }
        }

        // Continuation rows after the first sub item blank the asset code column and show "..." in
        // the name column.
        if ((currentLine.getSubItemCount() > 0 ) && (expandedHoldings && this.lineSubCursor != null) && this.lineSubCursor > 0)	{
            if (column == 1) {
                return "";
            }
            if (column == 2) {
                return "...";
            }
        }

        // In collapsed mode the average and market prices of a grouped line are worked out from
        // totals. Cost 1000 over quantity 400 gives 2.5. A zero quantity makes divide throw
        // ArithmeticException, which is caught so the line's own value is shown.
        if (holdingLine.getSubItemCount() > 0 && !expandedHoldings) {
            try {
                if (column == 6) {
                    BigDecimal quantity = BigDecimal.valueOf(Double.parseDouble(holdingLine.getQty()));
                    BigDecimal valuationCost = BigDecimal.valueOf(Double.parseDouble(holdingLine.getValuationCost()));
                    // divide with a MathContext keeps the full quotient rather than the scale
                    // of valuationCost.
                    return formatPrice(valuationCost.divide(quantity, MathContext.DECIMAL128).toString());
                }
                if (column == 8) {
                    // Same derivation for the market price: a market value of 1200 over a quantity
                    // of 400 gives 3. A quantity that is not numeric also falls back to the line's
                    // own value.
                    BigDecimal quantity = BigDecimal.valueOf(Double.parseDouble(holdingLine.getQty()));
                    BigDecimal marketVal = BigDecimal.valueOf(Double.parseDouble(holdingLine.getValuationMktVal()));
                    return formatPrice(marketVal.divide(quantity, MathContext.DECIMAL128).toString());
                }
            } catch (NumberFormatException numberFormatException) {
                // do nothing
            } catch (ArithmeticException arithmeticException) {
                // do nothing
            }
        }
        
        return getValueInternal(column, holdingLine);
    }

    public int getSubHeaderLineDepth()	{

        // Depth is taken from the top-level line, even while one of its sub items is being shown.
        if (getCurrentLine() != null && getCurrentLine().isHeading()) {
            return 1;
        } else {
            return 0;
        }
    }

    public int getSubTotalLineDepth()	{

        // A group summary line marks a subtotal row.
        if (getCurrentLine() != null && getCurrentLine().isGroupSummary()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Counts only top-level lines, so walking sub items never completes the report by itself.
     */
    public boolean isReportCompleted()	{
        return lineCursor >= holdingData.getHoldingLineCount();
    }
    
    private String getValueInternal(int column, HoldingLine currentLine) {

        if (currentLine.isReportSummaryLine())
            logger.info("summary");

        // A heading row uses only column 0. Reading it sets endOfLine at once, so the next cell
        // request moves on to the next row.
        if (currentLine.isHeading()) {
            if (column == 0) {
                endOfLine = true;
                return currentLine.getHeading();
            } else {
                return "";
            }
        }

        if (currentLine.isGroupSummary() && column == 0) {
            return "Totals";
        }

        if (currentLine.isReportSummaryLine() && column == 0) {
            return "Portfolio Totals";
        }

        String s;
        try {
            switch (column) {
                case 0:
                    return "";
                case 1:
                    return getAssetCode(currentLine);
                case 2:
                    return currentLine.getAssetName();
                case 3:
                    return getAccount(currentLine);
                case 4:
                    return getOwner(currentLine);
                case 5:
                    return formatQuantity(currentLine.getQty());
                case 6:
                    return formatPrice(currentLine.getAvgPrice());
                case 7:
                    return formatValue(currentLine.getValuationCost());
                case 8:
                    return formatPrice(currentLine.getMktPrice());
                case 9:
                    return formatValue(currentLine.getValuationMktVal());
                case 10: 
                    // The report summary row always shows 100.00% as its share of the portfolio.
                    if (currentLine.isReportSummaryLine()) 
                        s = formatPercent("100.00")+"%";
                    else {
                        s = formatPercent(currentLine.getPercentageOfPortfolio())+"%";
                    }                    
                    return s;
                case 11:
                    return formatValue(currentLine.getDiff());
                case 12:
                    return formatPercent(currentLine.getAIInterestRate());
                case 13:
                    return formatValue(currentLine.getAccruedInterestVal());
                case 14:
                    s = formatPercent(currentLine.getYieldPercentage()) + "%";
                    return s;
                default:
                    return "";
            }
        }
        finally {
            if (column == finalColumnIndex) {
                endOfLine = true;
            }
        }
    }
    
    private String getAccount(HoldingLine item) {

        final String sAccount;
        sAccount = item.getAccount();
        String sValue = "";
        // An expanded group line with a blank account shows "multi". In collapsed mode the line's
        // own account is used, which may be null.
        if (item.getSubItemCount() > 0 && expandedHoldings)
        {
            if (sAccount == null || sAccount.trim().length() == 0)
                sValue = "multi";
            else
                sValue = sAccount;
        }
        else {
            sValue = sAccount;
        }

        // When any holding is in a currency other than the valuation currency, every account gets
        // a currency suffix, for example "ABC-USD". A null account shows the currency alone.
        if (holdingData.containsNonValuationCurrencyHoldings()) {
            if (sValue != null && sValue.trim().length() > 0) {
                sValue = sValue + "-" + item.getCcy();
            } else {
                sValue = item.getCcy();
            }
        }
        return sValue;
    }

    private String getOwner(HoldingLine item) {

        final String ref = item.getOwner();
        // The owner UID is resolved through ClientImpl. A known client gives its ID with a leading
        // space, and an unknown one gives "".
        final Client client = ClientImpl.getByUID(ref);
        if (client != null) {
            return " " + client.getClientID();
        } 
        return "";
    }

        
    public void finishContent() {
        
        // Rewinds to the first holding line so the content can be walked again.
        this.lineCursor = 0;
        this.currentLine = null;
        this.endOfLine = false;
    }

    public int getTotalLineDepth() {
        // A report summary line on the top-level cursor marks a total row.
        if (getCurrentLine() != null && getCurrentLine().isReportSummaryLine()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isEndOfLine() {
        return endOfLine;
    }

    @Override
    public void setFinalColumnIndex(int index) {
        finalColumnIndex = index;
    }

    /**
     * The Integer is unboxed as the list index, and the caller checks it against the sub item
     * count first.
     */
    private HoldingLine getCurrentSubLine(List<HoldingLine> subItems, Integer lineSubCursor) {
        return subItems.get(lineSubCursor.intValue());
    }

    private String getAssetCode(HoldingLine currentLine) {

        // Headings, group summaries and totals show no code. A grouped line shows the asset code
        // of its first sub item, cast to HoldingLine.
        if (currentLine.isHeading() || currentLine.isGroupSummary() || currentLine.isTotal()) {
            return "";
        }
        if (currentLine.getSubItemCount() > 0) {
            return ((HoldingLine) currentLine.getSubItem(0)).getAssetCode();
        } else {
            return currentLine.getAssetCode();
        }

    }

    @Override
    public String getValuationCcyCode() {
        // Unlike the capital flows provider, this reports the actual valuation currency code.
        return valCcy.getCode();
    }
    
    public int getRowCursor() {
        return lineCursor;
    }
}
