/*
 * Turns a Controller Performance XML response into a performance search result: the rows of each
 * PERFORMANCE grouping become performance lines, and the summary element becomes the result's
 * totals plus a final "Totals" line. The path starts at buildObjects, which passes only the
 * "controllerPerformanceData" result set on. handleControllerPerformanceData walks the groupings
 * and then the summary. handleSummary also decides whether the search was unfiltered, and in that
 * case reports a large imbalance to the web service. moResult and moParameters are shared by every
 * handler and must both be set before a response is parsed, because none of them checks for null.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data_crm.PerformanceLineImpl;
import com.ralbera.m2crm.data_crm.PerformanceSearchResultImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Represents an object capable of loading Controller Performance results
 * into a {@link PerformanceSearchResultImpl}.
 *
 */
public abstract class ControllerPerformanceRequest extends ControllerServiceRequest {

    /**
     * Holds the Version attribute of the last result set parsed; it is overwritten on each call
     * and is not read in this class.
     */
    protected String msResponseVersion = "";
    /**
     * Receives every line and total built while parsing; handlers call it without a null check, so
     * it must be assigned before buildObjects runs.
     */
    protected PerformanceSearchResultImpl moResult = null;
    /**
     * Search filters and options; handleSummary and reportImbalance read it without a null check,
     * so it must be set before the summary is parsed.
     */
    protected PerformanceSearchParameters moParameters = null;

    /**
     * Called when a Controller grouping element is encountered while
     * parsing a Controller Performance response XML stream.
     * @param oGroupingElement The grouping element to process.
     */
    protected final void handleControllerGroupingElement(Element oGroupingElement) {
        // JDOM's getAttribute returns null for a missing attribute, so a grouping without a Name
        // attribute fails here with a NullPointerException.
        String sGroupingName = oGroupingElement.getAttribute("Name").getValue();

        // Only two grouping names are acted on; any other grouping name is silently skipped.
        if (sGroupingName.equals("TESTING_MESSAGES")) {
        	handleTestingMessages(oGroupingElement);
        }
        else {
        	if (sGroupingName.equals("PERFORMANCE")) {
        		// Each direct M2Row of a PERFORMANCE grouping is one group header row whose own
        		// child M2Rows are the detail lines.
        		List oRowList = oGroupingElement.getChildren("M2Row");

                for (int i = 0; i < oRowList.size(); i++) {
                    Element oRowElement = (Element) oRowList.get(i);
                    handlePerformanceGroupingElement(oRowElement);
                }
        	}
        }
    }

    /**
     * Called to process a Controller grouping XML element within a Controller Performance
     * response.
     * @param oGroupingElement The element to process.
     */
    private void handlePerformanceGroupingElement(Element oGroupingElement) {
        // The header row is parsed with the same column layout as a detail row, and its asset code
        // doubles as the heading text.
        PerformanceLineImpl oGroupingLine = createPerformanceLine(oGroupingElement);
        oGroupingLine.setHeading(oGroupingLine.getAssetCode());
        // The header line is added before its detail rows, so the result keeps the order header,
        // details, next header.
        moResult.addPerformanceLine(oGroupingLine);

        // The second level: each child row becomes a top-level line of the result; any M2Rows
        // nested under it become sub-items rather than result lines.
        List oRowList = oGroupingElement.getChildren("M2Row");

        for (int i = 0; i < oRowList.size(); i++) {
            Element oRowElement = (Element) oRowList.get(i);

            PerformanceLineImpl oPerformanceLine = createPerformanceLine(oRowElement);
            moResult.addPerformanceLine(oPerformanceLine);
            // The line is added to the result before its sub-rows are attached, so the sub-items
            // belong to an object the result already holds.
            handleSubRows(oPerformanceLine, oRowElement);
        }
    }

    /**
     * Called to handle performance data being returned in a Controller Performance
     * response.
     * @param oResultSetElement The XML element containing result data.
     */
    protected final void handleControllerPerformanceData(Element oResultSetElement) {
        // getAttributeValue returns null when the attribute is absent, so the version may be null.
        msResponseVersion = oResultSetElement.getAttributeValue("Version");

        // Groupings must be handled before the summary so the Totals line that handleSummary
        // appends comes after all grouping and detail lines.
        List oGroupingElements = oResultSetElement.getChildren("M2Grouping");

        for (int i = 0; i < oGroupingElements.size(); i++) {
            Element oGroupingElement = (Element) oGroupingElements.get(i);
            this.handleControllerGroupingElement(oGroupingElement);
        }

        // No null check follows: a result set without an M2Summary child makes handleSummary fail
        // with a NullPointerException.
        Element oSummaryElement = oResultSetElement.getChild("M2Summary");
        this.handleSummary(oSummaryElement);
    }

