/*
 * Builds a Swing form that collects daybook report options, runs the search behind a progress
 * dialog and hands any results to the report generator. The constructor lays out the widgets first
 * and then fills the drop-downs from the CRM data source, so each combo's initial model is
 * replaced before use. A click on the build button goes to buildReport. buildReport reads the
 * widgets into a DayBookReportCriteria through getReportCriteria and searches with those criteria
 * and the last client received by clientsSelected. It then either generates the report or shows a
 * no-results dialog. The selected client and the optional IndividualReportsPanel are the state
 * shared across these calls.
 */
package com.ralbera.m2crm.reports.daybook;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AgentBankImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportMgr;
import com.ralbera.m2w.common.daybook.DayBookMovementBean;
import com.ralbera.m2w.common.daybook.DayBookSearchResults;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Daybook reports
 */
public class DayBookControlPanel extends JPanel implements ClientSelectionListener
{

    /**
     * Used only to record exceptions thrown while the report is generated after a search.
     */
    private static final Logger moLogger = Logger.getLogger( DayBookControlPanel.class );

    // translatable text literals
    protected String allExecutives = "All Executives";
    /**
     * Placeholder strings sit first in their combos; getReportCriteria tells them apart from real
     * entries by type, so choosing one leaves that restriction unset.
     */
    private String allBranchOffices = "All Branch Offices";
    private String allAgentBanks = "All Agent Banks";
    /**
     * Message shown in the progress dialog during the search; internationalize overwrites it with
     * translated text.
     */
    private String retrievingResults = "Retrieving Results...Please Wait";
    /**
     * Optional; when set, buildReport asks it to validate first and stops if validation fails.
     */
    private IndividualReportsPanel indivReportsPanel;

    private Client moClient; // Selected client

    /**
     * Initialise listeners and drop-downs
     */
    private void bcInit()
    {
        // listen for client selection changes
        CRMControl.addClientSelectionListener( this ); // Listen for new
                                                       // client selections
        // load up all drop-downs
        setupAgentBankCombo();
        setupBranchOfficeCombo();
        setupExecutivesCombo();
        setupSortByCombo();
        setupDateRanges();
        setupValuationCurrencyCombo();
    }

    /**
     * Fills the agent bank combo with the all-banks placeholder followed by every bank from
     * AgentBankImpl.getAll(); DefaultComboBoxModel selects its first entry, so the form starts
     * unrestricted.
     */
    private void setupAgentBankCombo()
    {
        @SuppressWarnings( "unchecked" )
        List<Object> agentBanks = new ArrayList<Object>();
        agentBanks.add( allAgentBanks );
        agentBanks.addAll( AgentBankImpl.getAll() );
        cbAgentBanks.setModel( new DefaultComboBoxModel<Object>( agentBanks.toArray() ) );
    }

    /**
     * Lists the data source's currencies with no placeholder and preselects the current user's
     * default currency.
     */
    private void setupValuationCurrencyCombo()
    {
        // get from list of currencies for the current datasource (according to
        // the current user)
        ComboBoxModel model = new DefaultComboBoxModel<Object>(
                CRMControl.getDataSource().getCurrencies().toArray() );
        cbValCurrency.setModel( model );
        cbValCurrency.setSelectedItem( CRMControl.getDataSource().getUser()
                .getDefaultCurrency() );
    }

    /**
     * Branch offices come from the data source's reference items under the BRANCHOFFICE key,
     * behind the all-offices placeholder; getReportCriteria only applies the choice if it is a
     * RefItem.
     */
    private void setupBranchOfficeCombo()
    {
        @SuppressWarnings( "unchecked" )
        List<Object> branchOffices = new ArrayList<Object>();
        branchOffices.add( allBranchOffices );
        branchOffices.addAll( CRMControl.getDataSource().getRefItemList(
                "BRANCHOFFICE" ) );
        cbBranchOffices.setModel( new DefaultComboBoxModel<Object>(
                branchOffices.toArray() ) );
    }

