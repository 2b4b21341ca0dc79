/*
 * Swing panel that collects an end month, year, valuation currency and a short-holdings flag, and
 * on the button press turns them into an IncomeEntitledCalendarSearchRequest, runs it through
 * IncomeEntitledCalendarSearch under a progress dialog and hands the request and results to
 * IncomeReportMgr. It listens for client selection and keeps the one selected client in a field,
 * which later decides whether the request gets an owner and a currency. As a ReportPackageProvider
 * it also serves report packages without the form: generatePackageSearchParameters builds
 * IncomeSearchParameters, and the other package methods cast their Object arguments back to that
 * type or to the calendar search results. The constructor must build the widgets before bcInit
 * fills them.
 */
package com.ralbera.m2crm.reports.income;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.income.IncomeReportMgr;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2crm.reports.ReportPackageParameters;
import com.ralbera.m2crm.reports.ReportPackageProvider;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchRequest;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchResults;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Control panel for the Income Entitlement Calendar report
 */
public class IncomeEntitledCalendarReportControlPanel extends javax.swing.JPanel implements ClientSelectionListener, ReportPackageProvider
{

	    private static final Logger moLogger = Logger.getLogger(IncomeReceivedReportControlPanel.class);  
                           
	    /**
	     * Message passed to the progress dialog while the web search runs.
	     */
	    private String retrievingResults="Retrieving Results...Please Wait";
	    /**
	     * Set only by clientsSelected; while it is null, requests built from the form carry no
	     * owner token and no valuation currency.
	     */
	    private Client client = null;
	    /**
	     * Fixed in the constructor; returned as the package title and stamped onto the PDF layout
	     * settings.
	     */
	    private String reportTitle = "";
	    /**
	     * Optional; when it is set, its validateBuildReport check must pass before buildReport
	     * starts a search.
	     */
	    private IndividualReportsPanel indivReportsPanel;
	   
	    
	    
	    
	
		/** Creates new form IncomeEntitledCalendarReportControlPanel */
	    public IncomeEntitledCalendarReportControlPanel()
	    {
	    	reportTitle = "Income Entitlement Calendar";
	        // initComponents must run first, because bcInit replaces the models of combos that
	        // initComponents creates and would otherwise hit null fields.
	        initComponents();
	        bcInit();
	        
	    }

	    private void bcInit(){
	    	// Registers this panel so that later client selections reach clientsSelected.
	    	CRMControl.addClientSelectionListener(this);
	    	
	    	setupEndMonth();
	    	setupValuationCurrencyCombo();
	    	

	    }
	    private void setupValuationCurrencyCombo() {
			// Replaces the placeholder items set in initComponents with the data source's
			// currencies, in the order the list returns them.
			ComboBoxModel model = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
			cbValCurrency.setModel(model);
			// Only this setup picks the selection; choosing a client later does not change the
			// chosen currency, because clientsSelected never touches this combo.
			if (client != null)
			{
				cbValCurrency.setSelectedItem(client.getReportingCurrency());
			}
			else
			{
				cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
			}

		}
	    private void setupEndMonth(){
	    	// DateUtils fills and presets the month and year combos;
	    	// getIncomeEntitledCalendarSearchRequest later reads them back by index, not by item.
	    	DateUtils.setupMonthComboBox(cbMonth);
			DateUtils.setupYearComboBox(cbYear);
			DateUtils.setMonthAndYearCombos(cbMonth,cbYear);
	    }
	  
	    /**
	     * Called when the client selection changes.
	     */
	    public void clientsSelected(ClientList oSelectedClients)
	    {
	        // A null result leaves the previously held client in place, so nothing in this method
	        // ever clears the field.
	        Client oClient = oSelectedClients.getOnlyClient();
	        if(oClient != null)
	        {
	            client = oClient;
	        }
	    }
	    

	    /**
	     * Inherited from ClientSelectionListener. Nothing to check really, it
	     * would merely set the current client.
	     */
	    public boolean permitClientSelectionChange()
	    {
	        return true;
	    }
	    
