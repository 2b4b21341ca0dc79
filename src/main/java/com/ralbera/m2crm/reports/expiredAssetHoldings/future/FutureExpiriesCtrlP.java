/*
 * A Swing form that gathers the filters for a report on asset holdings that expire within a future
 * date range, then runs the search and hands the sorted lines to the report manager. The
 * constructor first builds the widgets, then bcInit fills the combos from the data source, seeds
 * the two dates and applies the translated labels. Key-release and focus-loss events on the date
 * fields, and the date picker buttons, call validateForm, which colours the date fields and
 * enables the build button only when both dates pass. The build button runs buildReport, which
 * turns the widget state into criteria, runs the search inside a progress dialog, sorts the lines
 * with the chosen comparator and generates the report.
 */
package com.ralbera.m2crm.reports.expiredAssetHoldings.future;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AgentBankImpl;
import com.ralbera.m2crm.data_crm.ClientStatusImpl;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportMgr;
import com.ralbera.m2crm.reports.expiredAssetHoldings.FutureExpiredAssetHoldingsReportCriteria;
import com.ralbera.m2crm.reports.expiredAssetHoldings.FutureExpiredAssetHoldingsSearch;
import com.ralbera.m2crm.reports.expiredAssetHoldings.SortByAssetNameClientId;
import com.ralbera.m2crm.reports.expiredAssetHoldings.SortByClientIdMaturityDate;
import com.ralbera.m2crm.reports.expiredAssetHoldings.SortByExpiryDateAssetName;

import java.awt.Color;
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
 * Panel that owns every filter widget. It also takes an optional IndividualReportsPanel, which can
 * veto a build before any search starts.
 */
public class FutureExpiriesCtrlP extends javax.swing.JPanel implements TranslationObserver {

