/*
 * Collects filter choices for a compliance milestones report and builds the report from them. The
 * constructor lays out label/combo rows, then fills the combos. Compliance groups come from the
 * advisor web service, and executives and milestone definitions are scoped by company. Clicking
 * the build button disables it, copies every selection into config items on the report type bean,
 * and runs report creation inside a progress dialog. The button is re-enabled on failure,
 * cancellation or a missing content provider. The companyId field is shared by
 * populateExecutiveCombo and updateReportConfigItems.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.controller.advisor.AdvisorBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.newgen.ComplianceMilestonesReportDataProvider;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Compliance Milestones Report Control Panel.
 *
 */
public class M2ReportComplianceMilestonesCP extends M2ReportControlPanelImpl {

    private final static Logger logger = Logger.getLogger(M2ReportComplianceMilestonesCP.class);

    /**
     * Read once, when the panel is built. It decides whether the company combo is filled and
     * whether company choices scope the executive and milestone lists.
     */
    private final boolean isMasterCompany = CRMControl.getDataSource().getUser().isMasterCompany();
    /**
     * For non-master users this holds the user's own company, set in populateExecutiveCombo. For
     * master users it is overwritten with the company combo selection on each build. It is sent as
     * the companyId config item.
     */
    private long companyId;

    private M2ComboBox cbCompanies;
    private M2ComboBox cbComplianceGroup;
    private M2ComboBox cbExecutives;
    private M2ComboBox cbMilestone;
    private M2ComboBox cbSortBy;
    private M2ComboBox cbStatus;
    private JLabel laCompanies;
    private JLabel laComplianceGroup;
    private JLabel laExecutives;
    private JLabel laMilestone;
    private JLabel laSortBy;
    private JLabel laStatus;
    private M2ComboBox m2ComboBox1;
    private FancyButton pbBuildReportNow;


    /**
     * Creates new form M2ReportComplianceMilestonesCP
     */
    public M2ReportComplianceMilestonesCP(ReportTypeBean reportTypeBean, boolean reportPackageMode) {
        super(reportTypeBean, reportPackageMode);
        // initComponents must come first because initOtherComponents fills the combos it creates;
        // swapping the calls would throw NullPointerException.
        initComponents();
        initOtherComponents();
    }