	    /**
	     * Runs on the button press: it validates through the reports panel if one is attached,
	     * builds the request from the widgets, runs the search inside the progress task, and then
	     * generates the report from the results stored on the search object.
	     */
	    private void buildReport(){
	    	if (indivReportsPanel != null){
	    		if (!indivReportsPanel.validateBuildReport()){
	    			return;
	    		}
	    	}
	    	IncomeEntitledCalendarSearchRequest calendarSearchRequest = getIncomeEntitledCalendarSearchRequest();
	    	final IncomeEntitledCalendarSearch search = new IncomeEntitledCalendarSearch(calendarSearchRequest);	    	
	        ReportConfig.showProgressDialog(this.retrievingResults, new LongIndeterminateTask()
	        {
	              public void start()
	              {
	            	  try{
	            		  // Exceptions are logged and shown through the frame's handleMessageLater
	            		  // instead of being thrown, so the task never propagates them.
	            		  search.search();
	            	  } catch (Exception e) {
	            		  moLogger.error("Exception", e);
	            		  CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred during the Income Entitlements Calendar report: " + e.getMessage());
	            	  }
	            	  // Placed after the try block so the task is marked finished on success and
	            	  // on failure alike.
	            	  setDone(true);	 
	              }
	       });
	        // A search that threw never assigned its results, so this value is null and the
	        // no-entitlements dialog below is shown as well as the error message.
	        IncomeEntitledCalendarSearchResults incomeSearchResult = search.getIncomeEntitledCalendarSearchResults();
	        if (incomeSearchResult != null){
	        	try {
	            	// Failures while generating the report are only logged; the user sees no
	            	// message for them.
	            	IncomeReportMgr.generateIncomeEntitledCalenderReport(calendarSearchRequest,incomeSearchResult);		
				} catch (Exception ex) {
					moLogger.error("Exception", ex);
					
				}
	        }else{
	    		CRMControl.getCRMFrame().showOkDialog("No Income Entitlements exist for the selected criteria");
	    	}
	    }
	    
	    /**
	     * Month and year come from combo indexes: month index 0 gives 1 and index 11 gives 12, and
	     * the year is the index plus 1990, so index 0 gives 1990 and each later entry one more.
	     */
	    private IncomeEntitledCalendarSearchRequest getIncomeEntitledCalendarSearchRequest(){
	    	IncomeEntitledCalendarSearchRequest calendarSearchRequest = new IncomeEntitledCalendarSearchRequest();   
	    	calendarSearchRequest.setSupportUser(CRMControl.getDataSource().isSupportUser());
       	 	calendarSearchRequest.setEndMonth(cbMonth.getSelectedIndex()+1);
       	 	calendarSearchRequest.setYear(cbYear.getSelectedIndex()+1990);
       	 	calendarSearchRequest.setIncludeShortPositions(cbShortHolding.isSelected());
       	 	
       	 // The owner and currency are sent only when a client is selected; without one, the
       	 // request goes out with neither.
       	 if (client != null)
       	 {
       		 calendarSearchRequest.setOwnerToken(client.getUID());
             // The cast relies on setupValuationCurrencyCombo having replaced the placeholder
             // strings with Currency objects.
             Currency currency = (Currency) cbValCurrency.getSelectedItem();
             calendarSearchRequest.setValuationCurrencyId(currency.getUIDAsLong());
         }
       	  
       	 
	    	return calendarSearchRequest;
       	 	
       
	    }
	    
	    
	  //Report Package interface stuff
		
		public String getReportTitle() {
			return reportTitle;
		}

		public boolean isDynamicJasperReport() {			
			return false;
		}

		public boolean isITextReport() {
			return true;
		}

		public String getReportType() {
			return "INCE.BY.CAL";
		}

	
		/**
		 * searchParameters is cast to IncomeSearchParameters and searchResults to the calendar
		 * results. With null results only the title is set and no PDF content is generated, and
		 * errors from the PDF step are logged, not thrown.
		 */
		public void generateReportPdf(ReportLayoutSettings settings, Object searchParameters, Object searchResults)  {
			settings.setTitle(reportTitle);
			if (searchResults != null){
				IncomeEntitledCalendarSearchResults incomeSearchResult = (IncomeEntitledCalendarSearchResults)searchResults;
				IncomeEntitledCalendarSearchRequest incomeSearchRequest = convertIncomeEntitledCalendarSearchRequest((IncomeSearchParameters)searchParameters);
				try{
					IncomeReportMgr.generateIncomeEntitledCalenderPackagePdf(incomeSearchRequest,incomeSearchResult,settings);
				} catch (Exception ex) {
					moLogger.error("Exception", ex);
				}
			}
	
		}

