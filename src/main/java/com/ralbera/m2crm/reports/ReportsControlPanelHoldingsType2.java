/*
 * Builds a holdings-by-asset report. The user picks an exchange and an asset through an
 * AssetSearchComponent, which is wired to the exchange combo, the code and name fields and the two
 * search buttons, and also picks an as-at date. The component reports choices through
 * assetSelected, and currency look-ups go through currencySearched. Both store moAsset, and
 * assetSelected enables the build button, while any exchange change disables it. The build action
 * validates, then searches every client's holding of the asset inside a progress dialog. It drops
 * test clients' lines, appends a total quantity line and hands the result to ReportMgr.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.AssetSearchComponent;
import com.ralbera.asset_components.AssetSearchListener;
import com.ralbera.asset_components.AssetSearchParent;
import com.ralbera.asset_components.ExchangeData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.HoldingByAssetSearchParameters;
import com.ralbera.m2crm.data.HoldingByAssetSearchResult;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.HoldingByAssetLineImpl;
import com.ralbera.m2crm.data_crm.HoldingByAssetSearchResultImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.client.AssetBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Define a search panel class for reports represented by the 'Type2' item.
 * 
 * <p>Title: ReportsControlPanelHoldingsType2.java</p>
 * <p>Description: Concrete class definition</p>
 */