    private void initOtherComponents() {
        // The company combo is hidden for every user. For master users it is still filled, and its
        // selection (their own company by default) scopes the executive and milestone lists and
        // the companyId filter.
        cbCompanies.setVisible(false);
        laCompanies.setVisible(false);
        
        // Populate compliance groups combo box
        List<ComplianceGroupBean> complianceGroups =
                WebServiceClientFactory.getAdvisorClient().getComplianceGroups();
        // Sorts the returned list in place by name with String.compareTo, which is case-sensitive,
        // so "Zeta" sorts before "alpha". A null name throws NullPointerException.
        Collections.sort(complianceGroups, new Comparator<ComplianceGroupBean>() {
            @Override
            public int compare(ComplianceGroupBean o1, ComplianceGroupBean o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        // This placeholder string sits at index 0. Because it is not a ComplianceGroupBean,
        // choosing it yields -1 from getComplianceGroupFilter and "All" as the display name.
        cbComplianceGroup.addItem("All Compliance Groups");
        for (ComplianceGroupBean group : complianceGroups) {
            cbComplianceGroup.addItem(group);
        }
        cbComplianceGroup.setSelectedIndex(0);

        // Populate the compliance status combo box
        cbStatus.clear();
        // The status combo has no "All" entry. The -1 status filter only arises when its selection
        // is not a MilestoneStatusType.
        cbStatus.addItem(AdvisorLiterals.MilestoneStatusType.Open);
        cbStatus.addItem(AdvisorLiterals.MilestoneStatusType.Cancelled);
        cbStatus.addItem(AdvisorLiterals.MilestoneStatusType.NotRequired);
        // The company combo must be filled before the executive and milestone combos, because for
        // master users both read getCompanyFilter to decide what to load.
        populateCompanyCombo();
        populateExecutiveCombo();
        populateMilestoneDefinitionCombo();
        populateSortByCombo();
    }

    /**
     * Skips the build when validation fails. Otherwise initReportDialog runs inside the task
     * handed to the progress dialog.
     */
    private void buildReport() {

        if (!validateBuildReportData()) {
            return;
        }

        ReportConfig.showProgressDialog("Retrieving Results...Please Wait", new LongIndeterminateTask() {
            @Override
            public void start() {
                try {
                    initReportDialog();
                } catch (Exception e) {
                    logger.error("Building report failed.", e);
                    // The click handler disabled the button before building, so an exception must
                    // re-enable it or the user could not retry.
                    enablePrintButton(true);
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
                } finally {
                    // The task is marked done whether it succeeded or failed. The button is
                    // re-enabled here only if the user cancelled; a successful build leaves it as
                    // it is.
                    setDone(true);
                    if (isCancelled()) {
                        enablePrintButton(true);
                    }
                }
            }
        });
    }
    
    
    // Currently performs no validation.
    private boolean validateBuildReportData(){
        return true;
    }

    /**
     * Asks the reports controller for a content provider built from the report type and the
     * selected client. If one is returned, it initialises and shows the layout dialog with the
     * provider's report file. A null provider stops the dialog and re-enables the button.
     */
    private void initReportDialog() {
        ReportTypeBean reportType = getUpdatedReportTypeBean();

        M2ReportContentProvider reportContentProvider =
                ReportsController.instance().getReportContentProvider(getBaseReportParams(), reportType, true);
        if (reportContentProvider != null) {
            String reportFileName = reportContentProvider.getReportFilename();
            ReportsController.instance().initReportLayoutDialog(
                    null, reportFileName, reportContentProvider, reportType.getName()
            );
            ReportsController.instance().showReportLayoutDialog();
        } else {
            ReportsController.instance().stopReportLayoutDialog();
            enablePrintButton(true);
        }
    }

    /**
     * Only the client is passed, taken from getSelectedClient; the filters travel as config items
     * on the report type bean.
     */
    private ReportsBaseParameters getBaseReportParams() {
        ReportsBaseParameters params = new ReportsBaseParameters();
        params.setClient(getSelectedClient());
        return params;
    }
    
    @Override
    public void updateReportConfigItems() {

        // Defaults mean no status filter. For example, picking Cancelled sets statusFilter to
        // Cancelled.value() and status to Cancelled.description().
        Object selectedStatus = cbStatus.getSelectedItem();
        int statusFilter = -1;
        String status = "All";

        if (selectedStatus instanceof AdvisorLiterals.MilestoneStatusType) {
            statusFilter = ((AdvisorLiterals.MilestoneStatusType) selectedStatus).value();
            status = ((AdvisorLiterals.MilestoneStatusType) selectedStatus).description();
        }
        
        // Each id filter is the chosen bean's uid, or -1 when its "All" placeholder is selected.
        getReportTypeBean().setConfigItem("complianceGroupId", getComplianceGroupFilter());
        getReportTypeBean().setConfigItem("milestoneDefId", getMilestoneFilter());
        getReportTypeBean().setConfigItem("executiveId", getExecutiveFilter());
        // Non-master users keep the companyId that populateExecutiveCombo set to their own
        // company, since their company combo is empty.
        if (isMasterCompany) {
            companyId = getCompanyFilter();
        }
        getReportTypeBean().setConfigItem("companyId", companyId);
        getReportTypeBean().setConfigItem("statusCode", statusFilter);

        // Display names for the report use the bean's toString, or "All" when the placeholder
        // string is selected.
        getReportTypeBean().setConfigItem("complianceGroup", cbComplianceGroup.getSelectedItem() instanceof ComplianceGroupBean ? cbComplianceGroup.getSelectedItem().toString() : "All");
        getReportTypeBean().setConfigItem("milestoneDef", cbMilestone.getSelectedItem() instanceof MilestoneDefBean ? cbMilestone.getSelectedItem().toString() : "All");
        getReportTypeBean().setConfigItem("executive", cbExecutives.getSelectedItem() instanceof Executive ? cbExecutives.getSelectedItem().toString() : "All");
        // Unlike the lines above, this passes the placeholder text itself when "All Companies" is
        // chosen, and "" when the combo is empty, as it is for non-master users.
        getReportTypeBean().setConfigItem("company", (cbCompanies.getSelectedItem() != null ? cbCompanies.getSelectedItem().toString() : ""));
        getReportTypeBean().setConfigItem("status", status);
        // The cast relies on populateSortByCombo adding only SortBy values; a null selection would
        // throw NullPointerException here.
        getReportTypeBean().setConfigItem("sortBy", ((ComplianceMilestonesReportDataProvider.SortBy) cbSortBy.getSelectedItem()).name());


    }


    /**
     * Maps a ComplianceGroupBean selection to its uid; the "All Compliance Groups" string or no
     * selection gives -1. The milestone and executive getters below follow the same rule.
     */
    private long getComplianceGroupFilter() {

        Object complianceGroup = cbComplianceGroup.getSelectedItem();
        if (complianceGroup instanceof ComplianceGroupBean) {
            ComplianceGroupBean complianceGroupBean = (ComplianceGroupBean)complianceGroup;
            return complianceGroupBean.getUid();
        }
        return -1L;
    }


    private long getMilestoneFilter() {

        Object milestoneDef = cbMilestone.getSelectedItem();
        if (milestoneDef instanceof MilestoneDefBean) {
            return ((MilestoneDefBean)milestoneDef).getUid();
        }
        return -1L;
    }


    private long getExecutiveFilter() {

        Object executive = cbExecutives.getSelectedItem();
        if (executive instanceof Executive) {
            return ((Executive)executive).getUIDAsLong();
        }
        return -1L;
    }

    /**
     * Returns -1 for "All Companies", for no selection, and always for non-master users, whose
     * company combo is never filled. populateExecutiveCombo and populateMilestoneDefinitionCombo
     * rely on this.
     */
    public long getCompanyFilter() {
        Object company = cbCompanies.getSelectedItem();
        if (company instanceof Company) {
            return ((Company)company).getUIDAsLong();
        }
        return -1L;
    }



    

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Builds every widget and a GroupLayout of label/combo rows, with labels 101 wide and most
        // combos 150 wide. The build button shares the Sort By row.
        m2ComboBox1 = new M2ComboBox();
        laMilestone = new JLabel();
        laComplianceGroup = new JLabel();
        cbMilestone = new M2ComboBox();
        cbComplianceGroup = new M2ComboBox();
        pbBuildReportNow = new FancyButton();
        laCompanies = new JLabel();
        cbCompanies = new M2ComboBox();
        laExecutives = new JLabel();
        cbExecutives = new M2ComboBox();
        laStatus = new JLabel();
        cbStatus = new M2ComboBox();
        cbSortBy = new M2ComboBox();
        laSortBy = new JLabel();

        laMilestone.setHorizontalAlignment(SwingConstants.RIGHT);
        laMilestone.setText("Milestone");

        laComplianceGroup.setHorizontalAlignment(SwingConstants.RIGHT);
        laComplianceGroup.setText("Compliance Group");

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setMaximumSize(new Dimension(100, 20));
        pbBuildReportNow.setMinimumSize(new Dimension(100, 20));
        pbBuildReportNow.setPreferredSize(new Dimension(100, 20));
        // The button's only action is pbBuildReportNowActionPerformed.
        pbBuildReportNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        laCompanies.setHorizontalAlignment(SwingConstants.RIGHT);
        laCompanies.setText("Company");

        laExecutives.setHorizontalAlignment(SwingConstants.RIGHT);
        laExecutives.setText("Executive");

        laStatus.setHorizontalAlignment(SwingConstants.RIGHT);
        laStatus.setText("Status");

        cbSortBy.setMaximumSize(new Dimension(150, 20));
        cbSortBy.setMinimumSize(new Dimension(150, 20));
        cbSortBy.setPreferredSize(new Dimension(150, 20));

        laSortBy.setHorizontalAlignment(SwingConstants.RIGHT);
        laSortBy.setText("Sort By");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laCompanies, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(cbCompanies, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laExecutives, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(cbExecutives, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laStatus, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(cbStatus, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laMilestone, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(cbMilestone, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laComplianceGroup, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(cbComplianceGroup, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laSortBy, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(cbSortBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(429, Short.MAX_VALUE))
        );
        // The vertical group sets the on-screen order: Company, Milestone, Compliance Group,
        // Executive, Status, then Sort By with the button. This differs from the order in the
        // horizontal group.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laCompanies)
                    .addComponent(cbCompanies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laMilestone)
                    .addComponent(cbMilestone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laComplianceGroup)
                    .addComponent(cbComplianceGroup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laExecutives)
                    .addComponent(cbExecutives, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laStatus)
                    .addComponent(cbStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cbSortBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laSortBy))
                .addContainerGap(19, Short.MAX_VALUE))
        );
    }

    /**
     * The button is disabled first so repeated clicks cannot start parallel builds. Config items
     * are updated before buildReport so the report reads the current combo selections.
     */
    private void pbBuildReportNowActionPerformed(ActionEvent evt) {
        enablePrintButton(false);
        updateReportConfigItems();
        buildReport();
    }

    /**
     * Runs only for master users. It selects the user's own company when it appears in the list,
     * and otherwise the "All Companies" entry at index 0.
     */
    private void populateCompanyCombo() {

        if (isMasterCompany) {
            long currentUserCompanyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();

            Company userCompanyToSelect = null;
            List<Company> companies = CompanyImpl.getInstances();
            cbCompanies.clear();;
            cbCompanies.addItem("All Companies");
            for (Company company : companies) {
                cbCompanies.addItem(company);
                if (company.getUIDAsLong() == currentUserCompanyId) {
                    userCompanyToSelect = company;
                }
            }
            if (userCompanyToSelect != null) {
                cbCompanies.setSelectedItem(userCompanyToSelect);
            } else {
                cbCompanies.setSelectedIndex(0);
            }

            // Listener is added after the initial selection so populating the combo does not
            // trigger reloads; the SELECTED check skips the paired
            // DESELECTED event.
            cbCompanies.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    if (evt.getStateChange() == ItemEvent.SELECTED) {
                        // Each reload resets its combo to the "All" entry, so earlier executive
                        // and milestone choices are dropped whenever the company changes.
                        populateExecutiveCombo();
                        populateMilestoneDefinitionCombo();
                    }
                }
            });
        }
    }

