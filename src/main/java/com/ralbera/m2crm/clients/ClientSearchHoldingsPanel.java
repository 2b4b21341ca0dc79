/*
 * Swing panel that gathers client filters and an optional asset and as-at date, finds the matching
 * clients and passes them as result rows to a parent ClientSearchPanel. A search narrows client
 * proxies through the data source and applies any compliance group through the advisor web
 * service. It then builds rows from clients or, when an asset is chosen, from net holdings of that
 * asset summed per owner. addParent must run before any search, because rows are created and added
 * through the parent. The last submitted filters are cached for refresh, and the town/city list
 * loads the first time its drop-down opens.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.AssetSearchComponent;
import com.ralbera.asset_components.AssetSearchListener;
import com.ralbera.asset_components.AssetSearchParent;
import com.ralbera.asset_components.ExchangeData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.mapping.domain.dto.ClientExtensionBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.CTRLParam;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data_crm.AssetImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;

/**
 * Serves as one sub-panel of the client search. It receives asset choices from its
 * AssetSearchComponent and acts as that component's parent for messages and the private asset
 * hooks.
 */
public class ClientSearchHoldingsPanel extends JPanel implements TranslationObserver, ClientSearchSubPanel, AssetSearchListener, AssetSearchParent

{

    JPanel paClientSearchFilters = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JButton pbSearchAndReplace = new FancyButton(125);

    JButton pbSearchAndAdd = new FancyButton(125);

    JLabel laStatus = new JLabel();
    JComboBox cbStatus = new JComboBox();
    JLabel laExecutive = new JLabel();
    JComboBox cbExecutive = new JComboBox();
    JLabel laStrategyModel = new JLabel();
    JComboBox cbStrategy = new JComboBox();
    JLabel laVersion = new JLabel();

    JLabel laCompliance = new JLabel();

    JComboBox cbStrategyVersion = new JComboBox();
    JComboBox cbCompliance = new JComboBox();

    JComboBox cbLocation = new JComboBox();
    JLabel laLocation = new JLabel();
    JComboBox cbExchange = new JComboBox();
    JButton pbSearchByName = new FancyButton(75);
    JButton pbSearchByCode = new FancyButton(75);
    JLabel laAsAt = new JLabel();
    JButton pbDateSelection = new FancyButton(20);
    /**
     * Later code casts edDate back to DateTextField to validate and fill it, so this field must
     * stay a DateTextField tied to the date button.
     */
    JTextField edDate = new DateTextField(pbDateSelection);
    JLabel laAdminMethod = new JLabel();
    JComboBox cbAdminMethod = new JComboBox();
    JLabel laManageMethod = new JLabel();
    JComboBox cbManageMethod = new JComboBox();

    JLabel laSelectAnAsset = new JLabel();
    JTextField edSymbol = new JTextField();
    JTextField edDescription = new JTextField();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Asset picked through the asset search component. While it is null, a search lists clients
     * directly instead of summing holdings of an asset.
     */
    private AssetData moAsset = null;
    private ClientSearchPanel moParent = null;
    /**
     * The moLast and msLast fields hold the filters of the last submitted search, filled by
     * cacheSearchParams. Null or an empty string means the combo's "All" entry was chosen.
     */
    private RefItem moLastStatus = null;
    private Executive moLastExec = null;
    private Strategy moLastStrategy = null;
    private StrategyVersion moLastModelVersion = null;
    private String msLastLocation = "";
    private ExchangeData moLastExchange = null;
    private String msLastSymbol = "";
    private String msLastDescription = "";
    private String msLastDate = "";
    private AssetData moLastAssetData = null;

    /**
     * searchClients reads the compliance filter from this cached value, not from cbCompliance, so
     * the cache must be filled before a search runs.
     */
    private ComplianceGroupBean moLastComplianceGroup = null;

    /**
     * Set once a search has been submitted. refresh restores the cached filters only when this is
     * true, and clearCache leaves it unchanged.
     */
    boolean mbCached = false;
    private AssetSearchComponent moAssetSearchComponent;

    /**
     * The constructor builds the layout, then loads the combos and wires the asset search. A
     * failure in either step is logged and leaves the panel built only as far as it got.
     */
    public ClientSearchHoldingsPanel() {

        try {

            jbInit();

            bcInit();

        } catch (Exception ex) {

            moLogger.error("Exception in constructor", ex);

        }
    }

