/*
 * Hosts the criteria panel for whichever report type is selected and keeps it in step with the CRM
 * client selection. setCp clears the panel and asks ReportsController for a control panel by Java
 * class name and internal code. If none is found, cover, trailer and contents pages fall back to
 * one shared optional-page panel, and any other report type is reported to the user and logged.
 * The chosen panel is added, linked to the parent view panel, given the bean and then the client.
 * Later client selection events reach the current panel through clientsSelected.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.reports.ReportViewPanel;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * M2ReportControlPanelBase.java 
 * The base control panel to handle the creation of and displaying of Control Panels
 */
public class M2ReportControlPanelBase extends JPanel implements ClientSelectionListener {

	public static final String PORTFOLIO_VALUATION_PANEL = "PORTVALN";
	public static final String MOVEMENTS_CONTRIBUTIONS_WITHDRAWALS_PANEL = "MVMTCTWD";
	public static final String MOVEMENTS_ACQUISITIONS_DISPOSALS_PANEL = "MVMTACDS";
	public static final String MOVEMENTS_CASH_TRANSACTIONS_PANEL = "MVMTCSTX";
	public static final String MOVEMENTS_EXPENSES_PANEL = "MVMTEXPENSE";
	public static final String UNREALISED_GAIN_LOSSES_PANEL = "UNREAL.NEW.H.NET";
	public static final String PERFORMANCE_NEW_PANEL = "PERF.NEW";
	public static final String ASSET_ALLOCATION_PANEL = "ASSET.ALLOC";
	public static final String ESTIMATED_INCOME_PANEL = "INCOME.EST";
	public static final String REALISEDGAIN_LOSSES_PANEL = "REAL.GL";
	public static final String INCOME_PANEL = "INCOME.ACT";
	public static final String INCOME_ENTITLEMENTS = "INCOME.ENTITLEMENTS";
	public static final String INCOME_RECEIVED = "INCOME.RECEIVED";
	public static final String CLIENT_LIST_BY_GROUP_PANEL = "CLIENT.BY.GROUP";
	public static final String PORTFOLIO_SNAPSHOT_PANEL = "PORTF.SNAP";
	public static final String HOLDINGS_BY_ASSET_PANEL = "HOLDINGS.BY.ASSET";
	public static final String AUM_BY_ASSET = "AUM.BY.ASSET";
	public static final String AUM_BY_CLIENT = "AUM.BY.CLIENT";
	public static final String AUM_BY_AGENT_BANK = "AUM.BY.AGENT.BANK";
	public static final String AUM_BY_ASSET_CLASSIFICATION = "AUM.BY.ASSET.CLASS";
	public static final String CASH_BALANCES = "CASH.BALANCES";
	public static final String MATURITIES_EXPIRIES = "MATURITIES.EXPIRIES";
	public static final String MATURITIES_EXPIRED_HOLDINGS = "MATURED.EXPIRED.HOLD";
	public static final String PACKAGE_COVER_PAGE_PANEL = "PACKAGE.COVER.PAGE";
	public static final String PACKAGE_TRAILER_PAGE_PANEL = "PACKAGE.TRAILER.PAGE";
	public static final String PACKAGE_CONTENTS_PAGE_PANEL = "PACKAGE.CONTENTS.PAGE";
	public static final String RECURRING_PAYMENTS = "RECURRING.PAYMENTS";
	public static final String CASH_MOVEMENTS = "CASH.MOVEMENTS";
	public static final String COMPLIANCE_LOG_EVENTS = "COMPLIANCE.EVENTS";
	public static final String ENTITIES_PANEL = "ENTITIES";
	public static final String HOLDINGS_BY_ASSET_GROUP_PANEL = "HOLDINGS.ASSET.GROUP";
	public static final String COMPLIANCE_MILESTONE = "COMPLIANCE.MILESTONE";
	public static final String REALISED_GAINS_LOSSES_PANEL = "REAL.GAIN.LOSS";
	public static final String UNREALISED_GAINS_LOSSES_PANEL = "UNREAL.GAIN.LOSS";
	public static final String INCOME_AUSTRALIA = "INCOME.AUSTRALIA";

	
	
	/**
	 * Last client seen from selection events, used only to skip repeat notifications; setCp does
	 * not update it.
	 */
	private Client selectedClient;
	/**
	 * Panel that receives client changes; it is replaced only in setSelectedControlPanel, so a
	 * null bean or the error branch in setCp leaves it unchanged.
	 */
	private M2ReportControlPanel selectedCp = null;
	/**
	 * Created once on first use and reused, so its constructor sees only the first optional-page
	 * bean; later beans arrive through setReprotTypeBean.
	 */
	private M2ReportOptionalPageCP reportOptionalPageCP = null;

	/**
	 * Only read and written by its accessors; setCp takes package mode as a parameter instead.
	 */
	private boolean reportPackageMode = false;
	private JLabel lbReportName = null;
	private ReportViewPanel parentPanel = null;

    /**
     * The GroupLayout from initComponents is replaced here by BorderLayout, which setCp relies on:
     * a panel added without a constraint goes to CENTER and the report-name label goes to
     * PAGE_START.
     */
    public M2ReportControlPanelBase() {
        initComponents();
        setLayout(new BorderLayout());
    	// Registers for client selection events as soon as the panel is built.
    	CRMControl.addClientSelectionListener(this);

    }