    /**
     * Master users get definitions for the chosen company only. With "All Companies" (filter -1)
     * the list stays empty, leaving just "All Milestones". Non-master users get all compliance
     * definitions. The local companyId shadows the field and leaves it unchanged.
     */
    private void populateMilestoneDefinitionCombo() {

        List<MilestoneDefBean> complianceMilestoneDefs = new ArrayList<MilestoneDefBean>();
        if (isMasterCompany) {
            long companyId = getCompanyFilter();
            if (companyId > 0L) {
                complianceMilestoneDefs =
                        new MilestoneTaskManager().getMilestoneDefinitions(AdvisorLiterals.MilestoneType.Compliance, companyId);
            }
        } else {
            complianceMilestoneDefs =
                        new MilestoneTaskManager().getMilestoneDefinitions(AdvisorLiterals.MilestoneType.Compliance);
        }

        // Orders definitions by toString with case-sensitive String comparison.
        Collections.sort(complianceMilestoneDefs, new java.util.Comparator<MilestoneDefBean>() {
            public int compare(MilestoneDefBean o1, MilestoneDefBean o2) {
                return o1.toString().compareTo(o2.toString());
            }
        });
        cbMilestone.clear();
        cbMilestone.addItem("All Milestones");
        for (MilestoneDefBean msDef : complianceMilestoneDefs) {
            cbMilestone.addItem(msDef);
        }

        // Always resets to "All Milestones", including after a company change.
        cbMilestone.setSelectedIndex(0);
    }

