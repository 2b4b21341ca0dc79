/*
 * Builds a Swing filter panel for a client-list report grouped by compliance or by executive, and
 * turns the chosen filters into named config items on the report type bean. The constructor lays
 * out the widgets, attaches a listener to the company dropdown, and fills every dropdown. The
 * executive dropdown and the shared companyId field are rebuilt each time the company selection
 * changes. The build button disables itself and runs initReportDialog inside a progress-dialog
 * task. The button is re-enabled on failure, on cancellation, or when no content provider comes
 * back.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.controller.advisor.AdvisorBean;
import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2web.admin.ExternalSystemBean;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 *
 * Control panel for Client List By Group report
 *
 */
public class M2ReportClientListByGroupCP extends M2ReportControlPanelImpl {

    private final static Logger logger = Logger.getLogger(M2ReportClientListByGroupCP.class);
    /**
     * Read once, when the panel is created. It decides whether the company dropdown is shown and
     * filled, and whether executives are filtered by the selected company or by the user's own
     * company.
     */
    private final boolean isMasterCompany = CRMControl.getDataSource().getUser().isMasterCompany();
    /**
     * Written only by setExecutiveSettings and sent as the companyId config item. A value of -1
     * comes from getCompanyFilter when "All Companies" or nothing is selected.
     */
    private long companyId;
    private M2ComboBox cbClientType;
    private M2ComboBox cbCompanies;
    private M2ComboBox cbExecutives;
    private M2ComboBox cbExternal;
    private M2ComboBox cbGroupBy;
    private M2ComboBox cbStatus;
    private JLabel laAlternateID;
    private JLabel laClientType;
    private JLabel laCompanies;
    private JLabel laExecutives;
    private JLabel laGroupBy;
    private JLabel laStatus;
    private M2ComboBox m2ComboBox1;
    private FancyButton pbBuildReportNow;

    /**
     * The order matters: initComponents must create the combos before the other two steps use
     * them. The company listener is attached before the company dropdown receives its model.
     */
    public M2ReportClientListByGroupCP(final ReportTypeBean reportTypeBean) {
        super(reportTypeBean, false);
        initComponents();
        initCompanies();
        initOtherComponents();
    }

