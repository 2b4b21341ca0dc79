/*
 * Swing control panel that collects options for a cash movements report and launches it: a date
 * range, valuation currency, company, sort order, three movement checkboxes and a suppress-names
 * flag. The constructor builds the widgets first and then fills and preselects them, and that
 * order is required. Pressing Build Report Now checks the dates and disables the button. A
 * background task then turns the widget state into a CashMovementReportCriteria and asks
 * ReportsController for a content provider, which feeds the report layout dialog. The button is
 * turned back on when the task fails, is cancelled or gets no provider; the success path here
 * leaves it disabled.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.cashMovements.CashMovementReportCriteria;
import com.ralbera.m2crm.reports.cashMovements.SortByClientId;
import com.ralbera.m2crm.reports.cashMovements.SortBySearchName;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Report control panel for cash movements; the superclass supplies the report type bean, company
 * selection and the print-button contract that this class implements.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class M2ReportCashMovementsCP extends M2ReportControlPanelImpl {

    private static final Logger moLogger = Logger.getLogger(M2ReportCashMovementsCP.class);
    // Created in setupDateRanges and null until then; getBaseReportParams reads its from and to
    // dates, so a build must not run before bcInit has finished.
    private DateRangeSelector dateRangeSelector = null;

    // Lazily created date picker dialog, shared by both date buttons; it is stored as Object and
    // cast back in getDatePickerGUI.
    private Object moPicker = null;
    // Cache for the window that owns this panel. It stays null until the panel has a top-level
    // ancestor, so an early lookup is simply retried on the next call.
    private Object moTopLevelParentFrame = null;

    // initComponents must run before bcInit, because bcInit fills and selects combos that
    // initComponents creates; reversing the calls would dereference null fields.
    public M2ReportCashMovementsCP(ReportTypeBean reportTypeBean, boolean reportPackageMode) {
        super(reportTypeBean, reportPackageMode);
        initComponents();
        bcInit();
    }

    // Creates every widget, wires the button and combo listeners to the private handlers, and lays
    // them out with GroupLayout. The layout is a left column of checkboxes with the currency and
    // company rows, and a right column of date, sort and build controls.
    private void initComponents() {
        this.pbBuildReportNow = new com.ralbera.fancy.FancyButton();
        this.cbSuppressClientNames = new JCheckBox();
        this.lbFromDate = new JLabel();
        this.pbFromDate = new com.ralbera.fancy.FancyButton();
        this.edFromDate = new DateTextField();
        this.lbToDate = new JLabel();
        this.edToDate = new DateTextField();
        this.pbToDate = new com.ralbera.fancy.FancyButton();
        this.lbSortBy = new JLabel();
        this.cbSortBy = new M2ComboBox();
        this.cbIncludeBankAndManagerFeeMvmts = new JCheckBox();
        this.cbExcludeCashTransferMovements = new JCheckBox();
        this.cbIncludePurchasesAndSalesMvmts = new JCheckBox();
        this.laValCurrency = new JLabel();
        this.cbValCurrency = new M2ComboBox();
        this.laDateSelection = new JLabel();
        this.cbDateSelection = new M2ComboBox();
        this.laCompanies = new JLabel();
        this.cbCompanies = new M2ComboBox();

        this.pbBuildReportNow.setText("Build Report Now");
        this.pbBuildReportNow.setFancySize(100);
        // The anonymous listener only forwards the event, so the build logic stays in buildReport.
        this.pbBuildReportNow.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        this.cbSuppressClientNames.setText("Suppress Client Names");

        this.lbFromDate.setText("From Date");
        this.lbFromDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));

        this.pbFromDate.setText("...");
        this.pbFromDate.setFancySize(20);
        this.pbFromDate.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });

        // The two date fields get the same fixed 150 by 20 minimum and preferred size so their
        // column lines up.
        this.edFromDate.setMinimumSize(new java.awt.Dimension(150, 20));
        this.edFromDate.setPreferredSize(new java.awt.Dimension(150, 20));

        this.lbToDate.setText("To Date");
        this.lbToDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));

        this.edToDate.setMinimumSize(new java.awt.Dimension(150, 20));
        this.edToDate.setPreferredSize(new java.awt.Dimension(150, 20));

        this.pbToDate.setText("...");
        this.pbToDate.setFancySize(20);
        this.pbToDate.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbToDateActionPerformed(evt);
            }
        });

        this.lbSortBy.setHorizontalAlignment(SwingConstants.RIGHT);
        this.lbSortBy.setText("Sort by");
        this.lbSortBy.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));

        // Minimum, preferred and maximum are all set to 150 by 20, which pins the sort combo to
        // that size whatever the layout offers.
        this.cbSortBy.setMaximumSize(new java.awt.Dimension(150, 20));
        this.cbSortBy.setMinimumSize(new java.awt.Dimension(150, 20));
        this.cbSortBy.setPreferredSize(new java.awt.Dimension(150, 20));

        this.cbIncludeBankAndManagerFeeMvmts.setText("Include Bank and Manager Fee Movements");

        this.cbExcludeCashTransferMovements.setText("Exclude Cash Transfer Movements");

        this.cbIncludePurchasesAndSalesMvmts.setText("Include Purchases and Sales Movements");

        this.laValCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        this.laValCurrency.setText("Valuation Currency");

        this.laDateSelection.setHorizontalAlignment(SwingConstants.LEFT);
        this.laDateSelection.setText("Date Selection");

        this.cbDateSelection.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbDateSelectionActionPerformed(evt);
            }
        });

        this.laCompanies.setText("Company");

        this.cbCompanies.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbCompaniesItemStateChanged(evt);
            }
        });

        // Horizontally the left column comes after a 28-pixel inset, then a fixed 193-pixel gap, a
        // label column, an 18-pixel gap, a field column and an 83-pixel right margin. The currency
        // and company combos are fixed at 181 pixels wide.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(28, 28, 28)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(cbIncludeBankAndManagerFeeMvmts)
                .add(cbIncludePurchasesAndSalesMvmts)
                .add(cbExcludeCashTransferMovements)
                .add(cbSuppressClientNames)
                .add(layout.createSequentialGroup()
                .add(laValCurrency)
                .add(18, 18, 18)
                .add(cbValCurrency, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(laCompanies)
                .add(64, 64, 64)
                .add(cbCompanies, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE)))
                .add(193, 193, 193)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                .add(laDateSelection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                .add(layout.createSequentialGroup()
                .add(lbToDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(lbFromDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(lbSortBy, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .add(18, 18, 18)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, cbSortBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(GroupLayout.TRAILING, layout.createParallelGroup(GroupLayout.LEADING)
                .add(cbDateSelection, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .add(83, 83, 83))
                );
        // Vertically the two columns are stacked independently inside one trailing parallel group.
        // Each row uses BASELINE alignment so labels line up with their fields, and the trailing
        // 0-to-Short.MAX_VALUE gap lets the right column absorb extra height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(GroupLayout.LEADING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(cbDateSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(laDateSelection)
                .add(laCompanies)
                .add(cbCompanies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(laValCurrency)
                .add(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(13, 13, 13)
                .add(cbIncludeBankAndManagerFeeMvmts)
                .add(3, 3, 3)
                .add(cbIncludePurchasesAndSalesMvmts)
                .add(3, 3, 3)
                .add(cbExcludeCashTransferMovements)
                .add(0, 0, 0)
                .add(cbSuppressClientNames))
                .add(GroupLayout.LEADING, layout.createSequentialGroup()
                .add(25, 25, 25)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(lbFromDate))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(lbToDate))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(cbSortBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(lbSortBy))
                .add(31, 31, 31)
                .add(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
                );
    }

    private void pbBuildReportNowActionPerformed(java.awt.event.ActionEvent evt) {
        this.buildReport();
    }

    // Both date buttons share showDatePicker; passing the pressed button and its own field anchors
    // the picker beside that button and writes the result back to the matching field.
    private void pbFromDateActionPerformed(java.awt.event.ActionEvent evt) {
        this.showDatePicker(this.pbFromDate, this.edFromDate);
    }

    private void pbToDateActionPerformed(java.awt.event.ActionEvent evt) {
        this.showDatePicker(this.pbToDate, this.edToDate);
    }

    private void cbCompaniesItemStateChanged(java.awt.event.ItemEvent evt) {
    }

    private void cbDateSelectionActionPerformed(java.awt.event.ActionEvent evt) {
    }

    protected M2ComboBox cbCompanies;
    protected M2ComboBox cbDateSelection;
    protected JCheckBox cbExcludeCashTransferMovements;
    protected JCheckBox cbIncludeBankAndManagerFeeMvmts;
    protected JCheckBox cbIncludePurchasesAndSalesMvmts;
    protected M2ComboBox cbSortBy;
    protected JCheckBox cbSuppressClientNames;
    protected M2ComboBox cbValCurrency;
    protected DateTextField edFromDate;
    protected DateTextField edToDate;
    protected JLabel laCompanies;
    protected JLabel laDateSelection;
    protected JLabel laValCurrency;
    protected JLabel lbFromDate;
    protected JLabel lbSortBy;
    protected JLabel lbToDate;
    protected FancyButton pbBuildReportNow;
    protected FancyButton pbFromDate;
    protected FancyButton pbToDate;
    private final String allExecutives = "All Executives";
    private final String allBranchOffices = "All Branch Offices";
    private final String allAgentBanks = "All Agent Banks";
    private final String allClientStatuses = "All Client Statuses";
    private final String retrievingResults = "Retrieving Results...Please Wait";

    // Runs after initComponents and fills the combos. setupDateRanges is called before
    // initCompanyCombo and the currency fill, so the date fields already hold a range when the
    // company and currency combos are set up.
    private void bcInit() {
        setupAgentBankCombo();
        setupBranchOfficeCombo();
        setupClientStatusCombo();
        setupExecutivesCombo();
        setupSortByCombo();
        setupDateRanges();
        initCompanyCombo(true);
        this.setValuationCurrencyFilter(CRMControl.getM2UserInterface());
    }

    // DateRangeSelector links the date-selection combo, the two date fields and their buttons. The
    // constant 1 is passed through unchanged.
    private void setupDateRanges() {
        dateRangeSelector = new DateRangeSelector(1, cbDateSelection, edFromDate, edToDate,
                pbFromDate, pbToDate);
        // The LAST_90_DAYS entry is preselected, and a synthetic ActionEvent is then passed
        // straight to the selector's actionPerformed so it processes that entry at startup instead
        // of waiting for user input.
        cbDateSelection.setSelectedItem(dateRangeSelector.LAST_90_DAYS);
        dateRangeSelector.actionPerformed(new ActionEvent(this, 1, "action"));
    }

    // Client Status Combo Box
    private void setupClientStatusCombo() {
        List statuses = new ArrayList();
        statuses.add(allClientStatuses);
        statuses.addAll(com.ralbera.m2crm.data_crm.ClientStatusImpl.getAll());
        com.ralbera.m2crm.data.ClientStatus allExceptClosed = com.ralbera.m2crm.data_crm.ClientStatusImpl.getAllExceptClosed();
        statuses.add(allExceptClosed);
    }

    // Agent Bank Combo Box
    private void setupAgentBankCombo() {
        List agentBanks = new ArrayList();
        agentBanks.add(allAgentBanks);
        agentBanks.addAll(com.ralbera.m2crm.data_crm.AgentBankImpl.getAll());
    }

    // Branch Offices Combo Box
    private void setupBranchOfficeCombo() {
        List branchOffices = new ArrayList();
        branchOffices.add(allBranchOffices);
        branchOffices.addAll(CRMControl.getDataSource().getRefItemList("BRANCHOFFICE"));
    }

    // Executives Combo Box
    protected void setupExecutivesCombo() {
        List executives = new ArrayList();
        executives.add(allExecutives);
        executives.addAll(CRMControl.getDataSource().getExecutiveList());
    }

    // Sort By Combo Box
    private void setupSortByCombo() {
        // Each entry is a comparator object. getReportCriteria casts the selected item to
        // Comparator, so anything added here must implement it. DefaultComboBoxModel selects the
        // first entry, SortByClientId, by default.
        Object[] sortBy = new Object[]{new SortByClientId(), new SortBySearchName()};
        ComboBoxModel model = new DefaultComboBoxModel(sortBy);
        cbSortBy.setModel(model);
    }

    private void displayFromDatePicker() {
        edFromDate.showDatePicker(pbFromDate);
    }

    private void displayToDatePicker() {
        edToDate.showDatePicker(pbToDate);
    }

    private void validateForm() {
        boolean toDateValid = false;
        boolean fromDateValid = false;

        Date toDate = edToDate.validateDate();
        Date fromDate = edFromDate.validateDate();

        if (toDate != null) {
            if (!toDate.before(fromDate)) {
                toDateValid = true;
            }
        }

        if (fromDate != null) {
            if (!fromDate.after(toDate)) {
                if (fromDate.after(new Date())) {
                    fromDateValid = true;
                }
            }
        }

        if (fromDateValid && edFromDate.getBackground() != Color.WHITE) {
            edFromDate.setBackground(Color.WHITE);
        } else if (!fromDateValid && edFromDate.getBackground() != Color.PINK) {
            edFromDate.setBackground(Color.PINK);
        }

        if (toDateValid && edToDate.getBackground() != Color.WHITE) {
            edToDate.setBackground(Color.WHITE);
        } else if (!toDateValid && edToDate.getBackground() != Color.PINK) {
            edToDate.setBackground(Color.PINK);
        }

        pbBuildReportNow.setEnabled(fromDateValid && toDateValid);
    }

    // Copies the current widget state into a fresh criteria object; it is called on the background
    // task in buildReport. validateDate returns null for unparseable text, which is why
    // buildReport checks both dates before this runs.
    protected CashMovementReportCriteria getReportCriteria() {
        CashMovementReportCriteria reportCriteria = new CashMovementReportCriteria();
        reportCriteria.setFromDate(edFromDate.validateDate());
        reportCriteria.setToDate(edToDate.validateDate());
        // The cast requires that cbValCurrency holds only Currency items, which
        // setValuationCurrencyFilter ensures.
        reportCriteria.setReportCurrency((Currency) cbValCurrency.getSelectedItem());
        reportCriteria.setSuppressClientNames(cbSuppressClientNames.isSelected());
        reportCriteria.setSortBy((Comparator) cbSortBy.getSelectedItem());
        reportCriteria.setIncludeBankAndManagerFeeMvmts(cbIncludeBankAndManagerFeeMvmts.isSelected());
        reportCriteria.setIncludePurchasesAndSalesMvmts(cbIncludePurchasesAndSalesMvmts.isSelected());
        reportCriteria.setExcludeCashTransferMvmts(cbExcludeCashTransferMovements.isSelected());
        // The executive filter and advisor-report flags are always false for this panel; they are
        // not driven by any widget.
        reportCriteria.setShowExecutiveFilter(false);
        reportCriteria.setAdvisorReport(false);
        reportCriteria.setCompanyId(getSelectedCompanyId());

        return reportCriteria;
    }

    // Clears the currency combo, then adds every currency from the user interface's data source in
    // list order and selects the data source's default currency.
    private void setValuationCurrencyFilter(M2UserInterface moM2UserInterface) {
        this.cbValCurrency.clear();

        // With a null user interface the combo stays empty after the clear, and a later
        // getSelectedItem would return null.
        if (moM2UserInterface != null) {
            List oInstances = moM2UserInterface.getDataSource().getCurrencies();
            for (int i = 0; i < oInstances.size(); i++) {
                Currency oCurrency = (Currency) oInstances.get(i);
                this.cbValCurrency.addItem(oCurrency);
            }

            Currency oCurrency = moM2UserInterface.getDataSource().getDefaultCurrency();
            this.cbValCurrency.setSelectedItem(oCurrency);
        }
    }

    // Optional host panel. When it is set, its validateBuildReport must pass before a build
    // starts; when it is null that check is skipped.
    private IndividualReportsPanel indivReportsPanel;

    public IndividualReportsPanel getIndivReportsPanel() {
        return indivReportsPanel;
    }

    public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel) {
        this.indivReportsPanel = indivReportsPanel;
    }

    // Checks run in order: the host panel's validation, then the from date, then the to date. The
    // first failure stops the build, and a bad date also moves focus to the field that failed.
    // Only when all three pass is the button disabled and the background task started.
    private void buildReport() {
        if (indivReportsPanel != null && !indivReportsPanel.validateBuildReport()) {
            return;
        }
        if (edFromDate.validateDate() == null) {
            CRMControl.getCRMFrame().handleError("Please enter valid dates.");
            edFromDate.requestFocus();
            return;
        }
        if (edToDate.validateDate() == null) {
            CRMControl.getCRMFrame().handleError("Please enter valid dates.");
            edToDate.requestFocus();
            return;
        }

        this.enablePrintButton(false);
        // showProgressDialog shows the retrieving message while the LongIndeterminateTask runs;
        // the criteria are read inside start(), so they reflect the widgets at the moment the task
        // begins.
        ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask() {

            @Override
            public void start() {
                CashMovementReportCriteria reportCriteria = getReportCriteria();
                try {
                    // Any exception from building the provider or dialog is reported through
                    // handleMessageLater and the button is re-enabled, so a failed build leaves
                    // the panel usable.
                    initReportDialog(reportCriteria);
                } catch (Exception e) {
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                    enablePrintButton(true);
                }
                // setDone(true) is called on both the success and the error path. A cancel by the
                // user is detected afterwards and closes the layout dialog and re-enables the
                // button.
                setDone(true);
                if (isCancelled()) {
                    ReportsController.instance().stopReportLayoutDialog();
                    enablePrintButton(true);
                }
            }
        });
    }

    // Names the report "CashMovements-" followed by the current time formatted by
    // M2Formatter.formatXMLDate. It asks the controller for a content provider from the base
    // parameters, the updated type bean, its internal code and the criteria.
    private void initReportDialog(CashMovementReportCriteria reportCriteria) {
        String reportFileName = "CashMovements-" + M2Formatter.formatXMLDate(new Date());
        M2ReportContentProvider reportContentProvider =
                ReportsController.instance().getCashMovementsReportContentProvider(getBaseReportParams(),
                        getUpdatedReportTypeBean(), getReportTypeBean().getInternalCode(), true, reportCriteria);
        // A null provider means there is nothing to lay out, so only the button is re-enabled.
        // Otherwise the layout dialog is initialised with the file name and the "Cash Movements"
        // title, then shown.
        if (reportContentProvider != null) {
            ReportsController.instance().initReportLayoutDialog(null, reportFileName, reportContentProvider,
                    "Cash Movements");
            ReportsController.instance().showReportLayoutDialog();
        } else {
            enablePrintButton(true);
        }
    }

    // The dates here come from dateRangeSelector, while getReportCriteria reads the date fields
    // directly. The date-selection combo's items must be Strings for the cast to succeed.
    private ReportsBaseParameters getBaseReportParams() {
        ReportsBaseParameters params = new ReportsBaseParameters();
        params.setFromDate(dateRangeSelector.getFromDate());
        params.setToDate(dateRangeSelector.getToDate());
        params.setDateSelection((String) cbDateSelection.getSelectedItem());
        params.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());
        return params;
    }

    // Returns the company combo created in initComponents, which bcInit fills through
    // initCompanyCombo(true).
    @Override
    public M2ComboBox getCompanyCombo() {
        return this.cbCompanies;
    }

    @Override
    public JLabel getCompanyComboLabel() {
        return this.laCompanies;
    }

    // Refills the given combo with the currency list from ReportConfig, clearing it first so
    // repeated calls do not duplicate entries.
    private void setAllCurrencies(M2ComboBox combo) {
        combo.clear();

        List oInstances = ReportConfig.getCurrencies();
        for (int i = 0; i < oInstances.size(); i++) {
            Currency oCurrency = (Currency) oInstances.get(i);
            combo.addItem(oCurrency);
        }
    }

    public void hideComponents() {
    }

    // Only users of the master company store a choice. The selected company id is saved as text
    // under the "company" config key; for example, id 42 is stored as "42".
    public void updateReportConfigItems() {
        if (CRMControl.getDataSource().getUser().isMasterCompany())
            getReportTypeBean().setConfigItem("company", "" + getSelectedCompanyId());
    }

    public void updateUIFromReportConfigItems() {
    }

    // This panel has no confirm-change button, so callers receive null.
    public FancyButton getConfirmChangeBtn() {
        return null;
    }

    public void initReportConfigItems() {
    }

    public void initForNewClient() {
    }

    // Positions the shared picker next to the pressed button and seeds it with the field's current
    // date, which is null if the text does not parse. A date is written back in
    // M2Formatter.formatDate form only when the picker returns one.
    private void showDatePicker(javax.swing.JButton oDateButton, DateTextField oDateField) {
        getDatePickerGUI().setLocationRelativeTo(oDateButton);
        Date oDate = oDateField.validateDate();
        oDate = getDatePickerGUI().selectDate(oDate);
        if (oDate != null) {
            oDateField.setText(M2Formatter.formatDate(oDate));
        }
        // Focus first moves to the parent container; if the picker was cancelled, it is then
        // returned to the date field.
        getParent().requestFocusInWindow();
        if (getDatePickerGUI().cancelled()) {
            oDateField.requestFocusInWindow();
        }
    }

    // Created on first use with the top-level frame as owner, so the first call should come after
    // the panel is inside a window.
    private com.ralbera.m2crm.movement_entry.DatePickerGUI getDatePickerGUI() {
        if (moPicker == null) {
            moPicker = new com.ralbera.m2crm.movement_entry.DatePickerGUI(getTopLevelParentFrame());
        }
        return (com.ralbera.m2crm.movement_entry.DatePickerGUI) moPicker;
    }

    // The cast assumes the top-level ancestor is a Frame; the result is cached only once it is
    // non-null.
    private Frame getTopLevelParentFrame() {
        if (moTopLevelParentFrame == null) {
            moTopLevelParentFrame = (Frame) this.getTopLevelAncestor();
        }
        return (Frame) moTopLevelParentFrame;
    }

    // Here the print button is the Build Report Now button. buildReport, the task error and cancel
    // paths, and initReportDialog all use this method to toggle it.
    @Override
    public void enablePrintButton(boolean enable) {
        pbBuildReportNow.setEnabled(enable);
    }

}