    /** Creates new form FutureExpiriesCtrlP */
    public FutureExpiriesCtrlP() {
        // initComponents must run first, because bcInit replaces models and text on the components
        // it creates; in the reverse order every field would still be null.
        initComponents();
        bcInit();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pbBuildReportNow = new com.ralbera.fancy.FancyButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        lbExecutive = new javax.swing.JLabel();
        cbExecutives = new javax.swing.JComboBox();
        jPanel7 = new javax.swing.JPanel();
        lbBranchOffice = new javax.swing.JLabel();
        cbBranchOffices = new javax.swing.JComboBox();
        jPanel8 = new javax.swing.JPanel();
        lbAgentBank = new javax.swing.JLabel();
        cbAgentBanks = new javax.swing.JComboBox();
        jPanel10 = new javax.swing.JPanel();
        lbSortBy = new javax.swing.JLabel();
        cbSortBy = new javax.swing.JComboBox();
        cbSuppressClientNames = new javax.swing.JCheckBox();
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
        jPanel9 = new javax.swing.JPanel();
        lbClientStatus = new javax.swing.JLabel();
        cbClientStatus = new javax.swing.JComboBox();
        jPanel11 = new javax.swing.JPanel();
        lbAssetType = new javax.swing.JLabel();
        cbAssetType = new javax.swing.JComboBox();

        // Grid layout. Column 0 holds agent bank, branch office, executive, client status and
        // asset type in rows 0 to 4. Column 1 is an empty panel spanning all five rows. Column 2
        // holds from date, to date, sort by, the suppress checkbox and the build button.
        setLayout(new java.awt.GridBagLayout());

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        add(pbBuildReportNow, gridBagConstraints);

        // jPanel2 has no children; its weights of 1.0 in column 1 soak up spare width and height,
        // which keeps the two filter columns pressed to the edges.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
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

        // These placeholder entries do not survive construction, because setupExecutivesCombo
        // installs a new model from bcInit; the same holds for the other combos filled there.
        cbExecutives.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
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

        cbBranchOffices.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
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

        cbAgentBanks.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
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

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbSortBy.setText("Sort by");
        lbSortBy.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel10.add(lbSortBy);

        cbSortBy.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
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
        // The picker button opens the calendar for the from field and then revalidates, so the
        // chosen date is checked at once.
        pbFromDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });
        pFromDatePanel.add(pbFromDate);

        pSpacer1.setMaximumSize(new java.awt.Dimension(6, 6));
        pSpacer1.setMinimumSize(new java.awt.Dimension(6, 6));
        pSpacer1.setPreferredSize(new java.awt.Dimension(6, 6));

        org.jdesktop.layout.GroupLayout pSpacer1Layout = new org.jdesktop.layout.GroupLayout(pSpacer1);
        pSpacer1.setLayout(pSpacer1Layout);
        pSpacer1Layout.setHorizontalGroup(
            pSpacer1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 6, Short.MAX_VALUE)
        );
        pSpacer1Layout.setVerticalGroup(
            pSpacer1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 6, Short.MAX_VALUE)
        );

        pFromDatePanel.add(pSpacer1);

        edFromDate.setMinimumSize(new java.awt.Dimension(150, 20));
        edFromDate.setPreferredSize(new java.awt.Dimension(150, 20));
        // Four listeners are wired to the from field, but only focusLost and keyReleased do
        // anything, and both call validateForm; the action, property-change and key-pressed
        // handlers are empty.
        edFromDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edFromDateActionPerformed(evt);
            }
        });
        edFromDate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edFromDateFocusLost(evt);
            }
        });
        edFromDate.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                edFromDatePropertyChange(evt);
            }
        });
        edFromDate.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                edFromDateKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edFromDateKeyReleased(evt);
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

        org.jdesktop.layout.GroupLayout pSpacer2Layout = new org.jdesktop.layout.GroupLayout(pSpacer2);
        pSpacer2.setLayout(pSpacer2Layout);
        pSpacer2Layout.setHorizontalGroup(
            pSpacer2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 6, Short.MAX_VALUE)
        );
        pSpacer2Layout.setVerticalGroup(
            pSpacer2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 6, Short.MAX_VALUE)
        );

        pToDatePanel.add(pSpacer2);

        edToDate.setMinimumSize(new java.awt.Dimension(150, 20));
        edToDate.setPreferredSize(new java.awt.Dimension(150, 20));
        // The to field is wired the same way as the from field, and again only focusLost and
        // keyReleased trigger validation.
        edToDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edToDateActionPerformed(evt);
            }
        });
        edToDate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edToDateFocusLost(evt);
            }
        });
        edToDate.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                edToDatePropertyChange(evt);
            }
        });
        edToDate.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                edToDateKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edToDateKeyReleased(evt);
            }
        });
        pToDatePanel.add(edToDate);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        add(pToDatePanel, gridBagConstraints);

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbClientStatus.setText("Client Status");
        lbClientStatus.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel9.add(lbClientStatus);

        cbClientStatus.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbClientStatus.setMaximumSize(new java.awt.Dimension(150, 20));
        cbClientStatus.setMinimumSize(new java.awt.Dimension(150, 20));
        cbClientStatus.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel9.add(cbClientStatus);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        add(jPanel9, gridBagConstraints);

        jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbAssetType.setText("Asset Type");
        lbAssetType.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel11.add(lbAssetType);

        cbAssetType.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbAssetType.setMaximumSize(new java.awt.Dimension(150, 20));
        cbAssetType.setMinimumSize(new java.awt.Dimension(150, 20));
        cbAssetType.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel11.add(cbAssetType);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 11;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        add(jPanel11, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents

private void pbBuildReportNowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbBuildReportNowActionPerformed
     buildReport();
    
}//GEN-LAST:event_pbBuildReportNowActionPerformed

private void pbFromDateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbFromDateActionPerformed
   displayFromDatePicker();
   validateForm();
}//GEN-LAST:event_pbFromDateActionPerformed

private void pbToDateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbToDateActionPerformed
   displayToDatePicker();
   validateForm();
}//GEN-LAST:event_pbToDateActionPerformed