		/**
		 * Changes the caller's parameters object, setting its date selection to Calendar before
		 * the layout settings are built from it.
		 */
		public ReportLayoutSettings createReportLayoutSettings(Object searchParameters) throws Exception {
			IncomeSearchParameters params = (IncomeSearchParameters)searchParameters;
			params.setDateSelection("Calendar");
			return IncomeReportMgr.createReportLayoutSettings(params,false);
		}

		/**
		 * Uses the IncomeSearchParameters constructor of IncomeEntitledCalendarSearch and runs the
		 * search directly, so exceptions from the web call reach the caller.
		 */
		public Object generatePackageSearchResults(Object params) throws Exception {
			IncomeEntitledCalendarSearch search = new IncomeEntitledCalendarSearch((IncomeSearchParameters)params);
			search.search();
			return search.getIncomeEntitledCalendarSearchResults();
		}

		/**
		 * Copies the client, from and to dates and valuation currency from the package, sets the
		 * date selection to Calendar and takes the major grouping from the data source; the
		 * calendar conversion later reads only the to date.
		 */
		public Object generatePackageSearchParameters(ReportPackageParameters packageParams) {
			IncomeSearchParameters incomeSearchParameters = new IncomeSearchParameters();
			incomeSearchParameters.setClient(packageParams.getClient());
			incomeSearchParameters.setDateSelection("Calendar");
			incomeSearchParameters.setFromDate(packageParams.getFromDate());
			incomeSearchParameters.setToDate(packageParams.getToDate());
			incomeSearchParameters.setValuationCurrency(packageParams.getValuationCurrency());
			incomeSearchParameters.setMajorGrouping(CRMControl.getDataSource().getIncomeReceivedMajorGroupingByAsset());
			return incomeSearchParameters;
		}
		
		/**
		 * Follows the same steps as the IncomeEntitledCalendarSearch parameter constructor but
		 * sets no date type. A null to date falls back to the current month, and the client and
		 * currency must be present, because getUID is called on both and Long.parseLong throws on
		 * a non-numeric UID.
		 */
		private IncomeEntitledCalendarSearchRequest convertIncomeEntitledCalendarSearchRequest(IncomeSearchParameters incomeSearchParameters){
	    	IncomeEntitledCalendarSearchRequest calendarSearchRequest = new IncomeEntitledCalendarSearchRequest();   
	    	calendarSearchRequest.setSupportUser(CRMControl.getDataSource().isSupportUser());
	    	Date endToDate = incomeSearchParameters.getToDate();
	        Calendar cal = new GregorianCalendar();
	    	if (endToDate != null){
               cal.setTime(endToDate);
            }else{
            	cal.setTime(new Date());
            }
       	 	// For example, a to date in March gives Calendar.MONTH 2 and an end month of 3.
       	 	calendarSearchRequest.setEndMonth(cal.get(Calendar.MONTH)+1); //Calendar.MONTH is zero based, the request month is one based
       	 	calendarSearchRequest.setYear(cal.get(Calendar.YEAR));
       	 	calendarSearchRequest.setOwnerToken(incomeSearchParameters.getClient().getUID());
            calendarSearchRequest.setValuationCurrencyId(Long.parseLong(incomeSearchParameters.getValuationCurrency().getUID()));
       	 	return calendarSearchRequest;
		}
	  
