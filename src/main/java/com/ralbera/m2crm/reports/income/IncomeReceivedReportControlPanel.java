/*
 * A Swing panel that gathers income-received report criteria (client, date range, valuation
 * currency and whether to include realised gains) and builds either an Australian-style or an
 * international report from them. The constructors fix three values: report type, sort type and
 * the DRP flag. They then call initComponents to create the widgets and bcInit to register for
 * client selection and fill the date range and currency choices. The current client is shared
 * state set only by clientsSelected. buildReport runs a search inside a progress dialog,
 * post-processes the results and hands them to IncomeReportMgr. For report packages the same type
 * and sort fields steer generatePackageSearchParameters, generatePackageSearchResults,
 * createReportLayoutSettings and generateReportPdf, which build the criteria from package
 * parameters instead of the widgets.
 */
package com.ralbera.m2crm.reports.income;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.data.IncomeSearchResult;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.income.DateComparator;
import com.ralbera.m2crm.income.IncomeReportMgr;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2crm.reports.ReportPackageParameters;
import com.ralbera.m2crm.reports.ReportPackageProvider;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.income.IncomeReceivedConsolidationBean;
import com.ralbera.m2web.client.income.IncomeReceivedRowBean;
import com.ralbera.m2web.client.income.IncomeReceivedSearchRequest;
import com.ralbera.m2web.client.income.IncomeReceivedSearchResults;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * IncomeReceivedReportControlPanel acts as a control panel for Income Received Reports
 * 
 */
public class IncomeReceivedReportControlPanel extends JPanel implements ClientSelectionListener, ReportPackageProvider
{
    /**
     * Receives the errors caught while searching and generating reports; most of those failures
     * are only logged and are not shown to the user.
     */
    private static final Logger moLogger = Logger.getLogger(IncomeReceivedReportControlPanel.class);

    /**
     * Created in setupDateRanges and handed to DateUtils whenever a single client is selected, so
     * the from/to fields follow the chosen client.
     */
    private DateRangeSelector dateRangeSelector = null;
    /**
     * Text shown in the progress dialog while either search runs; it is protected so subclasses
     * can replace it.
     */
    protected String retrievingResults = "Retrieving Results...Please Wait";

    /**
     * Set only in clientsSelected and never cleared; stays null until getOnlyClient returns a
     * client, which the Australian build path checks before reading its UID.
     */
    private Client client = null;
    /**
     * Only 1 takes the Australian path in buildReport, the package methods and
     * createReportLayoutSettings; every other value goes the international way, while
     * getReportType knows only 1 and 2.
     */
    private int incomeReportType = 0; // 1 = Australia, 2 = International
    /**
     * The search calls and table names treat 1 as month and anything else as asset, but the
     * Australian grouping and the package grouping are set only for exactly 1 or 2.
     */
    protected int sortType = 0; // 1 = Month, 2 = Asset
    /**
     * Reaches only the Australian search request and chooses the ADP report codes in
     * getReportType; only the four-argument constructor can set it to true.
     */
    private boolean includeDRPs = false;
    /**
     * Every constructor shown sets the same title; it is returned by getReportTitle and written
     * into the PDF layout settings.
     */
    private String reportTitle = "";

    /**
     * Its selected text is passed to the Australian report generator and stored in the
     * international search parameters, so it must hold a String.
     */
    private M2ComboBox cbDateSelection;
    /**
     * Read only when search criteria are built; its action handler does nothing, so ticking it has
     * no immediate effect.
     */
    protected JCheckBox cbGainOrLose;
    /**
     * Its items are cast to Currency whenever criteria are built, so the placeholder strings set
     * in initComponents must be replaced, which setupValuationCurrencyCombo does.
     */
    private JComboBox cbValCurrency;
    private DateTextField edFromDate;
    private DateTextField edToDate;
    private JPanel jPanel1;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel6;
    protected JLabel laFrom;
    protected JLabel laTo;
    private JLabel lbToDate;
    protected FancyButton pbBuildReportNow;
    private FancyButton pbFrom;
    private FancyButton pbToDate;
    /**
     * Optional; when set, its validateBuildReport result can cancel a build, and when left null
     * the build goes ahead with no extra check.
     */
    private IndividualReportsPanel indivReportsPanel;

