/*
 * Carries out payee save, delete and reload for the client currently selected in the CRM frame,
 * calls the advisor web service, then pushes the results back through ClientInfoPaymentsView. Each
 * save or delete also writes an audit log entry built by createAuditLogBean. Failures are logged
 * and reported through view.handleError rather than thrown.
 */
package com.ralbera.m2crm.clientinfo.payment;

import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

public class PaymentPresenter 
{
	
	private final ClientInfoPaymentsView view;
	
	/**
	 * Takes the concrete panel but keeps it only as the view interface.
	 */
	public PaymentPresenter(ClientInfoPaymentsPanel view) {
		this.view = view;
	}

	private static final Logger logger = Logger.getLogger(PaymentPresenter.class);
	
	public void savePayeeDetails(PayeeDetailBean payeeDetail) {
		try {
			
			Client client = CRMControl.getCRMFrame().getSelectedClient();
			
			StringBuilder payeeDescription = new StringBuilder();
			
			// Add a new payee to the client?
			boolean newPayee = payeeDetail.getUid() == 0;
			// A uid of 0 marks a payee not yet saved; this flag picks the audit text and decides
			// whether the payee is appended to the client's list.
			if (newPayee) {
				payeeDescription
						.append("New registered payee ")
						.append(payeeDetail.getPayeeName())
						.append(" created.");
			} else {
				payeeDescription
						.append("Payee ")
						.append(payeeDetail.getPayeeName())
						.append(" modified.");
			}
			
			// Persist the payee details through the advisor web service
			WebServiceClientFactory.getAdvisorClient().savePayeeDetails(payeeDetail);
			if (newPayee) {
				// Only a new payee is appended; an edited one is not, so it is not listed twice.
				client.getPayeeDetails(false).add(payeeDetail);
			}
			// The dialog is closed and the table refreshed only after the web-service save
			// succeeds; if the save throws, the dialog stays open.
			view.stopPayeeDetailsEdit();
			view.refreshPayeeDetails(client.getPayeeDetails(false));
			
			// The audit entry is written last, so an exception here is reported even though the
			// payee was already saved and the table refreshed.
			AuditLogBean auditLogBean = createAuditLogBean(client.getCRMUIDAsLong(), payeeDescription.toString());
			WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);	
			
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			view.handleError("Could not save the payee details.\n\n" + e.getMessage());
		}
	}
	
	/**
	 * The audited item is the client's CRM uid. Creator, creation time and table id come from the
	 * current user, the current time and the Owner table literal.
	 */
	private AuditLogBean createAuditLogBean(long auditItemUid, String description){
		
		AuditLogBean auditLog = new AuditLogBean();
		auditLog.setAuditedItemId(auditItemUid);
    	auditLog.setCreatedByUser(CRMControl.getDataSource().getUser().getUIDAsLong());
    	auditLog.setCreatedByUserName(CRMControl.getDataSource().getUser().getUserID());
    	auditLog.setDescription(description);
		auditLog.setCreatedDatetime(DateUtils.formatDateTime(new Date()));
		auditLog.setSource("M2A");
		auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Owner.value());	
		
		return auditLog;
	}

	public void stopPayeeDetailsEdit() {
		view.stopPayeeDetailsEdit();
	}

	public void deletePayeeDetail(PayeeDetailBean selectedPayee) {
		
		try {

			// The server delete runs first, so the audit entry and refresh happen only if it does
			// not throw. The refresh passes true to getPayeeDetails, unlike save and reload.
			WebServiceClientFactory.getAdvisorClient().deletePayeeDetails(selectedPayee.getUid());
			
			StringBuilder payeeDescription = new StringBuilder();
			payeeDescription.append("Selected payee ").append(selectedPayee.getPayeeName()).append(" deleted.");			
			
			Client client = CRMControl.getCRMFrame().getSelectedClient();
			AuditLogBean auditLogBean = createAuditLogBean(client.getCRMUIDAsLong(), payeeDescription.toString());
			WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);		
			
			view.refreshPayeeDetails(client.getPayeeDetails(true));
			
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			view.handleError("An error occurred:\n\n" + e.getMessage());
		}				
	}

	public void refreshPayeeDetails() {
		Client client = CRMControl.getCRMFrame().getSelectedClient();
		// Any open dialog is closed first. With no client selected the table is emptied and the
		// limit shown is 0, and 0 is also shown when the company lookup fails.
		view.stopPayeeDetailsEdit();
		view.refreshPayeeDetails(client != null ?
				client.getPayeeDetails(false) : new ArrayList<PayeeDetailBean>(0));
		int count = 0;
		if(client != null){
			try {
				User user = CRMControl.getDataSource().getUser();
				Company company = null;	
				if(user.isMasterCompany()){
					company = CompanyImpl.getById(client.getClientProxy().getCompanyId());
				} else {
					company = user.getCompany();
				}
				count = company.getMaxPayeeDetails();
			} catch (Exception e) {
				logger.error("Error while initialising payments tab", e);	
				view.handleError("An error occurred.\n\n" + e.getMessage());
			}
		}
		
		view.displayMaxRegisteredPayees(count);
	}
}
