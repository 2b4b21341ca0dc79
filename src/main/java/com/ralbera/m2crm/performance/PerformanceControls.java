/*
 * Builds the Swing control strip for performance searches: market or cost basis, time-weighted or
 * simple return, major and minor grouping popups, a date range, and filters for asset, asset type,
 * income, account and currency, plus Hide and Refresh buttons. Choosing a single client
 * (setClient) or several (setMultipleClients) fills the filters and restores that selection's
 * cached search parameters. Refresh validates the criteria, confirms aggregation when needed, then
 * runs performSearchTask on a worker, which fills the search panel's two tables, summary and
 * chart. getSearchParameters builds the request from the widgets, so setM2UserInterface,
 * setSearchPanelRef and a client selection must come first. print reuses the last result to open
 * the print settings dialog and then a report layout dialog.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.client.PerformanceBenchmarkBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.aggregation.AggregatedClientRowBean;
import com.ralbera.m2crm.aggregation.AggregatedClientTableRowFactory;
import com.ralbera.m2crm.aggregation.AggregationLiterals;
import com.ralbera.m2crm.aggregation.ConfirmAggregationDialog;
import com.ralbera.m2crm.assetinfo.classification.ClassificationBusinessLogic;
import com.ralbera.m2crm.assetinfo.classification.ClassificationReportSettings;
import com.ralbera.m2crm.assetinfo.classification.PopupMenuController;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientListener;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AssetGroupImpl;
import com.ralbera.m2crm.data_crm.ClientListImpl;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Registers itself with the Translator and as a client listener in bcInit, so a language change
 * relabels the widgets and an update to the selected client refreshes its account list.
 */
public class PerformanceControls extends javax.swing.JPanel implements TranslationObserver, ClientListener{
	
    /**
     * The support-user flag is read once here: it decides whether the market-based radio is
     * enabled and whether the Match Capital Flows button is shown.
     */
    public PerformanceControls() {
    	boolean isSupportUser = CRMControl.getDataSource().isSupportUser();
    	
    	// The label is created before initComponents because it is final and
    	// setPerformanceAlgorithm writes to it. It starts hidden, and setPerformanceAlgorithm
    	// shows it in place of the basis radios for non-support users.
    	laPerfAlgorithm = new JLabel();
        laPerfAlgorithm.setVisible(false);
    	
    	initComponents();
    	
    	bcInit();
  
    	rbGrossAmt.setEnabled(isSupportUser);
        
        // initTabSequence reads the combos' edit fields, so it has to run after initComponents has
        // created them.
        initTabSequence();
        
        // The label takes the same cell as the cost-based radio (column 0, row 0, 4 wide and 3
        // high). When the radios are hidden for non-support users, the label appears where they
        // were.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 3;
        gbc.gridwidth = 4; 
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new java.awt.Insets(10, 20, 0, 0);
        add(laPerfAlgorithm, gbc);
        
        // With no client yet, null resolves to the Market algorithm. Support users therefore see
        // the market radio selected in bold, and other users see the market-based label.
        setPerformanceAlgorithm(null);
    
        pbMatchCapitalFlows.setVisible(isSupportUser);
    }
    
    /**
     * Sets the initial account display mode. setSelected on a radio does not fire its action
     * listener, so no table is expanded or collapsed here; the choice is first used when the next
     * search passes rbShowAll to the tables.
     */
    public PerformanceControls(boolean showAllAccounts) {
    	this();
    	if (showAllAccounts) {
    		rbShowAll.setSelected(true);
    	} else {
    		rbAggregate.setSelected(true);
    	}
    }
    
    /**
     * Creates every widget and places it on a GridBagLayout grid, with rows 0 to 11 and columns 0
     * to 14. bcInit later clears the asset, asset type, account and currency combos, and
     * setupIncomeCombo clears the income combo, so the item lists set on those combos here never
     * reach the user.
     */
    private void initComponents() {
        accountGroup = new javax.swing.ButtonGroup();
        jSeparator1 = new javax.swing.JSeparator();
        paButtons = new javax.swing.JPanel();
        pbSaveSettings = new com.ralbera.fancy.FancyButton();
        pbHideControlPanel = new com.ralbera.fancy.FancyButton();
        rbGrossAmt = new javax.swing.JRadioButton();
        rbNetAmt = new javax.swing.JRadioButton();
        cbDateSelection = new com.ralbera.gui.M2ComboBox();
        laFrom = new javax.swing.JLabel();
        pbGo = new com.ralbera.fancy.FancyButton();
        edFromDate = new com.ralbera.m2crm.gui.DateTextField();
        edToDate = new com.ralbera.m2crm.gui.DateTextField();
        laTo = new javax.swing.JLabel();
        pbFrom = new com.ralbera.fancy.FancyButton();
        pbToDate = new com.ralbera.fancy.FancyButton();
        rbAggregate = new javax.swing.JRadioButton();
        rbShowAll = new javax.swing.JRadioButton();
        rbTWReturn = new javax.swing.JRadioButton();
        rbSimpleReturn = new javax.swing.JRadioButton();
        cbAccount = new com.ralbera.gui.M2ComboBox();
        laAccount = new javax.swing.JLabel();
        laCurrency = new javax.swing.JLabel();
        cbCurrency = new com.ralbera.gui.M2ComboBox();
        cbAsset = new com.ralbera.gui.M2ComboBox();
        cbAssetType = new com.ralbera.gui.M2ComboBox();
        jLabel1 = new javax.swing.JLabel();
        cbMajorGrouping = new com.ralbera.m2crm.gui.ComboBoxPopupMenu();
        jLabel2 = new javax.swing.JLabel();
        cbMinorGrouping = new com.ralbera.m2crm.gui.ComboBoxPopupMenu();
        laIncome = new javax.swing.JLabel();
        cbIncome = new com.ralbera.gui.M2ComboBox();
        pbMatchCapitalFlows = new com.ralbera.fancy.FancyButton();
        timeSimpleGroup = new ButtonGroup();
        netGrossGroup = new ButtonGroup();

        setLayout(new java.awt.GridBagLayout());

        // The two basis radios share netGrossGroup, so only one can be selected. Cost based starts
        // selected, but setPerformanceAlgorithm in the constructor reselects a radio according to
        // the algorithm.
        netGrossGroup.add(rbGrossAmt);
        rbGrossAmt.setText("Market based");
        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 0);
        add(rbGrossAmt, gridBagConstraints);

