/*
 * Builds and runs a trade price-performance report from a Swing criteria form. The constructor
 * lays out the controls, then bcInit translates labels, fills each filter combo with an "All ..."
 * entry ahead of the real items, defaults both dates and validates them. Validation runs again on
 * date focus loss and after each date-picker button. It enables the build button only when both
 * dates parse and are in order. Building turns the selections into a
 * PricePerformanceReportCriteria and runs PricePerformanceSearch under a progress dialog. It keeps
 * only BUY and SELL movements, sorts them, attaches Movement details fetched by UID from the web
 * service, and hands the beans to ReportMgr.
 */
package com.ralbera.m2crm.reports.trade_history;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AgentBankImpl;
import com.ralbera.m2crm.data_crm.ClientStatusImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportMgr;
import com.ralbera.m2crm.reports.cashMovements.MovementBean;
import com.ralbera.m2crm.reports.cashMovements.SortByClientId;
import com.ralbera.m2crm.reports.cashMovements.SortBySearchName;
import com.ralbera.m2w.common.movements.Movement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;

/**
 * Registered as a TranslationObserver, but its languageSet callback is empty, so the text it shows
 * is fixed when internationalize runs during construction.
 */
public class PricePerformanceCtrlP extends JPanel implements TranslationObserver {

    /** Creates new form PricePerformanceCtrlP */
    public PricePerformanceCtrlP() {
        // initComponents must run first because bcInit replaces the models and text of the
        // components created here and reads the date fields it creates.
        initComponents();
        bcInit();
    }

    /**
     * Creates every control and places it on a three-column GridBagLayout. Column 0 holds the
     * filter rows: agent bank, branch office, executive, client status, then a note. Column 1 is
     * an empty stretching panel. Column 2 holds from date, to date, sort order, the suppress-names
     * box and the build button.
     */
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        pbBuildReportNow = new com.ralbera.fancy.FancyButton();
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
        jPanel10 = new javax.swing.JPanel();
        lbSortBy = new javax.swing.JLabel();
        cbSortBy = new javax.swing.JComboBox<>();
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
        cbClientStatus = new javax.swing.JComboBox<>();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        // Grid cells are chosen per component below, so each add call reuses one constraints
        // variable that is re-created before every component.
        setLayout(new java.awt.GridBagLayout());

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        // The build button sits in the last row of the right column, level with the note panel in
        // the left column.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        add(pbBuildReportNow, gridBagConstraints);

        // This panel shows nothing; its group layout only gives it a 155 by 149 starting size.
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
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // The middle panel is the only component with weights, so it takes all spare width and
        // height and pushes the filter column and the date column to opposite sides.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 6, 0);
        add(jPanel2, gridBagConstraints);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbExecutive.setText("Executive");
        lbExecutive.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel6.add(lbExecutive);

        // These placeholder items never reach the user, because bcInit replaces this model and
        // those of the other combos with real data.
        cbExecutives.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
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

        cbBranchOffices.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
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

        cbAgentBanks.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        cbAgentBanks.setMaximumSize(new java.awt.Dimension(150, 20));
        cbAgentBanks.setMinimumSize(new java.awt.Dimension(150, 20));
        cbAgentBanks.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel8.add(cbAgentBanks);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        // The top inset of 20 matches the from-date panel in the same row, so both columns start
        // at the same height.
        gridBagConstraints.insets = new java.awt.Insets(20, 60, 6, 0);
        add(jPanel8, gridBagConstraints);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbSortBy.setText("Sort by");
        lbSortBy.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel10.add(lbSortBy);

        cbSortBy.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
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

        // This English text and most label texts set here are overwritten by internationalize with
        // translated text.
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