    /**
     * Test messages are only printed to standard output, one line per M2Col value; nothing from
     * them reaches the result.
     */
    private void handleTestingMessages(Element oGroupingElement) {
        List oRowList = oGroupingElement.getChildren("M2Row");
        
        for (int iRow = 0; iRow < oRowList.size(); iRow++) {
        	Element oRowElement = (Element) oRowList.get(iRow);
        	List oColumns = oRowElement.getChildren("M2Col");
        	
        	for (int iColumn = 0; iColumn < oColumns.size(); iColumn++) {
        		Element oColumnElement = (Element) oColumns.get(iColumn);
        		String sValue = oColumnElement.getAttribute("Value").getValue();
        		System.out.println("Testing Message: " + sValue);
        	}        	
        }
	}
    
    /**
     * Called to process the summary Element to extract totals data.
     * @param oSummaryElement The element to extract data from.
     */
    private void handleSummary(Element oSummaryElement) {
        // The summary is a flat list of name/value fields; collecting them into a map first lets
        // each value be looked up by name below regardless of order.
        List oFieldList = oSummaryElement.getChildren("M2Field");
        Map<String, String> valueIndex = new HashMap<String, String>();

        for (int i = 0; i < oFieldList.size(); i++) {
            Element oFieldElement = (Element) oFieldList.get(i);

            String sName = oFieldElement.getAttribute("Name").getValue();
            String sValue = oFieldElement.getAttribute("Value").getValue();
            // If a name repeats, the later field's value replaces the earlier one.
            valueIndex.put(sName, sValue);
        }

        /* Parse values as appropriate and add to the result. */
        moResult.setOpeningValue(getString(valueIndex.get("OpeningValue")));
        // These values pass through getString before being stored; the group that starts at
        // "Income Directly Taken" is stored exactly as looked up, so a missing field stays null.
        moResult.setContributions(getString(valueIndex.get("Contributions")));
        moResult.setWithdrawals(getString(valueIndex.get("Withdrawals")));
        moResult.setAdjusted(getString(valueIndex.get("Adjusted")));
        moResult.setClosingValue(getString(valueIndex.get("ClosingValue")));
        moResult.setReturnForPeriod(getString(valueIndex.get("ReturnForPeriod")));
        moResult.setInterestIncome(getString(valueIndex.get("InterestIncome")));
        moResult.setDividendIncome(getString(valueIndex.get("DividendIncome")));
        moResult.setRealisedLosses(getString(valueIndex.get("RealisedLosses")));
        moResult.setRealisedProfitApportioned(getString(valueIndex.get("RealisedProfitApportioned")));
        moResult.setUnrealisedLosses(getString(valueIndex.get("UnrealisedLosses")));
        moResult.setTotalReturn(getString(valueIndex.get("TotalReturn")));
        moResult.setPerformanceForPeriod(getString(valueIndex.get("PerformanceForPeriod")));
        moResult.setAnnualised(getString(valueIndex.get("Annualised")));
        moResult.setOpeningTotal(getString(valueIndex.get("OpeningTotal")));
        moResult.setContributedTotal(getString(valueIndex.get("ContributedTotal")));
        moResult.setWithdrawnTotal(getString(valueIndex.get("WithdrawnTotal")));
        moResult.setClosingTotal(getString(valueIndex.get("ClosingTotal")));
        moResult.setIncomeTotal(getString(valueIndex.get("IncomeTotal")));
        moResult.setReturnTotal(getString(valueIndex.get("ReturnTotal")));
        moResult.setPercentTotal(getString(valueIndex.get("PercentTotal")));
        // The TWR percent total comes from the field named "DayWeightedTWRPercent", not from a
        // field named after the setter.
        moResult.setTWRPercentTotal(getString(valueIndex.get("DayWeightedTWRPercent")));
        moResult.setTWRAnnualised(getString(valueIndex.get("TWRAnnualised")));
        moResult.setTWR_BMV(getString(valueIndex.get("TWR_BMV")));
        moResult.setTWR_EMV(getString(valueIndex.get("TWR_EMV")));
        moResult.setTWR_C(getString(valueIndex.get("TWR_C")));
        moResult.setTWR_I(getString(valueIndex.get("TWR_I")));
        moResult.setTWR_DWC(getString(valueIndex.get("TWR_DWC")));
        moResult.setAccruedInterestTotal(getString(valueIndex.get("AccruedInterest")));
        moResult.setNetTradingTotal(getString(valueIndex.get("NetTradingTotal")));
        moResult.setValuationCcy(getString(valueIndex.get("ValuationCcy")));
        moResult.setFXGainLoss(getString(valueIndex.get("FXGainLoss")));
        // Keys from here on contain spaces and symbols and must match the response's field names
        // exactly, e.g. "Unrealised @ End Date".
        moResult.setReturnCapitalFlows(getString(valueIndex.get("Return Capital Flows")));
        moResult.setReturnReturnComponents(getString(valueIndex.get("Return Return Components")));
        moResult.setUnrealisedProfitEndDate(getString(valueIndex.get("Unrealised @ End Date")));
        moResult.setFinanceFees(getString(valueIndex.get("Finance Fees")));
        moResult.setOther(getString(valueIndex.get("Other")));
        moResult.setIncomeTakenDirectly(valueIndex.get("Income Directly Taken"));
        moResult.setNetCapitalFlows(valueIndex.get("Net Capital Flows"));
        moResult.setNetMovements(valueIndex.get("Net Movements"));
        // Two distinct fields feed the imbalance values: "Imbalance & Rounding" becomes the
        // imbalance tested below, "Imbalance" only the imbalance total.
        moResult.setImbalance(valueIndex.get("Imbalance & Rounding"));
        moResult.setImbalanceTotal(valueIndex.get("Imbalance"));
        moResult.setUnreconciled(valueIndex.get("Unreconciled"));
        moResult.setStartDate(valueIndex.get("Start Date"));
        moResult.setEndDate(valueIndex.get("End Date"));
        moResult.setUnknown(valueIndex.get("Unknown"));

        // Both day counts are required: Integer.parseInt throws NumberFormatException when a field
        // is missing (null) or empty, which aborts the parse.
        moResult.setAnnualisedPeriodDayCount(Integer.parseInt(valueIndex.get("Annualised Days")));
        moResult.setDaysInPeriodCount(Integer.parseInt(valueIndex.get("Days in Period")));

        String accountCount = valueIndex.get("Cash Account Count");

        // Unlike the day counts, the cash account count is optional; a missing or empty value
        // leaves the result's count unchanged.
        if (accountCount != null && accountCount.length() > 0) {
            moResult.setCashAccountCount(Integer.parseInt(accountCount));
        }

        // A search counts as full only when none of the four filters is in effect; each is tested
        // by isNotFiltered, so a null filter and one with UID 0 are treated alike.
        boolean isFullPerformanceSearch = isNotFiltered(moParameters.getAccount()) &&
        		isNotFiltered(moParameters.getAsset()) &&
        		isNotFiltered(moParameters.getAssetType()) &&
        		isNotFiltered(moParameters.getCurrency());
        
        // The imbalance is parsed from the "Imbalance & Rounding" value stored above, so that
        // field must be present and numeric or Double.parseDouble throws.
        double imbalance = Double.parseDouble(moResult.getImbalance());
        if (isFullPerformanceSearch) {
	        // Only an imbalance of at least one unit either way is reported: 0.75 or -0.99 is
	        // ignored, while 1.0 or -3.2 triggers reportImbalance.
	        if (imbalance >= 1 || imbalance <= -1) {
	        	reportImbalance(imbalance);
	        }
        }

        moResult.setFullPerformanceSearch(isFullPerformanceSearch);

        double capitalFlows = 0;
        boolean isApplicable = true;

        // Capital flows come from TWR_DWC when the method is exactly "twr" (case-sensitive) and
        // from Net Capital Flows otherwise; getTWR must not return null here.
        if (moParameters.getTWR().equals("twr")) {
            capitalFlows = Double.parseDouble(moResult.getTWR_DWC());
        }
        else {
            capitalFlows = Double.parseDouble(moResult.getNetCapitalFlows());
        }

        // The return is marked not applicable when the capital base is zero or negative but the
        // return components are positive; e.g. opening 1000 with flows -1200 gives -200, so a
        // return component of 50 sets it false.
        if (Double.parseDouble(moResult.getOpeningValue()) + capitalFlows <= 0 && Double.parseDouble(moResult.getReturnReturnComponents()) > 0) {
            isApplicable = false;
        }

        // The flag defaults to true, so any case not caught above, including a zero return
        // component, stays applicable.
        moResult.setReturnIsApplicable(isApplicable);

        moResult.setPriorAccruedAdjustment(valueIndex.get("Adjust Buy/Sell Accruals"));
        moResult.setAdjustReceivedIncome(valueIndex.get("Adjust Received Income"));

        moResult.setMarketBenchmarkName1(valueIndex.get("Market Benchmark 1 Name"));
        moResult.setMarketBenchmarkValue1(valueIndex.get("Market Benchmark 1 Value"));
        moResult.setMarketBenchmarkName2(valueIndex.get("Market Benchmark 2 Name"));
        moResult.setMarketBenchmarkValue2(valueIndex.get("Market Benchmark 2 Value"));

        // All summary lookups must happen above this line; the map is not used again.
        valueIndex = null;

        /* Build summary performance line. */
        PerformanceLineImpl oSummaryLine = new PerformanceLineImpl();
        // Marks this as the totals row; createPerformanceLine tests isTotal when choosing the info
        // note code.
        oSummaryLine.setIsTotal(true);
        moResult.addPerformanceLine(oSummaryLine);
        oSummaryLine.setAssetCode("Totals");
        oSummaryLine.setOpening(moResult.getOpeningTotal());
        oSummaryLine.setContributed(moResult.getContributedTotal());
        oSummaryLine.setWithdrawn(moResult.getWithdrawnTotal());
        oSummaryLine.setNetTrading(moResult.getNetTradingTotal());
        oSummaryLine.setClosing(moResult.getClosingTotal());
        oSummaryLine.setIncome(moResult.getIncomeTotal());
        oSummaryLine.setReturnReturnComponents(moResult.getReturnReturnComponents());
        oSummaryLine.setReturnCapitalFlows(moResult.getReturnCapitalFlows());
        oSummaryLine.setPercent(moResult.getPercentTotal());
        oSummaryLine.setAccruedInterestVal(moResult.getAccruedInterestTotal());
        oSummaryLine.setInterestIncomeVal(moResult.getInterestIncome());
        oSummaryLine.setDividendIncomeVal(moResult.getDividendIncome());
        // The realised and unrealised profit values of the Totals line are taken from the
        // summary's RealisedLosses and UnrealisedLosses fields.
        oSummaryLine.setRealisedProfitVal(moResult.getRealisedLosses());
        oSummaryLine.setUnrealisedProfitVal(moResult.getUnrealisedLosses());
        oSummaryLine.setRealisedProfitApportioned(moResult.getRealisedProfitApportioned());
        oSummaryLine.setAdjustment(moResult.getAdjusted());
        oSummaryLine.setFinanceFees(moResult.getFinanceFees());
        oSummaryLine.setOther(moResult.getOther());
        oSummaryLine.setImbalance(moResult.getImbalance());
        oSummaryLine.setUnknown(moResult.getUnknown());
        oSummaryLine.setUnrealisedProfitEndDate(moResult.getUnrealisedProfitEndDate());

        oSummaryLine.setFXGainLossVal(moResult.getFXGainLoss());
        oSummaryLine.setNetCapitalFlows(moResult.getNetCapitalFlows());
        oSummaryLine.setNetMovements(moResult.getNetMovements());
        oSummaryLine.setUnreconciled(moResult.getUnreconciled());
        oSummaryLine.setDirectTakenIncome(moResult.getIncomeTakenDirectly());
        oSummaryLine.setUnknown(moResult.getUnknown());
        oSummaryLine.setAdjustedBuySellAccruals(moResult.getPriorAccruedAdjustment());
        oSummaryLine.setAdjustedReceivedIncome(moResult.getAdjustReceivedIncome());
    }

