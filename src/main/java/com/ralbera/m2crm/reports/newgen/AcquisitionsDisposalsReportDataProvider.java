/*
 * Builds the rows of an acquisitions and disposals report from purchase and sale movements and
 * serves them cell by cell to a report renderer. search() must run first. It fetches movements and
 * groups them into four sections by movement type and settlement currency. It appends per-currency
 * subtotal or spacer rows and a grand total converted to the valuation currency, then fetches
 * holdings for the turnover figure. The renderer then calls getFormattedCellValue column by
 * column; lineCursor, endOfLine and the cached currentMovement track the row being printed, and
 * the depth methods tell the renderer how to style that row. finishContent rewinds the cursor so
 * the same rows can be walked again.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.PurchasesAndSalesMovement;
import com.ralbera.m2crm.data.PurchasesAndSalesSearchParameters;
import com.ralbera.m2crm.data.TypeOverride;
import com.ralbera.m2crm.data_crm.PurchasesAndSalesMovementImpl;
import com.ralbera.m2crm.data_crm.TypeOverrideImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class AcquisitionsDisposalsReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    private final static Logger logger = Logger.getLogger(AcquisitionsDisposalsReportDataProvider.class);

    private final Client client;
    private final Currency valCcy;
    private final String dateSelection;
    private final Date fromDate, toDate;
    /**
     * Counts data rows printed since the last heading or grand total row; subtotal rows print
     * their values only when it exceeds one.
     */
    private int dataLineCountHelper = 0;
    /**
     * Flattened report rows in display order: section headings, movements, subtotal or blank
     * spacer rows, and the grand total last; null until search() runs.
     */
    private List<PurchasesAndSalesMovement> movements;
    private HoldingSearchParameters holdingSearchParams = null;
    private HoldingSearchResult holdings = null;
    /**
     * Sum of absolute buy and sell gross values in the valuation currency, used as the numerator
     * of the turnover percentage.
     */
    private float mfGrossAmount = 0;
    /**
     * Row cached for the current lineCursor so every cell call on the same line reads the same
     * movement; cleared when the cursor advances or is rewound.
     */
    private PurchasesAndSalesMovement currentMovement;
    /**
     * Currency uid from the report configuration, passed to both the movement search and the
     * holdings search.
     */
    private long ccyUid = 0;
    /**
     * Company default exchange; instrument codes quoted on this exchange are shown without an
     * exchange suffix.
     */
    private final String defaultExchangeCode;

    /**
     * Captures the report parameters once, and calls the web service client during construction to
     * get the default exchange.
     */
    public AcquisitionsDisposalsReportDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean) {
        client = params.getClient();
        valCcy = params.getValuationCurrency();
        fromDate = params.getFromDate();
        toDate = params.getToDate();
        dateSelection = params.getDateSelection();
        ccyUid = reportTypeBean.getConfigItemLong("currencyUid");
        defaultExchangeCode = WebServiceClientFactory.getM2WebClient().getDefaultExchangeForCompany();
    }


    /**
     * Only the right-aligned zone gets the valuation currency line, for example "Valuation
     * Currency : GBP Pound Sterling"; depth is ignored and every other zone gets null.
     */
    public String getPageSubHeaderText(int depth, int zone){

        StringBuilder sbCurrencyMessage = new StringBuilder();
        sbCurrencyMessage.append("Valuation Currency : ");
        sbCurrencyMessage.append(valCcy.getCode()).append(" ").append(valCcy.getName());

        if (zone == M2ReportUtils.PdfAlignment.RIGHT.value())
            return sbCurrencyMessage.toString();

        return null;
    }


    /**
     * Parsing sets mfGrossAmount, and the holdings search fills holdings; calculateTurnoverStat
     * needs both, so it is only meaningful after this method.
     */
    public void search() throws Exception {
        // do search to get purchases and sales

        PurchasesAndSalesSearchParameters searchParams = createSearchParams();
        // The valuation currency from the search parameters is the target currency of every
        // exchange-rate conversion made while parsing.
        movements = parseSearchResults(performSearch(searchParams), searchParams.getValCurrency());
        holdingSearchParams = createHoldingsSearchParams();
        holdings = performHoldingsSearch(holdingSearchParams);
        logger.debug("Movements found: " + movements.size());
    }

    /**
     * This will get the holdings as at the search date
     *
     * @param oSearchParams Holding search parms
     * @return Holding search results
     */
    private HoldingSearchResult performHoldingsSearch(HoldingSearchParameters oSearchParams) {
        return ReportConfig.getHoldings(oSearchParams);
    }

    public List performSearch(PurchasesAndSalesSearchParameters oSearchParams) {
        return ReportConfig.getPurchaseAndSalesMovements(oSearchParams);
    }

    protected List parseSearchResults(List oMovements, Currency oValCurrency) {
        List oResultList = new ArrayList();

        Map oPurchasesMap = getMovementsByType(oMovements, "BUY_MOVEMENTS");
        Map oSalesMap = getMovementsByType(oMovements, "SELL_MOVEMENTS");
        Map oOtherAcquisitionsMap = getMovementsByType(oMovements, "OTHER_ACQUISITIONS");
        Map oOtherDisposalsMap = getMovementsByType(oMovements, "OTHER_DISPOSALS");
        PurchasesAndSalesMovementImpl oGrandTotalMovement = createGrandTotalMovement(oValCurrency);
        // Must run before the totalling calls below, because those append subtotal or spacer rows
        // to the same lists; if it ran later, the turnover sum would also count the appended
        // subtotals.
        createAbsolutePurchasesAndSalesTotal(oPurchasesMap, oSalesMap, oValCurrency);

        // Each call appends per-currency rows to its map's lists and adds its converted subtotals
        // into the single grand total row, so the grand total covers all four sections.
        totalPurchasesAndSales(oPurchasesMap, oGrandTotalMovement, oValCurrency);
        totalPurchasesAndSales(oOtherAcquisitionsMap, oGrandTotalMovement, oValCurrency);
        totalPurchasesAndSales(oSalesMap, oGrandTotalMovement, oValCurrency);
        totalPurchasesAndSales(oOtherDisposalsMap, oGrandTotalMovement, oValCurrency);

        // A section heading is added only when that section has movements, so empty sections print
        // nothing; sections appear as Purchases, Other Acquisitions, Sales, Other Disposals.
        if (!oPurchasesMap.isEmpty())
            oResultList.add(createHeaderMovemevent("Purchases"));
        addHashMapMovementsToList(oResultList, oPurchasesMap);
        if (!oOtherAcquisitionsMap.isEmpty())
            oResultList.add(createHeaderMovemevent("Other Acquisitions"));
        addHashMapMovementsToList(oResultList, oOtherAcquisitionsMap);
        if (!oSalesMap.isEmpty())
            oResultList.add(createHeaderMovemevent("Sales"));
        addHashMapMovementsToList(oResultList, oSalesMap);
        if (!oOtherDisposalsMap.isEmpty())
            oResultList.add(createHeaderMovemevent("Other Disposals"));
        addHashMapMovementsToList(oResultList, oOtherDisposalsMap);

        // The grand total is the final row even when no movements were found.
        oResultList.add(oGrandTotalMovement);

        return oResultList;
    }

    /**
     * With the TreeMaps built by getMovementsByType, keys iterate in ascending currency-code
     * order, so each section prints its currency groups alphabetically, each followed by its
     * subtotal or spacer row.
     */
    private void addHashMapMovementsToList(List oResultList, Map oHashMap) {

        Iterator oIterator = oHashMap.keySet().iterator();
        while (oIterator.hasNext()) {
            List oList = (List) oHashMap.get(oIterator.next());
            oResultList.addAll(oList);
        }
    }

    /**
     * A heading row carries its section title in the trade date field, which getValueInternal
     * prints in column 0.
     */
    private PurchasesAndSalesMovementImpl createHeaderMovemevent(String name) {
        PurchasesAndSalesMovementImpl oHeadingMov = new PurchasesAndSalesMovementImpl();
        oHeadingMov.setTradeDate(name);
        oHeadingMov.setIsHeading(true);

        return oHeadingMov;
    }

    /**
     * For each settlement currency, sums gross, commission, tax, other charges and net amount; for
     * example, two GBP buys with gross 100 and 50 give a subtotal gross of 150.0. The subtotal is
     * added to the grand total even for a single-movement currency, which shows a blank spacer row
     * instead of a subtotal.
     */
    private void totalPurchasesAndSales(Map oHashMap, PurchasesAndSalesMovementImpl oGrandTotalMov, Currency oValCurrency) {
        PurchasesAndSalesMovementImpl oTotalMov;
        String sCcy;
        double dTotalGrossAmount,
                dTotalComm,
                dTotalTax,
                dTotalOther,
                dTotalNetAmount;
        Iterator oIterator;
        List oList;
        PurchasesAndSalesMovement oMov;

        oIterator = oHashMap.keySet().iterator();
        while (oIterator.hasNext()) {
            // Sums are reset per currency so each subtotal covers only its own group.
            dTotalGrossAmount =
                    dTotalComm =
                            dTotalTax =
                                    dTotalOther =
                                            dTotalNetAmount = 0.00;

            sCcy = (String) oIterator.next();
            oList = (List) oHashMap.get(sCcy);
            for (int i = 0; i < oList.size(); i++) {
                oMov = (PurchasesAndSalesMovement) oList.get(i);
                // Amounts are stored as strings and parsed through getDouble, so an unparseable
                // amount adds nothing.
                dTotalGrossAmount += getDouble(oMov.getSettleCcyGrossValue());
                dTotalComm += getDouble(oMov.getCommission());
                dTotalTax += getDouble(oMov.getTax());
                dTotalOther += getDouble(oMov.getOtherCharges());
                dTotalNetAmount += getDouble(oMov.getNetAmount());
            }

            oTotalMov = new PurchasesAndSalesMovementImpl();
            oTotalMov.setSettleCcy(sCcy);
            oTotalMov.setSettleCcyGrossValue(Double.toString(dTotalGrossAmount));
            oTotalMov.setCommission(Double.toString(dTotalComm));
            oTotalMov.setTax(Double.toString(dTotalTax));
            oTotalMov.setOtherCharges(Double.toString(dTotalOther));
            oTotalMov.setNetAmount(Double.toString(dTotalNetAmount));
            oTotalMov.setIsSubTotal(true);

            // The size is checked before the append, so each currency list grows by exactly one
            // row in either branch.
            if (oList.size() > 1)
                oList.add(oTotalMov); // add sub total (per currency) to end of array
            else
                oList.add(new PurchasesAndSalesMovementImpl()); // add empty row at end of array (space between group of rows)

            updateGrandTotalMovement(oGrandTotalMov, oTotalMov, oValCurrency);
        }
    }

    /**
     * The grand total is kept as strings on its row, so each call parses the running totals, adds
     * the converted subtotal and writes the results back. For example, a USD subtotal gross of 200
     * at rate 0.8 adds 160 to the grand total gross.
     */
    private void updateGrandTotalMovement(PurchasesAndSalesMovementImpl oGrandTotalMov, PurchasesAndSalesMovementImpl oSubTotalMov, Currency oValCurrency) {
        double dExchangeRate;
        Currency oCurrency;

        double dTotalGrossAmount = getDouble(oGrandTotalMov.getSettleCcyGrossValue());
        double dTotalComm = getDouble(oGrandTotalMov.getCommission());
        double dTotalTax = getDouble(oGrandTotalMov.getTax());
        double dTotalOther = getDouble(oGrandTotalMov.getOtherCharges());
        double dTotalNetAmount = getDouble(oGrandTotalMov.getNetAmount());

        double dSubTotalGrossAmount = getDouble(oSubTotalMov.getSettleCcyGrossValue());
        double dSubTotalComm = getDouble(oSubTotalMov.getCommission());
        double dSubTotalTax = getDouble(oSubTotalMov.getTax());
        double dSubTotalOther = getDouble(oSubTotalMov.getOtherCharges());
        double dSubTotalNetAmount = getDouble(oSubTotalMov.getNetAmount());

        // The rate is looked up from the subtotal's settlement currency to the valuation currency
        // and multiplied into each amount.
        oCurrency = getDataSource().getCurrencyByCode(oSubTotalMov.getSettleCcy());
        dExchangeRate = getDataSource().getExchangeRateForCurrency(oCurrency, oValCurrency);

        oGrandTotalMov.setSettleCcyGrossValue(Double.toString(dTotalGrossAmount += (dSubTotalGrossAmount * dExchangeRate)));
        oGrandTotalMov.setCommission(Double.toString(dTotalComm += (dSubTotalComm * dExchangeRate)));
        oGrandTotalMov.setTax(Double.toString(dTotalTax += (dSubTotalTax * dExchangeRate)));
        oGrandTotalMov.setOtherCharges(Double.toString(dTotalOther += (dSubTotalOther * dExchangeRate)));
        oGrandTotalMov.setNetAmount(Double.toString(dTotalNetAmount += (dSubTotalNetAmount * dExchangeRate)));
    }

    /**
     * The label goes in the trade date field, printed in column 0, and the explanatory note goes
     * in the quantity field, which the total row prints in column 5.
     */
    private PurchasesAndSalesMovementImpl createGrandTotalMovement(Currency oValCurrency) {
        PurchasesAndSalesMovementImpl oGrandTotalMovement = new PurchasesAndSalesMovementImpl();

        oGrandTotalMovement.setTradeDate("Totals (" + valCcy.getCode() + ")");
        oGrandTotalMovement.setQty("(converted where necessary to Valuation Currency)");
        oGrandTotalMovement.setSettleCcy(oValCurrency.getCode());
        oGrandTotalMovement.setIsTotal(true);

        return oGrandTotalMovement;
    }

    /**
     * Recomputes mfGrossAmount from buys and sells only; other acquisitions and disposals are left
     * out of turnover. Gross values are made positive first, so sales of -300 and 100 in one
     * currency give 400 before conversion.
     */
    private void createAbsolutePurchasesAndSalesTotal(Map oPurchasesMap, Map oSalesMap, Currency oValCurrency) {
        double dGrossAmount,
                dTotalGrossAmount;

        // Reset so a repeated parse does not add onto an earlier search's figure.
        mfGrossAmount = 0;

        Iterator oIterator = oPurchasesMap.keySet().iterator();
        while (oIterator.hasNext()) {
            dTotalGrossAmount = 0.00;

            String sCcy = (String) oIterator.next();
            List oList = (List) oPurchasesMap.get(sCcy);

            for (int i = 0; i < oList.size(); i++) {
                PurchasesAndSalesMovement oMov = (PurchasesAndSalesMovement) oList.get(i);
                dGrossAmount = getDouble(oMov.getSettleCcyGrossValue());
                if (dGrossAmount < 0)
                    dGrossAmount = dGrossAmount * -1; // make all levels positive before totaling
                dTotalGrossAmount += dGrossAmount;
            }

            PurchasesAndSalesMovementImpl oTotalMov = new PurchasesAndSalesMovementImpl();
            oTotalMov.setSettleCcy(sCcy);
            oTotalMov.setSettleCcyGrossValue(Double.toString(dTotalGrossAmount));

            // The per-currency absolute total is converted and added to mfGrossAmount rather than
            // kept as a report row.
            updateAbsolutePurchasesAndSalesTotal(oTotalMov, oValCurrency);
        }

        oIterator = oSalesMap.keySet().iterator();
        while (oIterator.hasNext()) {
            dTotalGrossAmount = 0.00;
            String sCcy = (String) oIterator.next();
            List oList = (List) oSalesMap.get(sCcy);
            for (int i = 0; i < oList.size(); i++) {
                PurchasesAndSalesMovement oMov = (PurchasesAndSalesMovement) oList.get(i);
                dGrossAmount = getDouble(oMov.getSettleCcyGrossValue());
                if (dGrossAmount < 0)
                    dGrossAmount = dGrossAmount * -1; // make all levels positive before totaling
                dTotalGrossAmount += dGrossAmount;
            }
            PurchasesAndSalesMovementImpl oTotalMov = new PurchasesAndSalesMovementImpl();
            oTotalMov.setSettleCcy(sCcy);
            oTotalMov.setSettleCcyGrossValue(Double.toString(dTotalGrossAmount));

            updateAbsolutePurchasesAndSalesTotal(oTotalMov, oValCurrency);
        }
    }

    /**
     * Turnover is the absolute buy and sell gross divided by the holdings' total market value,
     * times 100; for example, 50,000 traded against holdings worth 200,000 gives 25.
     */
    public String calculateTurnoverStat() {

        return formatPercent(Float.toString((mfGrossAmount / getHoldingsTotalMktValue()) * 100));
    }

    /**
     * Takes the valuation market value of the first holding line flagged as a total, and returns 0
     * when no line is flagged.
     */
    private float getHoldingsTotalMktValue() {
        for (int i = 0; i < holdings.getHoldingLineCount(); i++)
            if (holdings.getHoldingLine(i).isTotal())
                return Float.parseFloat(holdings.getHoldingLine(i).getValuationMktVal());

        return 0;
    }


    private M2DataSource getDataSource() {
        return CRMControl.getDataSource();
    }

    /**
     * Example: a per-currency absolute gross of 1,000 at rate 1.25 adds 1,250, and the sum is cast
     * to float after the addition.
     */
    private void updateAbsolutePurchasesAndSalesTotal(PurchasesAndSalesMovementImpl oTotalMov, Currency oValCurrency) {
        Currency oCurrency;
        double dExchangeRate;

        double dGrossAmount = getDouble(oTotalMov.getSettleCcyGrossValue());

        oCurrency = getDataSource().getCurrencyByCode(oTotalMov.getSettleCcy());
        dExchangeRate = getDataSource().getExchangeRateForCurrency(oCurrency, oValCurrency);

        dGrossAmount = dGrossAmount * dExchangeRate;

        mfGrossAmount = (float) (mfGrossAmount + dGrossAmount);
    }

    /**
     * Amounts on movements are strings, so every movement sum in this class parses them here
     * before adding.
     */
    private double getDouble(String sText) {
        double dValue = 0;

        try {
            dValue = Double.parseDouble(sText);
        } catch (NumberFormatException oNFExc) {
            // unparseable values count as zero
        }

        return dValue;
    }


    /**
     * Groups movements whose type exactly equals the given code into lists keyed by settlement
     * currency; the TreeMap sorts the keys, and each list keeps the input order. A movement
     * matches at most one of the four type codes used by parseSearchResults, so it lands in at
     * most one section.
     */
    protected Map getMovementsByType(List movements, String type) {
        Map mvmtMap = new TreeMap();


        for (int i = 0; i < movements.size(); i++) {
            PurchasesAndSalesMovement oMov = (PurchasesAndSalesMovement) movements.get(i);
            if (oMov.getMovementType().equals(type)) {
                List oList = (List) mvmtMap.get(oMov.getSettleCcy());
                if (oList == null) {
                    oList = new ArrayList();
                    mvmtMap.put(oMov.getSettleCcy(), oList);
                }
                oList.add(oMov);
            }
        }
        return mvmtMap;
    }

    /**
     * The search covers all accounts and includes adjustments. The client's first asset type and
     * first asset are used as filter values, so both client lists must be non-empty or get(0)
     * throws.
     */
    protected PurchasesAndSalesSearchParameters createSearchParams() {
        PurchasesAndSalesSearchParameters params = new PurchasesAndSalesSearchParameters();
        params.setClient(client);
        params.setAccount(ReportConfig.getAllAccountsOption());
        params.setAssetType((AssetType) client.getAssetTypes().get(0));
        params.setAssetGroup(null);
        params.setAsset((Asset) client.getAssets().get(0));
        params.setCurrencyUid(ccyUid);
        params.setDateSelection(dateSelection);
        params.setFromDate(fromDate);
        params.setToDate(toDate);
        params.setValCurrency(valCcy);
        params.setIncludeAdjustments(true);

        return params;
    }

    /**
     * Holdings use the gross view with no account, asset or currency filters and are valued as at
     * toDate, or as at the current moment when toDate is null. Entries 1 and 2 of the configured
     * grouping lists are used, so those lists need at least two and three entries.
     */
    private HoldingSearchParameters createHoldingsSearchParams() {
        HoldingSearchParameters oSearchParams;

        oSearchParams = new HoldingSearchParameters();
        oSearchParams.setView("gross");
        oSearchParams.setClient(client);
        oSearchParams.setAccount(null);
        oSearchParams.setAssetType(null);
        oSearchParams.setAssetGroup(null);
        oSearchParams.setAsset(null);
        oSearchParams.setCurrencyUid(ccyUid);
        oSearchParams.setCurrency(null);

        if (toDate == null)
            oSearchParams.setAsAtDate(new java.util.Date());
        else
            oSearchParams.setAsAtDate(toDate);

        oSearchParams.setMajorGrouping((AssetSearchMajorGrouping) ReportConfig.getAssetSearchMajorGroupings().get(1));
        oSearchParams.setMinorGrouping((AssetSearchMinorGrouping) ReportConfig.getAssetSearchMinorGroupings().get(2));
        oSearchParams.setValuationCurrency(valCcy);

        return oSearchParams;
    }

    /**
     * Returns the number of movements, with each sub total movement counted twice.
     *
     * @return Number of report rows
     */
    @Override
    public int getRowCount() {
        // Example: a heading, two movements, a subtotal and the grand total give 5 rows, plus 1
        // for the subtotal, so 6.
        int rowCount = movements.size();

        for (PurchasesAndSalesMovement movement : movements) {
            if (movement.isSubTotal()) {
                rowCount++;
            }
        }
        return rowCount;
    }

    /**
     * Loads and caches the row at lineCursor on first use after the cursor moves, and returns null
     * once the cursor is past the last row.
     */
    private PurchasesAndSalesMovement getCurrentLine() {
        if (currentMovement == null) {
            if (lineCursor >= movements.size()) {
                return null;
            }
            currentMovement = movements.get(lineCursor);
        }
        return currentMovement;
    }

    /**
     * The cursor advances lazily: the cell that ends a line only sets endOfLine, and the next call
     * moves to the following row before reading. Until then, getCurrentLine and the depth methods
     * still report the row just finished.
     */
    public String getFormattedCellValue(int column) {
        if (endOfLine) {
            endOfLine = false;
            lineCursor++;
            currentMovement = null;
        }
        getCurrentLine();
        // Past the last row, every cell is blank.
        if (currentMovement == null)
            return "";
        return getValueInternal(column);
    }

    /**
     * Heading rows report depth 1; other rows, and the position past the end of the data, report
     * 0.
     */
    public int getSubHeaderLineDepth() {

        if (getCurrentLine() != null && getCurrentLine().isHeading())
            return 1;

        if(getCurrentLine() != null && getCurrentLine().isHeading())
            return 1;

        return 0;
    }

    /**
     * Subtotal rows report depth 2 so the renderer can style them apart from headings and the
     * grand total.
     */
    public int getSubTotalLineDepth() {
        if (getCurrentLine() != null && getCurrentLine().isSubTotal()) {
            return 2;
        }
        return 0;
    }

    /**
     * Completion depends only on the cursor passing the last row, and finishContent resets it.
     */
    public boolean isReportCompleted() {
        return lineCursor >= movements.size();
    }

    /**
     * Requesting finalColumnIndex ends the line. Rows are matched by kind in this order: heading,
     * grand total, subtotal, then ordinary movement.
     */
    private String getValueInternal(int column) {
        if (column == finalColumnIndex) {
            endOfLine = true;
        }
        // A heading ends its line at column 0, so only its title cell is filled before the cursor
        // moves on; it also restarts the data-row count for the new section.
        if (currentMovement.isHeading()) {
            switch (column) {
                case 0:
                    dataLineCountHelper = 0;
                    endOfLine = true;
                    return currentMovement.getTradeDate();
                default:
                    return "";
            }
        } else if (currentMovement.isTotal()) {
            switch (column) {
                case 0:
                    return currentMovement.getTradeDate();
                case 5:
                    return currentMovement.getQty();
                case 8:
                    return formatValue(currentMovement.getSettleCcyGrossValue());
                case 9:
                    return formatValue(currentMovement.getCommission());
                case 10:
                    return formatValue(currentMovement.getTax());
                case 11:
                    // The grand total resets the data-row count when its column 11 is printed.
                    dataLineCountHelper = 0;
                    return formatValue(currentMovement.getOtherCharges());
                case 12:
                    return formatValue(currentMovement.getNetAmount());
                default:
                    return "";
            }
        } else if (currentMovement.isSubTotal()) {
            // The count is reset only at headings and the grand total, so it covers every data row
            // printed since the section heading, not only the current currency group; with one row
            // or none, the subtotal prints blank.
            if (dataLineCountHelper > 1) {
                switch (column) {
                    case 7:
                        return currentMovement.getSettleCcy();
                    case 8:
                        return formatValue(currentMovement.getSettleCcyGrossValue());
                    case 9:
                        return formatValue(currentMovement.getCommission());
                    case 10:
                        return formatValue(currentMovement.getTax());
                    case 11:
                        return formatValue(currentMovement.getOtherCharges());
                    case 12:
                        return formatValue(currentMovement.getNetAmount());
                    default:
                        return "";
                }

            } else return "";
        }

        switch (column) {
            case 1:
                return currentMovement.getTradeDate();
            case 2:
                return getMovementType(currentMovement);
            case 3:
                return formatQuantity(currentMovement.getQty());
            case 4:
                // The exchange is appended only when it is set and differs from the company
                // default; code ABC on exchange X with default Y prints ABC:X, while on Y it
                // prints ABC.
                if(currentMovement.getExchange() != null && currentMovement.getExchange().length() > 0 && !currentMovement.getExchange().equals(defaultExchangeCode))
                    return currentMovement.getCode() + ":" + currentMovement.getExchange();
                else
                    return currentMovement.getCode();
            case 5:
                return currentMovement.getName();
            case 6:
                return formatPrice(currentMovement.getSettleCcyUnitPrice());
            case 7:
                return currentMovement.getSettleCcy();
            case 8:
                return formatValue(currentMovement.getSettleCcyGrossValue());
            case 9:
                // Charges are formatted first, and a formatted zero of exactly 0.00 is then shown
                // as a dash.
                return formatCharge(formatValue(currentMovement.getCommission()));
            case 10:
                return formatCharge(formatValue(currentMovement.getTax()));
            case 11:
                return formatCharge(formatValue(currentMovement.getOtherCharges()));
            case 12:
                // Counting happens on the net amount column, so a data row counts only once column
                // 12 is requested.
                dataLineCountHelper++;
                return formatValue(currentMovement.getNetAmount());
        }
        return "";
    }

    /**
     * Matches only the exact string 0.00; other zero renderings, such as 0 or -0.00, are returned
     * unchanged.
     */
    private String formatCharge(String value) {
        if ("0.00".equals(value))
            return "-";
        return value;
    }

    /**
     * Unlike getCurrentLine, this does not load the row, so it returns null until a cell or depth
     * method has read the row at the cursor.
     */
    public PurchasesAndSalesMovement getCurrentMovement() {
        return currentMovement;
    }

    public int getTotalLineDepth() {
        if (getCurrentLine() != null && getCurrentLine().isTotal())
            return 1;
        return 0;
    }

    /**
     * Rewinds to the first row without discarding the rows, so a second pass prints the same
     * content.
     */
    public void finishContent() {
        lineCursor = 0;
        currentMovement = null;
        endOfLine = false;
    }


    /**
     * Treats the display movement type as a type override code and shows the override's name when
     * one exists, otherwise the raw code; a null or empty display type prints as empty.
     */
    private String getMovementType(PurchasesAndSalesMovement currentMovement) {

        if(currentMovement.getDisplayMovementType() != null && !currentMovement.getDisplayMovementType().isEmpty()) {
            TypeOverride typeOverride = TypeOverrideImpl.getByCode(currentMovement.getDisplayMovementType());
            if (typeOverride != null) {
                return typeOverride.getName();
            } else {
                return currentMovement.getDisplayMovementType();
            }
        } else {
            return "";
        }
    }

    public String getValuationCcyCode() {
        return valCcy.getCode();
    }

    /**
     * Exposes the row cursor, the index of the row currently being printed.
     */
    public int getRowCursor() {
        return lineCursor;
    }

}
