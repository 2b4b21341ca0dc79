/*
 * Shows the holdings of the clients picked in a client list and lets the user classify or
 * declassify each holding's asset under a chosen classification scheme. Picking clients restarts a
 * half-second timer; when it fires, holdings are fetched, split into all assets and those with no
 * classification in the current scheme, and handed to the table model together with that scheme's
 * classifications. setScheme reloads the classifications and rebuilds the same lists, while the
 * radio buttons only choose which of the two lists the table shows. Each remote fetch runs as a
 * LongIndeterminateTask in the UI's progress dialog and hands its result back through a field,
 * which the caller reads once the dialog call returns. Classify and declassify, reached by double
 * click or a popup menu, are refused without a scheme, while the scheme is being edited, or
 * without access, and both end by reloading the scheme's classifications.
 */
package com.ralbera.m2crm.assetinfo.classification;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetClassification;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.CashAssetLiab;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Listens to client selection (ListSelectionListener), popup menu items (ActionListener) and table
 * mouse events (MouseListener); languageSet from TranslationObserver does nothing, so texts are
 * translated only once, at construction.
 */
public class ClassificationByPortfolioPanel extends JPanel implements
        ListSelectionListener, ActionListener, MouseListener,
        TranslationObserver {
    /**
     * Components are built first because bcInit wires listeners to, and replaces placeholders in,
     * the fields that initComponents creates.
     */
    public ClassificationByPortfolioPanel() {
        initComponents();
        bcInit();
    }

    /**
     * Lays the panel out on a GridBagLayout: the client panel takes the first cell, the table
     * panel sits in row 1, and both radio buttons share row 2, one anchored west and one east.
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        pClients = new com.ralbera.m2crm.gui.ClientPanel();
        rbAllAssets = new javax.swing.JRadioButton();
        rbUnclassifiedAssets = new javax.swing.JRadioButton();
        jPanel1 = new javax.swing.JPanel();
        spClassifiedAssets = new javax.swing.JScrollPane();
        tbClassifiedAssets = new javax.swing.JTable();

        setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 6, 6);
        // No gridx or gridy is set, so the client panel takes the first free cell; its weights of
        // 1.0 let it grow alongside the table panel.
        add(pClients, gridBagConstraints);

        rbAllAssets.setText("All Assets");
        // This listener calls an empty handler; the radio buttons get their working listeners and
        // translated labels later in setupRadioButtons.
        rbAllAssets.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbAllAssetsActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
        add(rbAllAssets, gridBagConstraints);

        rbUnclassifiedAssets.setText("Unclassified Assets");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
        add(rbUnclassifiedAssets, gridBagConstraints);

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder four-column model; setupClassifiedAssetsTable swaps in the
        // ClassifiedAssetsModel before any column is sized.
        tbClassifiedAssets.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][] { { null, null, null, null },
                        { null, null, null, null }, { null, null, null, null },
                        { null, null, null, null } }, new String[] { "Title 1",
                        "Title 2", "Title 3", "Title 4" }));
        spClassifiedAssets.setViewportView(tbClassifiedAssets);

        jPanel1.add(spClassifiedAssets, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 6);
        add(jPanel1, gridBagConstraints);

    }

    private void rbAllAssetsActionPerformed(java.awt.event.ActionEvent evt) {
    }

    // Variables declaration
    private javax.swing.ButtonGroup buttonGroup1;

    private com.ralbera.m2crm.gui.ClientPanel pClients;

    private javax.swing.JRadioButton rbAllAssets;

    private javax.swing.JRadioButton rbUnclassifiedAssets;

    private javax.swing.JPanel jPanel1;

    private javax.swing.JScrollPane spClassifiedAssets;

    private javax.swing.JTable tbClassifiedAssets;

    /**
     * Created in setupPopupMenu rather than here, so it is null until bcInit has run.
     */
    private javax.swing.JPopupMenu popup;

    // End of variables declaration.

    private JMenuItem classifyMenuItem = null;

    private JMenuItem deClassifyMenuItem = null;

    /**
     * Holds the list the table shows plus the scheme's classifications, and maps a selected row
     * back to its holding line and classification.
     */
    private ClassifiedAssetsModel model = null;

    /**
     * Default English texts; doTranslations overwrites each one before any component reads it, and
     * classify and declassify also act as the popup items' action commands.
     */
    private String classify = "Classify";

    private String declassify = "Declassify";

    private String unclassifiedAssetsText = "Unclasified Assets";

    private String allAssetsText = "All Assets";

    private String loadingAssetsMessage = "Getting detailed Asset Information";

    private String loadingClientsMessage = "Loading Clients";

    private String loadingHoldingsMessage = "Getting Holdings for clients";

    private String loadingAssetClassificationsForScheme = "Getting Assets classified current Scheme";

    private String removeAssetClassificationMesage = "Removing asset classification";

    /**
     * Translation must come first, because the popup items and radio buttons copy their labels
     * from these strings when they are created and later language changes do not reach them.
     */
    private void bcInit() {
        // Do this once when the class is created
        doTranslations();
        // Each selection change in the client list reaches valueChanged, which debounces it before
        // any reload.
        pClients.addListSelectionListener(this);
        setupClassifiedAssetsTable();
        setupPopupMenu();
        setupRadioButtons();
    }

    /**
     * Overwrites each default text with the Translator's text for its key.
     */
    private void doTranslations() {
        classify = translate("LAB1287");
        declassify = translate("LAB1288");
        unclassifiedAssetsText = translate("LAB1289");
        allAssetsText = translate("LAB1290");
        loadingAssetsMessage = translate("LAB1291");
        loadingClientsMessage = translate("LAB1292");
        loadingHoldingsMessage = translate("LAB1293");
        loadingAssetClassificationsForScheme = translate("LAB1294");
        removeAssetClassificationMesage = translate("LAB1295");
    }

    /**
     * All Assets starts selected so the table shows every holding until the user switches; the
     * ButtonGroup keeps the two buttons mutually exclusive.
     */
    private void setupRadioButtons() {

        rbAllAssets.setSelected(true);
        rbAllAssets.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Switching only changes which already built list is shown; nothing is fetched
                // again.
                handleRadioButtonChanged();
            }
        });
        rbAllAssets.setText(allAssetsText);

        rbUnclassifiedAssets.setSelected(false);
        rbUnclassifiedAssets.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                handleRadioButtonChanged();
            }
        });
        rbUnclassifiedAssets.setText(unclassifiedAssetsText);
        buttonGroup1.add(rbAllAssets);
        buttonGroup1.add(rbUnclassifiedAssets);
    }

    /**
     * A JMenuItem with no explicit action command reports its text as the command, so
     * actionPerformed tells the two items apart by comparing against these same translated
     * strings.
     */
    private void setupPopupMenu() {
        popup = new JPopupMenu();
        classifyMenuItem = new JMenuItem(classify);
        classifyMenuItem.addActionListener(this);
        popup.add(classifyMenuItem);
        deClassifyMenuItem = new JMenuItem(declassify);
        deClassifyMenuItem.addActionListener(this);
        popup.add(deClassifyMenuItem);
        // This one mouse listener on the table drives both double-click classify and the popup
        // menu.
        tbClassifiedAssets.addMouseListener(this);
    }

    private void setupClassifiedAssetsTable() {

        // Set up the classified assets table
        model = new ClassifiedAssetsModel();
        // The real model must be installed before the column calls below, which need at least
        // three columns; getColumn on a missing index throws.
        tbClassifiedAssets.setModel(model);
        // Column 0 is pinned to 40 pixels, column 1 is kept at least 100 pixels wide, and column 2
        // is pinned to 17 pixels.
        tbClassifiedAssets.getColumnModel().getColumn(0).setMinWidth(40);
        tbClassifiedAssets.getColumnModel().getColumn(0).setMaxWidth(40);
        tbClassifiedAssets.getColumnModel().getColumn(1).setMinWidth(100);

        tbClassifiedAssets.getColumnModel().getColumn(2).setMaxWidth(17);
        tbClassifiedAssets.getColumnModel().getColumn(2).setMinWidth(17);

        tbClassifiedAssets.setShowGrid(false);
        tbClassifiedAssets.setIntercellSpacing(new Dimension(0, 0));
        // With cell selection off and row selection on, a click selects a whole row, which
        // getSelectedRow later reads.
        tbClassifiedAssets.setCellSelectionEnabled(false);
        tbClassifiedAssets.setRowSelectionAllowed(true);
        M2TableHeaderRenderer oDefaultHeaderRenderer = null;
        // Only String-typed columns use the colour renderer; other column classes keep the JTable
        // defaults.
        tbClassifiedAssets
                .setDefaultRenderer(String.class, new ColourTableCellRenderer());

        oDefaultHeaderRenderer = new M2TableHeaderRenderer();
        tbClassifiedAssets.getTableHeader().setDefaultRenderer(
                oDefaultHeaderRenderer);

        tbClassifiedAssets.getTableHeader().setReorderingAllowed(false);
        tbClassifiedAssets.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Get rid of the header that is not necessary for this table
        tbClassifiedAssets.getTableHeader().setVisible(false);
        // Besides being hidden, the header gets zero preferred, maximum and minimum sizes so it
        // requests no space above the rows.
        tbClassifiedAssets.getTableHeader().setPreferredSize(new Dimension(0, 0));
        tbClassifiedAssets.getTableHeader().setMaximumSize(new Dimension(0, 0));
        tbClassifiedAssets.getTableHeader().setMinimumSize(new Dimension(0, 0));

        // Paints the empty viewport area below the last row white.
        spClassifiedAssets.getViewport().setBackground(Color.white);

    }

    /**
     * Clients without family groups, filled by init and handed to the client panel; null after a
     * failed load.
     */
    List allClients = null;

    /**
     * Unlike bcInit, meant to run each time the option is selected, reloading the client list
     * inside the progress dialog.
     */
    public void init() {
        // Do this every time the option is selected
        com.ralbera.m2crm.CRMControl.getM2UserInterface().showProgressDialog(
                loadingClientsMessage, new LongIndeterminateTask() {
                    public void start() {
                        try {
                            allClients = com.ralbera.m2crm.CRMControl.getDataSource()
                                    .getClientProxies();
                            // need to filter out the family groups since
                            // holdings don't exsit for these
                            for (int i = 0; i < allClients.size(); i++) {
                                ClientProxyImpl oClientProxyImpl = (ClientProxyImpl) allClients
                                        .get(i);
                                if (oClientProxyImpl.isFamilyGroup()) {
                                    allClients.remove(oClientProxyImpl);
                                    i--;
                                }
                            }
                        } catch (Exception e) {
                            allClients = null;
                            moLogger.error(
                                    "could not load client information", e);
                        } finally {
                            // Runs on success and failure alike, so the client panel always
                            // receives the list, or null after a failure, and the task is always
                            // marked done.
                            pClients.setInstances(allClients);
                            setDone(true);
                        }
                    }
                });

    }

    /**
     * Last holdings fetched; volatile because the task's thread writes it and the Swing handlers
     * read it.
     */
    private volatile HoldingSearchResult holdings = null;

    /**
     * Runs one holdings search for the given clients inside the progress dialog and stores the
     * result in holdings, which handleClientChanged reads right after this call returns.
     */
    public synchronized void loadClientHoldings(final List clients) {
        LongIndeterminateTask loadHoldingsTask = new LongIndeterminateTask() {
            public void start() {
                try {

                    // Cleared first so a failed search or an empty selection leaves null instead
                    // of the previous clients' holdings.
                    holdings = null;

                    HoldingSearchParameters holdingSearchParameters = new HoldingSearchParameters();
                    // Net view, grouped by the entries at fixed positions in the data source's
                    // major and minor grouping lists and valued in the user's default currency.
                    holdingSearchParameters.setView("net");
                    holdingSearchParameters.setClients(clients);
                    // fixed major and minor groupings for the holdings search
                    holdingSearchParameters
                            .setMajorGrouping((AssetSearchMajorGrouping) com.ralbera.m2crm.CRMControl
                                    .getDataSource()
                                    .getAssetSearchMajorGroupings().get(
                                            1));
                    holdingSearchParameters
                            .setMinorGrouping((AssetSearchMinorGrouping) com.ralbera.m2crm.CRMControl
                                    .getDataSource()
                                    .getAssetSearchMinorGroupings().get(
                                            2));
                    holdingSearchParameters
                            .setValuationCurrency(com.ralbera.m2crm.CRMControl
                                    .getDataSource().getUser()
                                    .getDefaultCurrency());
                    // With a null or empty client list no search is made and holdings stays null,
                    // which later leaves both asset lists null.
                    if (clients != null && clients.size() > 0) {
                        holdings = com.ralbera.m2crm.CRMControl.getDataSource()
                                .getHoldings(holdingSearchParameters);
                    }
                } catch (Exception e) {
                    holdings = null;
                    moLogger.error("could not load holding information", e);
                }
                // Placed after the catch so the task is marked done after a caught Exception as
                // well.
                setDone(true);
            }
        };
        com.ralbera.m2crm.CRMControl.getM2UserInterface().showProgressDialog(
                loadingHoldingsMessage, loadHoldingsTask);
    }

    /**
     * Classifications of the current scheme, or null when there is no scheme, its id is zero, or
     * the load failed; shared by populateAssetsLists and updateDisplayedAssets.
     */
    private volatile List classificationsForScheme = null;

    public synchronized void loadClassificationsForScheme(
            final AssetClassificationScheme scheme) {

        com.ralbera.m2crm.CRMControl.getM2UserInterface().showProgressDialog(
                loadingAssetClassificationsForScheme,
                new LongIndeterminateTask() {
                    public void start() {
                        try {
                            // A scheme whose id is zero is treated like no scheme and its
                            // classifications are not requested.
                            if (scheme == null || scheme.getM2Id() == 0) {
                                classificationsForScheme = null;
                            } else {
                                classificationsForScheme = com.ralbera.m2crm.CRMControl
                                        .getDataSource()
                                        .getAssetClassifications(scheme);
                            }
                        } catch (Exception e) {
                            classificationsForScheme = null;
                            moLogger
                                    .error(
                                            "could not load asset classfications for scheme",
                                            e);
                        }
                        setDone(true);
                    }
                });

    }

    /**
     * Holding lines with heading and total lines removed; null when no holdings are loaded.
     */
    private List allAssets = null;

    /**
     * The part of allAssets with no classification in the current scheme; null unless a scheme and
     * its classifications are both present.
     */
    private List unclassifiedAssets = null;

    /**
     * Rebuilds both lists from scratch on every call, testing the scheme field rather than a
     * parameter. Example: lines for assets 10, 20 and 30 with one classification for asset 20 give
     * allAssets of three lines and unclassifiedAssets of the lines for 10 and 30.
     */
    public void populateAssetsLists(HoldingSearchResult holdings,
            List assetClassifications) {
        allAssets = null;
        unclassifiedAssets = null;
        if (holdings != null) {
            moLogger.debug(holdings.size() + " loaded");
            allAssets = new ArrayList();
            for (int i = 0; i < holdings.size(); i++) {
                HoldingLine holdingLine = (HoldingLine) holdings.get(i);
                // Lines flagged as heading or total are dropped, so only the remaining lines reach
                // the table and can be classified.
                if (!holdingLine.isHeading() && !holdingLine.isTotal()) {
                    allAssets.add(holdingLine);
                }
            }
            if (scheme != null && assetClassifications != null) {
                // also need to check for unclassified assets
                unclassifiedAssets = new ArrayList();
                for (int j = 0; j < allAssets.size(); j++) {
                    HoldingLine holdingLine = (HoldingLine) allAssets.get(j);
                    // The asset UID must parse as a decimal long; otherwise Long.valueOf throws
                    // NumberFormatException, which nothing in this method catches.
                    long holdingAssetM2Id = Long
                            .valueOf(holdingLine.getAssetUID());
                    boolean assetClassified = false;
                    // Linear scan per holding, so the work grows with holdings times
                    // classifications; the first matching asset id ends the scan.
                    for (int k = 0; k < assetClassifications.size(); k++) {
                        AssetClassification assetClassification = (AssetClassification) assetClassifications
                                .get(k);
                        if (assetClassification.getAssetM2ID() == holdingAssetM2Id) {
                            // the asset is already classified
                            assetClassified = true;
                            break;
                        }
                    }
                    if (!assetClassified) {
                        // no asset classification
                        unclassifiedAssets.add(holdingLine);
                    }
                }
            }
        }
    }

    /**
     * One-shot timer that debounces client selection; a new one replaces it on each selection
     * event.
     */
    Timer refreshDelayTimer = null;

    /**
     * Each selection event stops the pending timer and starts a fresh 500 ms one, so a burst of
     * changes causes a single reload. Example: events at 0, 100 and 250 ms give one
     * handleClientChanged at about 750 ms.
     */
    public synchronized void valueChanged(ListSelectionEvent e) {
        // stop any existing timer
        if (refreshDelayTimer != null) {
            refreshDelayTimer.stop();
        }
        // start a new timer
        refreshDelayTimer = new Timer(500, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Swing timers fire on the event dispatch thread, so the reload starts there.
                handleClientChanged();
            }
        });
        refreshDelayTimer.setRepeats(false);
        refreshDelayTimer.start();
    }

    /**
     * Order matters: holdings are loaded before the lists are rebuilt and the lists before the
     * table is refreshed; the scheme's classifications already loaded are reused as they are.
     */
    private void handleClientChanged() {
        moLogger.debug("handleClientChanged");
        List selectedClients = pClients.getSelectedClients();
        loadClientHoldings(selectedClients);
        populateAssetsLists(holdings, classificationsForScheme);
        updateDisplayedAssets();
    }

    /**
     * Reloads only the classifications; the holdings already loaded for the selected clients are
     * kept and split again against them.
     */
    private void handleSchemeChanged() {
        moLogger.debug("handleSchemeChanged");
        loadClassificationsForScheme(scheme);

        populateAssetsLists(holdings, classificationsForScheme);
        updateDisplayedAssets();
    }

    private void handleRadioButtonChanged() {
        updateDisplayedAssets();
    }

    /**
     * Both branches pass the same classifications so the model can show each row's classification;
     * the list passed may be null, such as unclassifiedAssets when no scheme is set.
     */
    private void updateDisplayedAssets() {
        if (rbAllAssets.isSelected()) {
            model.setInstances(allAssets, classificationsForScheme);
        } else {
            model.setInstances(unclassifiedAssets, classificationsForScheme);
        }
    }

    /**
     * Current scheme; while null, classify and declassify are refused and both popup items stay
     * disabled.
     */
    AssetClassificationScheme scheme = null;

    /**
     * Setting a scheme reloads its classifications and refreshes the table at once, even when the
     * same scheme is set again.
     */
    public synchronized void setScheme(AssetClassificationScheme scheme) {
        this.scheme = scheme;
        handleSchemeChanged();
    }

    private static final Logger moLogger = Logger
            .getLogger(ClassificationByPortfolioPanel.class);

    /**
     * Popup items are matched by action command, which defaults to their translated label; the
     * checks are separate ifs, so every matching branch runs.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(classify)) {
            processAssetClassify();
        }
        if (e.getActionCommand().equals(declassify)) {
            processAssetDeclassify();
        }
        if (e.getActionCommand().equals(allAssets)) {
            handleRadioButtonChanged();
        }
        if (e.getActionCommand().equals(unclassifiedAssets)) {
            handleRadioButtonChanged();
        }
    }

    /**
     * Reads the selected row's holding line and fetches the full asset for it: cash holdings
     * through getCashAssetLiab, others through getInvestAssetLiab, both keyed by the line's asset
     * UID; the result is null if the load failed.
     */
    private Object getSelectedAsset() {
        Object selectedAsset = null;
        int selectedRow = tbClassifiedAssets.getSelectedRow();
        HoldingLine selectedHoldingLine = model
                .getHoldingAtRow(selectedRow);
        if (selectedHoldingLine.isCashAsset()) {
            selectedAsset = getCashAssetLiab(selectedHoldingLine
                    .getAssetUID());
        } else {
            selectedAsset = getInvestAssetLiab(selectedHoldingLine
                    .getAssetUID());
        }
        return selectedAsset;
    }

    /**
     * Classification of the selected row's asset from the model; processAssetDeclassify treats a
     * null result as a row with no classification.
     */
    private AssetClassification getSelectedAssetClassification() {
        int selectedRow = tbClassifiedAssets.getSelectedRow();
        return model
                .getAssetClassificationAtRow(selectedRow);
    }

    /**
     * Any double click on the table, with any button, goes through the same checks as the Classify
     * menu item.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            // treat the event like a classify request
            processAssetClassify();
        }
    }

    /**
     * Return channel for getInvestAssetLiab's task; holds the last asset loaded, or null after a
     * failure.
     */
    Asset selectedInvestAssetLiab = null;

    /**
     * Runs the load in the progress dialog and returns whatever the task has stored in
     * selectedInvestAssetLiab by the time the dialog call returns.
     */
    private Asset getInvestAssetLiab(final String investAssetLiabM2Id) {
        com.ralbera.m2crm.CRMControl.getM2UserInterface().showProgressDialog(
                loadingAssetsMessage, new LongIndeterminateTask() {
                    public void start() {
                        try {
                            selectedInvestAssetLiab = com.ralbera.m2crm.CRMControl
                                    .getDataSource().getInvestAssetLiab(
                                            investAssetLiabM2Id);
                        } catch (Exception e) {
                            selectedInvestAssetLiab = null;
                            moLogger
                                    .error(
                                            "could not load asset information",
                                            e);
                        }
                        setDone(true);
                    }
                });
        return selectedInvestAssetLiab;
    }

    /**
     * Return channel for getCashAssetLiab's task; holds the last cash asset loaded, or null after
     * a failure.
     */
    CashAssetLiab selectedCashAssetLiab = null;

    /**
     * Same pattern as getInvestAssetLiab, but for cash holdings, returning selectedCashAssetLiab
     * as it stands when the dialog call returns.
     */
    private CashAssetLiab getCashAssetLiab(final String cashAssetLiabM2Id) {
        com.ralbera.m2crm.CRMControl.getM2UserInterface().showProgressDialog(
                loadingAssetsMessage, new LongIndeterminateTask() {
                    public void start() {
                        try {
                            selectedCashAssetLiab = com.ralbera.m2crm.CRMControl
                                    .getDataSource().getCashAssetLiab(
                                            cashAssetLiabM2Id);
                        } catch (Exception e) {
                            selectedCashAssetLiab = null;
                            moLogger
                                    .error(
                                            "could not load asset information",
                                            e);
                        }
                        setDone(true);
                    }
                });
        return selectedCashAssetLiab;
    }

    /**
     * Deletes the classification in the data source; a failure is shown to the user through
     * handleMessageLater and logged, and the caller still refreshes afterwards.
     */
    private void removeAssetClassification(
            final AssetClassification assetClassification) {
        com.ralbera.m2crm.CRMControl.getM2UserInterface().showProgressDialog(
                removeAssetClassificationMesage, new LongIndeterminateTask() {
                    public void start() {
                        try {
                            com.ralbera.m2crm.CRMControl
                                    .getDataSource()
                                    .removeAssetClassification(
                                            assetClassification);
                        } catch (Exception e) {
                            com.ralbera.m2crm.CRMControl.getCRMFrame()
                                    .handleMessageLater(
                                            "An unexpected error occurred: "
                                                    + e.getMessage());
                            moLogger.error("could not declassify asset", e);
                        }
                        setDone(true);
                    }
                });
    }

    /**
     * The popup trigger is checked on both press and release because platforms differ in which of
     * the two events carries it.
     */
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            handlePopupRequest(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            handlePopupRequest(e);
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Selects the clicked row first so the classify and declassify actions work on that row
     * instead of an earlier selection.
     */
    private void handlePopupRequest(MouseEvent e) {
        moLogger.debug("displaying popup");
        // select the row that has been pressed!
        int selectedRow = tbClassifiedAssets.rowAtPoint(e.getPoint());
        tbClassifiedAssets.setRowSelectionInterval(selectedRow, selectedRow);
        // do this before displaying the popup... make sure it is enabled
        // properly
        classifyMenuItem.setEnabled(false);
        deClassifyMenuItem.setEnabled(false);
        if (scheme != null) {
            boolean classifyable = SchemeAccessRules.isClassifyable(scheme,
                    com.ralbera.m2crm.CRMControl.getDataSource().getUser());
            classifyMenuItem.setEnabled(classifyable);
            deClassifyMenuItem.setEnabled(classifyable);
        }
        popup.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Checks run in order: a scheme must be set, no scheme edit may be in progress, and the user
     * must have classify access; the first failing check shows its message and nothing else
     * happens.
     */
    private void processAssetClassify() {
        // Must make sure that the table is selected before attempting to
        // classify
        if (scheme == null) {
            // need a scheme plus an asset
            com.ralbera.m2crm.CRMControl
                    .getCRMFrame()
                    .showOkDialog(
                            "Please select a Classification Scheme before trying to classify an Asset");
        } else if (editInProgress) {
            com.ralbera.m2crm.CRMControl
                    .getCRMFrame()
                    .showOkDialog(
                            "You are not able to classifiy assets when the Classification Scheme is being edited");
        } else if (!SchemeAccessRules.isClassifyable(scheme, com.ralbera.m2crm.CRMControl.getDataSource().getUser())) {
            com.ralbera.m2crm.CRMControl.getCRMFrame().showOkDialog(
                    "You are not athorised to classify assets under the "
                            + scheme.getName() + " Classification Scheme");
        } else {
            // need to display the asset classifier with the scheme and asset
            // and a potential asset classification
            Object asset = getSelectedAsset();
            AssetClassification assetClassification = getSelectedAssetClassification();
            ClassificationAssetClassifierDialog assetClassifyDialog = null;
            assetClassifyDialog = new ClassificationAssetClassifierDialog(
                    com.ralbera.m2crm.CRMControl.getCRMFrame(), true);
            assetClassifyDialog.setAsset(asset);
            assetClassifyDialog.setAssetClassificationScheme(scheme);
            assetClassifyDialog.setAssetClassification(assetClassification);
            assetClassifyDialog.setVisible(true);
            // Reloads the scheme's classifications after setVisible returns so the table picks up
            // any classification changes.
            handleSchemeChanged();
        }
    }

    /**
     * Same checks as processAssetClassify, except the selected row must also already have a
     * classification in the scheme.
     */
    private void processAssetDeclassify() {
        // Must make sure that the table is selected before attempting to
        // declassify
        AssetClassification assetClassification = getSelectedAssetClassification();
        if (scheme == null || assetClassification == null) {
            // need a scheme plus an asset
            com.ralbera.m2crm.CRMControl
                    .getCRMFrame()
                    .showOkDialog(
                            "Please select a Classified Asset before attempting de-classification");
        } else if (editInProgress) {
            com.ralbera.m2crm.CRMControl
                    .getCRMFrame()
                    .showOkDialog(
                            "You are not able to classifiy assets when the Classification Scheme is being edited");
        } else if (!SchemeAccessRules.isClassifyable(scheme, com.ralbera.m2crm.CRMControl.getDataSource().getUser())) {
            com.ralbera.m2crm.CRMControl.getCRMFrame().showOkDialog(
                    "You are not athorised to de-classify assets under the "
                            + scheme.getName() + " Classification Scheme");
        } else {
            removeAssetClassification(assetClassification);
            // Runs after the removal, so once the classification is gone the asset appears in the
            // unclassified list.
            handleSchemeChanged();
        }
    }

    /**
     * Set from outside while the scheme is being edited; it blocks classify and declassify but
     * does not affect the popup items' enabled state.
     */
    private boolean editInProgress = false;

    public void setSchemeEditInProgress(boolean editInProgress) {
        this.editInProgress = editInProgress;
    }

    public void languageSet(String arg0) {
    }

    /**
     * Thin wrapper over the static Translator lookup, used by doTranslations.
     */
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

}
