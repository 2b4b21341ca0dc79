/*
 * Builds the Swing control panel for the compliance log events by portfolio report. Users pick a
 * compliance group, an advisor, a date range and a sort order, then press the build button. The
 * constructor creates the widgets first and then fills the advisor, date, sort and compliance
 * combos, two of them from the advisor web service. Building checks the dates, then runs inside a
 * progress-dialog task that asks ReportsController for a content provider and opens the layout
 * dialog, with the build button disabled meanwhile. updateReportConfigItems copies the selections
 * into the report type bean under the four keys that initReportConfigItems seeds with "-1".
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.controller.advisor.AdvisorBean;
import com.ralbera.controller.compliance.ClientActionBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * Compliance Log Events by Portfolio Report Control Panel
 */

public class M2ReportComplianceLogEventsCP extends M2ReportControlPanelImpl implements M2ReportControlPanel {
    /**
     * Used for the two failures this panel logs: a report build that throws, and an advisor list
     * that fails to load.
     */
    private static final Logger logger = Logger.getLogger(M2ReportComplianceLogEventsCP.class);

    /**
     * Stays null until setupDateRanges runs in the constructor; getBaseReportParams reads its from
     * and to dates, so it must exist before any build.
     */
    private DateRangeSelector dateRangeSelector = null;

    /**
     * Every widget field is created in initComponents; the setup methods then fill the combos or
     * replace their models, so they rely on these fields being non-null.
     */
    private M2ComboBox cbAdvisor;
    private M2ComboBox cbComplianceType;
    private M2ComboBox cbDateSelection;
    private M2ComboBox cbSortBy;
    private DateTextField edFromDate;
    private DateTextField edToDate;
    private JLabel laComplianceType;
    private JLabel laDateSelection;
    private JLabel laExecutives;
    private JLabel laFromDate;
    private JLabel laSortBy;
    private JLabel laToDate;
    private FancyButton pbBuildReportNow;
    private FancyButton pbFromDate;
    private FancyButton pbToDate;

