/*
 * Swing control panel that gathers filter choices and builds a matured and expired holdings report
 * from them. The constructor creates and lays out the widgets in initComponents, then bcInit
 * translates labels and fills every combo, with a plain String "all" entry first in most of them.
 * Pressing the build button runs buildReport, which checks the optional individual reports panel,
 * disables the button and starts a progress task. That task calls getReportCriteria to turn the
 * current selections into a criteria object, then initReportDialog asks ReportsController for
 * report content and shows the layout dialog. The build button's enabled state is shared across
 * these steps: it is re-enabled when no content comes back, on an exception, or on cancellation.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AgentBankImpl;
import com.ralbera.m2crm.data_crm.ClientStatusImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.expiredAssetHoldings.FutureExpiredAssetHoldingsReportCriteria;
import com.ralbera.m2crm.reports.expiredAssetHoldings.SortByAssetName;
import com.ralbera.m2crm.reports.expiredAssetHoldings.SortByClientId;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Besides the form, the class gives the base panel its company combo, the combo's label and a way
 * to toggle the build button, through the overrides at the end.
 */
public class M2ReportMaturedExpiredHoldingsCP extends M2ReportControlPanelImpl {

    /**
     * Shown as the progress dialog message; the English default is replaced by the translated text
     * in internationalize before any build can run.
     */
    private String retrievingResults = "Retrieving Results...Please Wait";
    /**
     * Protected and not final so a subclass that overrides setupExecutivesCombo can use or change
     * it; as a String it fails the Executive instanceof test in getReportCriteria, so choosing it
     * adds no executive restriction.
     */
    protected String allExecutives = "All Executives";
    /**
     * These sentinel strings head their combos and, like allExecutives, fail the instanceof tests
     * in getReportCriteria, which is how "all" maps to no restriction.
     */
    private final String allBranchOffices = "All Branch Offices";
    private final String allAgentBanks = "All Agent Banks";
    private final String allClientStatuses = "All Client Statuses";


    /**
     * Optional; when it is null, buildReport skips the validation step and builds straight away.
     */
    private IndividualReportsPanel indivReportsPanel;