    /**
     * Fixed order: DueDate, EntityId, Executive. The SortBy constant names are what
     * updateReportConfigItems stores.
     */
    private void populateSortByCombo() {

        cbSortBy.clear();
        cbSortBy.addItem(ComplianceMilestonesReportDataProvider.SortBy.DueDate);
        cbSortBy.addItem(ComplianceMilestonesReportDataProvider.SortBy.EntityId);
        cbSortBy.addItem(ComplianceMilestonesReportDataProvider.SortBy.Executive);
    }
    
    /**
     * Rebuilds the executive list for the current company scope and installs it as a new model
     * with "All Executives" selected. The comparator casts elements to ExecutiveImpl, so other
     * element types would throw ClassCastException.
     */
    private void populateExecutiveCombo() {

        cbExecutives.clear();
        List executiveList = CRMControl.getDataSource().getExecutiveList();
        // Sorts the data source's list in place by toString before filtering, so the combo keeps
        // this alphabetical order.
        Collections.sort(executiveList, new java.util.Comparator<ExecutiveImpl>() {
            public int compare(ExecutiveImpl o1, ExecutiveImpl o2) {
                return o1.toString().compareTo(o2.toString());
            }
        });
        List<Object> executives = new ArrayList<Object>();
        executives.add("All Executives");

        // No company selected: list all executives that are not obsolete
        if (isMasterCompany && getCompanyFilter() < 0) {
            Object oInstance;

            for (int i = 0; i < executiveList.size(); i++) {
                oInstance = executiveList.get(i);
                // Excludes only executives whose name equals "(Obsolete)" exactly.
                if (!(((ExecutiveImpl)oInstance).getName().equals("(Obsolete)"))) {
                    executives.add(oInstance);
                }
            }
        } else {
            // Reached by master users with a company chosen and by all non-master users. In both
            // cases companyId is set here before the advisor lookup.
            try {
                if (isMasterCompany) {
                    companyId = getCompanyFilter();
                } else {
                    companyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();
                }

                Map<Long, AdvisorBean> advisors =
                        WebServiceClientFactory.getAdvisorClient().getAdvisorsByCompanyUid(companyId);
                List<AdvisorBean> advisorList = new ArrayList<AdvisorBean>(advisors.values());
                // Keeps each executive whose uid equals the uid of one of the company's advisors,
                // preserving the sorted executive order. The cost is executives × advisors
                // comparisons.
                for (int i = 0; i < executiveList.size(); i++) {
                    for (int j = 0; j < advisorList.size(); j++) {
                        if (advisorList.get(j).getUid() == ((Executive)executiveList.get(i)).getUIDAsLong()) {
                            Object oInstance = executiveList.get(i);
                            executives.add(oInstance);
                        }
                    }
                }
            } catch (Exception ex) {
                // On failure, the list keeps whatever was added before the exception, possibly
                // only "All Executives", and the combo is still rebuilt below.
                logger.error("Error while loading the advisors list " + ex.getMessage(), ex);
            }
        }

        // The model is replaced wholesale rather than added to item by item, so index 0 is always
        // the "All Executives" placeholder.
        Object[] executivesModel = executives.toArray(new Object[executives.size()]);
        ComboBoxModel model = new DefaultComboBoxModel(executivesModel);
        cbExecutives.setModel(model);
        cbExecutives.setSelectedIndex(0);
    }

