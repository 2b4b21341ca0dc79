/*
 * Collects the criteria for the type 1 cash movements report and runs it. The constructor lays out
 * the widgets and then fills and defaults them, and the date fields are revalidated whenever they
 * lose focus or after their picker. Pressing the build button calls buildReport. That method asks
 * the optional parent panel for approval and takes a fresh criteria object from the overridable
 * getReportCriteria. It then runs CashMovementsSearch behind a progress dialog, sorts the rows by
 * the chosen comparator and hands them to ReportMgr. Subclasses change the executive handling by
 * overriding setupExecutivesCombo and getReportCriteria.
 */
package com.ralbera.m2crm.reports.cashMovements;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportMgr;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.log4j.Logger;

/**
 * This is the criteria panel for the cash movements report of type 1: a date range, the report
 * currency, the executive, the movement types to take in, the sort order and whether client names
 * are suppressed. Built like the cash balance and trade price performance panels; the "All
 * Executives" combo entry is a String placed ahead of the executives, and getReportCriteria relies
 * on that type difference to decide whether to restrict by executive.
 */
public class ReportsControlPanelCashMovementsType1 extends javax.swing.JPanel implements TranslationObserver
{

    /**
     * Creates new form ReportsControlPanelCashMovementsType1
     */
    public ReportsControlPanelCashMovementsType1()
    {
        // Must come first: bcInit fills and configures the components created here.
        initComponents();
        // bcInit calls the overridable setupExecutivesCombo, so a subclass's override runs inside
        // this constructor, before the subclass's own field initializers.
        bcInit();
    }

    /**
     * Layout: column 0 holds the report currency, executive and the three movement type check
     * boxes; column 2 holds the dates, sort, suppress check box and build button. Column 1 is an
     * empty stretch panel between them.
     */
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        // Every component is created before any is configured, because the listeners and layout
        // below refer to them.
        pbBuildReportNow = new com.ralbera.fancy.FancyButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        lbExecutive = new javax.swing.JLabel();
        cbExecutives = new javax.swing.JComboBox<>();
        jPanel8 = new javax.swing.JPanel();
        lbReportCurrency = new javax.swing.JLabel();
        cbReportCurrencies = new javax.swing.JComboBox<>();
        jPanel10 = new javax.swing.JPanel();
        lbSortBy = new javax.swing.JLabel();
        cbSortBy = new javax.swing.JComboBox<>();
        cbSuppressClientNames = new javax.swing.JCheckBox();
        cbIncludeBankAndManagerFeeMvmts = new javax.swing.JCheckBox();
        cbIncludePurchasesAndSalesMvmts = new javax.swing.JCheckBox();
        cbExcludeCashTransferMvmts = new javax.swing.JCheckBox();
        pFromDatePanel = new javax.swing.JPanel();
        lbFromDate = new javax.swing.JLabel();
        pbFromDate = new com.ralbera.fancy.FancyButton();
        pSpacer1 = new javax.swing.JPanel();
        edFromDate = new com.ralbera.m2crm.gui.DateTextField();
        pToDatePanel = new javax.swing.JPanel();
        lbToDate = new javax.swing.JLabel();
        pbToDate = new com.ralbera.fancy.FancyButton();
        pSpacer2 = new javax.swing.JPanel();
        edToDate = new com.ralbera.m2crm.gui.DateTextField();

        setLayout(new java.awt.GridBagLayout());

        // Placeholder caption only; internationalize replaces it with the translated label.
        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        // The 80-pixel right inset is shared by every column 2 component, so their right edges
        // line up.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        add(pbBuildReportNow, gridBagConstraints);

