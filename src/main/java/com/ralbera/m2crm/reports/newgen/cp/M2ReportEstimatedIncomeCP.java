/*
 * Shows the criteria panel for a 12‑month estimated income report and turns the user's choices
 * into a report run. The constructor builds the widgets, fills the currency, month and year lists,
 * sets the defaults, and then shows or hides controls depending on report package mode. A Build
 * Report Now click goes through validation and then into a progress‑dialog task. That task calls
 * initReportDialog, which sends ReportsController the base parameters (client, valuation currency,
 * first day of the chosen month) and the report type bean. The option check boxes and radio
 * buttons are copied into named config items on the report type bean and read back from them by a
 * matching pair of methods.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Swing panel whose option controls and report type bean config items must use the same key names
 * in all three config methods.
 */
public class M2ReportEstimatedIncomeCP extends M2ReportControlPanelImpl {

    /**
     * Log4j instance.
     */
    private static final Logger logger =
            Logger.getLogger(M2ReportEstimatedIncomeCP.class);
    // Variables declaration
    private ButtonGroup buttonGroup = new ButtonGroup();
    /**
     * The selected index (0–11) is used directly as a Calendar month in getStartingDate, so the
     * entries must be in calendar order starting with January.
     */
    private M2ComboBox cbStartingMonth;
    /**
     * The items must be Integer objects, because getStartingDate casts the selection to Integer
     * and unboxes it.
     */
    private M2ComboBox cbStartingYear;
    /**
     * Filled with the data source's currencies; getBaseReportParams casts the selection to
     * Currency.
     */
    private M2ComboBox cbValCurrency;
    private JCheckBox ckIncludeShortHoldings;
    private JCheckBox ckPaymentDetailsByMonth;
    private JCheckBox ckSummaryCalendar;
    private JLabel laForecastView;
    private JLabel laStartingMonth;
    private JLabel laValCurrency;
    private FancyButton pbBuildReportNow;
    private FancyButton pbConfirmChange;
    /**
     * Both radio buttons are put in buttonGroup, so at most one of them is selected at a time.
     */
    private JRadioButton rbEntitlementDate;
    private JRadioButton rbPaymentDate;

    // End of variables declaration

    /**
     * Creates new form M2ReportEstimatedIncomeCP
     */
    public M2ReportEstimatedIncomeCP(final ReportTypeBean reportTypeBean, final boolean reportPackageMode) {
        super(reportTypeBean, reportPackageMode);

        // Must run first: every later step uses the fields that initComponents creates.
        initComponents();

        // Depends on the superclass constructor having run, because setupValCurrency looks up the
        // selected client.
        setupValCurrency();

        int currentMonth = DateUtils.currentMonth();
        int currentYear = DateUtils.currentYear();
        DateUtils.setupMonthComboBox(this.cbStartingMonth);
        // The index is one less than the value DateUtils returns, so a returned 3 selects the
        // third entry, index 2.
        this.cbStartingMonth.setSelectedIndex(currentMonth - 1);
        // Passes this year and next year as the range bounds, so the forecast can start in either
        // year.
        DateUtils.setupYearComboBox(this.cbStartingYear, currentYear, currentYear + 1);
        this.ckPaymentDetailsByMonth.setSelected(true);
        this.buttonGroup.add(this.rbPaymentDate);
        this.buttonGroup.add(this.rbEntitlementDate);
        // Payment Date is the default grouping, the same default that initReportConfigItems
        // writes.
        this.buttonGroup.setSelected(this.rbPaymentDate.getModel(), true);

        // Runs after the defaults are set, so the visibility choice depends only on the package
        // mode given to the constructor.
        hideComponents();

        // These controls now have two listeners each, the anonymous forwarder from initComponents
        // and this panel, so one click fires both.
        this.ckIncludeShortHoldings.addActionListener(this);
        this.ckSummaryCalendar.addActionListener(this);
        this.ckPaymentDetailsByMonth.addActionListener(this);
        this.rbPaymentDate.addActionListener(this);
        this.rbEntitlementDate.addActionListener(this);
    }

    /**
     * In package mode the currency, start date and Build button are hidden and Confirm is shown;
     * otherwise the reverse. The option check boxes, radio buttons and forecast label stay visible
     * in both modes.
     */
    public void hideComponents() {
        if (this.isReportPackageMode()) {
            showComponents(false);
            this.pbConfirmChange.setVisible(true);
        } else {
            showComponents(true);
            this.pbConfirmChange.setVisible(false);
        }
    }