    /**
     * Same placeholder-first pattern as the other filters, using the data source's executive list;
     * both this method and allExecutives are protected, so a subclass can override or change them.
     */
    protected void setupExecutivesCombo()
    {

        // Executives
        @SuppressWarnings( "unchecked" )
        List<Object> executives = new ArrayList<Object>();
        executives.add( allExecutives );
        executives.addAll( CRMControl.getDataSource().getExecutiveList() );
        cbExecutives.setModel( new DefaultComboBoxModel<Object>( executives.toArray() ) );
    }

    /**
     * Entries are Comparator objects rather than text, so the combo shows whatever their toString
     * returns and getReportCriteria casts the selection straight back to Comparator; client id
     * order is the initial choice.
     */
    private void setupSortByCombo()
    {
        Comparator defaultSort = new DayBookSortByClientId();
        Object[] sortBy = { defaultSort, new DayBookSortByAssetName() };
        ComboBoxModel model = new DefaultComboBoxModel( sortBy );
        cbSortBy.setModel( model );
        cbSortBy.setSelectedItem( defaultSort );
    }

    /**
     * Puts the previous working day into the as-at field: on a Monday it steps back three days to
     * Friday, on other days one day, e.g. a Wednesday gives Tuesday.
     */
    private void setupDateRanges()
    {
    	// default to the previous working day
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime( new Date() ); // today  
		
    	if(calendar.get( calendar.DAY_OF_WEEK ) == Calendar.MONDAY)
    		calendar.add(Calendar.DATE, -3);
    	else
    		calendar.add( Calendar.DAY_OF_WEEK, -1 );

		// Stored as formatted text; getReportCriteria reads it back through validateDate when the
		// report is built.
		edAsAtDate.setText( M2Formatter.formatDate(calendar.getTime()) );
    }

    /** Creates new form DayBookControlPanel **/
    public DayBookControlPanel()
    {
        // Must run before bcInit, because the setup methods replace models on combos and set text
        // on the date field that only exist once this has created them.
        initComponents();
        // Setup components
        bcInit();

    }

    public IndividualReportsPanel getIndivReportsPanel()
    {
        return indivReportsPanel;
    }