    /**
     * Makes each company selection rebuild the executive dropdown, so both the executive list and
     * companyId follow the chosen company.
     */
    private void initCompanies() {
        cbCompanies.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setExecutiveSettings();
            }
        });
    }

    /**
     * Fills each dropdown with its fixed options and picks its default selection. The steps at the
     * end depend on the company dropdown, so their order matters.
     */
    private void initOtherComponents() {
        // INITIALIZE GROUP BY
        this.cbGroupBy.addItem(AdvisorLiterals.ClientGrouping.Compliance);
        this.cbGroupBy.addItem(AdvisorLiterals.ClientGrouping.Executive);
        this.cbGroupBy.setSelectedIndex(0);

        // INITIALIZE EXTERNAL PARTIES
        this.cbExternal.addItem("Select External Party");
        // If the web service call or the sort fails, the error is logged and swallowed. The
        // dropdown then keeps only the placeholder and the panel stays usable.
        try {
            List<ExternalSystemBean> externalSystems = WebServiceClientFactory.getAdvisorClient().
                    getExternalInterfacesForController();
            // Sorts the returned list in place by the natural ordering of ExternalSystemBean
            // before the entries are added.
            Collections.sort(externalSystems);
            for (ExternalSystemBean extSystem : externalSystems) {
                this.cbExternal.addItem(extSystem);
            }
        } catch (Exception e) {
            logger.error("Error while loading external interfaces for controller: " + e.getMessage(), e);
        }

        // INITIALIZING CLIENT TYPE DROPDOWN
        this.cbClientType.addItem(AdvisorLiterals.ClientTypeFilter.AllClientTypes);
        this.cbClientType.addItem(AdvisorLiterals.ClientTypeFilter.ClientsOnly);
        this.cbClientType.addItem(AdvisorLiterals.ClientTypeFilter.FamilyGroupsOnly);
        this.cbClientType.addItem(AdvisorLiterals.ClientTypeFilter.ProspectsOnly);
        this.cbClientType.addItem(AdvisorLiterals.ClientTypeFilter.ClientFamilyGroupsOnly);

        // DEFAULT VALUE
        this.cbClientType.setSelectedItem(AdvisorLiterals.ClientTypeFilter.ClientsOnly);

        // INITIALIZING CLIENT STATUS DROPDOWN
        this.cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.AllExceptClosed);
        this.cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.AllStatuses);
        this.cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.ActiveOnly);
        this.cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.ClosedOnly);
        this.cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.PendingActivationOnly);
        this.cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.SuspendedOnly);

        // DEFAULT VALUE
        this.cbStatus.setSelectedItem(AdvisorLiterals.ClientStatusFilter.ActiveOnly);

        // INITIALIZING COMPANY DROPDOWN
        this.cbCompanies.setVisible(false);
        this.laCompanies.setVisible(false);

        //INITIALIZE EXECUTIVE DROPDOWN
        this.setExecutiveSettings();

        //INITIALIZE COMPANY FOR MASTER COMPANY USERS
        setMasterCompanySettings(isMasterCompany);
    }

    /**
     * Runs only when validation passes. The report is then built inside a long indeterminate task
     * shown by a progress dialog.
     */
    private void buildReport() {
        // VALIDATE FORM DATA
        if (!validateBuildReportData()) {
            return;
        }

        // The task's start method does all the work, and its finally block always marks the task
        // done. This lets the progress dialog finish even when building throws.
        ReportConfig.showProgressDialog("Retrieving Results...Please Wait", new LongIndeterminateTask() {

            @Override
            public void start() {
                try {
                    M2ReportClientListByGroupCP.this.initReportDialog();
                } catch (Exception e) {
                    logger.error("Building report failed.", e);
                    /*
                     * We want the Print button to be enabled again for another attempt
                     * if the build report operation failed.
                     */
                    M2ReportClientListByGroupCP.this.enablePrintButton(true);
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
                } finally {
                    this.setDone(true);
                    if (this.isCancelled()) {
                        M2ReportClientListByGroupCP.this.enablePrintButton(true);
                    }
                }
            }
        });

    }

    /**
     * Always returns true, so buildReport always continues to the progress dialog.
     */
    private boolean validateBuildReportData() {
        return true;
    }

    /**
     * Fetches the updated report type bean and asks ReportsController for a content provider built
     * from the base parameters. If a provider comes back, its file name is used to set up the
     * layout dialog, which is then shown. If the provider is null, the layout dialog is stopped
     * and the button is re-enabled.
     */
    private void initReportDialog() {
        // GET NEW INSTANCE OF THE REPORT TYPE
        ReportTypeBean reportType = getUpdatedReportTypeBean();

        // BUILD THE REPORT
        M2ReportContentProvider reportContentProvider = ReportsController.instance().getReportContentProvider(getBaseReportParams(), reportType, true);
        if (reportContentProvider != null) {
            String reportFileName = reportContentProvider.getReportFilename();

            // INITIALIZE REPORT DIALOG
            ReportsController.instance().initReportLayoutDialog(null, reportFileName, reportContentProvider, reportType.getName());
            // SHOW REPORT
            ReportsController.instance().showReportLayoutDialog();
        } else { // REPORT CONTENT PROVIDER IS NULL
            ReportsController.instance().stopReportLayoutDialog();
            enablePrintButton(true);
        }// reportContentProvider
    }

    /**
     * Carries only the client selected on the base panel. All the filter choices travel in the
     * report type bean's config items instead.
     */
    private ReportsBaseParameters getBaseReportParams() {
        ReportsBaseParameters params = new ReportsBaseParameters();
        params.setClient(getSelectedClient());
        return params;
    }

    /**
     * Copies the current selections into the report type bean's config items, both as numeric
     * codes and as display strings. If Group By holds no ClientGrouping, for example when it is
     * empty, an UnsupportedOperationException is thrown before anything is written.
     */
    public void updateReportConfigItems() {
        Object selectedItem = this.cbGroupBy.getSelectedItem();
        AdvisorLiterals.ClientGrouping clientGrouping = null;
        boolean allCompanies = false;

        if (selectedItem instanceof AdvisorLiterals.ClientGrouping) {
            clientGrouping = (AdvisorLiterals.ClientGrouping) selectedItem;
        }

        if (clientGrouping == null) {
            throw new UnsupportedOperationException("Invalid grouping/no grouping selected.");
        }

        // The default -1 stays in place when the placeholder string is selected. Example: if
        // nothing was chosen, the config item externalInterfaceId is -1.
        long externalInterfaceId = -1;
        Object selectedExternalItem = this.cbExternal.getSelectedItem();

        if (selectedExternalItem instanceof ExternalSystemBean) {
            externalInterfaceId = ((ExternalSystemBean) selectedExternalItem).getUid();
        }

        // A non-master user never gets company items, so getCompanyFilter returns -1 and
        // allCompanies becomes true. In that case companyId still holds the user's own company UID
        // from setExecutiveSettings.
        if (getCompanyFilter() < 0) {
            allCompanies = true;
        }

        // These casts rely on the two dropdowns holding only their enum values, as set in
        // initOtherComponents. A null selection would throw NullPointerException at value().
        AdvisorLiterals.ClientStatusFilter clientStatus = (AdvisorLiterals.ClientStatusFilter) this.cbStatus.getSelectedItem();
        AdvisorLiterals.ClientTypeFilter clientType = (AdvisorLiterals.ClientTypeFilter) this.cbClientType.getSelectedItem();

        getReportTypeBean().setConfigItem("externalInterfaceId", externalInterfaceId);
        getReportTypeBean().setConfigItem("clientStatus", clientStatus.value());
        getReportTypeBean().setConfigItem("clientType", clientType.value());
        getReportTypeBean().setConfigItem("allCompanies", allCompanies);
        getReportTypeBean().setConfigItem("clientGrouping", clientGrouping.value());
        getReportTypeBean().setConfigItem("companyId", companyId);
        getReportTypeBean().setConfigItem("entityExecutive", getExecutiveFilter());
        // Stores the display text of each selection under the cb* keys, next to the numeric values
        // above. If no external party was chosen, cbShowAlternateId receives the text "Select
        // External Party".
        getReportTypeBean().setConfigItem("cbGroupBy", cbGroupBy.getSelectedItem().toString());
        getReportTypeBean().setConfigItem("cbShowAlternateId", cbExternal.getSelectedItem().toString());
        getReportTypeBean().setConfigItem("cbExecutive", cbExecutives.getSelectedItem().toString());
        getReportTypeBean().setConfigItem("cbStatus", cbStatus.getSelectedItem().toString());
        getReportTypeBean().setConfigItem("cbClientType", cbClientType.getSelectedItem().toString());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every widget, sets the label texts and attaches the build-button listener. The
        // GroupLayout below then positions them.
        m2ComboBox1 = new M2ComboBox();
        laGroupBy = new JLabel();
        laAlternateID = new JLabel();
        cbGroupBy = new M2ComboBox();
        cbExternal = new M2ComboBox();
        pbBuildReportNow = new FancyButton();
        laStatus = new JLabel();
        cbStatus = new M2ComboBox();
        laClientType = new JLabel();
        cbClientType = new M2ComboBox();
        laCompanies = new JLabel();
        cbCompanies = new M2ComboBox();
        laExecutives = new JLabel();
        cbExecutives = new M2ComboBox();

        laGroupBy.setHorizontalAlignment(SwingConstants.RIGHT);
        laGroupBy.setText("Group By");

        laAlternateID.setHorizontalAlignment(SwingConstants.RIGHT);
        laAlternateID.setText("Show Alternate ID");

        pbBuildReportNow.setText("Build Report Now");
        // Setting the minimum, maximum and preferred sizes to the same 100x20 keeps the button at
        // that size however the layout stretches.
        pbBuildReportNow.setMaximumSize(new Dimension(100, 20));
        pbBuildReportNow.setMinimumSize(new Dimension(100, 20));
        pbBuildReportNow.setPreferredSize(new Dimension(100, 20));
        pbBuildReportNow.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        laStatus.setHorizontalAlignment(SwingConstants.RIGHT);
        laStatus.setText("Status");

        laClientType.setHorizontalAlignment(SwingConstants.RIGHT);
        laClientType.setText("Client Type");

        laCompanies.setHorizontalAlignment(SwingConstants.RIGHT);
        laCompanies.setText("Company");

        laExecutives.setHorizontalAlignment(SwingConstants.RIGHT);
        laExecutives.setText("Executives");

        // The left block holds right-aligned labels next to the company, group-by, external and
        // executive combos. After a 124-pixel gap, the right block holds status and client type at
        // fixed widths of 80 and 148. The build button is aligned to the trailing edge and shares
        // the executives row vertically.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(laCompanies, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(laAlternateID, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
                                .addComponent(laExecutives, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(laGroupBy, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(cbCompanies, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                                .addComponent(cbGroupBy, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(cbExternal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(cbExecutives, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(124, 124, 124)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(laStatus, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(cbStatus, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(laClientType, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(cbClientType, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)))
                                .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(19, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(laCompanies)
                                                .addComponent(cbCompanies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(laGroupBy)
                                                .addComponent(cbGroupBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(laStatus, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(cbStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(laClientType)
                                                .addComponent(cbClientType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(laAlternateID)
                                .addComponent(cbExternal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(laExecutives)
                                .addComponent(cbExecutives, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The button is disabled before the build starts, so repeated clicks cannot start a second
     * build while one is running. The paths in buildReport and initReportDialog re-enable it.
     */
    private void pbBuildReportNowActionPerformed(ActionEvent evt) {
        enablePrintButton(false);
        buildReport();
    }

    /**
     * Does nothing when the flag is false, so the company dropdown stays hidden and empty for
     * non-master users.
     */
    private void setMasterCompanySettings(boolean masterCompany) {

        if (masterCompany) {

            //MAKE FILTER VISIBLE
            cbCompanies.setVisible(masterCompany);
            laCompanies.setVisible(masterCompany);

            //POPULATES COMPANIES DROPDOWN
            cbCompanies.clear();

            // The model is "All Companies" followed by the companies in the order CompanyImpl
            // returns them. Example: three companies give an array of four, with index 0 as the
            // string and indices 1 to 3 holding companies 0 to 2. Selecting index 0 makes
            // getCompanyFilter return -1, because a String is not a Company.
            Object[] companies = CompanyImpl.getInstances().toArray();
            Object[] companiesModel = new Object[companies.length + 1];

            for (int i = 0; i < companies.length + 1; i++) {
                if (i == 0) {
                    companiesModel[i] = "All Companies";
                } else {
                    companiesModel[i] = companies[i - 1];
                }
            }

            ComboBoxModel model = new DefaultComboBoxModel(companiesModel);
            cbCompanies.setModel(model);
            cbCompanies.setSelectedIndex(0);
        }
    }

    /**
     * Rebuilds the executive dropdown with "All Executives" first and recomputes companyId. It
     * runs from the constructor and on each company selection.
     */
    private void setExecutiveSettings() {

        //CLEAR DROPBOX FOR EXECUTIVES
        cbExecutives.clear();

        //OBTAIN FULL LIST OF EXECUTIVES
        List executiveList = CRMControl.getDataSource().getExecutiveList();
        List<Object> executives = new ArrayList<>();
        executives.add("All Executives");

        //IF CURRENT USER IS A MASTER COMPANY THEN WE WILL USE THE SELECTED COMPANY
        // OTHERWISE WE'LL USE THE CURRENT USERS'.
        if (isMasterCompany) {
            // A master user gets the selected company's UID, or -1 when "All Companies" is
            // selected or nothing is selected yet.
            companyId = getCompanyFilter();
        } else {
            companyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();
        }

        //IF ALL COMPANIES IS SELECTED THEN WE'LL NOT FILTER EXECUTIVES
        if (companyId < 0) {

            //POPULATE ALL EXECUTIVES
            for (int i = 0; i < executiveList.size(); i++) {

                Object oInstance = executiveList.get(i);
                executives.add(oInstance);

            }
        } else {
            // Asks the web service for the company's advisors and keeps each executive whose UID
            // equals an advisor UID. The order follows executiveList, and the cast assumes that
            // list holds only Executive objects. On failure the error is logged, and the dropdown
            // holds only "All Executives".
            try {
                //FILTER EXECUTIVES BY SELECTED COMPANY

                //OBTAINS THE LIST OF ADVISORS FOR THE SELECTED COMPANY
                Map<Long, AdvisorBean> advisors = WebServiceClientFactory.getAdvisorClient().getAdvisorsByCompanyUid(companyId);

                List<AdvisorBean> advisorList = new ArrayList<>(advisors.values());

                //POPULATE DROPDOWN WITH EXECUTIVES FOR THE SELECTED COMPANY
                for (int i = 0; i < executiveList.size(); i++) {
                    for (int j = 0; j < advisorList.size(); j++) {

                        //COMPARES USING UID
                        if (advisorList.get(j).getUid() == ((Executive) executiveList.get(i)).getUIDAsLong()) {

                            Object oInstance = executiveList.get(i);
                            executives.add(oInstance);

                        }
                    }

                }

            } catch (Exception ex) {
                logger.error("Error while loading the advisors list " + ex.getMessage(), ex);
            }
        }

        //SETTING THE VALUES IN THE DROPDOWN
        Object[] executivesModel = executives.toArray(new Object[executives.size()]);
        ComboBoxModel model = new DefaultComboBoxModel(executivesModel);
        cbExecutives.setModel(model);
        cbExecutives.setSelectedIndex(0);

    }

    /**
     * Returns the UID of the selected Company. It returns -1 for the "All Companies" string or for
     * a null selection, since instanceof is false for null.
     */
    public long getCompanyFilter() {
        Object company = cbCompanies.getSelectedItem();
        if (company instanceof Company) {
            Company companyImpl = (Company) company;
            return companyImpl.getUIDAsLong();
        }
        return -1;
    }

    /**
     * Mirrors getCompanyFilter. It returns -1 when "All Executives" or nothing is selected, and
     * this value becomes the entityExecutive config item.
     */
    public long getExecutiveFilter() {
        Object executive = cbExecutives.getSelectedItem();
        if (executive instanceof Executive) {
            Executive executiveImpl = (Executive) executive;
            return executiveImpl.getUIDAsLong();
        }
        return -1;
    }

    @Override
    public void setClient(Client client) {

    }

    public void hideComponents() {

    }

    public void updateUIFromReportConfigItems() {

    }

    @Override
    public void changeConfirmed(FancyButton pbConfirmChange) {

    }

    @Override
    public void setControlPanelChanged(FancyButton pbConfirmChange) {

    }

    public FancyButton getConfirmChangeBtn() {
        return null;
    }

    /**
     * Replaces the bean's config items with seven entries, each seeded with the string "-1". These
     * are the numeric keys that updateReportConfigItems fills; its cb* display keys are not seeded
     * here.
     */
    public void initReportConfigItems() {

        ReportConfigItemBean reportConfigItems[] = {
            new ReportConfigItemBean("externalInterfaceId", "-1"),
            new ReportConfigItemBean("clientStatus", "-1"),
            new ReportConfigItemBean("clientType", "-1"),
            new ReportConfigItemBean("allCompanies", "-1"),
            new ReportConfigItemBean("clientGrouping", "-1"),
            new ReportConfigItemBean("companyId", "-1"),
            new ReportConfigItemBean("entityExecutive", "-1")
        };

        getReportTypeBean().setReportConfigItems(reportConfigItems);
    }

    public void initForNewClient() {
        // No initialization is needed for a new client.
    }

    /**
     * Toggles the build button. It is called with false on click, and with true after a failed
     * build, a cancelled task or a null content provider.
     */
    @Override
    public void enablePrintButton(boolean enable) {
        pbBuildReportNow.setEnabled(enable);
    }
}