        netGrossGroup.add(rbNetAmt);
        rbNetAmt.setSelected(true);
        rbNetAmt.setText("Cost based");
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 0, 0);
        add(rbNetAmt, gridBagConstraints);

        // The separator on row 3 divides the basis radios from the return-type radios. ipadx 243
        // stretches it across the first four columns.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.ipadx = 243;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 26, 0, 0);
        add(jSeparator1, gridBagConstraints);
        
        // Time-weighted and simple return share timeSimpleGroup; getTWR turns the selection into
        // "twr" or "simple" for the request.
        timeSimpleGroup.add(rbTWReturn);
        rbTWReturn.setSelected(true);
        rbTWReturn.setText("Time Weighted Return");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 0);
        add(rbTWReturn, gridBagConstraints);
        
        timeSimpleGroup.add(rbSimpleReturn);
        rbSimpleReturn.setText("Simple Return");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        
        add(rbSimpleReturn, gridBagConstraints);
        
        jLabel1.setText("Major Grouping");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(9, 20, 0, 0);
        add(jLabel1, gridBagConstraints);

        cbMajorGrouping.setText("comboBoxPopupMenu1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 4, 0, 0);
        add(cbMajorGrouping, gridBagConstraints);

        jLabel2.setText("Minor Grouping");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(11, 20, 0, 0);
        add(jLabel2, gridBagConstraints);

        cbMinorGrouping.setText("comboBoxPopupMenu2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 3, 0, 0);
        add(cbMinorGrouping, gridBagConstraints);
        
        // The date widgets fill columns 4 to 7: the label, the picker button in column 6, and the
        // field in column 7. ipadx 118 gives each field a usable minimum width.
        laFrom.setText("From");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2; 
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 12, 0, 0);
        add(laFrom, gridBagConstraints);

        // The From picker button forwards to pbFromDate_actionPerformed, which opens the field's
        // own date picker anchored at this button.
        pbFrom.setText("...");
        pbFrom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbFromActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridheight = 3; 
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;

        gridBagConstraints.insets = new java.awt.Insets(3, 4, 0, 0);
        pbFrom.setFancySize(20);
        add(pbFrom, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridheight = 3; 
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 118; 
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 6, 0, 0);
        add(edFromDate, gridBagConstraints);

        laTo.setText("To");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 7;
        
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(9, 22, 0, 0);
        add(laTo, gridBagConstraints);

        pbToDate.setText("...");
        pbToDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbToDateActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridheight = 2; 
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        
        gridBagConstraints.insets = new java.awt.Insets(6, 4, 0, 0);
        pbToDate.setFancySize(20);
        add(pbToDate, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridheight = 2; 
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 118;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        add(edToDate, gridBagConstraints);

        // bcInit hands cbDateSelection to the DateRangeSelector together with both date fields and
        // both picker buttons, and the from and to dates are read back through the selector.
        cbDateSelection.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbDateSelection.setMaximumSize(new java.awt.Dimension(180, 32767));
        cbDateSelection.setMinimumSize(new java.awt.Dimension(180, 18));
        cbDateSelection.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 0, 0);
        add(cbDateSelection, gridBagConstraints);

        cbAsset.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbAsset.setMaximumSize(new java.awt.Dimension(180, 32767));
        cbAsset.setMinimumSize(new java.awt.Dimension(180, 18));
        cbAsset.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 10, 0, 0);
        add(cbAsset, gridBagConstraints);

        cbAssetType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbAssetType.setMaximumSize(new java.awt.Dimension(180, 32767));
        cbAssetType.setMinimumSize(new java.awt.Dimension(180, 18));
        cbAssetType.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 4;
        
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 10, 0, 0);
        add(cbAssetType, gridBagConstraints);

        laAccount.setText("Account");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 17, 0, 0);
        add(laAccount, gridBagConstraints);

        laCurrency.setText("Currency");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(9, 10, 0, 0);
        add(laCurrency, gridBagConstraints);

        // Account and currency keep a fixed width of 150 and a right inset of 20, which keeps them
        // clear of the panel's right edge. AccountUtils later sets the account renderer and fills
        // the account list.
        cbAccount.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbAccount.setMaximumSize(new java.awt.Dimension(150, 20));
        cbAccount.setMinimumSize(new java.awt.Dimension(150, 20));
        cbAccount.setPreferredSize(new java.awt.Dimension(150, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 4, 0, 20);
        add(cbAccount, gridBagConstraints);

        cbCurrency.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbCurrency.setMaximumSize(new java.awt.Dimension(150, 20));
        cbCurrency.setMinimumSize(new java.awt.Dimension(150, 20));
        cbCurrency.setPreferredSize(new java.awt.Dimension(150, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 4, 0, 20);
        add(cbCurrency, gridBagConstraints);
        
        laIncome.setText("Income");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(14, 21, 0, 0);
        add(laIncome, gridBagConstraints);
        
        // The income combo is filled by setupIncomeCombo. The value of each item becomes the
        // income treatment sent in the search parameters.
        cbIncome.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbIncome.setMaximumSize(new Dimension(500, 20));
        cbIncome.setMinimumSize(new java.awt.Dimension(150, 20));
        cbIncome.setPreferredSize(new java.awt.Dimension(180, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(11, 4, 0, 20);
        add(cbIncome, gridBagConstraints);
        
        // Aggregate and Show All share accountGroup. Their listeners collapse or expand the rows
        // of both registered tables, and each search passes rbShowAll.isSelected to the tables.
        accountGroup.add(rbAggregate);
        rbAggregate.setSelected(true);
        rbAggregate.setText("Aggregate All Accounts");
        rbAggregate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbAggregateActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 20, 7, 0);
        add(rbAggregate, gridBagConstraints);

        accountGroup.add(rbShowAll);
        rbShowAll.setText("Show All Accounts");
        rbShowAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbShowAllActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 5, 7, 0);
        add(rbShowAll, gridBagConstraints);

        pbSaveSettings.setText("Save Settings");
        pbSaveSettings.setEnabled(false);

        pbHideControlPanel.setText("Hide");
        pbHideControlPanel.setFancySize(50);
        pbHideControlPanel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbHideControlPanelActionPerformed(evt);
            }
        });

        // Refresh stays disabled until a client with a non-empty UID, or a non-empty client list,
        // is selected. Its visibility also serves as the shown or hidden flag for
        // pbHideControlPanel_actionPerformed.
        pbGo.setText("Refresh");
        pbGo.setFancySize(50);
        pbGo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbGoActionPerformed(evt);
            }
        });

        // In the button panel, Save Settings and Hide sit at the left after gaps of 10 and 5. A
        // flexible gap pushes Refresh to the right edge, and all three are aligned at the top.
        javax.swing.GroupLayout paButtonsLayout = new javax.swing.GroupLayout(paButtons);
        paButtons.setLayout(paButtonsLayout);
        paButtonsLayout.setHorizontalGroup(
            paButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paButtonsLayout.createSequentialGroup()
            		.addGap(10)
                .addComponent(pbSaveSettings, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(5)
                .addComponent(pbHideControlPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(pbGo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        paButtonsLayout.setVerticalGroup(
            paButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paButtonsLayout.createSequentialGroup()
            	.addGap(5)
                .addGroup(paButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(pbSaveSettings, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbHideControlPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbGo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        // The button panel takes row 11 across columns 8 to 14, anchored north-east with a right
        // inset of 20, which lines it up with the combos above.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 20);
        add(paButtons, gridBagConstraints);
        
        // The Match Capital Flows button is shown only to support users; the constructor sets its
        // visibility.
        pbMatchCapitalFlows.setText("Match Capital Flows");
        pbMatchCapitalFlows.setFancySize(125);
        pbMatchCapitalFlows.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbMatchCapitalFlowsActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.insets = new java.awt.Insets(10, 4, 0, 0);
        add(pbMatchCapitalFlows, gridBagConstraints);
        
    }

    /**
     * These listener targets forward to the handlers defined further down, which keeps the layout
     * code apart from the behaviour.
     */
    private void pbFromActionPerformed(java.awt.event.ActionEvent evt) {
        pbFromDate_actionPerformed(evt);
    }

    private void pbToDateActionPerformed(java.awt.event.ActionEvent evt) {
        pbToDate_actionPerformed(evt);
    }

    private void pbHideControlPanelActionPerformed(java.awt.event.ActionEvent evt) {
        pbHideControlPanel_actionPerformed(evt);
    }

    private void pbGoActionPerformed(java.awt.event.ActionEvent evt) {
        pbGo_actionPerformed(evt);
    }
    
    /**
     * Choosing Aggregate collapses the rows of both tables, and choosing Show All expands them.
     * Neither has any effect until setPerformanceTable has registered the tables.
     */
    private void rbAggregateActionPerformed(java.awt.event.ActionEvent evt) {
    	collapseAllAccounts();
    }
    
    private void rbShowAllActionPerformed(java.awt.event.ActionEvent evt) {
    	expandAllAccounts();
    }
    
    private void pbMatchCapitalFlowsActionPerformed(java.awt.event.ActionEvent evt) {
    	matchCapitalFlows();
    }

    /**
     * The selector owns the date combo, both date fields and both picker buttons. getFromDate and
     * getToDate read from it, so it must exist before any client is set.
     */
    private DateRangeSelector moDateRangeSelector = null;
    JScrollPane moScrollPaneRef = null;
    /**
     * The search panel supplies both result tables and the valuation currency, and it receives the
     * summary, the chart and the central view. It must be set before a search or a call to
     * getSearchParameters.
     */
    PerformanceSearchPanel moSearchPanel = null;

    /**
     * These English defaults are replaced by translated text in internationalize, both at
     * construction and on every language change.
     */
    private String msNoDataToPrint = "No data to print.";
    private String msSelectClient = "Please select a client.";

    /**
     * Links the major and minor grouping popups. setClient loads the client's classification
     * scheme and groupings into it, and getSearchParameters reads them back.
     */
    private PopupMenuController popupMenuController = null;

    /**
     * Runs inside the constructor, before setM2UserInterface can have been called. For that reason
     * it registers with CRMControl's data source directly: getDataSource() would dereference a
     * null moM2UserInterface at this point.
     */
    private void bcInit() 
    {   
        internationalize();
        
        Translator.addObserver(this);
        
        // The last 12 months is made the default and is selected at once, so the from and to dates
        // hold values before any client is chosen.
        moDateRangeSelector = new DateRangeSelector(1, cbDateSelection, edFromDate, edToDate, pbFrom, pbToDate);
        moDateRangeSelector.setDefaultDateType(moDateRangeSelector.LAST_12_MONTHS);
        moDateRangeSelector.selectLast12Months();
        
        CRMControl.getDataSource().addClientListener(this);
        
        cbAsset.clear();
        cbAssetType.clear();
        cbAccount.clear();
        cbCurrency.clear();
        
        // Refresh stays disabled until a selection makes a search possible.
        pbGo.setEnabled(false);	
        
        setupIncomeCombo();
        
        cbAssetType.setEditorWidth(150);
        cbAsset.setEditorWidth(150);
        
        new AccountUtils().setAccountRenderer(cbAccount, false);

        popupMenuController = new PopupMenuController(cbMajorGrouping, cbMinorGrouping);
    }
    
    /**
     * Holds the value passed to setPerformanceTable(int).
     */
    private int tableType = 0;
    
    public void setPerformanceTable(int table) {
    	tableType = table;
    }
    /**
     * Records the chart type drawn last. search resets it to 0 before each run, and print passes
     * it to the print settings dialog.
     */
    void notifyChartDrawn(int chartType) {
    	lastChartType = chartType;
    }

	/**
	 * An entry in the income combo: toString supplies the text shown, and value is the
	 * income-treatment code that getSearchParameters sends.
	 */
	private class IncomeItem {
		String name;
		int value;
		public String toString() {
			return name;
		}
		
	}

	/**
	 * Adds two entries: index 0 has value 1 and index 1 has value 0. A controller country whose
	 * name contains "Australia" selects index 0, so the request carries 1. Any other country, or
	 * no country, selects index 1, so the request carries 0.
	 */
	private void setupIncomeCombo()  {
		cbIncome.clear();
		
		IncomeItem item;
		item = new IncomeItem();
		item.name = "Entitlements + Cash Interest";
		item.value = 1;
		cbIncome.addItem(item);
		
		item = new IncomeItem();
		item.name = "Managed Income Received only";
		item.value = 0;
		cbIncome.addItem(item);
		
		// Controllers domiciled in Australia default to entitlements plus cash interest.
		Country country = CountryImpl.getControllerCountryOfDomicile();
		if (country != null && country.getName().indexOf("Australia") > -1) {
			cbIncome.setSelectedIndex(0);
		} else {
			cbIncome.setSelectedIndex(1);
		}		
	}

	/**
	 * Casts the selected entry of the currency combo, so the result is null when nothing is
	 * selected.
	 */
	Currency getCurrency() {
		return (Currency) cbCurrency.getSelectedItem();
	}
	
	/**
	 * Delegates to the search panel. The currency code is logged first, so the panel must return a
	 * non-null currency.
	 */
	Currency getValuationCurrency() {
		Currency oCurrency = moSearchPanel.getValuationCurrency();
		
		moLogger.debug("getValuationCurrency - " + oCurrency.getCode());
		
		return moSearchPanel.getValuationCurrency();
	}
	
	/**
	 * The view "net" and the calculation "fxadj" are constants, sent unchanged with every request.
	 */
	String getView() {
		return "net";
	}
	
	String getCalculation() {
		return "fxadj";
	}
	
	String getTWR() {
		if (rbTWReturn.isSelected()) {
			return "twr";
		}
		else {
			return "simple";
		}
	}
	
	/**
	 * Refills a combo with the given objects in list order and then selects oSelected when it is
	 * not null. Every element must be a DataObject, or the cast throws ClassCastException.
	 */
	private void setFilter(M2ComboBox oBox, List oInstances, DataObject oSelected) {
		oBox.clear();
		
		for (int i = 0; i < oInstances.size(); i++) {
			DataObject oInstance = (DataObject) oInstances.get(i);
			oBox.addItem(oInstance);	
		}
		
		if (oSelected != null) {
			oBox.setSelectedItem(oSelected);
		}
	}

    /**
     * setClient stores a single client and clears the list, and setMultipleClients does the
     * reverse. A family group is the exception: its members go through setMultipleClients, then
     * the group itself is stored as the client with the list cleared.
     */
    private Client moSelectedClient = null;
	private ClientList moSelectedClientList = null;
    
    /**
     * An empty list returns at once and leaves the previous selection in place. Past that check
     * bClientCanSearch is always true. A null list throws at size(); the exception is caught and
     * logged, and no state changes.
     */
    public void setMultipleClients(ClientList oClientList) {
    	try {
    			moLogger.debug("setClient called with oClientList - count = " + oClientList.size());
    			if (oClientList.size() == 0) {
    				return;
    			}
    			
            	boolean bClientCanSearch = oClientList.size() > 0;
            	pbGo.setEnabled(bClientCanSearch);	 
            	
            	setAccountsFilter(oClientList, false);

            	// Filters are refilled and the cached parameters restored before the date range is
            	// reset below. As a result the date range always ends on the last 12 months,
            	// whatever dates were cached.
            	setCurrentSearchParameters(oClientList);

            	moDateRangeSelector.updateFinYearStartMonth(1);
            	moDateRangeSelector.selectLast12Months();
            	
            	moSelectedClient = null;
            	moSelectedClientList = oClientList;
            	
    	}
    	catch (Exception e) {
    		moLogger.error("Exception in setClient...", e);
    	}
    }
    
    /**
     * Shown in place of the basis radios when the user is not a support user.
     */
    private final JLabel laPerfAlgorithm;
    
    /**
     * A null client maps to Market, and any algorithm other than Cost is shown as market based.
     * Support users get both radios visible and enabled, with the matching radio selected and
     * bold. Other users get the radios hidden and disabled, and the label shows the basis. The
     * result is stored for isMarketBased, getSearchParameters and the client-list parameter cache.
     */
    private void setPerformanceAlgorithm(Client client) {
    	boolean supportUser = CRMControl.getDataSource().isSupportUser();
    	AdvisorLiterals.PerformanceAlgorithm perfAlg = null;
    	
    	if (client == null) {
    		perfAlg = AdvisorLiterals.PerformanceAlgorithm.Market;
    	} else {
    		perfAlg = client.getPerformanceAlgorithm();
    	}
    	
    	
    	if (supportUser) {
    		rbGrossAmt.setEnabled(true);
    		rbNetAmt.setEnabled(true);
    		rbGrossAmt.setVisible(true);
    		rbNetAmt.setVisible(true);
    		laPerfAlgorithm.setVisible(false);
    		
    		if (perfAlg == AdvisorLiterals.PerformanceAlgorithm.Cost) {
    			rbNetAmt.setSelected(true);
    			rbNetAmt.setFont(rbNetAmt.getFont().deriveFont(Font.BOLD));
    			rbGrossAmt.setFont(rbNetAmt.getFont().deriveFont(Font.PLAIN));
    		} else {
    			rbGrossAmt.setSelected(true);
    			rbNetAmt.setFont(rbNetAmt.getFont().deriveFont(Font.PLAIN));
    			rbGrossAmt.setFont(rbNetAmt.getFont().deriveFont(Font.BOLD));
    		}
    	} else {
    		rbGrossAmt.setEnabled(false);
    		rbNetAmt.setEnabled(false);
    		rbGrossAmt.setVisible(false);
    		rbNetAmt.setVisible(false);
    		laPerfAlgorithm.setVisible(true);
    		
    		if (perfAlg == AdvisorLiterals.PerformanceAlgorithm.Cost) {
    			laPerfAlgorithm.setText("Cost-based calculation");
    		} else {
    			laPerfAlgorithm.setText("Market-based calculation");
    		}
    	}
    	
    	this.performanceAlgorithm = perfAlg;
    }
    
    /**
     * Appends each source object whose UID is not yet in the destination, keeping first-seen
     * order. For example, asset lists [X, Y] and [Y, Z] merge into [X, Y, Z]. Each check scans the
     * whole destination list.
     */
    private void aggregateDataObjects(List oDestList, List oSourceList) {
    	for (int i = 0; i < oSourceList.size(); i++) {
    		DataObject oDataObject = (DataObject) oSourceList.get(i);
    		
    		if (!dataObjectExists(oDataObject, oDestList)) {
    			oDestList.add(oDataObject);
    		}
    	}
    }
    
    /**
     * Matches by UID with equals rather than by object identity, so two copies of the same record
     * count as one. The UID of oDataObject must not be null.
     */
    private boolean dataObjectExists(DataObject oDataObject, List oList) {
    	boolean bExists = false;
    	
    	for (int i = 0; i < oList.size(); i++) {
    		DataObject oDataObject2 = (DataObject) oList.get(i);
    		
    		if (oDataObject.getUID().equals(oDataObject2.getUID())) {
    			bExists = true;
    			break;
    		}
    	}
    	
    	return bExists;
    }
    
    /**
     * Builds the union of asset types across all listed clients, then reselects the cached asset
     * type if there is one.
     */
    private void setAssetTypeFilter(ClientList oClientList, DataObject oSelected) {
    	cbAssetType.clear();
    	
    	List oInstances = new ArrayList();
    	
    	for (int i = 0; i < oClientList.size(); i++) {
    		Client oClient = oClientList.getClient(i);
    		
    		aggregateDataObjects(oInstances, oClient.getAssetTypes());
    	}
    	
    	for (int i = 0; i < oInstances.size(); i++) {
    		AssetType oAssetType = (AssetType) oInstances.get(i);
    		cbAssetType.addItem(oAssetType);
    	}
    	
    	if (oSelected != null) {
    		cbAssetType.setSelectedItem(oSelected);
    	}    	
    }
    
    /**
     * Leaves only the all-accounts option. It goes through getDataSource, so moM2UserInterface
     * must already be set.
     */
    private void setEmptyAccountsFilter() {
    	cbAccount.clear();
    	cbAccount.addItem(getDataSource().getAllAccountsOption());
    }
    
    /**
     * Builds the union of assets across all listed clients by UID, fills cbAsset, and restores the
     * cached asset when there is one.
     */
    private void setAssetsFilter(ClientList oClientList, DataObject oSelected) {
    	cbAsset.clear();
    	
    	List oInstances = new ArrayList();
    	
    	for (int i = 0; i < oClientList.size(); i++) {
    		Client oClient = oClientList.getClient(i);
    		
    		aggregateDataObjects(oInstances, oClient.getAssets());
    	}
    	
    	for (int i = 0; i < oInstances.size(); i++) {
    		Asset oAsset = (Asset) oInstances.get(i);
    		cbAsset.addItem(oAsset);
    	}
    	
    	if (oSelected != null) {
    		cbAsset.setSelectedItem(oSelected);
    	}    	
    }

    /**
     * Builds the union of currencies across all listed clients, then restores the cached currency
     * when there is one.
     */
    private void setCurrencyFilter(ClientList oClientList, DataObject oSelected) {
    	cbCurrency.clear();
    	
    	List oInstances = new ArrayList();
    	
    	for (int i = 0; i < oClientList.size(); i++) {
    		Client oClient = oClientList.getClient(i);
    		
    		aggregateDataObjects(oInstances, oClient.getCurrencies());
    	}
    	
    	for (int i = 0; i < oInstances.size(); i++) {
    		Currency oCurrency = (Currency) oInstances.get(i);
    		cbCurrency.addItem(oCurrency);
    	}
    	
    	if (oSelected != null) {
    		cbCurrency.setSelectedItem(oSelected);
    	}    	
    }
    
    /**
     * Reselecting the client that is already selected does nothing, so its filters and dates stay
     * as they are. A null client still passes the check: the algorithm resets to Market and
     * Refresh is disabled. Any exception is logged; if it is thrown before the final assignments,
     * the previous selection remains stored.
     */
    public void setClient(Client oClient) {
    	try {
            if (oClient == null || moSelectedClient == null || !oClient.equals(moSelectedClient)) {
                setPerformanceAlgorithm(oClient);
                moDateRangeSelector.selectLast12Months();
                // A family group becomes a client list of its members, and the group is then
                // stored as the single client. getSearchParameters sends it as one client, while
                // performSearchTask and validateSearchCriteria treat it as aggregated.
                if (oClient instanceof FamilyGroup) {
                    setMultipleClients(((FamilyGroup) oClient).getMembersAsClientList());
                    moSelectedClient = oClient;
                    moSelectedClientList = null;
                    return;
                }
                // A client with an empty UID cannot be searched, so Refresh stays disabled for it.
                boolean bClientCanSearch = oClient != null && oClient.getUID().length() > 0;
            	pbGo.setEnabled(bClientCanSearch);
            	setAccountsFilter(oClient, false);
            	setCurrentSearchParameters(oClient);
            	// Runs after the cached parameters have been written into the date fields, so the
            	// client-specific date setup has the final say over the range.
            	DateUtils.setDateRangeSelector(oClient, moDateRangeSelector);
            	// we retrieve the classification report setting and refresh the popupmenu controller.
            	ClassificationReportSettings reportSettings = ClassificationBusinessLogic.createClassificationReportSettings(oClient);
            	AssetClassificationScheme scheme = reportSettings.getScheme();
            	AssetSearchMajorGrouping majorGrouping = reportSettings.getMajorGrouping();
            	AssetSearchMinorGrouping minorGrouping = reportSettings.getMinorGrouping();
            	popupMenuController.set(oClient, scheme, majorGrouping, minorGrouping);
            	this.moSelectedClient = oClient;
            	this.moSelectedClientList = null;
            }
        } catch (Exception e) {
            moLogger.error("Exception in setClient...", e);
        }
    }
    
    /**
     * Must be set before any call that uses getDataSource, startTask or handleMessage.
     */
    private M2UserInterface moM2UserInterface = null;
    
    public void setM2UserInterface(M2UserInterface oM2UserInterface) {
    	moM2UserInterface = oM2UserInterface;
    }
    
    private M2DataSource getDataSource() {
		return moM2UserInterface.getDataSource();
	}
	    
    private Account getAccount() {
		return new AccountUtils().getAccount(cbAccount);
	}
 
    private Asset getAsset() {
    	if (cbAsset.getSelectedItem() instanceof Asset ) 
    		return (Asset)cbAsset.getSelectedItem();
    	else return null;  
	}
    private AssetType getAssetType() {
    	return (AssetType) cbAssetType.getSelectedItem();
	}

    private Date getFromDate() {
		return moDateRangeSelector.getFromDate();
	}

    private Date getToDate() {
		return moDateRangeSelector.getToDate();
	}

    /**
     * These two tables are used only by the Aggregate and Show All radios. setPerformanceTable
     * always registers them together.
     */
    private PerformanceTable moPerformanceTableCapitalFlow = null;
    private PerformanceTable moPerformanceTableReturnComponent = null;

	public void setPerformanceTable(
			PerformanceTable oPerformanceTableCapitalFlow, PerformanceTable oPerformanceTableReturnComponent) {
		moPerformanceTableCapitalFlow = oPerformanceTableCapitalFlow;
		moPerformanceTableReturnComponent = oPerformanceTableReturnComponent;
	}

	private PerformanceTable getPerformanceTableCapitalFlow() {
		return moPerformanceTableCapitalFlow;
	}

	private PerformanceTable getPerformanceTableReturnComponent() {
		return moPerformanceTableReturnComponent;
	}

	/**
	 * Caches search parameters per selection. Single clients are keyed by UID, and every
	 * multi-client selection shares the key "clientlist". Because moCurrentParameters points at
	 * the cached object and getSearchParameters writes into it, the choices made at search time
	 * come back when that selection is made again.
	 */
	private Hashtable moSearchParametersByClient = new Hashtable();
	
	/**
	 * On first use it creates the shared list entry with the last 12 months and the current dates.
	 * A support user's entry follows the cost radio. For other users it is cost based unless the
	 * stored algorithm is set and is not Cost: a null algorithm gives cost based, and Market gives
	 * market based.
	 */
	private void setCurrentSearchParameters(ClientList oClientList) {
		if (oClientList == null) {
    		return;
    	}
    	
    	PerformanceSearchParameters oParameters = (PerformanceSearchParameters) moSearchParametersByClient.get("clientlist");
    	
    	if (oParameters == null) {
    		
    		oParameters = new PerformanceSearchParameters();
    		moSearchParametersByClient.put("clientlist", oParameters);
    				
    		oParameters.setDateSelection((String) cbDateSelection.getItemAt(0));
    		oParameters.setDateSelection(moDateRangeSelector.LAST_12_MONTHS);
    		oParameters.setFromDate(moDateRangeSelector.getFromDate());
    		oParameters.setToDate(moDateRangeSelector.getToDate());
    		if (CRMControl.getDataSource().isSupportUser()) {
    			oParameters.setCostBased(rbNetAmt.isSelected());
    		} else {
        		if (performanceAlgorithm != null && !performanceAlgorithm.equals(AdvisorLiterals.PerformanceAlgorithm.Cost)) {
        			oParameters.setCostBased(false);
        		} else {
        			oParameters.setCostBased(true);
        		}
    		}
    	}

    	List oAccounts = new ArrayList();
    	oAccounts.add(getDataSource().getAllAccountsOption());

    	// The currency, asset and asset type filters are rebuilt as unions across every client in
    	// the list. The account combo is left to setAccountsFilter.
    	setCurrencyFilter(oClientList, oParameters.getCurrency());
    	setAssetsFilter(oClientList, oParameters.getAsset());
    	setAssetTypeFilter(oClientList, oParameters.getAssetType());

    	// A selection is restored only when the date combo has items to choose from.
    	if (cbDateSelection.getItemCount() > 0) {
    		cbDateSelection.setSelectedItem(oParameters.getDateSelection());
    	}
    	
    	String sFromDate = moDateRangeSelector.formatDate(oParameters.getFromDate());
    	String sToDate = moDateRangeSelector.formatDate(oParameters.getToDate());
    	
    	edFromDate.setText(sFromDate);
    	edToDate.setText(sToDate);

		moCurrentParameters = oParameters;
	}   	

	
	/**
	 * Starts as null and becomes Market in the constructor. After that it holds whatever
	 * setPerformanceAlgorithm last derived from the selected client.
	 */
	private AdvisorLiterals.PerformanceAlgorithm performanceAlgorithm = null;
	
	public boolean isMarketBased() {
		// The radios are visible only for support users; otherwise the algorithm taken from the
		// client decides.
		if (rbGrossAmt.isVisible()) {
			// While Hide has collapsed the panel, rbGrossAmt is invisible for support users too,
			// so the stored algorithm decides instead of the radio.
			return rbGrossAmt.isSelected();
		} else { 
			return (performanceAlgorithm == AdvisorLiterals.PerformanceAlgorithm.Market);
		}
	}
	
	/**
	 * On a client's first selection, the last 12 months is selected and the resulting text in the
	 * date fields is parsed into a new cache entry. The combos are then filled from this client's
	 * own currencies, assets and asset types, and any cached choices are selected.
	 */
	private void setCurrentSearchParameters(Client oClient) {
    	if (oClient == null) {
    		return;
    	}
    	
    	PerformanceSearchParameters oParameters = (PerformanceSearchParameters) moSearchParametersByClient.get(oClient.getUID());
    	
    	if (oParameters == null) {
    		
    		oParameters = new PerformanceSearchParameters();
    		moSearchParametersByClient.put(oClient.getUID(), oParameters);
    		
    		moDateRangeSelector.selectLast12Months();    		
    		oParameters.setDateSelection(moDateRangeSelector.LAST_12_MONTHS);
    		oParameters.setFromDate(M2Formatter.parseDateString(edFromDate.getText()));
        	oParameters.setToDate(M2Formatter.parseDateString(edToDate.getText()));
    	}
 
    	List oAccounts = new ArrayList();
    	
    	oAccounts.add(getDataSource().getAllAccountsOption());
    	oAccounts.addAll(oClient.getAccounts());

    	setFilter(cbCurrency, oClient.getCurrencies(), oParameters.getCurrency());
    	setFilter(cbAsset, oClient.getAssets(), oParameters.getAsset());
    	setFilter(cbAssetType, oClient.getAssetTypes(), oParameters.getAssetType());

    	// Only restore the date selection when the combo has items.
    	if (cbDateSelection.getItemCount() > 0) {
    		cbDateSelection.setSelectedItem(oParameters.getDateSelection());
    	}
    	
    	String sFromDate = moDateRangeSelector.formatDate(oParameters.getFromDate());
    	String sToDate = moDateRangeSelector.formatDate(oParameters.getToDate());
    	
    	edFromDate.setText(sFromDate);
    	edToDate.setText(sToDate);

		moCurrentParameters = oParameters;
	}    	

    /**
     * Starts as an empty object. Each selection replaces it with that selection's cache entry, and
     * getSearchParameters then fills it in place.
     */
    private PerformanceSearchParameters moCurrentParameters = new PerformanceSearchParameters();
    
    /**
     * When no single client is stored, the client list must be set, or getClientsAsList throws.
     * For a single client, benchmark asset IDs are added only when the client has a benchmark.
     * Cost basis comes from the radio while it is visible, and from the stored algorithm
     * otherwise. aggregatedClients is whatever the last validateSearchCriteria left.
     */
    public PerformanceSearchParameters getSearchParameters() {
    	if (moSelectedClient == null) {
    		moCurrentParameters.setClients(moSelectedClientList.getClientsAsList());
    	} else {
    		moCurrentParameters.setClient(moSelectedClient);
    		PerformanceBenchmarkBean benchmark = moSelectedClient.getPerformanceBenchmark();
    		if (benchmark != null) {
    			moCurrentParameters.setMarketIndexOne(benchmark.getBenchmarkOneM2AssetId());
    			moCurrentParameters.setMarketIndexTwo(benchmark.getBenchmarkTwoM2AssetId());
    		}
    	}
    	moCurrentParameters.setAccount(getAccount());
    	moCurrentParameters.setAsset(getAsset());
    	moCurrentParameters.setAssetGroup(AssetGroupImpl.getByUID("-1"));
    	moCurrentParameters.setAssetType(getAssetType());
    	moCurrentParameters.setCurrency(getCurrency());
    	moCurrentParameters.setDateSelection((String) cbDateSelection.getSelectedItem());
    	moCurrentParameters.setFromDate(getFromDate());
    	moCurrentParameters.setToDate(getToDate());    	
    	moCurrentParameters.setValuationCurrency(getValuationCurrency());
    	moCurrentParameters.setView(getView());
    	
    	if (rbGrossAmt.isVisible()) {
    		moCurrentParameters.setCostBased(rbNetAmt.isSelected());
    	} else {
    		moCurrentParameters.setCostBased(performanceAlgorithm == AdvisorLiterals.PerformanceAlgorithm.Cost);
    	}

    	moCurrentParameters.setCalculation(getCalculation());
    	moCurrentParameters.setTWR(getTWR());
    	moCurrentParameters.setIncludeAccruedInterestData(true);
    	moCurrentParameters.setMajorGrouping(popupMenuController.getAssetSearchMajorGrouping());
    	moCurrentParameters.setMinorGrouping(popupMenuController.getAssetSearchMinorGrouping());
    	moCurrentParameters.setAssetClassificationScheme(popupMenuController.getAssetClassifictionScheme());
    	
    	// setupIncomeCombo always selects an entry, so the cast to IncomeItem holds as long as the
    	// combo keeps its two items.
    	moCurrentParameters.setIncomeTreatment((((IncomeItem)cbIncome.getSelectedItem()).value));
    	
    	moCurrentParameters.setAggregatedClients(aggregatedClients);
    	return moCurrentParameters;
    }

    /**
     * Runs the search as a named task through moM2UserInterface. lastChartType is reset first, so
     * a chart drawn by this run can set it again. Any Throwable, including an error, is logged and
     * its message passed to handleMessageLater.
     */
    void search() {
    	translate("TIT0028");

    	// Worker Task.
    	moM2UserInterface.startTask(new Runnable() {
    		public void run() {
    			try {
    				lastChartType = 0;
    				performSearchTask();
    			}
    			catch (Throwable e) {
    				moLogger.error("Exception", e);
    				moM2UserInterface.handleMessageLater(e.getMessage());
    			}
    		}
    	}, "Performance Search");
    	
    }
    
    public void setScrollPaneRef(JScrollPane oSP) {
    	moScrollPaneRef = oSP;
    }
    
    public void setSearchPanelRef(PerformanceSearchPanel oSP) {
    	moSearchPanel = oSP;
    }
    
    /**
     * Holds the most recent result. print refuses to run while it is null.
     */
    private PerformanceSearchResult moPerformanceSearchResult = null;

    public PerformanceSearchResult getPerformanceSearchResult() {
    	return moPerformanceSearchResult;
    }
    
    /**
     * Nothing is cleared if there is no traditional table, no data source, or no selection.
     * Otherwise both tables are cleared and flagged before the fetch. A family group or a
     * non-empty list uses the aggregated call; a single client uses the plain one. The result is
     * then pushed to the tables, the summary, the chart and the annualised flag before the central
     * view is shown.
     */
    private void performSearchTask() throws Exception {
    	
    	PerformanceTable oPerformanceTable1 = moSearchPanel.getTraditionalTable();
    	PerformanceTable oPerformanceTable2 = moSearchPanel.getExtendedTable();
    	
    	boolean isAggregated = (moSelectedClient != null && moSelectedClient instanceof FamilyGroup) ||
    						   (moSelectedClientList != null && moSelectedClientList.size() > 0);
    	
    	if (oPerformanceTable1 == null || getDataSource() == null || (moSelectedClient == null && moSelectedClientList == null)) {
    		return;
    	}
    	
		oPerformanceTable1.clear();
		oPerformanceTable1.setAggregated(isAggregated);
		
		oPerformanceTable2.clear();
		oPerformanceTable2.setAggregated(isAggregated);
    	
		if (!isAggregated) {
			moPerformanceSearchResult = getDataSource().getPerformanceData(getSearchParameters());
		} else {
			moPerformanceSearchResult = getDataSource().getAggregatedPerformanceData(getSearchParameters());
		}

		moLogger.debug(moPerformanceSearchResult.getPerformanceLineCount() + " performance lines found.");
		    	
		oPerformanceTable1.set(moPerformanceSearchResult, rbShowAll.isSelected(), isAggregated);
		oPerformanceTable2.set(moPerformanceSearchResult, rbShowAll.isSelected(), isAggregated);
		
		moSearchPanel.updatePerformanceSummary(moPerformanceSearchResult);
		moSearchPanel.updatePerformanceChart(moPerformanceSearchResult);
		
		moSearchPanel.setPrintAnnualisedPercentages(getDisplayPercentagesInReport());
		moSearchPanel.displayCentralView();
    }

    public PerformanceSearchResult getSearchResults() {
		return moPerformanceSearchResult;
	}
    
    /**
     * Returns false only when both dates are set and the to date falls before the from date plus
     * one year. A range of 11 months gives false, and exactly 12 months gives true, because an
     * equal end date is not before the limit. A missing date gives true.
     */
    private boolean getDisplayPercentagesInReport() {
        boolean showPercentages = true;
        if (getFromDate() != null && getToDate() != null) {
            Calendar oneYearPastFromDate = Calendar.getInstance();
            oneYearPastFromDate.setTime(getFromDate());
            oneYearPastFromDate.add(Calendar.YEAR, 1);

            Calendar endDate = Calendar.getInstance();
            endDate.setTime(getToDate());

            if (endDate.before(oneYearPastFromDate)) {
                showPercentages = false;
            }
        }
        return showPercentages;
    }
    
    /**
     * Reset at the start of every validation. It is filled for family groups and for confirmed
     * client-list dialogs, and it stays null for a single client.
     */
    private List<AggregatedClientRowBean> aggregatedClients = null;
    
    /**
     * A single ordinary client needs only valid dates. A family group is wrapped in a one-entry
     * list built from its client proxy, and its rows are built without asking the user. A client
     * list opens the confirmation dialog, and its answer decides the result. With nothing
     * selected, the user gets a message and the search does not run.
     */
    private boolean validateSearchCriteria() {
    	aggregatedClients = null;
    	
    	boolean isFamilyGroup = moSelectedClient != null && moSelectedClient instanceof FamilyGroup;
    	
    	if (moSelectedClient != null && !isFamilyGroup) {
    		return validateDate();
    	} else if (isFamilyGroup || (moSelectedClientList != null && moSelectedClientList.size() > 0)) {
    		
    		boolean result = false;
    		
        	if (!validateDate()) {
        		return false;
        	}
        	
        	
        	ClientList clientList = moSelectedClientList;
        	
        	if (isFamilyGroup) {
        		clientList = new ClientListImpl("perf.agg");
        		
        		clientList.addClient(moSelectedClient.getClientProxy());
        		
    			FamilyGroup familyGroup = (FamilyGroup) moSelectedClient;
    			
    			aggregatedClients = AggregatedClientTableRowFactory.buildTableRowBeans(clientList, false);
    			
    			return true;
    		}
        	
        	Date oFromDate = getFromDate();
        	
        	// The dialog receives the list, the from date and the panel's valuation currency for a
        	// performance aggregation. userConfirmed is read as soon as setVisible returns, and
        	// the dialog is cleared and disposed whether or not the user confirmed.
        	ConfirmAggregationDialog aggDialog = new ConfirmAggregationDialog(
        			CRMControl.getCRMFrame(),
        			true, 
        			clientList,
        			oFromDate,
        			moSearchPanel.getValuationCurrency(),
        			AggregationLiterals.AggregationType.Performance,
        			null
        			);

        	aggDialog.setVisible(true);

        	result = aggDialog.userConfirmed();

        	if (result) {
        		aggregatedClients = aggDialog.getAggregatedClients();
        	}

        	aggDialog.clear();
        	aggDialog.dispose();
        	aggDialog = null;

        	return result;
    	} else {
    		M2UserInterface ui = moM2UserInterface;

    		ui.handleMessage(Translator.translate("LAB0551"));
    		
    		return false;
    	}
    	
    }
    
    /**
     * Empty date fields pass. Text that does not parse, which shows up as a null date with
     * non-empty text, is rejected with the typed text quoted. The to date may not be later than
     * the last day of the current month, and the from date may not be after the to date; equal
     * dates pass.
     */
    private boolean validateDate() {
    	Date oFromDate = getFromDate();
        Date oToDate = getToDate();
        if (oFromDate == null && edFromDate.getText().length() > 0) {
            showMessage("'" + edFromDate.getText() + "' " + Translator.translate("LAB0733"));
            return false;
        }
        if (oToDate == null && edToDate.getText().length() > 0) {
            showMessage("'" + edToDate.getText() + "' " + Translator.translate("LAB0734"));
            return false;
        }
        if (oToDate != null) {
        	Date lastDayOfMonth = DateUtils.getLastDateOfMonth(new Date());
        	if (oToDate.after(lastDayOfMonth)) {
        		showMessage("'To' date (" + edToDate.getText() + ") cannot be after the last day of the current month (" + DateUtils.formatDate(lastDayOfMonth) + ").");
                return false;
        	}
        }
        if (oFromDate != null && oToDate != null && oFromDate.after(oToDate)) {
            showMessage(Translator.translate("LAB0735"));
            return false;
        }
    	return true;
    }

    /**
     * Validation has to come first, because it sets the aggregatedClients that getSearchParameters
     * later puts into the request.
     */
    void pbGo_actionPerformed(ActionEvent e) {
    	if (!validateSearchCriteria()) {
    		return;
    	}

    
    	if (moProgressBarDialog == null) {
    		search();
    	}
    	else {
    		search();
    	}
    }

    /**
     * The first overload shows a plain option pane over the given parent. The second routes the
     * message through the CRM frame.
     */
    private void showMessage(Component oParent, String sMessage) {
        JOptionPane.showMessageDialog(oParent, sMessage);
    }

    private void showMessage(String sMessage) {
    	CRMControl.getCRMFrame().handleMessage(sMessage);
    }
    
    private Object moProgressBarDialog = null;

    public ProgressBarDialog getProgressBarDialog() { return (ProgressBarDialog) moProgressBarDialog; };
    public void setProgressBarDialog(ProgressBarDialog oProgressBarDialog) { moProgressBarDialog = oProgressBarDialog; };

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Only these labels and buttons are translated. The basis radios, the grouping and income
     * labels and the Aggregate and Show All radios keep the English text from initComponents. The
     * two message strings are refreshed as well.
     */
    private void internationalize() {
    	laAccount.setText(translate("LAB0002"));
        laCurrency.setText(translate("LAB0067"));
        laFrom.setText(translate("LAB0097")); 
        laTo.setText(translate("LAB0222"));
        pbGo.setText(translate("LAB0599")); 
        pbHideControlPanel.setText(translate("LAB0565")); 

        
        rbTWReturn.setText(translate("LAB0607"));
        rbSimpleReturn.setText(translate("LAB0608"));
        
        msNoDataToPrint = translate("LAB1042");
        msSelectClient = translate("LAB0551");
    }

	/**
	 * The new state is the opposite of Refresh's current visibility, so Refresh serves as the
	 * state flag. Shown, the panel is capped at a height of 152; hidden, at 30, with the Hide
	 * button relabelled and widened. laPerfAlgorithm and Match Capital Flows are not toggled here.
	 * validate re-lays out the panel after the changes.
	 */
	void pbHideControlPanel_actionPerformed(java.awt.event.ActionEvent event) {
        boolean visible = !pbGo.isVisible();        
        
        // The market and cost radios are shown only for support users; others keep the label, and
        // isMarketBased and getSearchParameters test rbGrossAmt visibility.
        boolean supportUser = CRMControl.getDataSource().isSupportUser();
        rbGrossAmt.setVisible(visible && supportUser);
        rbNetAmt.setVisible(visible && supportUser);
        
        jSeparator1.setVisible(visible);
        
        rbTWReturn.setVisible(visible);
        rbSimpleReturn.setVisible(visible);
        jLabel1.setVisible(visible);
        cbMajorGrouping.setVisible(visible);
        jLabel2.setVisible(visible);
        cbMinorGrouping.setVisible(visible);
        
        laFrom.setVisible(visible);
        pbFrom.setVisible(visible);
        edFromDate.setVisible(visible);
        laTo.setVisible(visible);
        pbToDate.setVisible(visible);
        edToDate.setVisible(visible);
        cbDateSelection.setVisible(visible);
        cbAsset.setVisible(visible);
        cbAssetType.setVisible(visible);
        
        laAccount.setVisible(visible);
        laCurrency.setVisible(visible);
        
        cbAccount.setVisible(visible);
        cbCurrency.setVisible(visible);
        
        laIncome.setVisible(visible);
        cbIncome.setVisible(visible);
        
        rbAggregate.setVisible(visible);
        
        rbShowAll.setVisible(visible);
        
        pbSaveSettings.setVisible(visible);
        pbGo.setVisible(visible);
    
        if (visible) {
        	setMaximumSize(new java.awt.Dimension(getSize().width, 152));
        	pbHideControlPanel.setText(translate("LAB0565"));
        	pbHideControlPanel.setFancySize(50);
        } else {
        	setMaximumSize(new java.awt.Dimension(getSize().width, 30));
        	pbHideControlPanel.setText(translate("LAB1314"));
        	pbHideControlPanel.setFancySize(125);        	
        } 
        validate(); 
	}

	/**
	 * Called by the Translator on a language change, because bcInit registered this panel as an
	 * observer.
	 */
	public void languageSet(String sLanguageCode) {
        internationalize();
    }
    
    private Object moPicker = null;
    
    /**
     * Creates the picker once, attached to the top-level frame. The cast in getTopLevelParentFrame
     * needs that ancestor to be a Frame, and the first frame found is cached.
     */
    private DatePickerGUI getDatePickerGUI() {
    	if (moPicker == null) {
    		moPicker = new DatePickerGUI(getTopLevelParentFrame());
    	}
    	return (DatePickerGUI) moPicker;
    }

    private Object moTopLevelParentFrame = null;
    
    private Frame getTopLevelParentFrame() {
       	if (moTopLevelParentFrame == null) {
           		moTopLevelParentFrame = (Frame)getTopLevelAncestor();
       	}
       	return (Frame)moTopLevelParentFrame;
    }
    
    /**
     * The DateTextField opens its own picker, anchored at the button that was pressed.
     */
    void pbFromDate_actionPerformed(java.awt.event.ActionEvent event) {
    	edFromDate.showDatePicker(pbFrom);
    }
    
    void pbToDate_actionPerformed(java.awt.event.ActionEvent event) {
    	edToDate.showDatePicker(pbToDate);
    }
    
    private int lastChartType = 0;
    
    /**
     * With no selection the user is asked to select a client; with no result the user is told
     * there is no data. Otherwise the print settings dialog opens for the selected client (null
     * for a client list) with the last result and chart type. A report is built only if the user
     * does not cancel, using the current parameters.
     */
    public void print(boolean includeAnnualisedPercentages, int view) throws Exception {
    	
    	if (moSelectedClient == null && moSelectedClientList == null  ||  moCurrentParameters == null ||  moPerformanceSearchResult == null) {
    		if (moSelectedClient == null && moSelectedClientList == null) {
    			showMessage(msSelectClient);
    		} else if (moPerformanceSearchResult == null) {
    			showMessage(msNoDataToPrint);
    		}
    	} else {
    		PerformancePrintSettingGUI performancePrintSettingGUI = new PerformancePrintSettingGUI(moSelectedClient, this, this.moPerformanceSearchResult, lastChartType);
			performancePrintSettingGUI.setVisible(true);
			boolean canceled = performancePrintSettingGUI.isCanceled();
        	 
			if (!canceled) {
    			PerformancePrintSettingBean performancePrintSettingBean = performancePrintSettingGUI.derivePrintSettingBean();
    			boolean multipleClient = (moSelectedClient != null && moSelectedClient instanceof FamilyGroup) || 
    									 (moSelectedClientList != null && moSelectedClientList.size() > 1);
    			buildReport(moCurrentParameters, moPerformanceSearchResult, performancePrintSettingBean);
			}	
    	}
	}

    /**
     * Runs initReportDialog inside an indeterminate progress dialog. Failures are logged and
     * reported with a generic message. setDone(true) runs after the try, so the progress dialog
     * closes on success and on failure.
     */
    private void buildReport(final PerformanceSearchParameters searchParams, final PerformanceSearchResult searchResult,
			final PerformancePrintSettingBean performancePrintSettingBean) {
    	
		ReportConfig.showProgressDialog("Retrieving Results...Please Wait", new LongIndeterminateTask() {
			@Override
			public void start() {
				try {
					
					initReportDialog(searchParams, searchResult, performancePrintSettingBean);
					
				} catch (Exception e) {
					moLogger.error("Building report failed.", e);
					CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
				}
				// Take down progress bar
				setDone(true);
			}
		});
	}
	
    private void initReportDialog(PerformanceSearchParameters searchParams, PerformanceSearchResult searchResult,
			PerformancePrintSettingBean performancePrintSettingBean) throws Exception {
		
		// With only a client list selected the file name uses "group" in place of a client ID.
		final String reportFileName = "Performance" + "-" + (moSelectedClient != null ? moSelectedClient.getClientID() : "group");
		
		// Create the performance report contentprovider,
		M2ReportContentProvider reportContentProvider = ReportsController.instance().createPerformanceContentProvider(getBaseReportParams(searchParams),
				null, false, searchParams, searchResult, performancePrintSettingBean);

		// Initialise the report dialog,
		ReportsController.instance().initReportLayoutDialog(moSelectedClient, reportFileName, reportContentProvider, "Performance");

		// Show the report layout dialog,
		ReportsController.instance().showReportLayoutDialog();
	}
	
	/**
	 * Copies the valuation currency, dates and date selection from the search parameters. The
	 * client is null when a client list was searched.
	 */
	private ReportsBaseParameters getBaseReportParams(PerformanceSearchParameters searchParams) {
		
		ReportsBaseParameters params = new ReportsBaseParameters();
		params.setClient(moSelectedClient);
		params.setValuationCurrency(searchParams.getValuationCurrency());
		params.setFromDate(searchParams.getFromDate());
		params.setToDate(searchParams.getToDate());
		params.setDateSelection(searchParams.getDateSelection());
		
		return params;
	}
	
	/**
	 * Both overloads hand the account combo to AccountUtils, which fills it for one client or for
	 * a list.
	 */
	private void setAccountsFilter(Client oClient, boolean bMaintainSelection) {
    	new AccountUtils().setAccountsFilter(oClient, bMaintainSelection, cbAccount);
    }
	
    private void setAccountsFilter(ClientList oClientList, boolean bMaintainSelection) {
    	new AccountUtils().setAccountsFilter(oClientList, bMaintainSelection, cbAccount);
    }

	/**
	 * Reacts only to changes to the selected single client, and only to UPDATED; members of a
	 * client list are not tracked. The accounts are refreshed with the current selection kept, and
	 * Refresh is re-enabled.
	 */
	public void clientChanged(int iChangeType, Client oClient) {
		if (moSelectedClient != null && oClient != null && moSelectedClient.equals(oClient)) {
			// Only an update of the selected client refreshes its accounts, keeping the current
			// selection.
			if (iChangeType == ClientListener.UPDATED) {
				setAccountsFilter(oClient, true);
				pbGo.setEnabled(true);
			}
		}
	}
	
	
    
    private GenericFocusPolicy moPolicy = new GenericFocusPolicy();
    
    /**
     * Places the widgets in one ComponentHolder in tab order. For combos, the edit field is added
     * rather than the combo. Making the panel a focus-cycle root with this policy keeps Tab moving
     * within these controls.
     */
    public final void initTabSequence() {
    	
    	ComponentHolder oComponents;
    	
    	oComponents = new ComponentHolder();
    	moPolicy.add(oComponents);
    	oComponents.add(rbNetAmt);
    	oComponents.add(rbGrossAmt);
    	oComponents.add(rbTWReturn);
    	oComponents.add(rbSimpleReturn);
    	oComponents.add(cbMajorGrouping);
    	oComponents.add(cbMinorGrouping);
    	
    	oComponents.add(cbDateSelection.getEditField());
    	oComponents.add(edFromDate);
    	oComponents.add(edToDate);
    	oComponents.add(cbAsset.getEditField());
    	oComponents.add(cbAssetType.getEditField());
    	oComponents.add(cbIncome.getEditField());
    	oComponents.add(cbAccount.getEditField());
    	oComponents.add(cbCurrency.getEditField());
    	oComponents.add(pbSaveSettings);
    	oComponents.add(pbHideControlPanel);
    	oComponents.add(pbGo);
    	
    	setFocusCycleRoot(true);
    	setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(moPolicy);
    }
    /**
     * Returns the scheme the popup controller currently holds, which setClient loaded from the
     * client's classification report settings.
     */
    public AssetClassificationScheme getClassificationScheme() {
    	return popupMenuController.getAssetClassifictionScheme();
    }
    
    private javax.swing.ButtonGroup accountGroup;
    public com.ralbera.gui.M2ComboBox cbAccount;
    public com.ralbera.gui.M2ComboBox cbAsset;
    public com.ralbera.gui.M2ComboBox cbAssetType;
    public com.ralbera.gui.M2ComboBox cbCurrency;
    public com.ralbera.gui.M2ComboBox cbDateSelection;
    public com.ralbera.gui.M2ComboBox cbIncome;
    public com.ralbera.m2crm.gui.ComboBoxPopupMenu cbMajorGrouping;
    public com.ralbera.m2crm.gui.ComboBoxPopupMenu cbMinorGrouping;
    public com.ralbera.m2crm.gui.DateTextField edFromDate;
    public com.ralbera.m2crm.gui.DateTextField edToDate;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JLabel laAccount;
    private javax.swing.JLabel laCurrency;
    private javax.swing.JLabel laFrom;
    private javax.swing.JLabel laIncome;
    private javax.swing.JLabel laTo;
    private ButtonGroup netGrossGroup;
    private javax.swing.JPanel paButtons;
    private com.ralbera.fancy.FancyButton pbFrom;
    private com.ralbera.fancy.FancyButton pbGo;
    private com.ralbera.fancy.FancyButton pbHideControlPanel;
    private com.ralbera.fancy.FancyButton pbMatchCapitalFlows;
    private com.ralbera.fancy.FancyButton pbSaveSettings;
    private com.ralbera.fancy.FancyButton pbToDate;
    private javax.swing.JRadioButton rbAggregate;
    public javax.swing.JRadioButton rbGrossAmt; // market based
    public javax.swing.JRadioButton rbNetAmt; // cost based
    private javax.swing.JRadioButton rbShowAll;
    public javax.swing.JRadioButton rbSimpleReturn;
    public javax.swing.JRadioButton rbTWReturn;
    private ButtonGroup timeSimpleGroup;
    // End of variables declaration

	private static final org.apache.log4j.Logger moLogger = org.apache.log4j.Logger.getLogger(PerformanceControls.class);
    
    /**
     * Both tables are registered together by setPerformanceTable, so a non-null capital-flow table
     * means both are present.
     */
    private void collapseAllAccounts() {
    	if (moPerformanceTableCapitalFlow != null) {
    		moPerformanceTableCapitalFlow.collapseAll();   
    		moPerformanceTableReturnComponent.collapseAll();
    	}
    }
    
    private void expandAllAccounts() {
    	if (moPerformanceTableCapitalFlow != null) {
    		moPerformanceTableCapitalFlow.expandAll();   
    		moPerformanceTableReturnComponent.expandAll();
    	}
    }
    
    /**
     * Needs a stored client; a family group counts, but a client-list selection is refused with
     * the select-client message. The web service is called with the client's numeric UID, in the
     * calling handler. The returned text is shown, or a generic message if the result is null or
     * the call throws.
     */
    private void matchCapitalFlows() {
    	if (moSelectedClient == null) {
    		showMessage(msSelectClient);
    		return;
    	}
    	
    	try {
	    	String result = WebServiceClientFactory.getM2WebClient().matchCapitalFlows("", "", new Long(moSelectedClient.getUIDAsLong()), null, "", true, 0, false);

			CRMControl.getCRMFrame().handleMessage(result != null ? result : "An unexpected error occurred while matching the capital flows.");

		} catch (Exception e) {
			moLogger.error(e.getMessage(), e);
			
			CRMControl.getCRMFrame().handleMessage("An unexpected error occurred while matching the capital flows.");
		}
    }
}