public class ReportsControlPanelHoldingsType2 extends ReportBaseControlPanel
        implements AssetSearchListener, AssetSearchParent {
    JLabel laTitle = new JLabel();
    JLabel laSearch = new JLabel();
    JLabel laAsAtDate = new JLabel();
    JButton pbAsAtDate = new FancyButton(20);
    /**
     * pbAsAtDate is declared above, so it already exists when this field is initialised with it.
     */
    JTextField edAsAtDate = new DateTextField(pbAsAtDate);
    M2ComboBox cbExchange = new M2ComboBox();
    JTextField edAssetCode = new JTextField();
    JTextField edAssetName = new JTextField();
    JButton pbSearchByName = new FancyButton(50);
    JButton pbSearchByCode = new FancyButton(50);
    /**
     * The asset chosen through the search component; set by assetSelected and currencySearched,
     * and a null value blocks the build.
     */
    private AssetData moAsset = null;
    /**
     * Reset to null before each search; it stays null when the search throws, and the build action
     * treats that as failure.
     */
    private HoldingByAssetSearchResultImpl moHoldingByAssetSearchResult = null;
    private HoldingByAssetSearchParameters moSearchParameters = null;
    /**
     * Default texts; internationalize replaces five of them before jbInit uses them, while sByName
     * and sByCode keep these literal values.
     */
    private String sSelectAsset = "Select An Asset";
    private String sSearch = "Search";
    private String sNoPrintNoAsset = "Unable to print report as no Asset selected.";
    private String sAsset = "Asset";
    private String sNotFound = "not found";
    private String sByName = "by Name";
    private String sByCode = "by Code";
    private AssetSearchComponent moAssetSearchComponent;

    //------------------------------------------------------------------------------------------------------------------
    /**
     * Construct the object.
     */
    public ReportsControlPanelHoldingsType2() {
        // jbInit lays out the components and must run first, because bcInit builds the search
        // component from them; a failure in either is only logged.
        try {
            jbInit();
            bcInit();
        }
        catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    /**
     * GUI initialisation.
     * @throws Exception on error
     */
    @Override
    void jbInit() throws Exception {
        // Translating before super.jbInit and the setText calls below means the labels receive
        // translated strings, not the defaults.
        internationalize();
        super.jbInit();
        ////////////////////////////////////////////////////////////////////////
        setLayout(null);
        ////////////////////////////////////////////////////////////////////////
        laTitle.setText(sSelectAsset);
        // The null layout means every component is positioned by these explicit bounds.
        laTitle.setBounds(new Rectangle(10, 20, 150, 21));
        cbExchange.setBounds(new Rectangle(10, 40, 150, 21));
        // Any item change on the exchange combo, selection or deselection, goes through the
        // listener to cbExchange_itemStateChanged.
        cbExchange
                .addItemListener(new ReportsControlPanelHoldingsType2_cbExchange_itemListener(this));
        laSearch.setText(sSearch);
        laSearch.setBounds(new Rectangle(180, 40, 60, 21));
        edAssetCode.setText("");
        edAssetCode.setBounds(new Rectangle(10, 70, 90, 21));
        edAssetName.setText("");
        edAssetName.setBounds(new Rectangle(110, 70, 221, 21));
        edAssetName.setEnabled(true);
        // Enabled but not editable, so the field displays the name set elsewhere and cannot be
        // typed into; the colours are set explicitly for that state.
        edAssetName.setEditable(false);
        edAssetName.setBackground(Color.lightGray);
        edAssetName.setForeground(Color.BLACK);
        pbSearchByName.setName("Name");
        pbSearchByName.setText(sByName);
        pbSearchByName.setBounds(new Rectangle(227, 40, 50, 21));
        pbSearchByCode.setName("Code");
        pbSearchByCode.setText(sByCode);
        pbSearchByCode.setBounds(new Rectangle(282, 40, 50, 20));
        ////////////////////////////////////////////////////////////////////////
        laAsAtDate.setText(msAsAtDate);
        laAsAtDate.setHorizontalAlignment(SwingConstants.TRAILING);
        laAsAtDate.setBounds(new Rectangle(380, 20, 100, 21));
        pbAsAtDate.setText("...");
        pbAsAtDate.setBounds(new Rectangle(500, 20, 150, 21));
        pbAsAtDate
                .addActionListener(new ReportsControlPanelHoldingsType2_pbAsAtDate_actionAdapter(
                        this));
        edAsAtDate.setBounds(new Rectangle(530, 20, 120, 21));
        ////////////////////////////////////////////////////////////////////////
        add(laTitle);
        add(laSearch);
        add(cbExchange);
        add(edAssetCode);
        add(edAssetName);
        add(pbSearchByCode);
        add(pbSearchByName);
        add(laAsAtDate);
        add(pbAsAtDate);
        add(edAsAtDate);
        ////////////////////////////////////////////////////////////////////////
        setDefaultExchange();
        // Starts disabled; assetSelected turns it on only once a non-null asset arrives.
        pbBuildReportNow.setEnabled(false);
        ////////////////////////////////////////////////////////////////////////
        setPreferredSize(new Dimension(725, 130));
        internationalize();
    }
    //------------------------------------------------------------------------------------------------------------------
    void pbAsAtDate_actionPerformed(ActionEvent e) {
        showDatePicker(pbAsAtDate, (DateTextField) edAsAtDate);
    }
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Initialise the default exchange on this panel.
     */
    private void setDefaultExchange() {
        // A default exchange from ReportConfig is selected by its UID; without one, the first
        // combo entry is selected if the combo has any.
        Exchange oDefaultExchange = ReportConfig.getDefaultExchange();
        if (oDefaultExchange != null) {
            // Note: The combobox holds the data, not the domain objects
            ExchangeData oDefaultExchangeData = ExchangeData
                    .getByUID(oDefaultExchange.getUID());
            cbExchange.setSelectedItem(oDefaultExchangeData);
        }
        else if (cbExchange.getItemCount() > 0) {
            // Falls back to the first entry when there is no default exchange; an empty combo
            // selects its first entry when the asset search component fills it.
            cbExchange.setSelectedIndex(0);
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    private void addInstances(JComboBox oBox, List oInstances) {
        // Appends each list element in order without clearing, so two calls with the same list add
        // every entry twice.
        for (int i = 0; i < oInstances.size(); i++) {
            Object oInstance = oInstances.get(i);
            oBox.addItem(oInstance);
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Initialise some of the components.
     * <p><lu>
     *   <li>Initialise the date to be 'Today's date'</li>
     *   <li>Initialise the filter on the asset code field.</li>
     *   <li>Set up the asset search component.</li>
     * </lu></p>
     */
    private void bcInit() {
        ////////////////////////////////////////////////////////////////////////
        edAsAtDate.setText(M2Formatter.formatDate(new Date()));
        ////////////////////////////////////////////////////////////////////////
        initFilters();
        ////////////////////////////////////////////////////////////////////////
        moAssetSearchComponent = new AssetSearchComponent(this, cbExchange,
            pbSearchByName, pbSearchByCode, edAssetCode, edAssetName, null,
            getExchangeCode());
        // Runs after the AssetSearchComponent has been built around cbExchange, so the translated
        // text is inserted at position 1 of whatever the combo holds by then.
        cbExchange.insertItemAt(translate("LAB1549"), 1);
        // Registering this panel makes the component call assetSelected when the user picks an
        // asset.
        moAssetSearchComponent.addListener(this);
    }
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Initialise the filters.
     * <p><lu>
     *   <li>Filter the Asset code to upper case.</li>
     * </lu></p>
     */
    private void initFilters() {
        ///////////////////////////////////////////////////////////////////////
        GenericFilter oFilter = new GenericFilter(edAssetCode);
        // The filter is attached to edAssetCode, so asset codes typed there are turned to upper
        // case.
        oFilter.setUpperCase(true);
    }
    //------------------------------------------------------------------------------------------------------------------
    public void assetSelected(AssetData oAssetData) {
        // A null asset disables the build button and a non-null one enables it, so the button
        // tracks whether an asset is held.
        moAsset = oAssetData;
        if (moAsset != null) {
            pbBuildReportNow.setEnabled(true);
        }
        else {
            pbBuildReportNow.setEnabled(false);
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    void cbExchange_itemStateChanged(ItemEvent e) {
        // Any exchange change disables building while moAsset keeps its value; a fresh
        // assetSelected call with an asset is needed to enable the button again.
        pbBuildReportNow.setEnabled(false);
    }
    //------------------------------------------------------------------------------------------------------------------
    private void showMessage(Component oParent, String sMessage) {
        JOptionPane.showMessageDialog(oParent, sMessage);
    }
    //------------------------------------------------------------------------------------------------------------------
    @Override
    protected boolean validateBuildReportData() {
        // A null from validateDate means the text is not a valid date; building stops with the
        // translated message before the asset check or the search.
        if (((DateTextField) edAsAtDate).validateDate() == null) {
            ReportConfig.handleMessage(translate("LAB0731"));
            return (false);
        }
        else {
            return (true);
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    /**
     * We implement the build report button action.
     */
    @Override
    void pbBuildReportNow_actionPerformed(ActionEvent e) {
        // The checks run in order: the individual report, then the date, then the selected asset;
        // the first failure ends the action.
        if (!validateIndividualReport()) {
            return;
        }
        if (!validateBuildReportData()) {
            return;
        }
        /////////////////////////////////////////////////////////////////////////////
        if (moAsset == null) {
            //////////////////////////////////////////////////////////////////////
            ReportConfig.handleMessage(sNoPrintNoAsset);
            //////////////////////////////////////////////////////////////////////
        }
        else {
            //////////////////////////////////////////////////////////////////////
            moHoldingByAssetSearchResult = null;
            // Because the result was reset just above, a search that throws leaves it null, and
            // the null check after the dialog returns early.
            ReportConfig.showProgressDialog(msRetrievingResults, new LongIndeterminateTask() {
                @Override
                public void start() {
                    try {
                        // A failure is shown to the user and leaves no result, so the processing
                        // below is skipped.
                        ReportsControlPanelHoldingsType2.this.search();
                    }
                    catch (Exception e) {
                        // No flag is kept here; the null result is the sign of failure.
                        CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                    }
                    setDone(true);
                }
            });
            //////////////////////////////////////////////////////////////////////
            if (moHoldingByAssetSearchResult == null) {
                // Stops without building a report after a failed search.
                return;
            }
            // Sorting happens before lines are removed and before the total line is added, so the
            // total stays last.
            moHoldingByAssetSearchResult.sortByExecutives();
            // Sum of the quantities of the lines that are kept, each parsed from its text form.
            double total = 0;
            // Drop test clients and total the quantities of the remaining lines
            for (int i = moHoldingByAssetSearchResult
                    .getHoldingByAssetLineCount() - 1; i >= 0; i--) {
                //////////////////////////////////////////////////////////////////
                ClientProxy proxy = ClientProxyImpl
                        .getByUID(moHoldingByAssetSearchResult
                                .getHoldingByAssetLine(i).getClientID());
                if (proxy.getClient().isTestClient()) {
                    moHoldingByAssetSearchResult.removeHoldingLine(i);
                }
                else {
                    try {
                        // A quantity that fails to parse is logged; its line stays in the result
                        // but adds nothing to the total.
                        total += M2Formatter
                                .parseDouble(moHoldingByAssetSearchResult
                                        .getHoldingByAssetLine(i).getQuantity());
                    }
                    catch (Exception ex) {
                        moLogger.error(ex.getMessage(), ex);
                    }
                }
            }
            // A marker line flagged as a total, with "TOTAL:" in the client ID column and the
            // other text columns empty.
            HoldingByAssetLineImpl totalLine = new HoldingByAssetLineImpl();
            totalLine.setClientID("TOTAL:");
            totalLine.setClientName("");
            totalLine.setExecutive("");
            totalLine.setHeading("");
            totalLine.setIsTotal(true);
            // The double is turned into text before formatting: a total of 1500.0 becomes
            // "1500.0", and that string goes to formatAmount.
            totalLine.setQuantity(M2Formatter.formatAmount(total + ""));
            // Added after the loop, so this line is never removed as a test client nor counted in
            // its own total.
            moHoldingByAssetSearchResult.addHoldingLine(totalLine);
            // The logged count includes the appended total line.
            moLogger.debug("Accounts found: "
                    + moHoldingByAssetSearchResult
                            .getHoldingByAssetLineCount());
            //////////////////////////////////////////////////////////////////////
            try {
                // Report generation errors are only logged; the user gets no message for them.
                ReportMgr.generateHoldingsType2Report(moSearchParameters,
                        moHoldingByAssetSearchResult);
            }
            catch (Exception ex) {
                moLogger.error("Exception", ex);
            }
            //////////////////////////////////////////////////////////////////////
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    /**
     * The search method.
     */
    protected void search() {
        // The parameters are created from the panel fields first, then passed to the search; both
        // fields are set only if neither step throws.
        moSearchParameters = createSearchParams();
        // The cast matches the field's type; a result of another class would throw
        // ClassCastException, which the progress task reports as an error.
        moHoldingByAssetSearchResult = (HoldingByAssetSearchResultImpl) performSearch(moSearchParameters);
    }
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Initiate the search via the relevant data instance.
     * @param oSearchParams the search parameters
     * @return the search result
     */
    public HoldingByAssetSearchResult performSearch(
            HoldingByAssetSearchParameters oSearchParams) {
        // Only delegates to ReportConfig; called from search() within the progress task.
        return ReportConfig.getHoldingsByAsset(oSearchParams);
    }
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Create the search parameters for this report panel from fields on this
     * panel.
     * @return the search parameters
     */
    private HoldingByAssetSearchParameters createSearchParams() {
        // Requires a non-null moAsset, which the build action checks before searching. A new Asset
        // receives the selected asset's UID, code and name, all client proxies from ReportConfig
        // are included, and the valuation currency code is the data source's default currency,
        // since this panel has no currency combo.
        moSearchParameters = new HoldingByAssetSearchParameters();
        moSearchParameters.setAsAtDate(((DateTextField) edAsAtDate)
                .validateDate());
        ////////////////////////////////////////////////////////////////////////////////
        Asset oAsset = ReportConfig.createAsset();
        oAsset.setUID(moAsset.getUID());
        oAsset.setCode(moAsset.getCode());
        oAsset.setName(moAsset.getName());
        moSearchParameters.setAsset(oAsset);
        ////////////////////////////////////////////////////////////////////////
        moLogger.debug("ReportsControlPanelHoldingsType2.createSearchParams");
        ////////////////////////////////////////////////////////////////////////
        moSearchParameters.setClients(ReportConfig.getClientProxies());
        ////////////////////////////////////////////////////////////////////////
        moSearchParameters.setValCcyCode(CRMControl.getDataSource()
                .getDefaultCurrency().getCode());
        ////////////////////////////////////////////////////////////////////////
        return (moSearchParameters);
    }
    //------------------------------------------------------------------------------------------------------------------
    public String getPrintType() {
        return "HLDGTYPE2";
    }
    //------------------------------------------------------------------------------------------------------------------
    class ReportsControlPanelHoldingsType2_cbExchange_itemListener implements
            ItemListener {
        /**
         * Keeps the panel whose cbExchange_itemStateChanged each item event is forwarded to.
         */
        ReportsControlPanelHoldingsType2 adaptee;

        ReportsControlPanelHoldingsType2_cbExchange_itemListener(
                ReportsControlPanelHoldingsType2 adaptee) {
            this.adaptee = adaptee;
        }

        public void itemStateChanged(ItemEvent e) {
            adaptee.cbExchange_itemStateChanged(e);
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    class ReportsControlPanelHoldingsType2_pbAsAtDate_actionAdapter implements
            java.awt.event.ActionListener {
        /**
         * Keeps the panel that receives the forwarded date button clicks.
         */
        ReportsControlPanelHoldingsType2 adaptee;

        ReportsControlPanelHoldingsType2_pbAsAtDate_actionAdapter(
                ReportsControlPanelHoldingsType2 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.pbAsAtDate_actionPerformed(e);
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    private void internationalize() {
        // Called twice by jbInit, at its start and at its end; sByName and sByCode are not
        // translated here.
        sSelectAsset = translate("LAB0538");
        sSearch = translate("LAB0189");
        sNoPrintNoAsset = translate("LAB0541");
        sAsset = translate("LAB0023");
        sNotFound = translate("LAB0542");
    }
    //------------------------------------------------------------------------------------------------------------------
    public void handleMessage(String sMessage) {
        // Passes the message to the application-wide user interface from CRMControl, not a dialog
        // owned by this panel.
        getM2UserInterface().handleMessage(sMessage);
    }
    //------------------------------------------------------------------------------------------------------------------
    private String getExchangeCode() {
        // A user with no default exchange gives an empty code, so no exchange is preselected.
        Exchange oExchange = getDataSource().getUser().getDefaultExchange();
        return oExchange == null ? "" : oExchange.getCode();
    }
    //------------------------------------------------------------------------------------------------------------------
    private M2DataSource getDataSource() {
        // Always reads the shared data source from CRMControl; it is not cached by this panel.
        return CRMControl.getDataSource();
    }
    //------------------------------------------------------------------------------------------------------------------
    private M2UserInterface getM2UserInterface() {
        return CRMControl.getM2UserInterface();
    }
    //------------------------------------------------------------------------------------------------------------------

    private static final Logger moLogger = Logger
        .getLogger(ReportsControlPanelHoldingsType2.class);

    // Private asset searches are not supported by this panel
    @Override
    public List privateAssetSearchInvoked(String sValue) {
        return null;
    }

    @Override
    public void privateAssetSearchDisplayInvoked(String assetUID) {

    }

    @Override
    public void currencySearched(String sCode) {
        // Looks up the typed code through the web service client; the returned beans are read as
        // assets.
        List<AssetBean> assets = WebServiceClientFactory.getM2WebClient()
            .assetSearch(sCode, false, "CCY");

        // When several assets match, only the first is used; with no match, moAsset becomes null.
        if (assets.size() > 0) {
            AssetBean cashAsset = assets.get(0);
            moAsset = new AssetData(cashAsset.getM2ID(), null, cashAsset.getCode(), cashAsset.getName(), "", null, null,
                null);
        }
        else {
            moAsset = null;
        }
        // Hands the asset, or null, back to the search component so that it holds the same asset
        // as this panel.
        moAssetSearchComponent.setAsset(moAsset);
    }
}