        // The "..." button opens the date picker for the from-date field, then re-validates the
        // form.
        pbFromDate.setText("...");
        pbFromDate.setFancySize(20);
        pbFromDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });

        pFromDatePanel.add(pbFromDate);

        // The fixed 6 by 6 panel keeps a gap between the picker button and the date field in the
        // right-aligned flow.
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
        // Of the four listeners on each date field, only focus loss does any work; the action,
        // property-change and key handlers are empty, so typed dates are only validated when focus
        // leaves the field.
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

        cbClientStatus.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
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

        jLabel1.setText("Only includes public listed assets");

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 155, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(0, 0, Short.MAX_VALUE)
                .add(jLabel1)
                .add(0, 0, Short.MAX_VALUE)))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 14, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(0, 0, Short.MAX_VALUE)
                .add(jLabel1)
                .add(0, 0, Short.MAX_VALUE)))
        );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        add(jPanel1, gridBagConstraints);
    }

    /**
     * The button is enabled only when validateForm found both dates valid, so this is the path
     * into report building.
     */
    private void pbBuildReportNowActionPerformed(ActionEvent evt) {
        buildReport();
    }

    /**
     * Validation runs right after the picker call so the field colours and the build button follow
     * whatever date the picker leaves in the field.
     */
    private void pbFromDateActionPerformed(ActionEvent evt) {
        displayFromDatePicker();
        validateForm();
    }

    private void pbToDateActionPerformed(ActionEvent evt) {
        displayToDatePicker();
        validateForm();
    }

    /**
     * Empty handlers; the dates are re-checked only through focus loss and the picker buttons.
     */
    private void edFromDatePropertyChange(PropertyChangeEvent evt) {
    }

    private void edToDatePropertyChange(PropertyChangeEvent evt) {
    }

    private void edFromDateActionPerformed(ActionEvent evt) {
    }

    private void edToDateActionPerformed(ActionEvent evt) {
    }

    private void edFromDateKeyPressed(KeyEvent evt) {
    }

    private void edToDateKeyReleased(KeyEvent evt) {
    }

    private void edToDateKeyPressed(KeyEvent evt) {
    }

    /**
     * Leaving either date field re-checks both, because whether a date is valid depends on the
     * other date as well.
     */
    private void edFromDateFocusLost(FocusEvent evt) {
        validateForm();
    }

    private void edToDateFocusLost(FocusEvent evt) {
        validateForm();
    }

    private void edFromDateKeyReleased(KeyEvent evt) {
    }
    // Variables declaration - do not modify
    protected javax.swing.JComboBox cbAgentBanks;
    /**
     * The filter combos hold mixed items, an "All ..." String first and data objects after it,
     * which is why getReportCriteria tests the selected item's type instead of casting it
     * directly.
     */
    protected javax.swing.JComboBox cbBranchOffices;
    protected javax.swing.JComboBox cbClientStatus;
    protected javax.swing.JComboBox cbExecutives;
    protected javax.swing.JComboBox cbSortBy;
    protected javax.swing.JCheckBox cbSuppressClientNames;
    /**
     * Both date fields are parsed through validateDate, which returns null for text it cannot
     * read; validateForm and getReportCriteria both rely on that result.
     */
    protected com.ralbera.m2crm.gui.DateTextField edFromDate;
    protected com.ralbera.m2crm.gui.DateTextField edToDate;
    protected javax.swing.JLabel jLabel1;
    protected javax.swing.JPanel jPanel1;
    protected javax.swing.JPanel jPanel10;
    protected javax.swing.JPanel jPanel2;
    protected javax.swing.JPanel jPanel6;
    protected javax.swing.JPanel jPanel7;
    protected javax.swing.JPanel jPanel8;
    protected javax.swing.JPanel jPanel9;
    protected javax.swing.JLabel lbAgentBank;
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
    /**
     * Its enabled state is owned by validateForm, which sets it on every call.
     */
    protected com.ralbera.fancy.FancyButton pbBuildReportNow;
    protected com.ralbera.fancy.FancyButton pbFromDate;
    protected com.ralbera.fancy.FancyButton pbToDate;
    // End of variables declaration

    private String retrievingResults = "Retrieving Results...Please Wait";
    /**
     * Protected, like setupExecutivesCombo, so a subclass can reuse the label of the executive
     * "All" entry.
     */
    protected String allExecutives = "All Executives";
    private String allBranchOffices = "All Branch Offices";
    private String allAgentBanks = "All Agent Banks";
    private String allClientStatuses = "All Client Statuses";

    /**
     * Optional extra panel; when set, buildReport asks it to validate before searching, and when
     * null that step is skipped.
     */
    private IndividualReportsPanel indivReportsPanel;

    /**
     * Order matters: setupDateRanges must fill both date fields before validateForm, or both would
     * read as invalid and the build button would start disabled.
     */
    private void bcInit() {
        internationalize();
        setupAgentBankCombo();
        setupBranchOfficeCombo();
        setupExecutivesCombo();
        setupClientStatusCombo();
        setupSortByCombo();
        setupDateRanges();
        validateForm();
    }

    /**
     * The String entry comes first, and DefaultComboBoxModel selects the first item of a non-empty
     * array, so the combo starts on "All" and no agent bank restriction is set until the user
     * picks one.
     */
    private void setupAgentBankCombo() {
        List agentBanks = new ArrayList();
        agentBanks.add(allAgentBanks);
        agentBanks.addAll(AgentBankImpl.getAll());
        cbAgentBanks.setModel(new DefaultComboBoxModel<>(agentBanks.toArray()));
    }

    private void setupClientStatusCombo() {
        List statuses = new ArrayList();
        statuses.add(allClientStatuses);
        statuses.addAll(ClientStatusImpl.getAll());
        // This combined status is added after all real statuses; it is a ClientStatus, so choosing
        // it passes the instanceof test in getReportCriteria like any single status.
        ClientStatus allExceptClosed = ClientStatusImpl.getAllExceptClosed();
        statuses.add(allExceptClosed);
        cbClientStatus.setModel(new DefaultComboBoxModel<>(statuses.toArray()));
    }

    private void setupBranchOfficeCombo() {
        List branchOffices = new ArrayList();
        branchOffices.add(allBranchOffices);
        // Branch offices come from the data source's reference items listed under the
        // "BRANCHOFFICE" key, and getReportCriteria expects them to be RefItem objects.
        branchOffices.addAll(CRMControl.getDataSource().getRefItemList("BRANCHOFFICE"));
        cbBranchOffices.setModel(new DefaultComboBoxModel<>(branchOffices.toArray()));
    }

    /**
     * Protected so a subclass can rebuild the executive list; entries after the first must be
     * Executive objects for the filter to be applied.
     */
    protected void setupExecutivesCombo() {
        List executives = new ArrayList();
        executives.add(allExecutives);
        executives.addAll(CRMControl.getDataSource().getExecutiveList());
        cbExecutives.setModel(new DefaultComboBoxModel<>(executives.toArray()));
    }

    private void setupSortByCombo() {
        // The combo items are used directly as the report's Comparator, and the first one,
        // SortByClientId, is selected by default.
        Object[] sortBy = {new SortByClientId(), new SortBySearchName()};
        ComboBoxModel model = new DefaultComboBoxModel<>(sortBy);
        cbSortBy.setModel(model);
    }

    private void setupDateRanges() {
        // Both dates default to the previous business day: if today is a
        // Monday that is the previous Friday, otherwise it is one day back
        // from the current date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // For example, on a Monday the three days back reach the Friday before; on a Wednesday one
        // day back gives Tuesday.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -3);
        } else {
            // Adding to DAY_OF_WEEK moves the calendar by whole days the same way as adding to
            // DATE.
            calendar.add(Calendar.DAY_OF_WEEK, -1);
        }
        // From and to get the same date, so the default range covers one day, which validateForm
        // accepts because equal dates are in order.
        edFromDate.setText(M2Formatter.formatDate(calendar.getTime()));
        edToDate.setText(M2Formatter.formatDate(calendar.getTime()));
    }

    private void displayFromDatePicker() {
        edFromDate.showDatePicker(pbFromDate);
    }

    private void displayToDatePicker() {
        edToDate.showDatePicker(pbToDate);
    }

    /**
     * Parses both fields, decides each one's validity from the other, colours each field white or
     * pink, and enables the build button only when both are valid.
     */
    private void validateForm() {
        boolean fromDateValid = false;
        boolean toDateValid = false;
        Date toDate =  edToDate.validateDate();
        Date fromDate = edFromDate.validateDate();
        // The to date is valid if it parses and is not before a from date that also parses. For
        // example, from 10 March and to 9 March fails both checks, so both fields turn pink; equal
        // dates pass both.
        if (toDate != null && (fromDate == null || !toDate.before(fromDate))) {
            toDateValid = true;
        }
        // A from date that parses is valid when the to date is unreadable, but the button still
        // stays disabled because the to date is then invalid.
        if (fromDate != null && (toDate == null || !fromDate.after(toDate))) {
            fromDateValid = true;
        }
        // Validate each date box and set background to pink for invalid
        // dates and also reset background back to white for valid dates...
        if (fromDateValid && (edFromDate.getBackground() != Color.WHITE)) {
            edFromDate.setBackground(Color.WHITE);
        } else {
            if (!fromDateValid && (edFromDate.getBackground() != Color.PINK)) {
                edFromDate.setBackground(Color.PINK);
            }
        }
        if (toDateValid && (edToDate.getBackground() != Color.WHITE)) {
            edToDate.setBackground(Color.WHITE);
        } else {
            if (!toDateValid && (edToDate.getBackground() != Color.PINK)) {
                edToDate.setBackground(Color.PINK);
            }
        }
        // Both flags must be true, so a report can never be started with an unparsed or reversed
        // range.
        pbBuildReportNow.setEnabled(fromDateValid && toDateValid);
    }

    /**
     * Turns the current selections into search criteria. Any restriction whose combo still shows
     * its "All ..." String is left unset.
     */
    protected PricePerformanceReportCriteria getReportCriteria() {
        PricePerformanceReportCriteria reportCriteria = new PricePerformanceReportCriteria();
        reportCriteria.setSuppressClientNames(cbSuppressClientNames.isSelected());
        reportCriteria.setSortReportBy((Comparator) cbSortBy.getSelectedItem());
        // instanceof is false for the leading String entry, which is how choosing "All" means no
        // restriction.
        if (cbAgentBanks.getSelectedItem() instanceof AgentBank) {
            reportCriteria.setRestrictByAgentBank((AgentBank) cbAgentBanks.getSelectedItem());
        }
        if (cbBranchOffices.getSelectedItem() instanceof RefItem) {
            reportCriteria.setRestrictByBranchOffice((RefItem) cbBranchOffices.getSelectedItem());
        }
        // The criteria take a list of executives, and this form adds at most one, the selected
        // executive.
        if (cbExecutives.getSelectedItem() instanceof Executive) {
            List restrictByExec = new ArrayList();
            restrictByExec.add((Executive) cbExecutives.getSelectedItem());
            reportCriteria.setRestrictByExecutives(restrictByExec);
        }
        if (cbClientStatus.getSelectedItem() instanceof ClientStatus) {
            reportCriteria.setRestrictByClientStatus((ClientStatus) cbClientStatus.getSelectedItem());
        }
        // The dates are parsed again here rather than taken from validateForm, so they reflect the
        // field text at the moment the report is built.
        reportCriteria.setFromDate(edFromDate.validateDate());
        reportCriteria.setToDate(edToDate.validateDate());
        User loggedInUser = CRMControl.getDataSource().getUser();
        // The report currency always comes from the logged-in user's default currency, as the form
        // has no currency selector.
        reportCriteria.setReportCurrency(loggedInUser.getDefaultCurrency());
        return reportCriteria;
    }

    /**
     * Returns the optional extra panel that buildReport asks to validate, or null when none was
     * set.
     */
    public IndividualReportsPanel getIndivReportsPanel() {
        return indivReportsPanel;
    }

    /**
     * Setting this makes every later build depend on the panel's validateBuildReport result;
     * passing null removes that check.
     */
    public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel) {
        this.indivReportsPanel = indivReportsPanel;
    }

    /**
     * Validates the optional panel, builds criteria, runs the search inside a progress dialog, and
     * afterwards either generates the report or shows a message when nothing was found.
     */
    private void buildReport() {
        final List results;
        // A failed check returns without searching and leaves the form as it is for the user to
        // correct.
        if (indivReportsPanel != null) {
            if (!indivReportsPanel.validateBuildReport())  {
                // If the indivReportsPanel was set but is failing validation
                // let the user continue making changes before continuing...
                return;
            }
        }
        final PricePerformanceReportCriteria reportCriteria = getReportCriteria();
        // The search is built here and captured by the task below, so the criteria it uses are
        // fixed before the dialog opens.
        final PricePerformanceSearch search = new PricePerformanceSearch(reportCriteria, false);
        // The list is final and created before the task so the anonymous task can fill it and the
        // code after the dialog can read it.
        results = new ArrayList();
        // The code after this call reads results, so it needs the task's work to have finished by
        // the time showProgressDialog returns.
        ReportConfig.showProgressDialog(retrievingResults,
                new LongIndeterminateTask() {
                    public void start() {
                        try {
                            search.search();
                            List reportLines = search.getCashMvmtInfoBeans();
                            // With no lines there is nothing to filter or look up, so the web
                            // service is only called when the search returned something.
                            if (reportLines.size() > 0) {
                                // Remove non-Trade settlements
                                for (int nIndex = reportLines.size() - 1; nIndex >= 0; nIndex--) {
                                    // The loop runs from the end so that removing a line does not
                                    // shift the lines still to be visited; for example BUY, FEE,
                                    // SELL becomes BUY, SELL.
                                    MovementBean mvmt = (MovementBean) reportLines.get(nIndex);
                                    // Upper-casing lets "buy" or "Sell" match as well; any type
                                    // other than BUY or SELL is dropped.
                                    String mvmtType = mvmt.getMovementType().toUpperCase();
                                    if (!mvmtType.equals("SELL") &&
                                        !mvmtType.equals("BUY")
                                       ) {
                                        reportLines.remove(nIndex);
                                    }
                                }
                                // Sorting happens after filtering and before the beans are built,
                                // so the order of results and of the UID array follows the chosen
                                // comparator.
                                if (reportCriteria.getSortReportBy() != null) {
                                     Collections.sort(reportLines, reportCriteria.getSortReportBy());
                                }
                                // The UID array and results are filled in the same order, one
                                // entry per remaining line.
                                Long[] mvmtUIDs = new Long[reportLines.size()];
                                Map mvmtMap = new HashMap();
                                for (int nIndex = 0; nIndex < reportLines.size(); nIndex++) {
                                    MovementBean mvmt = (MovementBean) reportLines.get(nIndex);
                                    PricePerformanceMvmtBean priceBean = new PricePerformanceMvmtBean(mvmt);
                                    results.add(priceBean);
                                    mvmtUIDs[nIndex] = mvmt.getMovementHeaderUid();
                                    // The map links each header UID to its bean so the reply can
                                    // be matched whatever order it comes back in; if two lines
                                    // share a UID, the later bean replaces the earlier one in the
                                    // map.
                                    mvmtMap.put(mvmt.getMovementHeaderUid(), priceBean);
                                }
                                // Now go to the M2WEB and get the transactions
                                // based on the Movement UIDs...
                                List soapResults = WebServiceClientFactory.getM2WebClient().getMovementList(mvmtUIDs);
                                Movement movement;
                                PricePerformanceMvmtBean priceBean;
                                // Each returned Movement is attached to the bean whose key equals
                                // its getMovementUID value, the key having come from
                                // getMovementHeaderUid above.
                                for (int nIndex = 0; nIndex < soapResults.size(); nIndex++) {
                                    movement = (Movement) soapResults.get(nIndex);
                                    // A returned UID with no entry in the map would make priceBean
                                    // null, and the exception from the next line ends up in the
                                    // catch below.
                                    priceBean = (PricePerformanceMvmtBean) mvmtMap.get(movement.getMovementUID());
                                    priceBean.setMovement(movement);
                                }
                            }
                        } catch (Exception e) {
                            // Clearing on any failure means a partly filled list is never
                            // reported; the empty list then leads to the no-results message after
                            // the dialog.
                            results.clear();
                            e.printStackTrace();
                            CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                        }
                        // Called on both success and failure, so the progress dialog is told the
                        // task is finished either way.
                        setDone(true);
                    }
                }
        );
        // An empty list covers no matches, every line filtered out, and a search that failed.
        if (results.size() > 0) {
            try {
                // Errors while generating the report are only logged, not shown to the user.
                ReportMgr.generateTradeHistoryPricePerformanceReport(results, reportCriteria);
            } catch (Exception ex) {
                // Logged through the class logger under the message "Exception".
                moLogger.error("Exception", ex);
            }
        } else {
            // The message comes from the translation key rather than fixed text, as with the other
            // user-facing strings.
            CRMControl.getCRMFrame().showOkDialog(translate("LAB1358"));
        }

    }


    /**
     * Helper method for translations.
     * @param sIdentifier translation key
     * @return the translated text
     */
    protected String translate(String sIdentifier) {
        // Every label and message on this form goes through this single call to Translator.
        return Translator.translate(sIdentifier);
    }


    /**
     * Required for TranslationObserver implementation
     * @param language
     */
    public void languageSet(String language) {
    }

    /**
     * Set the textual items on the component to their translated forms.
     */
    private void internationalize() {
        // The progress-dialog title is translated here too, which is why retrievingResults is a
        // field and not a constant.
        retrievingResults = translate("TIT0027");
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
     * Used only in buildReport, for failures raised while generating the report.
     */
    private static final Logger moLogger = Logger.getLogger(PricePerformanceCtrlP.class);
}
