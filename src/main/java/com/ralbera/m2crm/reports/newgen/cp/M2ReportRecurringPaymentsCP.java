/*
 * Builds a Swing control panel for a recurring-payments report: the user picks an instruction
 * status, a date range and, in master-company mode, a company, then presses Build Report Now. The
 * constructor lays out the widgets, attaches a DateRangeSelector to the date combo, date fields
 * and picker buttons, then fills the status and company combos. Pressing the button disables it
 * and runs initReportDialog inside a progress task. That task asks ReportsController for a content
 * provider built from the selected dates and client plus the report type bean, then shows the
 * layout dialog. Status and company choices travel as named config items, written by
 * updateReportConfigItems and seeded with defaults by initReportConfigItems.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class M2ReportRecurringPaymentsCP extends M2ReportControlPanelImpl  implements M2ReportControlPanel {

    private static final Logger logger = Logger.getLogger(M2ReportRecurringPaymentsCP.class);
    /**
     * Stays null until setupDateRanges runs in the constructor, so any method that reads dates
     * depends on the constructor having finished.
     */
    private DateRangeSelector dateRangeSelector = null;

    private M2ComboBox cbCompanies;
    private M2ComboBox cbDateSelection;
    private M2ComboBox cbStatus;
    /**
     * Shown only while a master-company user has picked a company other than their own; otherwise
     * it is hidden and forced to unselected.
     */
    private JCheckBox ckByMasterCompanyForSelectedCompany;
    private DateTextField edFromDate;
    private DateTextField edToDate;
    private JLabel laCompanies;
    private JLabel laDateSelection;
    private JLabel laStatus;
    /**
     * Holds the user's company name, so the checkbox text followed by this label and
     * lbForSelectedCompany reads as one sentence.
     */
    private JLabel lbByMasterCompanyForSelectedCompany;
    private JLabel lbForSelectedCompany;
    private JLabel lbFromDate;
    private JLabel lbToDate;
    private M2ComboBox m2ComboBox1;
    private FancyButton pbBuildReportNow;
    private FancyButton pbFromDate;
    private FancyButton pbToDate;

    /**
     * The order matters: initComponents must create the widgets before setupDateRanges hands them
     * to the selector and before initOtherComponents fills the combos and sets the checkbox
     * visibility.
     */
    public M2ReportRecurringPaymentsCP(ReportTypeBean reportTypeBean, boolean reportPackageMode) {
        super(reportTypeBean, reportPackageMode);
        initComponents();
        setupDateRanges();
        initOtherComponents();
    }

    /**
     * Fills the status combo, sets up the company combo when in master-company mode, and then
     * syncs the checkbox row with whatever company ended up selected.
     */
    private void initOtherComponents() {

        // Adds every enum constant in declaration order, so a new constant added to
        // RecurrentInstructionStatus shows up here without any change to this class.
        for (AdvisorLiterals.RecurrentInstructionStatus status : AdvisorLiterals.RecurrentInstructionStatus.values()) {
            cbStatus.addItem(status);
        }
        cbStatus.setSelectedItem(AdvisorLiterals.RecurrentInstructionStatus.AllStatusesExceptStopped);

        // Outside master-company mode the company combo and its label stay hidden and are not
        // filled.
        boolean isMasterCompany = isMasterCompanyMode();
        cbCompanies.setVisible(isMasterCompany);
        laCompanies.setVisible(isMasterCompany);
        if (isMasterCompany) {

            // Replaces the "%" text set in initComponents with the user's company name.
            lbByMasterCompanyForSelectedCompany.setText(CRMControl.getDataSource().getUser().getCompany().getName());
            long currentUserCompanyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();
            Company userCompanyToSelect = null;
            cbCompanies.clear();
            // Index 0 is a plain String rather than a Company, which is why the fallback below
            // selects by index.
            cbCompanies.addItem("All Companies");
            List<Company> companies = CompanyImpl.getInstances();
            for (Company company : companies) {
                cbCompanies.addItem(company);
                // Matches on numeric UID rather than object identity, because the list from
                // CompanyImpl need not hold the same instance as the user's company.
                if (company.getUIDAsLong() == currentUserCompanyId) {
                    userCompanyToSelect = company;
                }
            }

            // Preselects the user's own company. If it is not in the list, the selection falls
            // back to "All Companies".
            if (userCompanyToSelect != null) {
                cbCompanies.setSelectedItem(userCompanyToSelect);
            } else {
                cbCompanies.setSelectedIndex(0);
            }
        }
        // Called outside the if-block so the checkbox row is also hidden and cleared when not in
        // master-company mode.
        showHideByMasterCompanyForSelectedCompanyCheckbox();
    }

    /**
     * Runs on the button press after the button has been disabled. The actual work happens in the
     * progress task below.
     */
    private void buildReport() {

        if (!validateBuildReportData()) {
            return;
        }
        // The task's start method runs initReportDialog while the indeterminate progress dialog is
        // displayed.
        ReportConfig.showProgressDialog("Retrieving Results...Please Wait",
                new LongIndeterminateTask() {

                    @Override
                    public void start() {
                        try {

                            // If this returns normally and was not cancelled, the print button is
                            // not re-enabled anywhere in this class.
                            initReportDialog();

                        } catch (Exception e) {
                            logger.error("Building report failed.", e);
                            // Re-enables the button so the user can try again after a failure; the
                            // message goes through handleMessageLater instead of being shown
                            // directly.
                            enablePrintButton(true);
                            CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
                        } finally {
                            // Always marks the task done, even after an exception. A cancelled run
                            // additionally stops the layout dialog and gives the button back.
                            setDone(true);
                            if (isCancelled()) {
                                ReportsController.instance().stopReportLayoutDialog();
                                enablePrintButton(true);
                            }
                        }

                    }
                });

    }

    /**
     * Only the date range and client go into these parameters; status and company reach the report
     * through the report type bean's config items instead.
     */
    private ReportsBaseParameters getBaseReportParams() {

        ReportsBaseParameters params = new ReportsBaseParameters();
        params.setFromDate(dateRangeSelector.getFromDate());
        params.setToDate(dateRangeSelector.getToDate());
        params.setClient(getSelectedClient());
        return params;
    }

    private boolean validateBuildReportData() {
        return true;
    }

    /**
     * Gives the selector the date combo, both date fields and both picker buttons, so it can
     * coordinate the preset choice with the explicit dates.
     */
    private void setupDateRanges() {

        dateRangeSelector = new DateRangeSelector(1,
                cbDateSelection, edFromDate, edToDate, pbFromDate, pbToDate);
        // Picks the selector's ALL preset as the initial date choice.
        cbDateSelection.setSelectedItem(dateRangeSelector.ALL);
        // Calls the selector's own action handler with a synthetic event, so it reacts to the
        // preset just set as it would to a user choice.
        dateRangeSelector.actionPerformed(new ActionEvent(this, 1, "action"));

    }

    /**
     * Runs inside the progress task. A null provider means no report is built, so only the button
     * is restored.
     */
    private void initReportDialog() {

        M2ReportContentProvider reportContentProvider = ReportsController.instance().getReportContentProvider(getBaseReportParams(),
                getUpdatedReportTypeBean(), true);
        if (reportContentProvider != null) {
            String reportFileName = reportContentProvider.getReportFilename();
            // The filename comes from the provider itself, and "Recurring Payments" is passed as
            // the dialog's title text.
            ReportsController.instance().initReportLayoutDialog(getSelectedClient(), reportFileName, reportContentProvider, "Recurring Payments");
            ReportsController.instance().showReportLayoutDialog();
        } else {
            enablePrintButton(true);
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        m2ComboBox1 = new M2ComboBox();
        pbBuildReportNow = new FancyButton();
        laStatus = new JLabel();
        cbStatus = new M2ComboBox();
        lbFromDate = new JLabel();
        pbFromDate = new FancyButton();
        edFromDate = new DateTextField();
        lbToDate = new JLabel();
        pbToDate = new FancyButton();
        edToDate = new DateTextField();
        laDateSelection = new JLabel();
        cbDateSelection = new M2ComboBox();
        laCompanies = new JLabel();
        cbCompanies = new M2ComboBox();
        ckByMasterCompanyForSelectedCompany = new JCheckBox();
        lbByMasterCompanyForSelectedCompany = new JLabel();
        lbForSelectedCompany = new JLabel();

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setMaximumSize(new Dimension(100, 20));
        pbBuildReportNow.setMinimumSize(new Dimension(100, 20));
        pbBuildReportNow.setPreferredSize(new Dimension(100, 20));
        // Each listener here only forwards to a named handler method further down, which holds the
        // real behaviour.
        pbBuildReportNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        laStatus.setText("Status");

        cbStatus.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbStatusItemStateChanged(evt);
            }
        });

        lbFromDate.setText("From Date");
        lbFromDate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

        pbFromDate.setText("...");
        pbFromDate.setFancySize(20);
        pbFromDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });

        edFromDate.setMinimumSize(new Dimension(150, 20));
        edFromDate.setPreferredSize(new Dimension(150, 20));

        lbToDate.setText("To Date");
        lbToDate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

        pbToDate.setText("...");
        pbToDate.setFancySize(20);
        pbToDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbToDateActionPerformed(evt);
            }
        });

        edToDate.setMinimumSize(new Dimension(150, 20));
        edToDate.setPreferredSize(new Dimension(150, 20));

        laDateSelection.setHorizontalAlignment(SwingConstants.TRAILING);
        laDateSelection.setText("Date Selection");

        cbDateSelection.setMaximumSize(new Dimension(150, 20));
        cbDateSelection.setMinimumSize(new Dimension(150, 20));
        cbDateSelection.setPreferredSize(new Dimension(150, 20));

        laCompanies.setText("Company");

        cbCompanies.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbCompaniesItemStateChanged(evt);
            }
        });

        ckByMasterCompanyForSelectedCompany.setText("Only show payments created by");
        ckByMasterCompanyForSelectedCompany.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckByMasterCompanyForSelectedCompanyActionPerformed(evt);
            }
        });

        // Placeholder text that initOtherComponents overwrites in master-company mode.
        lbByMasterCompanyForSelectedCompany.setText("%");

        lbForSelectedCompany.setText("for selected company");

        // Two columns: on the left, status, company and the checkbox; on the right, date selection
        // and the from/to rows with their picker buttons and fields. Beneath them sit the two
        // caption labels and, flush right, the build button.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(laCompanies)
                .addComponent(laStatus, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(layout.createSequentialGroup()
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cbStatus, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
                .addComponent(cbCompanies, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
                .addComponent(ckByMasterCompanyForSelectedCompany, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE))
                .addGap(22, 22, 22)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(laDateSelection, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(lbFromDate)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(lbToDate)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                .addGroup(layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(lbByMasterCompanyForSelectedCompany, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                .addComponent(lbForSelectedCompany, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(161, 161, 161))
        );
        // Rows top to bottom: status beside date selection, then from date beside company, then to
        // date beside the checkbox, then the caption labels stacked beside the build button.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(laStatus, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addComponent(cbStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(laDateSelection)
                .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lbFromDate)
                .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(laCompanies)
                .addComponent(cbCompanies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lbToDate)
                .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(ckByMasterCompanyForSelectedCompany, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(lbByMasterCompanyForSelectedCompany, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(lbForSelectedCompany, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Disables the button first, which also blocks double clicks while the build runs.
     * buildReport's error, null-provider and cancel paths turn it back on.
     */
    private void pbBuildReportNowActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbBuildReportNowActionPerformed

        enablePrintButton(false);
        buildReport();

    }//GEN-LAST:event_pbBuildReportNowActionPerformed

    private void cbStatusItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cbStatusItemStateChanged
    }//GEN-LAST:event_cbStatusItemStateChanged

    /**
     * The picker is shown first so the form is revalidated against whatever date the user chose.
     */
    private void pbFromDateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbFromDateActionPerformed

        displayFromDatePicker();
        validateForm();

    }//GEN-LAST:event_pbFromDateActionPerformed

    private void pbToDateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbToDateActionPerformed

        displayToDatePicker();
        validateForm();

    }//GEN-LAST:event_pbToDateActionPerformed

    /**
     * Any change of company re-evaluates whether the "created by" checkbox row applies.
     */
    private void cbCompaniesItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cbCompaniesItemStateChanged

        showHideByMasterCompanyForSelectedCompanyCheckbox();

    }//GEN-LAST:event_cbCompaniesItemStateChanged

    private void ckByMasterCompanyForSelectedCompanyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ckByMasterCompanyForSelectedCompanyActionPerformed
    }//GEN-LAST:event_ckByMasterCompanyForSelectedCompanyActionPerformed

    private void displayFromDatePicker() {
        edFromDate.showDatePicker(pbFromDate);
    }

    private void displayToDatePicker() {
        edToDate.showDatePicker(pbToDate);
    }

    /**
     * Marks each date field white or pink and enables the build button only when both dates are
     * valid. Dates come from the selector, not directly from the text fields.
     */
    private void validateForm() {
        boolean toDateValid = false;
        boolean fromDateValid = false;

        Date toDate = getToDate();
        Date fromDate = getFromDate();
        // Equal dates pass both checks, because before and after are both false for them. For
        // example, a from date of 10 March with a to date of 5 March fails both checks, so both
        // fields turn pink and the button is disabled.
        if ((toDate != null) && ((fromDate == null) || !toDate.before(fromDate))) {
            toDateValid = true;
        }
        // The from date passes only when it is set and not later than the to date.
        if ((fromDate != null) && ((toDate == null) || !fromDate.after(toDate))) {
            fromDateValid = true;
        }
        // Each background is set only when it is not already the target Color object, so repeated
        // validation does not reassign an unchanged colour.
        if (fromDateValid && (edFromDate.getBackground() != Color.WHITE)) {
            edFromDate.setBackground(Color.WHITE);
        } else if (!fromDateValid && (edFromDate.getBackground() != Color.PINK)) {
            edFromDate.setBackground(Color.PINK);
        }
        if (toDateValid && (edToDate.getBackground() != Color.WHITE)) {
            edToDate.setBackground(Color.WHITE);
        } else if (!toDateValid && (edToDate.getBackground() != Color.PINK)) {
            edToDate.setBackground(Color.PINK);
        }

        // Overrides any earlier enablePrintButton call, so picking a date can re-enable the
        // button.
        pbBuildReportNow.setEnabled(fromDateValid && toDateValid);
    }

    @Override
    public void setClient(Client client) {
    }

    @Override
    public void hideComponents() {
    }

    /**
     * Writes the panel's current choices into the report type bean under the same keys that
     * initReportConfigItems seeds.
     */
    @Override
    public void updateReportConfigItems() {

        // build the comma separated instruction statuses string
        AdvisorLiterals.RecurrentInstructionStatus currentStatus = (AdvisorLiterals.RecurrentInstructionStatus) cbStatus.getSelectedItem();
        // For example, if statuses() yields 1, 2 and 3, the loop produces "1,2,3"; a single value
        // gives no comma, and an empty array leaves "".
        String result = "";
        for (int value : currentStatus.statuses()) {
            if (!result.isEmpty()) {
                result = result + ',';
            }
            result = result + Integer.toString(value);
        }
        // The key "instructionStatuses" must match the one created in initReportConfigItems.
        getReportTypeBean().setConfigItem("instructionStatuses", result);

        User user = CRMControl.getDataSource().getUser();
        // This check reads the user's master-company flag and company-override privilege directly,
        // rather than calling isMasterCompanyMode. When it is false, the company and checkbox
        // items are not written here.
        boolean isMasterCompany = user.isMasterCompany() && user.hasCompanyOverridePrivilege();
        if (isMasterCompany) {
            // The company id is stored as text by concatenating it with an empty string.
            getReportTypeBean().setConfigItem("company", "" + getSelectedCompanyId());
            getReportTypeBean().setConfigItem("byMasterCompanyForSelectedCompanyOnly", ckByMasterCompanyForSelectedCompany.isSelected());            
            
        }
    }

    @Override
    public void updateUIFromReportConfigItems() {
    }

    @Override
    public void changeConfirmed(FancyButton pbConfirmChange) {
    }

    @Override
    public void setControlPanelChanged(FancyButton pbConfirmChange) {
    }

    @Override
    public FancyButton getConfirmChangeBtn() {
        return null;
    }

    /**
     * Seeds exactly three items: statuses empty, company set to the user's own company UID, and
     * the checkbox flag empty. updateReportConfigItems later writes over these by key.
     */
    @Override
    public void initReportConfigItems() {
        ReportConfigItemBean[] reportConfigItems = new ReportConfigItemBean[3];
        reportConfigItems[0] = new ReportConfigItemBean("instructionStatuses", "");
        // Uses the String UID here, while the combo logic compares getUIDAsLong values.
        String currentUserCompanyId = CRMControl.getDataSource().getUser().getCompany().getUID();
        reportConfigItems[1] = new ReportConfigItemBean("company", "" + currentUserCompanyId);
        reportConfigItems[2] = new ReportConfigItemBean("byMasterCompanyForSelectedCompanyOnly","");
        getReportTypeBean().setReportConfigItems(reportConfigItems);
    }

    @Override
    public void initForNewClient() {
    }

    /**
     * Both getters read through the selector, so validateForm sees the selector's dates rather
     * than the text fields' contents.
     */
    private Date getFromDate() {
        return dateRangeSelector.getFromDate();
    }

    private Date getToDate() {
        return dateRangeSelector.getToDate();
    }

    /**
     * Shows the checkbox and its two caption labels together, and clears the tick whenever they
     * are hidden so a stale selection cannot survive a company change.
     */
    private void showHideByMasterCompanyForSelectedCompanyCheckbox() {
        boolean show = false;
        Long selectedCompanyId = getSelectedCompanyId();
        boolean isMasterCompany = isMasterCompanyMode();
        // The row is shown only when all four conditions hold: master-company mode, an id that is
        // not null, an id that is not zero, and an id that differs from the user's own company.
        // The Long is unboxed for both numeric comparisons. For example, selecting the user's own
        // company hides the row and unticks the box.
        if (isMasterCompany &&
                (selectedCompanyId != null) && (selectedCompanyId != 0) && 
                (selectedCompanyId != CRMControl.getDataSource().getUser().getCompany().getUIDAsLong())) {
            show = true;
        } else {
            ckByMasterCompanyForSelectedCompany.setSelected(false);           
        }
        
        // All three widgets share one flag, so the sentence made by the checkbox and labels is
        // never partly shown.
        lbByMasterCompanyForSelectedCompany.setVisible(show);
        lbForSelectedCompany.setVisible(show);        
        ckByMasterCompanyForSelectedCompany.setVisible(show);
    }

    /**
     * Gives callers of the M2ReportControlPanel contract access to the company combo and, below,
     * its label.
     */
    @Override
    public M2ComboBox getCompanyCombo() {
        return cbCompanies;
    }

    @Override
    public JLabel getCompanyComboLabel() {
        return laCompanies;
    }
    
    /**
     * Only toggles the build button; validateForm may later reset it based on the dates.
     */
    @Override
    public void enablePrintButton(boolean enable) {
        pbBuildReportNow.setEnabled(enable);
    }
}