		protected String translate(String sIdentifier){
	        return Translator.translate(sIdentifier);
	    }   

	    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	    private void initComponents() {
	    	// Generated layout: jPanel1 holds the currency combo and the short-holdings box,
	    	// jPanel11 the month and year pickers, and jPanel2 the build button.
	    	jPanel2 = new JPanel();
	        pbBuildReportNow = new FancyButton();
	        jPanel11 = new JPanel();
	        laMonthView = new JLabel();
	        endMonth = new JLabel();
	        cbMonth = new JComboBox<>();
	        cbYear = new JComboBox<>();
	        jPanel1 = new JPanel();
	        lbToDate = new JLabel();
	        cbValCurrency = new JComboBox<>();
	        cbShortHolding = new JCheckBox();

	        pbBuildReportNow.setText("Build Report Now");
	        pbBuildReportNow.setFancySize(100);
	        // This listener is the only route into buildReport.
	        pbBuildReportNow.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent evt) {
	            	pbBuildReportNowActionPerformed(evt);
	            }
	        });

	        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
	        jPanel2.setLayout(jPanel2Layout);
	        jPanel2Layout.setHorizontalGroup(
	            jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup().addContainerGap(204, Short.MAX_VALUE).add(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE).add(62, 62, 62))
	        );
	        jPanel2Layout.setVerticalGroup(
	            jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup().add(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(22, Short.MAX_VALUE))
	        );

	        laMonthView.setText("12 Month View");

	        endMonth.setText("End Month");

	        

	        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
	        jPanel11.setLayout(jPanel11Layout);
	        jPanel11Layout.setHorizontalGroup(
	            jPanel11Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel11Layout.createSequentialGroup().add(62, 62, 62).add(jPanel11Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel11Layout.createSequentialGroup().add(endMonth).addPreferredGap(LayoutStyle.UNRELATED).add(cbMonth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)    
	            	            .add(6, 6, 6)    
	            	            .add(cbYear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(laMonthView)).addContainerGap(135, Short.MAX_VALUE))    
	        );
	        jPanel11Layout.setVerticalGroup(
	        		jPanel11Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel11Layout.createSequentialGroup().add(laMonthView).addPreferredGap(LayoutStyle.RELATED).add(jPanel11Layout.createParallelGroup(GroupLayout.BASELINE).add(endMonth).add(cbMonth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(cbYear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(66, Short.MAX_VALUE))
	        );

	        lbToDate.setText("Valuation Currency");
	        lbToDate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

	        // These placeholder items are replaced by the currency list when bcInit runs after
	        // this method.
	        cbValCurrency.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
	        cbValCurrency.setMaximumSize(new Dimension(150, 20));
	        cbValCurrency.setMinimumSize(new Dimension(150, 20));
	        cbValCurrency.setPreferredSize(new Dimension(150, 20));

	        cbShortHolding.setText("Include Short Holdings");
	        cbShortHolding.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent evt) {
	            	cbShortHoldingActionPerformed(evt);
	            }
	        });

	        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
	        jPanel1.setLayout(jPanel1Layout);
	        jPanel1Layout.setHorizontalGroup(
	            jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(18, 18, 18).add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(lbToDate).addPreferredGap(LayoutStyle.RELATED).add(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(cbShortHolding)).addContainerGap(58, Short.MAX_VALUE))
	        );
	        jPanel1Layout.setVerticalGroup(
	        		jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(lbToDate).add(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(cbShortHolding).addContainerGap(66, Short.MAX_VALUE))
	        );
	        
	        
	        // At the top level jPanel1 sits beside jPanel11, and jPanel2 lies below jPanel11 in
	        // the same column.
	        GroupLayout layout = new GroupLayout(this);
	        this.setLayout(layout);
	        layout.setHorizontalGroup(
	            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, jPanel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	        );
	        layout.setVerticalGroup(
	            layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, jPanel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(8, 8, 8).add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	        );
	    }// </editor-fold>//GEN-END:initComponents

	    private void pbBuildReportNowActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbBuildReportNowActionPerformed
	    	buildReport();
	    }//GEN-LAST:event_pbBuildReportNowActionPerformed

	    private void cbShortHoldingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbShortHoldingActionPerformed
	       
	    }
	    
	    
	    /**
	     * These accessors let the owning reports panel attach itself, so that buildReport can run
	     * its validation.
	     */
	    public IndividualReportsPanel getIndivReportsPanel() {
			return indivReportsPanel;
		}

		public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel) {
			this.indivReportsPanel = indivReportsPanel;
		}


		// Variables declaration - do not modify//GEN-BEGIN:variables
	    private FancyButton pbBuildReportNow;
	    /**
	     * Read by selected index rather than by item when the request is built.
	     */
	    private JComboBox cbMonth;
	    private JComboBox cbValCurrency;
	    private JComboBox cbYear;
	    private JLabel endMonth;
	    private JPanel jPanel1;
	    private JPanel jPanel11;
	    private JPanel jPanel2;
	    private JLabel laMonthView;
	    private JLabel lbToDate;
	    private JCheckBox cbShortHolding;
	    // End of variables declaration//GEN-END:variables


	   
	

	
}
