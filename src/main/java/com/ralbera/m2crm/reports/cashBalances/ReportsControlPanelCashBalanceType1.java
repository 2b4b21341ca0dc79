/*
 * Builds a Swing panel of filters for a cash balance report and runs the report from them. The
 * constructor lays out the controls, then bcInit translates the labels and fills each combo box
 * from the CRM data source, putting a plain text "all" entry first where a filter can be left
 * open. The build button calls generateReport, which checks with the optional parent reports panel
 * and turns the current control values into a ReportCriteriaBean through getReportCriteria. It
 * then runs a CashBalanceSearch inside a progress dialog and hands any rows found, with the
 * search's exchange rates, to ReportMgr. A failed search is reported without building a report,
 * and an empty result shows a translated notice instead.
 */
package com.ralbera.m2crm.reports.cashBalances;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AgentBankImpl;
import com.ralbera.m2crm.data_crm.ClientStatusImpl;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportMgr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * The panel holds its controls directly, and the layout code and the setup methods below share the
 * protected control fields declared further down.
 */
public class ReportsControlPanelCashBalanceType1 extends javax.swing.JPanel implements TranslationObserver
{

    /**
     * Creates new form ReportsControlPanelCashBalanceType1
     */
    public ReportsControlPanelCashBalanceType1()
    {
        // initComponents must run first because bcInit writes to the labels and combo boxes it
        // creates; calling bcInit before it would hit null fields.
        initComponents();
        // Replaces the layout-time texts and combo models with translated text and live data from
        // the CRM data source.
        bcInit();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        cbExcludeClientWithAllPositiveBalances = new javax.swing.JCheckBox();
        pbBuildReportNow = new com.ralbera.fancy.FancyButton();
        jPanel1 = new javax.swing.JPanel();
        lbMinimumTotalClientBalance = new javax.swing.JLabel();
        edMinimumTotalClientBalance = new com.ralbera.m2crm.movement_entry.PriceTextField();
        jPanel2 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        lbExecutive = new javax.swing.JLabel();
        cbExecutives = new javax.swing.JComboBox<>();
        jPanel7 = new javax.swing.JPanel();
        lbBranchOffice = new javax.swing.JLabel();
        cbBranchOffices = new javax.swing.JComboBox<>();
        jPanel8 = new javax.swing.JPanel();
        lbAgentBank = new javax.swing.JLabel();
        cbAgentBanks = new javax.swing.JComboBox<>();
        jPanel9 = new javax.swing.JPanel();
        lbReportCurrency = new javax.swing.JLabel();
        cbReportCurrencies = new javax.swing.JComboBox<>();
        jPanel10 = new javax.swing.JPanel();
        lbSortBy = new javax.swing.JLabel();
        cbSortBy = new javax.swing.JComboBox<>();
        jPanel11 = new javax.swing.JPanel();
        lbAsAtDate = new javax.swing.JLabel();
        pbAsAtDate = new com.ralbera.fancy.FancyButton();
        jPanel3 = new javax.swing.JPanel();
        edAsAtDate = new com.ralbera.m2crm.gui.DateTextField();
        cbSuppressClientNames = new javax.swing.JCheckBox();
        jPanel12 = new javax.swing.JPanel();
        lbClientStatus = new javax.swing.JLabel();
        cbClientStatus = new javax.swing.JComboBox<>();

        // A three-column grid: column 0 holds agent bank, branch office, executive, client status
        // and minimum balance in rows 0 to 4 with the exclude check box in row 5; column 1 holds
        // an empty stretching panel; column 2 holds date, currency, sort, suppress names and the
        // build button in rows 0 to 4.
        setLayout(new java.awt.GridBagLayout());

        // internationalize overwrites this text once the constructor reaches bcInit.
        cbExcludeClientWithAllPositiveBalances.setText("Exclude Client with all positive balances");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 9, 0);
        add(cbExcludeClientWithAllPositiveBalances, gridBagConstraints);

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        // This listener is the only route into generateReport.
        pbBuildReportNow.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                pbBuildReportNowActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        add(pbBuildReportNow, gridBagConstraints);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbMinimumTotalClientBalance.setText("Minimum Total Client Balance");
        lbMinimumTotalClientBalance.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel1.add(lbMinimumTotalClientBalance);