    /**
     * A filter counts as absent when it is null or its UID is below 1, so UID 0 or a negative UID
     * means "all".
     */
    private boolean isNotFiltered(DataObject instance) {
    	return instance == null || instance.getUIDAsLong() < 1;
    }

    /**
     * Called to create a {@link PerformanceLineImpl} instance from a Controller Performance row Element.
     * @param oRowElement The row to extract data from.
     * @return The new {@link PerformanceLineImpl} instance populated from the row data.
     */
    private PerformanceLineImpl createPerformanceLine(Element oRowElement){
        // Columns are read by position, not by name, so the order of M2Col children in a row fixes
        // which field each value lands in.
        PerformanceLineImpl oPerformanceLine = new PerformanceLineImpl();
        List oColumns = oRowElement.getChildren("M2Col");
        oPerformanceLine.setAssetCode(extractColValue(oColumns, 0));
        oPerformanceLine.setAssetName(extractColValue(oColumns, 1));
        oPerformanceLine.setOpening(extractColValue(oColumns, 2));
        oPerformanceLine.setContributed(extractColValue(oColumns, 3));
        oPerformanceLine.setWithdrawn(extractColValue(oColumns, 4));
        oPerformanceLine.setClosing(extractColValue(oColumns, 5));
        oPerformanceLine.setIncome(extractColValue(oColumns, 6));
        // Column 7 first fills both return fields; the capital-flow block below overwrites them
        // from columns 44 and 45 when the row is long enough.
        oPerformanceLine.setReturnReturnComponents(extractColValue(oColumns, 7));
        oPerformanceLine.setReturnCapitalFlows(extractColValue(oColumns, 7));
        oPerformanceLine.setPercent(extractColValue(oColumns, 8));
        oPerformanceLine.setHoldingUIDs(extractColValue(oColumns, 9));
        oPerformanceLine.setNetTrading(extractColValue(oColumns, 10));
        oPerformanceLine.setExchange(extractColValue(oColumns, 11));
        oPerformanceLine.setInterestIncomeVal(extractColValue(oColumns, 12));
        oPerformanceLine.setDividendIncomeVal(extractColValue(oColumns, 13));
        oPerformanceLine.setRealisedProfitVal(extractColValue(oColumns, 14));
        oPerformanceLine.setUnrealisedProfitVal(extractColValue(oColumns, 15));
        // Column 15 fills both unrealised values; a long row replaces the end-date value from
        // column 46.
        oPerformanceLine.setUnrealisedProfitEndDate(extractColValue(oColumns, 15));
        oPerformanceLine.setISIN(extractColValue(oColumns, 16));
        oPerformanceLine.setAssetLongName(extractColValue(oColumns, 17));

        /* Rows with at least 40 columns carry accrued interest data. */
        if(oColumns.size() >= 40){
            oPerformanceLine.setAccruedInterest(extractColValue(oColumns, 18));
            oPerformanceLine.setAccruedInterestVal(extractColValue(oColumns, 19));
            oPerformanceLine.setAccruedInterestInd(extractColValue(oColumns, 20));
            oPerformanceLine.setAICalcMethod(extractColValue(oColumns, 21));
            oPerformanceLine.setAIInterestRate(extractColValue(oColumns, 22));
            oPerformanceLine.setAIPaymentFreq(extractColValue(oColumns, 23));
            oPerformanceLine.setAIPaymentCcy(extractColValue(oColumns, 24));
            oPerformanceLine.setAIPaymentDate(extractColValue(oColumns, 25));
            oPerformanceLine.setAINoOfInterestDays(extractColValue(oColumns, 26));
            oPerformanceLine.setAILastPaymentDate(extractColValue(oColumns, 27));
            oPerformanceLine.setAINextPaymentDate(extractColValue(oColumns, 28));
            oPerformanceLine.setAIValuationtCcy(extractColValue(oColumns, 29));
            oPerformanceLine.setFXGainLossVal(extractColValue(oColumns, 30));
            oPerformanceLine.setOwner(extractColValue(oColumns, 31));
            oPerformanceLine.setExchangeRate(extractColValue(oColumns, 32));
            oPerformanceLine.setExchangeRateDate(extractColValue(oColumns, 33));
            oPerformanceLine.setExchangeRateSource(extractColValue(oColumns, 34));
            oPerformanceLine.setOpeningExchangeRate(extractColValue(oColumns, 35));
            oPerformanceLine.setOpeningExchangeRateDate(extractColValue(oColumns, 36));
            oPerformanceLine.setOpeningExchangeRateSource(extractColValue(oColumns, 37));
            oPerformanceLine.setCcy(extractColValue(oColumns, 38));
            oPerformanceLine.setAssetUID(extractColValue(oColumns, 39));
            oPerformanceLine.setAccount(extractColValue(oColumns, 40));
            oPerformanceLine.setAssetType(extractColValue(oColumns, 41));
            oPerformanceLine.setRealisedProfitApportioned(extractColValue(oColumns, 42));
            oPerformanceLine.setPriorGainLossApportioned(extractColValue(oColumns, 43));

            /* Capital flow and reconciliation columns. */
            if (oColumns.size() >= 45) {
                oPerformanceLine.setReturnCapitalFlows(extractColValue(oColumns, 44));
                oPerformanceLine.setReturnReturnComponents(extractColValue(oColumns, 45));
                oPerformanceLine.setUnrealisedProfitEndDate(extractColValue(oColumns, 46));
                oPerformanceLine.setAdjustment(extractColValue(oColumns, 47));
                oPerformanceLine.setImbalance(extractColValue(oColumns, 48));
                oPerformanceLine.setFinanceFees(extractColValue(oColumns, 49));
                oPerformanceLine.setOther(extractColValue(oColumns, 50));
                oPerformanceLine.setNetCapitalFlows(extractColValue(oColumns, 51));
                oPerformanceLine.setNetMovements(extractColValue(oColumns, 52));
                oPerformanceLine.setUnreconciled(extractColValue(oColumns, 53));
                oPerformanceLine.setDirectTakenIncome(extractColValue(oColumns, 54));
                oPerformanceLine.setUnknown(extractColValue(oColumns, 55));
                oPerformanceLine.setAdjustedReceivedIncome(extractColValue(oColumns, 56));
                oPerformanceLine.setAdjustedBuySellAccruals(extractColValue(oColumns, 57));
                oPerformanceLine.setAccountUIDs(extractColValue(oColumns, 58));
            }
            // This test sits inside the long-layout branch, so the owner account UID is only read
            // from rows that already have 40 or more columns.
            if (oColumns.size() >= 59) {
                oPerformanceLine.setOwnerAccountUid(extractColValue(oColumns, 59));
            }
        }
        else{
            // Short rows carry no accrued interest columns, so the same fields sit twelve
            // positions earlier: FX gain/loss at 18 here versus 30 in the long layout.
            oPerformanceLine.setFXGainLossVal(extractColValue(oColumns, 18));
            oPerformanceLine.setOwner(extractColValue(oColumns, 19));
            oPerformanceLine.setExchangeRate(extractColValue(oColumns, 20));
            oPerformanceLine.setExchangeRateDate(extractColValue(oColumns, 21));
            oPerformanceLine.setExchangeRateSource(extractColValue(oColumns, 22));
            oPerformanceLine.setOpeningExchangeRate(extractColValue(oColumns, 23));
            oPerformanceLine.setOpeningExchangeRateDate(extractColValue(oColumns, 24));
            oPerformanceLine.setOpeningExchangeRateSource(extractColValue(oColumns, 25));
            oPerformanceLine.setCcy(extractColValue(oColumns, 26));
            oPerformanceLine.setAssetUID(extractColValue(oColumns, 27));
            oPerformanceLine.setAccount(extractColValue(oColumns, 28));
            oPerformanceLine.setAssetType(extractColValue(oColumns, 29));
        }

        // The info note code is chosen in order of precedence: accrued interest gives "I",
        // otherwise an exchange rate gives "E", otherwise it is empty. For a short row the accrued
        // interest indicator is never set here, so only "E" or "" can result, and only if the
        // getter returns an empty string rather than null.
        if (!oPerformanceLine.getAccruedInterestInd().equals("") && !oPerformanceLine.isHeading() && !oPerformanceLine.isTotal()) {
        	/*the line has accrued interest*/
            oPerformanceLine.setInfoNoteCode("I");
        }
        else {
            // A line with both accrued interest and an exchange rate gets "I", because the accrued
            // interest test runs first.
            if(oPerformanceLine.getExchangeRate().length() > 0){
                /*the line has exchange rate and no accrued interest*/
                oPerformanceLine.setInfoNoteCode("E");
            }
            else{
                /*the line has neither an exchange rate nor accrued interest*/
                oPerformanceLine.setInfoNoteCode("");
            }
        }

        return oPerformanceLine;
    }

