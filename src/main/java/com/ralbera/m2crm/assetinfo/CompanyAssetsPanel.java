/*
 * Searches and browses company-defined private assets in two interchangeable views held in a card
 * layout: a compact table with asset type, company, client and positions filters, and an expanded
 * table that adds issuer, issuer reference, our reference and term filters. init() builds the
 * components once, then sets up the tables, the child panels and the combos, and picks a default
 * access filter. A refresh reads the visible view's filters on the event thread into a search bean
 * and fetches matching assets from the web client off that thread. It sorts them by name, keeps
 * only the user's own assets when Mine is chosen, and loads the same list into both table models.
 * Selecting a compact row loads that asset into the details and info panels, and a selection in
 * the expanded table is mirrored onto the compact table. The chosen access button is shared state
 * in groupAccessButtonSelected, which both views write and which is copied into the other view's
 * button tube on each card switch.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.panel.CRMApplicationPanel;
import com.ralbera.m2crm.util.ClientComboListener;
import com.ralbera.m2crm.util.ClientSearchNameComboBox;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetIssuerBean;
import com.ralbera.m2web.asset.PrivateAssetSearchBean;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * Acts as a CRM application panel whose open, close, shutdown and print hooks take no action, as a
 * translation observer, and as the listener given to both client search combos.
 */
public class CompanyAssetsPanel extends javax.swing.JPanel implements CRMApplicationPanel, TranslationObserver, ClientComboListener {

    private static final Logger logger = org.apache.log4j.Logger.getLogger(CompanyAssetsPanel.class);
    /**
     * Label of the access button last chosen in either view. It starts empty, so any refresh
     * before bcInit picks a button is treated like All and returns every asset.
     */
    private String groupAccessButtonSelected = "";
    private SecuritiesPanelState currentState = null;
    /**
     * These labels must equal the strings given to both button tubes in initComponents, because
     * getAllPrivateAssets compares the stored button name with MINE_BUTTON using equals.
     */
    private final String MINE_BUTTON = "Mine";
    private final String GROUP_BUTTON = "Group";
    private final String ALL_BUTTON = "All";
    /**
     * Set only after initComponents and bcInit both complete, so init() builds the form at most
     * once per successful run.
     */
    private boolean isPanelInitialised = false;
    /**
     * Sort order for column 3 of the compact table. Nulls go last in ascending order, Longs
     * compare numerically and Strings compare lexically. For example, -2L, 5L, "Closed" and null
     * sort ascending as -2, 5, "Closed", null.
     */
    private Comparator maturityColumnComparator = new Comparator<Object>() {

        @Override
        public int compare(Object o1, Object o2) {
            if (o1 == null && o2 == null) {
                return 0;
            }
            if (o1 == null) {
                return 1;
            }
            if (o2 == null) {
                return -1;
            }
            if (o1 instanceof Long && o2 instanceof Long) {
                // The sign of the difference decides the order. For 3 and 10 the difference is -7,
                // so 3 sorts first.
                return (int) ((Long) o1 - (Long) o2);
            }
            if (o1 instanceof String && o2 instanceof String) {
                return ((String) o1).compareTo((String) o2);
            }
            // In any mixed pairing the Long sorts before the String.
            if (o1 instanceof Long) {
                return -1;
            }
            return 1;
        }
    };

    /**
     * Sort order for column 7 of the expanded table. Null and empty strings count as the same
     * blank value and sort last, "Closed" sorts before any other string, and the remaining strings
     * are read as dates and ordered chronologically.
     */
    private final Comparator maturityColumnExpandedComparator = new Comparator<Object>() {

        @Override
        public int compare(Object o1, Object o2) {
            // Two blank values are equal, whether either one is null or "".
            if ((o1 == null || "".equals(o1)) && (o2 == null || "".equals(o2))) {
                return 0;
            }
            if (o1 == null || (o1 instanceof String && ((String) o1).isEmpty())) {
                return 1;
            }
            if (o2 == null || (o2 instanceof String && ((String) o2).isEmpty())) {
                return -1;
            }
            if (o1 instanceof String && o2 instanceof String) {
                String s1 = (String) o1;
                String s2 = (String) o2;
                // "Closed" wins against any non-blank string, so ascending order goes "Closed",
                // then dated entries, then blanks.
                if (s1.equals("Closed")) {
                    return s2.equals("Closed") ? 0 : -1;
                }
                if (s2.equals("Closed")) {
                    return 1;
                }


                // Both strings are parsed with the same M2Formatter routine that the rest of the
                // application uses for date text, so the column must hold text in that format.
                java.util.Date date1 = M2Formatter.parseDateString((String) o1);
                java.util.Date date2 = M2Formatter.parseDateString((String) o2);
                return date1.compareTo(date2);
            }
            if (o1 instanceof String) {


                return 1;
            }
            return 1;
        }
    };

    /**
     * Builds nothing. Every component field stays null until init() runs, so the other methods
     * depend on init() having been called first.
     */
    public CompanyAssetsPanel() {
        super();
    }

    /**
     * Company combos are filled before client combos because setupClientCombo reads the selected
     * company to filter the client list. The positions, term and issuer combos do not depend on
     * each other.
     */
    private void initComboBoxes() {
        setupCompanyCombo(cbCompany);
        setupCompanyCombo(cbCompanyExp);
        setupClientCombo(cbClientSearch, cbCompany);
        setupClientCombo(cbClientSearchExp, cbCompanyExp);
        setupPositionsCombo(cbPositionsSearch);
        setupPositionsCombo(cbPositionsSearchExp);
        setupTermSelectorCombo();
        setupIssuerCombo();
    }

    /**
     * Master-company users get an "All Companies" String at index 0, followed by every company,
     * and index 0 is selected. Other users get only their own company in a disabled combo. Because
     * the first item is a String, getCompanyM2Id yields 0 for "All Companies" and the company's
     * UID for a real company.
     */
    private void setupCompanyCombo(M2ComboBox companyCombo) {
        // if this is master company, add all companies
        if (CRMControl.getDataSource().getUser().isMasterCompany()) {
            companyCombo.addItem("All Companies");
            List<Company> companies = CompanyImpl.getInstances();
            for (Company company : companies) {
                companyCombo.addItem(company);
            }
            companyCombo.setSelectedIndex(0);
        } else {
            //otherwise add only the user company
            Company myCompany = CRMControl.getDataSource().getUser().getCompany();
            companyCombo.addItem(myCompany);
            // Disabled so that the user's own company stays the only possible selection.
            companyCombo.setEnabled(false);
        }

    }

