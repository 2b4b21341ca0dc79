/*
 * Shows and maintains the price history of one private asset in a tabbed Swing panel, next to an
 * events tab that is handed off to EventsPanel. Prices are fetched from the web service one page
 * at a time, with the page size taken from the visible table height, then sorted and put into a
 * SecuritiesPanelPrivateAssetPriceTableModel. Selecting a row loads that price into the edit
 * fields and into privateAssetPriceBean, which add, edit, save, cancel and remove all share. Save
 * and remove run through M2Task, call the web service and then change the table model in place
 * instead of reloading it. init(CompanyAssetsPanel) must be called after construction, because the
 * asset, its currency and the permissions are all read through that panel.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetEventBean;
import com.ralbera.m2web.asset.PrivateAssetPriceBean;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Swing panel that registers as a TranslationObserver, but its languageSet is empty, so the labels
 * keep the texts set in initComponents. The asset it shows is never stored here; it is fetched
 * from the owning CompanyAssetsPanel each time it is needed.
 */
public class CompanyAssetsInfoPanel extends javax.swing.JPanel implements TranslationObserver {

    private static final Logger logger = Logger.getLogger(CompanyAssetsInfoPanel.class);
    /**
     * Owning panel, set by init and null before that; getPrivateAssetBean, getIssueCurrency and
     * getCompanyAssetsTable all go through it.
     */
    private CompanyAssetsPanel companyAssetsPanel;
    /**
     * These indices must match the order in which initPrivateAssetPanel adds the tabs: Events
     * first at 0, Price History second at 1. enableTab and the reload listener in initTables
     * compare against them.
     */
    public static final int EVENTS_TAB_ID = 0;
    public static final int PRICE_HISTORY_TAB_ID = 1;
    /**
     * Offset of the first row of the current page in the server's result. refreshPriceHistory
     * resets it to 0, the paging buttons move it by one page, and onHistoryUpAction keeps it from
     * going below 0.
     */
    private int privateHistroyPriceTableIndex = 0;
    /**
     * Number of rows that fit the visible table, recomputed before each load;
     * setPrivatePriceTablePagingButton compares the fetched count with it to decide whether
     * another page exists.
     */
    private int privateHistroyPriceTableRowNum = 0;
    /**
     * The price currently shown in the edit fields. It is a table row's own bean after a
     * selection, a new bean with uid 0 after onPriceAdd, and null after a removal. Save writes the
     * fields into it and remove deletes it.
     */
    private PrivateAssetPriceBean privateAssetPriceBean;
    /**
     * Written by setPrice with the price text before and after formatting.
     */
    private String nonFormatedPrice = "";

    /**
     * Only builds the components. init must run before the panel is used, because most handlers
     * reach the asset through companyAssetsPanel.
     */
    public CompanyAssetsInfoPanel() {
        initComponents();
    }