    /**
     * Handles sub-row elements within a Controller Performance response.
     * @param oParent The root row that sub-rows belong to.
     * @param oRowElement The Element containing all child rows to process.
     */
    private void handleSubRows(PerformanceLineImpl oParent, Element oRowElement){
        // Sub-rows are parsed one level deep: rows nested inside a sub-row are not visited.
        List oRowList = oRowElement.getChildren("M2Row");

        for (int i = 0; i < oRowList.size(); i++) {
            Element oSubRowElement = (Element) oRowList.get(i);
            PerformanceLineImpl oPerformanceLine = createPerformanceLine(oSubRowElement);
            // Sub-lines are attached only to their parent and are not added to the result's own
            // line list.
            oParent.addSubItem(oPerformanceLine);
        }
    }

    /**
     * Builds objects based on the result ID and elements retrieved.
     * @param oResultList The result list (not used by this request).
     * @param sID The Controller Service Result ID.
     * @param oResultSetElement The result Element being processed.
     * @throws Exception If any error occurs.
     */
    @Override
    protected void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception {
        // Only the "controllerPerformanceData" result set is handled; any other ID is ignored, and
        // the result list argument is never used.
        if(sID.equals("controllerPerformanceData")){
            this.handleControllerPerformanceData(oResultSetElement);
        }
    }
    