    /**
     * Rebuilds one client combo from the full client list. It keeps only clients that are not
     * family groups, are not new prospects and have status 1, and, when a real company is
     * selected, whose company id matches that company's UID. It runs at setup and again whenever
     * the paired company combo's item state changes.
     */
    private void setupClientCombo(ClientSearchNameComboBox clientSearchCombo, M2ComboBox companyCombo) {
        Company selectedCompany = null;
        // Index 0 is skipped, so "All Companies" leaves selectedCompany null and applies no
        // company filter. For a non-master user the single own company also sits at index 0, so no
        // company filter is applied either.
        if (companyCombo.getSelectedIndex() > 0) {
            if (companyCombo.getSelectedItem() instanceof Company) {
                selectedCompany = (Company) companyCombo.getSelectedItem();
            }
        }
        List<ClientProxy> allClients = ClientProxyImpl.getInstances();
        // Presized to the full client count, which is the most the filter can keep.
        List<ClientProxy> clients = new ArrayList<ClientProxy>(allClients.size());
        for (ClientProxy client : allClients) {
            if (!client.isFamilyGroup() && !client.isNewProspect() && client.getStatus() == 1) {

                if (selectedCompany == null || client.getCompanyId() == selectedCompany.getUIDAsLong()) {
                    clients.add(client);
                }
            }
        }
        // Display options are set before setClients so that the list is built with IDs and
        // external references shown and with the "All Client Portfolios" entry named.
        clientSearchCombo.setDisplayClientID(true);
        clientSearchCombo.setUseM2ExtRef(true);
        clientSearchCombo.setAllClientsItemName("All Client Portfolios");
        // Passes this panel as the listener, so clientProxySelected receives selections from both
        // client combos.
        clientSearchCombo.setClients(clients, this);
    }

    /**
     * Takes no action on selection. The chosen client is read later through
     * getSelectedClientIdentifier when a refresh builds the search bean.
     */
    @Override
    public void clientProxySelected(ClientProxy client) {
    }

    /**
     * Reloads both tables from the server. The calling thread shows the progress image and the
     * wait cursor, and the search and fetch run as a named background task. Every UI update is
     * then sent back to the event thread, and the finally block undoes the busy state whether the
     * load succeeds or fails.
     */
    public void reloadAllPrivateAssets() {

        // Captured before the background task starts, so the filter set used always matches the
        // card that was showing when Refresh was pressed.
        final boolean isUseExpandedFilters = paExpandedView.isVisible();
        PrivateAssetManager.getInstance().showProgressImage(laAssetSearchProgress);
        CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        CRMControl.getCRMFrame().startBackgroundTask(new Runnable() {

            public void run() {
                try {
                    // Runs on the background thread. getAllPrivateAssets moves to the event thread
                    // only to read the widgets, and keeps the web call on this thread.
                    final List<PrivateAssetBean> allPrivateAssets = getAllPrivateAssets(isUseExpandedFilters);
                    // runOnEventThread blocks until the models are updated, so the finally block
                    // cannot hide the progress image before the new rows appear.
                    runOnEventThread(new Runnable() {

                        public void run() {
                            // The info panel is cleared before the new rows are set, so it never
                            // shows the previous selection against new rows.
                            getCompanyAssetsInfoPanel().clearData();
                            // The same result list is handed to both models. The cross-table
                            // selection code maps a model row of one table onto the other, so both
                            // models must keep their rows in the same order.
                            final PrivateAssetsTableModel model = (PrivateAssetsTableModel) taCompanyAssets.getModel();
                            model.setData(allPrivateAssets);

                            ExpandedAssetsTableModel expandedModel = (ExpandedAssetsTableModel) taExpandedAssets.getModel();
                            expandedModel.setData(allPrivateAssets);

                            //Clear open panels
                            paCompanyAssetsInfo.clearData();
                            // The details panel is emptied and set back to read-only, together
                            // with the cleared info panel, so nothing from the previous selection
                            // stays on screen.
                            getCompanyAssetsDetailsPanel().clearAssetDetails();
                            getCompanyAssetsDetailsPanel().switchToReadOnly();
                        }
                    });
                } catch (Exception ex) {
                    logger.error("Can't reload Private Assets", ex);
                } finally {
                    runOnEventThread(new Runnable() {

                        public void run() {
                            CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            getCompanyAssetsInfoPanel().showExtraInfoPanels(false);
                            PrivateAssetManager.getInstance().hideProgressImage(laAssetSearchProgress);
                        }
                    });
                }
            }
        }, "Load Private Assets");
    }