    /**
     * Lays out the filters on one GridBag panel. Columns 0 to 3 hold status, executive, strategy,
     * location, exchange and asset. Columns 4 to 7 hold management, administration, version,
     * compliance, the date and the two search buttons. These English texts are replaced by
     * internationalize when a language is set.
     */
    private void jbInit() throws Exception {

        this.setLayout(borderLayout1);
        pbSearchAndReplace.setText("Search and Replace");
        pbSearchAndReplace.addActionListener(new ClientSearchHoldingsPanel_pbSearchAndReplace_actionAdapter(this));

        pbSearchAndReplace.setName("SearchAndReplace");

        paClientSearchFilters.setLayout(gridBagLayout1);
        pbSearchAndAdd.setText("Search and Add");
        pbSearchAndAdd.addActionListener(new ClientSearchHoldingsPanel_pbSearchAndAdd_actionAdapter(this));
        laStatus.setText("Status");
        laExecutive.setText("Executive");
        laStrategyModel.setText("Strategy Model");
        laVersion.setText("Version");

        laCompliance.setText("Compliance");

        laLocation.setText("Town/City");
        pbSearchByName.setMargin(new Insets(2, 2, 2, 2));
        pbSearchByName.setText("By Name");
        pbSearchByCode.setMargin(new Insets(2, 2, 2, 2));
        pbSearchByCode.setText("By Code");
        laAsAt.setText("As At");
        pbDateSelection.setText("...");
        pbDateSelection.addActionListener(new ClientSearchHoldingsPanel_pbDateSelection_actionAdapter(this));
        edDate.setText("");
        edDate.setPreferredSize(new Dimension(100, 21));
        laSelectAnAsset.setText("Select an Asset");
        edSymbol.setText("");
        laManageMethod.setText("Management");
        laAdminMethod.setText("Administration");
        edDescription.setEnabled(false);
        edDescription.setText("");
        // Choosing a strategy refills the version combo through cbStrategy_actionPerformed.
        cbStrategy.addActionListener(new ClientSearchHoldingsPanel_cbStrategy_actionAdapter(this));
        this.add(paClientSearchFilters, BorderLayout.CENTER);
        paClientSearchFilters.add(laStatus, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        paClientSearchFilters.add(cbStatus, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        paClientSearchFilters.add(laExecutive, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        paClientSearchFilters.add(cbExecutive, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

        paClientSearchFilters.add(laManageMethod, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
        paClientSearchFilters.add(cbManageMethod, new GridBagConstraints(5, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 5), 0, 0));

        paClientSearchFilters.add(laAdminMethod, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
        paClientSearchFilters.add(cbAdminMethod, new GridBagConstraints(5, 1, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 5), 0, 0));

        paClientSearchFilters.add(laStrategyModel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 6));
        paClientSearchFilters.add(cbStrategy, new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

        paClientSearchFilters.add(laVersion, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
        paClientSearchFilters.add(cbStrategyVersion, new GridBagConstraints(5, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 5), 0, 0));

        paClientSearchFilters.add(laCompliance, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
        paClientSearchFilters.add(cbCompliance, new GridBagConstraints(5, 3, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 5), 0, 0));

        paClientSearchFilters.add(laLocation, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        paClientSearchFilters.add(cbLocation, new GridBagConstraints(1, 3, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        paClientSearchFilters.add(cbExchange, new GridBagConstraints(1, 4, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        paClientSearchFilters.add(pbSearchByName, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        paClientSearchFilters.add(pbSearchByCode, new GridBagConstraints(3, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

        paClientSearchFilters.add(laAsAt, new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 3, 0, 0), 0, 0));
        paClientSearchFilters.add(pbDateSelection, new GridBagConstraints(6, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 2, 0, 0), 0, 0));
        paClientSearchFilters.add(edDate, new GridBagConstraints(7, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 5), 0, 0));

        paClientSearchFilters.add(laSelectAnAsset, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        paClientSearchFilters.add(edSymbol, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        paClientSearchFilters.add(edDescription, new GridBagConstraints(2, 5, 6, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

        paClientSearchFilters.add(pbSearchAndReplace, new GridBagConstraints(7, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 2, 0, 5), 0, 0));
        paClientSearchFilters.add(pbSearchAndAdd, new GridBagConstraints(7, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 2, 0, 5), 0, 0));
    }

    /**
     * reset runs before the combos and the asset component exist. Because moAssetSearchComponent
     * and moParent are still null, it only clears the text fields, sets today's date and empties
     * the cache.
     */
    private void bcInit() throws Exception

    {

        reset();

        initialiseCombos();

        // The component takes over the exchange combo, the two search buttons and the symbol and
        // description fields. It starts on the code of the user's default exchange and reports
        // choices back through assetSelected.
        moAssetSearchComponent = new AssetSearchComponent(this, cbExchange, pbSearchByName, pbSearchByCode, edSymbol, edDescription, pbSearchAndReplace, getExchangeCode());

        moAssetSearchComponent.addListener(this);

    }

    public void addParent(ClientSearchPanel oPanel)

    {

        moParent = oPanel;

    }

    /**
     * Puts the filters of the last submitted search back into the combos and fields. The town/city
     * list is reloaded only if it was loaded before.
     */
    public void refresh()

    {
        // Reloading the locations removes every item, so the current choice is saved first and
        // selected again afterwards.
        if (mbLocationsLoaded) {
            String msLocation = (String) cbLocation.getSelectedItem();
            populateLocations();
            cbLocation.setSelectedItem(msLocation);
        }
        // After reset the cache is cleared but mbCached stays true. refresh then sets executive
        // and strategy back to their first entries and blanks the asset fields.
        if (!mbCached) {
            return;
        }
        if (moLastStatus != null) {
            cbStatus.setSelectedItem(moLastStatus);
        }

        if (moLastExec == null) {
            cbExecutive.setSelectedIndex(0);
        }
        else {
            cbExecutive.setSelectedItem(moLastExec);
        }

        if (moLastStrategy == null) {
            cbStrategy.setSelectedIndex(0);
        }
        else {
            cbStrategy.setSelectedItem(moLastStrategy);
        }

        // Restored after the strategy on purpose. Selecting a strategy fires
        // cbStrategy_actionPerformed, which empties and refills the version combo and would wipe
        // an earlier choice. A null version clears the selection, so no version filter applies.
        cbStrategyVersion.setSelectedItem(moLastModelVersion);
        if (mbLocationsLoaded)
            cbLocation.setSelectedItem(msLastLocation);
        cbExchange.setSelectedItem(moLastExchange);
        edSymbol.setText(msLastSymbol);
        edDescription.setText(msLastDescription);
        moAsset = moLastAssetData;
        edDate.setText(msLastDate);
    }

    /**
     * Becomes true only after populateLocations succeeds, so a failed load is retried the next
     * time the drop-down opens.
     */
    private boolean mbLocationsLoaded = false;

    /**
     * Runs each time the location popup is about to open, and does nothing after the first
     * successful load. The load runs as a task under a progress dialog. The popup is then reopened
     * so the new entries are shown.
     */
    private void cbLocationActionPerformed() {
        if (mbLocationsLoaded)
            return;
        String sLoadingData = translate("TIT0028");

        getM2UserInterface().showProgressDialog(sLoadingData, new LongIndeterminateTask() {
            public void start() {
                try {
                    populateLocations();
                    mbLocationsLoaded = true;
                    cbLocation.setPopupVisible(true);
                }
                catch (Exception e) {
                    moLogger.error("Exception", e);
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                }
                // Called after the try/catch so the progress dialog closes whether or not the load
                // failed.
                setDone(true);
            }
        });
    }

    /**
     * Runs the search again with the current filters and replaces the parent's results.
     */
    public void reloadHoldingClients()

    {

        searchAndReplace();

    }

    /**
     * Returns the panel to its starting state: no asset, today's date and no cached filters.
     * Search and Add is enabled again because an asset search disables it. Results are cleared
     * only once a parent is attached.
     */
    public void reset()

    {

        pbSearchAndAdd.setEnabled(true);

        if (moAssetSearchComponent != null) {

            moAssetSearchComponent.clearAsset(true, false);

        }
        edSymbol.setText("");
        edDescription.setText("");
        edDate.setText(M2Formatter.formatDate(new Date()));

        if (moParent != null) {

            moParent.clearResults();

        }
        clearCache();

    }

    /**
     * Every combo gets an "All" placeholder at index 0. Because of this, the filter code treats
     * index > 0 as a real choice. The compliance groups come from a web service call, so building
     * the panel makes a remote call.
     */
    private void initialiseCombos()

    {

        initialiseStatuses();

        initialiseExecutives();

        initialiseStrategies();

        initialiseLocations();

        initialiseManageMethods();

        initialiseAdminMethods();

        initComplianceGroups();

    }

    /**
     * Fills statuses from the OWNERSTATUS reference list and preselects the entry whose name is
     * exactly "Active". If there is none, the first added item, "All Statuses", stays selected.
     */
    private void initialiseStatuses()

    {

        cbStatus.removeAllItems();

        cbStatus.addItem("All Statuses");

        List oStatuses = getDataSource().getRefItemList("OWNERSTATUS");

        addInstances(cbStatus, oStatuses);

        for (int i = 0; i < oStatuses.size(); i++) {

            RefItem oRefItem = (RefItem) oStatuses.get(i);

            if (oRefItem.getName().equals("Active")) {

                cbStatus.setSelectedItem(oRefItem);

                break;

            }

        }

    }

    /**
     * Sorts the executive list returned by the data source in place, by its natural order, before
     * listing it under the placeholder.
     */
    private void initialiseExecutives()

    {

        cbExecutive.removeAllItems();

        cbExecutive.addItem("All Clients for Linked Executives");

        List oExecutives = getDataSource().getExecutiveList();

        Collections.sort(oExecutives);

        addInstances(cbExecutive, oExecutives);

        cbExecutive.setSelectedIndex(0);

    }

    /**
     * Management and administration methods come from reference lists. The search passes on the
     * code of the chosen RefItem.
     */
    private void initialiseManageMethods()

    {

        List oManageMethods = getDataSource().getRefItemList("MANAGEMETHOD");

        cbManageMethod.addItem("All Manage Methods");

        addInstances(cbManageMethod, oManageMethods);

    }

    private void initialiseAdminMethods()

    {

        List oManageMethods = getDataSource().getRefItemList("ADMINMETHOD");

        cbAdminMethod.addItem("All Admin Methods");

        addInstances(cbAdminMethod, oManageMethods);

    }

    /**
     * Lists every strategy after "All Models". The version combo is emptied here and refilled only
     * when a strategy is chosen.
     */
    private void initialiseStrategies()

    {

        cbStrategy.removeAllItems();

        cbStrategyVersion.removeAllItems();

        cbStrategy.addItem("All Models");

        List oStrategies = getDataSource().getStrategies();

        for (int i = 0; i < oStrategies.size(); i++) {

            Strategy oStrategy = (Strategy) oStrategies.get(i);

            cbStrategy.addItem(oStrategy);

        }

    }

    /**
     * Compliance groups are ComplianceGroupBean objects from the advisor web service.
     * cacheSearchParams keeps the chosen bean, and searchClients filters by its UID.
     */
    private void initComplianceGroups()

    {

        cbCompliance.removeAllItems();

        List<ComplianceGroupBean> groups = WebServiceClientFactory.getAdvisorClient().getComplianceGroups();

        cbCompliance.addItem("All Groups");

        for (ComplianceGroupBean complianceGroupBean : groups) {
            cbCompliance.addItem(complianceGroupBean);
        }

        cbCompliance.setSelectedIndex(0);

    }

    /**
     * Adds only the placeholder. The real town/city list is loaded by the popup listener the first
     * time the drop-down opens.
     */
    private void initialiseLocations()

    {

        cbLocation.removeAllItems();

        cbLocation.addItem("All Locations");

        cbLocation.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                cbLocationActionPerformed();
            }

        });

    }

    /**
     * Takes locations from the data source. If that call throws or returns null, it collects the
     * distinct, non-empty town/city values from every client instead. Loading all clients for this
     * can be slow, which is why it runs under a progress dialog. Either list is sorted and shown
     * after the "All Locations" entry.
     */
    private void populateLocations() {

        HashSet oSet = new HashSet();
        List oLocations = null;
        try {
            oLocations = getDataSource().getLocations();
        }
        catch (Exception e) {

        }
        if (oLocations == null) {
            List oClientProxies = getDataSource().getClientProxies();
            // Clients must be fully loaded before getClient can supply their addresses, so they
            // are loaded in blocks first.
            blockLoadClients(oClientProxies);
            for (int i = 0; i < oClientProxies.size(); i++) {
                Client oClient = ((ClientProxy) oClientProxies.get(i)).getClient();

                if (oClient.getAddress() != null && !oClient.getAddress().getTownCity().equals("")) {
                    oSet.add(oClient.getAddress().getTownCity());
                }
            }
            oLocations = new ArrayList(oSet);
        }
        cbLocation.removeAllItems();


        cbLocation.addItem("All Locations");

        Collections.sort(oLocations);

        addInstances(cbLocation, oLocations);
    }

    /**
     * Appends the items in list order without removing duplicates. Callers add the placeholder
     * first so it keeps index 0.
     */
    private void addInstances(JComboBox oBox, List oInstances)

    {

        for (int i = 0; i < oInstances.size(); i++) {

            Object oInstance = oInstances.get(i);

            oBox.addItem(oInstance);

        }

    }

    /**
     * Callback from the asset search component. The asset is used by the next search and saved by
     * cacheSearchParams.
     */
    public void assetSelected(AssetData oAssetData)

    {

        moAsset = oAssetData;

    }

    private M2DataSource getDataSource()

    {

        return CRMControl.getDataSource();

    }

    private String translate(String sIdentifier)

    {

        return Translator.translate(sIdentifier);

    }

    /**
     * Replaces the English texts with translated labels. The version, compliance, management and
     * administration labels keep their jbInit text.
     */
    private void internationalize()

    {

        pbSearchAndReplace.setText(translate("LAB1014"));
        pbSearchAndAdd.setText(translate("LAB1015"));
        laStatus.setText(translate("LAB0205"));
        laExecutive.setText(translate("LAB0091"));
        laStrategyModel.setText(translate("LAB0259"));
        laLocation.setText(translate("LAB0227"));
        pbSearchByName.setText(translate("LAB0376"));
        pbSearchByCode.setText(translate("LAB0375"));
        laAsAt.setText(translate("LAB0515"));
        laSelectAnAsset.setText(translate("LAB0192"));

    }

    public void languageSet(String sLanguageCode)

    {

        internationalize();

    }

    /**
     * In-memory filter used only when the proxy search fails. Status is matched by name and
     * executive by UID, and a client with no executive is rejected once an executive is chosen.
     */
    private boolean filterClient(Client oClient) {

        if (cbStatus.getSelectedIndex() > 0) {

            RefItem oRefitem = (RefItem) cbStatus.getSelectedItem();

            if (!oRefitem.getName().equals(oClient.getStatus().getName())) {

                return false;

            }

        }

        if (cbExecutive.getSelectedIndex() > 0) {

            Executive oExec = (Executive) cbExecutive.getSelectedItem();

            if (oClient.getExecutive() == null) {

                return false;

            }

            if (!oExec.getUID().equals(oClient.getExecutive().getUID())) {

                return false;

            }

        }

        // An index of -1 means no version is selected, either because "All Models" is chosen or
        // because the strategy has no versions. Otherwise the version UID must equal the client's
        // strategy value.
        if (cbStrategyVersion.getSelectedIndex() != -1) {

            StrategyVersion oStrategyVersion = (StrategyVersion) cbStrategyVersion.getSelectedItem();

            if (!oStrategyVersion.getUID().equals(oClient.getStrategy())) {

                return false;

            }

        }

        if (cbLocation.getSelectedIndex() > 0) {

            String sLocation = (String) cbLocation.getSelectedItem();

            // A client without an address passes the location filter.
            if (oClient.getAddress() != null && !sLocation.equals(oClient.getAddress().getTownCity())) {

                return false;

            }

        }
        return true;
    }

    /**
     * Turns each non-placeholder choice into a search argument, with null meaning any value, and
     * returns matching client proxies. The compliance group is not applied here; searchClients
     * handles it.
     */
    private List searchClientProxies()

    {

        String sStatus = null;

        Executive oExecutive = null;

        StrategyVersion oStrategyVersion = null;

        String sLocation = null;

        String sManageMethod = null;

        String sAdminMethod = null;

        if (cbStatus.getSelectedIndex() > 0) {

            RefItem oRefitem = (RefItem) cbStatus.getSelectedItem();

            sStatus = oRefitem.getCode();

        }

        if (cbExecutive.getSelectedIndex() > 0) {

            oExecutive = (Executive) cbExecutive.getSelectedItem();

        }

        if (cbStrategyVersion.getSelectedIndex() != -1) {

            oStrategyVersion = (StrategyVersion) cbStrategyVersion.getSelectedItem();

        }

        if (cbLocation.getSelectedIndex() > 0) {

            sLocation = (String) cbLocation.getSelectedItem();

        }

        if (cbManageMethod.getSelectedIndex() > 0) {

            RefItem oRefitem = (RefItem) cbManageMethod.getSelectedItem();

            sManageMethod = oRefitem.getCode();

        }

        if (cbAdminMethod.getSelectedIndex() > 0) {

            RefItem oRefitem = (RefItem) cbAdminMethod.getSelectedItem();

            sAdminMethod = oRefitem.getCode();

        }

        List oFilteredList = null;

        // When the executive is the only filter, the loaded proxies are scanned locally instead of
        // calling the data source search.
        if (oExecutive != null && oStrategyVersion == null && sStatus == null && sLocation == null && sManageMethod == null && sAdminMethod == null) {

            // executive-only filter: pick the matching clients from the loaded proxies

            oFilteredList = new ArrayList();

            List oClientProxies = getDataSource().getClientProxies();

            for (int i = 0; i < oClientProxies.size(); i++) {

                ClientProxy oClientProxy = (ClientProxy) oClientProxies.get(i);

                // This compares references, so it matches only proxies that hold the same
                // Executive instance that the combo lists.
                if (oExecutive == oClientProxy.getExecutive()) {

                    oFilteredList.add(oClientProxy);

                }

            }

        }
        else {

            oFilteredList = getDataSource().searchClientProxies(sStatus, oExecutive, oStrategyVersion, sLocation, sManageMethod, sAdminMethod);

        }

        return oFilteredList;

    }

    /**
     * Largest number of unloaded proxies gathered per loadClients call.
     */
    private final int clientLoadBlockSize = 200;

    /**
     * Refills the given list with up to 200 proxies that are not yet loaded, scanning from the
     * start. For example, with 450 unloaded proxies, successive calls after loading return 200,
     * 200, 50 and then none.
     */
    private void clientLoadRequired(List oClientsLoadRequired, List oClientProxies)

    {

        oClientsLoadRequired.clear();

        for (int i = 0; i < oClientProxies.size(); i++) {

            ClientProxy oClientProxy = (ClientProxy) oClientProxies.get(i);

            if (!oClientProxy.clientIsLoaded()) {

                oClientsLoadRequired.add(oClientProxy);

                if (oClientsLoadRequired.size() >= clientLoadBlockSize) {

                    return;

                }

            }

        }

    }

    /**
     * Loads every client behind the given proxies, 200 per call, timing each block and the whole
     * run. The loop ends only once loadClients leaves every proxy reporting that it is loaded.
     */
    private void blockLoadClients(List oClientProxies)

    {

        long iStart = System.currentTimeMillis();

        List oClientsLoadRequired = new ArrayList();

        clientLoadRequired(oClientsLoadRequired, oClientProxies);

        while (oClientsLoadRequired.size() > 0) {

            long iStartBlock = System.currentTimeMillis();

            CRMControl.getDataSource().loadClients(oClientsLoadRequired, false);

            clientLoadRequired(oClientsLoadRequired, oClientProxies);

            long iEndBlock = System.currentTimeMillis();

            moLogger.debug("Block load time " + (iEndBlock - iStartBlock));

        }

        long iEnd = System.currentTimeMillis();

        moLogger.debug("All blocks load time " + (iEnd - iStart));

    }

    /**
     * Produces the rows for one search. It first tries the data source proxy search. If that gives
     * a non-empty list, the list is narrowed or tagged by compliance group, then rows come from
     * holdings of the chosen asset, from loaded clients, or from bare proxies. If the proxy search
     * fails, it loads all clients and filters them with filterClient.
     */
    private List searchClients()

    {

        List oFilteredClientProxies = null;

        try {

            // A failure here leaves the list null, which sends the search down the load-everything
            // path at the end.
            oFilteredClientProxies = searchClientProxies();

        }
        catch (Exception e) {

        }

        if (oFilteredClientProxies != null && oFilteredClientProxies.size() > 0) {

            Long[] clientUids = new Long[oFilteredClientProxies.size()];

            for (int i = 0; i < oFilteredClientProxies.size(); i++) {

                // CRM UIDs are parsed as longs for the web service, so each must be a numeric
                // string.
                clientUids[i] = Long.parseLong(((ClientProxy) oFilteredClientProxies.get(i)).getCRMUID());

            }

            if (moLastComplianceGroup != null) {

                long[] filteredUids = WebServiceClientFactory.getAdvisorClient().filterClientsByComplianceGroup(clientUids, moLastComplianceGroup.getUid());

                Set<String> filterSet = new HashSet<String>(filteredUids.length);

                for (int i = 0; i < filteredUids.length; i++) {

                    filterSet.add("" + filteredUids[i]);

                }

                // Walks backwards so removing an entry does not shift the indexes still to be
                // visited. For example, with clients [A, B, C] and only B allowed, C is removed at
                // index 2, then A at index 0. Kept clients are tagged with the chosen group.
                for (int i = oFilteredClientProxies.size() - 1; i >= 0; i--) {

                    ClientProxy client = (ClientProxy) oFilteredClientProxies.get(i);

                    if (!filterSet.contains(client.getCRMUID())) {

                        oFilteredClientProxies.remove(i);

                    }
                    else {

                        client.setComplianceGroupId(moLastComplianceGroup.getUid());

                    }

                }

            }
            else {

                // With no group chosen, each client is tagged with the group from its extension
                // record, matched on CRM id.
                ClientExtensionBean[] clientExts = WebServiceClientFactory.getAdvisorClient().loadClientExtensions(clientUids);

                Map<String, ClientExtensionBean> extMap = new HashMap<String, ClientExtensionBean>(clientExts.length);

                for (int i = 0; i < clientExts.length; i++) {

                    ClientExtensionBean clientExt = clientExts[i];

                    extMap.put("" + clientExt.getOwnerCrmId(), clientExt);

                }

                for (int i = 0; i < oFilteredClientProxies.size(); i++) {

                    ClientProxy client = (ClientProxy) oFilteredClientProxies.get(i);

                    ClientExtensionBean clientExt = extMap.get(client.getCRMUID());

                    if (clientExt != null) {

                        client.setComplianceGroupId(clientExt.getComplianceGroupId());

                    }
                    else {

                        // Clients without an extension record get group id 0.
                        client.setComplianceGroupId(0L);

                    }

                }

                extMap.clear();

                clientExts = null;

            }

        }

        if (oFilteredClientProxies != null) {

            // An empty proxy list also ends here or in the next branch, and produces no rows.
            if (moAsset != null) {

                return createCSClientsByAsset(oFilteredClientProxies);

            }

            List oClientsLoadRequired = new ArrayList();

            clientLoadRequired(oClientsLoadRequired, oFilteredClientProxies);

            // If fewer than 200 clients still need loading, they are loaded in one call and rows
            // are built from full clients. Otherwise rows are built from the proxies without
            // loading them. For example, 150 unloaded gives client rows, and 200 unloaded gives
            // proxy rows.
            if (oClientsLoadRequired.size() < clientLoadBlockSize) {

                CRMControl.getDataSource().loadClients(oClientsLoadRequired, false);

                List oFilteredClients = new ArrayList();

                for (int i = 0; i < oFilteredClientProxies.size(); i++) {

                    ClientProxy oClientProxy = (ClientProxy) oFilteredClientProxies.get(i);

                    Client oClient = oClientProxy.getClient();

                    oFilteredClients.add(oClient);

                }

                return createCSClients(oFilteredClients);

            }

            return createCSClientProxies(oFilteredClientProxies);

        }

        // Fallback path that loads every client and filters each one in memory.
        List oClientProxies = getDataSource().getClientProxies();

        List oFilteredClients = new ArrayList();

        blockLoadClients(oClientProxies);

        for (int i = 0; i < oClientProxies.size(); i++) {

            Client oClient = ((ClientProxyImpl) oClientProxies.get(i)).getClient();

            if (filterClient(oClient)) {

                oFilteredClients.add(oClient);

            }

        }

        if (moAsset != null) {

            return createCSClientsByAsset(oFilteredClients);

        }

        return createCSClients(oFilteredClients);

    }

    /**
     * Builds one row per proxy through the parent and enables Search and Add again.
     */
    private List createCSClientProxies(List oClientProxies)

    {

        List oCSClients = new ArrayList();

        for (int i = 0; i < oClientProxies.size(); i++) {

            ClientProxy oClientProxy = (ClientProxy) oClientProxies.get(i);

            oCSClients.add(moParent.createCSClient(oClientProxy));

        }

        pbSearchAndAdd.setEnabled(true);

        return oCSClients;

    }

    /**
     * Builds one row per loaded client through the parent and enables Search and Add again.
     */
    private List createCSClients(List oClients)

    {

        List oCSClients = new ArrayList();

        for (int i = 0; i < oClients.size(); i++) {

            Client oClient = (Client) oClients.get(i);

            oCSClients.add(moParent.createCSClient(oClient));

        }

        pbSearchAndAdd.setEnabled(true);

        return oCSClients;

    }

    /**
     * True when the first real status after the placeholder is chosen and executive, strategy,
     * management and administration are all on their placeholders.
     */
    private boolean isOnlySearchingForActiveOwnersWithAsset() {

        return cbStatus.getSelectedIndex() == 1 && cbExecutive.getSelectedIndex() == 0 && cbStrategy.getSelectedIndex() == 0 && cbManageMethod.getSelectedIndex() == 0 && cbAdminMethod.getSelectedIndex() == 0;

    }

    private static final int DEFAULT_SEARCH_THRESHOLD = 250;

    /**
     * Reads the client_search_threshold system parameter, falling back to 250, and logs it with
     * the owner count. It then requests the holdings for the whole parameter set from the data
     * source.
     */
    private HoldingSearchResult searchForOwnersWithAsset(HoldingSearchParameters searchParameters) {

        int numOwners = searchParameters.getClients().size();

        CTRLParam oParam = CRMControl.getDataSource().getSystemParam("client_search_threshold");

        int threshold = DEFAULT_SEARCH_THRESHOLD;

        if (oParam != null) {

            threshold = oParam.getValueAsInt();

        }

        moLogger.debug("threshold = " + threshold);

        moLogger.debug("num owners = " + numOwners);

        HoldingSearchResult holdings = null;

        moLogger.debug("searching for owners using controllerAssetLiabHoldingData request");

        holdings = getDataSource().getHoldings(searchParameters);

        return holdings;

    }

    /**
     * build a list of HoldingsClients from a list of clients and an asset
     */

    private List createCSClientsByAsset(List oClients)

    {

        // Returns an empty list when there is no asset or no client to search.
        if (moAsset == null || oClients.size() == 0) {

            return new ArrayList();

        }

        HoldingSearchResult oHoldingSearchResult = searchForOwnersWithAsset(getSearchParameters(oClients));

        Map oClientMap = createClientMap(oHoldingSearchResult);

        // The owners named by holding lines become the proxy list. Owners that ClientProxyImpl
        // cannot find by UID are left out.
        List oSearchClientProxies = new ArrayList(oClientMap.values());

        moLogger.debug(oSearchClientProxies.size() + " owners found.");

        List oClientsLoadRequired = new ArrayList();

        clientLoadRequired(oClientsLoadRequired, oSearchClientProxies);

        boolean bLoadClient = oClientsLoadRequired.size() < clientLoadBlockSize;
        bLoadClient = true;

        // Loads every unloaded owner in one call, so the rows below can be built from full
        // clients.
        if (bLoadClient) {

            CRMControl.getDataSource().loadClients(oClientsLoadRequired, false);

        }

        HashMap oCSHoldingMap = new HashMap();

        // Folds the holding lines into one row per owner, adding up quantity and valuation cost.
        // For example, an owner with two lines of quantity 100 and 50 gets a single row with
        // quantity 150. Total and heading lines are skipped.
        for (int i = 0; i < oHoldingSearchResult.getHoldingLineCount(); i++) {

            HoldingLine oLine = oHoldingSearchResult.getHoldingLine(i);

            if (oLine.isTotal() || oLine.isHeading()) {

                continue;

            }

            // A line without sub-items counts under its own owner. A line with sub-items is not
            // added itself; only its sub-items are.
            if (oLine.getSubItemCount() == 0) {

                addCSHoldingToMap(oLine.getOwner(), oCSHoldingMap, bLoadClient, oClientMap);

                addLineToCSHolding(oCSHoldingMap, oLine);

            }

            for (int j = 0; j < oLine.getSubItemCount(); j++) {

                HoldingLine oSubLine = (HoldingLine) oLine.getSubItem(j);

                addCSHoldingToMap(oSubLine.getOwner(), oCSHoldingMap, bLoadClient, oClientMap);

                addLineToCSHolding(oCSHoldingMap, oSubLine);

            }

        }

        // Asset results disable Search and Add. A non-asset search or reset enables it again.
        pbSearchAndAdd.setEnabled(false);

        return new ArrayList(oCSHoldingMap.values());

    }

    /**
     * Creates the row for an owner the first time the owner appears. It uses the full client when
     * it is loaded and the proxy otherwise, and casts the parent's result to CSHolding. Owners
     * missing from the client map get no row.
     */
    private void addCSHoldingToMap(String sClientUID, Map oCSHoldingMap, boolean bLoadClient, Map oClientMap)

    {

        CSHolding oCSHolding = (CSHolding) oCSHoldingMap.get(sClientUID);

        if (oCSHolding == null) {

            ClientProxy oClientProxy = (ClientProxy) oClientMap.get(sClientUID);

            if (oClientProxy != null) {

                Client oClient = oClientProxy.clientIsLoaded() ? oClientProxy.getClient() : null;

                if (oClient != null) {

                    oCSHolding = (CSHolding) moParent.createCSClient(oClient);

                }
                else {

                    oCSHolding = (CSHolding) moParent.createCSClient(oClientProxy);

                }

                oCSHoldingMap.put(sClientUID, oCSHolding);

            }

        }

    }

    /**
     * Adds the line's quantity and valuation cost to its owner's row. Lines whose owner has no row
     * are ignored.
     */
    private void addLineToCSHolding(Map oCSHoldingMap, HoldingLine oLine)

    {

        String sClientUID = oLine.getOwner();

        CSHolding oCSHolding = (CSHolding) oCSHoldingMap.get(sClientUID);

        if (oCSHolding != null) {

            oCSHolding.addQuantity(oLine.getQty());

            oCSHolding.addValCost(oLine.getValuationCost());

        }

    }

    /**
     * Adds a proxy for the UID once. Repeated UIDs and UIDs that ClientProxyImpl cannot resolve
     * are skipped.
     */
    private void addClientToMap(String sClientUID, Map oClientMap)

    {

        if (oClientMap.get(sClientUID) == null) {

            ClientProxy oClientProxy = ClientProxyImpl.getByUID(sClientUID);

            if (oClientProxy != null) {

                oClientMap.put(sClientUID, oClientProxy);

            }

        }

    }

    /**
     * Walks the lines by the same rules as createCSClientsByAsset, skipping totals and headings
     * and using sub-items when present, so both agree on which owners appear.
     */
    private Map createClientMap(HoldingSearchResult oHoldingSearchResult)

    {

        HashMap oClientMap = new HashMap();

        for (int i = 0; i < oHoldingSearchResult.getHoldingLineCount(); i++) {

            HoldingLine oLine = oHoldingSearchResult.getHoldingLine(i);

            if (oLine.isTotal() || oLine.isHeading()) {

                continue;

            }

            if (oLine.getSubItemCount() == 0) {

                addClientToMap(oLine.getOwner(), oClientMap);

            }

            for (int j = 0; j < oLine.getSubItemCount(); j++) {

                HoldingLine oSubLine = (HoldingLine) oLine.getSubItem(j);

                addClientToMap(oSubLine.getOwner(), oClientMap);

            }

        }

        return oClientMap;

    }

    /**
     * One shared parameter object, overwritten in full by each asset search.
     */
    private HoldingSearchParameters moSearchParameters = new HoldingSearchParameters();

    /**
     * Requests a net view of the chosen asset for the given clients on the as-at date, in the
     * parent's valuation currency, with accrued interest included. Account, asset type, asset
     * group and currency are left open.
     */
    private HoldingSearchParameters getSearchParameters(List oClients)

    {

        moSearchParameters.setView("net");

        moSearchParameters.setClients(oClients);

        moSearchParameters.setAccount(null);

        moSearchParameters.setAssetType(null);

        moSearchParameters.setAssetGroup(null);

        moSearchParameters.setAsset(getAsset());

        moSearchParameters.setCurrency(null);

        moSearchParameters.setAsAtDate(getAsAtDate());

        // Takes the major grouping at position 1 and the minor grouping at position 2 of the data
        // source lists. Those lists must hold at least two and three entries.
        moSearchParameters.setMajorGrouping((AssetSearchMajorGrouping) getDataSource().getAssetSearchMajorGroupings().get(1));

        moSearchParameters.setMinorGrouping((AssetSearchMinorGrouping) getDataSource().getAssetSearchMinorGroupings().get(2));

        moSearchParameters.setValuationCurrency(getValuationCurrency());

        moSearchParameters.setIncludeAccruedInterestData(true);

        return moSearchParameters;

    }

    private Date getAsAtDate()

    {

        return ((DateTextField) edDate).validateDate();

    }

    /**
     * Builds a new asset that carries only the selected UID. Callers must make sure moAsset is not
     * null.
     */
    private Asset getAsset()

    {

        AssetImpl oAsset = new AssetImpl();

        oAsset.setUID(moAsset.getUID());

        return oAsset;

    }

    /**
     * Returns the parent's valuation currency, or null before a parent is attached.
     */
    private Currency getValuationCurrency()

    {

        if (moParent != null) {

            return moParent.getValuationCurrency();

        }

        return null;

    }

    public void pbSearchAndReplace_actionPerformed(ActionEvent e) {

        searchAndReplace();

    }

    public void pbSearchAndAdd_actionPerformed(ActionEvent e) {

        searchAndAdd();

    }

    /**
     * Rows from the last search, kept after they have been handed to the parent.
     */
    List moCSHoldingList = null;

    /**
     * Clears the parent's results before searching, so the new rows replace the old ones.
     */
    private void searchAndReplace()

    {

        moParent.clearResults();

        searchAndAdd();

    }

    /**
     * Caches the filters, then runs the search as a task under a progress dialog. Each row is
     * passed to the parent with false, and the results are refreshed once at the end. Errors are
     * logged and shown as a message.
     */
    private void searchAndAdd()

    {

        // Must run before searchClients, which reads the compliance group from the cache.
        cacheSearchParams();

        String sLoadingData = translate("TIT0028");

        getM2UserInterface().showProgressDialog(sLoadingData, new LongIndeterminateTask() {

            public void start() {
                try {
                    moCSHoldingList = searchClients();

                    for (int i = 0; i < moCSHoldingList.size(); i++) {

                        moParent.addClient((CSHolding) moCSHoldingList.get(i), false);

                    }

                    // The refresh is posted to the Swing event thread after every row has been
                    // added.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {

                            moParent.refreshResults();

                        }

                    });

                }
                catch (Exception e) {
                    moLogger.error("Exception", e);
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                }

                // Placed after the try/catch so the progress dialog closes even when the search
                // fails.
                setDone(true);

            }

        });

    }

    /**
     * Blanks every cached filter. mbCached is left as it is.
     */
    private void clearCache()

    {

        moLastStatus = null;

        moLastExec = null;

        moLastStrategy = null;

        moLastModelVersion = null;

        msLastLocation = "";

        moLastExchange = null;

        msLastSymbol = "";

        msLastDescription = "";

        msLastDate = "";

        moLastAssetData = null;

        moLastComplianceGroup = null;

    }

    /**
     * Records the current filters for refresh. Only real choices are kept, and the version is
     * stored only when a strategy is chosen.
     */
    private void cacheSearchParams()

    {

        clearCache();

        mbCached = true;

        if (cbStatus.getSelectedIndex() > 0) {

            moLastStatus = (RefItem) cbStatus.getSelectedItem();

        }

        if (cbExecutive.getSelectedIndex() > 0) {

            moLastExec = (Executive) cbExecutive.getSelectedItem();

        }

        if (cbStrategy.getSelectedIndex() > 0) {

            moLastStrategy = (Strategy) cbStrategy.getSelectedItem();

            if (cbStrategyVersion.getSelectedIndex() != -1) {

                moLastModelVersion = (StrategyVersion) cbStrategyVersion.getSelectedItem();

            }

        }

        // Stored as the displayed text, which is "All Locations" when the list has not been loaded
        // yet.
        msLastLocation = (String) cbLocation.getSelectedItem();

        if (cbExchange.getSelectedIndex() > 0) {

            moLastExchange = (ExchangeData) cbExchange.getSelectedItem();

        }

        if (cbCompliance.getSelectedIndex() > 0) {

            moLastComplianceGroup = (ComplianceGroupBean) cbCompliance.getSelectedItem();

        }

        msLastSymbol = edSymbol.getText();

        msLastDescription = edDescription.getText();

        msLastDate = edDate.getText();

        moLastAssetData = moAsset;

    }

    private Object moPicker = null;

    /**
     * Creates one date picker on first use, owned by the panel's top-level frame, and reuses it
     * afterwards.
     */
    private DatePickerGUI getDatePickerGUI()

    {

        if (moPicker == null) {

            moPicker = new DatePickerGUI(getTopLevelParentFrame());

        }

        return (DatePickerGUI) moPicker;

    }

    private Object moTopLevelParentFrame = null;

    /**
     * Looks up the top-level ancestor once and caches it. The cast requires the panel to sit
     * inside a Frame when the picker is first opened.
     */
    private Frame getTopLevelParentFrame()

    {

        if (moTopLevelParentFrame == null) {

            moTopLevelParentFrame = (Frame) getTopLevelAncestor();

        }

        return (Frame) moTopLevelParentFrame;

    }

    /**
     * Opens the picker at the button with the field's current date. If the picker returns a date,
     * the formatted date is written to the field. Focus moves to the parent, and returns to the
     * field if the picker was cancelled.
     */
    private void showDatePicker(JButton oDateButton, DateTextField oDateField)

    {

        getDatePickerGUI().setLocationRelativeTo(oDateButton);

        Date oDate = oDateField.validateDate();

        oDate = getDatePickerGUI().selectDate(oDate);

        if (oDate != null) {

            oDateField.setText(M2Formatter.formatDate(oDate));

        }

        getParent().requestFocusInWindow();

        if (getDatePickerGUI().cancelled()) {

            oDateField.requestFocusInWindow();

        }

    }

    /**
     * Returns null; this panel offers no private asset search.
     */
    public List privateAssetSearchInvoked(String criteria)

    {
        return null;
    }

    public void privateAssetSearchDisplayInvoked(String uid)

    {
    }

    public void pbDateSelection_actionPerformed(ActionEvent e) {

        showDatePicker(pbDateSelection, (DateTextField) edDate);

    }

    /**
     * Refills the version combo for the chosen strategy and selects its last version. For example,
     * with versions [v1, v2, v3] the index is 2, so v3 is selected. With no versions the index -1
     * leaves nothing selected. "All Models" leaves the combo empty.
     */
    public void cbStrategy_actionPerformed(ActionEvent e) {

        cbStrategyVersion.removeAllItems();

        if (cbStrategy.getSelectedIndex() > 0) {

            Strategy oStrategy = (Strategy) cbStrategy.getSelectedItem();

            List oList = oStrategy.getVersions();

            addInstances(cbStrategyVersion, oList);

            cbStrategyVersion.setSelectedIndex(oList.size() - 1);

        }

    }

    /**
     * Describes the current asset search as date text, asset, valuation currency code and user
     * name. It needs a parent to supply the currency.
     */
    public ClientSearchParameters getSearchParameters() {

        ClientSearchHoldingParameters oParams = new ClientSearchHoldingParameters();

        oParams.setAsAtDate(edDate.getText());

        oParams.setAsset(moAsset);

        oParams.setCurrency(getValuationCurrency().getCode());

        oParams.setAdvisor(CRMControl.getDataSource().getUser().getName());

        return oParams;

    }

    public void currencySearched(String code) {
    }

    public void handleMessage(String sMessage)

    {

        getM2UserInterface().handleMessage(sMessage);

    }

    private M2UserInterface getM2UserInterface() {

        return CRMControl.getM2UserInterface();

    }

    /**
     * Code of the user's default exchange, used as the asset search component's starting exchange.
     */
    private String getExchangeCode() {

        Exchange oExchange = getDataSource().getUser().getDefaultExchange();

        return oExchange.getCode();

    }

    private static final Logger moLogger = Logger.getLogger(ClientSearchHoldingsPanel.class);

}

/**
 * This adapter and the three below it each keep the panel and pass every action event to the
 * matching handler method on it.
 */
class ClientSearchHoldingsPanel_pbSearchAndReplace_actionAdapter implements java.awt.event.ActionListener

{

    ClientSearchHoldingsPanel adaptee;

    ClientSearchHoldingsPanel_pbSearchAndReplace_actionAdapter(ClientSearchHoldingsPanel adaptee) {

        this.adaptee = adaptee;

    }

    public void actionPerformed(ActionEvent e) {

        adaptee.pbSearchAndReplace_actionPerformed(e);

    }

}

class ClientSearchHoldingsPanel_pbSearchAndAdd_actionAdapter implements java.awt.event.ActionListener

{

    ClientSearchHoldingsPanel adaptee;

    ClientSearchHoldingsPanel_pbSearchAndAdd_actionAdapter(ClientSearchHoldingsPanel adaptee) {

        this.adaptee = adaptee;

    }

    public void actionPerformed(ActionEvent e) {

        adaptee.pbSearchAndAdd_actionPerformed(e);

    }

}

class ClientSearchHoldingsPanel_pbDateSelection_actionAdapter implements java.awt.event.ActionListener

{

    ClientSearchHoldingsPanel adaptee;

    ClientSearchHoldingsPanel_pbDateSelection_actionAdapter(ClientSearchHoldingsPanel adaptee) {

        this.adaptee = adaptee;

    }

    public void actionPerformed(ActionEvent e) {

        adaptee.pbDateSelection_actionPerformed(e);

    }

}

class ClientSearchHoldingsPanel_cbStrategy_actionAdapter implements java.awt.event.ActionListener

{

    ClientSearchHoldingsPanel adaptee;

    ClientSearchHoldingsPanel_cbStrategy_actionAdapter(ClientSearchHoldingsPanel adaptee) {

        this.adaptee = adaptee;

    }

    public void actionPerformed(ActionEvent e) {

        adaptee.cbStrategy_actionPerformed(e);

    }

}