    /**
     * The order matters. companyAssetsPanel is stored first because initPrivatePriceHistoryPanel
     * asks PrivateAssetManager about the asset fetched through it. initTables sets up columns and
     * listeners before the button state is set. Selecting Latest last makes getFromDate return
     * null for the first load.
     */
    public void init(CompanyAssetsPanel companyAssetsPanel) {
        this.companyAssetsPanel = companyAssetsPanel;
        // Gives EventsPanel a reference back to this panel.
        paEvents.init(this);
        initTables();
        initPrivatePriceHistoryComboBoxes();
        initPrivatePriceHistoryPanel();
        initPrivateAssetPanel();
        rbLatestPrivatePrices.setSelected(true);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
 // Every child component is created before any is configured, because later lines wire listeners
 // and layouts that refer to one another; edPrivateAssetDate, for example, needs
 // pbPrivateAssetDate to exist already.
 buttonGroup1 = new javax.swing.ButtonGroup();
 buttonGroup2 = new javax.swing.ButtonGroup();
 pRightHandSide = new javax.swing.JPanel();
 tpAssetInfo = new javax.swing.JTabbedPane();
 paEvents = new EventsPanel();
 pPrivatePriceHistory = new javax.swing.JPanel();
 spPrivateHistory = new javax.swing.JScrollPane();
 taPrivatePriceHistory = new javax.swing.JTable();
 pbPrivatePriceHistoryUp = new javax.swing.JButton();
 pbPrivatePriceHistoryDown = new javax.swing.JButton();
 pPrivatePriceHistoryEditButtons = new javax.swing.JPanel();
 pbPrivatePriceHistoryRemove = new com.ralbera.fancy.NavigationButton();
 pbPrivatePriceHistoryEdit = new com.ralbera.fancy.NavigationButton();
 pbPrivatePriceHistoryAdd = new com.ralbera.fancy.NavigationButton();
 paPrivateAsset = new javax.swing.JPanel();
 laPrivateAssetDate = new javax.swing.JLabel();
 pbPrivateAssetDate = new com.ralbera.fancy.NavigationButton();
 laPrice = new javax.swing.JLabel();
 cbPrivateIssueCurrency = new javax.swing.JComboBox();
 laCreate = new javax.swing.JLabel();
 laUpdate = new javax.swing.JLabel();
 edPrice = new javax.swing.JTextField();
 laCreator = new javax.swing.JLabel();
 laUpdater = new javax.swing.JLabel();
 // The effective-date field is built with its picker button, so pbPrivateAssetDate must be created
 // first.
 edPrivateAssetDate = new com.ralbera.m2crm.gui.DateTextField(pbPrivateAssetDate, true);
 laProgress = new javax.swing.JLabel();
 pPrivatePriceHistoryEditCancelSaveButtons = new javax.swing.JPanel();
 pbPrivatePriceHistoryAssetEditCancel = new com.ralbera.fancy.NavigationButton();
 pbPrivatePriceHistoryAssetEditSave = new com.ralbera.fancy.NavigationButton();
 pSearchPanel = new javax.swing.JPanel();
 rbLatestPrivatePrices = new javax.swing.JRadioButton();
 rbFromDatePrivatePrices = new javax.swing.JRadioButton();
 pbPrivateHistoryDate = new com.ralbera.fancy.NavigationButton();
 edPrivateHistoryDate = new DateTextField();
 pbPrivateHistoryReload = new com.ralbera.fancy.NavigationButton();
 lbPublicListed = new javax.swing.JLabel();
 edAssetNameLong = new javax.swing.JFormattedTextField();
 pUid = new javax.swing.JPanel();
 lbUid = new javax.swing.JLabel();
 lbUidValue = new javax.swing.JLabel();

 tpAssetInfo.setMinimumSize(new java.awt.Dimension(367, 391));
 tpAssetInfo.setPreferredSize(new java.awt.Dimension(367, 391));
 // This listener only calls an empty handler; the listener that reloads prices is added later in
 // initTables.
 tpAssetInfo.addChangeListener(new javax.swing.event.ChangeListener() {
     public void stateChanged(javax.swing.event.ChangeEvent evt) {
         tpAssetInfoStateChanged(evt);
     }
 });
 tpAssetInfo.addTab("Events", paEvents);

 // Vertical scrolling is turned off because the table is paged:
 // getNumberOfRowsInPrivatePricesTable fits each page to the visible height, and the up and down
 // arrow buttons move between pages.
 spPrivateHistory.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

 taPrivatePriceHistory.setBackground(new java.awt.Color(212, 208, 200));
 // The price table's model is always a SecuritiesPanelPrivateAssetPriceTableModel. The save,
 // remove, load and selection code cast getModel() to that type, and clearData swaps in a new
 // model of the same type.
 taPrivatePriceHistory.setModel(new SecuritiesPanelPrivateAssetPriceTableModel());
 taPrivatePriceHistory.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
 taPrivatePriceHistory.getTableHeader().setReorderingAllowed(false);
 spPrivateHistory.setViewportView(taPrivatePriceHistory);

 // The up and down arrows page through the history; setPrivatePriceTablePagingButton sets whether
 // they are enabled after each load.
 pbPrivatePriceHistoryUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/uparrow3.png")));
 pbPrivatePriceHistoryUp.setMinimumSize(new java.awt.Dimension(20, 20));
 pbPrivatePriceHistoryUp.setPreferredSize(new java.awt.Dimension(20, 20));
 pbPrivatePriceHistoryUp.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(java.awt.event.ActionEvent evt) {
         pbPrivatePriceHistoryUpActionPerformed(evt);
     }
 });

 pbPrivatePriceHistoryDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/downarrow3.png")));
 pbPrivatePriceHistoryDown.setMinimumSize(new java.awt.Dimension(20, 20));
 pbPrivatePriceHistoryDown.setPreferredSize(new java.awt.Dimension(20, 20));
 pbPrivatePriceHistoryDown.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(java.awt.event.ActionEvent evt) {
         pbPrivatePriceHistoryDownActionPerformed(evt);
     }
 });

 pPrivatePriceHistoryEditButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

 // Remove, Edit and Add start disabled; initPrivatePriceHistoryPanel and the row selection
 // listener later enable them according to the maintenance permission.
 pbPrivatePriceHistoryRemove.setText("-");
 pbPrivatePriceHistoryRemove.setEnabled(false);
 pbPrivatePriceHistoryRemove.setMaximumSize(new java.awt.Dimension(20, 20));
 pbPrivatePriceHistoryRemove.setMinimumSize(new java.awt.Dimension(20, 20));
 pbPrivatePriceHistoryRemove.setPreferredSize(new java.awt.Dimension(20, 20));
 pbPrivatePriceHistoryRemove.setRightBorder(false);
 pbPrivatePriceHistoryRemove.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(java.awt.event.ActionEvent evt) {
         pbPrivatePriceHistoryRemoveActionPerformed(evt);
     }
 });
 pPrivatePriceHistoryEditButtons.add(pbPrivatePriceHistoryRemove);

 pbPrivatePriceHistoryEdit.setText("Edit");
 pbPrivatePriceHistoryEdit.setEnabled(false);
 pbPrivatePriceHistoryEdit.setMaximumSize(new java.awt.Dimension(40, 20));
 pbPrivatePriceHistoryEdit.setMinimumSize(new java.awt.Dimension(40, 20));
 pbPrivatePriceHistoryEdit.setPreferredSize(new java.awt.Dimension(40, 20));
 pbPrivatePriceHistoryEdit.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(java.awt.event.ActionEvent evt) {
         pbPrivatePriceHistoryEditActionPerformed(evt);
     }
 });
 pPrivatePriceHistoryEditButtons.add(pbPrivatePriceHistoryEdit);

 pbPrivatePriceHistoryAdd.setText("+");
 pbPrivatePriceHistoryAdd.setEnabled(false);
 pbPrivatePriceHistoryAdd.setLeftBorder(false);
 pbPrivatePriceHistoryAdd.setMaximumSize(new java.awt.Dimension(20, 20));
 pbPrivatePriceHistoryAdd.setMinimumSize(new java.awt.Dimension(20, 20));
 pbPrivatePriceHistoryAdd.setPreferredSize(new java.awt.Dimension(20, 20));
 pbPrivatePriceHistoryAdd.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(java.awt.event.ActionEvent evt) {
         pbPrivatePriceHistoryAddActionPerformed(evt);
     }
 });
 pPrivatePriceHistoryEditButtons.add(pbPrivatePriceHistoryAdd);

 // Edit area for a single price: effective date with its picker, currency, price, and the creator
 // and updater labels. enablePrivatePriceHistoryPanel enables its inputs only while adding or
 // editing.
 paPrivateAsset.setBorder(javax.swing.BorderFactory.createTitledBorder("Private Asset"));
 paPrivateAsset.setMaximumSize(new java.awt.Dimension(50, 60));
 paPrivateAsset.setMinimumSize(new java.awt.Dimension(250, 130));
 paPrivateAsset.setPreferredSize(new java.awt.Dimension(250, 60));

 laPrivateAssetDate.setText("Date");

 pbPrivateAssetDate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/V2But_DatePicker_1.png")));
 pbPrivateAssetDate.setIconTextGap(0);
 pbPrivateAssetDate.setMaximumSize(new java.awt.Dimension(21, 20));
 pbPrivateAssetDate.setMinimumSize(new java.awt.Dimension(21, 20));
 pbPrivateAssetDate.setPreferredSize(new java.awt.Dimension(21, 20));
 pbPrivateAssetDate.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(java.awt.event.ActionEvent evt) {
         pbPrivateAssetDateActionPerformed(evt);
     }
 });

 laPrice.setText("Price/Value");

 cbPrivateIssueCurrency.setMaximumSize(new java.awt.Dimension(120, 20));
 cbPrivateIssueCurrency.setMinimumSize(new java.awt.Dimension(120, 20));
 cbPrivateIssueCurrency.setPreferredSize(new java.awt.Dimension(120, 20));

 laCreate.setText("Created by ");
 laCreate.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);

 laUpdate.setText("Updated by");

 edPrice.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
 // setPrice normalizes the price both when the field loses focus and when Enter is released, so
 // save usually reads the formatted text.
 edPrice.addFocusListener(new java.awt.event.FocusAdapter() {
     public void focusLost(java.awt.event.FocusEvent evt) {
         edPriceFocusLost(evt);
     }
 });
 edPrice.addKeyListener(new java.awt.event.KeyAdapter() {
     public void keyReleased(java.awt.event.KeyEvent evt) {
         edPriceKeyReleased(evt);
     }
 });

 laCreator.setText("creater");

 laUpdater.setText("updater");

 edPrivateAssetDate.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(java.awt.event.ActionEvent evt) {
         edPrivateAssetDateActionPerformed(evt);
     }
 });

 // laProgress is where PrivateAssetManager shows a progress image during remove and hides it after
 // remove and save.
 laProgress.setText(" ");

 org.jdesktop.layout.GroupLayout paPrivateAssetLayout = new org.jdesktop.layout.GroupLayout(paPrivateAsset);
 paPrivateAsset.setLayout(paPrivateAssetLayout);
 paPrivateAssetLayout.setHorizontalGroup(
     paPrivateAssetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
     .add(paPrivateAssetLayout.createSequentialGroup()
         .add(paPrivateAssetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
             .add(paPrivateAssetLayout.createSequentialGroup()
                 .add(85, 85, 85)
                 .add(paPrivateAssetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                     .add(org.jdesktop.layout.GroupLayout.LEADING, laCreate, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .add(org.jdesktop.layout.GroupLayout.LEADING, laUpdate, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                 .add(paPrivateAssetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                     .add(paPrivateAssetLayout.createSequentialGroup()
                         .add(paPrivateAssetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                             .add(paPrivateAssetLayout.createSequentialGroup()
                                 .add(42, 42, 42)
                                 .add(pbPrivateAssetDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                             .add(cbPrivateIssueCurrency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 64, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                         .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                         .add(paPrivateAssetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                             .add(edPrivateAssetDate, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                             .add(edPrice, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE))
                         .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                         .add(laProgress, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 34, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                         .add(0, 6, Short.MAX_VALUE))
                     .add(org.jdesktop.layout.GroupLayout.TRAILING, paPrivateAssetLayout.createSequentialGroup()
                         .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                         .add(paPrivateAssetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                             .add(org.jdesktop.layout.GroupLayout.LEADING, laUpdater, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                             .add(org.jdesktop.layout.GroupLayout.LEADING, laCreator, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
             .add(paPrivateAssetLayout.createSequentialGroup()
                 .add(paPrivateAssetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                     .add(paPrivateAssetLayout.createSequentialGroup()
                         .add(70, 70, 70)
                         .add(laPrice))
                     .add(paPrivateAssetLayout.createSequentialGroup()
                         .add(98, 98, 98)
                         .add(laPrivateAssetDate)))
                 .add(0, 0, Short.MAX_VALUE)))
         .addContainerGap())
 );
 paPrivateAssetLayout.setVerticalGroup(
     paPrivateAssetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
     .add(paPrivateAssetLayout.createSequentialGroup()
         .add(paPrivateAssetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
             .add(laPrivateAssetDate)
             .add(paPrivateAssetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                 .add(edPrivateAssetDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                 .add(pbPrivateAssetDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
         .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
         .add(paPrivateAssetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
             .add(laPrice)
             .add(cbPrivateIssueCurrency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
             .add(edPrice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
             .add(laProgress, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
         .add(14, 14, 14)
         .add(paPrivateAssetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
             .add(laCreate)
             .add(laCreator))
         .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
         .add(paPrivateAssetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
             .add(laUpdate)
             .add(laUpdater))
         .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
 );

 // Cancel and Save take the place of the Add/Edit/Remove panel: each mode shows one of the two
 // panels and hides the other.
 pPrivatePriceHistoryEditCancelSaveButtons.setPreferredSize(new java.awt.Dimension(100, 20));
 pPrivatePriceHistoryEditCancelSaveButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

 pbPrivatePriceHistoryAssetEditCancel.setText("Cancel");
 pbPrivatePriceHistoryAssetEditCancel.setMaximumSize(new java.awt.Dimension(40, 20));
 pbPrivatePriceHistoryAssetEditCancel.setMinimumSize(new java.awt.Dimension(40, 20));
 pbPrivatePriceHistoryAssetEditCancel.setPreferredSize(new java.awt.Dimension(40, 20));
 pbPrivatePriceHistoryAssetEditCancel.setRightBorder(false);
 pbPrivatePriceHistoryAssetEditCancel.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(java.awt.event.ActionEvent evt) {
         pbPrivatePriceHistoryAssetEditCancelActionPerformed(evt);
     }
 });
 pPrivatePriceHistoryEditCancelSaveButtons.add(pbPrivatePriceHistoryAssetEditCancel);

 pbPrivatePriceHistoryAssetEditSave.setText("Save");
 pbPrivatePriceHistoryAssetEditSave.setMaximumSize(new java.awt.Dimension(40, 20));
 pbPrivatePriceHistoryAssetEditSave.setMinimumSize(new java.awt.Dimension(40, 20));
 pbPrivatePriceHistoryAssetEditSave.setPreferredSize(new java.awt.Dimension(40, 20));
 pbPrivatePriceHistoryAssetEditSave.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(java.awt.event.ActionEvent evt) {
         pbPrivatePriceHistoryAssetEditSaveActionPerformed(evt);
     }
 });
 pPrivatePriceHistoryEditCancelSaveButtons.add(pbPrivatePriceHistoryAssetEditSave);

 // Both radio buttons are in buttonGroup2, so only one can be selected, and getFromDate reads
 // which one it is. Their action handlers are empty, so a mode change takes effect only on the
 // next load.
 buttonGroup2.add(rbLatestPrivatePrices);
 rbLatestPrivatePrices.setText("Latest");
 rbLatestPrivatePrices.setVerticalAlignment(javax.swing.SwingConstants.TOP);
 rbLatestPrivatePrices.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(java.awt.event.ActionEvent evt) {
         rbLatestPrivatePricesActionPerformed(evt);
     }
 });

 buttonGroup2.add(rbFromDatePrivatePrices);
 rbFromDatePrivatePrices.setText("From Date");
 rbFromDatePrivatePrices.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(java.awt.event.ActionEvent evt) {
         rbFromDatePrivatePricesActionPerformed(evt);
     }
 });

 pbPrivateHistoryDate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/V2But_DatePicker_1.png")));
 pbPrivateHistoryDate.setIconTextGap(0);
 pbPrivateHistoryDate.setMaximumSize(new java.awt.Dimension(21, 20));
 pbPrivateHistoryDate.setMinimumSize(new java.awt.Dimension(21, 20));
 pbPrivateHistoryDate.setPreferredSize(new java.awt.Dimension(21, 20));
 pbPrivateHistoryDate.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(java.awt.event.ActionEvent evt) {
         pbPrivateHistoryDateActionPerformed(evt);
     }
 });

 edPrivateHistoryDate.setHorizontalAlignment(javax.swing.JTextField.LEFT);

 // Get Prices reloads from the first page using the current date mode.
 pbPrivateHistoryReload.setText("Get Prices");
 pbPrivateHistoryReload.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(java.awt.event.ActionEvent evt) {
         pbPrivateHistoryReloadActionPerformed(evt);
     }
 });

 org.jdesktop.layout.GroupLayout pSearchPanelLayout = new org.jdesktop.layout.GroupLayout(pSearchPanel);
 pSearchPanel.setLayout(pSearchPanelLayout);
 pSearchPanelLayout.setHorizontalGroup(
     pSearchPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
     .add(pSearchPanelLayout.createSequentialGroup()
         .add(rbLatestPrivatePrices)
         .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
         .add(rbFromDatePrivatePrices)
         .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
         .add(pbPrivateHistoryDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
         .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
         .add(edPrivateHistoryDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 133, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
         .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
         .add(pbPrivateHistoryReload, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
         .addContainerGap())
 );
 pSearchPanelLayout.setVerticalGroup(
     pSearchPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
     .add(pSearchPanelLayout.createSequentialGroup()
         .add(pSearchPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
             .add(pSearchPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                 .add(rbLatestPrivatePrices)
                 .add(rbFromDatePrivatePrices))
             .add(pSearchPanelLayout.createSequentialGroup()
                 .add(1, 1, 1)
                 .add(pSearchPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                     .add(edPrivateHistoryDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                     .add(pbPrivateHistoryReload, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
             .add(pbPrivateHistoryDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
         .addContainerGap())
 );

 org.jdesktop.layout.GroupLayout pPrivatePriceHistoryLayout = new org.jdesktop.layout.GroupLayout(pPrivatePriceHistory);
 pPrivatePriceHistory.setLayout(pPrivatePriceHistoryLayout);
 pPrivatePriceHistoryLayout.setHorizontalGroup(
     pPrivatePriceHistoryLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
     .add(pPrivatePriceHistoryLayout.createSequentialGroup()
         .add(6, 6, 6)
         .add(spPrivateHistory, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
         .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
         .add(pPrivatePriceHistoryLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
             .add(org.jdesktop.layout.GroupLayout.TRAILING, pbPrivatePriceHistoryUp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
             .add(org.jdesktop.layout.GroupLayout.TRAILING, pbPrivatePriceHistoryDown, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
         .addContainerGap())
     .add(pPrivatePriceHistoryLayout.createSequentialGroup()
         .add(pPrivatePriceHistoryLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
             .add(pSearchPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
             .add(paPrivateAsset, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 375, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
             .add(pPrivatePriceHistoryLayout.createSequentialGroup()
                 .add(292, 292, 292)
                 .add(pPrivatePriceHistoryLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                     .add(pPrivatePriceHistoryEditCancelSaveButtons, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                     .add(pPrivatePriceHistoryEditButtons, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
         .add(0, 52, Short.MAX_VALUE))
 );
 pPrivatePriceHistoryLayout.setVerticalGroup(
     pPrivatePriceHistoryLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
     .add(pPrivatePriceHistoryLayout.createSequentialGroup()
         .add(pPrivatePriceHistoryLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
             .add(pPrivatePriceHistoryLayout.createSequentialGroup()
                 .add(3, 3, 3)
                 .add(spPrivateHistory, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE))
             .add(pPrivatePriceHistoryLayout.createSequentialGroup()
                 .add(pbPrivatePriceHistoryUp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                 .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                 .add(pbPrivatePriceHistoryDown, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
         .add(6, 6, 6)
         .add(pSearchPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
         .add(0, 0, 0)
         .add(paPrivateAsset, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 130, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
         .add(pPrivatePriceHistoryLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
             .add(pPrivatePriceHistoryEditCancelSaveButtons, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
             .add(pPrivatePriceHistoryEditButtons, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
         .add(3, 3, 3))
 );

 // Price History is added second, so its index is 1, matching PRICE_HISTORY_TAB_ID;
 // initPrivateAssetPanel later rebuilds the tabs in the same order.
 tpAssetInfo.addTab("Price History", pPrivatePriceHistory);

 lbPublicListed.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
 lbPublicListed.setText("Private Assets");

 pUid.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 0));

 lbUid.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 9));
 lbUid.setText("UID:");
 pUid.add(lbUid);

 lbUidValue.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 9));
 lbUidValue.setText("1234567890");
 pUid.add(lbUidValue);

 org.jdesktop.layout.GroupLayout pRightHandSideLayout = new org.jdesktop.layout.GroupLayout(pRightHandSide);
 pRightHandSide.setLayout(pRightHandSideLayout);
 pRightHandSideLayout.setHorizontalGroup(
     pRightHandSideLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
     .add(pRightHandSideLayout.createSequentialGroup()
         .add(pRightHandSideLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
             .add(pRightHandSideLayout.createSequentialGroup()
                 .add(4, 4, 4)
                 .add(lbPublicListed)
                 .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                 .add(pUid, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
             .add(tpAssetInfo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE)
             .add(edAssetNameLong))
         .addContainerGap())
 );
 pRightHandSideLayout.setVerticalGroup(
     pRightHandSideLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
     .add(pRightHandSideLayout.createSequentialGroup()
         .add(4, 4, 4)
         .add(pRightHandSideLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
             .add(pUid, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
             .add(lbPublicListed))
         .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
         .add(edAssetNameLong, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
         .add(10, 10, 10)
         .add(tpAssetInfo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE))
 );

 tpAssetInfo.getAccessibleContext().setAccessibleName("Symbol Codes");

 org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
 this.setLayout(layout);
 layout.setHorizontalGroup(
     layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
     .add(layout.createSequentialGroup()
         .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .add(pRightHandSide, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
 );
 layout.setVerticalGroup(
     layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
     .add(layout.createSequentialGroup()
         .add(6, 6, 6)
         .add(pRightHandSide, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .add(6, 6, 6))
 );
 }
    /**
     * Reloads the first page, and does nothing when no asset is selected or the table is disabled.
     * The request runs from 0 to the page size plus one, so with 17 visible rows it passes
     * rowStart 0 and rowEnd 18; a result longer than 17 then enables Down. The previous cursor is
     * restored in finally even if the load throws.
     */
    public void refreshPriceHistory() {
        if (getPrivateAssetBean() != null && taPrivatePriceHistory.isEnabled()) {
            Cursor oCursor = getCursor();
            try {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                privateHistroyPriceTableIndex = 0;
                privateHistroyPriceTableRowNum = getNumberOfRowsInPrivatePricesTable();
                Date fromDate = getFromDate();
                loadPrivatePriceHistoryTable(getPrivateAssetBean(), fromDate, privateHistroyPriceTableIndex, privateHistroyPriceTableRowNum + 1);
            } finally {
                setCursor(oCursor);
            }
        }
    }

    /**
     * Empty; switching tabs is handled by the listener added in initTables.
     */
    private void tpAssetInfoStateChanged(javax.swing.event.ChangeEvent evt) {
    }

    private void pbPrivateHistoryReloadActionPerformed(java.awt.event.ActionEvent evt) {
        refreshPriceHistory();
    }

    /**
     * Opens the date picker for the from-date search field.
     */
    private void pbPrivateHistoryDateActionPerformed(java.awt.event.ActionEvent evt) {
        getDateButtonPressed(pbPrivateHistoryDate, edPrivateHistoryDate);
    }

    /**
     * Both radio handlers are empty; the chosen mode is read from the buttons when prices are
     * loaded.
     */
    private void rbFromDatePrivatePricesActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void rbLatestPrivatePricesActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void pbPrivatePriceHistoryAssetEditSaveActionPerformed(java.awt.event.ActionEvent evt) {
        onPriceSave();
    }

    /**
     * Checks the input, saves through the web service and updates the table without reloading. The
     * Runnable given to M2Task is started by execute(), and the input dialogs, field reads and
     * widget updates all happen inside it. Any exception, including the invalid-date one from
     * loadPrivateAssetPriceBeanWithInfo or a failed service call, is reported as a general error
     * and logged, and the panel stays in edit mode. The progress image is hidden in every case.
     */
    public void onPriceSave() throws HeadlessException {
        M2Task task = new M2Task(new Runnable() {
            @Override
            public void run() {
                try {
                    // Returns false after showing a dialog when the currency, price or date is
                    // missing; then nothing is saved and the panel stays editable.
                    if (privateAssetPriceCheckInput()) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        try {
                            // Copies the fields into privateAssetPriceBean before it is sent,
                            // first replacing it with a new bean when its uid is 0.
                            loadPrivateAssetPriceBeanWithInfo();
                            WebServiceClientFactory.getM2WebClient().savePrivateAssetPrice(privateAssetPriceBean);
                            CRMControl.getCRMFrame().handleMessage("Private Asset Price saved succcessfully.");
                            // After a successful save the panel goes back to view mode: the fields
                            // are cleared and disabled, Add follows the maintenance permission,
                            // and Edit and Remove stay off until a row is selected again.
                            clearPrivatePriceHistoryPanel();
                            enablePrivatePriceHistoryPanel(false);
                            pPrivatePriceHistoryEditButtons.setVisible(true);
                            pbPrivatePriceHistoryAdd.setEnabled(PrivateAssetManager.getInstance().canMaintainPrivateAsset(getPrivateAssetBean()));
                            pbPrivatePriceHistoryEdit.setEnabled(false);
                            pbPrivatePriceHistoryRemove.setEnabled(false);
                            pPrivatePriceHistoryEditCancelSaveButtons.setVisible(false);
                            // The model is searched by object identity. An edited row's bean is
                            // the same object already in the list, so nothing is added. A new
                            // bean, created fresh by loadPrivateAssetPriceBeanWithInfo, matches
                            // nothing and is appended.
                            boolean exist = false;
                            SecuritiesPanelPrivateAssetPriceTableModel model = (SecuritiesPanelPrivateAssetPriceTableModel) taPrivatePriceHistory.getModel();
                            List<PrivateAssetPriceBean> prices = model.getInstances();
                            for (PrivateAssetPriceBean privateAssetPrice : prices) {
                                if (privateAssetPrice == privateAssetPriceBean) {
                                    privateAssetPrice = privateAssetPriceBean;
                                    exist = true;
                                }
                            }
                            if (!exist) {
                                model.add(privateAssetPriceBean);
                            }
                        } finally {
                            // The cursor is reset to the default rather than to the previous one,
                            // and this happens even when the save throws.
                            setCursor(Cursor.getDefaultCursor());
                        }
                    }
                } catch (Exception e) {
                    CRMControl.getCRMFrame().handleError("Private Asset Price save failed.");
                    logger.error("Private Asset Price save failed ", e);
                } finally {
                    PrivateAssetManager.getInstance().hideProgressImage(laProgress);
                }

            }
        }, null, "Company Asset Price Save");
        task.execute();
    }

    private void pbPrivatePriceHistoryAssetEditCancelActionPerformed(java.awt.event.ActionEvent evt) {
        onPriceCancel();
    }

    /**
     * A uid of 1 or more marks a stored price: its fields keep their current text and Edit stays
     * available. A new price (uid 0), or no price at all, is cleared and Edit is disabled. In both
     * cases the inputs are disabled, the Add/Edit/Remove panel comes back, and Add is enabled with
     * no condition.
     */
    public void onPriceCancel() {
        if (privateAssetPriceBean != null && privateAssetPriceBean.getUid() >= 1L) {
            pbPrivatePriceHistoryEdit.setEnabled(true);
        } else {
            clearPrivatePriceHistoryPanel();
            pbPrivatePriceHistoryEdit.setEnabled(false);
        }
        enablePrivatePriceHistoryPanel(false);
        pPrivatePriceHistoryEditButtons.setVisible(true);
        pbPrivatePriceHistoryAdd.setEnabled(true);
        pPrivatePriceHistoryEditCancelSaveButtons.setVisible(false);
    }

    private void edPrivateAssetDateActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Opens the picker for the effective date of the price being edited.
     */
    private void pbPrivateAssetDateActionPerformed(java.awt.event.ActionEvent evt) {
        getDateButtonPressed(pbPrivateAssetDate, edPrivateAssetDate);
    }

    private void pbPrivatePriceHistoryAddActionPerformed(java.awt.event.ActionEvent evt) {
        onPriceAdd();
    }

    /**
     * Starts a new price. Clearing comes first because clearing the table selection can fire the
     * selection listener, which resets the panel to view mode; the lines after it then switch to
     * edit mode. A bean with uid 0 becomes current, so cancel and save treat it as new. The
     * currency defaults to the asset's currency from the details panel.
     */
    public void onPriceAdd() {
        clearPrivatePriceHistoryPanel();
        enablePrivatePriceHistoryPanel(true);
        privateAssetPriceBean = new PrivateAssetPriceBean();
        privateAssetPriceBean.setUid(0L);
        pPrivatePriceHistoryEditButtons.setVisible(false);
        pPrivatePriceHistoryEditCancelSaveButtons.setVisible(true);
        pbPrivatePriceHistoryAssetEditSave.setEnabled(true);
        pbPrivatePriceHistoryAssetEditCancel.setEnabled(true);
        cbPrivateIssueCurrency.setSelectedItem(getIssueCurrency());
    }

    private void pbPrivatePriceHistoryEditActionPerformed(java.awt.event.ActionEvent evt) {
        onPriceEdit();
    }

    /**
     * Switches to edit mode on the bean already made current by the row selection. No copy is
     * taken, so Save writes into the same object the table model holds.
     */
    public void onPriceEdit() {
        enablePrivatePriceHistoryPanel(true);
        pPrivatePriceHistoryEditButtons.setVisible(false);
        pPrivatePriceHistoryEditCancelSaveButtons.setVisible(true);
        pbPrivatePriceHistoryAssetEditSave.setEnabled(true);
        pbPrivatePriceHistoryAssetEditCancel.setEnabled(true);
    }

    private void pbPrivatePriceHistoryRemoveActionPerformed(java.awt.event.ActionEvent evt) {
        onPriceRemove();
    }

    /**
     * Asks for confirmation, then shows the progress image and hands the deletion to an M2Task.
     * The bean is removed from the model, the fields are blanked and privateAssetPriceBean is set
     * to null only after the service call returns without an exception. On failure the row stays
     * and an error is reported. The progress image is hidden in every case.
     */
    public void onPriceRemove() throws HeadlessException {
        int deletion = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this private asset price?", "",
                JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        if (deletion == JOptionPane.YES_OPTION) {
            PrivateAssetManager.getInstance().showProgressImage(laProgress);
            M2Task task = new M2Task(new Runnable() {
                @Override
                public void run() {
                    try {
                        WebServiceClientFactory.getM2WebClient().deletePrivateAssetPrice(privateAssetPriceBean);
                        SecuritiesPanelPrivateAssetPriceTableModel model = (SecuritiesPanelPrivateAssetPriceTableModel) taPrivatePriceHistory.getModel();
                        model.remove(privateAssetPriceBean);
                        // Tells the table that its rows changed so the removed price disappears
                        // from view.
                        model.fireTableDataChanged();
                        edPrivateAssetDate.setText("");
                        cbPrivateIssueCurrency.setSelectedItem(null);
                        edPrice.setText("");
                        laCreator.setText("");
                        laUpdater.setText("");
                        privateAssetPriceBean = null;
                    } catch (Exception e) {
                        CRMControl.getCRMFrame().handleError("Private Asset Price delete failed.");
                        logger.error("Private Asset Price delete failed ", e);
                    } finally {
                        PrivateAssetManager.getInstance().hideProgressImage(laProgress);
                    }

                }
            }, null, "Company Asset Price Remove");
            task.execute();
        }
    }

    private void pbPrivatePriceHistoryDownActionPerformed(java.awt.event.ActionEvent evt) {
        onHistoryDownAction();
    }

    /**
     * Moves one page forward. The page size is recomputed first, so resizing the table changes the
     * step. Example: index 0 with 17 visible rows gives index 17 and a request from 17 to 17 + 17
     * + 1 = 35.
     */
    public void onHistoryDownAction() {
        Cursor oCursor = getCursor();
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            privateHistroyPriceTableRowNum = getNumberOfRowsInPrivatePricesTable();
            privateHistroyPriceTableIndex += privateHistroyPriceTableRowNum;
            Date fromDate = getFromDate();
            loadPrivatePriceHistoryTable(getPrivateAssetBean(), fromDate, privateHistroyPriceTableIndex, privateHistroyPriceTableIndex + privateHistroyPriceTableRowNum + 1);
        } finally {
            setCursor(oCursor);
        }
    }

    private void pbPrivatePriceHistoryUpActionPerformed(java.awt.event.ActionEvent evt) {
        onHistoryUpAction();

    }

    /**
     * Moves one page back and stops at 0. Example: index 10 with 17 visible rows gives -7, which
     * is reset to 0, so the request runs from 0 to 18. After that load
     * setPrivatePriceTablePagingButton disables Up, because the index is 0.
     */
    public void onHistoryUpAction() {
        Cursor oCursor = getCursor();
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            privateHistroyPriceTableRowNum = getNumberOfRowsInPrivatePricesTable();
            privateHistroyPriceTableIndex -= privateHistroyPriceTableRowNum;
            if (privateHistroyPriceTableIndex < 0) {
                privateHistroyPriceTableIndex = 0;
            }
            Date fromDate = getFromDate();
            loadPrivatePriceHistoryTable(getPrivateAssetBean(), fromDate, privateHistroyPriceTableIndex, privateHistroyPriceTableIndex + privateHistroyPriceTableRowNum + 1);
        } finally {
            setCursor(oCursor);
        }
    }

    /**
     * Reformats the price when focus leaves the field.
     */
    private void edPriceFocusLost(java.awt.event.FocusEvent evt) {
        setPrice();
    }

    /**
     * Only Enter triggers reformatting; other keys leave the text as typed.
     */
    private void edPriceKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setPrice();
        }
    }

    /**
     * The change listener added here is the one that loads prices. Each switch to the Price
     * History tab (index 1) calls refreshPriceHistory, so coming back to the tab reloads from the
     * first page.
     */
    private void initTables() {

        initPrivateAssetPriceHistoryTable();

        tpAssetInfo.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (tpAssetInfo.getSelectedIndex() == PRICE_HISTORY_TAB_ID) {
                    refreshPriceHistory();
                }
            }
        });
    }

    /**
     * Applies column configuration to the price history table.
     */
    private void initPrivateAssetPriceHistoryTable() {

        M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();

        // Row and cell selection are turned off on the table; the listener below still reacts to
        // the lowest index in the selection model.
        taPrivatePriceHistory.setShowGrid(false);
        taPrivatePriceHistory.setIntercellSpacing(new Dimension(0, 0));
        taPrivatePriceHistory.setCellSelectionEnabled(false);
        taPrivatePriceHistory.setRowSelectionAllowed(false);
        taPrivatePriceHistory.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        taPrivatePriceHistory.getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
        // Right align specific column headers
        M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oRightAlignedHeaderRenderer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Columns 1 and 2 get right-aligned headers here and right-aligned cells below, so the
        // model set in initComponents must supply at least three columns.
        taPrivatePriceHistory.getColumnModel().getColumn(1).setHeaderRenderer(oRightAlignedHeaderRenderer);
        taPrivatePriceHistory.getColumnModel().getColumn(2).setHeaderRenderer(oRightAlignedHeaderRenderer);
        // Configure table header
        taPrivatePriceHistory.getTableHeader().setReorderingAllowed(false); // no column reordering
        // Only the last column absorbs width changes; the others start at 50 and 40 pixels, and
        // the last starts at 70.
        taPrivatePriceHistory.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        taPrivatePriceHistory.getColumnModel().getColumn(0).setPreferredWidth(50);
        taPrivatePriceHistory.getColumnModel().getColumn(1).setPreferredWidth(40);
        taPrivatePriceHistory.getColumnModel().getColumn(2).setPreferredWidth(70);

        // Right align specific columns
        ColourTableCellRenderer rightAlignedColumnRenderer = new ColourTableCellRenderer();
        rightAlignedColumnRenderer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        taPrivatePriceHistory.getColumnModel().getColumn(1).setCellRenderer(rightAlignedColumnRenderer);
        taPrivatePriceHistory.getColumnModel().getColumn(2).setCellRenderer(rightAlignedColumnRenderer);

        // Set background of viewports to white
        spPrivateHistory.getViewport().setBackground(Color.white);

        // Event handlers
        ListSelectionListener summaryListSelectionListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // A selected row becomes the current price and is shown read-only, and Edit,
                // Remove and Add follow the maintenance permission for the asset. An empty
                // selection (index -1), such as after clearPrivatePriceHistoryPanel, puts the
                // panel back in its initial view-mode state. If several rows are selected,
                // getMinSelectionIndex picks the lowest.
                SecuritiesPanelPrivateAssetPriceTableModel model = (SecuritiesPanelPrivateAssetPriceTableModel) taPrivatePriceHistory.getModel();
                int selectedIndex = taPrivatePriceHistory.getSelectionModel().getMinSelectionIndex();
                if (selectedIndex >= 0) {
                    privateAssetPriceBean = model.get(selectedIndex);
                    displayPrivateAssetPrice(privateAssetPriceBean);
                    enablePrivatePriceHistoryPanel(false);
                    pPrivatePriceHistoryEditButtons.setVisible(true);
                    boolean canMaintain = PrivateAssetManager.getInstance().canMaintainPrivateAsset(getPrivateAssetBean());
                    pbPrivatePriceHistoryEdit.setEnabled(canMaintain);
                    // This overrides the Remove state that displayPrivateAssetPrice just set from
                    // the user's privilege, so here the asset-level permission decides.
                    pbPrivatePriceHistoryRemove.setEnabled(canMaintain);
                    pbPrivatePriceHistoryAdd.setEnabled(canMaintain);
                    pPrivatePriceHistoryEditCancelSaveButtons.setVisible(false);
                } else {
                    initPrivatePriceHistoryPanel();
                    pbPrivatePriceHistoryRemove.setEnabled(false);
                }

            }
        };
        taPrivatePriceHistory.getSelectionModel().addListSelectionListener(summaryListSelectionListener);
    }

    /**
     * Fills the fields from a bean. The stored effective-date string is parsed with DateUtils and
     * formatted for display, which reverses the conversion in loadPrivateAssetPriceBeanWithInfo.
     * The currency is looked up by turning its long uid into a string. Remove follows the user's
     * maintenance privilege and is disabled for a null bean.
     */
    private void displayPrivateAssetPrice(PrivateAssetPriceBean privateAssetPrice) {
        if (privateAssetPrice != null) {
            edPrivateAssetDate.setText(M2Formatter.formatDate(DateUtils.parseString(privateAssetPrice.getEffectiveDate())));
            cbPrivateIssueCurrency.setSelectedItem(CurrencyImpl.getByUID(privateAssetPrice.getCurrency() + ""));
            cbPrivateIssueCurrency.setFocusable(true);
            edPrice.setText(M2Formatter.formatPrice(privateAssetPrice.getPrice()));
            laCreator.setText(privateAssetPrice.getCreater() + " " + privateAssetPrice.getCreatedDateTime());
            laUpdater.setText(privateAssetPrice.getUpdater() + " " + privateAssetPrice.getUpdatedDateTime());
            boolean maint = CRMControl.getDataSource().getUser().hasPrivateAssetMaintPrivilege();
            pbPrivatePriceHistoryRemove.setEnabled(maint);
        } else {
            pbPrivatePriceHistoryRemove.setEnabled(false);
        }
    }

    /**
     * Clears the fields and selection first, then fetches rows rowStart to rowEnd for the asset.
     * Assets whose type code is "TermDep" are skipped, and their table keeps the rows it already
     * had. Any failure is only logged with its message, and the table and paging buttons stay as
     * they were.
     */
    private void loadPrivatePriceHistoryTable(PrivateAssetBean privateAsset, Date fromDate, int rowStart, int rowEnd) {
        try {
            clearPrivatePriceHistoryPanel();
            if (privateAsset == null || !AssetTypeImpl.getByUID(privateAsset.getAssetType()).getCode().equals("TermDep")) {
                List privateAssetPrices = WebServiceClientFactory.getM2WebClient().getPrivateAssetPrices(privateAsset.getUid(), fromDate, rowStart, rowEnd);
                displayPrivateAssetPrices(privateAssetPrices);
                setPrivatePriceTablePagingButton(privateAssetPrices);
            }
        } catch (Exception e) {
            logger.error("Private Asset Price load error " + e.getMessage());
        }
    }

    private void initPrivatePriceHistoryComboBoxes() {
        // The blank first item has index 0, so the check in privateAssetPriceCheckInput for an
        // index below 1 rejects both the blank item and no selection (-1). The user's default
        // currency is then preselected.
        List<Currency> currencies = CRMControl.getDataSource().getCurrencies();
        cbPrivateIssueCurrency.addItem("");
        for (int i = 0; i < currencies.size(); i++) {
            cbPrivateIssueCurrency.addItem(currencies.get(i));
        }
        cbPrivateIssueCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
    }

    /**
     * View-mode reset: the inputs are disabled, the Add/Edit/Remove panel is shown with only Add
     * possibly enabled, and Save/Cancel is hidden. The selection listener also calls this on an
     * empty selection.
     */
    private void initPrivatePriceHistoryPanel() {
        enablePrivatePriceHistoryPanel(false);
        pPrivatePriceHistoryEditButtons.setVisible(true);
        pbPrivatePriceHistoryAdd.setEnabled(PrivateAssetManager.getInstance().canMaintainPrivateAsset(getPrivateAssetBean()));
        pbPrivatePriceHistoryEdit.setEnabled(false);
        pbPrivatePriceHistoryRemove.setEnabled(false);
        pPrivatePriceHistoryEditCancelSaveButtons.setVisible(false);
    }

    /**
     * Switches only the four inputs; the callers set the buttons.
     */
    private void enablePrivatePriceHistoryPanel(boolean enable) {
        pbPrivateAssetDate.setEnabled(enable);
        edPrivateAssetDate.setEnabled(enable);
        cbPrivateIssueCurrency.setEnabled(enable);
        edPrice.setEnabled(enable);
    }

    /**
     * Clearing the selection first can fire the selection listener with an empty selection, which
     * resets the buttons to view mode; callers that want edit mode set it after this call.
     */
    private void clearPrivatePriceHistoryPanel() {
        taPrivatePriceHistory.getSelectionModel().clearSelection();
        edPrivateAssetDate.setText("");
        cbPrivateIssueCurrency.setSelectedItem(null);
        edPrice.setText("");
        laCreator.setText("");
        laUpdater.setText("");
    }

    /**
     * Removes and re-adds both tabs so their order matches EVENTS_TAB_ID and PRICE_HISTORY_TAB_ID,
     * then selects Events, so the reload listener does not load prices here.
     */
    private void initPrivateAssetPanel() {
        tpAssetInfo.removeAll();
        tpAssetInfo.add("Events", paEvents);
        tpAssetInfo.add("Price History", pPrivatePriceHistory);
        tpAssetInfo.setSelectedIndex(EVENTS_TAB_ID);
    }

    /**
     * Display date picker at position of button. Update text field with selected
     * date as required.
     *
     * @param button button that determines the screen position at which to show
     * the DatePicker. Usually this is the button that was pressed to invoke the
     * DatePicker.
     * @param dateField text field showing the selected date.
     */
    private void getDateButtonPressed(JButton button, DateTextField dateField) {
        // The picker dialog is owned by the top-level window, which this cast expects to be a
        // Frame. It opens at the field's current date when that date is valid, and a null result
        // leaves the text unchanged. Focus moves to the parent, and back to the button when the
        // picker was cancelled.
        DatePickerGUI datePicker = new DatePickerGUI((Frame) getTopLevelAncestor());
        datePicker.setLocationRelativeTo(button);
        Date oDate = dateField.validateDate();
        oDate = datePicker.selectDate(oDate);
        if (oDate != null) {
            dateField.setText(M2Formatter.formatDate(oDate));
        }
        getParent().requestFocusInWindow();
        if (datePicker.cancelled()) {
            button.requestFocusInWindow();
        }
    }

    /**
     * Visible rows are (scroll pane height minus header height) divided by row height, using
     * integer division. For example, 300 minus 20 gives 280, which over 16-pixel rows gives 17.
     * Before layout the heights are 0, which gives 0 rows and so uses the fallback below.
     */
    private int getNumberOfRowsInPrivatePricesTable() {

        int numRows = (spPrivateHistory.getHeight() - taPrivatePriceHistory.getTableHeader().getHeight()) / taPrivatePriceHistory.getRowHeight();
        // If fewer than two rows fit yet, assume 17 rows.
        if (numRows < 2) {
            numRows = 17;
        }
        logger.debug("number of rows in private history prices table = " + numRows);
        return numRows;
    }

    /**
     * Sorts the list in place by its elements' natural order, so each bean must be Comparable. A
     * null list is handed to the model unsorted.
     */
    private void displayPrivateAssetPrices(List prices) {
        if (prices != null) {
            java.util.Collections.sort(prices);
        }
        SecuritiesPanelPrivateAssetPriceTableModel model = (SecuritiesPanelPrivateAssetPriceTableModel) taPrivatePriceHistory.getModel();
        model.set(prices);
    }

    /**
     * translate the language codes into the words
     */
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Empty, so a language change does not update this panel's texts.
     */
    @Override
    public void languageSet(String sLanguageCode) {
    }

    /**
     * Validate the inputted fields on the private price history.
     *
     * @return true if all fields have been completed, else false
     */
    private boolean privateAssetPriceCheckInput() {
        // The checks run in order and stop at the first gap, each showing its translated message
        // in a dialog with no parent. Only presence is checked here; the date's validity is
        // checked in loadPrivateAssetPriceBeanWithInfo.
        if (cbPrivateIssueCurrency.getSelectedIndex() < 1) {
            JOptionPane.showMessageDialog(null, translate("LAB1598"));
            return false;
        }
        if (edPrice.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(null, translate("LAB1609"));
            return false;
        }
        if (edPrivateAssetDate.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(null, translate("LAB1610"));
            return false;
        }
        return true;
    }

    /**
     * Fills privateAssetPriceBean from the fields. A null bean or one with uid 0 is replaced by a
     * new bean stamped with the creator and creation time, so an existing row keeps its creation
     * data. The update time and updater are set on every save.
     */
    private void loadPrivateAssetPriceBeanWithInfo() throws Exception {
        // validateDate returns null for text it cannot read. The message of this exception is not
        // shown, because onPriceSave reports a general failure.
        if (edPrivateAssetDate.validateDate() == null) {
            throw new Exception("Please enter a valid effective date.");
        }
        String user = CRMControl.getDataSource().getUser().toString();
        if (privateAssetPriceBean == null || privateAssetPriceBean.getUid() == 0L) {
            privateAssetPriceBean = new PrivateAssetPriceBean();
            privateAssetPriceBean.setCreater(user);
            privateAssetPriceBean.setCreatedDateTime(DateUtils.formatDateTime(new Date()));
        }
        privateAssetPriceBean.setUpdatedDateTime(DateUtils.formatDateTime(new Date()));
        // Converts the displayed date to the DateUtils storage format; displayPrivateAssetPrice
        // reverses this.
        String effectiveDate = DateUtils.formatDate(M2Formatter.parseDateString(edPrivateAssetDate.getText()));
        privateAssetPriceBean.setEffectiveDate(effectiveDate);
        // privateAssetPriceCheckInput has already ensured a non-blank currency, which is cast to
        // DataObject to get its uid.
        DataObject dataObject = (DataObject) cbPrivateIssueCurrency.getSelectedItem();
        privateAssetPriceBean.setCurrency(dataObject.getUIDAsLong());
        // The price is read from the price field as it is currently shown.
        privateAssetPriceBean.setPrice(M2Formatter.parseNumber(edPrice.getText()));
        // Links the price to the asset currently selected in the owning panel.
        privateAssetPriceBean.setFk_privateAsset(getPrivateAssetBean().getUid());
        privateAssetPriceBean.setUpdater(user);
    }

    /**
     * Down is enabled when the fetch returned more rows than fit, for example 18 rows for a 17-row
     * page. Up is enabled whenever the page does not start at offset 0.
     */
    private void setPrivatePriceTablePagingButton(List privateAssetPrices) {
        if (privateAssetPrices.size() > privateHistroyPriceTableRowNum) {
            pbPrivatePriceHistoryDown.setEnabled(true);
        } else {
            pbPrivatePriceHistoryDown.setEnabled(false);
        }
        if (privateHistroyPriceTableIndex > 0) {
            pbPrivatePriceHistoryUp.setEnabled(true);
        } else {
            pbPrivatePriceHistoryUp.setEnabled(false);
        }
    }

    /**
     * Returns null both for Latest and when neither button is selected. From Date returns the
     * validated search date, which may itself be null.
     */
    private Date getFromDate() {
        if (rbLatestPrivatePrices.isSelected()) {
            return null;
        } else if (rbFromDatePrivatePrices.isSelected()) {
            return edPrivateHistoryDate.validateDate();
        }
        return null;
    }

    /**
     * Normalizes the price text. Zero becomes empty, a negative value is reported and replaced by
     * "0", and a positive value is formatted from its double; text that parses to 12.5, for
     * example, is passed to formatPrice as "12.5".
     */
    private void setPrice() {
        nonFormatedPrice = edPrice.getText();
        double amount = M2Formatter.parseNumber(edPrice.getText());
        if (amount == 0) {
            edPrice.setText("");
            nonFormatedPrice = M2Formatter.formatAmount("");
        } else if (amount < 0) {
            CRMControl.getCRMFrame().handleError("Negative price is not allowed.");
            edPrice.setText("0");
            nonFormatedPrice = M2Formatter.formatPrice("0");
        } else {
            edPrice.setText(M2Formatter.formatPrice("" + amount));
            nonFormatedPrice = M2Formatter.formatPrice(amount);
        }
    }

    /**
     * Loads events for the given uid from the service and hands them to the events tab along with
     * the current asset and its asset type. An asset must be selected, because its type is read
     * here.
     */
    public void showPrivateAssetBeanEvents(long investAssetExchangeUID) {

        PrivateAssetEventBean[] privateAssetEvents = WebServiceClientFactory.getM2WebClient().getPrivateAssetEvents(investAssetExchangeUID);
        PrivateAssetBean pvtAsset = getPrivateAssetBean();
        paEvents.setInstances(privateAssetEvents, pvtAsset, AssetTypeImpl.getByUID(pvtAsset.getAssetType()));
    }

    /**
     * Always reads the current value from the owning panel, so every caller sees the asset
     * selected at that moment.
     */
    private PrivateAssetBean getPrivateAssetBean() {
        return getCompanyAssetsPanel().getPrivateAssetBean();
    }
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JComboBox cbPrivateIssueCurrency;
    private javax.swing.JFormattedTextField edAssetNameLong;
    private javax.swing.JTextField edPrice;
    /**
     * Effective date of the edited price; its validateDate decides whether a save goes ahead.
     */
    private com.ralbera.m2crm.gui.DateTextField edPrivateAssetDate;
    /**
     * Search date, read only when From Date is selected.
     */
    private com.ralbera.m2crm.gui.DateTextField edPrivateHistoryDate;
    private javax.swing.JLabel laCreate;
    private javax.swing.JLabel laCreator;
    private javax.swing.JLabel laPrice;
    private javax.swing.JLabel laPrivateAssetDate;
    private javax.swing.JLabel laProgress;
    private javax.swing.JLabel laUpdate;
    private javax.swing.JLabel laUpdater;
    private javax.swing.JLabel lbPublicListed;
    private javax.swing.JLabel lbUid;
    private javax.swing.JLabel lbUidValue;
    private javax.swing.JPanel pPrivatePriceHistory;
    private javax.swing.JPanel pPrivatePriceHistoryEditButtons;
    private javax.swing.JPanel pPrivatePriceHistoryEditCancelSaveButtons;
    private javax.swing.JPanel pRightHandSide;
    private javax.swing.JPanel pSearchPanel;
    private javax.swing.JPanel pUid;
    private EventsPanel paEvents;
    private javax.swing.JPanel paPrivateAsset;
    private com.ralbera.fancy.NavigationButton pbPrivateAssetDate;
    private com.ralbera.fancy.NavigationButton pbPrivateHistoryDate;
    private com.ralbera.fancy.NavigationButton pbPrivateHistoryReload;
    private com.ralbera.fancy.NavigationButton pbPrivatePriceHistoryAdd;
    private com.ralbera.fancy.NavigationButton pbPrivatePriceHistoryAssetEditCancel;
    private com.ralbera.fancy.NavigationButton pbPrivatePriceHistoryAssetEditSave;
    /**
     * The up and down paging buttons are plain JButtons, and their enabled state is set after each
     * load.
     */
    private javax.swing.JButton pbPrivatePriceHistoryDown;
    private com.ralbera.fancy.NavigationButton pbPrivatePriceHistoryEdit;
    private com.ralbera.fancy.NavigationButton pbPrivatePriceHistoryRemove;
    private javax.swing.JButton pbPrivatePriceHistoryUp;
    private javax.swing.JRadioButton rbFromDatePrivatePrices;
    private javax.swing.JRadioButton rbLatestPrivatePrices;
    private javax.swing.JScrollPane spPrivateHistory;
    private javax.swing.JTable taPrivatePriceHistory;
    private javax.swing.JTabbedPane tpAssetInfo;

    CompanyAssetsPanel getCompanyAssetsPanel() {
        return companyAssetsPanel;
    }

    /**
     * A new price's default currency comes from the owner's asset details panel.
     */
    private Currency getIssueCurrency() {
        return getCompanyAssetsPanel().getCompanyAssetsDetailsPanel().getAssetCurrency();
    }

    /**
     * Clears the events tab and installs an empty price model; the current bean and the edit
     * fields are left as they are.
     */
    void clearData() {
        paEvents.clearPanelData();
        taPrivatePriceHistory.setModel(new SecuritiesPanelPrivateAssetPriceTableModel());
    }

    /**
     * Lets the owner set Add directly, outside the permission checks made in this panel.
     */
    void allowAddNewPrice(boolean enable) {
        pbPrivatePriceHistoryAdd.setEnabled(enable);
    }

    /**
     * Only the two known indices are accepted; any other value is logged and ignored, so adding a
     * tab means keeping these constants in step.
     */
    void enableTab(int tabId, boolean enable) {
        if (tabId != EVENTS_TAB_ID
                && tabId != PRICE_HISTORY_TAB_ID) {
            logger.warn("Tab with index '" + tabId + " is not exist");
            return;
        }
        tpAssetInfo.setEnabledAt(tabId, enable);
    }

    void setUIDValue(String uid) {
        lbUidValue.setText(uid);
    }

    void setDescription(String description) {
        edAssetNameLong.setText(description);
    }

    String getDescription() {
        return edAssetNameLong.getText();
    }

    /**
     * Passes an amended event on to the events tab.
     */
    void udpateInfo(PrivateAssetEventBean amendEvent) {
        paEvents.updateInfo(amendEvent);
    }

    JTable getCompanyAssetsTable() {
        return getCompanyAssetsPanel().getCompanyAssetsListTable();
    }

    JFormattedTextField getAssetNameLong() {
        return edAssetNameLong;
    }

    void showExtraInfoPanels(boolean show) {
        paEvents.showExtraInfoPanels(show);
    }

    /**
     * Selects the enabled tab with the lowest index, and leaves the selection unchanged if none is
     * enabled. Selecting Price History this way triggers a reload through the listener from
     * initTables.
     */
    void setlectFirstEnabledInfoTab() {
        for (int i = 0; i < tpAssetInfo.getTabCount(); i++) {
            if (tpAssetInfo.isEnabledAt(i)) {
                tpAssetInfo.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Affects only the events tab; the price tab's inputs are controlled by
     * enablePrivatePriceHistoryPanel.
     */
    void setPanelsEnabled(boolean enable) {
        paEvents.setPanelsEnabled(enable);
    }

    /**
     * Passed on to the events tab only.
     */
    void enableActionPanels(boolean enable) {
        paEvents.enableActionPanels(enable);
    }

}
