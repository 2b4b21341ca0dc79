/*
 * Lets the user filter auto-reconciliation movements by client, branch office, administration
 * method and an optional 30-day window, list the matching movement dates, and then load the assets
 * and clients for a chosen date into tabs. Each query works the same way: the AutoRecs object
 * returned by the controller is cleared and set up, getAutoReconcileMvmts is called, and the
 * results are read back from that AutoRecs. setAutoRecController must be called before Start,
 * startAutoRecsSearch or a date click, because those paths dereference the controller with no null
 * check. initCombos fills the filters. moSelectedDate carries the chosen date across reloads so
 * the same row can be selected again.
 */
package com.ralbera.m2crm.autoreconcile;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.AutoRecs;
import com.ralbera.m2crm.data.AutoRecsForDate;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.RefItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;

public class AutoRecDateAssetPanel extends JPanel implements ChangeListener {
    
    /**
     * Leaves mbHistorical at its field default of false, so the date table model is built
     * non-historical.
     */
    public AutoRecDateAssetPanel() {
        initComponents();
        bcInit();
    }
    
    public AutoRecDateAssetPanel(boolean pbHistorical) {
        // Must be assigned before initComponents, because the table model receives the flag only
        // once, when it is constructed.
        mbHistorical = pbHistorical;
        initComponents();
        bcInit();
    }
    
    /**
     * The left sub-panel stacks the three combos in rows 0 to 2 and puts the checkbox and Start in
     * row 3, with the date table spanning rows 0 to 3 in grid column 2. The tabbed card sits in
     * outer column 1 and takes all extra width through weightx 1.0. The left panel has no weight
     * and keeps its preferred size.
     */
    private void initComponents() {

        // Created first so that tbDateFilter.setModel below can use it.
        moAutoRecsByDateModel = new AutoRecsByDateTableModel(mbHistorical);
        paDateAssetPanel = new JPanel();
        cbClients = new JComboBox();
        cbBranchOffices = new JComboBox();
        cbAdminMethods = new JComboBox();
        pbStart = new FancyButton();
        spDateFilter = new JScrollPane();
        tbDateFilter = new JTable();
        cbLast30Days = new JCheckBox();
        paSearchDetailCard = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        paAssetSearch = new AssetSearchPanel ();
        paClientSearch = new ClientSearchPanel () ;
        paNonCorporateActionsSearchPanel = new NonCorporateActionsSearchPanel() ;

        setMinimumSize(new Dimension(900, 110));
        setPreferredSize(new Dimension(900, 110));
        setLayout(new GridBagLayout());

        paDateAssetPanel.setLayout(new GridBagLayout());

        cbClients.setMinimumSize(new Dimension(187, 20));
        cbClients.setPreferredSize(new Dimension(187, 20));
        cbClients.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbClientsActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(20, 10, 0, 0);
        paDateAssetPanel.add(cbClients, gridBagConstraints);

        cbBranchOffices.setMinimumSize(new Dimension(187, 20));
        cbBranchOffices.setPreferredSize(new Dimension(187, 20));
        cbBranchOffices.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbBranchOfficesActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 10, 0, 0);
        paDateAssetPanel.add(cbBranchOffices, gridBagConstraints);