    /**
     * Constructor - Australian report sorted by month
     */
    public IncomeReceivedReportControlPanel()
    {
        // The no-argument form gives an Australian report grouped by month without DRPs.
        this.incomeReportType = 1;
        this.sortType = 1;
        this.reportTitle = "Income Received";
        this.includeDRPs = false;

        // initComponents must run before bcInit, because bcInit reads the combo boxes, date fields
        // and buttons that initComponents creates and would fail on null fields otherwise.
        initComponents();
        bcInit();
    }

    /**
     * Constructor
     */
    public IncomeReceivedReportControlPanel(int incomeReportType)
    {
        this.incomeReportType = incomeReportType;
        this.sortType = 1;
        this.includeDRPs = false;
        this.reportTitle = "Income Received";


        initComponents();
        bcInit();
    }

    /**
     * Constructor
     */
    public IncomeReceivedReportControlPanel(int incomeReportType, int sortType)
    {
        this.incomeReportType = incomeReportType;
        this.sortType = sortType;
        this.includeDRPs = false;
        this.reportTitle = "Income Received";

        initComponents();
        bcInit();
    }

    /**
     * The only constructor that lets the caller switch on DRPs, which changes both the Australian
     * request and the report code.
     */
    public IncomeReceivedReportControlPanel(int incomeReportType, int sortType, boolean DRPs)
    {
        this.incomeReportType = incomeReportType;
        this.sortType = sortType;
        this.includeDRPs = DRPs;
        this.reportTitle = "Income Received";

        initComponents();
        bcInit();

    }

    /**
     * bcInit - Setup controls
     */
    private void bcInit()
    {
        // After registering, each client selection change calls clientsSelected, which updates the
        // client and resets the date range.
        CRMControl.addClientSelectionListener(this);

        setupDateRanges();
        setupValuationCurrencyCombo();
    }

    /**
     * setupValuationCurrencyCombo
     */
    private void setupValuationCurrencyCombo()
    {
        // Replaces the placeholder strings with the data source's currencies, so later casts of
        // the selected item to Currency succeed.
        ComboBoxModel comboModel = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
        cbValCurrency.setModel(comboModel);

        // Prefers the known client's reporting currency and otherwise falls back to the current
        // user's default currency.
        if (client != null) {
            cbValCurrency.setSelectedItem(client.getReportingCurrency());
        }
        else {
            cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
        }
    }

    /**
     * setupDateRanges
     */
    private void setupDateRanges()
    {
        // Binds the date combo, both date fields and both picker buttons to one selector, which
        // keeps them in step.
        dateRangeSelector = new DateRangeSelector(1, cbDateSelection, edFromDate, edToDate, pbFrom, pbToDate);
        cbDateSelection.setSelectedItem(dateRangeSelector.LAST_12_MONTHS);
        // Calls the selector directly with a synthetic event so the date fields reflect the
        // preselected last-12-months choice without the user touching the combo.
        dateRangeSelector.actionPerformed(new ActionEvent(this, 1, "action"));
    }