    /**
     * Toggles only the controls that a direct (non‑package) run needs.
     */
    private void showComponents(boolean show) {
        this.laValCurrency.setVisible(show);
        this.cbValCurrency.setVisible(show);
        this.laStartingMonth.setVisible(show);
        this.cbStartingMonth.setVisible(show);
        this.cbStartingYear.setVisible(show);
        this.pbBuildReportNow.setVisible(show);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        this.laValCurrency = new JLabel();
        this.pbBuildReportNow = new FancyButton();
        this.ckSummaryCalendar = new JCheckBox();
        this.ckIncludeShortHoldings = new JCheckBox();
        this.ckPaymentDetailsByMonth = new JCheckBox();
        this.rbPaymentDate = new JRadioButton();
        this.rbEntitlementDate = new JRadioButton();
        this.laForecastView = new JLabel();
        this.laStartingMonth = new JLabel();
        this.pbConfirmChange = new FancyButton();
        this.cbValCurrency = new M2ComboBox();
        this.cbStartingMonth = new M2ComboBox();
        this.cbStartingYear = new M2ComboBox();

        this.laValCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        this.laValCurrency.setText("Valuation Currency");

        this.pbBuildReportNow.setText("Build Report Now");
        this.pbBuildReportNow.setFancySize(100);
        // Each anonymous listener only forwards to the matching private handler below.
        this.pbBuildReportNow.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                M2ReportEstimatedIncomeCP.this.pbBuildReportNowActionPerformed(evt);
            }
        });

        this.ckSummaryCalendar.setText("Summary Calendar");
        this.ckSummaryCalendar.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                M2ReportEstimatedIncomeCP.this.ckSummaryCalendarActionPerformed(evt);
            }
        });

        this.ckIncludeShortHoldings.setText("Include Short Holdings (negative Income)");
        this.ckIncludeShortHoldings.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                M2ReportEstimatedIncomeCP.this.ckIncludeShortHoldingsActionPerformed(evt);
            }
        });

        this.ckPaymentDetailsByMonth.setText("Payment Details by Month");
        this.ckPaymentDetailsByMonth.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                M2ReportEstimatedIncomeCP.this.ckPaymentDetailsByMonthActionPerformed(evt);
            }
        });

        this.rbPaymentDate.setText("Payment Date");
        this.rbPaymentDate.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                M2ReportEstimatedIncomeCP.this.rbPaymentDateActionPerformed(evt);
            }
        });

        this.rbEntitlementDate.setText("Entitlement Date");
        this.rbEntitlementDate.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                M2ReportEstimatedIncomeCP.this.rbEntitlementDateActionPerformed(evt);
            }
        });

        this.laForecastView.setHorizontalAlignment(SwingConstants.LEFT);
        this.laForecastView.setText("12 Month Forecast View");

        this.laStartingMonth.setText("Starting");

        this.pbConfirmChange.setText("Confirm");
        this.pbConfirmChange.setFancySize(100);
        this.pbConfirmChange.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                M2ReportEstimatedIncomeCP.this.pbConfirmChangeActionPerformed(evt);
            }
        });

        // Horizontal layout has two columns: the options and currency on the left, and the
        // forecast label, start month/year, short‑holdings box and Build button on the right.
        // Confirm sits in its own sequence, offset by a fixed 426 px gap.
        final GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.ckSummaryCalendar)
                .addComponent(this.ckPaymentDetailsByMonth)
                .addGroup(layout.createSequentialGroup().addComponent(this.rbPaymentDate).addGap(18, 18, 18)
                .addComponent(this.rbEntitlementDate))
                .addGroup(layout.createSequentialGroup().addComponent(this.laValCurrency)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.cbValCurrency, GroupLayout.PREFERRED_SIZE, 179,
                GroupLayout.PREFERRED_SIZE)))
                .addGap(32, 32, 32)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.ckIncludeShortHoldings)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addGroup(layout.createSequentialGroup().addComponent(this.laStartingMonth, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.cbStartingMonth, GroupLayout.PREFERRED_SIZE, 59,
                GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.cbStartingYear, GroupLayout.PREFERRED_SIZE, 1,
                Short.MAX_VALUE))
                .addComponent(this.laForecastView, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)))
                .addComponent(this.pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)))
                .addGroup(layout.createSequentialGroup().addGap(426, 426, 426).addComponent(this.pbConfirmChange, GroupLayout.PREFERRED_SIZE, 109,
                GroupLayout.PREFERRED_SIZE)))));
        // Vertical layout lines up the currency row with the forecast label, then runs the two
        // columns in parallel, with Confirm below both.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.laValCurrency)
                .addComponent(this.laForecastView).addComponent(this.cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.laStartingMonth)
                .addComponent(this.cbStartingMonth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.cbStartingYear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.ckIncludeShortHoldings)
                .addGap(18, 18, 18).addComponent(this.pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup().addGap(7, 7, 7).addComponent(this.ckSummaryCalendar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.ckPaymentDetailsByMonth)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.rbPaymentDate).addComponent(this.rbEntitlementDate))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.pbConfirmChange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    private void pbBuildReportNowActionPerformed(final ActionEvent evt) {
        buildReport();
    }

    /**
     * The grouping radios are enabled only while per‑month payment details are on. Only user
     * clicks reach this handler, because setSelected in updateUIFromReportConfigItems fires no
     * action event.
     */
    private void ckPaymentDetailsByMonthActionPerformed(final ActionEvent evt) {
        this.rbPaymentDate.setEnabled(this.ckPaymentDetailsByMonth.isSelected());
        this.rbEntitlementDate.setEnabled(this.ckPaymentDetailsByMonth.isSelected());
    }

    private void rbPaymentDateActionPerformed(final ActionEvent evt) {
    }

    private void rbEntitlementDateActionPerformed(final ActionEvent evt) {
    }

    /**
     * Passes the Confirm button to the superclass's changeConfirmed.
     */
    private void pbConfirmChangeActionPerformed(final ActionEvent evt) {
        this.changeConfirmed(this.pbConfirmChange);
    }

    private void ckSummaryCalendarActionPerformed(final ActionEvent evt) {
    }

    private void ckIncludeShortHoldingsActionPerformed(final ActionEvent evt) {
    }

    public String getTitle() {
        return "Select Report Criteria";
    }

    /**
     * Shows a wait cursor while it loads the currency list, then selects the client's reporting
     * currency, or the user's default currency when no client is selected. Any exception is logged
     * and the combo is left as it was; the finally block puts the cursor back even after a
     * failure.
     */
    private void setupValCurrency() {
        try {
            CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            final ComboBoxModel model =
                    new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
            this.cbValCurrency.setModel(model);
            if (this.getSelectedClient() != null) {
                this.cbValCurrency.setSelectedItem(this.getSelectedClient().getReportingCurrency());
            } else {
                this.cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
            }
        } catch (Exception ex) {
            logger.error("Can't set Valuation Currency combo values", ex);
        } finally {
            CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Stops before opening the progress dialog if validation fails, so invalid input never starts
     * a task.
     */
    private void buildReport() {
        if (!this.validateBuildReportData()) {
            return;
        }

        ReportConfig.showProgressDialog("Retrieving Results...Please Wait",
                new LongIndeterminateTask() {

                    @Override
                    public void start() {
                        try {
                            // Disables Build while the task runs, so a second build cannot start
                            // before this one finishes.
                            M2ReportEstimatedIncomeCP.this.enablePrintButton(false);
                            M2ReportEstimatedIncomeCP.this.initReportDialog();
                        } catch (final Exception e) {
                            // log error
                            logger.error("Building report failed.", e);
                            // show message on user-friendly GUI
                            M2ReportEstimatedIncomeCP.this.enablePrintButton(true);
                            // Any exception from setup is caught here and not rethrown, so the
                            // cancel check and setDone below still run.
                            CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred " + "while building the report.");
                        }

                        // Checked after the work returns; on cancel the layout dialog is stopped
                        // and Build is enabled again.
                        if (this.isCancelled()) {
                            ReportsController.instance().stopReportLayoutDialog();
                            M2ReportEstimatedIncomeCP.this.enablePrintButton(true);
                        }

                        // Marks the task done on every path: success, exception or cancellation.
                        this.setDone(true);
                    }
                });
    }

    /**
     * When the controller returns no content provider, Build is enabled again here. On success
     * Build stays disabled, and this method does not re‑enable it.
     */
    private void initReportDialog() {
        final M2ReportContentProvider reportContentProvider =
                ReportsController.instance().getReportContentProvider(
                this.getBaseReportParams(), this.getUpdatedReportTypeBean(), true);

        if (reportContentProvider != null) {
            ReportsController.instance().initReportLayoutDialog(this.getSelectedClient(),
                    reportContentProvider.getReportFilename(),
                    reportContentProvider, "Estimated Income");
            ReportsController.instance().showReportLayoutDialog();

        } else {
            this.enablePrintButton(true);
        }
    }

    private String translate(final String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Produces the subtitle from the grouping choice. The button group allows at most one match,
     * and the empty string is returned when neither radio is selected.
     */
    public String getSubTitleTwo() {

        if (this.rbPaymentDate.isSelected()) {
            return "based on Payment Date";
        }

        if (this.rbEntitlementDate.isSelected()) {
            return "based on Entitlement Date";
        }
        return "";
    }

    /**
     * Requires a selected client. A grouping option is required only while Payment Details by
     * Month is checked; with it unchecked, the radio state is not looked at.
     */
    private boolean validateBuildReportData() {

        if (!CRMControl.isClientSelected()) {
            CRMControl.getCRMFrame().handleError("Please select a client.");
            return false;
        }

        else if (this.ckPaymentDetailsByMonth.isSelected() && (!this.rbPaymentDate.isSelected() && !this.rbEntitlementDate.isSelected())) {
            CRMControl.getCRMFrame().handleError("Please select either the 'Payment Date' or 'Entitlement Date' grouping option.");
            return false;
        }

        return true;
    }

    /**
     * Returns the first day of the chosen month; the time of day stays as the current time,
     * because only year, month and day are set.
     */
    private Date getStartingDate() {

        final Calendar cal = new GregorianCalendar();

        cal.set(Calendar.YEAR, (Integer) this.cbStartingYear.getSelectedItem());
        cal.set(Calendar.MONTH, this.cbStartingMonth.getSelectedIndex());
        // set() does not recompute until getTime, so setting day 1 here prevents rollover. For
        // example, today being the 31st with month index 1 (February) still gives the 1st of
        // February.
        cal.set(Calendar.DATE, 1);


        return cal.getTime();
    }

    /**
     * The starting date is passed as the as‑at date, so the forecast window is anchored to the
     * first of the chosen month.
     */
    private ReportsBaseParameters getBaseReportParams() {
        final ReportsBaseParameters params = new ReportsBaseParameters();

        params.setClient(this.getSelectedClient());
        params.setValuationCurrency((Currency) this.cbValCurrency.getSelectedItem());
        params.setAsAtDate(this.getStartingDate());

        return params;
    }

    /**
     * Writes the current state of each control into the bean under the same keys
     * initReportConfigItems creates. dateSelector is not written here.
     */
    public void updateReportConfigItems() {
        this.getReportTypeBean().setConfigItem("summaryCalendar", this.ckSummaryCalendar.isSelected());
        this.getReportTypeBean().setConfigItem("paymentDetailsByMonth", this.ckPaymentDetailsByMonth.isSelected());
        this.getReportTypeBean().setConfigItem("includeShortHoldings", this.ckIncludeShortHoldings.isSelected());
        this.getReportTypeBean().setConfigItem("paymentDate", this.rbPaymentDate.isSelected());
        this.getReportTypeBean().setConfigItem("entitlementDate", this.rbEntitlementDate.isSelected());
    }

    /**
     * Seeds six defaults matching the constructor's choices: per‑month payment details on, grouped
     * by Payment Date. It then pushes them into the controls.
     */
    public void initReportConfigItems() {
        final ReportConfigItemBean[] reportConfigItems = new ReportConfigItemBean[6];

        reportConfigItems[0] = new ReportConfigItemBean("summaryCalendar", "false");
        reportConfigItems[1] = new ReportConfigItemBean("paymentDetailsByMonth", "true");
        reportConfigItems[2] = new ReportConfigItemBean("includeShortHoldings", "false");
        reportConfigItems[3] = new ReportConfigItemBean("paymentDate", "true");
        reportConfigItems[4] = new ReportConfigItemBean("entitlementDate", "false");
        // dateSelector has no control on this panel; it is stored only with the value asAt.
        reportConfigItems[5] = new ReportConfigItemBean("dateSelector", "asAt");

        this.getReportTypeBean().setReportConfigItems(reportConfigItems);
        this.updateUIFromReportConfigItems();
    }

    /**
     * Selecting a grouped radio deselects the other, and setSelected(false) on a grouped button
     * changes nothing. So if both keys are false the earlier radio choice stays, and if both are
     * true Entitlement Date ends up selected.
     */
    public void updateUIFromReportConfigItems() {
        this.ckIncludeShortHoldings.setSelected(this.getReportTypeBean().getConfigItemBoolean("includeShortHoldings"));
        this.ckSummaryCalendar.setSelected(this.getReportTypeBean().getConfigItemBoolean("summaryCalendar"));
        this.ckPaymentDetailsByMonth.setSelected(this.getReportTypeBean().getConfigItemBoolean("paymentDetailsByMonth"));
        this.rbPaymentDate.setSelected(this.getReportTypeBean().getConfigItemBoolean("paymentDate"));
        this.rbEntitlementDate.setSelected(this.getReportTypeBean().getConfigItemBoolean("entitlementDate"));
    }

    public FancyButton getConfirmChangeBtn() {
        return this.pbConfirmChange;
    }

    /**
     * Reloads the currency list and selects a currency for the client that is now selected.
     */
    public void initForNewClient() {
        this.setupValCurrency();
    }

    /**
     * On this panel the print button is the Build Report Now button.
     */
    @Override
    public void enablePrintButton(final boolean enable) {
        this.pbBuildReportNow.setEnabled(enable);
    }
}
