/*
 * Supplies the nine columns of the email list table from CrmEntitySearchResultBean rows held by
 * GenericTableModel. Column 0 is always empty because the renderer draws the icon there. Columns 1
 * and 2 come from the client record found by the row's owner id, and columns 3 to 8 from the row's
 * contact, with empty strings when there is none.
 */
package com.ralbera.m2crm.clients.search;

import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;

public class ClientEmailListTableModel extends GenericTableModel<CrmEntitySearchResultBean> {
	
	/**
	 * Has to stay in step with the column indices in getValueAt and with the width settings and
	 * setPrintableCols in ClientEmailListPanel.
	 */
	public int getColumnCount() {
		return 9; // 3 for entity and 6 for contact
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0: return "";
        case 1: return "Entity Search Name";
        case 2: return "Entity ID";
        case 3: return "Contact Name";
        case 4: return "Title";
        case 5: return "First Name";
        case 6: return "Initials";
        case 7: return "Family Name";
        case 8: return "Email Business";
		default:return "";
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// get the line.
        CrmEntitySearchResultBean bean = getInstance(rowIndex);
        // The client is looked up on every call, from the owner id turned into a string, even for
        // the contact columns.
        ClientProxy client = ClientProxyImpl.getByCRMUID(""+bean.getOwnerId());
        switch (columnIndex) {
        case 0:
        	return "";
        case 1:
        	return  client.getSearchName();
        case 2:
        	return client.getClientID() ; 
        case 3:
            return (bean.getContact() != null)? bean.getContact().getName() : "" ;
        case 4:
            return (bean.getContact() != null)? bean.getContact().getTitle() : "";
        case 5:
            return (bean.getContact() != null)? bean.getContact().getFirstName() : "";
        case 6:
            return (bean.getContact() != null)? bean.getContact().getInitials() : "";
        case 7:
            return (bean.getContact() != null)? bean.getContact().getFamilyName() : "";
        case 8:
            // Without a contact, or with an empty business email, the cell shows this placeholder,
            // which the renderer draws in grey.
            return (bean.getContact() != null && ! bean.getContact().getEmailBusiness().isEmpty())?bean.getContact().getEmailBusiness() 
            		: "NO EMAIL ADDRESS ON FILE";
         
        default:
        	return "";
        }
	}

}