    /**
     * Builds four sub-panels. jPanel1 holds the currency row above the gains checkbox. jPanel6 is
     * a two-row grid of label, picker button and date field. jPanel11 stacks the date combo over
     * jPanel6, and jPanel2 holds the build button. The top-level layout puts jPanel1 on the left
     * and stacks jPanel11 and jPanel2 on the right.
     */
    private void initComponents()
    {
        jPanel1 = new JPanel();
        lbToDate = new JLabel();
        cbValCurrency = new JComboBox();
        cbGainOrLose = new JCheckBox();
        jPanel11 = new JPanel();
        cbDateSelection = new M2ComboBox();
        jPanel6 = new JPanel();
        laFrom = new JLabel();
        pbFrom = new FancyButton();
        edFromDate = new DateTextField();
        laTo = new JLabel();
        pbToDate = new FancyButton();
        edToDate = new DateTextField();
        jPanel2 = new JPanel();
        pbBuildReportNow = new FancyButton();

        this.lbToDate.setText("Valuation Currency");
        this.lbToDate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

        // Placeholder items only; setupValuationCurrencyCombo swaps in the real Currency model
        // during bcInit.
        this.cbValCurrency.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.cbValCurrency.setMaximumSize(new Dimension(150, 20));
        this.cbValCurrency.setMinimumSize(new Dimension(150, 20));
        this.cbValCurrency.setPreferredSize(new Dimension(150, 20));

        this.cbGainOrLose.setText("Include Realised Gains/Losses");
        this.cbGainOrLose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cbGainOrLoseActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(42, 42, 42)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(lbToDate)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(cbGainOrLose))
                .addContainerGap(59, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lbToDate)
                    .add(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(cbGainOrLose)
                .addContainerGap(44, Short.MAX_VALUE))
        );

        this.cbDateSelection.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.cbDateSelection.setMaximumSize(new Dimension(180, 32767));
        this.cbDateSelection.setMinimumSize(new Dimension(180, 18));
        this.cbDateSelection.setPreferredSize(new Dimension(180, 20));

        this.jPanel6.setMaximumSize(new Dimension(150, Integer.MAX_VALUE));
        this.jPanel6.setLayout(new GridBagLayout());

        this.laFrom.setText("From");
        // Grid row 0 holds From, its picker button and its field, and row 1 holds To; the two
        // fields carry weightx 1.0 and horizontal fill, so they take any spare width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        this.jPanel6.add(this.laFrom, gridBagConstraints);

        this.pbFrom.setText("...");
        this.pbFrom.setFancySize(20);
        this.pbFrom.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                pbFromActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 6, 3, 0);
        this.jPanel6.add(this.pbFrom, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 6, 3, 0);
        this.jPanel6.add(this.edFromDate, gridBagConstraints);

        this.laTo.setText("To");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        this.jPanel6.add(this.laTo, gridBagConstraints);

        this.pbToDate.setText("...");
        this.pbToDate.setFancySize(20);
        this.pbToDate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                pbToDateActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        this.jPanel6.add(this.pbToDate, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        this.jPanel6.add(this.edToDate, gridBagConstraints);

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel11Layout.createSequentialGroup()
                .addContainerGap(82, Short.MAX_VALUE)
                .add(jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(cbDateSelection, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel6, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
                .add(74, 74, 74))
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel11Layout.createSequentialGroup()
                .add(cbDateSelection, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        // Pressing this goes through pbBuildReportNowActionPerformed to buildReport.
        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(160, Short.MAX_VALUE)
                .add(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                .add(62, 62, 62))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(GroupLayout.LEADING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jPanel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(jPanel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(8, 8, 8)
                        .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * The picker buttons go through two forwarding methods each before opening the date picker on
     * the matching field.
     */
    private void pbFromActionPerformed(ActionEvent evt)
    {
        pbFromDate_actionPerformed(evt);
    }

    private void pbToDateActionPerformed(ActionEvent evt)
    {
        pbToDate_actionPerformed(evt);
    }

    private void pbBuildReportNowActionPerformed(ActionEvent evt)
    {
        buildReport();
    }

    /**
     * Intentionally empty handler; the checkbox value is read later by the criteria builders.
     */
    private void cbGainOrLoseActionPerformed(ActionEvent evt)
    {
    }


    private void pbFromDate_actionPerformed(ActionEvent evt)
    {
        displayFromDatePicker();
    }

    private void pbToDate_actionPerformed(ActionEvent evt)
    {
        displayToDatePicker();
    }

    public IndividualReportsPanel getIndivReportsPanel()
    {
        return indivReportsPanel;
    }

    public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel)
    {
        this.indivReportsPanel = indivReportsPanel;
    }

    /**
     * buildReport depending on the type, go build em!
     */
    protected void buildReport()
    {
        // A registered reports panel can stop the build; with none registered this check is
        // skipped.
        if (indivReportsPanel != null && !indivReportsPanel.validateBuildReport()) {
            return;
        }

        // Type 1 builds the Australian report; any other value, not only 2, builds the
        // international one.
        if (incomeReportType == 1) {
            buildAUReport();
        }
        else {
            buildIntReport();
        }
    }

    /**
     * buildAUReport
     */
    private void buildAUReport()
    {
        // The request is built on the event thread before the task starts. It reads the client's
        // UID, so a client must have been selected first. Without one, an error is shown and
        // nothing is built.
        if (client == null) {
            CRMControl.getCRMFrame().handleError("Please select a client.");
            return;
        }
        // The request is read from the widgets on the calling thread before the background task
        // starts, so later widget changes do not affect this search.
        final IncomeReceivedSearchRequest incomeSearchParameters = getStdAusSearchParameters();
        final IncomeReceivedSearch search = new IncomeReceivedSearch(incomeSearchParameters);

        // The results are read straight after this call, so the code below relies on
        // showProgressDialog returning only once the task has finished.
        ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask()
        {
            public void start()
            {
                try {
                    // sortType 1 searches with 1, and every other value falls to search(2).
                    if (sortType == 1) {
                        search.search(1);
                    }
                    else {
                        search.search(2);
                    }
                }
                catch (Exception e) {
                    // A failed search is logged and reported to the user through
                    // handleMessageLater; the build then continues and checks the result list.
                    moLogger.error(e.getMessage(), e);
                    CRMControl.getCRMFrame().handleMessageLater("An error occurred during the Income Received report: " + e.getMessage());
                }
                // Reached after the try/catch whether or not the search failed, so the task is
                // always marked done and the dialog can close.
                setDone(true);
            }
        });

        IncomeReceivedSearchResults incomeSearchResult = search.getIncomeReceivedBeanList();
        // A null result list produces the "no data" dialog instead of a report.
        if (incomeSearchResult != null) {
            RowBean[] rows = incomeSearchResult.getResults();
            IncomeReceivedRowBean totalRow = incomeSearchResult.getTotalRow();

            // Must run before generation, because it expands consolidated rows and adds per-row
            // amounts into the total row that the report prints.
            expandRows(rows, totalRow);

            try {
                String groupSelection = getGroupSelection();
                IncomeReportMgr.generateStdViewAustraliaReport(incomeSearchParameters, incomeSearchResult, (String) cbDateSelection.getSelectedItem(), groupSelection);
            }
            catch (Exception ex) {
                moLogger.error("Exception", ex);
            }
        }
        else {
            CRMControl.getCRMFrame().showOkDialog("No Income Received data exists for the selected criteria");
        }
    }

    /**
     * applyInternationalSecondarySort - Sorts the sub items of each parent line by date
     * 
     * @param iLineList
     */
    private void applyInternationalSecondarySort(List iLineList)
    {
        // Changes the list in place. Each parent line gets its sub-items copied in index order
        // into a new list, sorted with DateComparator and set back; lines that are not parents are
        // left untouched, and an empty list does nothing.
        IncomeLine subItem = null;
        List subItemList = null;

        for (Iterator it = iLineList.listIterator(); it.hasNext();) {
            IncomeLine element = (IncomeLine) it.next();
            if (element.isParent()) {
                subItemList = new ArrayList();

                for (int i = 0; i < element.getSubItemCount(); i++) {
                    subItem = (IncomeLine) element.getSubItem(i);
                    // Because i rises from zero, inserting at index i is the same as appending.
                    subItemList.add(i, subItem);
                }
                Collections.sort(subItemList, new DateComparator());
                element.setSubItems(subItemList);
            }
        }
    }

    /**
     * buildIntReport
     */
    private void buildIntReport()
    {
        // Unlike the Australian path there is no client check here; a null client is passed
        // straight into the parameters.
        final IncomeSearchParameters incomeSearchParameters = getStdIntSearchParameters();
        final IncomeReceivedIntSearch search = new IncomeReceivedIntSearch(incomeSearchParameters);

        ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask()
        {
            public void start()
            {
                try {
                    search.search();
                }
                catch (Exception e) {
                    moLogger.error("Exception", e);
                    CRMControl.getCRMFrame().handleMessageLater("An error occurred during the Income Received report: " + e.getMessage());
                }
                setDone(true);
            }
        });

        IncomeSearchResult incomeSearchResult = search.getIncomeBeanList();
        if (incomeSearchResult != null) {
            // Sub-items are sorted by date before generation, so each parent's entries print in
            // date order whatever order the search returned them in.
            applyInternationalSecondarySort(incomeSearchResult.getIncomeLines());

            try {
                IncomeReceivedReportTable incomeReportTable;

                // The table name follows the sort type: 1 gives the month table and any other
                // value gives the asset table.
                if (sortType == 1) {
                    incomeReportTable = new IncomeReceivedReportTable("IncomeByMonth");
                }
                else {
                    incomeReportTable = new IncomeReceivedReportTable("IncomeByAsset");
                }
                // The selected currency is cast to Currency, which relies on
                // setupValuationCurrencyCombo having replaced the placeholder items.
                IncomeReportMgr.generate(incomeSearchParameters, incomeSearchResult, incomeReportTable, (Currency) cbValCurrency.getSelectedItem());
            }
            catch (Exception ex) {
                moLogger.error("Exception", ex);
            }
        }
        else {
            CRMControl.getCRMFrame().showOkDialog("No Performance exist for the selected criteria");
        }
    }

    /**
     * clientsSelected - Implementation of ClientSelectionListener to receive client selection changed
     * 
     * @param oSelectedClients
     */
    public void clientsSelected(ClientList oSelectedClients)
    {
        // When getOnlyClient returns null, the previous client and date range are kept unchanged.
        Client client = oSelectedClients.getOnlyClient();
        if (client != null) {
            this.client = client;
            // Resets the date range for the newly selected client through the shared selector.
            DateUtils.setDateRangeSelector(client, dateRangeSelector);
        }
    }

    /**
     * permitClientSelectionChange - Implementation of ClientSelectionListener - the report will always permit the client
     * selection to change, no changes will be lost
     * 
     * @return
     */
    public boolean permitClientSelectionChange()
    {
        return true;
    }

    private void displayFromDatePicker()
    {
        // The picker is anchored to the button that opened it.
        edFromDate.showDatePicker(pbFrom);
    }

    private void displayToDatePicker()
    {
        edToDate.showDatePicker(pbToDate);
    }

    /**
     * translate - Shortcut to Translator
     * 
     * @param sIdentifier
     * @return
     */
    protected String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    /**
     * getStdAusSearchParameters - build the search request from the input
     */
    private IncomeReceivedSearchRequest getStdAusSearchParameters()
    {
        // Builds the request from the current widget state. The gains flag comes from the
        // checkbox, and DRPs come from the constructor rather than from any widget.
        IncomeReceivedSearchRequest results = new IncomeReceivedSearchRequest();
        results.setSupportUser(CRMControl.getDataSource().isSupportUser());
        // client is set only through clientsSelected; buildAUReport checks it is not null.
        results.setClientM2Id(new Long(client.getUID()));
        results.setFromDate(edFromDate.validateDate());
        results.setToDate(edToDate.validateDate());
        // Requires a Currency to be selected; a null selection or a placeholder string would fail
        // here.
        results.setValuationCurrencyId(new Long(((Currency) cbValCurrency.getSelectedItem()).getUID()));
        results.setIncludeRealisedGainsLosses(cbGainOrLose.isSelected());
        results.setIncludeDRPs(includeDRPs);

        // Only 1 or 2 set a grouping; any other sortType leaves the request's grouping unset.
        if (sortType == 1) {
            results.setGroupingId(IncomeReceivedSearchRequest.GROUPING_MONTH_ORDER);
        }
        else if (sortType == 2) {
            results.setGroupingId(IncomeReceivedSearchRequest.GROUPING_ASSET_ORDER);
        }
        return results;
    }

    /**
     * getStdIntSearchParameters - build the search parameters from the input
     */
    protected IncomeSearchParameters getStdIntSearchParameters()
    {
        // Unlike the Australian request, these parameters carry the client object and the date
        // selection text as well as the dates.
        IncomeSearchParameters incomeSearchParameters = new IncomeSearchParameters();
        incomeSearchParameters.setClient(this.client);
        incomeSearchParameters.setDateSelection((String) cbDateSelection.getSelectedItem());
        incomeSearchParameters.setFromDate(edFromDate.validateDate());
        incomeSearchParameters.setToDate(edToDate.validateDate());
        incomeSearchParameters.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());
        // Any sortType other than 1 gets the asset grouping here, whereas the package builder sets
        // none for values outside 1 and 2.
        if (sortType == 1) {
            incomeSearchParameters.setMajorGrouping(CRMControl.getDataSource().getIncomeReceivedMajorGroupingByMonth());
        }
        else {
            incomeSearchParameters.setMajorGrouping(CRMControl.getDataSource().getIncomeReceivedMajorGroupingByAsset());
        }
        incomeSearchParameters.setIncludeRealisedGains(cbGainOrLose.isSelected());

        return incomeSearchParameters;
    }

    public String getReportTitle()
    {
        return this.reportTitle;
    }

    /**
     * Both format flags report false for this provider.
     */
    public boolean isDynamicJasperReport()
    {
        return false;
    }

    public boolean isITextReport()
    {
        return false;
    }

    /**
     * Chooses the generator by the runtime type of the results rather than by incomeReportType.
     * Null results get only the title set, result types not matched below are ignored, and
     * generation errors are logged without being rethrown.
     */
    public void generateReportPdf(ReportLayoutSettings settings, Object searchParameters, Object searchResults)
    {
        System.out.println("DBG:INC:PACKAGE:" + searchResults);

        settings.setTitle(this.reportTitle);

        if (searchResults != null) {
            if (searchResults instanceof IncomeReceivedSearchResults) {
                final IncomeReceivedSearchResults incomeReceivedSearchResult = (IncomeReceivedSearchResults) searchResults;
                try {
                    // Casts the parameters to the Australian request type, so callers must pass
                    // parameters built for the same report type as the results.
                    IncomeReportMgr.generateIncomeReceivedStdViewAusPackagePdf((IncomeReceivedSearchRequest) searchParameters, incomeReceivedSearchResult, settings, getGroupSelection());
                }
                catch (Exception ex) {
                    moLogger.error(ex.getMessage(), ex);
                }
            }
            else if (searchResults instanceof IncomeSearchResult) {
                final IncomeSearchResult incomeSearchResult = (IncomeSearchResult) searchResults;

                try {
                    IncomeReceivedReportTable incomeReportTable;

                    if (sortType == 1) {
                        incomeReportTable = new IncomeReceivedReportTable("IncomeByMonth");
                    }
                    else {
                        incomeReportTable = new IncomeReceivedReportTable("IncomeByAsset");
                    }

                    IncomeReportMgr.generateIncomeReceivedStdViewIntPackagePdf((IncomeSearchParameters) searchParameters, incomeSearchResult, incomeReportTable, settings);
                }
                catch (Exception ex) {
                    moLogger.error(ex.getMessage(), ex);
                }
            }
        }

    }

    /**
     * Runs the search on the caller's thread with no progress dialog and lets search exceptions
     * propagate. For the Australian type, a sortType other than 1 or 2 matches neither case, so
     * search is never called.
     */
    public Object generatePackageSearchResults(Object parameters) throws Exception
    {
        System.out.println("DBG:INCR:PACK:GEN" + incomeReportType);

        if (incomeReportType == 1) {
            IncomeReceivedSearch search = new IncomeReceivedSearch((IncomeReceivedSearchRequest) parameters);
            switch (sortType) {
                case 1:
                    search.search(1);
                    break;
                case 2:
                    search.search(2);
                    break;
            }

            RowBean[] rows = search.getIncomeReceivedBeanList().getResults();
            IncomeReceivedRowBean totalRow = search.getIncomeReceivedBeanList().getTotalRow();

            // Expands rows and adds to the totals exactly once per fresh search, as buildAUReport
            // does, before the results reach PDF generation.
            expandRows(rows, totalRow);

            return search.getIncomeReceivedBeanList();
        }
        else {
            IncomeReceivedIntSearch search = new IncomeReceivedIntSearch((IncomeSearchParameters) parameters);
            search.search();

            // Gives package output the same date-ordered sub-items as the interactive
            // international report.
            applyInternationalSecondarySort(search.getIncomeBeanList().getIncomeLines());

            return search.getIncomeBeanList();
        }
    }

    /**
     * Builds criteria from the package parameters instead of the widgets. Realised gains are
     * always off for the Australian request, DRPs still come from the field, and a sortType
     * outside 1 and 2 leaves the grouping unset on both paths.
     */
    public Object generatePackageSearchParameters(ReportPackageParameters parameters)
    {
        System.out.println("DBG:INCR:PACK:" + incomeReportType);
        if (incomeReportType == 1) {
            IncomeReceivedSearchRequest results = new IncomeReceivedSearchRequest();
            results.setSupportUser(CRMControl.getDataSource().isSupportUser());
            results.setClientM2Id(new Long(parameters.getClient().getUID()));
            results.setFromDate(parameters.getFromDate());
            results.setToDate(parameters.getToDate());
            results.setValuationCurrencyId(new Long(parameters.getValuationCurrency().getUID()));
            results.setIncludeRealisedGainsLosses(false);
            results.setIncludeDRPs(includeDRPs);

            if (sortType == 1) {
                results.setGroupingId(IncomeReceivedSearchRequest.GROUPING_MONTH_ORDER);
            }
            else if (sortType == 2) {
                results.setGroupingId(IncomeReceivedSearchRequest.GROUPING_ASSET_ORDER);
            }
            return results;
        }
        else {
            IncomeSearchParameters incomeSearchParameters = new IncomeSearchParameters();
            incomeSearchParameters.setClient(parameters.getClient());

            incomeSearchParameters.setDateSelection(parameters.getDateSelectionText());
            incomeSearchParameters.setFromDate(parameters.getFromDate());
            incomeSearchParameters.setToDate(parameters.getToDate());
            incomeSearchParameters.setValuationCurrency(parameters.getValuationCurrency());
            switch (sortType) {
                case 1:
                    incomeSearchParameters.setMajorGrouping(CRMControl.getDataSource().getIncomeReceivedMajorGroupingByMonth());
                    break;
                case 2:
                    incomeSearchParameters.setMajorGrouping(CRMControl.getDataSource().getIncomeReceivedMajorGroupingByAsset());
                    break;
            }
            return incomeSearchParameters;
        }
    }

    /**
     * Cases fall through when no inner case returns. For example, type 1 with sortType 3 matches
     * no inner case, drops into the case 2 switch, matches nothing there and reaches the default
     * "". Type 1 with sortType 2 and DRPs on returns "INCR.ADP.AST".
     */
    public String getReportType()
    {
        switch (incomeReportType) {
            case 1:
                switch (sortType) {
                    case 1:
                        if (includeDRPs) {
                            return "INCR.ADP.MON";
                        }
                        else {
                            return "INCR.AU.MON";
                        }
                    case 2:
                        if (includeDRPs) {
                            return "INCR.ADP.AST";
                        }
                        else {
                            return "INCR.AU.AST";
                        }
                }

            case 2:
                switch (sortType) {
                    case 1:
                        return "INCR.INT.MON";
                    case 2:
                        return "INCR.INT.AST";
                }

            default:
                return "";
        }
    }

    /**
     * Casts the parameters according to the report type, so they must come from the matching
     * branch of generatePackageSearchParameters.
     */
    public ReportLayoutSettings createReportLayoutSettings(Object searchParameters) throws Exception
    {
        if (incomeReportType == 1) {
            return IncomeReportMgr.createReportLayoutSettings((IncomeReceivedSearchRequest) searchParameters, true);
        }
        else {
            return IncomeReportMgr.createReportLayoutSettings((IncomeSearchParameters) searchParameters, true);
        }
    }

    /**
     * Label passed to the Australian generators; sortType 1 reads as by month, and every other
     * value reads as by asset.
     */
    private String getGroupSelection()
    {
        if (sortType == 1) {
            return "by Calendar (Month)";
        }
        else {
            return "by Asset";
        }
    }

    /**
     * Expand all rows that contain consolidated rows
     * 
     * Need to expand the rows before we send them for PDF generation
     * 
     * @param rows
     * @param totalRow
     */
    private void expandRows(RowBean[] rows, IncomeReceivedRowBean totalRow)
    {
        // Null or empty rows leave everything unchanged. The totals add to the override values the
        // total row already holds, so running this twice on the same results would count every
        // amount twice.
        if (rows != null && rows.length > 0) {
            for (RowBean rowBean : rows) {
                // Consolidation rows are marked expanded so their component rows appear in the
                // generated report.
                if (rowBean instanceof IncomeReceivedConsolidationBean) {
                    ((IncomeReceivedConsolidationBean) rowBean).setExpanded(true);
                }

                // Every row, consolidated or not, must be an IncomeReceivedRowBean or this cast
                // fails.
                IncomeReceivedRowBean incBean = (IncomeReceivedRowBean) rowBean;
                // Sum relevant cols in parent total row
                totalRow.setOtherIncomeOverride(totalRow.getOtherIncomeOverride() + incBean.calculateOtherIncome());
                // For example, two rows with tax withheld of 5 and 3 raise the total row's
                // tax-withheld override by 8; other income and unfranked dividends add up the same
                // way.
                totalRow.setTaxWithheldOverride(totalRow.getTaxWithheldOverride() + incBean.calculateTaxWithheld());
                totalRow.setDividendUnfrankedOverride(totalRow.getDividendUnfrankedOverride() + incBean.calculateDividendUnfrankedAmount());
            }
        }
    }
}