        // setupMinimumBalance later sets the text to 0.00.
        edMinimumTotalClientBalance.setText("priceTextField1");
        edMinimumTotalClientBalance.setMaximumSize(new java.awt.Dimension(100, 20));
        edMinimumTotalClientBalance.setMinimumSize(new java.awt.Dimension(100, 20));
        edMinimumTotalClientBalance.setPreferredSize(new java.awt.Dimension(100, 20));
        edMinimumTotalClientBalance.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                edMinimumTotalClientBalanceFocusGained(evt);
            }
        });
        jPanel1.add(edMinimumTotalClientBalance);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        add(jPanel1, gridBagConstraints);

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 186, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 142, Short.MAX_VALUE)
        );

        // jPanel2 is empty; spanning rows 0 to 4 with weights of 1.0 and BOTH fill, it takes all
        // spare width and height, pushing the left and right filter columns apart.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 6, 0);
        add(jPanel2, gridBagConstraints);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbExecutive.setText("Executive");
        lbExecutive.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel6.add(lbExecutive);

        // bcInit replaces the model of this combo box and of every other combo box set up here.
        cbExecutives.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbExecutives.setMaximumSize(new java.awt.Dimension(150, 20));
        cbExecutives.setMinimumSize(new java.awt.Dimension(150, 20));
        cbExecutives.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel6.add(cbExecutives);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        add(jPanel6, gridBagConstraints);

        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbBranchOffice.setText("Branch Office");
        lbBranchOffice.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel7.add(lbBranchOffice);

        cbBranchOffices.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbBranchOffices.setMaximumSize(new java.awt.Dimension(150, 20));
        cbBranchOffices.setMinimumSize(new java.awt.Dimension(150, 20));
        cbBranchOffices.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel7.add(cbBranchOffices);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        add(jPanel7, gridBagConstraints);

        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbAgentBank.setText("Agent Bank");
        lbAgentBank.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel8.add(lbAgentBank);

        cbAgentBanks.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbAgentBanks.setMaximumSize(new java.awt.Dimension(150, 20));
        cbAgentBanks.setMinimumSize(new java.awt.Dimension(150, 20));
        cbAgentBanks.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel8.add(cbAgentBanks);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(20, 60, 6, 0);
        add(jPanel8, gridBagConstraints);

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbReportCurrency.setText("Report Currency");
        lbReportCurrency.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel9.add(lbReportCurrency);

        cbReportCurrencies.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbReportCurrencies.setMaximumSize(new java.awt.Dimension(150, 20));
        cbReportCurrencies.setMinimumSize(new java.awt.Dimension(150, 20));
        cbReportCurrencies.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel9.add(cbReportCurrencies);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        add(jPanel9, gridBagConstraints);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbSortBy.setText("Sort by");
        lbSortBy.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel10.add(lbSortBy);

        cbSortBy.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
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

        jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbAsAtDate.setText("As At Date");
        lbAsAtDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel11.add(lbAsAtDate);

        pbAsAtDate.setText("...");
        pbAsAtDate.setFancySize(20);
        // The button opens the date field's own picker, passing itself as the anchor, through
        // showDatePicker.
        pbAsAtDate.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                pbAsAtDateActionPerformed(evt);
            }
        });
        jPanel11.add(pbAsAtDate);

        // jPanel3 is a fixed 6 by 6 gap between the date button and the date field in the flow
        // layout.
        jPanel3.setMaximumSize(new java.awt.Dimension(6, 6));
        jPanel3.setMinimumSize(new java.awt.Dimension(6, 6));
        jPanel3.setPreferredSize(new java.awt.Dimension(6, 6));

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 6, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 6, Short.MAX_VALUE)
        );

        jPanel11.add(jPanel3);

        edAsAtDate.setMaximumSize(new java.awt.Dimension(124, 20));
        edAsAtDate.setMinimumSize(new java.awt.Dimension(124, 20));
        edAsAtDate.setPreferredSize(new java.awt.Dimension(124, 20));
        jPanel11.add(edAsAtDate);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 6, 80);
        add(jPanel11, gridBagConstraints);

        cbSuppressClientNames.setText("Suppress Client Names");
        cbSuppressClientNames.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cbSuppressClientNamesActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        add(cbSuppressClientNames, gridBagConstraints);

        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbClientStatus.setText("Client Status");
        lbClientStatus.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel12.add(lbClientStatus);

        cbClientStatus.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbClientStatus.setMaximumSize(new java.awt.Dimension(150, 20));
        cbClientStatus.setMinimumSize(new java.awt.Dimension(150, 20));
        cbClientStatus.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel12.add(cbClientStatus);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        add(jPanel12, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void pbAsAtDateActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbAsAtDateActionPerformed
    {//GEN-HEADEREND:event_pbAsAtDateActionPerformed
        showDatePicker();
    }//GEN-LAST:event_pbAsAtDateActionPerformed

    private void pbBuildReportNowActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbBuildReportNowActionPerformed
    {//GEN-HEADEREND:event_pbBuildReportNowActionPerformed
        generateReport();
    }//GEN-LAST:event_pbBuildReportNowActionPerformed

    private void edMinimumTotalClientBalanceFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_edMinimumTotalClientBalanceFocusGained
    {//GEN-HEADEREND:event_edMinimumTotalClientBalanceFocusGained
        this.minimumBalanceModified = true;
    }//GEN-LAST:event_edMinimumTotalClientBalanceFocusGained

    private void cbSuppressClientNamesActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cbSuppressClientNamesActionPerformed
    {//GEN-HEADEREND:event_cbSuppressClientNamesActionPerformed
    }//GEN-LAST:event_cbSuppressClientNamesActionPerformed

    // <editor-fold defaultstate="collapsed" desc="Variables declaration - do not modify//GEN-BEGIN:variables">
    protected com.ralbera.fancy.FancyButton pbAsAtDate;
    protected javax.swing.JCheckBox cbExcludeClientWithAllPositiveBalances;
    protected com.ralbera.fancy.FancyButton pbBuildReportNow;
    protected javax.swing.JComboBox cbAgentBanks;
    protected javax.swing.JComboBox cbBranchOffices;
    protected javax.swing.JComboBox cbClientStatus;
    protected javax.swing.JComboBox cbExecutives;
    protected javax.swing.JComboBox cbReportCurrencies;
    protected javax.swing.JComboBox cbSortBy;
    protected com.ralbera.m2crm.gui.DateTextField edAsAtDate;
    protected com.ralbera.m2crm.movement_entry.PriceTextField edMinimumTotalClientBalance;
    protected javax.swing.JPanel jPanel1;
    protected javax.swing.JPanel jPanel10;
    protected javax.swing.JPanel jPanel11;
    protected javax.swing.JPanel jPanel12;
    protected javax.swing.JPanel jPanel2;
    protected javax.swing.JPanel jPanel3;
    protected javax.swing.JPanel jPanel6;
    protected javax.swing.JPanel jPanel7;
    protected javax.swing.JPanel jPanel8;
    protected javax.swing.JPanel jPanel9;
    protected javax.swing.JLabel lbAgentBank;
    protected javax.swing.JLabel lbAsAtDate;
    protected javax.swing.JLabel lbBranchOffice;
    protected javax.swing.JLabel lbClientStatus;
    protected javax.swing.JLabel lbExecutive;
    protected javax.swing.JLabel lbMinimumTotalClientBalance;
    protected javax.swing.JLabel lbReportCurrency;
    protected javax.swing.JLabel lbSortBy;
    protected javax.swing.JCheckBox cbSuppressClientNames;
    // End of variables declaration//GEN-END:variables

    private String retrievingResults = "Retrieving Results...Please Wait";
    /**
     * These English strings are defaults; internationalize replaces most of them with translated
     * text before the panel is shown, and the "all" strings become the first entry of their combo
     * boxes.
     */
    private String agentBank = "Agent Bank";
    private String branchOffice = "Branch Office";
    private String executive = "Executive";
    private String minimumTotalClientBalance = "Minimum Total Client Balance";
    private String excludeClientsWithAllPositiveBalances = "Excluded Clients With All Positive Balances";
    private String asAtDate = "As At Date";
    private String reportCurrency = "Report Currency";
    private String sortBy = "Sort By";
    private String suppressClientNames = "Suppress Client Names";
    private String buildReportNow = "Build Report Now";
    private String allExecutives = "All Executives";
    private String allBranchOffices = "All Branch Offices";
    private String allAgentBanks = "All Agent Banks";
    private String allClientStatuses = "All Client Statuses";
    private boolean minimumBalanceModified = false;

    /**
     * Order matters: internationalize runs first so the translated "all" strings exist before the
     * combo setups copy them into their models; a model keeps the String it was given, so
     * translating afterwards would leave the English text in the lists.
     */
    private void bcInit()
    {
        internationalize();
        setupAgentBankCombo();
        setupBranchOfficeCombo();
        setupExecutivesCombo();
        setupAsAtDate();
        setupClientStatusCombo();
        setupReportCurrencyCombo();
        setupSortByCombo();
        setupMinimumBalance();
    }

    /**
     * The list mixes types: a String meaning no restriction, then each ClientStatus from
     * ClientStatusImpl.getAll, then the all-except-closed status at the end. getReportCriteria
     * passes any ClientStatus, including that last entry, as a restriction and ignores the String.
     */
    private void setupClientStatusCombo()
    {
        List statuses = new ArrayList();
        statuses.add(allClientStatuses);
        statuses.addAll(ClientStatusImpl.getAll());
        ClientStatus allExceptClosed = ClientStatusImpl.getAllExceptClosed();
        statuses.add(allExceptClosed);
        // toArray copies the list, so the combo model does not depend on the local list
        // afterwards.
        cbClientStatus.setModel(new javax.swing.DefaultComboBoxModel(statuses.toArray()));
    }

    private void showDatePicker()
    {
        edAsAtDate.showDatePicker(pbAsAtDate);
    }

    /**
     * As with the other filter combos, the leading String entry stands for no restriction and is
     * skipped by the instanceof check in getReportCriteria.
     */
    private void setupAgentBankCombo()
    {
        List agentBanks = new ArrayList();
        agentBanks.add(allAgentBanks);
        agentBanks.addAll(AgentBankImpl.getAll());
        cbAgentBanks.setModel(new javax.swing.DefaultComboBoxModel(agentBanks.toArray()));

    }

    private void setupBranchOfficeCombo()
    {
        List branchOffices = new ArrayList();
        branchOffices.add(allBranchOffices);
        // Branch offices are reference items fetched by the BRANCHOFFICE key, which is why
        // getReportCriteria tests for RefItem.
        branchOffices.addAll(CRMControl.getDataSource().getRefItemList("BRANCHOFFICE"));
        cbBranchOffices.setModel(new javax.swing.DefaultComboBoxModel(branchOffices.toArray()));
    }

    /**
     * Protected, so subclasses and package code can call it again; each call builds a new model,
     * and a new DefaultComboBoxModel selects its first element, so the selection resets to the
     * all-executives entry.
     */
    protected void setupExecutivesCombo()
    {
        List executives = new ArrayList();
        executives.add(allExecutives);
        executives.addAll(CRMControl.getDataSource().getExecutiveList());
        cbExecutives.setModel(new javax.swing.DefaultComboBoxModel(executives.toArray()));
    }

    /**
     * Defaults the as-at date to the day before today: adding -1 to DAY_OF_WEEK moves the whole
     * date back one day, rolling over month and year, so on the first of a month it gives the last
     * day of the previous month.
     */
    private void setupAsAtDate()
    {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DAY_OF_WEEK, -1);
        edAsAtDate.setText(M2Formatter.formatDate(c.getTime()));
    }

    /**
     * The new model selects the first currency; setSelectedItem moves to the user's default
     * currency only if an equal item is in the list, since the combo is not editable, otherwise
     * the first currency stays selected. An empty list leaves nothing selected, and
     * getReportCriteria then passes a null report currency.
     */
    private void setupReportCurrencyCombo()
    {
        ComboBoxModel model = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
        cbReportCurrencies.setModel(model);
        cbReportCurrencies.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
    }

    /**
     * getReportCriteria casts each entry to Comparator, so any sort option added here must
     * implement it; the combo shows each entry by its toString. A new model selects its first
     * element, so client id ordering is the default.
     */
    private void setupSortByCombo()
    {
        ComboBoxModel model = new DefaultComboBoxModel(new Object[]
        {
            new SortByClientId(), new SortBySearchName()
        });
        cbSortBy.setModel(model);
    }

    private void setupMinimumBalance()
    {
        // Zero means no minimum, because getReportCriteria turns on minimum-balance exclusion only
        // for a non-zero value.
        edMinimumTotalClientBalance.setText("0.00");
    }

    /**
     * The parent panel is optional; while it is null, generateReport builds without its validation
     * step.
     */
    public IndividualReportsPanel getIndivReportsPanel()
    {
        return indivReportsPanel;
    }

    public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel)
    {
        this.indivReportsPanel = indivReportsPanel;
    }

    /**
     * Steps run in order: parent validation, criteria snapshot, search inside the progress dialog,
     * then either the report or a no-results notice. Any exception outside the search, for example
     * while reading the controls or generating the report, ends in the outer catch and goes to
     * ReportConfig.handleError.
     */
    private void generateReport()
    {
        try
        {
            // A false validateBuildReport cancels the build before any control is read.
            if (indivReportsPanel != null && !indivReportsPanel.validateBuildReport())
            {
                return;
            }
            // The criteria are read once and held in a final local, so the search and the report
            // call receive the same criteria object.
            final ReportCriteriaBean rcb = getReportCriteria();
            final CashBalanceSearch search = new CashBalanceSearch(rcb, true);
            // A one-element array because the anonymous task can only capture effectively final
            // locals; the task writes element 0 and the code after the dialog reads it.
            final boolean[] searchFailed = {false};
            // The dialog shows the translated waiting title while the task's start method runs the
            // search.
            ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask()
            {
                @Override
                public void start()
                {
                    try
                    {
                        // The search fills the cash balance and exchange rate lists that are read
                        // after the dialog returns.
                        search.search();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        searchFailed[0] = true;
                        // The search exception is handled here and not rethrown, so the outer
                        // catch never sees it; the flag set above stops the report from being
                        // built.
                        CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                    }
                    // Reached on both success and failure because the catch does not rethrow, so
                    // the task always signals that it has finished.
                    setDone(true);
                }

            });
            // The progress dialog is expected to block until the task calls setDone, so the search
            // results are read only after the search has finished. If the search threw an
            // exception, the error is reported and no report is built.
            if (searchFailed[0])
            {
                return;
            }
            // Only the cash balance rows decide between report and notice; exchange rates alone
            // never produce a report.
            if (search.getCashBalanceBeans().size() > 0)
            {
                // The report receives the rows, the exchange rates gathered by the same search,
                // and the criteria bean the search used.
                ReportMgr.generateCashBalanceReportType1(search.getCashBalanceBeans(), search.getExchangeRateBeans(), rcb);
            }
            else
            {
                // No report is generated in this branch; the user only sees a translated message
                // in an OK dialog.
                CRMControl.getCRMFrame().showOkDialog(translate("LAB1357"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ReportConfig.handleError(e.toString());
        }
    }

    /**
     * Copies every control into a new ReportCriteriaBean. Combos whose first entry is a String use
     * instanceof checks, so that entry leaves its restriction unset instead of failing a cast.
     */
    protected ReportCriteriaBean getReportCriteria()
    {
        ReportCriteriaBean rcb = new ReportCriteriaBean();
        rcb.setAsAtDate(edAsAtDate.validateDate());
        rcb.setExcludeClientsWithAllPositiveBalances(cbExcludeClientWithAllPositiveBalances.isSelected());
        rcb.setMinimumTotalClientBalance(edMinimumTotalClientBalance.getValue());

        // Cast without a check: the currency combo holds only Currency items, and a null selection
        // passes through as null.
        rcb.setReportCurrency((Currency) cbReportCurrencies.getSelectedItem());
        if (cbAgentBanks.getSelectedItem() instanceof AgentBank)
        {
            rcb.setRestrictByAgentBank((AgentBank) cbAgentBanks.getSelectedItem());
        }

        if (cbBranchOffices.getSelectedItem() instanceof RefItem)
        {
            rcb.setRestrictByBranchOffice((RefItem) cbBranchOffices.getSelectedItem());
        }

        if (cbExecutives.getSelectedItem() instanceof Executive)
        {
            // The executive filter takes a list although this panel selects at most one executive;
            // choosing the all entry leaves the list unset.
            List executives = new ArrayList();
            executives.add((Executive) cbExecutives.getSelectedItem());
            rcb.setRestrictByExecutives(executives);
        }

        if (cbClientStatus.getSelectedItem() instanceof ClientStatus)
        {
            rcb.setRestrictByClientStatus((ClientStatus) cbClientStatus.getSelectedItem());
        }

        // Cast without a check, which holds because setupSortByCombo fills this combo only with
        // the sort objects.
        rcb.setSortReportBy((Comparator) cbSortBy.getSelectedItem());
        rcb.setSuppressClientNames(cbSuppressClientNames.isSelected());
        // The exclusion flag comes from the value, not from a separate control: entering 250.00
        // sets the minimum to 250.0 and the flag to true, while the default 0.00 sets the minimum
        // to 0.0 and the flag to false.
        rcb.setExcludeClientsByMinimumBalance(edMinimumTotalClientBalance.getValue() != 0d);
        // This panel always builds a non-advisor report.
        rcb.setAdvisorReport(false);
        return rcb;
    }

    /**
     * Fills the localized text variables used throughout the code and applies
     * them to the labels, check boxes and buttons.
     */
    private void internationalize()
    {
        // Every key is looked up through translate, so a subclass that overrides translate changes
        // every text set here.
        retrievingResults = translate("TIT0027");
        agentBank = translate("LAB1342");
        branchOffice = translate("LAB1343");
        executive = translate("LAB0091");
        minimumTotalClientBalance = translate("LAB1344");
        excludeClientsWithAllPositiveBalances = translate("LAB1345");
        asAtDate = translate("LAB0022");
        reportCurrency = translate("LAB0567");
        sortBy = translate("LAB0200");
        suppressClientNames = translate("LAB1346");
        buildReportNow = translate("LAB0581");
        allExecutives = translate("LAB1350");
        allBranchOffices = translate("LAB1164");
        allAgentBanks = translate("LAB1349");

        // Only label, check box and button texts are pushed to controls here; the "all" strings
        // reach the screen through the combo setups that bcInit runs next.
        lbAgentBank.setText(agentBank);
        lbBranchOffice.setText(branchOffice);
        lbExecutive.setText(executive);
        lbMinimumTotalClientBalance.setText(minimumTotalClientBalance);
        cbExcludeClientWithAllPositiveBalances.setText(excludeClientsWithAllPositiveBalances);
        lbAsAtDate.setText(asAtDate);
        lbReportCurrency.setText(reportCurrency);
        lbSortBy.setText(sortBy);
        cbSuppressClientNames.setText(suppressClientNames);
        pbBuildReportNow.setText(buildReportNow);
    }

    /**
     * Single lookup point for translation keys; it returns whatever Translator gives for the key.
     */
    protected String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    @Override
    public void languageSet(String language)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Set only through setIndivReportsPanel and null until then, which makes generateReport skip
     * parent validation.
     */
    private IndividualReportsPanel indivReportsPanel;
}