    /**
     * Runs a task on the Swing event thread and waits for it to finish. When already on that
     * thread it runs the task directly, because SwingUtilities.invokeAndWait throws an Error if
     * called from the event thread.
     */
    private static void runOnEventThread(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag before wrapping, so callers further up can still see
            // that the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(ex);
        } catch (InvocationTargetException ex) {
            // A RuntimeException thrown inside the task is rethrown unchanged, so callers catch
            // the original type, for example a NumberFormatException from the term field. Checked
            // causes are wrapped in IllegalStateException.
            if (ex.getCause() instanceof RuntimeException) {
                throw (RuntimeException) ex.getCause();
            }
            throw new IllegalStateException(ex.getCause());
        }
    }

    /**
     * Builds the search from the filters of either the expanded or the standard view, fetches the
     * assets, sorts them by name and applies the Mine restriction on the client side.
     */
    private List<PrivateAssetBean> getAllPrivateAssets(final boolean isUseExpandedFilters) {
        List<PrivateAssetBean> results = new ArrayList<PrivateAssetBean>();
        // Final so the event-thread runnable can fill it in. The runnable finishes before the web
        // call because runOnEventThread waits.
        final PrivateAssetSearchBean searchBean = new PrivateAssetSearchBean();
        runOnEventThread(new Runnable() {

            public void run() {
                // The expanded view adds optional filters, each set only when it has a value. The
                // term count is parsed as an int, so a non-numeric value throws
                // NumberFormatException, which reaches the catch in reloadAllPrivateAssets and is
                // logged. For example, "12" with TermMonth sends term 12 and term type
                // "TermMonth", the enum constant's name.
                if (isUseExpandedFilters) {
                    searchBean.setCompanyM2Id(getCompanyM2Id(cbCompanyExp));
                    searchBean.setAssetTypeUid(getAssetTypeUid(cbAssetTypeSearchExp));
                    searchBean.setClientExtRef(cbClientSearchExp.getSelectedClientIdentifier());
                    searchBean.setActivePositionsFilter(((AdvisorLiterals.ActivePositionsFilter) cbPositionsSearchExp.getSelectedItem()).value());
                    if (!edNumberOfTermsExp.getText().trim().isEmpty()) {
                        searchBean.setTerm(Integer.parseInt(edNumberOfTermsExp.getText().trim()));
                        searchBean.setTermType(((AdvisorLiterals.MoneyMarketTermType) cbTermSelectorExp.getSelectedItem()).name());
                    }
                    // Index 0 is the "Select Issuer" placeholder added by setupIssuerCombo, so
                    // only a real issuer sets an issuer UID.
                    if (cbIssuerFilterExp.getSelectedIndex() > 0) {
                        searchBean.setIssuerUid(((PrivateAssetIssuerBean) cbIssuerFilterExp.getSelectedItem()).getUid());
                    }
                    // The trimmed text decides whether the filter is used, but the text is sent as
                    // typed. The same applies to our reference below.
                    if (!edIssuerRefExp.getText().trim().isEmpty()) {
                        searchBean.setIssuerRef(edIssuerRefExp.getText());
                    }
                    if (!edOurRefExp.getText().trim().isEmpty()) {
                        searchBean.setReferenceId(edOurRefExp.getText());
                    }
                } else {
                    // The standard view sets only these four filters, so the issuer, reference and
                    // term fields of the bean stay unset.
                    searchBean.setCompanyM2Id(getCompanyM2Id(cbCompany));
                    searchBean.setAssetTypeUid(getAssetTypeUid(cbAssetTypeSearch));
                    searchBean.setClientExtRef(cbClientSearch.getSelectedClientIdentifier());
                    searchBean.setActivePositionsFilter(((AdvisorLiterals.ActivePositionsFilter) cbPositionsSearch.getSelectedItem()).value());
                }
            }
        });

        // Blocking web call made on the background thread with the fully populated search bean.
        PrivateAssetBean[] privateAssets = WebServiceClientFactory.getM2WebClient().getPrivateAssets(searchBean);
        // String.compareTo orders the names case-sensitively, so "Zeta" sorts before "alpha".
        Arrays.sort(privateAssets, new Comparator<PrivateAssetBean>() {

            @Override
            public int compare(PrivateAssetBean o1, PrivateAssetBean o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        // Mine keeps only assets whose controlling user id equals the current user's UID. Any
        // other value, including Group, All and the initial empty string, keeps the full sorted
        // list.
        if (MINE_BUTTON.equals(groupAccessButtonSelected)) {
            for (PrivateAssetBean bean : privateAssets) {
                if (bean.getControlledByUserId().equals(CRMControl.getDataSource().getUser().getUID())) {
                    results.add(bean);
                }
            }
        } else {
            results.addAll(Arrays.asList(privateAssets));
        }
        return results;
    }

    /**
     * Returns 0 when the selection is not an AssetTypeImpl, for example when nothing is selected,
     * and otherwise returns the type's UID as a long for the search bean.
     */
    public long getAssetTypeUid(M2ComboBox assetTypeSearchCombo) {
        long assetTypeUid = 0;
        if (assetTypeSearchCombo.getSelectedItem() instanceof AssetTypeImpl) {
            AssetTypeImpl assetType = (AssetTypeImpl) assetTypeSearchCombo.getSelectedItem();
            assetTypeUid = assetType.getUIDAsLong();
        }
        return assetTypeUid;
    }

    /**
     * Returns 0 for "All Companies" or any other item that is not a Company, and otherwise returns
     * the company's UID.
     */
    public long getCompanyM2Id(M2ComboBox companyCombo) {
        long companyM2Id = 0;
        if (companyCombo.getSelectedItem() instanceof Company) {
            Company company = (Company) companyCombo.getSelectedItem();
            companyM2Id = company.getUIDAsLong();
        }
        return companyM2Id;
    }

    /**
     * Updates both the shared field and the standard view's tube. The expanded tube catches up
     * when initExpSearchFields runs on switching views.
     */
    private void selectGroupAccessFilterButton(String buttonName) {
        groupAccessButtonSelected = buttonName;
        pbGroupAccessFilter.selectButton(buttonName);
    }

    /**
     * The asset bean is held by the details panel, and this panel only forwards calls to it.
     */
    public PrivateAssetBean getPrivateAssetBean() {
        return paCompanyAssetsDetails.getPeivateAssetBean();
    }

    M2ComboBox getAssetTypeSearchCombo() {
        return cbAssetTypeSearch;
    }

    M2ComboBox getAssetTypeSearchComboExp() {
        return cbAssetTypeSearchExp;
    }

    CompanyAssetsInfoPanel getCompanyAssetsInfoPanel() {
        return paCompanyAssetsInfo;
    }

    /**
     * Adds the details panel's current bean to the compact model, then resets the expanded model
     * from the compact model's full instance list, so both tables again list the same rows in the
     * same order.
     */
    void updatePrivateAssetInTable(PrivateAssetBean privateAssetBean) {
        PrivateAssetsTableModel model = (PrivateAssetsTableModel) taCompanyAssets.getModel();
        model.addInstance(this.getPrivateAssetBean());
        ((ExpandedAssetsTableModel) taExpandedAssets.getModel()).setData(model.getInstances());
    }

    JTable getCompanyAssetsListTable() {
        return taCompanyAssets;
    }

    /**
     * Always allows switching away from this panel.
     */
    @Override
    public boolean permitPanelChange() {
        return true;
    }

    @Override
    public void open() throws Exception {
    }

    @Override
    public void close() throws Exception {
    }

    @Override
    public void shutdown() throws Exception {
    }

    @Override
    public void print() throws Exception {
    }

    /**
     * Only full CRM users are licensed for this panel.
     */
    @Override
    public boolean userIsLicensed(User oUser) {
        return (oUser.isFullCRMUser());
    }

    public CompanyAssetsDetailsPanel getCompanyAssetsDetailsPanel() {
        return paCompanyAssetsDetails;
    }

    /**
     * Builds the form and wires it up on the first call only. The flag is set after bcInit, so if
     * bcInit throws, a later call builds the components again.
     */
    void init() {
        if (!this.isPanelInitialised) {
            initComponents();
            bcInit();


            this.isPanelInitialised = true;

        }

    }

    /**
     * Tables are configured before the child panels receive this panel. Combos are filled after
     * that, and asset details stay disabled until a row is selected. Finally the default access
     * filter is chosen: All for support users and master-company users, and Mine for everyone
     * else.
     */
    private void bcInit() {
        internationalize();
        initTables();

        paCompanyAssetsDetails.init(this);
        paCompanyAssetsInfo.init(this);
        // Runs after the details panel's init, in the order the details panel is given here.
        paCompanyAssetsDetails.initPrivateAssetEditPanels();
        paCompanyAssetsLibrary.init(this);
        initComboBoxes();

        paCompanyAssetsDetails.enableAssetDetails(false);
        // show own assets only by default, unless support or master company user

        if (CRMControl.getDataSource().isSupportUser()) {
            // selectGroupAccessFilterButton also writes groupAccessButtonSelected, which
            // getAllPrivateAssets reads on the next refresh.
            selectGroupAccessFilterButton(ALL_BUTTON);
        } else {
            if (CRMControl.getDataSource().getUser().isMasterCompany()) {
                selectGroupAccessFilterButton(ALL_BUTTON);
            } else {
                selectGroupAccessFilterButton(MINE_BUTTON);
            }
        }
    }

    /**
     * Called from init() to build the form components and their layout.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the two card views. In the standard card, the compact table and its filter panel
        // sit on the left and the details panel on the right. In the expanded card, the wide table
        // sits above two filter panels. The info panel sits to the right of the cards, and the
        // library panel sits below them.
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        paCompanyAssetsInfo = new com.ralbera.m2crm.assetinfo.CompanyAssetsInfoPanel();
        paCompanyAssetsLibrary = new com.ralbera.m2crm.assetinfo.CompanyAssetsLibraryPanel();
        paCardView = new javax.swing.JPanel();
        paStandardView = new javax.swing.JPanel();
        pLeftHandSide = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        taCompanyAssets = new javax.swing.JTable();
        jLabel9 = new javax.swing.JLabel();
        pPriceHistoryEditButtons1 = new javax.swing.JPanel();
        laAssetSearchProgress = new javax.swing.JLabel();
        laShowMoreDetails = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        cbPositionsSearch = new com.ralbera.gui.M2ComboBox();
        cbClientSearch = new com.ralbera.m2crm.util.ClientSearchNameComboBox();
        cbCompany = new com.ralbera.gui.M2ComboBox();
        cbAssetTypeSearch = new com.ralbera.gui.M2ComboBox();
        pbGroupAccessFilter = new com.ralbera.fancy.FancyButtonTube();
        pbRefreshLower = new com.ralbera.fancy.FancyButton();
        paCompanyAssetsDetails = new com.ralbera.m2crm.assetinfo.CompanyAssetsDetailsPanel();
        paExpandedView = new javax.swing.JPanel();
        paExpandedScroller = new javax.swing.JScrollPane();
        taExpandedAssets = new javax.swing.JTable();
        jLabel6 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        laShowMoreDetails1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        cbPositionsSearchExp = new com.ralbera.gui.M2ComboBox();
        cbClientSearchExp = new com.ralbera.m2crm.util.ClientSearchNameComboBox();
        cbCompanyExp = new com.ralbera.gui.M2ComboBox();
        cbAssetTypeSearchExp = new com.ralbera.gui.M2ComboBox();
        pbGroupAccessFilterExp = new com.ralbera.fancy.FancyButtonTube();
        jPanel3 = new javax.swing.JPanel();
        pbRefreshLower1 = new com.ralbera.fancy.FancyButton();
        cbIssuerFilterExp = new com.ralbera.gui.M2ComboBox();
        jLabel13 = new javax.swing.JLabel();
        edIssuerRefExp = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        edNumberOfTermsExp = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        cbTermSelectorExp = new com.ralbera.gui.M2ComboBox();
        jLabel16 = new javax.swing.JLabel();
        edOurRefExp = new javax.swing.JTextField();

        // The card names given when the views are added must match the names passed to
        // CardLayout.show in onShowDetailsClick and onShowStandardClick.
        paCardView.setLayout(new java.awt.CardLayout());

        // The other methods cast this table's model to PrivateAssetsTableModel, so it must stay
        // that type.
        taCompanyAssets.setModel(new PrivateAssetsTableModel());
        taCompanyAssets.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(taCompanyAssets);

        jLabel9.setText("Company Defined Assets");

        pPriceHistoryEditButtons1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        laAssetSearchProgress.setText(" ");

        laShowMoreDetails.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowl.png"))); // NOI18N
        laShowMoreDetails.setIconTextGap(0);
        laShowMoreDetails.setMaximumSize(new java.awt.Dimension(6, 15));
        laShowMoreDetails.setMinimumSize(new java.awt.Dimension(6, 15));
        laShowMoreDetails.setPreferredSize(new java.awt.Dimension(6, 15));
        // Both the arrow icon and the "More..." label switch to the expanded card.
        laShowMoreDetails.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                laShowMoreDetailsMouseReleased(evt);
            }
        });

        jLabel5.setText("More...");
        jLabel5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jLabel5MouseReleased(evt);
            }
        });

        jLabel3.setText("Asset Type");

        jLabel2.setText("Company");

        jLabel1.setText("Client");

        jLabel4.setText("Positions");

        cbPositionsSearch.setMaximumSize(new java.awt.Dimension(140, 18));
        cbPositionsSearch.setMinimumSize(new java.awt.Dimension(140, 18));
        cbPositionsSearch.setPreferredSize(new java.awt.Dimension(150, 20));
        cbPositionsSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbPositionsSearchActionPerformed(evt);
            }
        });

        cbCompany.setMaximumSize(new java.awt.Dimension(140, 18));
        cbCompany.setMinimumSize(new java.awt.Dimension(140, 18));
        cbCompany.setPreferredSize(new java.awt.Dimension(150, 20));
        // Changing the company rebuilds the standard client list through
        // cbCompanyItemStateChanged. The action listener added next takes no action.
        cbCompany.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbCompanyItemStateChanged(evt);
            }
        });
        cbCompany.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbCompanyActionPerformed(evt);
            }
        });

        cbAssetTypeSearch.setMaximumSize(new java.awt.Dimension(140, 18));
        cbAssetTypeSearch.setMinimumSize(new java.awt.Dimension(140, 18));
        cbAssetTypeSearch.setPreferredSize(new java.awt.Dimension(150, 20));
        cbAssetTypeSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbAssetTypeSearchActionPerformed(evt);
            }
        });

        // These labels are the names delivered to the button listener and compared with the
        // MINE_BUTTON, GROUP_BUTTON and ALL_BUTTON constants.
        pbGroupAccessFilter.setButtonLabels(new String[] {"Mine", "Group", "All" });
        pbGroupAccessFilter.setButtonSize(75);
        pbGroupAccessFilter.addFancyButtonTubeListener(new com.ralbera.fancy.FancyButtonTubeListener() {
            public void buttonSelected(String buttonName) {
                pbGroupAccessFilterButtonSelected(buttonName);
            }
        });

        pbRefreshLower.setText("Refresh");
        pbRefreshLower.setFancySize(50);
        // Reloads using the standard card's filters, since that card is the one visible when this
        // button is pressed.
        pbRefreshLower.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbRefreshLowerActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Filter labels are right-aligned in one column next to 206-pixel combos, with the access
        // tube and the Refresh button on the row below.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(16, 16, 16)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(jLabel2)
                .add(jLabel3)
                .add(jLabel1)
                .add(jLabel4))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(cbAssetTypeSearch, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 206, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(cbCompany, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 206, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(cbClientSearch, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 206, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(cbPositionsSearch, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 206, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(jPanel1Layout.createSequentialGroup()
                .add(pbGroupAccessFilter, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pbRefreshLower, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(2, 2, 2))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel3)
                .add(cbAssetTypeSearch, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel2)
                .add(cbCompany, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel1)
                .add(cbClientSearch, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel4)
                .add(cbPositionsSearch, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(13, 13, 13)
                .add(pbGroupAccessFilter, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pbRefreshLower, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())))
        );

        org.jdesktop.layout.GroupLayout pLeftHandSideLayout = new org.jdesktop.layout.GroupLayout(pLeftHandSide);
        pLeftHandSide.setLayout(pLeftHandSideLayout);
        pLeftHandSideLayout.setHorizontalGroup(
                pLeftHandSideLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, pLeftHandSideLayout.createSequentialGroup()
                .addContainerGap()
                .add(pLeftHandSideLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.LEADING, pLeftHandSideLayout.createSequentialGroup()
                .add(jLabel9)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(laAssetSearchProgress, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 34, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(60, 60, 60)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(laShowMoreDetails, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                .add(pLeftHandSideLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pLeftHandSideLayout.createSequentialGroup()
                .add(0, 265, Short.MAX_VALUE)
                .add(pPriceHistoryEditButtons1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 61, Short.MAX_VALUE)))
        );
        pLeftHandSideLayout.setVerticalGroup(
                pLeftHandSideLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pLeftHandSideLayout.createSequentialGroup()
                .add(pLeftHandSideLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(laAssetSearchProgress, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel9)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, pLeftHandSideLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(laShowMoreDetails, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel5)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                .add(pLeftHandSideLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pLeftHandSideLayout.createSequentialGroup()
                .add(0, 245, Short.MAX_VALUE)
                .add(pPriceHistoryEditButtons1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 231, Short.MAX_VALUE)))
        );

        org.jdesktop.layout.GroupLayout paStandardViewLayout = new org.jdesktop.layout.GroupLayout(paStandardView);
        paStandardView.setLayout(paStandardViewLayout);
        paStandardViewLayout.setHorizontalGroup(
                paStandardViewLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, paStandardViewLayout.createSequentialGroup()
                .add(pLeftHandSide, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paCompanyAssetsDetails, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 362, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        paStandardViewLayout.setVerticalGroup(
                paStandardViewLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(paStandardViewLayout.createSequentialGroup()
                .add(paStandardViewLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(paCompanyAssetsDetails, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
                .add(pLeftHandSide, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(0, 0, 0))
        );

        paCardView.add(paStandardView, "standardView");

        // The other methods cast this table's model to ExpandedAssetsTableModel and rely on its
        // getInstance and getInstances methods.
        taExpandedAssets.setModel(new ExpandedAssetsTableModel());
        paExpandedScroller.setViewportView(taExpandedAssets);

        jLabel6.setText("Less...");
        // Both "Less..." and the right arrow return to the standard card.
        jLabel6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jLabel6MouseReleased(evt);
            }
        });

        jLabel10.setText("Company Defined Assets");

        laShowMoreDetails1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowr.png"))); // NOI18N
        laShowMoreDetails1.setIconTextGap(0);
        laShowMoreDetails1.setMaximumSize(new java.awt.Dimension(6, 15));
        laShowMoreDetails1.setMinimumSize(new java.awt.Dimension(6, 15));
        laShowMoreDetails1.setPreferredSize(new java.awt.Dimension(6, 15));
        laShowMoreDetails1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                laShowMoreDetails1MouseReleased(evt);
            }
        });

        jLabel7.setText("Asset Type");

        jLabel8.setText("Company");

        jLabel11.setText("Client");

        jLabel12.setText("Positions");

        cbPositionsSearchExp.setMaximumSize(new java.awt.Dimension(140, 18));
        cbPositionsSearchExp.setMinimumSize(new java.awt.Dimension(140, 18));
        cbPositionsSearchExp.setPreferredSize(new java.awt.Dimension(150, 20));
        cbPositionsSearchExp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbPositionsSearchExpActionPerformed(evt);
            }
        });

        cbCompanyExp.setMaximumSize(new java.awt.Dimension(140, 18));
        cbCompanyExp.setMinimumSize(new java.awt.Dimension(140, 18));
        cbCompanyExp.setPreferredSize(new java.awt.Dimension(150, 20));
        // Changing the expanded company rebuilds the expanded client list. initExpSearchFields
        // relies on this when it copies the company before the client.
        cbCompanyExp.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbCompanyExpItemStateChanged(evt);
            }
        });
        cbCompanyExp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbCompanyExpActionPerformed(evt);
            }
        });

        cbAssetTypeSearchExp.setMaximumSize(new java.awt.Dimension(140, 18));
        cbAssetTypeSearchExp.setMinimumSize(new java.awt.Dimension(140, 18));
        cbAssetTypeSearchExp.setPreferredSize(new java.awt.Dimension(150, 20));
        cbAssetTypeSearchExp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbAssetTypeSearchExpActionPerformed(evt);
            }
        });

        // Uses the same labels as the standard tube, so selectButton can apply the shared name to
        // either tube.
        pbGroupAccessFilterExp.setButtonLabels(new String[] {"Mine", "Group", "All" });
        pbGroupAccessFilterExp.setButtonSize(75);
        pbGroupAccessFilterExp.addFancyButtonTubeListener(new com.ralbera.fancy.FancyButtonTubeListener() {
            public void buttonSelected(String buttonName) {
                pbGroupAccessFilterExpButtonSelected(buttonName);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The expanded filter combos are 250 pixels wide, with the access tube aligned right
        // beneath them.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .add(26, 26, 26)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(jLabel8)
                .add(jLabel7)
                .add(jLabel11)
                .add(jLabel12))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(cbAssetTypeSearchExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 250, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(cbCompanyExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 250, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(cbClientSearchExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 250, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(cbPositionsSearchExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 250, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pbGroupAccessFilterExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel7)
                .add(cbAssetTypeSearchExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel8)
                .add(cbCompanyExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel11)
                .add(cbClientSearchExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel12)
                .add(cbPositionsSearchExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(13, 13, 13)
                .add(pbGroupAccessFilterExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        pbRefreshLower1.setText("Refresh");
        pbRefreshLower1.setFancySize(50);
        pbRefreshLower1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbRefreshLower1ActionPerformed(evt);
            }
        });

        cbIssuerFilterExp.setMaximumSize(new java.awt.Dimension(140, 18));
        cbIssuerFilterExp.setMinimumSize(new java.awt.Dimension(140, 18));
        cbIssuerFilterExp.setPreferredSize(new java.awt.Dimension(150, 20));
        cbIssuerFilterExp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbIssuerFilterExpActionPerformed(evt);
            }
        });

        jLabel13.setText("Issuer");

        jLabel14.setText("Issuer Ref");

        // Takes no action when focus is lost. The term count is read and parsed only when a
        // refresh builds the search bean.
        edNumberOfTermsExp.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edNumberOfTermsExpFocusLost(evt);
            }
        });

        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel15.setText("Term");

        cbTermSelectorExp.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbTermSelectorExpItemStateChanged(evt);
            }
        });

        jLabel16.setText("Our Ref");

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Lays out the issuer combo, our reference, issuer reference, and the term count with its
        // unit side by side, with the expanded Refresh button at the bottom right.
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(jLabel13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 34, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED, 30, Short.MAX_VALUE)
                .add(cbIssuerFilterExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 244, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pbRefreshLower1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                .add(0, 0, Short.MAX_VALUE)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                .add(jLabel16)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(edOurRefExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 244, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(jLabel14)
                .add(jLabel15))
                .add(14, 14, 14)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .add(edNumberOfTermsExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cbTermSelectorExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 62, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(edIssuerRefExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 244, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel13)
                .add(cbIssuerFilterExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(edOurRefExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel16))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(edIssuerRefExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel14))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(edNumberOfTermsExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel15)
                .add(cbTermSelectorExp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 19, Short.MAX_VALUE)
                .add(pbRefreshLower1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        org.jdesktop.layout.GroupLayout paExpandedViewLayout = new org.jdesktop.layout.GroupLayout(paExpandedView);
        paExpandedView.setLayout(paExpandedViewLayout);
        paExpandedViewLayout.setHorizontalGroup(
                paExpandedViewLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(paExpandedViewLayout.createSequentialGroup()
                .addContainerGap()
                .add(paExpandedViewLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(paExpandedScroller)
                .add(paExpandedViewLayout.createSequentialGroup()
                .add(jLabel10)
                .add(142, 142, 142)
                .add(jLabel6)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(laShowMoreDetails1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(paExpandedViewLayout.createSequentialGroup()
                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).addContainerGap())
        );
        paExpandedViewLayout.setVerticalGroup(
                paExpandedViewLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, paExpandedViewLayout.createSequentialGroup()
                .addContainerGap()
                .add(paExpandedViewLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jLabel10)
                .add(laShowMoreDetails1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel6))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paExpandedScroller, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paExpandedViewLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        paCardView.add(paExpandedView, "expandedView");

        // The card view and the library panel share the left column, and the library is fixed at
        // 684 by 76 pixels. The info panel takes its preferred width to the right.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(paCardView, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(paCompanyAssetsLibrary, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 684, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(0, 0, 0)
                .add(paCompanyAssetsInfo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(2, 2, 2))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(paCompanyAssetsInfo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(paCardView, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(paCompanyAssetsLibrary,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,76,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Stores the choice only. This tube already shows its own selection, and the other view's tube
     * is synced on the next card switch.
     */
    private void pbGroupAccessFilterButtonSelected(String buttonName) {
        groupAccessButtonSelected = buttonName;
    }//GEN-LAST:event_pbGroupAccessFilterButtonSelected

    private void cbAssetTypeSearchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbAssetTypeSearchActionPerformed
    }//GEN-LAST:event_cbAssetTypeSearchActionPerformed

    /**
     * JComboBox reports both a deselect and a select for each change, so the client list is
     * rebuilt on both events using the combo's current selection.
     */
    private void cbCompanyItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cbCompanyItemStateChanged
        setupClientCombo(cbClientSearch, cbCompany);
    }//GEN-LAST:event_cbCompanyItemStateChanged

    private void cbCompanyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbCompanyActionPerformed
    }//GEN-LAST:event_cbCompanyActionPerformed

    private void cbPositionsSearchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbPositionsSearchActionPerformed
    }//GEN-LAST:event_cbPositionsSearchActionPerformed

    /**
     * Reloads with the filters of whichever card is showing, which here is the standard one.
     */
    private void pbRefreshLowerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbRefreshLowerActionPerformed
        reloadAllPrivateAssets();
    }//GEN-LAST:event_pbRefreshLowerActionPerformed

    private void laShowMoreDetailsMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laShowMoreDetailsMouseReleased
        onShowDetailsClick();
    }//GEN-LAST:event_laShowMoreDetailsMouseReleased

    private void laShowMoreDetails1MouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laShowMoreDetails1MouseReleased
        onShowStandardClick();
    }//GEN-LAST:event_laShowMoreDetails1MouseReleased

    private void jLabel5MouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel5MouseReleased
        onShowDetailsClick();
    }//GEN-LAST:event_jLabel5MouseReleased

    private void jLabel6MouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel6MouseReleased
        onShowStandardClick();
    }//GEN-LAST:event_jLabel6MouseReleased

    private void cbPositionsSearchExpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbPositionsSearchExpActionPerformed
    }//GEN-LAST:event_cbPositionsSearchExpActionPerformed

    private void cbCompanyExpItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cbCompanyExpItemStateChanged
        setupClientCombo(cbClientSearchExp, cbCompanyExp);
    }//GEN-LAST:event_cbCompanyExpItemStateChanged

    private void cbCompanyExpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbCompanyExpActionPerformed
    }//GEN-LAST:event_cbCompanyExpActionPerformed

    private void cbAssetTypeSearchExpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbAssetTypeSearchExpActionPerformed
    }//GEN-LAST:event_cbAssetTypeSearchExpActionPerformed

    /**
     * Shares the same field as the standard tube, so a choice made in the expanded view carries
     * over when switching back.
     */
    private void pbGroupAccessFilterExpButtonSelected(String buttonName) {
        groupAccessButtonSelected = buttonName;
    }//GEN-LAST:event_pbGroupAccessFilterExpButtonSelected

    private void pbRefreshLower1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbRefreshLower1ActionPerformed
        reloadAllPrivateAssets();
    }//GEN-LAST:event_pbRefreshLower1ActionPerformed

    private void cbIssuerFilterExpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbIssuerFilterExpActionPerformed
    }//GEN-LAST:event_cbIssuerFilterExpActionPerformed

    private void edNumberOfTermsExpFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_edNumberOfTermsExpFocusLost
    }//GEN-LAST:event_edNumberOfTermsExpFocusLost

    private void cbTermSelectorExpItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cbTermSelectorExpItemStateChanged
    }//GEN-LAST:event_cbTermSelectorExpItemStateChanged
    // <editor-fold defaultstate="collapsed" desc="init Tables">

    private void initTables() {
        // Both tables are configured here, during bcInit and before the combos are filled.
        this.initCompanyAssetsTable();
        this.initExpandedCompanyAssetsTable();
    }
    // </editor-fold>

    public void initCompanyAssetsTable() {
        // Column 0 has a 120-pixel minimum, columns 1 and 2 prefer 60 pixels, and column 3 is
        // fixed at 35 pixels, right-aligned and coloured.
        taCompanyAssets.setSize(305, 278);
        taCompanyAssets.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        taCompanyAssets.setShowGrid(false);
        taCompanyAssets.setIntercellSpacing(new Dimension(0, 0));
        taCompanyAssets.setCellSelectionEnabled(false);
        taCompanyAssets.setRowSelectionAllowed(true);
        taCompanyAssets.setColumnSelectionAllowed(false);
        taCompanyAssets.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        taCompanyAssets.getColumnModel().getColumn(0).setMinWidth(120);
        taCompanyAssets.getColumnModel().getColumn(1).setPreferredWidth(60);
        taCompanyAssets.getColumnModel().getColumn(2).setPreferredWidth(60);
        taCompanyAssets.getColumnModel().getColumn(3).setMinWidth(35);
        taCompanyAssets.getColumnModel().getColumn(3).setMaxWidth(35);
        // Colours negative Long values red and all other values black. For example, -4 shows red,
        // while 12 or a String shows black. The foreground is set on every call because the
        // renderer component is reused for each cell.
        DefaultTableCellRenderer colourRenderer = new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component result = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (value != null && value instanceof Long && (Long) value < 0l) {
                    result.setForeground(Color.red);
                } else {
                    result.setForeground(Color.black);
                }
                return result;
            }
        };

        colourRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        taCompanyAssets.getColumnModel().getColumn(3).setResizable(false);
        taCompanyAssets.getColumnModel().getColumn(3).setCellRenderer(colourRenderer);
        // After sorting, view rows no longer equal model rows, so every model lookup in this panel
        // first goes through convertRowIndexToModel.
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(taCompanyAssets.getModel());
        taCompanyAssets.setRowSorter(sorter);
        sorter.setComparator(3, maturityColumnComparator);
        // Loads the selected asset only once the selection has settled.
        taCompanyAssets.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                onPrivateAssetSelected(e);
            }
        });
    }

    /**
     * Column 0 has a 160-pixel minimum. Columns 1, 2, 3, 5 and 6 have fixed widths, column 6 is
     * right-aligned, and column 7 is coloured by maturity and sorted by the expanded maturity
     * comparator.
     */
    private void initExpandedCompanyAssetsTable() {
        taExpandedAssets.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        taExpandedAssets.setShowGrid(false);
        taExpandedAssets.setIntercellSpacing(new Dimension(0, 0));
        taExpandedAssets.setCellSelectionEnabled(false);
        taExpandedAssets.setRowSelectionAllowed(true);
        taExpandedAssets.setColumnSelectionAllowed(false);
        taExpandedAssets.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        taExpandedAssets.getColumnModel().getColumn(0).setMinWidth(160);
        taExpandedAssets.getColumnModel().getColumn(1).setMinWidth(60);
        taExpandedAssets.getColumnModel().getColumn(1).setMaxWidth(60);
        taExpandedAssets.getColumnModel().getColumn(2).setMinWidth(60);
        taExpandedAssets.getColumnModel().getColumn(2).setMaxWidth(60);
        taExpandedAssets.getColumnModel().getColumn(3).setMinWidth(65);
        taExpandedAssets.getColumnModel().getColumn(3).setMaxWidth(65);
        taExpandedAssets.getColumnModel().getColumn(4).setMinWidth(135);
        taExpandedAssets.getColumnModel().getColumn(5).setResizable(false);
        taExpandedAssets.getColumnModel().getColumn(5).setMinWidth(65);
        taExpandedAssets.getColumnModel().getColumn(5).setMaxWidth(65);
        DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
        rightRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        taExpandedAssets.getColumnModel().getColumn(6).setCellRenderer(rightRenderer);
        taExpandedAssets.getColumnModel().getColumn(6).setResizable(false);
        taExpandedAssets.getColumnModel().getColumn(6).setMinWidth(35);
        taExpandedAssets.getColumnModel().getColumn(6).setMaxWidth(35);

        DefaultTableCellRenderer colourRenderer = new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component result = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // The renderer is given a view row, which is converted so that the bean is read
                // from the matching model row when the table is sorted.
                row = taExpandedAssets.convertRowIndexToModel(row);
                // Values made only of non-digits, such as "Closed", are drawn black without a bean
                // lookup. An empty string does not match \D+, so it falls through to the maturity
                // check.
                if (value != null && value instanceof String && ((String) value).matches("\\D+")) {
                    result.setForeground(Color.black);
                    return result;
                }
                ExpandedAssetsTableModel model = (ExpandedAssetsTableModel) taExpandedAssets.getModel();
                PrivateAssetBean bean = model.getInstance(row);
                if (bean != null) {
                    // Drawn red only when the maturity day count is negative. A null count or a
                    // missing bean draws black.
                    Long maturityDaysFromNow = PrivateAssetManager.getInstance().calcMaturityDaysFromNow(bean.getMaturityDate());
                    if (maturityDaysFromNow != null && maturityDaysFromNow < 0) {
                        result.setForeground(Color.red);
                    } else {
                        result.setForeground(Color.black);
                    }
                } else {
                    result.setForeground(Color.black);
                }
                return result;
            }
        };

        colourRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        taExpandedAssets.getColumnModel().getColumn(7).setCellRenderer(colourRenderer);
        // Mirrors the expanded selection onto the compact table. The expanded view row becomes a
        // model row, that same index is treated as the compact model row and converted to a
        // compact view row, and the compact listener then loads the asset. For example, expanded
        // view row 0 becomes model row 5, which might be compact view row 2 under that table's
        // sort order.
        taExpandedAssets.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                // An empty expanded selection is not forwarded, so the compact table keeps
                // whatever it had selected.
                if (!lsm.isSelectionEmpty()) {
                    int expandedAssetsRow = taExpandedAssets.convertRowIndexToModel(lsm.getMinSelectionIndex());
                    int row = taCompanyAssets.convertRowIndexToView(expandedAssetsRow);
                    taCompanyAssets.setRowSelectionInterval(row, row);
                }
            }
        });
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(taExpandedAssets.getModel());
        // Column 7 gets the comparator that places "Closed" first, then dates, then blanks.
        sorter.setComparator(7, maturityColumnExpandedComparator);
        taExpandedAssets.setRowSorter(sorter);

    }

    /**
     * An empty selection clears the asset and disables the details panel, the info panels and the
     * first two info tabs. A row selection starts a named task that loads that row's asset into
     * both panels.
     */
    public void onPrivateAssetSelected(ListSelectionEvent e) {
        final ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        if (lsm.isSelectionEmpty()) {
            setPrivateAssetBean(null);
            paCompanyAssetsDetails.clearAssetDetails();
            paCompanyAssetsDetails.enableAssetDetails(false);
            paCompanyAssetsDetails.enableEdit(false);
            getCompanyAssetsInfoPanel().clearData();
            getCompanyAssetsInfoPanel().setPanelsEnabled(false);
            getCompanyAssetsInfoPanel().enableTab(1, false);
            getCompanyAssetsInfoPanel().enableTab(0, false);
            getCompanyAssetsInfoPanel().showExtraInfoPanels(false);
        } else {
            // The selection index is read inside the task, so it reflects the selection at the
            // time the task runs.
            CRMControl.getCRMFrame().startTask(new Runnable() {

                public void run() {
                    int row = taCompanyAssets.convertRowIndexToModel(lsm.getMinSelectionIndex());
                    // A bean is created only when none is held. After that, each selection fills
                    // the same instance through copyPrivateAssetDetailsBean, so the details panel
                    // keeps one bean object across selections.
                    if (getPeivateAssetBean() == null) {
                        setPrivateAssetBean(new PrivateAssetBean());
                    }
                    // The details panel is told the model row, not the view row.
                    paCompanyAssetsDetails.setSelectedAssetTableRow(row);
                    PrivateAssetManager.getInstance().copyPrivateAssetDetailsBean(getPrivateAssetBean(), ((PrivateAssetsTableModel) taCompanyAssets.getModel()).getInstance(row));
                    paCompanyAssetsDetails.showAssetDetails(getPrivateAssetBean());
                    paCompanyAssetsDetails.enableEdit(PrivateAssetManager.getInstance().canMaintainPrivateAsset(getPrivateAssetBean()));
                    paCompanyAssetsInfo.setDescription(getPrivateAssetBean().getDescription());
                    // The same maintenance check drives both the edit switch above and whether new
                    // prices may be added.
                    boolean canMaintain = PrivateAssetManager.getInstance().canMaintainPrivateAsset(getPrivateAssetBean());
                    paCompanyAssetsInfo.allowAddNewPrice(canMaintain);
                    paCompanyAssetsInfo.refreshPriceHistory();
                    paCompanyAssetsInfo.showPrivateAssetBeanEvents(getPrivateAssetBean().getUid());
                    getCompanyAssetsInfoPanel().setlectFirstEnabledInfoTab();
                    // Only a holding sum of exactly zero disables the action panels. Any other
                    // value, including a negative one, enables them.
                    if (getPrivateAssetBean().getHoldingQuantitySum() == 0) {
                        //closed Position
                        getCompanyAssetsInfoPanel().enableActionPanels(false);
                    } else {
                        getCompanyAssetsInfoPanel().enableActionPanels(true);
                    }
                    // Ends every selection in read-only mode, even when the user is allowed to
                    // edit.
                    getCompanyAssetsDetailsPanel().switchToReadOnly();
                }
            }, "Load Company Asset Data");
        }
    }

    /**
     * The details panel owns the selected bean, and this panel only reads and sets it through
     * these two helpers.
     */
    private void setPrivateAssetBean(PrivateAssetBean privateAssetBean) {
        paCompanyAssetsDetails.setPrivateAssetBean(privateAssetBean);
    }

    private PrivateAssetBean getPeivateAssetBean() {
        return paCompanyAssetsDetails.getPeivateAssetBean();
    }

    @Override
    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    private void internationalize() {
    }

    /**
     * Clears the combo before adding items, so a repeated call does not duplicate them. OpenedOnly
     * is selected by default, and refreshes send its value() to the search bean.
     */
    private void setupPositionsCombo(M2ComboBox positionsSearchCombo) {
        positionsSearchCombo.removeAllItems();
        positionsSearchCombo.addItem(AdvisorLiterals.ActivePositionsFilter.AllPositions);
        positionsSearchCombo.addItem(AdvisorLiterals.ActivePositionsFilter.OpenedOnly);
        positionsSearchCombo.addItem(AdvisorLiterals.ActivePositionsFilter.ClosedOnly);
        positionsSearchCombo.setSelectedItem(AdvisorLiterals.ActivePositionsFilter.OpenedOnly);
    }

    /**
     * The term units are the enum constants whose name() is sent as the term type when a term
     * count is entered.
     */
    private void setupTermSelectorCombo() {
        cbTermSelectorExp.removeAllItems();
        cbTermSelectorExp.addItem(AdvisorLiterals.MoneyMarketTermType.TermDays);
        cbTermSelectorExp.addItem(AdvisorLiterals.MoneyMarketTermType.TermMonth);
        cbTermSelectorExp.addItem(AdvisorLiterals.MoneyMarketTermType.TermYears);
    }

    /**
     * The issuer filter stays disabled until the issuer list has been loaded inside an M2Task. The
     * "Select Issuer" placeholder goes in at index 0, which getAllPrivateAssets skips. If the
     * fetch throws, the error is logged, no items are added and the combo stays disabled.
     */
    public void setupIssuerCombo() {

        cbIssuerFilterExp.setEnabled(false);

        M2Task task = new M2Task(new Runnable() {

            @Override
            public void run() {
                try {
                    PrivateAssetIssuerBean[] issuers = WebServiceClientFactory.getM2WebClient().getAssetIssuers();
                    cbIssuerFilterExp.addItem(new PrivateAssetIssuerBean("Select Issuer", ""));
                    // A null server result leaves only the placeholder, and the combo is still
                    // enabled.
                    if (issuers != null) {
                        for (PrivateAssetIssuerBean issuer : issuers) {
                            cbIssuerFilterExp.addItem(issuer);
                        }
                    }
                    cbIssuerFilterExp.setEnabled(true);
                } catch (Exception ex) {
                    logger.error("Can't get Asset Issuers list from server", ex);
                }
            }
        }, null, "Load Issuers Company Assets");
        task.execute();

    }

    /**
     * Enables or disables the compact table only. The expanded table is not affected.
     */
    public void enableAssetsList(boolean enable) {
        taCompanyAssets.setEnabled(enable);
    }

    /**
     * Carries the compact selection into the expanded table by bean identity rather than by row
     * number. The compact view row becomes a model row, that row's bean is located in the expanded
     * model with indexOf, and the result is converted to an expanded view row and selected. The
     * filters are then copied across and the expanded card is shown.
     */
    private void onShowDetailsClick() {
        if (taCompanyAssets.getSelectedRow() >= 0) {
            int standardTableRow = taCompanyAssets.convertRowIndexToModel(taCompanyAssets.getSelectedRow());
            PrivateAssetsTableModel model = (PrivateAssetsTableModel) taCompanyAssets.getModel();
            PrivateAssetBean privateAssetOnStandardTable = model.getInstance(standardTableRow);
            ExpandedAssetsTableModel expandedModel = (ExpandedAssetsTableModel) taExpandedAssets.getModel();
            List<PrivateAssetBean> privateAssetBeans = expandedModel.getInstances();
            int extTableRawIndex = privateAssetBeans.indexOf(privateAssetOnStandardTable);
            int row = taExpandedAssets.convertRowIndexToView(extTableRawIndex);
            taExpandedAssets.setRowSelectionInterval(row, row);
        }
        initExpSearchFields();
        CardLayout cl = (CardLayout) (paCardView.getLayout());
        cl.show(paCardView, "expandedView");
    }

    /**
     * Copies the expanded filters back into the standard combos before showing the standard card.
     * The selection carries over through the expanded listener, which keeps the compact table in
     * step.
     */
    private void onShowStandardClick() {
        initStandardSearchFields();
        CardLayout cl = (CardLayout) (paCardView.getLayout());
        cl.show(paCardView, "standardView");

    }

    /**
     * Copies the standard selections into the expanded controls by index, which works because each
     * pair is filled by the same setup method. The company is copied before the client because the
     * company combo's item listener rebuilds the client list, so the client index is applied to
     * the list built for the matching company.
     */
    private void initExpSearchFields() {
        cbAssetTypeSearchExp.setSelectedIndex(cbAssetTypeSearch.getSelectedIndex());
        cbCompanyExp.setSelectedIndex(cbCompany.getSelectedIndex());
        cbClientSearchExp.setSelectedIndex(cbClientSearch.getSelectedIndex());
        cbPositionsSearchExp.setSelectedIndex(cbPositionsSearch.getSelectedIndex());
        pbGroupAccessFilterExp.selectButton(groupAccessButtonSelected);
    }

    /**
     * Reverse of initExpSearchFields, again setting the company before the client so that the
     * client index matches the rebuilt list.
     */
    private void initStandardSearchFields() {
        cbAssetTypeSearch.setSelectedIndex(cbAssetTypeSearchExp.getSelectedIndex());
        cbCompany.setSelectedIndex(cbCompanyExp.getSelectedIndex());
        cbClientSearch.setSelectedIndex(cbClientSearchExp.getSelectedIndex());
        cbPositionsSearch.setSelectedIndex(cbPositionsSearchExp.getSelectedIndex());
        pbGroupAccessFilter.selectButton(groupAccessButtonSelected);
    }

    public JTable getCompanyAssetsExtListTable() {
        return taExpandedAssets;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private com.ralbera.gui.M2ComboBox cbAssetTypeSearch;
    private com.ralbera.gui.M2ComboBox cbAssetTypeSearchExp;
    private com.ralbera.m2crm.util.ClientSearchNameComboBox cbClientSearch;
    private com.ralbera.m2crm.util.ClientSearchNameComboBox cbClientSearchExp;
    private com.ralbera.gui.M2ComboBox cbCompany;
    private com.ralbera.gui.M2ComboBox cbCompanyExp;
    private com.ralbera.gui.M2ComboBox cbIssuerFilterExp;
    private com.ralbera.gui.M2ComboBox cbPositionsSearch;
    private com.ralbera.gui.M2ComboBox cbPositionsSearchExp;
    private com.ralbera.gui.M2ComboBox cbTermSelectorExp;
    private javax.swing.JTextField edIssuerRefExp;
    private javax.swing.JTextField edNumberOfTermsExp;
    private javax.swing.JTextField edOurRefExp;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel laAssetSearchProgress;
    private javax.swing.JLabel laShowMoreDetails;
    private javax.swing.JLabel laShowMoreDetails1;
    private javax.swing.JPanel pLeftHandSide;
    private javax.swing.JPanel pPriceHistoryEditButtons1;
    /**
     * Card container whose CardLayout switches between the standard and expanded views by name.
     */
    private javax.swing.JPanel paCardView;
    /**
     * Owns the currently selected private asset bean and is shared with the info panel through
     * this panel's getters.
     */
    private CompanyAssetsDetailsPanel paCompanyAssetsDetails;
    private CompanyAssetsInfoPanel paCompanyAssetsInfo;
    private CompanyAssetsLibraryPanel paCompanyAssetsLibrary;
    private javax.swing.JScrollPane paExpandedScroller;
    private javax.swing.JPanel paExpandedView;
    private javax.swing.JPanel paStandardView;
    /**
     * Standard view's access tube. The expanded tube at the next field writes the same shared
     * field, and each tube is resynced by selectButton when its card is shown.
     */
    private com.ralbera.fancy.FancyButtonTube pbGroupAccessFilter;
    private com.ralbera.fancy.FancyButtonTube pbGroupAccessFilterExp;
    private com.ralbera.fancy.FancyButton pbRefreshLower;
    private com.ralbera.fancy.FancyButton pbRefreshLower1;
    /**
     * Compact table, the source of truth for which asset is loaded. Its selection listener
     * triggers onPrivateAssetSelected.
     */
    private javax.swing.JTable taCompanyAssets;
    /**
     * Expanded table. Its selection is only forwarded to the compact table and never loads an
     * asset directly.
     */
    private javax.swing.JTable taExpandedAssets;
    // End of variables declaration//GEN-END:variables
}