    /**
     * Always prints a marker, but builds and sends the event only when a client is set on the
     * search parameters.
     */
    private void reportImbalance(double imbalance) {
    	System.out.println("IMBALANCE DETECTED");
    	if (moParameters.getClient() != null) {
    		// New format instances are created on every call; dates become day/month/year, and the
    		// send time also gets 24-hour hours, minutes and seconds.
    		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    		SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    		StringBuilder report = new StringBuilder();   		
    		
    		// The event is assembled as a raw XML string; values are appended as they are, with no
    		// escaping.
    		report.append("<event>");
    		report.append("<imbalance>");
    		report.append(imbalance);
    		report.append("</imbalance>");
    		report.append("<controller>");
    		report.append(WebServiceClientFactory.getM2WebClient().getControllerName());
    		report.append("</controller>");
    		report.append("<client>");
    		report.append(moParameters.getClient().getClientID());
    		report.append("</client>");
    		report.append("<net_gross>");
    		// The view and calculation method are written as returned, so a null value appears as
    		// the text "null".
    		report.append(moParameters.getView());
    		report.append("</net_gross>");
    		report.append("<calc_method>");
    		report.append(moParameters.getTWR());
    		report.append("</calc_method>");
    		report.append("<start_date>");
    		// An unset date leaves an empty start_date or end_date element rather than omitting
    		// it.
    		if (moParameters.getFromDate() != null) {
        		report.append(dateFormat.format(moParameters.getFromDate()));	
    		}
    		report.append("</start_date>");
    		report.append("<end_date>");
    		if (moParameters.getToDate() != null) {
    			report.append(dateFormat.format(moParameters.getToDate()));
    		}
    		report.append("</end_date>");    		
    		report.append("<income>");
    		// Received-only income is reported as "received". Any other value is reported as
    		// "entitled".
    		if (moParameters.getIncomeTreatment() == PerformanceSearchParameters.INCOME_MANAGED_INCOME_RECEIVED_ONLY) {
    			report.append("received");	
    		}
    		else {
    			report.append("entitled");
    		}
    		report.append("</income>");
    		report.append("<val_ccy>");
    		// The valuation currency must be set, since its code is read without a null check.
    		report.append(moParameters.getValuationCurrency().getCode());
    		report.append("</val_ccy>");
    		report.append("<user>");
    		// The user ID comes from the current data source, so a data source with a logged-in
    		// user must be available when an imbalance is reported.
    		report.append(CRMControl.getDataSource().getUser().getUserID());
    		report.append("</user>");
    		report.append("<user_datetime>");
    		report.append(dateTimeFormat.format(new Date()));
    		report.append("</user_datetime>");
    		report.append("</event>");
    		
    		System.out.println(report.toString());
    		
            // A logging failure is caught and printed so that reporting an imbalance never stops
            // the summary from being parsed.
            try {
    			// The same XML text that was printed is sent to the web client as an application
    			// event with the level argument 1.
    			WebServiceClientFactory.getM2WebClient().logApplicationEvent(report.toString(), 1);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    }
}
