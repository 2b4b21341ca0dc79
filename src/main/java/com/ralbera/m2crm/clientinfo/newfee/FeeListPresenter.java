/*
 * Loads fee data for the view off the calling thread. Each public setter starts a named background
 * task through CRMControl's user interface, fetches from the advisor web service, and hands the
 * result or an error message to the ClientInfoFeeView. Exceptions are logged and reported to the
 * view, not rethrown.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clientinfo.fee.ClientInfoFeeView;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.List;

import org.apache.log4j.Logger;

public class FeeListPresenter 
{
	private final ClientInfoFeeView view;

	private static final Logger logger    = Logger.getLogger(FeeListPresenter.class);	
	
	private OwnerFeeAgreement selectedOwnerFeeAgreement = null;

	public void setSelectedOwnerFeeAgreement(final OwnerFeeAgreement selectedAgreement)
	{
		selectedOwnerFeeAgreement = selectedAgreement;
		CRMControl.getM2UserInterface().startBackgroundTask(new Runnable(){
			public void run() {
				try
				{
					// The task reads the field when it runs, not the argument, so it fetches the
					// log of whichever agreement was selected last.
					List<AuditLogBean> logRecords = WebServiceClientFactory.getAdvisorClient().getAuditLogsByObject(AdvisorLiterals.M2Table.OwnerFeeAgreement, selectedOwnerFeeAgreement.getUid());
					view.setLogTable(logRecords);
				}
				catch(Exception e)
				{
					logger.error("Error in retrieving owner fee log:" + e.getMessage(), e);
					view.handleError("Error in retrieving owner fee log:" + e.getMessage());
				}
			}
		}, "Get fee agreement log");
	}

	public FeeListPresenter(ClientInfoFeeView view) 
	{
		this.view = view;
	}

	public void setClient(final Client client) 
	{
		// During application start-up the call does nothing.
		if(CRMControl.isApplicationInitialising())
			return;
		CRMControl.getM2UserInterface().startBackgroundTask(new Runnable()
		{
			private List<OwnerFeeAgreement> feeList;
			public void run() 
			{
				if(client == null) return;

				try 
				{
					// A CRM UID that is not a number makes parseLong throw, and the catch below
					// reports it like any service failure.
					feeList = WebServiceClientFactory.getAdvisorClient().getFeeAgreements(Long.parseLong(client.getCRMUID()));
					view.displayFeeList(feeList);
					// The default filter is set after the list is shown, to the Active description
					// that FeeListTableRenderInfo offers in the status column's combo header.
					view.setFeeTypeDefaultFilter(AdvisorLiterals.FeeTypes.Active.description());
				} 
				catch (Exception ex) 
				{
					logger.error("Error in displaying fee agreements for client", ex);
					view.handleError("Error in displaying fee agreements for client");
				}
			}
		}, "Reload Fee Agreements");
	}
}
