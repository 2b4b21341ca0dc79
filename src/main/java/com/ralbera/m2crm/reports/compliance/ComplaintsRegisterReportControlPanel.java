/*
 * A Swing panel that collects a From and a To date and builds the complaints register for that
 * range. The "..." buttons open date pickers on the matching date fields, and "Build Report Now"
 * runs buildReport. buildReport checks the parent reports panel when one is set and validates both
 * dates. It then fetches the complaint actions and the notes of type 1 from the advisor web
 * service inside a progress-dialog task, stores them on a ComplaintsRegisterReport and generates
 * the report. Errors from fetching or generating are logged and shown as messages rather than
 * thrown.
 */
package com.ralbera.m2crm.reports.compliance;

import com.ralbera.controller.compliance.ClientActionBean;
import com.ralbera.controller.compliance.ObjectNoteBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

public class ComplaintsRegisterReportControlPanel extends javax.swing.JPanel 
{
    public ComplaintsRegisterReportControlPanel() 
    {
        initComponents();
    }
    
    /**
     * Creates the two date rows (label, picker button and date field) and the build button, and
     * wires each button to its own handler.
     */
    private void initComponents() 
    {
    	laFrom = new javax.swing.JLabel();
        pbFrom = new com.ralbera.fancy.FancyButton();
        edFromDate = new DateTextField();
        laTo = new javax.swing.JLabel();
        pbToDate = new FancyButton();
        edToDate = new DateTextField();
        pbBuildReportNow = new com.ralbera.fancy.FancyButton();

        laFrom.setText("From");

        pbFrom.setText("...");
        pbFrom.setFancySize(20);
        pbFrom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbFromActionPerformed(evt);
            }
        });

        laTo.setText("To");

        pbToDate.setText("...");
        pbToDate.setFancySize(20);
        pbToDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbToDateActionPerformed(evt);
            }
        });

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        // The From row and the To row are stacked, with the To row indented 12 and both date
        // fields 119 wide. The build button is aligned to the trailing edge beneath them, after an
        // unrelated-component gap.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laFrom)
                        .addGap(6, 6, 6)
                        .addComponent(pbFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(6, 6, 6)
                        .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addComponent(laTo)
                        .addGap(6, 6, 6)
                        .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(6, 6, 6)
                        .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                    .addComponent(pbBuildReportNow, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(240, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(laFrom))
                    .addComponent(pbFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(laTo))
                    .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(74, Short.MAX_VALUE))
        );
    }

    private void pbFromActionPerformed(ActionEvent evt) 
    {
        displayFromDatePicker();
    }
    
    private void pbToDateActionPerformed(ActionEvent evt) 
    {
        displayToDatePicker();
    }
    
    private void pbBuildReportNowActionPerformed(ActionEvent evt) 
    {
        buildReport();
    }
    
    private void displayFromDatePicker()
    {
    	edFromDate.showDatePicker(pbFrom);
    }
    
    private void displayToDatePicker()
    {
        edToDate.showDatePicker(pbToDate);
    }
    
	/**
     * @return the indivReportsPanel
     */
    public IndividualReportsPanel getIndivReportsPanel() 
    {
        return indivReportsPanel;
    }

    /**
     * @param indivReportsPanel the indivReportsPanel to set
     */
    public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel) 
    {
        // When set, buildReport asks this panel to validate before doing anything else.
        this.indivReportsPanel = indivReportsPanel;
    }
    
    /**
     * Runs on the button's event; the data fetch happens inside the progress task, and generation
     * runs only after that task has reported success.
     */
    private void buildReport()
    {
        // Check if there are search criteria
        if ( indivReportsPanel != null)
        {
            // A failed validation by the parent panel ends the build here, and this method shows
            // no message.
            if ( !indivReportsPanel.validateBuildReport() )
              return;
        }

        // A null from either field counts as an invalid range: an error is shown and nothing is
        // fetched.
        final Date fromDate = edFromDate.validateDate();
        final Date toDate = edToDate.validateDate();
        
        if (fromDate == null || toDate == null)
        {
        	CRMControl.getCRMFrame().handleError("Please enter a valid date range.");
        	return;
        }
        
        final ComplaintsRegisterReport report = new ComplaintsRegisterReport(fromDate, toDate);
        // A one-element array lets the anonymous task, which can only capture final locals, report
        // back whether loading succeeded.
        final boolean[] loaded = new boolean[1];
        
        LongIndeterminateTask task = new LongIndeterminateTask() 
        {
			
        	@Override
        	public void start() 
			{
        		try 
				{
        			AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
					
        			// Complaints are the client contact actions of type "Complaint Received" and
        			// are given dates as formatted strings, while the notes call takes the Date
        			// objects directly.
        			ClientActionBean[] complaints = rpcClient.searchForClientContactActions("Complaint Received", DateUtils.formatDate(fromDate), DateUtils.formatDate(toDate));
        			
        			ObjectNoteBean[] notes = rpcClient.getObjectNotesByTypeAndDateRange(1, fromDate, toDate);
        			
        			// The data is stored on the report only after both calls return, and loaded is
        			// set last, so it marks a complete load.
        			report.setReportData(complaints, notes);
        			loaded[0] = true;
        		}
        		catch (Exception e) 
				{
        			// On failure the report data stays unset and the report is not generated
        			// below.
        			logger.error(e.getMessage(), e);
        			CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
				}
        		
        		// Reached on success and on failure alike, because the catch does not rethrow, so
        		// the task is marked done in both cases.
        		setDone(true);
			}
		};
		ReportConfig.showProgressDialog("Loading complaints register...", task);
		// Read after showProgressDialog returns; if it is false, nothing is generated and the task
		// has already reported the error.
		if (!loaded[0])
			return;
        
        
        
        try 
		{
			// Runs after the progress dialog, once the task has set the data.
			report.generateReport();
		}
		catch (Exception e) 
		{
			logger.error(e.getMessage(), e);
			// Generation errors are logged and shown to the user instead of propagating out of the
			// button handler.
			CRMControl.getCRMFrame().handleMessageLater("Could not generate report due to error. " + e.getMessage());
		}
        
    }
    
    // Variables declaration - do not modify
    private com.ralbera.m2crm.gui.DateTextField edFromDate;
    private com.ralbera.m2crm.gui.DateTextField edToDate;
    private javax.swing.JLabel laFrom;
    private javax.swing.JLabel laTo;
    private com.ralbera.fancy.FancyButton pbBuildReportNow;
    private com.ralbera.fancy.FancyButton pbFrom;
    private FancyButton pbToDate;
    // End of variables declaration
    
    private IndividualReportsPanel indivReportsPanel;
    
    /**
     * One logger shared by all instances, used for both fetch and generation failures.
     */
    private static final Logger logger = Logger.getLogger(ComplaintsRegisterReportControlPanel.class);
}