private void edFromDatePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_edFromDatePropertyChange
}//GEN-LAST:event_edFromDatePropertyChange

private void edToDatePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_edToDatePropertyChange
}//GEN-LAST:event_edToDatePropertyChange

private void edFromDateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_edFromDateActionPerformed
}//GEN-LAST:event_edFromDateActionPerformed

private void edToDateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_edToDateActionPerformed
}//GEN-LAST:event_edToDateActionPerformed

private void edFromDateKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edFromDateKeyPressed
}//GEN-LAST:event_edFromDateKeyPressed

/**
 * Validation runs on key release rather than key press, because Swing has already put the typed
 * character into the text by the time the release arrives, so the parse sees the current text.
 */
private void edToDateKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edToDateKeyReleased
   validateForm();
}//GEN-LAST:event_edToDateKeyReleased

private void edToDateKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edToDateKeyPressed
}//GEN-LAST:event_edToDateKeyPressed

/**
 * Losing focus revalidates as well, which catches text changed by pasting or by other means that
 * raise no key release on this field.
 */
private void edFromDateFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_edFromDateFocusLost
   validateForm();
}//GEN-LAST:event_edFromDateFocusLost

private void edToDateFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_edToDateFocusLost
   validateForm();
}//GEN-LAST:event_edToDateFocusLost

private void edFromDateKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edFromDateKeyReleased
   validateForm();
}//GEN-LAST:event_edFromDateKeyReleased

