/*
 * Swing panel for a purchases-and-sales movements report with a turnover figure: the user picks a
 * currency, a valuation currency and a date range, and the build button validates them, then runs
 * search() inside a progress dialog. search() fetches movements and a gross holdings valuation and
 * stores them in shared fields. parseSearchResults groups buy and sell rows by settlement
 * currency, adds per-currency subtotals, headers and a grand total converted to the valuation
 * currency, and also sets mfGrossAmount to the converted sum of absolute gross values. The
 * turnover is that sum as a percentage of the holdings' total market value, and both go to
 * ReportMgr with the rows. setClient must run before a search because both search builders read
 * moSelectedClient.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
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
import com.ralbera.m2crm.data_crm.PurchasesAndSalesMovementImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class ReportsControlPanelMovementsType3
    extends ReportBaseControlPanel
{
    /**
     * Components are placed with absolute bounds in jbInit, since the panel uses a null layout.
     */
    JLabel laDateSelection = new JLabel();
    M2ComboBox cbDateSelection = new M2ComboBox();
    JLabel laFromDate = new JLabel();
    JButton pbFromDate = new FancyButton(20);
    /**
     * The date field is tied to its picker button; jbInit places the field over the right-hand
     * part of the button, leaving a 30-pixel strip of the button visible.
     */
    JTextField edFromDate = new DateTextField(pbFromDate);
    JLabel laToDate = new JLabel();
    JButton pbToDate = new FancyButton(20);
    JTextField edToDate = new DateTextField(pbToDate);
    JLabel laCurrency = new JLabel();
    M2ComboBox cbCurrency = new M2ComboBox();

    //Internationalizable strings
    private String sCurrency = "Currency";

    /**
     * Sum of absolute gross amounts, converted to the valuation currency. It is reset and rebuilt
     * by createAbsolutePurchasesAndSalesTotal and read by calculateTurnoverStat. Being a float,
     * each double added to it is narrowed by the compound assignment.
     */
    private float mfGrossAmount = 0.0f;

    protected DateRangeSelector moDateRangeSelector = null;
    /**
     * Report rows built by parseSearchResults. Null after a failed search, which makes the build
     * handler stop before generating a report.
     */
    protected List moMovements;
    protected PurchasesAndSalesSearchParameters moSearchParams;

    private HoldingSearchParameters moHoldingSearchParams = null;
    /**
     * Holdings valuation used only to find the total market value that divides the turnover
     * figure.
     */
    private HoldingSearchResult moHoldings = null;


    public ReportsControlPanelMovementsType3()
    {
        try
        {
            // The components are laid out first; bcInit then wires the date range selector to
            // them.
            jbInit();
            bcInit();
        }
        catch (Exception ex)
        {
            // Any failure is only logged, so the panel can be left partly built.
            moLogger.error("Exception", ex);
        }
    }

    void jbInit() throws Exception
    {
        // The base setup runs first, and internationalize runs before sCurrency is put on the
        // label so the translated text is shown.
        super.jbInit();
        internationalize();
        this.setLayout(null);
        laCurrency.setText(sCurrency);
        laCurrency.setHorizontalAlignment(SwingConstants.TRAILING);
        laCurrency.setBounds(new Rectangle(40, 20, 100, 21));
        cbCurrency.setBounds(new Rectangle(160, 20, 150, 21));
        // The valuation currency label and combo are not declared here; they are positioned and
        // added here alongside this panel's own controls.
        laValCurrency.setBounds(new Rectangle(10, 50, 100, 21));
        cbValCurrency.setBounds(new Rectangle(160, 50, 150, 21));
        laDateSelection.setText(msDateSelection);
        laDateSelection.setHorizontalAlignment(SwingConstants.TRAILING);
        laDateSelection.setBounds(new Rectangle(380, 20, 100, 21));
        cbDateSelection.setBounds(new Rectangle(500, 20, 150, 21));
        laFromDate.setText(msFromDate);
        laFromDate.setHorizontalAlignment(SwingConstants.TRAILING);
        laFromDate.setBounds(new Rectangle(380, 50, 100, 21));
        pbFromDate.setText("...");
        pbFromDate.setBounds(new Rectangle(500, 50, 150, 21));
        pbFromDate.addActionListener(new
                                     ReportsControlPanelMovementsType3_pbFromDate_actionAdapter(this));
        edFromDate.setBounds(new Rectangle(530, 50, 120, 21));
        laToDate.setText(msToDate);
        laToDate.setHorizontalAlignment(SwingConstants.TRAILING);
        laToDate.setBounds(new Rectangle(380, 80, 100, 21));
        pbToDate.setText("...");
        pbToDate.setBounds(new Rectangle(500, 80, 150, 21));
        pbToDate.addActionListener(new
                                   ReportsControlPanelMovementsType3_pbToDate_actionAdapter(this));
        edToDate.setBounds(new Rectangle(530, 80, 120, 21));
        this.add(laValCurrency, null);
        this.add(cbValCurrency, null);
        this.add(laCurrency, null);
        this.add(cbCurrency, null);
        this.add(laDateSelection, null);
        this.add(cbDateSelection, null);
        this.add(laFromDate, null);
        this.add(pbFromDate, null);
        this.add(edFromDate, null);
        this.add(laToDate, null);
        this.add(pbToDate, null);
        this.add(edToDate, null);
        this.setPreferredSize(new Dimension(725, 130));
    }

    void pbFromDate_actionPerformed(ActionEvent e)
    {
        showDatePicker(pbFromDate, (DateTextField) edFromDate);
    }

    void pbToDate_actionPerformed(ActionEvent e)
    {
        showDatePicker(pbToDate, (DateTextField) edToDate);
    }

    private void bcInit() throws Exception
    {
        moDateRangeSelector =
            new DateRangeSelector(1,
                                  cbDateSelection,
                                  edFromDate, edToDate,
                                  pbFromDate, pbToDate);

        // Fills the valuation currency combo from the configured currencies; the per-client
        // currency combo waits for setClient.
        setValuationCurrencyFilter();
    }

    public void setClient(Client oClient)
    {
        // The base call comes first because setCurrencyFilter reads moSelectedClient.
        super.setClient(oClient);
        setCurrencyFilter();
        DateUtils.setDateRangeSelector(oClient, moDateRangeSelector);
    }

    protected void setValuationCurrencyFilter()
    {
        // Cleared first so a repeated call does not duplicate entries.
        cbValCurrency.clear();
        List oInstances = ReportConfig.getCurrencies();

        for (int i = 0; i < oInstances.size(); i++)
        {
            Currency oCurrency = (Currency)oInstances.get(i);
            cbValCurrency.addItem(oCurrency);
        }
    }

    protected void setCurrencyFilter()
    {
        // Rebuilt on each client change so the combo only lists the selected client's currencies.
        cbCurrency.clear();

        List oInstances = moSelectedClient.getCurrencies();

        for (int i = 0; i < oInstances.size(); i++)
        {
            Currency oCurrency = (Currency)oInstances.get(i);
            cbCurrency.addItem(oCurrency);
        }
    }

    protected boolean validateBuildReportData()
    {
        String sDateSelection = (String) cbDateSelection.getSelectedItem();

        // Dates are only checked for an explicit range; for the other choices the selector
        // supplies the dates. A null from validateDate counts as invalid.
        if (sDateSelection.equals("Specified Date Range"))
        {
            if ( ( (DateTextField) edFromDate).validateDate() == null)
            {
                ReportConfig.handleMessage(translate("LAB0819"));
                return false;
            }

            if ( ( (DateTextField) edToDate).validateDate() == null)
            {
                ReportConfig.handleMessage(translate("LAB0820"));
                return false;
            }
        }

        return true;
    }

    void pbBuildReportNow_actionPerformed(ActionEvent e)
    {
        // Both checks must pass before any search runs; each one reports its own message and
        // returns false on failure.
        if (! validateIndividualReport())
        {
            return;
        }

        if (! validateBuildReportData())
        {
            return;
        }

        ReportConfig.showProgressDialog(msRetrievingResults,

            new LongIndeterminateTask()
            {
                public void start()
                {
                    try
                    {
                        // The search fills moSearchParams, moMovements and moHoldings, which the
                        // code below reads after the dialog call returns.
                        ReportsControlPanelMovementsType3.this.search();
                    }
                    catch (Exception e)
                    {
                        // A failed search is reported to the user and its results are cleared, so
                        // setDone still closes the dialog but no report is generated.
                        moMovements = null;
                        moHoldings = null;
                        CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                    }
                    setDone(true);
                }
            }
                                       );

        // Null when the failure branch above cleared the movements, so no report is generated.
        if (moMovements == null)
        {
            return;
        }

        moLogger.debug("Movements found: " + moMovements.size());

        try
        {
            // calculateTurnoverStat is evaluated inside this try, so a failure while reading the
            // holdings total is logged and no report is produced.
            ReportMgr.generateMovementsType3Report(moSearchParams, moMovements,
                                                   calculateTurnoverStat());
        }
        catch (Exception ex)
        {
            moLogger.error("Exception", ex);
        }
    }

    /**
     * Public hook that runs the movement query for the given parameters through ReportConfig.
     */
    public List performSearch(PurchasesAndSalesSearchParameters oSearchParams)
    {
        return ReportConfig.getPurchaseAndSalesMovements(oSearchParams);
    }

    protected void search()
    {
        // The parameters are built first because parseSearchResults needs their valuation currency
        // to convert subtotals and the grand total.
        moSearchParams = createSearchParams();
        moMovements = parseSearchResults(performSearch(moSearchParams),
                                         moSearchParams.getValCurrency());

        // The holdings query is independent of the movement results; it is only needed for the
        // turnover divisor.
        moHoldingSearchParams = createHoldingsSearchParams();
        moHoldings = performHoldingsSearch(moHoldingSearchParams);
    }

    private HoldingSearchResult performHoldingsSearch(HoldingSearchParameters oSearchParams)
    {
        return ReportConfig.getHoldings(oSearchParams);
    }

    private HoldingSearchParameters createHoldingsSearchParams()
    {
        HoldingSearchParameters oSearchParams = new HoldingSearchParameters();

        oSearchParams.setView("gross");
        oSearchParams.setClient(moSelectedClient);
        oSearchParams.setAccount(null);
        oSearchParams.setAssetType(null);
        oSearchParams.setAssetGroup(null);
        oSearchParams.setAsset(null);
        oSearchParams.setCurrency((Currency)cbCurrency.getSelectedItem());
        oSearchParams.setCurrency(null);

        // With no end date, holdings are valued as at the current moment; otherwise they are
        // valued at the end of the report range.
        if (moDateRangeSelector.getToDate() == null)
        {
            oSearchParams.setAsAtDate(new Date()); //TODAY
        }
        else
        {
            oSearchParams.setAsAtDate(moDateRangeSelector.getToDate());
        }

        // Groupings are taken by position from the configured lists, so those lists need at least
        // two major and three minor entries or get throws.
        oSearchParams.setMajorGrouping((AssetSearchMajorGrouping) ReportConfig.getAssetSearchMajorGroupings().
                                       get(1));
        oSearchParams.setMinorGrouping((AssetSearchMinorGrouping) ReportConfig.getAssetSearchMinorGroupings().
                                       get(2));
        oSearchParams.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());

        return oSearchParams;
    }

    /**
     * Percentage of converted absolute gross over total market value. For example, 25000 over
     * 500000 gives 5.0. When no total line is found the divisor is 0.0f, so float division yields
     * Infinity, or NaN when the gross is also zero.
     */
    protected float calculateTurnoverStat()
    {
        return ((mfGrossAmount / getHoldingsTotalMktValue()) * 100.0f);
    }

    private float getHoldingsTotalMktValue()
    {
        // Returns the first line flagged as a total. Float.parseFloat throws on a non-numeric
        // value, unlike getDouble, which returns 0 instead.
        for (int i = 0; i < moHoldings.getHoldingLineCount(); i++)
        {
            if (moHoldings.getHoldingLine(i).isTotal())
            {
                return Float.parseFloat(moHoldings.getHoldingLine(i).
                                        getValuationMktVal());
            }
        }

        return 0.0f;
    }

    protected PurchasesAndSalesSearchParameters createSearchParams()
    {
        PurchasesAndSalesSearchParameters oSearchParams = new
            PurchasesAndSalesSearchParameters();
        oSearchParams.setClient(moSelectedClient);
        // The query covers all accounts, with no asset group. The asset type and asset are each
        // the first entry of the client's lists, so both lists must be non-empty or get throws.
        oSearchParams.setAccount(ReportConfig.getAllAccountsOption());
        oSearchParams.setAssetType( (AssetType)moSelectedClient.getAssetTypes().
                                   get(0));
        oSearchParams.setAssetGroup(null);
        oSearchParams.setAsset( (Asset)moSelectedClient.getAssets().get(0));
        oSearchParams.setCurrency((Currency)cbCurrency.getSelectedItem());
        oSearchParams.setDateSelection((String) cbDateSelection.getSelectedItem());
        oSearchParams.setFromDate(moDateRangeSelector.getFromDate());
        oSearchParams.setToDate(moDateRangeSelector.getToDate());
        oSearchParams.setValCurrency((Currency) cbValCurrency.getSelectedItem());

        return oSearchParams;
    }

    public String getPrintType()
    {
        // Fixed key identifying this report's print type.
        return "MVMTTYPE3";
    }

    /**
     * Keeps only rows whose movement type equals the given string and buckets them by settlement
     * currency code. The TreeMap orders the buckets by code, so "EUR" comes before "USD" wherever
     * the map is iterated.
     */
    protected Map getMovementsByType(List movements, String type)
    {
        Map mvmtMap = new TreeMap();

        for (int i = 0; i < movements.size(); i++)
        {
            PurchasesAndSalesMovement oMov = (PurchasesAndSalesMovement)movements.get(i);

            if (oMov.getMovementType().equals(type))
            {
                List oList = (List) mvmtMap.get(oMov.getSettleCcy());

                // The first row seen for a currency creates its bucket.
                if (oList == null)
                {
                    oList = new ArrayList();
                    mvmtMap.put(oMov.getSettleCcy(), oList);
                }

                oList.add(oMov);
            }
        }

        return mvmtMap;
    }

    protected PurchasesAndSalesMovementImpl createGrandTotalMovement(Currency oValCurrency)
    {
        PurchasesAndSalesMovementImpl oGrandTotalMovement = new
            PurchasesAndSalesMovementImpl();
        // The trade date column carries the label text, and the settlement currency is set to the
        // valuation code because every amount on this row is converted to it.
        oGrandTotalMovement.setTradeDate(
            "Grand Totals of Charges (converted where necessary to Valuation Currency)");
        oGrandTotalMovement.setSettleCcy(oValCurrency.getCode());
        oGrandTotalMovement.setIsTotal(true);

        return oGrandTotalMovement;
    }

    /**
     * Builds a heading row whose only content is its title in the trade date column, flagged as a
     * heading.
     */
    protected PurchasesAndSalesMovementImpl createHeaderMovemevent(String name)
    {
        PurchasesAndSalesMovementImpl oHeadingMov = new PurchasesAndSalesMovementImpl();
        oHeadingMov.setTradeDate(name);
        oHeadingMov.setIsHeading(true);

        return oHeadingMov;
    }

    /**
     * Output order: a "Purchases" heading when there are buys, then each currency's buys followed
     * by its subtotal; the same for "Sales"; then the grand total. With no matching movements the
     * list holds only the grand total row.
     */
    protected List parseSearchResults(List oMovements, Currency oValCurrency)
    {
        List oResultList = new ArrayList();

        Map oPurchasesMap = getMovementsByType(oMovements, "BUY_MOVEMENTS");
        Map oSalesMap = getMovementsByType(oMovements, "SELL_MOVEMENTS");

        PurchasesAndSalesMovementImpl oGrandTotalMovement = createGrandTotalMovement(oValCurrency);
        // Must run before totalPurchasesAndSales, which appends subtotal rows to the same lists;
        // run afterwards it would count those subtotals as movements too.
        createAbsolutePurchasesAndSalesTotal(oPurchasesMap, oSalesMap, oValCurrency);

        totalPurchasesAndSales(oPurchasesMap, oGrandTotalMovement, oValCurrency);
        totalPurchasesAndSales(oSalesMap, oGrandTotalMovement, oValCurrency);

        if (!oPurchasesMap.isEmpty())
        {
          oResultList.add(createHeaderMovemevent("Purchases"));
        }

        addHashMapMovementsToList(oResultList, oPurchasesMap);

        if (!oSalesMap.isEmpty())
        {
          oResultList.add(createHeaderMovemevent("Sales"));
        }

        addHashMapMovementsToList(oResultList, oSalesMap);

        oResultList.add(oGrandTotalMovement);

        return oResultList;
    }

    /**
     * Resets mfGrossAmount, then for each currency sums absolute gross values. For example, -100
     * and 50 give 150, which is converted and added. Purchases and sales are handled by the same
     * two loops, so a sale counts towards turnover just like a purchase.
     */
    protected void createAbsolutePurchasesAndSalesTotal(Map oPurchasesMap, Map oSalesMap, Currency oValCurrency)
    {
        mfGrossAmount = 0;
        Iterator oIterator = oPurchasesMap.keySet().iterator();

        while (oIterator.hasNext())
        {
            double dTotalGrossAmount = 0;
            String sCcy = (String) oIterator.next();
            List oList = (List) oPurchasesMap.get(sCcy);

            for (int i = 0; i < oList.size(); i++)
            {
                PurchasesAndSalesMovement oMov = (PurchasesAndSalesMovement)oList.get(i);
                double dGrossAmount = getDouble(oMov.getSettleCcyGrossValue());

                if (dGrossAmount < 0) {
                    dGrossAmount *= -1;
                }

                dTotalGrossAmount += dGrossAmount;
            }

            PurchasesAndSalesMovementImpl oTotalMov = new
                PurchasesAndSalesMovementImpl();
            oTotalMov.setSettleCcy(sCcy);
            oTotalMov.setSettleCcyGrossValue(Double.toString(dTotalGrossAmount));

            // The total row is only a carrier for currency and amount; it is never added to any
            // list.
            updateAbsolutePurchasesAndSalesTotal(oTotalMov, oValCurrency);
        }

        oIterator = oSalesMap.keySet().iterator();

        while (oIterator.hasNext())
        {
            double dTotalGrossAmount = 0;
            String sCcy = (String) oIterator.next();
            List oList = (List) oSalesMap.get(sCcy);

            for (int i = 0; i < oList.size(); i++)
            {
                PurchasesAndSalesMovement oMov = (PurchasesAndSalesMovement)oList.get(i);
                double dGrossAmount = getDouble(oMov.getSettleCcyGrossValue());

                if (dGrossAmount < 0) {
                    dGrossAmount *= -1;
                }

                dTotalGrossAmount += dGrossAmount;
            }

            PurchasesAndSalesMovementImpl oTotalMov = new
                PurchasesAndSalesMovementImpl();
            oTotalMov.setSettleCcy(sCcy);
            oTotalMov.setSettleCcyGrossValue(Double.toString(dTotalGrossAmount));

            updateAbsolutePurchasesAndSalesTotal(oTotalMov, oValCurrency);
        }
    }

    /**
     * Converts a per-currency gross into the valuation currency and adds it to mfGrossAmount. For
     * example, 150 at a rate of 0.8 adds 120.
     */
    private void updateAbsolutePurchasesAndSalesTotal(PurchasesAndSalesMovementImpl oTotalMov, Currency oValCurrency)
    {
        double dGrossAmount = getDouble(oTotalMov.getSettleCcyGrossValue());

        Currency oCurrency = getDataSource().getCurrencyByCode(oTotalMov.getSettleCcy());
        double dExchangeRate = getDataSource().getExchangeRateForCurrency(oCurrency, oValCurrency);

        dGrossAmount *= dExchangeRate;

        mfGrossAmount += dGrossAmount;
    }

    /**
     * Appends every bucket's rows in map order; with the TreeMap from getMovementsByType that
     * means ascending currency code.
     */
    protected void addHashMapMovementsToList(List oResultList, Map oHashMap)
    {
        Iterator oIterator = oHashMap.keySet().iterator();

        while (oIterator.hasNext())
        {
            List oList = (List) oHashMap.get(oIterator.next());
            oResultList.addAll(oList);
        }
    }

    /**
     * Unlike the turnover sum, these totals keep signs, so negative amounts reduce them. Each
     * subtotal is appended to its own bucket, after the detail rows, and added, converted, into
     * the shared grand total.
     */
    protected void totalPurchasesAndSales(Map oHashMap, PurchasesAndSalesMovementImpl oGrandTotalMov, Currency oValCurrency)
    {
        Iterator oIterator = oHashMap.keySet().iterator();

        while (oIterator.hasNext())
        {
            double dTotalGrossAmount = 0;
            double dTotalComm = 0;
            double dTotalTax = 0;
            double dTotalOther = 0;
            double dTotalNetAmount = 0;

            String sCcy = (String) oIterator.next();
            List oList = (List) oHashMap.get(sCcy);

            for (int i = 0; i < oList.size(); i++)
            {
                PurchasesAndSalesMovement oMov = (PurchasesAndSalesMovement)oList.get(i);
                dTotalGrossAmount += getDouble(oMov.getSettleCcyGrossValue());
                dTotalComm += getDouble(oMov.getCommission());
                dTotalTax += getDouble(oMov.getTax());
                dTotalOther += getDouble(oMov.getOtherCharges());
                dTotalNetAmount += getDouble(oMov.getNetAmount());
            }

            PurchasesAndSalesMovementImpl oTotalMov = new
                PurchasesAndSalesMovementImpl();
            oTotalMov.setSettleCcy(sCcy);
            oTotalMov.setSettleCcyGrossValue(Double.toString(dTotalGrossAmount));
            oTotalMov.setCommission(Double.toString(dTotalComm));
            oTotalMov.setTax(Double.toString(dTotalTax));
            oTotalMov.setOtherCharges(Double.toString(dTotalOther));
            oTotalMov.setNetAmount(Double.toString(dTotalNetAmount));
            oTotalMov.setIsSubTotal(true);

            // Mutates the list held in the map, which is how the subtotal ends up after its
            // currency's rows in the final output.
            oList.add(oTotalMov);

            updateGrandTotalMovement(oGrandTotalMov, oTotalMov, oValCurrency);
        }
    }

    /**
     * The grand total row is itself the accumulator: its string fields are parsed, increased by
     * the subtotal times the rate, and written back. For example, a gross subtotal of 1000 at a
     * rate of 1.1 adds 1100. Purchases and sales both feed the same row.
     */
    private void updateGrandTotalMovement(PurchasesAndSalesMovementImpl oGrandTotalMov, PurchasesAndSalesMovementImpl oSubTotalMov, Currency oValCurrency)
    {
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

        Currency oCurrency = getDataSource().getCurrencyByCode(oSubTotalMov.getSettleCcy());
        double dExchangeRate = getDataSource().getExchangeRateForCurrency(oCurrency, oValCurrency);
        moLogger.debug("Exchange rate for " + oSubTotalMov.getSettleCcy() + " is " + dExchangeRate);

        dTotalGrossAmount += (dSubTotalGrossAmount * dExchangeRate);
        oGrandTotalMov.setSettleCcyGrossValue(Double.toString(dTotalGrossAmount));

        dTotalComm += (dSubTotalComm * dExchangeRate);
        oGrandTotalMov.setCommission(Double.toString(dTotalComm));

        dTotalTax += (dSubTotalTax * dExchangeRate);
        oGrandTotalMov.setTax(Double.toString(dTotalTax));

        dTotalOther += (dSubTotalOther * dExchangeRate);
        oGrandTotalMov.setOtherCharges(Double.toString(dTotalOther));

        dTotalNetAmount += (dSubTotalNetAmount * dExchangeRate);
        oGrandTotalMov.setNetAmount(Double.toString(dTotalNetAmount));
    }

    /**
     * Returns 0 for text that parseDouble rejects, for example "abc" or "1,234.5", since it does
     * not accept grouping commas. A null argument throws NullPointerException, which this catch
     * does not handle.
     */
    private double getDouble(String sText)
    {
        double dValue = 0;

        try
        {
            dValue = Double.parseDouble(sText);
        }
        catch (NumberFormatException ex)
        {
            //Do nothing
        }

        return dValue;
    }

    private M2DataSource getDataSource()
    {
        return CRMControl.getDataSource();
    }

    /**
     * Called from jbInit before the currency label text is set.
     */
    private void internationalize()
    {
        sCurrency = translate("LAB0067");
    }

    /**
     * Forwards the from-date button's clicks to the panel so it opens the date picker for the from
     * field.
     */
    class ReportsControlPanelMovementsType3_pbFromDate_actionAdapter
        implements ActionListener
    {
        ReportsControlPanelMovementsType3 adaptee;

        ReportsControlPanelMovementsType3_pbFromDate_actionAdapter(
            ReportsControlPanelMovementsType3 adaptee)
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e)
        {
            adaptee.pbFromDate_actionPerformed(e);
        }
    }

    /**
     * Forwards the to-date button's clicks to the panel so it opens the date picker for the to
     * field.
     */
    class ReportsControlPanelMovementsType3_pbToDate_actionAdapter
        implements ActionListener
    {
        ReportsControlPanelMovementsType3 adaptee;

        ReportsControlPanelMovementsType3_pbToDate_actionAdapter(
            ReportsControlPanelMovementsType3 adaptee)
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e)
        {
            adaptee.pbToDate_actionPerformed(e);
        }
    }

    /**
     * Value from the most recent parseSearchResults call; 0 before any search.
     */
    public float getTotalGrossAmount()
    {
        return mfGrossAmount;
    }

    private final static Logger moLogger =
            Logger.getLogger(ReportsControlPanelMovementsType3.class);
}