    /**
     * Lays out an empty 400 by 300 preferred area; the constructor swaps this layout out straight
     * away.
     */
    private void initComponents() {

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }

    public String getTitle() {
        return "Select Report Criteria";
    }

	
	
    /**
     * Same as the four-argument form with the report-name label turned off.
     */
    public void setCp(ReportTypeBean selRowContent, Client selectedClient ,boolean isPackageMode) {
    	setCp(selRowContent, selectedClient , false ,isPackageMode);
    }
    
    public void setCp(ReportTypeBean reportTypeBean, Client selectedClient ,boolean showReportName ,boolean isPackageMode) {
    	
        // Removes the previous panel and label, so at most one criteria panel is shown; a null
        // bean leaves the area empty.
        this.removeAll();

        if(reportTypeBean == null) {

            return;
        }

        String reportInternalCode = reportTypeBean.getInternalCode();

        boolean isPackage = reportTypeBean.isIsPackage();

        // The lookup can return null, which sends control to the optional-page or error branches.
        M2ReportControlPanel cp = getControlPanel(reportTypeBean.getJavaReportClassName(), reportTypeBean.getInternalCode(), isPackageMode);
        if(cp != null) {    //Found a control panel for the report
            // The cast requires every panel returned by ReportsController to extend
            // M2ReportControlPanelImpl, or a ClassCastException is thrown.
            setSelectedControlPanel((M2ReportControlPanelImpl)cp, selectedClient , reportTypeBean);
            if ( showReportName )
            	addReportName(reportTypeBean.getName());
        } else if((reportTypeBean.getComponentType() == AdvisorLiterals.ReportPageType.CoverPage.value()) || 
        				  (reportTypeBean.getComponentType() == AdvisorLiterals.ReportPageType.TrailerPage.value()) || 
						  (reportTypeBean.getComponentType() == AdvisorLiterals.ReportPageType.ContentsPage.value())) {	// For package cover page, trailer page, contents page
        	// The shared optional panel serves all three page kinds; the current bean is handed
        	// over in setSelectedControlPanel.
        	M2ReportOptionalPageCP optionalCp = getReportOptionalPageCP(reportTypeBean);
            setSelectedControlPanel(optionalCp, selectedClient , reportTypeBean);        	
        } else {
        	// Shows a message to the user while the log keeps the class name and internal code
        	// needed to trace the problem.
        	CRMControl.getM2UserInterface().handleError("Can not create control panel for the report. Please see log for details.");

        	logger.error("Can't create control panel for '" + reportTypeBean.getJavaReportClassName() +  "' internal code = " + reportInternalCode);
        }
    }


	
	

	/**
	 * Order matters: the parent is set first so redraws reach it, and the bean is set before the
	 * client so that any config reset in setClient acts on this report's bean.
	 */
	public void setSelectedControlPanel(M2ReportControlPanelImpl cp, 
										Client selectedClient , 
										ReportTypeBean reportTypeBean) {
		
            add(cp);
            selectedCp = cp;
            cp.setParentPanel(getParentPanel());
            cp.setReprotTypeBean(reportTypeBean);
            cp.setClient(selectedClient);
        
	}
    

    /**
     * getOnlyClient may return null, and null is stored and passed on;
     * M2ReportControlPanelImpl.setClient ignores a null client.
     */
    public void clientsSelected(ClientList oSelectedClients) {
        Client oClient = oSelectedClients.getOnlyClient();
        if (oClient != null && this.selectedClient != null && oClient.equals(this.selectedClient)) {
            // No need to handle change.
            return;
        }
        this.selectedClient = oClient;
        
    	if(selectedCp != null){
    		selectedCp.setClient(oClient);            	
    	}
    }
    
    /**
     * Never blocks a client selection change.
     */
    public boolean permitClientSelectionChange(){
        return true;
    }

    private M2ReportOptionalPageCP getReportOptionalPageCP(ReportTypeBean reportTypeBean){
    	if(reportOptionalPageCP == null){
    		reportOptionalPageCP = new M2ReportOptionalPageCP(reportTypeBean);
    	}
    	return reportOptionalPageCP;
    }
    
    
    private static final Logger logger = Logger.getLogger(M2ReportControlPanelBase.class);



	public boolean isReportPackageMode() {
		return reportPackageMode;
	}


	public void setReportPackageMode(boolean reportPackageMode) {
		this.reportPackageMode = reportPackageMode;
	}
	
	
	/**
	 * The label is built once and reused; setCp's removeAll detaches it, so it is added again on
	 * every call.
	 */
	public void addReportName( String name ){
		if( lbReportName == null ){
			lbReportName = new JLabel();
			lbReportName.setBorder(new EmptyBorder(5,5,3,5));
		}
		lbReportName.setText( "Report: " + name );
		add(lbReportName, BorderLayout.PAGE_START);
	}
	

	/**
	 * Must be called before setCp, because setSelectedControlPanel copies the parent into each new
	 * panel.
	 */
	public void setParent( ReportViewPanel parent ){
		this.parentPanel = parent;
	}


	public ReportViewPanel getParentPanel() {
		return parentPanel;
	}


	/**
	 * Looks up the control panel for the given report class name and internal code.
	 */
    private M2ReportControlPanel getControlPanel(String javaReportClassName, String internalCode, boolean isPackageMode) {

    	// Delegates to the ReportsController singleton; a null result is handled by setCp.
    	return ReportsController.instance().getControlPanel(javaReportClassName, internalCode, isPackageMode);
    }
}