        // jPanel2 is an empty filler, at least 155 by 149 pixels, with no maximum size.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 155, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 149, Short.MAX_VALUE)
        );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Spanning all five rows keeps the filler from forcing a row's height on one side only.
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // With the only non-zero weights, the filler takes all spare width and height, pushing
        // column 0 left and column 2 right.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 6, 0);
        add(jPanel2, gridBagConstraints);

        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));
        lbReportCurrency.setText("Report Currency");
        lbReportCurrency.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel8.add(lbReportCurrency);
        // Minimum, preferred and maximum are all 150 by 20, so each combo keeps a fixed width. Its
        // label then sits at the same offset in every row.
        cbReportCurrencies.setMaximumSize(new java.awt.Dimension(150, 20));
        cbReportCurrencies.setMinimumSize(new java.awt.Dimension(150, 20));
        cbReportCurrencies.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel8.add(cbReportCurrencies);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(20, 60, 6, 0);
        add(jPanel8, gridBagConstraints);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));
        lbExecutive.setText("Executive");
        lbExecutive.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel6.add(lbExecutive);
        cbExecutives.setMaximumSize(new java.awt.Dimension(150, 20));
        cbExecutives.setMinimumSize(new java.awt.Dimension(150, 20));
        cbExecutives.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel6.add(cbExecutives);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        add(jPanel6, gridBagConstraints);

        cbIncludeBankAndManagerFeeMvmts.setText("Include Bank and Manager Fee Movements");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        add(cbIncludeBankAndManagerFeeMvmts, gridBagConstraints);

        cbIncludePurchasesAndSalesMvmts.setText("Include Purchases and Sales Movements");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        add(cbIncludePurchasesAndSalesMvmts, gridBagConstraints);

        cbExcludeCashTransferMvmts.setText("Exclude Cash Transfer Movements");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        // NORTHEAST rather than EAST keeps the last row's widgets at its top edge if that row is
        // given extra height.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        add(cbExcludeCashTransferMvmts, gridBagConstraints);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));
        lbSortBy.setText("Sort by");
        lbSortBy.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel10.add(lbSortBy);
        cbSortBy.setMaximumSize(new java.awt.Dimension(150, 20));
        cbSortBy.setMinimumSize(new java.awt.Dimension(150, 20));
        cbSortBy.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel10.add(cbSortBy);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        add(jPanel10, gridBagConstraints);

        cbSuppressClientNames.setText("Suppress Client Names");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        add(cbSuppressClientNames, gridBagConstraints);

        pFromDatePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));
        lbFromDate.setText("From Date");
        lbFromDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        pFromDatePanel.add(lbFromDate);
        pbFromDate.setText("...");
        pbFromDate.setFancySize(20);
        pbFromDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });
        pFromDatePanel.add(pbFromDate);
        // A fixed 6 by 6 gap between the picker button and the text field.
        pSpacer1.setMaximumSize(new java.awt.Dimension(6, 6));
        pSpacer1.setMinimumSize(new java.awt.Dimension(6, 6));
        pSpacer1.setPreferredSize(new java.awt.Dimension(6, 6));
        pFromDatePanel.add(pSpacer1);
        edFromDate.setMinimumSize(new java.awt.Dimension(150, 20));
        edFromDate.setPreferredSize(new java.awt.Dimension(150, 20));
        // Typing a date is only checked when the field loses focus. The build button can stay
        // enabled until then.
        edFromDate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edFromDateFocusLost(evt);
            }
        });
        pFromDatePanel.add(edFromDate);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 6, 80);
        add(pFromDatePanel, gridBagConstraints);

        pToDatePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));
        lbToDate.setText("To Date");
        lbToDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        pToDatePanel.add(lbToDate);
        pbToDate.setText("...");
        pbToDate.setFancySize(20);
        pbToDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbToDateActionPerformed(evt);
            }
        });
        pToDatePanel.add(pbToDate);
        pSpacer2.setMaximumSize(new java.awt.Dimension(6, 6));
        pSpacer2.setMinimumSize(new java.awt.Dimension(6, 6));
        pSpacer2.setPreferredSize(new java.awt.Dimension(6, 6));
        pToDatePanel.add(pSpacer2);
        edToDate.setMinimumSize(new java.awt.Dimension(150, 20));
        edToDate.setPreferredSize(new java.awt.Dimension(150, 20));
        edToDate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edToDateFocusLost(evt);
            }
        });
        pToDatePanel.add(edToDate);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        add(pToDatePanel, gridBagConstraints);
    }

    private void pbBuildReportNowActionPerformed(ActionEvent evt) {
        // The button is only enabled while validateForm accepts both dates.
        buildReport();
    }

    private void pbFromDateActionPerformed(ActionEvent evt) {
        edFromDate.showDatePicker(pbFromDate);
        // Revalidates right after the picker call, so the colours and button state follow the
        // field's text without waiting for a focus change.
        validateForm();
    }

    private void pbToDateActionPerformed(ActionEvent evt) {
        edToDate.showDatePicker(pbToDate);
        validateForm();
    }

    private void edFromDateFocusLost(FocusEvent evt) {
        validateForm();
    }

    private void edToDateFocusLost(FocusEvent evt) {
        validateForm();
    }

    // Variables declaration
    protected javax.swing.JComboBox cbExecutives;
    /**
     * Protected so subclasses can repopulate and read the combos and check boxes.
     */
    protected javax.swing.JComboBox cbReportCurrencies;
    protected javax.swing.JComboBox cbSortBy;
    protected javax.swing.JCheckBox cbSuppressClientNames;
    protected javax.swing.JCheckBox cbIncludeBankAndManagerFeeMvmts;
    protected javax.swing.JCheckBox cbIncludePurchasesAndSalesMvmts;
    protected javax.swing.JCheckBox cbExcludeCashTransferMvmts;
    protected com.ralbera.m2crm.gui.DateTextField edFromDate;
    protected com.ralbera.m2crm.gui.DateTextField edToDate;
    protected javax.swing.JPanel jPanel10;
    protected javax.swing.JPanel jPanel2;
    protected javax.swing.JPanel jPanel6;
    protected javax.swing.JPanel jPanel8;
    protected javax.swing.JLabel lbExecutive;
    protected javax.swing.JLabel lbFromDate;
    protected javax.swing.JLabel lbReportCurrency;
    protected javax.swing.JLabel lbSortBy;
    protected javax.swing.JLabel lbToDate;
    protected javax.swing.JPanel pFromDatePanel;
    protected javax.swing.JPanel pSpacer1;
    protected javax.swing.JPanel pSpacer2;
    protected javax.swing.JPanel pToDatePanel;
    protected com.ralbera.fancy.FancyButton pbBuildReportNow;
    protected com.ralbera.fancy.FancyButton pbFromDate;
    protected com.ralbera.fancy.FancyButton pbToDate;
    // End of variables declaration

    private String retrievingResults = "Retrieving Results...Please Wait";
    /**
     * Replaced by its translation in internationalize. It is the String entry that
     * getReportCriteria tells apart from Executive items.
     */
    protected String allExecutives = "All Executives";
    /**
     * Optional parent panel; when it is unset, buildReport skips the approval check.
     */
    private IndividualReportsPanel indivReportsPanel;

    /**
     * Order matters. Translation runs first so the "All Executives" entry is translated before
     * the executives combo is built; validateForm runs last, because it needs the default dates.
     */
    private void bcInit()
    {
        internationalize();
        setupReportCurrencyCombo();
        // Both setupExecutivesCombo and the later getReportCriteria are overridden by the advisor
        // subclass, and they must agree on what the combo holds.
        setupExecutivesCombo();
        setupSortByCombo();
        setupMovementTypes();
        // Must run before validateForm, which would otherwise see two empty fields and disable the
        // build button.
        setupDateRanges();
        validateForm();
    }

    private void setupReportCurrencyCombo()
    {
        // The model selects its first currency when built from a non-empty array.
        ComboBoxModel model = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
        cbReportCurrencies.setModel(model);
        // For a non-editable combo, a value that is not in the list leaves the selection
        // unchanged. If the user's default currency is missing, the first currency stays selected.
        cbReportCurrencies.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
    }

    protected void setupExecutivesCombo()
    {
        List executives = new ArrayList();
        // Added first, so DefaultComboBoxModel selects it and the report covers all executives by
        // default.
        executives.add(allExecutives);
        executives.addAll(CRMControl.getDataSource().getExecutiveList());
        cbExecutives.setModel(new DefaultComboBoxModel(executives.toArray()));
    }

    private void setupSortByCombo()
    {
        // Every entry must be a Comparator, because getReportCriteria casts the selected item to
        // one. The first entry, sort by client ID, is the default.
        ComboBoxModel model = new DefaultComboBoxModel(new Object[]
        {
            new SortByClientId(), new SortBySearchName()
        });
        cbSortBy.setModel(model);
    }

    /**
     * By default every cash movement type is taken in.
     */
    private void setupMovementTypes()
    {
        // Defaults take in fee movements and purchase and sale movements, and keep cash transfers.
        cbIncludeBankAndManagerFeeMvmts.setSelected(true);
        cbIncludePurchasesAndSalesMvmts.setSelected(true);
        cbExcludeCashTransferMvmts.setSelected(false);
    }

    /**
     * The range defaults to the month up to yesterday.
     */
    private void setupDateRanges()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Adding -1 to DAY_OF_WEEK moves the date back one calendar day, crossing month ends like
        // DAY_OF_MONTH.
        calendar.add(Calendar.DAY_OF_WEEK, -1);
        edToDate.setText(M2Formatter.formatDate(calendar.getTime()));
        // This works on the already shifted calendar, so the range is yesterday and one month
        // before it. Calendar clamps the day when needed: a day 31 in a month following a 30-day
        // month becomes day 30.
        calendar.add(Calendar.MONTH, -1);
        edFromDate.setText(M2Formatter.formatDate(calendar.getTime()));
    }

    /**
     * A date counts as valid when it parses and does not conflict with the other date; pink
     * marks an invalid date, and building is possible only when both dates are valid.
     */
    private void validateForm()
    {
        boolean fromDateValid = false;
        boolean toDateValid = false;

        // validateDate gives null for text that does not parse.
        Date toDate = edToDate.validateDate();
        Date fromDate = edFromDate.validateDate();

        // The comparisons are strict, so equal dates are both valid. If from is after to, both
        // fields fail and turn pink.
        if (toDate != null && (fromDate == null || !toDate.before(fromDate))) {
            toDateValid = true;
        }
        // A single parsed date is valid on its own. For example, a bad from date with a good to
        // date leaves only the from field pink, but the button is still disabled.
        if (fromDate != null && (toDate == null || !fromDate.after(toDate))) {
            fromDateValid = true;
        }

        edFromDate.setBackground(fromDateValid ? Color.WHITE : Color.PINK);
        edToDate.setBackground(toDateValid ? Color.WHITE : Color.PINK);

        // Both dates must be valid, so a null date never reaches getReportCriteria through this
        // button.
        pbBuildReportNow.setEnabled(fromDateValid && toDateValid);
    }

    public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel)
    {
        this.indivReportsPanel = indivReportsPanel;
    }

    /**
     * Builds the report criteria, runs the cash movements search behind a progress dialog, sorts
     * the rows by the chosen order, then either generates the report or tells the user there are
     * no results.
     */
    private void buildReport()
    {
        try
        {
            // The build is vetoed only when a parent panel is set and rejects it.
            if (indivReportsPanel != null && !indivReportsPanel.validateBuildReport())
            {
                return;
            }
            // Taken fresh on each build. The task below only reads it, so it is declared final.
            final CashMovementReportCriteria reportCriteria = getReportCriteria();
            final CashMovementsSearch search = new CashMovementsSearch(reportCriteria, true);
            // A one-element array, because the anonymous task cannot assign to a local variable
            // but can set an element.
            final boolean[] searchFailed = {false};
            // The lines after this call read the search results at once, so they rely on it
            // returning only after the task has finished.
            ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask()
            {
                @Override
                public void start()
                {
                    try
                    {
                        search.search();
                    }
                    catch (Exception e)
                    {
                        moLogger.error("Cash movements search failed", e);
                        // The failure is flagged and shown to the user here, so the code after the
                        // dialog neither reports it again nor builds a report.
                        searchFailed[0] = true;
                        CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                    }
                    // Runs after both success and failure, so the progress dialog is released
                    // either way.
                    setDone(true);
                }
            });
            if (searchFailed[0])
            {
                // Returning here also skips the "no results" message, which would be misleading
                // after an error.
                return;
            }

            List reportLines = search.getCashMvmtInfoBeans();
            // A null or empty result list both lead to the LAB1358 message instead of a report.
            if (reportLines != null && reportLines.size() > 0)
            {
                if (reportCriteria.getSortBy() != null)
                {
                    // Sorts the search's own list in place. A null comparator, with nothing
                    // selected in the sort combo, leaves the search order unchanged.
                    Collections.sort(reportLines, reportCriteria.getSortBy());
                }
                ReportMgr.generateCashMovementReportType1(reportLines, reportCriteria);
            }
            else
            {
                CRMControl.getCRMFrame().showOkDialog(translate("LAB1358"));
            }
        }
        catch (Exception e)
        {
            moLogger.error("Exception", e);
            // Any other failure, including one from report generation, is logged and passed to
            // ReportConfig.handleError rather than thrown to the Swing handler.
            ReportConfig.handleError(e.toString());
        }
    }

    /**
     * Collects the panel's current selections into a new criteria object on each call. The
     * executive restriction is left unset while the "All Executives" entry is selected.
     */
    protected CashMovementReportCriteria getReportCriteria()
    {
        CashMovementReportCriteria reportCriteria = new CashMovementReportCriteria();
        // Read straight from the text fields. A field that does not parse gives null here.
        reportCriteria.setFromDate(edFromDate.validateDate());
        reportCriteria.setToDate(edToDate.validateDate());
        reportCriteria.setReportCurrency((Currency) cbReportCurrencies.getSelectedItem());
        reportCriteria.setSuppressClientNames(cbSuppressClientNames.isSelected());
        // Holds only because setupSortByCombo fills the combo with Comparator objects.
        reportCriteria.setSortBy((Comparator) cbSortBy.getSelectedItem());
        reportCriteria.setIncludeBankAndManagerFeeMvmts(cbIncludeBankAndManagerFeeMvmts.isSelected());
        reportCriteria.setIncludePurchasesAndSalesMvmts(cbIncludePurchasesAndSalesMvmts.isSelected());
        reportCriteria.setExcludeCashTransferMvmts(cbExcludeCashTransferMvmts.isSelected());

        // The "All Executives" String fails this test, so no restriction is set and all executives
        // are included.
        if (cbExecutives.getSelectedItem() instanceof Executive)
        {
            List executives = new ArrayList();
            executives.add((Executive) cbExecutives.getSelectedItem());
            reportCriteria.setRestrictByExecutives(executives);
        }
        // Fixed for this panel; the advisor subclass takes this result and switches the advisor
        // flag to true.
        reportCriteria.setShowExecutiveFilter(true);
        reportCriteria.setAdvisorReport(false);
        return reportCriteria;
    }

    /**
     * Set the textual items on the component to their translated forms.
     */
    private void internationalize()
    {
        // These two strings must be translated before they are used. allExecutives is read by
        // setupExecutivesCombo, which bcInit calls after this method.
        retrievingResults = translate("TIT0027");
        allExecutives = translate("LAB1350");
        lbReportCurrency.setText(translate("LAB0567"));
        lbExecutive.setText(translate("LAB0091"));
        lbSortBy.setText(translate("LAB0200"));
        cbSuppressClientNames.setText(translate("LAB1346"));
        lbFromDate.setText(translate("LAB0098"));
        lbToDate.setText(translate("LAB0223"));
        cbIncludeBankAndManagerFeeMvmts.setText(translate("LAB2101")); // Include Bank and Manager Fee Movements
        cbIncludePurchasesAndSalesMvmts.setText(translate("LAB2102")); // Include Purchases and Sales Movements
        cbExcludeCashTransferMvmts.setText(translate("LAB2103")); // Exclude Cash Transfer Movements
        pbBuildReportNow.setText(translate("LAB0581"));
    }

    /**
     * Protected so subclasses look up their labels through the same Translator call.
     */
    protected String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    /**
     * Labels are translated only once, from bcInit; this callback leaves them as they are.
     */
    public void languageSet(String language)
    {
    }

    /**
     * Static, so it is ready for every instance method even though it is declared last.
     */
    private static Logger moLogger = Logger.getLogger(ReportsControlPanelCashMovementsType1.class);
}