    public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel)
    {
        this.indivReportsPanel = indivReportsPanel;
    }

    /**
     * Runs the report flow for one click: optional validation, capture of criteria, search, then
     * report output or a no-results dialog.
     */
    private void buildReport()
    {
        if (indivReportsPanel != null)
        {
            if (!indivReportsPanel.validateBuildReport()) { return; }
        }

        // Captured once and shared by the search and the report generator, so both see the same
        // settings even if the user edits the form meanwhile.
        final DayBookReportCriteria reportCriteria = getReportCriteria();
        // moClient is whatever clientsSelected last stored, and is null if no single client has
        // arrived yet.
        final DayBookSearch search = new DayBookSearch(reportCriteria, moClient);
        // The search runs inside the task's start method; an exception becomes a queued error
        // message, and setDone(true) follows the try so the task is marked done whether the search
        // succeeded or not.
        ReportConfig.showProgressDialog( retrievingResults,  new LongIndeterminateTask()
        {
                    public void start()
                    {
                        try {
                        	search.search();
                        } catch (Exception e) {
                        	CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: "+e.getMessage());
                        }
                        setDone( true );
                    }
               });
        // Read after showProgressDialog returns, so it reflects whatever the search object holds
        // at that point.
        DayBookSearchResults results = search.getDayBookResults();


        List reportLines = null;
        // A null results object ends the method with neither a report nor a dialog; a null or
        // empty movement array leads to the no-results dialog.
        if (results != null)
        {
            DayBookMovementBean[] reportLinesArray = results.getResults();
            if (reportLinesArray != null)
            {
                // Arrays.asList wraps the array as a fixed-size list view without copying it.
                reportLines = Arrays.asList( reportLinesArray );
                if (reportLines != null && reportLines.size() > 0)
                {
                    // now generate the report
                    try
                    {
                        // The generator receives the full results object, the movement lines and
                        // the criteria; its failures are logged rather than shown to the user.
                        ReportMgr.generateDayBookReport(results, reportLines, reportCriteria);
                    }
                    catch (Exception ex)
                    {
                        moLogger.error("Exception", ex);
                    }
                }
                else
                {
                    // no results to report on
                    CRMControl.getCRMFrame().showOkDialog(translate("LAB1358"));
                }
            }
            else
            {
                // no results to report on
                CRMControl.getCRMFrame().showOkDialog(translate("LAB1358"));
            }

        }
    }

    /**
     * Translate an identifier into international text
     * 
     * @param sIdentifier
     *            code to use for translation
     */
    protected String translate( String sIdentifier )
    {
        return Translator.translate( sIdentifier );
    }

    /**
     * Copies the current widget state into a new criteria object; combos still showing their
     * placeholder string fail the instanceof checks, so their fields stay null.
     */
    private DayBookReportCriteria getReportCriteria()
    {

        DayBookReportCriteria reportCriteria = new DayBookReportCriteria();

        // Suppress client names
        reportCriteria.setSuppressClientNames( cbSuppressClientNames1.isSelected() );

        // The sort combo only ever holds the two comparators from setupSortByCombo, so this cast
        // succeeds.
        reportCriteria.setSortReportBy( (Comparator) cbSortBy.getSelectedItem() );
        // currency
        Object oCurrency = cbValCurrency.getSelectedItem();
        // If the currency list was empty nothing is selected and the report currency stays null.
        if (oCurrency instanceof Currency)
        {
            reportCriteria.setReportCurrency( (Currency) oCurrency );
        }
        Object oAgentBank = cbAgentBanks.getSelectedItem();
        if (oAgentBank instanceof AgentBank)
        {
            reportCriteria.setRestrictByAgentBank( (AgentBank) oAgentBank );
        }
        Object oBranchOffice = cbBranchOffices.getSelectedItem();
        if (oBranchOffice instanceof RefItem)
        {
            reportCriteria.setRestrictByBranchOffice( (RefItem) oBranchOffice );
        }
        // if a particular executive has been selected, only report that executive
        // otherwise, report all executives
        Object oExec = cbExecutives.getSelectedItem();
        // A chosen executive is wrapped in a one-element list; with the placeholder selected the
        // list stays null rather than empty.
        if (oExec instanceof Executive)
        {
            List<Executive> restrictByExec = new ArrayList<Executive>();
            restrictByExec.add( (Executive) oExec );
            reportCriteria.setRestrictByExecutives( restrictByExec );
        }

        if (cbSuppressClientNames1.isSelected())
        {
            reportCriteria.setSuppressClientNames( true );
        }
        else
        {
            reportCriteria.setSuppressClientNames( false );
        }

        // as at date
        reportCriteria.setAsAtDate( edAsAtDate.validateDate() );

        return reportCriteria;

    }

    /**
     * Display calendar for date to select and fill in control
     */
    private void displayFromDatePicker()
    {
        // Hands the '...' button to the date field's own picker, which fills in edAsAtDate.
        edAsAtDate.showDatePicker( pbFromDate );
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds a GridBag grid in jPanel1: agent bank, branch office and executive in rows 0 to 2
        // of column 0; a stretchable blank panel in column 1; and date, currency, sort, checkbox
        // and build button in rows 0 to 4 of column 2.
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new JPanel();
        pbBuildReportNow = new FancyButton();
        jPanel2 = new JPanel();
        jPanel6 = new JPanel();
        lbExecutive = new JLabel();
        cbExecutives = new JComboBox<Object>();
        jPanel7 = new JPanel();
        lbBranchOffice = new JLabel();
        cbBranchOffices = new JComboBox<Object>();
        jPanel8 = new JPanel();
        lbAgentBank = new JLabel();
        cbAgentBanks = new JComboBox<Object>();
        pFromDatePanel = new JPanel();
        lbFromDate = new JLabel();
        pbFromDate = new FancyButton();
        pSpacer1 = new JPanel();
        edAsAtDate = new DateTextField();
        jPanel9 = new JPanel();
        jPanel12 = new JPanel();
        lbSortBy1 = new JLabel();
        cbSortBy = new JComboBox<Object>();
        cbSuppressClientNames1 = new JCheckBox();
        pToDatePanel = new JPanel();
        lbToDate = new JLabel();
        cbValCurrency = new JComboBox<Object>();

        jPanel1.setLayout(new java.awt.GridBagLayout());

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        jPanel1.add(pbBuildReportNow, gridBagConstraints);

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 92, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 149, Short.MAX_VALUE)
        );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Spans all five rows with full weight in both directions, so this empty panel absorbs
        // spare space and pushes the two filter columns apart.
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 6, 0);
        jPanel1.add(jPanel2, gridBagConstraints);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbExecutive.setText("Executive");
        lbExecutive.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel6.add(lbExecutive);

        // bcInit's setup methods replace this model with data-source entries after construction.
        cbExecutives.setModel(new DefaultComboBoxModel<Object>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbExecutives.setMaximumSize(new java.awt.Dimension(150, 20));
        cbExecutives.setMinimumSize(new java.awt.Dimension(150, 20));
        cbExecutives.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel6.add(cbExecutives);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        jPanel1.add(jPanel6, gridBagConstraints);

        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbBranchOffice.setText("Branch Office");
        lbBranchOffice.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel7.add(lbBranchOffice);

        cbBranchOffices.setModel(new DefaultComboBoxModel<Object>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbBranchOffices.setMaximumSize(new java.awt.Dimension(150, 20));
        cbBranchOffices.setMinimumSize(new java.awt.Dimension(150, 20));
        cbBranchOffices.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel7.add(cbBranchOffices);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        jPanel1.add(jPanel7, gridBagConstraints);

        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbAgentBank.setText("Agent Bank");
        lbAgentBank.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel8.add(lbAgentBank);

        cbAgentBanks.setModel(new DefaultComboBoxModel<Object>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbAgentBanks.setMaximumSize(new java.awt.Dimension(150, 20));
        cbAgentBanks.setMinimumSize(new java.awt.Dimension(150, 20));
        cbAgentBanks.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel8.add(cbAgentBanks);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        // A top inset of 20 matches the date panel's, so the first row of both columns starts
        // level.
        gridBagConstraints.insets = new java.awt.Insets(20, 60, 6, 0);
        jPanel1.add(jPanel8, gridBagConstraints);

        pFromDatePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbFromDate.setText("For Date");
        lbFromDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        pFromDatePanel.add(lbFromDate);

        pbFromDate.setText("...");
        pbFromDate.setFancySize(20);
        pbFromDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });

        pFromDatePanel.add(pbFromDate);

        // Fixed 6 by 6 gap between the '...' button and the date text field.
        pSpacer1.setMaximumSize(new java.awt.Dimension(6, 6));
        pSpacer1.setMinimumSize(new java.awt.Dimension(6, 6));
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

        edAsAtDate.setMinimumSize(new java.awt.Dimension(150, 20));
        edAsAtDate.setPreferredSize(new java.awt.Dimension(150, 20));
        edAsAtDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edAsAtDateActionPerformed(evt);
            }
        });
        edAsAtDate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edAsAtDateFocusLost(evt);
            }
        });
        edAsAtDate.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                edAsAtDatePropertyChange(evt);
            }
        });
        edAsAtDate.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                edAsAtDateKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edAsAtDateKeyReleased(evt);
            }
        });

        pFromDatePanel.add(edAsAtDate);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 6, 80);
        jPanel1.add(pFromDatePanel, gridBagConstraints);

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        // jPanel9 holds no components; it only occupies row 4 of column 0.
        jPanel1.add(jPanel9, gridBagConstraints);

        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbSortBy1.setText("Sort by");
        lbSortBy1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel12.add(lbSortBy1);

        cbSortBy.setModel(new DefaultComboBoxModel<Object>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbSortBy.setMaximumSize(new java.awt.Dimension(150, 20));
        cbSortBy.setMinimumSize(new java.awt.Dimension(150, 20));
        cbSortBy.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel12.add(cbSortBy);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        jPanel1.add(jPanel12, gridBagConstraints);

        cbSuppressClientNames1.setText("Suppress Client Names");
        cbSuppressClientNames1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        jPanel1.add(cbSuppressClientNames1, gridBagConstraints);

        pToDatePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        // This label and pToDatePanel hold the valuation currency combo, placed in row 1 of column
        // 2.
        lbToDate.setText("Valuation Currency");
        lbToDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        pToDatePanel.add(lbToDate);

        cbValCurrency.setModel(new DefaultComboBoxModel<Object>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbValCurrency.setMaximumSize(new java.awt.Dimension(150, 20));
        cbValCurrency.setMinimumSize(new java.awt.Dimension(150, 20));
        cbValCurrency.setPreferredSize(new java.awt.Dimension(150, 20));
        pToDatePanel.add(cbValCurrency);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        jPanel1.add(pToDatePanel, gridBagConstraints);

        // jPanel1 is held at 700 by 161 between gaps that can grow from zero, which centres it
        // when this panel is larger.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 700, Short.MAX_VALUE)
            .add(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(
                    layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 700, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 161, Short.MAX_VALUE)
            .add(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(
                    layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
        );
    }


	private void pbBuildReportNowActionPerformed(ActionEvent evt)
	{
		// Called on the event thread from the button listener; the search itself runs inside the
		// progress dialog's task.
		buildReport();
	}

    private void pbFromDateActionPerformed(ActionEvent evt)
    {

        displayFromDatePicker();

    }

    private void edAsAtDateActionPerformed(ActionEvent evt) {

    }

    private void edAsAtDateFocusLost(FocusEvent evt) {

    }

    private void edAsAtDatePropertyChange(PropertyChangeEvent evt) {

    }

    private void edAsAtDateKeyPressed(KeyEvent evt) {

    }

    private void edAsAtDateKeyReleased(KeyEvent evt) {

    }

    /**
     * Setup internationalisation
     */
    private void internationalize()
    {

        // set up all text with translations
        retrievingResults = translate( "TIT0027" );

        // Each key goes through Translator; the sort-by and valuation currency labels are not set
        // here and keep their English text.
        cbSuppressClientNames1.setText(translate("LAB1346"));
        lbAgentBank.setText(translate("LAB0016"));
        lbBranchOffice.setText(translate("LAB1343"));
        lbExecutive.setText(translate("LAB0091"));
        lbFromDate.setText(translate("LAB0098"));
        pbBuildReportNow.setText(translate("LAB0581"));
    }

    /**
     * Client change message received
     * 
     * @param oSelectedClients
     *            list of clients selected (single client list)
     */
    public void clientsSelected( ClientList oSelectedClients )
    {
        // Selections made while the panel is hidden are ignored, so moClient keeps the client last
        // received while visible.
        if ( !isVisible() )
        {
            return; // Don't process client change messages if not visible
        }

        // A null from getOnlyClient leaves the previous client in place rather than clearing it.
        Client oClient = oSelectedClients.getOnlyClient(); // Obtain client
                                                           // object
        if ( oClient != null )
        {

            moClient = oClient; // Remember the selected client

        }
    }

    /**
     * Permit client selection change
     * 
     * @return true if client selection change allowed
     */
    public boolean permitClientSelectionChange()
    {
        // Returns true unconditionally, so this panel never blocks a new client selection.
        return true; // Change allowed on this screen
    }

	/**
	 * The agent bank, branch office and executive combos mix a placeholder String with domain
	 * objects, so their items are handled as Object.
	 */
	private javax.swing.JComboBox cbAgentBanks;
	private javax.swing.JComboBox cbBranchOffices;
    private javax.swing.JComboBox cbExecutives;
    private javax.swing.JComboBox cbSortBy;
	private javax.swing.JCheckBox cbSuppressClientNames1;
    private javax.swing.JComboBox cbValCurrency;
    private com.ralbera.m2crm.gui.DateTextField edAsAtDate;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JLabel lbAgentBank;
    private javax.swing.JLabel lbBranchOffice;
    private javax.swing.JLabel lbExecutive;
    private javax.swing.JLabel lbFromDate;
    private javax.swing.JLabel lbSortBy1;
    private javax.swing.JLabel lbToDate;
    private javax.swing.JPanel pFromDatePanel;
    private javax.swing.JPanel pSpacer1;
    private javax.swing.JPanel pToDatePanel;
    private com.ralbera.fancy.FancyButton pbBuildReportNow;
    private com.ralbera.fancy.FancyButton pbFromDate;

}
