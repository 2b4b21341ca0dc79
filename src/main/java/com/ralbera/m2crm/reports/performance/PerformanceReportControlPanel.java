/*
 * Swing panel that collects a client, a date range and a valuation currency for one of the four
 * performance report variants, and produces the report in two ways. Interactively, the build
 * button runs a search behind a progress dialog and hands the result to PerformanceReportMgr.
 * Through the ReportPackageProvider methods, a package run builds parameters from
 * ReportPackageParameters, searches, and writes a PDF without reading the widgets. The report type
 * fixed at construction sets the net or gross view and the income treatment in both paths. The
 * current client arrives through the client selection listener and is used for searching and for
 * the print-setting lookup.
 */
package com.ralbera.m2crm.reports.performance;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.assetinfo.classification.ClassificationBusinessLogic;
import com.ralbera.m2crm.assetinfo.classification.ClassificationReportSettings;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.performance.PerformanceReportMgr;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2crm.reports.ReportPackageParameters;
import com.ralbera.m2crm.reports.ReportPackageProvider;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;

import java.awt.event.ActionEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class PerformanceReportControlPanel extends JPanel implements ClientSelectionListener, ReportPackageProvider{

	private static final Logger logger = Logger.getLogger(PerformanceReportControlPanel.class);
	private DateRangeSelector dateRangeSelector = null;
	private M2ComboBox cbDateSelection;
	/**
	 * Message shown in the progress dialog while the interactive search runs.
	 */
	private String retrievingResults = "Retrieving Results...Please Wait";
	/**
	 * Last client received by clientsSelected. It stays null until one arrives, and buildReport
	 * refuses to run while it is null.
	 */
	private Client client = null;
	/**
	 * One of the PerformanceReportConstants values, fixed after construction. It drives
	 * getReportType and the view and income settings in both parameter builders. Any other value
	 * gives the gross view, received-only income and an empty report type code.
	 */
	private int performanceReportType = 0;
	/**
	 * Optional host panel. When set, its validateBuildReport check can veto each interactive build
	 * before any client check or search.
	 */
	private IndividualReportsPanel indivReportsPanel; 
	
	/** The title of this report  */
    private String reportTitle = "";

    
    /** Creates new form */
    public PerformanceReportControlPanel() {
    	super();
    	// The no-argument form defaults to income entitled, net view (type 1).
    	this.performanceReportType = PerformanceReportConstants.PERFORMANCE_STD_TWR_INCOME_ENTITLED_NET;
    	this.reportTitle = "Performance";
    	// initComponents must run before bcInit. bcInit fills and selects the combos and date
    	// fields that initComponents creates, so in the reverse order those fields would still be
    	// null.
    	initComponents();
        bcInit();
    }

    
    /** Creates an instance of this report 
     * @param performanceReportType type of performance report to create.
     * (see PerformanceReportConstants for the list of report types).*/
    public PerformanceReportControlPanel(int performanceReportType) {
    	super();
    	// Stored as given, with no range check. An unknown value falls into the gross and
    	// received-only branches and has no report type code.
    	this.performanceReportType = performanceReportType;
    	this.reportTitle = "Performance";
    	initComponents();
        bcInit();
    }
    
    private void bcInit(){
    	// Registers this panel so clientsSelected can later update the client and its date range.
    	CRMControl.addClientSelectionListener(this);
    	setupDateRanges();
    	setupValuationCurrencyCombo();
    }
    
    private void setupValuationCurrencyCombo(){
    	// Replaces the designer's placeholder items with the data source's currency list. The
    	// selected item must therefore be one of those currency objects, because
    	// getSearchParameters casts it to Currency.
    	final ComboBoxModel model = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
		cbValCurrency.setModel(model);
		// With no client set, the user's default currency is selected instead. This runs only from
		// bcInit, so a client chosen later does not reselect the currency.
		if(client!=null){
			cbValCurrency.setSelectedItem(client.getReportingCurrency());
		}else{
			cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
		}
    }
    
    private void setupDateRanges(){
    	// The selector takes control of the range combo, both date fields and both picker buttons,
    	// so all of them must already exist.
    	dateRangeSelector = new DateRangeSelector(1, cbDateSelection, edFromDate, edToDate,pbFrom, pbToDate);
        // Load the last 12 months by default
        cbDateSelection.setSelectedItem(dateRangeSelector.LAST_12_MONTHS);
        // Calls the selector directly so the last-12-months range is applied to the from and to
        // fields straight away, before the user touches anything.
        dateRangeSelector.actionPerformed(new ActionEvent(this, 1,"action"));
    }
    
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        lbToDate = new javax.swing.JLabel();
        cbValCurrency = new javax.swing.JComboBox();
        jPanel11 = new javax.swing.JPanel();
        cbDateSelection = new M2ComboBox();
        jPanel6 = new javax.swing.JPanel();
        laFrom = new javax.swing.JLabel();
        pbFrom = new FancyButton();
        edFromDate = new com.ralbera.m2crm.gui.DateTextField();
        laTo = new javax.swing.JLabel();
        pbToDate = new FancyButton();
        edToDate = new com.ralbera.m2crm.gui.DateTextField();
        jPanel2 = new javax.swing.JPanel();
        pbBuildReportNow = new FancyButton();

        
        // Despite its field name, this label captions the valuation currency combo.
        lbToDate.setText("Valuation Currency");
        lbToDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));

        // Placeholder items only; setupValuationCurrencyCombo replaces this model during
        // construction.
        cbValCurrency.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbValCurrency.setMaximumSize(new java.awt.Dimension(150, 20));
        cbValCurrency.setMinimumSize(new java.awt.Dimension(150, 20));
        cbValCurrency.setPreferredSize(new java.awt.Dimension(150, 20));

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(36, 36, 36)
                .add(lbToDate)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cbValCurrency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(36, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lbToDate)
                    .add(cbValCurrency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(73, Short.MAX_VALUE))
        );

        cbDateSelection.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbDateSelection.setMaximumSize(new java.awt.Dimension(180, 32767));
        cbDateSelection.setMinimumSize(new java.awt.Dimension(180, 18));
        cbDateSelection.setPreferredSize(new java.awt.Dimension(180, 20));

        jPanel6.setMaximumSize(new java.awt.Dimension(150, 2147483647));
        jPanel6.setLayout(new java.awt.GridBagLayout());

        laFrom.setText("From");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 3, 0);
        jPanel6.add(laFrom, gridBagConstraints);

        pbFrom.setText("...");
        pbFrom.setFancySize(20);
        // Each picker button routes through two private handlers to displayFromDatePicker or
        // displayToDatePicker, which open the picker on the matching date field.
        pbFrom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbFromActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 3, 0);
        jPanel6.add(pbFrom, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 3, 0);
        jPanel6.add(edFromDate, gridBagConstraints);

        laTo.setText("To");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel6.add(laTo, gridBagConstraints);

        pbToDate.setText("...");
        pbToDate.setFancySize(20);
        pbToDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbToDateActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
        jPanel6.add(pbToDate, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
        jPanel6.add(edToDate, gridBagConstraints);

        org.jdesktop.layout.GroupLayout jPanel11Layout = new org.jdesktop.layout.GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel11Layout.createSequentialGroup()
                .addContainerGap(92, Short.MAX_VALUE)
                .add(jPanel11Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(cbDateSelection, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 175, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 175, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(70, 70, 70))
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel11Layout.createSequentialGroup()
                .add(cbDateSelection, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(166, Short.MAX_VALUE)
                .add(pbBuildReportNow, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 109, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(62, 62, 62))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(pbBuildReportNow, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(23, Short.MAX_VALUE))
        );

        // Outer layout: the currency panel sits on the left, and the date range panel and the
        // build button panel are stacked on the right.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel11, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(29, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void pbFromActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbFromActionPerformed
    	pbFromDate_actionPerformed(evt);
    }//GEN-LAST:event_pbFromActionPerformed

    private void pbToDateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbToDateActionPerformed
        pbToDate_actionPerformed(evt);
    }//GEN-LAST:event_pbToDateActionPerformed

    private void pbBuildReportNowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbBuildReportNowActionPerformed
    	// The build button's only action is the interactive buildReport path.
    	buildReport();
    }//GEN-LAST:event_pbBuildReportNowActionPerformed

    private void pbFromDate_actionPerformed(java.awt.event.ActionEvent evt) {
        displayFromDatePicker();
    }
    
    
    private void pbToDate_actionPerformed(java.awt.event.ActionEvent evt) {
        displayToDatePicker();
    }

    // <editor-fold defaultstate="collapsed" desc=" Variable Declarations ">
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JComboBox cbValCurrency;
    private javax.swing.JLabel lbToDate;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JLabel laFrom;
    private FancyButton pbFrom;
    private DateTextField edFromDate;
    private javax.swing.JLabel laTo;
    private FancyButton pbToDate;
    private com.ralbera.m2crm.gui.DateTextField edToDate;
    private javax.swing.JPanel jPanel2;
    private FancyButton pbBuildReportNow;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>


    
    public IndividualReportsPanel getIndivReportsPanel() {
		return indivReportsPanel;
	}


	public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel) {
		// The host panel is injected after construction. Until it is set, buildReport skips the
		// host's validation.
		this.indivReportsPanel = indivReportsPanel;
	}

	/** Builds the report. */
    private void buildReport(){
    	// A host veto ends the build silently, with no message from this panel.
    	if(indivReportsPanel!=null && !this.indivReportsPanel.validateBuildReport())return;
    	// The client check comes before the search because getSearchParameters and the
    	// classification lookup both need a client.
    	if(client==null){
    		CRMControl.getCRMFrame().handleError("Please select a client.");
    		return;
    	}
    	
    	// Runs the search while a progress dialog is shown
    	final PerformanceSearchParameters performanceSearchParameters = this.getSearchParameters();
    	// The search object holds its result, which is read back after the dialog step below.
    	final PerformanceSearch search = new PerformanceSearch(performanceSearchParameters);
    	
		// The search runs as an indeterminate task under the progress dialog, labelled with
		// retrievingResults.
		ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask() {

			@Override
			public void start() {
				try {
					search.search();
				} catch (Exception e) {
					logger.error("Exception", e);
					CRMControl.getCRMFrame().handleMessageLater(
							"An error occurred during the Performance report: "
									+ e.getMessage());
				}
				// setDone sits outside the try, so the task is marked done whether or not the
				// search throws.
				setDone(true);
			}
		});
    	
        // The result is read after showProgressDialog returns. A null result, for whatever reason,
        // ends in the no-data dialog rather than an empty report.
        PerformanceSearchResult performanceSearchResult = search.gePerformanceBeanList();
        if(performanceSearchResult!=null){
        	try { 
        		// The interactive build passes a PerformanceReportTable, so no line item is shown
        		// expanded, together with the client's print settings from getPrintSettingsBean.
        		PerformanceReportMgr.generate(performanceSearchParameters, performanceSearchResult, new PerformanceReportTable(), null, false, this.getPrintSettingsBean(),
    					false);
        		
        	} catch (Exception ex) {
                 // Generation errors are only logged; the user gets no message from this catch.
                 logger.error("Exception", ex);
        	} 
        } else {
        	CRMControl.getCRMFrame().showOkDialog("No Performance data exist for the selected criteria");
        }
    }
    
    /** Gets search parameters. */
    private PerformanceSearchParameters getSearchParameters(){
    	
    	// Builds the parameters from the widgets' current state: the selected client, the range
    	// label, the two validated dates and the chosen currency.
    	PerformanceSearchParameters performanceSearchParameters = new PerformanceSearchParameters();
    	performanceSearchParameters.setClient(client);
    	performanceSearchParameters.setDateSelection((String) cbDateSelection.getSelectedItem());
    	performanceSearchParameters.setFromDate(edFromDate.validateDate());
    	performanceSearchParameters.setToDate(edToDate.validateDate());
    	performanceSearchParameters.setValuationCurrency((Currency)this.cbValCurrency.getSelectedItem());
    	
    	// View is based on report type
        if(performanceReportType==PerformanceReportConstants.PERFORMANCE_STD_TWR_INCOME_ENTITLED_NET
         || performanceReportType==PerformanceReportConstants.PERFORMANCE_STD_TWR_INCOME_RECEIVED_NET){
        	// Types 1 and 3 give the net view; types 2 and 4, and any other value, give gross.
        	performanceSearchParameters.setView("net");
        } else {
        	performanceSearchParameters.setView("gross");
        }
        // The calculation and TWR settings are the same for every report type.
        performanceSearchParameters.setCalculation("std");
         
    	performanceSearchParameters.setTWR("twr");
    	
    	// Entitlements for the income entitled types, received income only for income received and
    	// for any unknown type.
    	if(performanceReportType==PerformanceReportConstants.PERFORMANCE_STD_TWR_INCOME_ENTITLED_NET 
  		|| performanceReportType==PerformanceReportConstants.PERFORMANCE_STD_TWR_INCOME_ENTITLED_GROSS){
    		performanceSearchParameters.setIncomeTreatment(PerformanceSearchParameters.INCOME_ENTITLEMENTS_PLUS_CASH_INTEREST);
    	} else {
    		// For example, type 4 (income received, gross) takes this branch together with the
    		// gross view above.
    		performanceSearchParameters.setIncomeTreatment(PerformanceSearchParameters.INCOME_MANAGED_INCOME_RECEIVED_ONLY);
    	}
    	
    	// Classification scheme and groupings come from the client's own classification settings,
    	// so the client must be non-null here; buildReport checks this first.
    	final ClassificationReportSettings reportSettings = ClassificationBusinessLogic.createClassificationReportSettings(client);
    	final AssetClassificationScheme scheme = reportSettings.getScheme();
    	final AssetSearchMajorGrouping majorGrouping = reportSettings.getMajorGrouping();
    	final AssetSearchMinorGrouping minorGrouping = reportSettings.getMinorGrouping();

    	performanceSearchParameters.setAssetClassificationScheme(scheme);
    	performanceSearchParameters.setMajorGrouping(majorGrouping);
    	performanceSearchParameters.setMinorGrouping(minorGrouping);
    	// Only the interactive path requests accrued interest data.
    	// generatePackageSearchParameters sets neither this flag nor the calculation and TWR
    	// values.
    	performanceSearchParameters.setIncludeAccruedInterestData(true);
    
    	return performanceSearchParameters;
    }

    /**
     * @see com.ralbera.m2crm.clients.ClientSelectionListener#clientsSelected(com.ralbera.m2crm.data.ClientList)
     */
    public void clientsSelected(ClientList oSelectedClients) {
    	// When getOnlyClient returns null, the previous client and date range are kept unchanged.
    	Client client = oSelectedClients.getOnlyClient();
        if (client != null) {
        	this.client = client;
        	// The date range is adapted to the new client, but the valuation currency combo is not
        	// reselected.
        	DateUtils.setDateRangeSelector(client, dateRangeSelector);
       }
    }


    /**
     * @see com.ralbera.m2crm.clients.ClientSelectionListener#permitClientSelectionChange()
     */
    public boolean permitClientSelectionChange() {
        // This panel never blocks a client selection change.
        return true;
    }
    
    


    /**
     * Shows the date picker
     */
    private void displayFromDatePicker(){
    	// The picker is shown against the button that opened it and fills the matching date field.
    	edFromDate.showDatePicker(pbFrom);
    }
    private void displayToDatePicker(){
    	edToDate.showDatePicker(pbToDate);
    }
    
    protected String translate(final String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

	public String getReportTitle() {
		return this.reportTitle;
	}
	public boolean isDynamicJasperReport() {
		return false;
	}
	public boolean isITextReport() {
		return true;
	}

	

	public String getReportType() {
		// Maps the report type to its short package code. An unknown type falls through to the
		// empty string.
		switch(this.performanceReportType){
			case PerformanceReportConstants.PERFORMANCE_STD_TWR_INCOME_ENTITLED_NET: return "PERF.ENT.NET";
			case PerformanceReportConstants.PERFORMANCE_STD_TWR_INCOME_ENTITLED_GROSS: return "PERF.ENT.GRS";
			case PerformanceReportConstants.PERFORMANCE_STD_TWR_INCOME_RECEIVED_NET: return "PERF.REC.NET";
			case PerformanceReportConstants.PERFORMANCE_STD_TWR_INCOME_RECEIVED_GROSS: return "PERF.REC.GRS";
		}
		return "";
	}




	public void generateReportPdf(ReportLayoutSettings settings, Object searchParameters, Object searchResults) {
		// With null results, nothing is generated and no message is shown.
		if(searchResults != null){
			PerformanceSearchResult performanceSearchResult = (PerformanceSearchResult)searchResults;
			try { 
	        		PerformanceReportTable performanceTable = new PerformanceReportTable();
	        	
	        		// The title is written into the caller's settings object before generation, so
	        		// the PDF carries this panel's title.
	        		settings.setTitle(this.reportTitle);
	        		// Print settings are looked up for this panel's current client, not for the
	        		// client inside searchParameters.
	        		PerformancePrintSettingBean performancePrintSettingBean = getPrintSettingsBean(); 
	        		PerformanceReportMgr.generatePackagePdf((PerformanceSearchParameters)searchParameters, performanceSearchResult, performanceTable, settings, "", performancePrintSettingBean);
		        		
	        		
	        	} catch (Exception ex) {
	                 // PDF errors are only logged, so the package run continues without this
	                 // report.
	                 logger.error("Exception", ex);
	        	}
		}
	}


	private PerformancePrintSettingBean getPrintSettingsBean(){
		PerformancePrintSettingBean result = null;
		try{ 
			// With no client, this call throws a NullPointerException. The catch below handles it
			// like any other lookup failure, so the default bean is used.
			String clientUID =client.getCRMUID();
			PreferencesBean prefs = WebServiceClientFactory.getM2WebClient().getMyClientPreferencesByPrefix(clientUID,""); 
			// The stored value for this preference key, if present, is parsed into the print
			// settings by the bean's constructor.
			String clientSettings = prefs.getPreferenceValue("m2ac.prpt");
			// A null or empty stored value leaves result null, so the defaults below apply.
			if(clientSettings != null && clientSettings.length() > 0){
				result = new PerformancePrintSettingBean(clientSettings);
			}
			
		} catch(Exception e){ e.printStackTrace(); }
		
		// Fallback for a missing setting or any failure: the graph, return components and glossary
		// sections are switched off, and other fields keep the bean's defaults.
		if(result == null){
			result = new PerformancePrintSettingBean();
			result.setGraphReportSection(false);
			result.setReturnComponentsReportSection(false);
			result.setPerformanceGlossarySection(false);
		}
		return result;
	}
	
	
	public ReportLayoutSettings createReportLayoutSettings(Object oSearchParameters) throws Exception {
		// Layout settings come entirely from PerformanceReportMgr, based on the given parameters.
		return PerformanceReportMgr.createReportLayoutSettings((PerformanceSearchParameters)oSearchParameters);
	}


	public Object generatePackageSearchResults(Object oSearchParameters) throws Exception {
		// Runs the search synchronously on the caller's thread, with no progress dialog.
		// Exceptions propagate to the package runner instead of being shown here.
		PerformanceSearch search = new PerformanceSearch((PerformanceSearchParameters)oSearchParameters);
		search.search();
		return search.gePerformanceBeanList();
	}


	public Object generatePackageSearchParameters(ReportPackageParameters parameters) {
		// Package counterpart of getSearchParameters. It reads the client, range label, dates and
		// currency from ReportPackageParameters rather than from the widgets.
		PerformanceSearchParameters performanceSearchParameters = new PerformanceSearchParameters();
    	performanceSearchParameters.setClient(parameters.getClient());
    	performanceSearchParameters.setDateSelection( parameters.getDateSelectionText());
    	performanceSearchParameters.setFromDate(parameters.getFromDate());
    	performanceSearchParameters.setToDate(parameters.getToDate());
    	performanceSearchParameters.setValuationCurrency(parameters.getValuationCurrency());
    	
    	
    	// Groupings follow the package's client, which must be non-null for the classification
    	// lookup.
    	final ClassificationReportSettings reportSettings = ClassificationBusinessLogic.createClassificationReportSettings(parameters.getClient());
    	final AssetClassificationScheme scheme = reportSettings.getScheme();
    	final AssetSearchMajorGrouping majorGrouping = reportSettings.getMajorGrouping();
    	final AssetSearchMinorGrouping minorGrouping = reportSettings.getMinorGrouping();

    	performanceSearchParameters.setAssetClassificationScheme(scheme);
    	performanceSearchParameters.setMajorGrouping(majorGrouping);
    	performanceSearchParameters.setMinorGrouping(minorGrouping);
		
		
    	// View is based on report type
        if(performanceReportType==PerformanceReportConstants.PERFORMANCE_STD_TWR_INCOME_ENTITLED_NET
         || performanceReportType==PerformanceReportConstants.PERFORMANCE_STD_TWR_INCOME_RECEIVED_NET){
        	// Same mapping as the interactive path: types 1 and 3 give net, and everything else
        	// gives gross.
        	performanceSearchParameters.setView("net");
        } else {
        	performanceSearchParameters.setView("gross");
        }
        if(performanceReportType==PerformanceReportConstants.PERFORMANCE_STD_TWR_INCOME_ENTITLED_NET 
      		|| performanceReportType==PerformanceReportConstants.PERFORMANCE_STD_TWR_INCOME_ENTITLED_GROSS){
        		// Entitled types 1 and 2 get entitlements plus cash interest; all other types get
        		// received-only income.
        		performanceSearchParameters.setIncomeTreatment(PerformanceSearchParameters.INCOME_ENTITLEMENTS_PLUS_CASH_INTEREST);
        	} else {
        		performanceSearchParameters.setIncomeTreatment(PerformanceSearchParameters.INCOME_MANAGED_INCOME_RECEIVED_ONLY);
        	}
    	
    	
        return performanceSearchParameters;
	}
}