    /** Creates new M2ReportComplianceLogEventsCP */
    public M2ReportComplianceLogEventsCP(ReportTypeBean reportTypeBean, boolean reportPackageMode) {
        // The superclass receives the report type bean that getReportTypeBean later returns and
        // that the config item methods write into.
        super(reportTypeBean, reportPackageMode);

        // Must run first: each setup call below dereferences widget fields that are only created
        // here.
        initComponents();
        // Makes a blocking call to the advisor web service, so building the panel waits on it.
        setAdvisorSettings();
        // Needs cbDateSelection and the date fields and buttons to exist, since the selector is
        // wired to them.
        setupDateRanges();
        setupSortByCombo();
        setupComplianceTypeCombo();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Init the UI elements
        laFromDate = new JLabel();
        // Widgets are created before any listener or layout refers to them.
        pbFromDate = new FancyButton();
        edFromDate = new DateTextField();
        laToDate = new JLabel();
        pbToDate = new FancyButton();
        edToDate = new DateTextField();
        pbBuildReportNow = new FancyButton();
        laExecutives = new JLabel();
        cbAdvisor = new M2ComboBox();
        laComplianceType = new JLabel();
        cbComplianceType = new M2ComboBox();
        laDateSelection = new JLabel();
        laSortBy = new JLabel();
        cbDateSelection = new M2ComboBox();
        cbSortBy = new M2ComboBox();

        // Setup the UI elements
        laFromDate.setText("From Date");
        pbFromDate.setText("...");
        pbFromDate.setFancySize(20);
        // Each "..." button only forwards to a private handler, which opens the date picker of the
        // matching field.
        pbFromDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });

        laToDate.setText("To Date");
        pbToDate.setText("...");
        pbToDate.setFancySize(20);
        pbToDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbToDateActionPerformed(evt);
            }
        });

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        // The build button is the only control here that starts a report.
        pbBuildReportNow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        laExecutives.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laExecutives.setText("Advisor");
        laComplianceType.setText("Compliance Group");
        laDateSelection.setText("Date Selection");
        laSortBy.setText("Sort By");

        // Layout managers
        javax.swing.GroupLayout groupLayout = new javax.swing.GroupLayout(this);
        // The panel is laid out by this GroupLayout, so every widget must be added to both the
        // horizontal and the vertical group.
        this.setLayout(groupLayout);
        // Horizontally, the left column holds the right-aligned advisor and compliance group
        // labels with their combos. The right column holds date selection, from date and sort by,
        // with the to date field aligned to the trailing edge. The build button is aligned to the
        // trailing edge of the whole block.
        groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                        .addComponent(pbBuildReportNow, javax.swing.GroupLayout.PREFERRED_SIZE, 109, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGroup(groupLayout.createSequentialGroup()
                                                .addGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(laExecutives, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(laComplianceType))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(cbAdvisor, javax.swing.GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                                                        .addComponent(cbComplianceType, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(groupLayout.createSequentialGroup()
                                                                .addGap(33, 33, 33)
                                                                .addGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                                        .addGroup(groupLayout.createSequentialGroup()
                                                                                .addComponent(laToDate)
                                                                                .addGap(18, 18, Short.MAX_VALUE)
                                                                                .addComponent(pbToDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                        .addGroup(groupLayout.createSequentialGroup()
                                                                                .addGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(laDateSelection)
                                                                                        .addComponent(laSortBy)
                                                                                        .addGroup(groupLayout.createSequentialGroup()
                                                                                                .addComponent(laFromDate)
                                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                                .addComponent(pbFromDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                                                .addGap(10, 10, 10)))
                                                                .addGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                                        .addComponent(cbDateSelection, javax.swing.GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                                                                        .addComponent(edFromDate, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(cbSortBy, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                                                                groupLayout.createSequentialGroup()
                                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(edToDate, javax.swing.GroupLayout.PREFERRED_SIZE, 139, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                                .addContainerGap(31, Short.MAX_VALUE))
        );
        // Vertically, the compliance group and date selection rows share one baseline. The advisor
        // row sits level with the from date row, the to date and sort by rows stack below it, and
        // the build button comes last.
        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(laComplianceType)
                                        .addComponent(cbComplianceType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(laDateSelection)
                                        .addComponent(cbDateSelection, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(groupLayout.createSequentialGroup()
                                                .addGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(edFromDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(laFromDate)
                                                        .addComponent(pbFromDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGap(6, 6, 6)
                                                .addGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(edToDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(laToDate)
                                                        .addComponent(pbToDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(cbSortBy, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(laSortBy)))
                                        .addGroup(groupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                .addComponent(laExecutives)
                                                .addComponent(cbAdvisor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(pbBuildReportNow, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Opens the from date picker anchored to its "..." button.
     */
    private void pbFromDateActionPerformed(java.awt.event.ActionEvent evt) {
        displayFromDatePicker();
    }

    /**
     * Opens the to date picker anchored to its "..." button.
     */
    private void pbToDateActionPerformed(java.awt.event.ActionEvent evt) {
        displayToDatePicker();
    }

    /**
     * The build button's only action.
     */
    private void pbBuildReportNowActionPerformed(java.awt.event.ActionEvent evt) {
        buildReport();
    }

    private void displayFromDatePicker() {
        // The button is passed so the picker pops up next to it.
        edFromDate.showDatePicker(pbFromDate);
    }

    private void displayToDatePicker() {
        edToDate.showDatePicker(pbToDate);
    }

    /**
     * Validates the dates on the calling thread and hands the slow work to a progress-dialog task,
     * so an invalid range returns before any dialog appears.
     */
    private void buildReport() {

        // Make sure we have a valid date range
        Date fromDate = this.edFromDate.validateDate();
        // validateDate returns null for either field when its date is not accepted; the two
        // results are only checked below.
        Date toDate = this.edToDate.validateDate();
        // With "All Dates" selected, missing or invalid dates are tolerated. Any other selection
        // needs both dates to be non-null, or the user sees an error and no build starts.
        if (!this.cbDateSelection.getSelectedItem().toString().equals("All Dates") && (fromDate == null || toDate == null)) {
            CRMControl.getCRMFrame().handleError("Please enter a valid date range.");
            return;
        }

        // The task's start method does the work while the dialog shows the message. It disables
        // the build button so a second build can't start, and re-enables it only on an exception,
        // on cancellation, or when no content provider comes back.
        ReportConfig.showProgressDialog("Retrieving Results...Please Wait", new LongIndeterminateTask() {
            public void start() {
                try {
                    enablePrintButton(false);
                    initReportDialog();
                } catch (Exception ex) {
                    // The exception is logged with its stack trace, and the user gets only a
                    // generic message.
                    logger.error("Building report failed.", ex);
                    enablePrintButton(true);
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
                }
                // Runs on both the success and the failure path, so the progress dialog is told
                // the task is finished either way.
                setDone(true);

                //If user cancelled the thread, re-enabled the button.
                if (isCancelled()) {
                    // A cancelled task never reaches the layout dialog path, so the button is
                    // given back here.
                    enablePrintButton(true);
                }
            }
        });
    }

    /**
     * Exceptions thrown here are caught by the task in buildReport, which logs them and re-enables
     * the button.
     */
    private void initReportDialog() throws Exception {

        // The report parameters come from getBaseReportParams; the report type bean comes from the
        // superclass's getUpdatedReportTypeBean.
        M2ReportContentProvider reportContentProvider =
              ReportsController.instance().getReportContentProvider(
                    getBaseReportParams(),
                    getUpdatedReportTypeBean(),
                    true);

        // A null provider means there is nothing to show, so the layout dialog is stopped and the
        // button is re-enabled. On the success path the button is left disabled by this method.
        if (reportContentProvider != null) {
            ReportsController.instance().initReportLayoutDialog(getSelectedClient(),
               reportContentProvider.getReportFilename(),
               reportContentProvider, "Compliance Log Events by Portfolio");
            // initReportLayoutDialog must be called before showReportLayoutDialog, with the same
            // client and provider, under the fixed title used here.
            ReportsController.instance().showReportLayoutDialog();
        }
        else {
            ReportsController.instance().stopReportLayoutDialog();
            enablePrintButton(true);
        }
    }

    /**
     * Takes the dates from dateRangeSelector, not from the values validated in buildReport, and
     * the raw text of the date selection combo.
     */
    private ReportsBaseParameters getBaseReportParams() {
        ReportsBaseParameters params = new ReportsBaseParameters();
        params.setClient(getSelectedClient());
        params.setFromDate(dateRangeSelector.getFromDate());
        params.setToDate(dateRangeSelector.getToDate());
        params.setDateSelection((String)cbDateSelection.getSelectedItem());
        return params;
    }

    /**
     * The selector is wired to the date combo, both date fields and both picker buttons. The 1 is
     * passed through as given.
     */
    private void setupDateRanges() {

        //### Setup the date range stuff....
        dateRangeSelector = new DateRangeSelector(1,
                cbDateSelection, edFromDate, edToDate, pbFromDate, pbToDate);
        // set default date selection
        this.cbDateSelection.setSelectedItem(dateRangeSelector.LAST_12_MONTHS);
        // Fires a synthetic action event at the selector, so it reacts to the preselected entry as
        // if the user had chosen it.
        dateRangeSelector.actionPerformed(new ActionEvent(this, 1, "action"));

    }

    /**
     * Each combo entry is a Comparator over ClientActionBean items. Its toString is both the text
     * shown in the combo and the value that updateReportConfigItems stores under "sortBy".
     */
    private void setupSortByCombo() {
        /** A class to implement sorting by name. */
        Comparator complianceSortByName = new Comparator() {
            // Orders by executive name using String.compareTo, which is case-sensitive: "Zed"
            // sorts before "abe".
            public int compare(Object o1, Object o2) {
                String name1 = ((ClientActionBean)o1).getExecutiveName();
                String name2 = ((ClientActionBean)o2).getExecutiveName();
                return name1.compareTo(name2);
            }
            public String toString() {
                return "Name";
            }
        };
        /** A class to implement sorting by portfolio id. */
        Comparator complianceSortByPortfolioId = new Comparator() {
            // Orders by client id as text, so "100" sorts before "20".
            public int compare(Object o1, Object o2) {
                String portfolioId1 = ((ClientActionBean)o1).getClientId();
                String portfolioId2 = ((ClientActionBean)o2).getClientId();
                return portfolioId1.compareTo(portfolioId2);
            }
            public String toString() {
                return "Portfolio ID";
            }
        };

        // The order of this array is the order shown in the combo.
        Object[] sortBy = new Object[] {complianceSortByName, complianceSortByPortfolioId};
        ComboBoxModel model = new DefaultComboBoxModel(sortBy);

        cbSortBy.setModel(model);
        // Name is the default sort, so "sortBy" is "Name" unless the user changes it.
        cbSortBy.setSelectedItem(complianceSortByName);
    }

    /**
     * Setup the Compliance Combo Box. Show all types of compliance by default.
     */
    private void setupComplianceTypeCombo() {

        // The compliance groups are fetched from the advisor web service. This call is not wrapped
        // in a try block, so a failure here propagates out of the constructor.
        AdvisorServiceRPCClient rPCClient = WebServiceClientFactory.getAdvisorClient();
        // The "All types" string goes in at index 0. Since it is not a ComplianceGroupBean,
        // selecting it makes getComplianceGroupFilter return -1.
        cbComplianceType.addItem("All types");
        // When the service returns an empty list, "All types" is the only entry.
        addInstances(cbComplianceType, rPCClient.getComplianceGroups());
    }

    /**
     * Appends each list element to the combo in list order, leaving existing entries in place.
     */
    protected void addInstances(JComboBox oBox, List oInstances) {
        for (int i = 0; i < oInstances.size(); i++) {
            Object oInstance = oInstances.get(i);
            oBox.addItem(oInstance);
        }
    }
    /**
     * Fills the advisor combo with the "All Executives" placeholder, followed by each local
     * executive whose UID matches the UID of any advisor that the web service returns for the
     * user's company.
     */
    private void setAdvisorSettings() {
        // Clears old entries, although the new model set at the end of this method replaces them
        // anyway.
        cbAdvisor.clear();

        // The executives come from the local data source; their order is kept in the combo.
        List executiveList = CRMControl.getDataSource().getExecutiveList();
        List<Object> executives = new ArrayList<>();
        executives.add("All Executives");
        // Computed outside the try block, so a failure while reading the user's company is not
        // caught here.
        long companyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();
        try {

            // Only the map's values are used; its keys are ignored.
            Map<Long,AdvisorBean> advisors = WebServiceClientFactory.getAdvisorClient().getAdvisorsByCompanyUid(companyId);
            List<AdvisorBean> advisorList = new ArrayList(advisors.values());
            // The nested loop compares every executive with every advisor. For example, executives
            // with UIDs 5, 7 and 9 and advisors with UIDs 7 and 9 give the list "All Executives",
            // executive 7, executive 9. An executive matching two advisor beans would be added
            // twice.
            for (int i = 0; i < executiveList.size(); i++) {
                for (int j = 0; j < advisorList.size(); j++)
                    if (advisorList.get(j).getUid() ==
                            ((Executive) executiveList.get(i)).getUIDAsLong()) {
                        Object oInstance = executiveList.get(i);
                        executives.add(oInstance);
                    }
            }
        } catch (Exception ex) {
            // On failure, the combo keeps whatever was added before the error; at least the
            // placeholder is always there.
            logger.error("Error while loading the advisors list " + ex.getMessage(), ex);
        }
        Object[] executivesModel = executives.toArray(new Object[executives.size()]);
        ComboBoxModel model = new DefaultComboBoxModel<>(executivesModel);

        cbAdvisor.setModel(model);
        // Index 0 is the placeholder, so the default advisor filter is -1.
        cbAdvisor.setSelectedIndex(0);
    }
    /**
     * Get the selected Advisor , return -1 if nothing is selected.
     *
     * @return the advisor uid
     */
    private long getAdvisorFilter() {
        // Only Executive entries carry a UID. The placeholder string, or no selection, gives -1.
        Object advisor = cbAdvisor.getSelectedItem();
        if (advisor instanceof Executive) {
            Executive executiveImpl = (Executive) advisor;
            return executiveImpl.getUIDAsLong();
        } else {
            return -1;
        }
    }
    /**
     * Get the selected compliance group, return -1 if nothing is selected.
     *
     * @return the uid of the compliance group.
     */
    private long getComplianceGroupFilter() {
        // Only ComplianceGroupBean entries carry a UID. "All types", or no selection, gives -1.
        Object complianceGroup = cbComplianceType.getSelectedItem();
        if (complianceGroup instanceof ComplianceGroupBean) {
            ComplianceGroupBean complianceGroupBean = (ComplianceGroupBean)complianceGroup;
            return complianceGroupBean.getUid();
        } else {
            return -1;
        }
    }

    /**
     * Left empty: this panel hides none of its widgets.
     */
    public void hideComponents() {
    }

    /**
     * Writes the current selections into the report type bean under the same keys that
     * initReportConfigItems seeds. For example, "All types", the executive with UID 42, and the
     * Name sort give complianceGroup -1, advisor 42, sortBy "Name", and advisorName set to that
     * executive's toString.
     */
    public void updateReportConfigItems() {
        getReportTypeBean().setConfigItem("complianceGroup", getComplianceGroupFilter());
        getReportTypeBean().setConfigItem("advisor", getAdvisorFilter());
        // The comparator's toString gives "Name" or "Portfolio ID", not the comparator itself.
        getReportTypeBean().setConfigItem("sortBy", this.cbSortBy.getSelectedItem().toString());
        // With the placeholder selected, this stores "All Executives".
        getReportTypeBean().setConfigItem("advisorName", cbAdvisor.getSelectedItem().toString());
    }

    /**
     * Left empty: stored config items are never pushed back into the widgets.
     */
    public void updateUIFromReportConfigItems() {
    }

    /**
     * Returns null because this panel has no confirm-change button.
     */
    public FancyButton getConfirmChangeBtn() {
        return null;
    }

    public void initReportConfigItems() {
        // Seeds the four keys with the string "-1". updateReportConfigItems later overwrites two
        // of them with long UIDs and two with display text.
        ReportConfigItemBean[] reportConfigItems = {new ReportConfigItemBean("complianceGroup", "-1"), new ReportConfigItemBean("advisor", "-1"), new ReportConfigItemBean("sortBy", "-1"), new ReportConfigItemBean("advisorName", "-1")};
        getReportTypeBean().setReportConfigItems(reportConfigItems);
    }

    /**
     * Left empty: nothing here depends on the client.
     */
    public void initForNewClient() {
    }

    /**
     * Left empty: the client used for the report comes from getSelectedClient, not from this
     * setter.
     */
    public void setClient(Client client) {
    }

    public void enablePrintButton(boolean value)
    {
        // The only place that changes the build button's enabled state; buildReport, its task and
        // initReportDialog all go through it.
        pbBuildReportNow.setEnabled(value);
    }
}