    /**
     * The client is ignored here; the report parameters take it from getSelectedClient instead.
     */
    @Override
    public void setClient(Client client) { }

    @Override
    public void hideComponents() {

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

    /**
     * This panel has no confirm-change button, so null is returned.
     */
    @Override
    public FancyButton getConfirmChangeBtn() {
        return null;
    }

    @Override
         public void initReportConfigItems() {

        // Sets six defaults: all id filters are -1 (no filter) and the sort is DueDate. The
        // display-name items such as "status" and "company" are only added by
        // updateReportConfigItems.
        ReportConfigItemBean[] reportConfigItems = new ReportConfigItemBean[6];
        reportConfigItems[0] = new ReportConfigItemBean("complianceGroupId", "-1");
        reportConfigItems[1] = new ReportConfigItemBean("milestoneDefId", "-1");
        reportConfigItems[2] = new ReportConfigItemBean("executiveId", "-1");
        reportConfigItems[3] = new ReportConfigItemBean("companyId", "-1");
        reportConfigItems[4] = new ReportConfigItemBean("statusCode", "-1");
        reportConfigItems[5] = new ReportConfigItemBean("sortBy", ComplianceMilestonesReportDataProvider.SortBy.DueDate.name());

        getReportTypeBean().setReportConfigItems(reportConfigItems);
    }

     @Override
    public void initForNewClient() {
    }

     /**
      * Controls the build button, which doubles as this panel's print button.
      */
     @Override
     public void enablePrintButton(boolean enable) {
         pbBuildReportNow.setEnabled(enable);
     }
}