        cbAdminMethods.setMinimumSize(new Dimension(187, 20));
        cbAdminMethods.setPreferredSize(new Dimension(187, 20));
        cbAdminMethods.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbAdminMethodsActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 10, 0, 0);
        paDateAssetPanel.add(cbAdminMethods, gridBagConstraints);

        pbStart.setForeground(new Color(144, 0, 0));
        pbStart.setText("Start-Reset");
        pbStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbStartActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(20, 2, 0, 0);
        paDateAssetPanel.add(pbStart, gridBagConstraints);

        spDateFilter.setMinimumSize(new Dimension(134, 100));
        spDateFilter.setPreferredSize(new Dimension(134, 100));

        tbDateFilter.setModel(moAutoRecsByDateModel);
        // Reloading happens only on mouse release, so moving the selection with the keyboard does
        // not load the assets and clients for the new row.
        tbDateFilter.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                tbDateFilterMouseReleased(evt);
            }
        });
        spDateFilter.setViewportView(tbDateFilter);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.ipadx = 9;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(20, 4, 2, 0);
        paDateAssetPanel.add(spDateFilter, gridBagConstraints);

        cbLast30Days.setSelected(true);
        cbLast30Days.setText("Last 30 days only");
        cbLast30Days.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbLast30DaysActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(12, 10, 0, 0);
        paDateAssetPanel.add(cbLast30Days, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(paDateAssetPanel, gridBagConstraints);

        paAssetSearch.setMinimumSize(new Dimension(498, 90));
        paAssetSearch.setPreferredSize(new Dimension(520, 90));
        // Tab order sets the indexes used by showPanel and reported by stateChanged: 0 by Asset, 1
        // by Client, 2 Non CAs.
        jTabbedPane1.addTab("by Asset", paAssetSearch);
        paClientSearch.setMinimumSize(new Dimension(496, 90));
        paClientSearch.setPreferredSize(new Dimension(496, 90));
        jTabbedPane1.addTab("by Client", paClientSearch);

        jTabbedPane1.addTab("1. Non CAs", paNonCorporateActionsSearchPanel);

        GroupLayout paSearchDetailCardLayout = new GroupLayout(paSearchDetailCard);
        paSearchDetailCard.setLayout(paSearchDetailCardLayout);
        // The tabs start at 547 pixels wide and may stretch without limit.
        paSearchDetailCardLayout.setHorizontalGroup(
                paSearchDetailCardLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE)
                );
        // Height is fixed at 135, followed by a gap of at least 12 that can grow.
        paSearchDetailCardLayout.setVerticalGroup(
                paSearchDetailCardLayout.createParallelGroup(GroupLayout.LEADING)
                .add(paSearchDetailCardLayout.createSequentialGroup()
                     .add(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                     .addContainerGap(12, Short.MAX_VALUE))
                );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 9;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 4, 2, 5);
        add(paSearchDetailCard, gridBagConstraints);

    }

    private void tbDateFilterMouseReleased(MouseEvent evt) {
        selectAutoRecMvmtDate();
    }


    /**
     * The reload inside may select the remembered date again, and then that memory is cleared.
     * After Start the next reload therefore keeps no selection unless only one date is found.
     */
    private void pbStartActionPerformed(ActionEvent evt) {
        pbStartActionPerformed();
        moSelectedDate = null;
    }

    private void cbClientsActionPerformed(ActionEvent evt) {
    }

    private void cbBranchOfficesActionPerformed(ActionEvent evt) {
    }

    private void cbAdminMethodsActionPerformed(ActionEvent evt) {
    }

    private void cbLast30DaysActionPerformed(ActionEvent evt) {
    }

    private JPanel paDateAssetPanel;

    private FancyButton pbStart;
    private JScrollPane spDateFilter;
    private JTable tbDateFilter;
    private JPanel paSearchDetailCard;

    private AssetSearchPanel paAssetSearch;
    private ClientSearchPanel paClientSearch;
    private NonCorporateActionsSearchPanel paNonCorporateActionsSearchPanel;
    private JTabbedPane jTabbedPane1;

    private AutoRecDateHelper moHelper = new AutoRecDateHelper();
    /**
     * Runs after initComponents because it configures components created there. The change
     * listener is added after the tabs, so adding them fires no stateChanged during construction.
     */
    private void bcInit() {
        internationalize();
        moHelper.initTable(tbDateFilter);
        spDateFilter.getViewport().setBackground(Color.white);
        tbDateFilter.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTabbedPane1.addChangeListener(this);
    }

    /**
     * Each combo is rebuilt with its "All" entry at index 0 and selected, so any earlier filter
     * choice is lost.
     */
    public void initCombos() {
        moHelper.initClientsCombo(cbClients);
        moHelper.initBranchOfficesCombo(cbBranchOffices);
        moHelper.initAdminMethodsCombo(cbAdminMethods);
    }

    /**
     * Unlike the Start button, this leaves moSelectedDate set, so a previously chosen date that is
     * still listed gets selected and loaded again.
     */
    public void startAutoRecsSearch() {
        pbStartActionPerformed();
    }

    /**
     * The helper returns null for any filter left on its "All" entry, because that entry is a
     * String. The AutoRecs is reset to a date-level query: no movement date, asset or movement
     * type, client UID 0, and both client flags false.
     */
    private void pbStartActionPerformed() {
        ClientProxy oSelectedClient = moHelper.getSelectedClient(cbClients);
        RefItem oBranchOffice = moHelper.getBranchOffice(cbBranchOffices);
        RefItem oAdminMethod = moHelper.getAdminMethod(cbAdminMethods);

        AutoRecs oAutoRecs = moAutoRecController.getAutoRecs();
        oAutoRecs.clear();
        oAutoRecs.setMovementDate(null);
        oAutoRecs.setAssetM2ID(null);
        oAutoRecs.setMovementType(null);
        oAutoRecs.setClientUID(0L);
        oAutoRecs.setClient(oSelectedClient);
        oAutoRecs.setBranchOffice(oBranchOffice);
        oAutoRecs.setAdminMethod(oAdminMethod);
        oAutoRecs.setClientSummary(false);
        oAutoRecs.setClientMovements(false);
        oAutoRecs.setLast30Days(cbLast30Days.isSelected());


        // The method's return value is not used; the dates are read back from oAutoRecs in
        // displayAutoRecsDates.
        moAutoRecController.getAutoReconcileMvmts();

        Date oOldestDate = null;
        // The same cutoff is also applied locally after the query. For example, run at 10:00 on 31
        // March, adding -30 days gives 10:00 on 1 March. The time of day is kept, so a date
        // stamped midnight 1 March counts as earlier and is removed.
        if (cbLast30Days.isSelected()) {
            Date oToday = new Date();
            Calendar oCalendar = Calendar.getInstance();
            oCalendar.setTime(oToday);
            oCalendar.add(Calendar.DAY_OF_MONTH, -30);
            oOldestDate = oCalendar.getTime();
            moLogger.debug("filtering by date - " + oOldestDate);
        }

        displayAutoRecsDates(oAutoRecs, oOldestDate);
    }

    /**
     * Runs two queries on the same AutoRecs. The first, with the client summary off, yields the
     * assets. The second reuses the movement date with the client summary on and yields the
     * clients. Each list is handed to its panel before the next query reconfigures the object.
     */
    private void selectAutoRecMvmtDate() {
        int nSelectedDateRow = tbDateFilter.getSelectedRow();
        // Nothing is loaded when no row is selected, for example after a reload where the
        // remembered date disappeared.
        if (nSelectedDateRow < 0) {
            return;
        }

        // The view row is used directly as a model index, which only holds while the table's rows
        // are not sorted or filtered apart from the model.
        AutoRecsForDate oAutoRecsForDate = moAutoRecsByDateModel.get(nSelectedDateRow);

        Date oMovementDate = oAutoRecsForDate.getMovementDate();
        moSelectedDate = oMovementDate;

        AutoRecs oAutoRecs = moAutoRecController.getAutoRecs();

        oAutoRecs.clear();
        oAutoRecs.setClientUID(0L);
        oAutoRecs.setMovementDate(oMovementDate);
        oAutoRecs.setAssetM2ID(null);
        oAutoRecs.setMovementType(null);

        //List and display list of assets for the selected date from the tbDateFilter table.
        oAutoRecs.setClientSummary(false);
        oAutoRecs.setClientMovements(false);

        moAutoRecController.getAutoReconcileMvmts();

        List oAutoRecsAssets = oAutoRecs.getAutoRecsAssets();
        paAssetSearch.displayAutoRecsAssets(oAutoRecsAssets);

        //List and display list of clients for the selected date from the tbDateFilter table.
        oAutoRecs.setClientSummary(true);
        oAutoRecs.setClientMovements(false);
        oAutoRecs.setClientUID(0L);

        moAutoRecController.getAutoReconcileMvmts();

        List oAutoRecsClients = oAutoRecs.getAutoRecsClients();
        paClientSearch.displayAutoRecsClients(oAutoRecsClients);
        //set controller and autoRecs
        paNonCorporateActionsSearchPanel.setController(moAutoRecController, oAutoRecs);
    }

    //The movement date from the tbDateFilter table that has been selected - or the first/only in the table.
    private Date moSelectedDate = null;

    /**
     * Clears both search tabs and both movement displays (flag false and true) before showing the
     * new dates. A null date list empties the table. Otherwise the list returned by
     * getAutoRecsDates is filtered and sorted in place, then shown.
     */
    private void displayAutoRecsDates(AutoRecs pAutoRecs, Date pOldestAllowableDate) {
        List oAutoRecsDates = pAutoRecs.getAutoRecsDates();

        paAssetSearch.clear();
        paClientSearch.clear();
        //Clear the displayed movements.
        moAutoRecController.displayAutoRecsMovements(null, false);
        moAutoRecController.displayAutoRecsMovements(null, true);

        if (oAutoRecsDates == null) {
            moAutoRecsByDateModel.set(null);
        } else {

            //Remove dates from collection earlier than the specified oldest date.
            if (pOldestAllowableDate != null) {
                // Iterates backwards so each removal only shifts entries already checked. In [a,
                // b, c], removing index 2 and then 1 leaves index 0 untouched.
                for (int nIndex = oAutoRecsDates.size() - 1; nIndex >= 0; nIndex--) {
                    AutoRecsForDate oAutoRecsForDate = (AutoRecsForDate) oAutoRecsDates.get(nIndex);
                    if (oAutoRecsForDate.getMovementDate().before(pOldestAllowableDate)) {
                        oAutoRecsDates.remove(nIndex);
                    }
                }
            }

            // Relies on AutoRecsForDate's natural ordering; the elements must be Comparable or the
            // sort throws.
            Collections.sort(oAutoRecsDates);
            moAutoRecsByDateModel.set(oAutoRecsDates);
            // With exactly one date, selectAll selects row 0 and loads it whatever moSelectedDate
            // holds. With zero dates nothing is selected.
            if (oAutoRecsDates.size() == 1) {
                tbDateFilter.selectAll();
                selectAutoRecMvmtDate();
            } else {
                if (oAutoRecsDates.size() > 0 && moSelectedDate != null) {
                    int nNumRows = tbDateFilter.getRowCount();
                    for (int nIndex = 0; nIndex < nNumRows; nIndex++) {
                        AutoRecsForDate oAutoRecsForDate = moAutoRecsByDateModel.get(nIndex);
                        // Date.equals compares millisecond timestamps, so only an identical
                        // timestamp matches. If no row matches, nothing is selected and the call
                        // below returns at once.
                        if (oAutoRecsForDate.getMovementDate().equals(moSelectedDate)) {
                            ListSelectionModel oListSelectionModel = tbDateFilter.getSelectionModel();
                            oListSelectionModel.setSelectionInterval(nIndex, nIndex);
                            break;
                        }
                    }
                    selectAutoRecMvmtDate();
                }
            }
        }
    }

    /**
     * Passes the controller straight to the asset and client tabs. The Non CAs tab receives it
     * later, in selectAutoRecMvmtDate.
     */
    public void setAutoRecController(AutoRecController pAutoRecController) {
        moAutoRecController = pAutoRecController;
        paAssetSearch.setAutoRecController(moAutoRecController);
        paClientSearch.setAutoRecController(moAutoRecController);
    }

    private String translate(String psIdentifier) {
        return Translator.translate(psIdentifier);
    }

    public void languageSet(String psLanguageCode) {
        internationalize();
    }

    private void internationalize() {
    }


    private static final Logger moLogger = Logger.getLogger(AutoRecDateAssetPanel.class);

    private AutoRecsByDateTableModel moAutoRecsByDateModel;
    /**
     * Read only when the table model is constructed; changing it afterwards does not affect the
     * existing model.
     */
    private boolean mbHistorical = false;

    private AutoRecController moAutoRecController;

    /**
     * Expects an index from the tab order above. When the index changes, JTabbedPane fires
     * stateChanged and the new index goes to the controller.
     */
    void showPanel(int pPanelIndx) {
        jTabbedPane1.setSelectedIndex(pPanelIndx);
    }

    public void stateChanged(ChangeEvent e) {
        // Guards against tab changes, for example through showPanel, that happen before
        // setAutoRecController has been called.
        if (moAutoRecController!=null) {
            moAutoRecController.assetClientPanelChanged(jTabbedPane1.getSelectedIndex());
        }

    }
    
    private JCheckBox cbLast30Days;
    private JComboBox cbBranchOffices, cbClients, cbAdminMethods;
}