    /**
     * Creates new form M2ReportMaturedExpiredHoldingsCP
     */
    public M2ReportMaturedExpiredHoldingsCP(ReportTypeBean aTypeBean, boolean reportPackageMode) {
        // The widgets must exist before bcInit runs, because internationalize and the combo setup
        // methods call methods on them.
        super(aTypeBean, reportPackageMode);
        initComponents();
        bcInit();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every widget is created here before any is configured; the fields are declared near the
        // end of the class.
        pbBuildReportNow = new FancyButton();
        cbSuppressClientNames = new JCheckBox();
        lbSortBy = new JLabel();
        cbSortBy = new M2ComboBox();
        lbAgentBank = new JLabel();
        cbAgentBanks = new M2ComboBox();
        lbBranchOffice = new JLabel();
        cbBranchOffices = new M2ComboBox();
        lbExecutive = new JLabel();
        cbExecutives = new M2ComboBox();
        lbClientStatus = new JLabel();
        cbClientStatus = new M2ComboBox();
        lbAssetType = new JLabel();
        cbAssetType = new M2ComboBox();
        laCompanies = new JLabel();
        cbCompanies = new M2ComboBox();

        // This English text is overwritten by the translated label in internationalize.
        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        cbSuppressClientNames.setText("Suppress Client Names");

        lbSortBy.setText("Sort by");
        lbSortBy.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

        // Fixing minimum, preferred and maximum at 150 by 20 keeps each combo the same width
        // whatever its longest item is.
        cbSortBy.setMaximumSize(new Dimension(150, 20));
        cbSortBy.setMinimumSize(new Dimension(150, 20));
        cbSortBy.setPreferredSize(new Dimension(150, 20));

        lbAgentBank.setText("Agent Bank");
        lbAgentBank.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

        cbAgentBanks.setMaximumSize(new Dimension(150, 20));
        cbAgentBanks.setMinimumSize(new Dimension(150, 20));
        cbAgentBanks.setPreferredSize(new Dimension(150, 20));

        lbBranchOffice.setText("Branch Office");
        lbBranchOffice.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

        cbBranchOffices.setMaximumSize(new Dimension(150, 20));
        cbBranchOffices.setMinimumSize(new Dimension(150, 20));
        cbBranchOffices.setPreferredSize(new Dimension(150, 20));

        lbExecutive.setText("Executive");
        lbExecutive.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

        cbExecutives.setMaximumSize(new Dimension(150, 20));
        cbExecutives.setMinimumSize(new Dimension(150, 20));
        cbExecutives.setPreferredSize(new Dimension(150, 20));

        lbClientStatus.setText("Client Status");
        lbClientStatus.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

        cbClientStatus.setMaximumSize(new Dimension(150, 20));
        cbClientStatus.setMinimumSize(new Dimension(150, 20));
        cbClientStatus.setPreferredSize(new Dimension(150, 20));

        lbAssetType.setText("Asset Type");
        lbAssetType.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

        cbAssetType.setMaximumSize(new Dimension(150, 20));
        cbAssetType.setMinimumSize(new Dimension(150, 20));
        cbAssetType.setPreferredSize(new Dimension(150, 20));

        // This label keeps its English text, as do the client status and asset type labels,
        // because internationalize does not set them.
        laCompanies.setText("Company");

        // The handler it forwards to is empty, so changing the company does nothing now; the
        // selection is read only when the criteria are built.
        cbCompanies.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbCompaniesItemStateChanged(evt);
            }
        });

        // Horizontally, a 34 pixel margin leads to a left block with the company row above
        // right-aligned labels beside their combos; a stretchable gap pushes the sort, suppress
        // and build controls to the right with a 46 pixel margin.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .add(34, 34, 34)
                                .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                        .add(layout.createSequentialGroup()
                                                .add(laCompanies)
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(cbCompanies, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                                        .add(layout.createSequentialGroup()
                                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                        .add(lbBranchOffice)
                                                        .add(lbAgentBank)
                                                        .add(lbExecutive)
                                                        .add(lbClientStatus)
                                                        .add(lbAssetType))
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(cbAssetType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                        .add(cbAgentBanks, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                        .add(cbBranchOffices, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                        .add(cbClientStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                        .add(cbExecutives, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))))
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(GroupLayout.TRAILING, cbSuppressClientNames)
                                        .add(GroupLayout.TRAILING, pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                                .add(lbSortBy)
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(cbSortBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .add(46, 46, 46))
        );
        // Vertically, the right column starts 13 pixels down with 18 pixel gaps between sort,
        // suppress and build, while the left column stacks the company row and one
        // baseline-aligned row per filter.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(layout.createSequentialGroup()
                                                .add(13, 13, 13)
                                                .add(cbSortBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(18, 18, 18)
                                                .add(cbSuppressClientNames)
                                                .add(18, 18, 18)
                                                .add(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .add(layout.createSequentialGroup()
                                                .addContainerGap()
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                                .add(laCompanies)
                                                                .add(cbCompanies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                        .add(lbSortBy))
                                                .add(8, 8, 8)
                                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(lbAgentBank, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                                                        .add(cbAgentBanks, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(cbBranchOffices, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .add(lbBranchOffice))
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(cbExecutives, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .add(lbExecutive))
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(cbClientStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .add(lbClientStatus))
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(cbAssetType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .add(lbAssetType))))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The only path into report building from the form.
     */
    private void pbBuildReportNowActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbBuildReportNowActionPerformed
        buildReport();
    }//GEN-LAST:event_pbBuildReportNowActionPerformed

    /**
     * Left empty, so company changes are picked up only through getSelectedCompanyId when criteria
     * are built.
     */
    private void cbCompaniesItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cbCompaniesItemStateChanged
    }//GEN-LAST:event_cbCompaniesItemStateChanged

    /**
     * Initialise Control Panel Combo-Boxes
     */
    private void bcInit() {
        // Runs first so that retrievingResults and the labels carry translated text before any
        // combo is filled.
        internationalize();

        // Each setup call replaces its combo's model, so calling these again rebuilds the lists
        // rather than appending to them.
        setupAgentBankCombo();
        setupBranchOfficeCombo();
        setupClientStatusCombo();
        setupExecutivesCombo();
        setupSortByCombo();
        setupAssetTypeCombo();

        // The company combo is filled through the base class, which reaches it via
        // getCompanyCombo.
        initCompanyCombo(true);
    }

    private void setupClientStatusCombo() {
        // The raw list mixes the String sentinel with ClientStatus objects, and the combo shows
        // them in this order.
        List lob = new ArrayList();
        lob.add(allClientStatuses);
        lob.addAll(ClientStatusImpl.getAll());
        // The combined all-except-closed status goes after the individual statuses; being a
        // ClientStatus, it passes the instanceof test and is sent as a restriction like any single
        // status.
        ClientStatus allExceptClosed = ClientStatusImpl.getAllExceptClosed();
        lob.add(allExceptClosed);
        cbClientStatus.setModel(new DefaultComboBoxModel(lob.toArray()));
    }

    private void setupAgentBankCombo() {
        List lob = new ArrayList();
        lob.add(allAgentBanks);
        // Agent banks follow the sentinel in the order getAll returns them.
        lob.addAll(AgentBankImpl.getAll());
        cbAgentBanks.setModel(new DefaultComboBoxModel(lob.toArray()));
    }

    private void setupBranchOfficeCombo() {
        List lob = new ArrayList();
        lob.add(allBranchOffices);
        // Branch offices are reference items of type "BRANCHOFFICE"; getReportCriteria accepts the
        // selection only when it is a RefItem.
        lob.addAll(CRMControl.getDataSource().getRefItemList("BRANCHOFFICE"));
        cbBranchOffices.setModel(new DefaultComboBoxModel(lob.toArray()));
    }

    /**
     * Load the executives drop down with all the executives
     */
    protected void setupExecutivesCombo() {

        List lob = new ArrayList();
        lob.add(allExecutives);
        // Loads every executive the data source returns; getReportCriteria wraps one selected
        // executive in a single-element list.
        lob.addAll(CRMControl.getDataSource().getExecutiveList());
        cbExecutives.setModel(new DefaultComboBoxModel(lob.toArray()));
    }

    private void setupSortByCombo() {

        // This combo has no sentinel: both items are comparators, so asset name is the default,
        // and getReportCriteria casts the selection straight to Comparator.
        final ComboBoxModel model = new DefaultComboBoxModel(new Object[]{new SortByAssetName(), new SortByClientId()});
        cbSortBy.setModel(model);
    }

    private void setupAssetTypeCombo() {

        // Clearing first keeps a repeat call from doubling the list; "All" sits at index 0, which
        // getReportCriteria tests by index rather than by type.
        cbAssetType.removeAllItems();
        cbAssetType.addItem("All");

        // The enum's declaration order becomes the combo order, so combo index i plus 1 holds
        // values()[i].
        for (AdvisorLiterals.AssetTypeCodeFilter code : AdvisorLiterals.AssetTypeCodeFilter.values()) {
            cbAssetType.addItem(code);
        }
    }

    /*
     Build the report dialogue
     */
    private void initReportDialog(FutureExpiredAssetHoldingsReportCriteria reportCriteria) {
        // The current date, in the formatter's XML style, is added to the file name so reports
        // built on different days get different names.
        String reportFileName = "MaturedExpiredHoldings-" + M2Formatter.formatXMLDate(new Date());
        // The criteria built from the form travel to the content provider together with the base
        // parameters and the report type's internal code.
        M2ReportContentProvider reportContentProvider = ReportsController.instance().
                getMaturitiesExpiriesUpcomingReportContentProvider(getBaseReportParams(), getUpdatedReportTypeBean(), getReportTypeBean().getInternalCode(), true, reportCriteria);

        // A null provider means there is nothing to show, so the button that buildReport disabled
        // is turned back on here.
        if (reportContentProvider != null) {

            ReportsController.instance().
                    initReportLayoutDialog(null, reportFileName, reportContentProvider, "Matured and Expired Holdings");

            ReportsController.instance().showReportLayoutDialog();
        } else {
            enablePrintButton(true);
        }
    }

    /**
     * Only the selected client and an as-at date of now are set; all filtering lives in the
     * criteria object instead.
     */
    private ReportsBaseParameters getBaseReportParams() {
        ReportsBaseParameters params = new ReportsBaseParameters();
        params.setClient(getSelectedClient());

        params.setAsAtDate(new Date());
        return params;
    }

    /**
     * Each filter is added only when its selection has the domain type; for example, "All Agent
     * Banks" is a String and sets no agent bank, while choosing a real AgentBank restricts to it.
     */
    protected FutureExpiredAssetHoldingsReportCriteria getReportCriteria() {
        FutureExpiredAssetHoldingsReportCriteria reportCriteria = new FutureExpiredAssetHoldingsReportCriteria();

        reportCriteria.setSuppressClientNames(cbSuppressClientNames.isSelected());
        // The cast holds because the sort combo's model contains only the two comparators from
        // setupSortByCombo.
        reportCriteria.setSortReportBy((Comparator) this.cbSortBy.getSelectedItem());

        if (cbAgentBanks.getSelectedItem() instanceof AgentBank) {
            reportCriteria.setRestrictByAgentBank((AgentBank) cbAgentBanks.getSelectedItem());
        }
        if (cbBranchOffices.getSelectedItem() instanceof RefItem) {
            reportCriteria.setRestrictByBranchOffice((RefItem) cbBranchOffices.getSelectedItem());
        }
        if (cbExecutives.getSelectedItem() instanceof Executive) {
            // The criteria take a list of executives, but this panel supplies at most one.
            List<Executive> restrictByExec = new ArrayList<Executive>();
            restrictByExec.add((Executive) cbExecutives.getSelectedItem());
            reportCriteria.setRestrictByExecutives(restrictByExec);
        }
        if (cbClientStatus.getSelectedItem() instanceof ClientStatus) {
            reportCriteria.setRestrictByClientStatus((ClientStatus) cbClientStatus.getSelectedItem());
        }
        // Index 0 is the "All" string, so only an index of 1 or more is cast to the filter enum,
        // whose code and description both go into the criteria.
        if (cbAssetType.getSelectedIndex() > 0) {
            AdvisorLiterals.AssetTypeCodeFilter assetType = (AdvisorLiterals.AssetTypeCodeFilter) cbAssetType.getSelectedItem();
            reportCriteria.setAssetTypeCode(assetType.code());
            reportCriteria.setAssetTypeDescription(assetType.description());
        }

        // Whatever company the base class reports as selected is passed on as is.
        reportCriteria.setCompanyId(getSelectedCompanyId());

        return reportCriteria;
    }

    /**
     * This and the following report config and client hooks are empty: the panel saves no config
     * items and does nothing for a new client.
     */
    public void hideComponents() {
    }

    public void updateReportConfigItems() {
    }

    public void updateUIFromReportConfigItems() {
    }

    /**
     * Returns null because this panel has no confirm-change button.
     */
    public FancyButton getConfirmChangeBtn() {
        return null;
    }

    public void initReportConfigItems() {
    }

    public void initForNewClient() {
    }

    public IndividualReportsPanel getIndivReportsPanel() {
        return indivReportsPanel;
    }

    public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel) {
        this.indivReportsPanel = indivReportsPanel;
    }

    /**
     * When a reports panel is attached and its validation fails, the method returns before the
     * button is disabled, so the user can correct the input and press again.
     */
    private void buildReport() {
        if (indivReportsPanel != null) {
            if (!indivReportsPanel.validateBuildReport()) {
                //don't generate report if validation fails
                return;
            }
        }

        // Disabled so a second build cannot start while one runs; each exit path below that shows
        // no report turns it back on.
        enablePrintButton(false);
        // The progress dialog shows the translated waiting text and runs the task below.
        ReportConfig.showProgressDialog(retrievingResults,
                new LongIndeterminateTask() {

                    @Override
                    public void start() {

                        try {
                            // Criteria are read from the widgets at the moment the task starts,
                            // not when the button was pressed.
                            initReportDialog(getReportCriteria());

                        } catch (Exception ex) {
                            // Any exception while building re-enables the button and shows its
                            // message through the main frame instead of propagating.
                            enablePrintButton(true);
                            CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + ex.getMessage());
                        }

                        // The task is marked done after both success and failure so the progress
                        // dialog can finish.
                        setDone(true);
                        // If the user cancelled, the layout dialog is stopped and the button is
                        // made usable again.
                        if (isCancelled()) {
                            ReportsController.instance().stopReportLayoutDialog();
                            enablePrintButton(true);
                        }
                    }
                });
    }

    /**
     * Protected so a subclass can translate identifiers its own way.
     */
    protected String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Only the waiting message, sort, suppress, agent bank, branch office, executive and build
     * texts are translated; the remaining labels keep their English text.
     */
    private void internationalize() {
        retrievingResults = translate("TIT0027");
        lbSortBy.setText(translate("LAB0200"));
        cbSuppressClientNames.setText(translate("LAB1346"));
        lbAgentBank.setText(translate("LAB0016"));
        lbBranchOffice.setText(translate("LAB1343"));
        lbExecutive.setText(translate("LAB0091"));
        pbBuildReportNow.setText(translate("LAB0581"));
    }

    // Variables declaration//GEN-BEGIN:variables
    protected M2ComboBox cbAgentBanks;
    /**
     * Holds the "All" string at index 0, then the asset type filter values.
     */
    protected M2ComboBox cbAssetType;
    protected M2ComboBox cbBranchOffices;
    protected M2ComboBox cbClientStatus;
    protected M2ComboBox cbCompanies;
    protected M2ComboBox cbExecutives;
    /**
     * Holds only comparator objects, never a sentinel string.
     */
    protected M2ComboBox cbSortBy;
    protected JCheckBox cbSuppressClientNames;
    protected JLabel laCompanies;
    protected JLabel lbAgentBank;
    protected JLabel lbAssetType;
    protected JLabel lbBranchOffice;
    protected JLabel lbClientStatus;
    protected JLabel lbExecutive;
    protected JLabel lbSortBy;
    protected FancyButton pbBuildReportNow;
    // End of variables declaration//GEN-END:variables

    private static final Logger moLogger = Logger.getLogger(M2ReportMaturedExpiredHoldingsCP.class);

    /**
     * Gives the base class the company combo that initCompanyCombo fills.
     */
    @Override
    public M2ComboBox getCompanyCombo() {
        return this.cbCompanies;
    }

    @Override
    public JLabel getCompanyComboLabel() {
        return this.laCompanies;
    }

    /**
     * The build button doubles as the print button that buildReport, initReportDialog and the task
     * switch off and on.
     */
    @Override
    public void enablePrintButton(boolean enable) {
        pbBuildReportNow.setEnabled(enable);
    }
}
