/*
 * Abstract base for report criteria panels that holds the report bean, selected client,
 * package-mode flag and parent view panel. Subclasses provide initReportConfigItems,
 * updateReportConfigItems, updateUIFromReportConfigItems, initForNewClient and
 * getConfirmChangeBtn, which this class calls. setReprotTypeBean fills the UI from the bean's
 * config items while a guard flag makes actionPerformed ignore the events this raises. A user edit
 * marks the bean unconfirmed, enables the confirm button and writes the UI back into the config
 * items. Helpers fill a company combo for master-company users and read the chosen company id.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.reports.ReportPackagesNewGenPanel;
import com.ralbera.m2crm.reports.ReportViewPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public  abstract class M2ReportControlPanelImpl extends JPanel implements M2ReportControlPanel, ActionListener 
{
    private Client selectedClient = null;
    private boolean reportPackageMode = false;
    private ReportTypeBean reportTypeBean = null;
    
	private ReportViewPanel parentPanel = null;
    
    /**
     * True only while setReprotTypeBean pushes values into the UI.
     */
    private boolean internalUiUpdateInProgress = false;

    
    public M2ReportControlPanelImpl(ReportTypeBean reportTypeBean, boolean reportPackageMode) { 
    	super();
    	this.reportTypeBean = reportTypeBean;
    	this.reportPackageMode = reportPackageMode;
    }
    
    
	public Client getSelectedClient() {
		return selectedClient;
	}


	public void setSelectedClient(Client selectedClient) {
		this.selectedClient = selectedClient;
	}

	public boolean isReportPackageMode() {
		return reportPackageMode;
	}

	
	@Override
	public void setReportPackageMode(boolean reportPackageMode) {
		this.reportPackageMode = reportPackageMode;
	}

	
	

	public ReportTypeBean getReportTypeBean() {
		return reportTypeBean;
	}


	public void setReportTypeBean(ReportTypeBean reportTypeBean) {
		this.reportTypeBean = reportTypeBean;
	}

	
	/**
	 * Copies the current UI values into the bean before returning it.
	 */
	public ReportTypeBean getUpdatedReportTypeBean(){
		updateReportConfigItems();
		return getReportTypeBean();
	}


	/**
	 * Skipped during internal UI updates so that loading a bean does not mark it unconfirmed.
	 */
	public void actionPerformed(ActionEvent e) {

		if( internalUiUpdateInProgress == false ){
			
			setControlPanelChanged( getConfirmChangeBtn() );

			updateReportConfigItems();
		}
	}
	

	/**
	 * Package-private; set by M2ReportControlPanelBase when the panel is selected.
	 */
	void setParentPanel(ReportViewPanel parentPanel) {
		this.parentPanel = parentPanel;
	}


	public ReportViewPanel getParentPanel() {
		return parentPanel;
	}


	/**
	 * Marks the bean confirmed, disables the button and refreshes the package spec table.
	 */
	public void changeConfirmed( FancyButton pbConfirmChange ){

		getReportTypeBean().setIsConfirmed(true);
		pbConfirmChange.setEnabled(false);
		redrawSpecTable();
	}
	

	public void setControlPanelChanged( FancyButton pbConfirmChange ){

		getReportTypeBean().setIsConfirmed( false );
		pbConfirmChange.setEnabled(true);
		redrawSpecTable();

	}

	
	
	/**
	 * Only a ReportPackagesNewGenPanel parent has a spec table; any other parent is left alone.
	 */
	public void redrawSpecTable() {
		if( getParentPanel() instanceof ReportPackagesNewGenPanel ){
			((ReportPackagesNewGenPanel)getParentPanel()).redrawSpecTable();
		}
	}


	/**
	 * Store the reportTypeBean as member and update the UI.
	 * Initialise report configuration items if they don't exist
	 * 
	 * @param reportTypeBean
	 */
	public void setReprotTypeBean(ReportTypeBean reportTypeBean) {

		setReportTypeBean(reportTypeBean);
		
		// Config items are created only when the bean has none, so existing settings are kept.
		if( reportTypeBean.getReportConfigItems() == null )
			initReportConfigItems();
		
		// Raised before the UI update so listener callbacks from setting values in code are
		// ignored.
		internalUiUpdateInProgress = true;
		
		updateUIFromReportConfigItems();
		
		// The confirm button is enabled only while the bean is unconfirmed.
		if( getConfirmChangeBtn() != null )
			getConfirmChangeBtn().setEnabled( getReportTypeBean().isIsConfirmed() == false );

		internalUiUpdateInProgress = false;

	}
	


	/**
	 * A null client is ignored and the same UID is a no-op. In package mode a new client is stored
	 * without resetting config, so the package's saved settings survive.
	 */
	public void setClient(Client client){

		if (client == null) return;

		if(getSelectedClient() != null) {
		    long oldClientId = getSelectedClient().getUIDAsLong();
		    if (oldClientId != client.getUIDAsLong()) {
		        setSelectedClient(client);
		        if (!reportPackageMode) {
		            initForNewClient();
		            initReportConfigItems();
		        }
		    }
		} else {
			setSelectedClient(client);
	        if (!reportPackageMode) {
	            initForNewClient();
	            initReportConfigItems();
	        }
		}
	}


	/**
	 * Default is no company combo, which turns off the company helpers; subclasses override both
	 * getters.
	 */
	public M2ComboBox getCompanyCombo() {
		return null;
	}


	public JLabel getCompanyComboLabel() {
		return null;
	}


	/**
	 * Returns the selected company's UID, 0 when index 0 holds a String such as "All Companies",
	 * or null when the combo is hidden or not in master mode.
	 */
	public Long getSelectedCompanyId(){

		if( getCompanyCombo() != null && getCompanyCombo().isVisible() == true ){

			JComboBox cbCompanies = getCompanyCombo();
			
			Object company = cbCompanies.getSelectedItem();
			
			if (cbCompanies.isVisible() && isMasterCompanyMode()) {			
				
				if (company instanceof Company) {	    			
	    			Company companyImpl = (Company) company;	    			
	    			return companyImpl.getUIDAsLong();	    			
	    		}	    		
	    		else if (cbCompanies.getSelectedIndex() == 0 && company instanceof String) {	    			
	    			return Long.valueOf(0);
	    		}
			}	    	
		}		
		return null;
	}

	
	public void initCompanyCombo(){		
		initCompanyCombo( false );
	}

	

	/**
	 * True for support users, or for users of the master company who also hold the company
	 * override privilege.
	 */
	public boolean isMasterCompanyMode() {
		
		boolean isSupportUser = CRMControl.getDataSource().isSupportUser();
		User user = CRMControl.getDataSource().getUser();
		boolean isMasterCompany = (user.isMasterCompany() && user.hasCompanyOverridePrivilege()) || isSupportUser;
		
		return isMasterCompany;
	}

	
	/**
	 * The combo and label are shown only in master mode. The user's own company is selected when
	 * listed; otherwise index 0, which is "All Companies" when included.
	 */
	public void initCompanyCombo( boolean includeAllCompanies ) {

		if( getCompanyCombo() != null && getCompanyComboLabel() != null ){
			
			M2ComboBox cbCompanies = getCompanyCombo();
			JLabel laCompanies = getCompanyComboLabel();

			boolean isMasterCompany = isMasterCompanyMode();

			// This should only exist when performed in Master Company
			cbCompanies.setVisible( isMasterCompany );
			laCompanies.setVisible( isMasterCompany );
	        
	        if (isMasterCompany) {
	
	            long currentUserCompanyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();
	            Company userCompanyToSelect = null;
	
	            cbCompanies.clear();
	            if (includeAllCompanies) {
	                cbCompanies.addItem("All Companies");
	            }
	
	            List<Company> companies = CompanyImpl.getInstances();
	            for (Company company : companies) {
	                cbCompanies.addItem(company);
	                if (company.getUIDAsLong() == currentUserCompanyId) {
	                    userCompanyToSelect = company;
	                }
	            }
	            if (userCompanyToSelect != null)
	                cbCompanies.setSelectedItem(userCompanyToSelect);
	            else
	                cbCompanies.setSelectedIndex(0);
	        }
		
		}
	}



	
	/**
	 * Empty hook for subclasses.
	 */
	public void enablePrintButton( boolean enable ){
	}
}