private void cbAssetTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbAssetTypeActionPerformed
}//GEN-LAST:event_cbAssetTypeActionPerformed
    /**
     * Defaults for the progress message and for the leading "All" entries of the filter combos.
     * Only retrievingResults is replaced by internationalize; the four "All" strings keep these
     * values.
     */
    private String retrievingResults = "Retrieving Results...Please Wait";
    protected String allExecutives = "All Executives";
    private String allBranchOffices = "All Branch Offices";
    private String allAgentBanks = "All Agent Banks";
    private String allClientStatuses = "All Client Statuses";
    
    /**
     * The order matters. Labels are translated first, the combos are filled, and setupDateRanges
     * seeds the dates before validateForm runs, so the initial colours and button state reflect
     * the seeded dates rather than empty fields.
     */
    private void bcInit() {
        internationalize();
        setupAgentBankCombo();
        setupBranchOfficeCombo();
        setupClientStatusCombo();
        setupExecutivesCombo();
        setupSortByCombo();
        setupDateRanges();
        validateForm();
        setupAssetTypeCombo();
    }

    /**
     * The list holds the "All" string first, then every status from ClientStatusImpl.getAll, and
     * last the combined all-except-closed status. Since that last entry is itself a ClientStatus,
     * getReportCriteria passes it on as a restriction just like a single status. Choosing the
     * string leaves the report unrestricted.
     */
    private void setupClientStatusCombo() {
        List statuses = new ArrayList();
        statuses.add(this.allClientStatuses);
        statuses.addAll(ClientStatusImpl.getAll());
        ClientStatus allExceptClosed = ClientStatusImpl.getAllExceptClosed();
        statuses.add(allExceptClosed);
        cbClientStatus.setModel(new DefaultComboBoxModel(statuses.toArray()));
    }

    /**
     * The first entry is a plain String, so getReportCriteria's instanceof AgentBank test treats
     * it as no restriction; DefaultComboBoxModel selects it by default.
     */
    private void setupAgentBankCombo() {
        List agentBanks = new ArrayList();
        agentBanks.add(allAgentBanks);
        agentBanks.addAll(AgentBankImpl.getAll());
        cbAgentBanks.setModel(new DefaultComboBoxModel(agentBanks.toArray()));
    }

    /**
     * Branch offices come from the data source's "BRANCHOFFICE" reference list, after the "All"
     * string that getReportCriteria skips because it is not a RefItem.
     */
    private void setupBranchOfficeCombo() {
        List branchOffices = new ArrayList();
        branchOffices.add(allBranchOffices);
        branchOffices.addAll(CRMControl.getDataSource().getRefItemList("BRANCHOFFICE"));
        cbBranchOffices.setModel(new DefaultComboBoxModel(branchOffices.toArray()));
    }

    /**
     * Protected so a subclass can change the executives offered. The leading allExecutives string,
     * also protected, is what getReportCriteria recognises as no restriction, because it is not an
     * Executive.
     */
    protected void setupExecutivesCombo() {
        List executives = new ArrayList();
        executives.add(allExecutives);
        executives.addAll(CRMControl.getDataSource().getExecutiveList());
        cbExecutives.setModel(new DefaultComboBoxModel(executives.toArray()));
    }

    private void setupSortByCombo() {
        // Each entry is a Comparator over report lines; getReportCriteria casts the selection to
        // Comparator. DefaultComboBoxModel selects the first element, so sorting by expiry date
        // then asset name is the default and the selection is never null.
        ComboBoxModel model = new DefaultComboBoxModel(new Object[]{new SortByExpiryDateAssetName(), new SortByAssetNameClientId(), new SortByClientIdMaturityDate()});
        cbSortBy.setModel(model);
    }

    /**
     * The from date is now plus one day, keeping the current time, so it passes validateForm's
     * "after now" test. The to date is one month after that; Calendar clamps to the month's end,
     * so a from date on the 31st followed by a 30-day month gives a to date on the 30th.
     */
    private void setupDateRanges() {
        Calendar calender = Calendar.getInstance();
        calender.setTime(new Date());
        // Adding to DAY_OF_WEEK moves the date forward by whole days and rolls over into the next
        // week or month, so this adds one day.
        calender.add(Calendar.DAY_OF_WEEK, 1);
        edFromDate.setText(M2Formatter.formatDate(calender.getTime()));
        calender.add(Calendar.MONTH, 1);
        edToDate.setText(M2Formatter.formatDate(calender.getTime()));
    }

    /**
     * Both picker helpers anchor the popup to their own "..." button; the chosen date is written
     * into the matching text field.
     */
    private void displayFromDatePicker() {
        edFromDate.showDatePicker(pbFromDate);
    }

    private void displayToDatePicker() {
        edToDate.showDatePicker(pbToDate);
    }

    /**
     * Marks each date field white or pink and enables the build button only when both fields pass.
     * A null from validateDate means the text did not parse.
     */
    private void validateForm() {
        boolean toDateValid = false;
        boolean fromDateValid = false;
        Date toDate = edToDate.validateDate();
        Date fromDate = edFromDate.validateDate();

        // The to date passes when it parses and is not earlier than the from date. If the from
        // date is unparseable, the to date is judged on its own, so only the field at fault turns
        // pink.
        if (toDate != null && (fromDate == null || !toDate.before(fromDate))) {
            toDateValid = true;
        }

        //From date must be on or before to date and after today
        if (fromDate != null && (toDate == null || !fromDate.after(toDate)) && fromDate.after(new Date())) {
            fromDateValid = true;                        
        }

        //Change colors accordingly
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

    /**
     * Copies the widget state into a new criteria object. Each filter is set only when its combo
     * holds a domain object; the leading "All" string leaves it unset, meaning no restriction.
     * Protected so a subclass can add or replace criteria.
     */
    protected FutureExpiredAssetHoldingsReportCriteria getReportCriteria() {
        FutureExpiredAssetHoldingsReportCriteria reportCriteria = new FutureExpiredAssetHoldingsReportCriteria();
        
        reportCriteria.setSuppressClientNames(cbSuppressClientNames.isSelected());
        reportCriteria.setSortReportBy((Comparator) cbSortBy.getSelectedItem());

        if (cbAgentBanks.getSelectedItem() instanceof AgentBank) {
            reportCriteria.setRestrictByAgentBank((AgentBank)cbAgentBanks.getSelectedItem());
        }

        if (cbBranchOffices.getSelectedItem() instanceof RefItem) {
            reportCriteria.setRestrictByBranchOffice((RefItem)cbBranchOffices.getSelectedItem());
        }

        // The criteria take a list of executives; this form can select only one, so it is wrapped
        // in a one-element list.
        if (cbExecutives.getSelectedItem() instanceof Executive) {
            List restrictByExec = new ArrayList();            
            restrictByExec.add((Executive) cbExecutives.getSelectedItem());            
            reportCriteria.setRestrictByExecutives(restrictByExec);
        }

        if (cbClientStatus.getSelectedItem() instanceof ClientStatus) {
            reportCriteria.setRestrictByClientStatus((ClientStatus)cbClientStatus.getSelectedItem());
        }

        // The asset-type combo is tested by index, not by type, because setupAssetTypeCombo always
        // puts the "All" string at index 0 and the enum constants after it.
        if( cbAssetType.getSelectedIndex() > 0 ) {
            // If a selection is made
            AdvisorLiterals.AssetTypeCodeFilter assetType = (AdvisorLiterals.AssetTypeCodeFilter) cbAssetType.getSelectedItem();
            reportCriteria.setAssetTypeCode(assetType.code());
            reportCriteria.setAssetTypeDescription(assetType.description());            
        }

        // Both dates are parsed again from the current text and may be null here if it no longer
        // parses; buildReport checks both after calling this method and stops before any search.
        reportCriteria.setFromDate(edFromDate.validateDate());
        reportCriteria.setToDate(edToDate.validateDate());
        // Marked as a non-advisor report; ReportMgr receives this flag inside the criteria.
        reportCriteria.setAdvisorReport(false);
                
        return reportCriteria;
    }
    // Variables declaration//GEN-BEGIN:variables
    protected javax.swing.JComboBox cbAgentBanks;
    protected javax.swing.JComboBox cbAssetType;
    protected javax.swing.JComboBox cbBranchOffices;
    protected javax.swing.JComboBox cbClientStatus;
    protected javax.swing.JComboBox cbExecutives;
    protected javax.swing.JComboBox cbSortBy;
    protected javax.swing.JCheckBox cbSuppressClientNames;
    protected com.ralbera.m2crm.gui.DateTextField edFromDate;
    protected com.ralbera.m2crm.gui.DateTextField edToDate;
    protected javax.swing.JPanel jPanel10;
    protected javax.swing.JPanel jPanel11;
    protected javax.swing.JPanel jPanel2;
    protected javax.swing.JPanel jPanel6;
    protected javax.swing.JPanel jPanel7;
    protected javax.swing.JPanel jPanel8;
    protected javax.swing.JPanel jPanel9;
    protected javax.swing.JLabel lbAgentBank;
    protected javax.swing.JLabel lbAssetType;
    protected javax.swing.JLabel lbBranchOffice;
    protected javax.swing.JLabel lbClientStatus;
    protected javax.swing.JLabel lbExecutive;
    protected javax.swing.JLabel lbFromDate;
    protected javax.swing.JLabel lbSortBy;
    protected javax.swing.JLabel lbToDate;
    protected javax.swing.JPanel pFromDatePanel;
    protected javax.swing.JPanel pSpacer1;
    protected javax.swing.JPanel pSpacer2;
    protected javax.swing.JPanel pToDatePanel;
    protected com.ralbera.fancy.FancyButton pbBuildReportNow;
    protected com.ralbera.fancy.FancyButton pbFromDate;
    protected com.ralbera.fancy.FancyButton pbToDate;
    // End of variables declaration//GEN-END:variables
    private IndividualReportsPanel indivReportsPanel;

    public IndividualReportsPanel getIndivReportsPanel() {
        return indivReportsPanel;
    }

    public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel) {
        this.indivReportsPanel = indivReportsPanel;
    }       

    /**
     * Checks run in order: the owning panel's validateBuildReport, parsing of each date, then a
     * full validateForm. The search runs only when all pass, and the result is then sorted and
     * handed to ReportMgr.
     */
    private void buildReport() {

         // If the owning panel refuses, the method returns silently; any message is left to that
         // panel.
         if (indivReportsPanel != null && !indivReportsPanel.validateBuildReport()) {
            return;
         }        

         final FutureExpiredAssetHoldingsReportCriteria reportCriteria = getReportCriteria();
         // Rechecks both dates even though the button is only enabled when they validate, because
         // the text can change after the last validateForm call.
         if (edFromDate.validateDate() == null) {
            CRMControl.getCRMFrame().handleError("Please enter valid dates.");
            edFromDate.requestFocus();
            return;
         }
         // Each failing date field takes focus, so the user lands on the field that needs fixing.
         if (edToDate.validateDate() == null) {
            CRMControl.getCRMFrame().handleError("Please enter valid dates.");
            edToDate.requestFocus();
            return;
         }
         // Revalidation catches dates that parse but have since become invalid. For example, a
         // form left open past midnight can have a from date that is no longer after now, even
         // though the button was enabled earlier.
         validateForm();
         if (!pbBuildReportNow.isEnabled()) {
            CRMControl.getCRMFrame().handleError("Please enter valid dates.");
            return;
         }

         final FutureExpiredAssetHoldingsSearch search = new FutureExpiredAssetHoldingsSearch(reportCriteria);  
         // The search runs in a task shown by a progress dialog. Any exception is reported through
         // handleMessageLater, and setDone(true) still runs afterward, so a failed search still
         // marks the task done.
         LongIndeterminateTask task = new LongIndeterminateTask() {

            public void start() {
               try {                   
                  search.search();
               } catch (Exception e) {
                  CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: "+e.getMessage());
               }               
               setDone(true);
            }
         };
         ReportConfig.showProgressDialog(retrievingResults, task);                 

         // The lines are read as soon as showProgressDialog returns, so this step depends on that
         // call returning only after the task has finished. Collections.sort then reorders the
         // same list object the search returned.
         List reportLines = search.getReportLines();         
         if( reportCriteria.getSortReportBy() != null ) {
            Collections.sort(reportLines, reportCriteria.getSortReportBy());
         }

         //Generate the report
         try {
            ReportMgr.generateFutureExpiredAssetHoldingsReport(reportLines, reportCriteria);
         } catch (Exception ex) {
            moLogger.error("Exception", ex);
         }        
   }

    /**
     * Single point through which labels are translated; protected so a subclass can translate its
     * own keys the same way.
     */
    protected String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Empty TranslationObserver callback; labels are set once in internationalize at construction,
     * so a later language change does not relabel this panel.
     */
    public void languageSet(String language) {
    }

    /**
     * Each key is looked up through translate and replaces the text initComponents set, including
     * the progress-dialog title that buildReport uses.
     */
    private void internationalize() {
        this.retrievingResults = translate("TIT0027");
        lbSortBy.setText(translate("LAB0200"));
        cbSuppressClientNames.setText(translate("LAB1346"));
        lbAgentBank.setText(translate("LAB0016"));
        lbBranchOffice.setText(translate("LAB1343"));
        lbExecutive.setText(translate("LAB0091"));
        lbFromDate.setText(translate("LAB0098"));
        lbToDate.setText(translate("LAB0223"));
        pbBuildReportNow.setText(translate("LAB0581"));
    }
    /**
     * Shared class logger, used only by buildReport for failures in report generation.
     */
    private static final Logger moLogger = Logger.getLogger(FutureExpiriesCtrlP.class);

    /**
     * Index 0 is the "All" string, followed by every AssetTypeCodeFilter constant in declaration
     * order. getReportCriteria depends on that layout when it treats an index above zero as a real
     * selection and casts it to the enum.
     */
    private void setupAssetTypeCombo() {
        cbAssetType.removeAllItems();
        cbAssetType.addItem("All");
        for (AdvisorLiterals.AssetTypeCodeFilter code : AdvisorLiterals.AssetTypeCodeFilter.values()) {
            cbAssetType.addItem(code);
        }
    }
}
