/*
 * Swing panel that collects a month range, an executive and a summary or detail-by-client choice.
 * It runs a UsageStatusSearch inside a progress dialog and passes the results to the DynamicJasper
 * report factory. The constructor registers for client selections, builds the widgets, then
 * translates labels, fills the executive, sort and date combos and applies defaults, in that
 * order, because later steps read the translated strings and the filled combos. reportType decides
 * whether the executive combo follows the selected client and which header text the report gets.
 * Selected clients are kept in moClient for the search and the client report header.
 */
package com.ralbera.m2crm.reports.usage;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.data_crm.UserImpl;
import com.ralbera.m2crm.reports.DynamicJasperParameters;
import com.ralbera.m2crm.reports.DynamicJasperReportFactory;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2crm.reports.jasper.ResourceLoader;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.TableColumn;
import com.ralbera.reports.m2crm.usage.UsageStatusReport;
import com.ralbera.reports.usage.UsageStatisticBean;
import com.ralbera.reports.usage.UsageStatisticSearchRequest;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.sf.jasperreports.engine.JasperReport;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class UsageStatusReportControlPanel extends JPanel implements ClientSelectionListener {

    private static final Logger logger = org.apache.log4j.Logger.getLogger(UsageStatusReportControlPanel.class);
    /**
     * Default label text. internationalize replaces allExecutives, client, executiveByClient and
     * retrievingResults with translations, while notExecutives, dateError and reportError keep
     * these values.
     */
    protected String allExecutives = "All Executives";
    protected String notExecutives = "User Not An Executive";
    protected String client = "Client";
    protected String executiveByClient = "Executive by Client";
    private String retrievingResults = "Retrieving Results...Please Wait";
    private String dateError = "Please select a To date that is equal to or greater than the From date.";
    private String reportError = "An error occurred during the M2Web Activation Statistics report generation: ";
    
    /**
     * Values for reportType. CLIENT_REPORT builds the header from moClient and ties the executive
     * combo to it. MANAGEMENT_REPORT builds the header from the chosen executive and the
     * summary/detail choice.
     */
    public static int CLIENT_REPORT = 0;
    public static int MANAGEMENT_REPORT = 1;
    private int reportType = CLIENT_REPORT;
        
    /**
     * Set only by clientsSelected. The client-report branch of buildReport reads its ID, name,
     * address and executive, so a client must be selected before that report is built.
     */
    private Client moClient;
    /**
     * Every date in the search request travels as a string in this day/month/year pattern, built
     * by joining "01", a month item and a year item with slashes.
     */
    private SimpleDateFormat serverDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    
	/**
	 * initComponents must run before the setup calls because they fill and select items in the
	 * combos it creates. internationalize must precede setupExecutiveCombo and setupSortCombo so
	 * those combos get translated entries.
	 */
	public UsageStatusReportControlPanel(int reportType) {
		CRMControl.addClientSelectionListener(this);
        initComponents();
        this.reportType = reportType;
        
        internationalize();        
        setupExecutiveCombo();
        setupSortCombo();
        setupDateFields();
        setupDefault();
	}
	

    /**
     * Builds the widgets and wires their listeners. Only the From month and From year combos are
     * wired to checkDate, so a change to the To combos is not corrected here and is only caught by
     * the range check in buildReport.
     */
    private void initComponents() {                      
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        lbFrom = new JLabel();
        cbFromMonth = new JComboBox();
        cbFromYear = new JComboBox();
        lbTo = new JLabel();
        cbToMonth = new JComboBox();
        cbToYear = new JComboBox();
        pbBuildReportNow = new FancyButton();
        jPanel6 = new JPanel();
        lbExecutive = new JLabel();
        cbExecutives = new JComboBox();
        jPanel7 = new JPanel();
        lbSort = new JLabel();
        cbSort = new JComboBox();
        summary = new JRadioButton();
        detailByClient = new JRadioButton();
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        lbFrom.setText("From");
        jPanel1.add(lbFrom);
        // While setupDateFields is still filling the combos, checkDate can be reached with some
        // combos unselected, which its null checks skip.
        cbFromMonth.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbFromMonthActionPerformed(evt);
            }
        });
        jPanel1.add(cbFromMonth);
        cbFromYear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbFromYearActionPerformed(evt);
            }
        });
        jPanel1.add(cbFromYear);
        lbTo.setText("To");
        lbTo.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
        jPanel1.add(lbTo);
        jPanel1.add(cbToMonth);
        jPanel1.add(cbToYear);
        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });
        jPanel6.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        lbExecutive.setText("Executive");
        lbExecutive.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel6.add(lbExecutive);
        cbExecutives.setMaximumSize(new Dimension(150, 20));
        cbExecutives.setMinimumSize(new Dimension(150, 20));
        cbExecutives.setPreferredSize(new Dimension(150, 20));
        jPanel6.add(cbExecutives);
        jPanel7.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        lbSort.setText("Sort");
        lbSort.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        jPanel7.add(lbSort);
        // This model is replaced by setupSortCombo during construction.
        cbSort.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbSort.setMaximumSize(new Dimension(150, 20));
        cbSort.setMinimumSize(new Dimension(150, 20));
        cbSort.setPreferredSize(new Dimension(150, 20));
        jPanel7.add(cbSort);
        buttonGroup1.add(summary);
        summary.setText("Summary");
        summary.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                summaryActionPerformed(evt);
            }
        });
        buttonGroup1.add(detailByClient);
        detailByClient.setText("Detail by Client");
        detailByClient.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                detailByClientActionPerformed(evt);
            }
        });
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(28, 28, 28)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(summary)
                        .add(18, 18, 18)
                        .add(detailByClient))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(106, 106, 106)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(226, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(74, 74, 74)
                        .add(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(summary)
                            .add(detailByClient))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .add(26, 26, 26))
        );
    }                      

    private void pbBuildReportNowActionPerformed(ActionEvent evt) {                                                 
        buildReport();
    }                                                

    /**
     * Summary mode sends no sort choice to the user, so the sort label and combo are hidden.
     */
    private void summaryActionPerformed(ActionEvent evt) {                                        
        cbSort.setVisible(false);
        lbSort.setVisible(false);
    }                                       

    /**
     * The sort controls are visible only while detail-by-client is the selected mode.
     */
    private void detailByClientActionPerformed(ActionEvent evt) {                                               
        if(detailByClient.isSelected()) {
            cbSort.setVisible(true);    
            lbSort.setVisible(true);
        } else {
            cbSort.setVisible(false);
            lbSort.setVisible(false);
        }
    }                                              

    private void cbFromMonthActionPerformed(ActionEvent evt) {                                            
        checkDate();
    }                                           

    private void cbFromYearActionPerformed(ActionEvent evt) {                                           
       checkDate();
    }                                          

    // Variables declaration - do not modify                     
    private ButtonGroup buttonGroup1;
    private JComboBox cbExecutives;
    private JComboBox cbFromMonth;
    private JComboBox cbFromYear;
    private JComboBox cbSort;
    private JComboBox cbToMonth;
    private JComboBox cbToYear;
    private JRadioButton detailByClient;
    private JPanel jPanel1;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JLabel lbExecutive;
    private JLabel lbFrom;
    private JLabel lbSort;
    private JLabel lbTo;
    private FancyButton pbBuildReportNow;
    private JRadioButton summary;
    // End of variables declaration                   
    
	private IndividualReportsPanel indivReportsPanel;
	

	public IndividualReportsPanel getIndivReportsPanel()
	{
		return indivReportsPanel;
	}

	public void setIndivReportsPanel(
			IndividualReportsPanel indivReportsPanel)
	{
		this.indivReportsPanel = indivReportsPanel;
	}
	
    /**
     * Runs the whole build. It optionally validates through indivReportsPanel, builds the request,
     * rejects a reversed range, runs the search under a progress dialog, then builds and shows the
     * report only when there are summary or detail rows.
     */
    private void buildReport() {
        if(indivReportsPanel != null && ! indivReportsPanel.validateBuildReport()) {
            return;
        }
        
        UsageStatisticSearchRequest reportRequest = null;
        Date fromDate = null;
        Date toDate = null;

        try{
            reportRequest = getReportCriteria();
        }
        catch(ParseException e){
            logger.error(e.getMessage(),e);
            CRMControl.getCRMFrame().handleError("An error occured while calculating the date range.");
            return;
        }
        
        try{
            // Both strings were produced by getReportCriteria with serverDateFormat, so they are
            // parsed back into Dates for the range check and the layout settings.
            toDate = this.serverDateFormat.parse(reportRequest.getToDate());
            fromDate = this.serverDateFormat.parse(reportRequest.getFromDate());
        }
        catch(ParseException e){
            // will never happen
            e.printStackTrace();
            toDate = new Date();
            fromDate = new Date();
        }
        // The to-date here is the value derived in getReportCriteria, so the comparison is against
        // that rolled date and not against day 01 of the To month.
        if(toDate.before(fromDate)){
            CRMControl.getCRMFrame().showOkDialog(dateError);
            return;
        }              
		 
		final UsageStatusSearch search = new UsageStatusSearch(reportRequest, moClient);
        // The search runs in the task's start method. Exceptions are logged and reported through
        // handleMessageLater rather than rethrown, so setDone(true) is reached on failure too.
        ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask() {
            @Override
            public void start() {
                try {
                	search.search();
                } catch (Exception e) {
                	logger.error("Exception", e);
                    CRMControl.getCRMFrame().handleMessageLater(reportError + ": "+ e.getMessage());
                }
                setDone(true);
            }
        });
        
        // A report is built only if the search produced at least one summary or at least one
        // detail row. Null arrays count as empty, and anything else falls through to the
        // no-results dialog.
        UsageStatusSearchResults results = search.getUsageStatusResults();
    	if( results != null &&
    			((results.getSummarys() != null && results.getSummarys().length > 0) 
    			 || (results.getResults() != null && results.getResults().length > 0))) {
			
	    	try {
	    		// Retrieve advisor/advisors
	    		StringBuilder configBuilder = new StringBuilder();
	    		// The client report header lists, one per line, the client ID, name, address
	    		// lines, town, state and postcode together, country, and the advisor's first name
	    		// and surname. Missing parts leave their line empty.
	    		if(reportType == CLIENT_REPORT) {
	    			configBuilder.append("Client ID: ");
		    		if (moClient.getClientID() != null) {
		    			configBuilder.append(moClient.getClientID());
		    		}
		    		configBuilder.append("\n");
		    		
		    		
		    		if(moClient.getName() != null) {
		    			configBuilder.append(moClient.getName());
		    		}
		    		configBuilder.append("\n");
		    		
		    		Address address = moClient.getAddress();
		    		if (address != null) {
		    			configBuilder.append(address.getLine1()+"\n");		    			
		    			configBuilder.append(address.getLine2() + "\n");		    				    			
		    			configBuilder.append(address.getLine3() + "\n");		    			
		    			configBuilder.append(address.getTownCity() + "\n");		    			
		    			
		    			if (address.getStateProvince() != null) {
		    				configBuilder.append(address.getStateProvince() + " ");		    				
		    			}
		    			                            
		    			if (address.getZipPostcode() != null) {
		    				configBuilder.append(address.getZipPostcode() + "\n");
		    			} 
		    			else {
		    				configBuilder.append("\n");		    				
	    				}

		    			if (address.getCountry() != null) {
		    				configBuilder.append(address.getCountry() + "\n");		    					
		    			}
		    		}
	            
		    		configBuilder.append("Advisor: ");
		    		String sAdvisor = "";
		    		if (moClient.getExecutive() != null) {
		    			sAdvisor = moClient.getExecutive().getFirstName() + " " + moClient.getExecutive().getSurname();
		    			configBuilder.append(sAdvisor);
		    		}
		    		configBuilder.append("\n");
	    		}
	    		else {
	    			// For the management report, getExecutiveName is null when the first combo
	    			// entry was chosen, because getReportCriteria sets the name only for a real
	    			// Executive, and that case is printed as all executives.
	    			configBuilder.append("Executive: ");
	    			if (reportRequest.getExecutiveName() == null) {
	    				configBuilder.append("All Executives");
	    			}
	    			else {
	    				configBuilder.append(reportRequest.getExecutiveName());
	    			}
	                configBuilder.append("\n");
	                configBuilder.append("Sort: ");
		    		if (reportRequest.isDetailReport()) {
		    			configBuilder.append("Detail by Client");
		    		}
		    		else {
		    			configBuilder.append("Summary");
		    		}
		    		configBuilder.append("\n");
	    		}
		    		    		    		    	
	    		// Search, create, and show the report.
	    		DynamicJasperReportFactory factory = DynamicJasperReportFactory.getInstance();  
		        // The layout settings carry the parsed range and the header text built above, and
		        // the report is created with that header.
		        ReportLayoutSettings settings = factory.createReportLayoutSettings(	null, "", 
		        															fromDate, toDate,
		        															"M2Web Activated Users", null, 
		        															null, null, configBuilder.toString(),
			                                                                "M2WebActivatedUsers");
		                          
		        // Check for prior dates.
		        UsageStatisticBean[] usageList = results.getResults();
		        boolean occurredPriorToDate=false;
		        for(UsageStatisticBean usageStatisticsDetailBean : usageList){
		            if(usageStatisticsDetailBean.isOccurredPriorToDate()){
		                occurredPriorToDate=true;
		            }
		        }				                        
		        UsageStatusReport reportBuilder = new UsageStatusReport();
		        List<TableColumn> tableColumns = new UsageStatusReportTableBuilder().buildTableColumns();
		        JasperReport subreport = ResourceLoader.findJasperReport("com/ralbera/m2crm/reports/jasper/templates/usage_status.jasper");
		        // The last argument is true in summary mode, matching setDisplaySummaryPageOnly
		        // below, so summary and detail reports share one code path.
		        reportBuilder.setSubReport(results.getSummarys(), results.getTotalRow(), !reportRequest.isDetailReport());

		        DynamicJasperParameters params = new DynamicJasperParameters();
		        // The results array is cast to RowBean[] through Object so it compiles. At run
		        // time the cast succeeds only if the array object itself is a RowBean[].
		        params.setReportBuilder(reportBuilder)
				        .setTableColumns(tableColumns)
				        .setClientReport(false)
				        .setLayoutSettings(settings)
				        .setReportData((RowBean[])(Object)results.getResults())
				        .setTotalRow(results.getTotalRow())
				        .setShowDialog(true)
				        .setReportStyleClassic(false)
				        .setRenderTableHeaderBold(true)
				        .setDisplayGroupTotalsInFooter(false)
				        .setPackageReport(false)
				        .setSubreport(subreport)
				        .setRenameForPreview(false)
				        .setFooterText(settings.getFooterText())
				        .setTotalsLine(false)
				        .setDisplaySummaryPageOnly(!reportRequest.isDetailReport());		                        
		        factory.buildReport(params);
	    	}
	    	catch(Exception ex) {
	    		// Any failure while building or showing the report is logged and shown in a
	    		// dialog, so the panel stays usable.
	    		logger.error("Exception", ex);
		        CRMControl.getCRMFrame().showOkDialog("An error occurred during the Usage Status report query. "+ex.getMessage());
		    }
    	}
    	else {
	        CRMControl.getCRMFrame().showOkDialog("No Usage status exist for selected criteria");
    	}
    }
    
    /**
     * Months and years must be filled before setMonthAndYear, which selects items by index.
     */
    private void setupDateFields(){
        setupMonth(cbFromMonth);
        setupYear(cbFromYear);
        setupMonth(cbToMonth);
        setupYear(cbToYear);
        setMonthAndYear();  
    }      

	/**
	 * Index 0 always holds a text label: notExecutives for a client report, allExecutives
	 * otherwise. The sorted executives follow it. getReportCriteria tells the label from a real
	 * executive with an instanceof check, and setClientExecutive starts its scan at index 1 for
	 * the same reason.
	 */
	protected void setupExecutiveCombo() {
		List<ExecutiveImpl> executiveImpls = new ArrayList<ExecutiveImpl>();
		executiveImpls = CRMControl.getDataSource().getExecutiveList();
		// Sorts the list returned by the data source in place, using the executives' natural
		// ordering.
		Collections.sort(executiveImpls);
		List executives = new ArrayList();  
		if (reportType == CLIENT_REPORT) {
			executives.add(0, notExecutives);
		}
		else {
			executives.add(0, allExecutives);
		}
		executives.addAll(executiveImpls);
		cbExecutives.setModel(new DefaultComboBoxModel(executives.toArray()));
   
		if (reportType == CLIENT_REPORT) {
			setClientExecutive();
		}
	}
    
    /**
     * Resets the selection to the label, then scans every executive. Each one whose first name or
     * surname equals that of the client's executive becomes selected, so the last match in sorted
     * order wins. For example, two executives sharing the client executive's surname leave the
     * later one selected. With no client, the combo is left untouched.
     */
    private void setClientExecutive() {
    	if (moClient != null) {
    		cbExecutives.setSelectedIndex(0);
            for(int i = 1; i<cbExecutives.getItemCount(); i++){
                ExecutiveImpl executiveImpl = (ExecutiveImpl) cbExecutives.getItemAt(i);
                if(moClient.getExecutive() != null
                        && (executiveImpl.getFirstName().equals(moClient.getExecutive().getFirstName())
                        || executiveImpl.getSurname().equals(moClient.getExecutive().getSurname()))){
                    cbExecutives.setSelectedIndex(i);
                }
            }
		}		
    }
    
    /**
     * The position in this list is passed as the sort order: 0 is executive by client, 1 is
     * client. The controls start hidden because the default mode is summary.
     */
    protected void setupSortCombo() {
    	List sorts = new ArrayList();
    	sorts.add(executiveByClient);
    	sorts.add(client);
    	cbSort.setModel(new DefaultComboBoxModel(sorts.toArray()));  
    	cbSort.setVisible(false);
    	lbSort.setVisible(false);        	
    	
    }
    	
	/**
	 * A selection for which getOnlyClient gives null is ignored, and the previous moClient is
	 * kept. For a client report, the executive combo is resynchronised to the new client.
	 */
	public void clientsSelected(ClientList oSelectedClients) {
        Client oClient = oSelectedClients.getOnlyClient();
        if( oClient != null ) {
            moClient = oClient;
            if (reportType == CLIENT_REPORT) {
            	setClientExecutive();        	
            }
        }
	}
    
    /**
     * For a client report, the executive combo is editable only for a support user, and then
     * starts on the label entry. For a management report it is always editable and starts on all
     * executives. Summary mode is the default in both cases.
     */
    private void setupDefault() {
    	if (reportType == CLIENT_REPORT) {
    		// for support user who doesn't have a advisor
            // get all executives from model
            if(CRMControl.getDataSource().isSupportUser()) {
                cbExecutives.setEnabled(true);
                cbExecutives.setSelectedIndex(0);		
            }
    		else {
    			cbExecutives.setEnabled(false);		
    		}
    	}
    	else {
    		cbExecutives.setEnabled(true);		
            cbExecutives.setSelectedIndex(0);
    	}
    	detailByClient.setSelected(false);
    	summary.setSelected(true);
    	
        // If it's not a support user and doesn't have an executive associated, it can't build a client report for itself (happens to action users).
        UserImpl user = (UserImpl)CRMControl.getDataSource().getUser();
        if((user.getExecutive() == null) && (! CRMControl.getDataSource().isSupportUser())) {
            pbBuildReportNow.setEnabled(false);
        }
    }
	
	/**
	 * Label keys are looked up by identifier through translate, and the results replace the
	 * defaults set in initComponents and the field initialisers.
	 */
	private void internationalize(){
        allExecutives = translate("LAB1350");		
		client = translate("LAB0038");
		executiveByClient = translate("LAB1648");		
		
		lbFrom.setText(translate("LAB0097"));
		lbTo.setText(translate("LAB0222"));

		lbSort.setText(translate("LAB1650"));		
		lbExecutive.setText(translate("LAB1649"));		
		summary.setText(translate("LAB1651"));
		detailByClient.setText(translate("LAB1652"));
		retrievingResults = translate("TIT0027");
	}

	protected String translate(String sIdentifier){
		return Translator.translate(sIdentifier);
	}

	/**
	 * The panel never blocks a change of client selection.
	 */
	public boolean permitClientSelectionChange(){
		return true;
	}

	/**
	 * Detail mode and the raw sort index are copied as they are. The index is -1 if nothing is
	 * selected.
	 */
	private UsageStatisticSearchRequest getReportCriteria() throws ParseException{
		UsageStatisticSearchRequest reportCriteria = new UsageStatisticSearchRequest();	
				
		reportCriteria.setDetailReport(detailByClient.isSelected());
		int sortIndex = cbSort.getSelectedIndex();
		reportCriteria.setSortOrder(sortIndex);
		// Only a real Executive restricts the search. The label entry leaves the executive UID and
		// name unset.
		if (cbExecutives.getSelectedItem() instanceof Executive) {
			Executive executive = (Executive)cbExecutives.getSelectedItem();
			reportCriteria.setRestrictByExecutiveUid(executive.getUIDAsLong());
			reportCriteria.setExecutiveName(executive.getName());
		}                
		
		// The from-date is always day 01 of the chosen From month and year.
		String fromDateStr = "01" + "/" + cbFromMonth.getSelectedItem() + "/" + cbFromYear.getSelectedItem();
		reportCriteria.setFromDate(fromDateStr);
		String toDateStr = "01" + "/" + cbToMonth.getSelectedItem() + "/" + cbToYear.getSelectedItem();
		// The to-date starts at day 01 of the chosen To month. It is moved by DateUtils.rollMonth
		// by +1, then DateUtils.rollDay by -1, and then formatted back into the request.
		Date toDate = this.serverDateFormat.parse(toDateStr);
		toDate = DateUtils.rollMonth(toDate, 1);
		toDate = DateUtils.rollDay(toDate,-1);
		reportCriteria.setToDate(this.serverDateFormat.format(toDate));
		
		return reportCriteria;
	}        
	
	/**
	 * Two-digit strings fit the month field of the date pattern directly, and index i holds month
	 * i+1, matching the zero-based Calendar.MONTH used in setMonthAndYear.
	 */
	private void setupMonth(JComboBox cbMonth){
		cbMonth.addItem("01"); 
		cbMonth.addItem("02");
		cbMonth.addItem("03");
		cbMonth.addItem("04");
		cbMonth.addItem("05");
		cbMonth.addItem("06");
		cbMonth.addItem("07");
		cbMonth.addItem("08");
		cbMonth.addItem("09");
		cbMonth.addItem("10");
		cbMonth.addItem("11");
		cbMonth.addItem("12");
	}
	
	/**
	 * Adds each year from 1990 up to the current year as an Integer, so the last item is always
	 * the current year and the one before it the previous year.
	 */
	private void setupYear(JComboBox cbYear){
		// for years between 1990 till this year
		Date date = new Date(System.currentTimeMillis());
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);

		int year = cal.get(Calendar.YEAR);
		for(int i=1990;i<=year;i++){
			cbYear.addItem(new Integer(i));
		}
	}        
    	
	/**
	 * Preselects the previous month in both ranges. For example, if the current month is March,
	 * Calendar.MONTH is 2, the index is 1 and "02" is selected in the current year. In January the
	 * index becomes -1, so both year combos move to the second-to-last item and December (index
	 * 11) is chosen.
	 */
	public void setMonthAndYear(){
		Date date = new Date(System.currentTimeMillis());
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		// Get previous month
		int monthIndex = cal.get(Calendar.MONTH)-1;
		// If it's January
		if(monthIndex == -1){
			// then get previous years index
			cbFromYear.setSelectedIndex(cbFromYear.getItemCount() - 2);
			cbToYear.setSelectedIndex(cbToYear.getItemCount() - 2);
			// and set December
			monthIndex = 11;
		}else{
			// current year
			cbFromYear.setSelectedIndex(cbFromYear.getItemCount() - 1);
			cbToYear.setSelectedIndex(cbToYear.getItemCount() - 1);
		}
		cbFromMonth.setSelectedIndex(monthIndex);
		cbToMonth.setSelectedIndex(monthIndex);
	}
	
	/**
	 * When the From month and year lie after the To month and year, the To combos are set to the
	 * From values, making a one-month range.
	 */
	private void checkDate(){
		try{
			if(cbFromMonth.getSelectedItem() != null &&
					cbFromYear.getSelectedItem() != null &&
					cbToMonth.getSelectedItem() != null &&
					cbToYear.getSelectedItem() != null){
					
				// DateFormat.parse(String) stops once the day/month/year pattern is matched, so
				// the appended time text is not parsed.
				Date fromDate = this.serverDateFormat.parse("01" + "/" + cbFromMonth.getSelectedItem() + "/" + cbFromYear.getSelectedItem() + " 00:00:00");
				Date toDate = this.serverDateFormat.parse("01" + "/" + cbToMonth.getSelectedItem() + "/" + cbToYear.getSelectedItem() + " 00:00:00");
				if(fromDate.after(toDate)){
					cbToMonth.setSelectedItem(cbFromMonth.getSelectedItem());
					cbToYear.setSelectedItem(cbFromYear.getSelectedItem());
				}
			}
		}catch(Exception e){
			logger.error("Exception", e);
		}
	}        	
}
