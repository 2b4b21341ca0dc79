/*
 * Table model for the fixed result table. Each row is a CrmEntitySearchResultBean, and most values
 * come from the ClientProxyImpl found by the bean's owner id. addInstance accepts only beans whose
 * owner resolves to a proxy. getValueAt falls back to an empty string when the row, the proxy or
 * the column is missing. Column 0 has no header and no value, because FixedResultTableCellRenderer
 * draws its cells from the row's excluded flag.
 */
package com.ralbera.m2crm.clients.search;

import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.RefItemImpl;

import org.apache.log4j.Logger;

public class FixedResultTableModel extends GenericTableModel<CrmEntitySearchResultBean> {

	private static final Logger moLogger = Logger.getLogger( FixedResultTableModel.class );

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
    public int getColumnCount() {
		// Seven columns, matching cases 0 to 6 in getColumnName and getValueAt.
		return 7;
	}

	@Override
	public String getColumnName( int colindex ) {
		switch ( colindex ){
		case 0:
			return "";
		case 1:
			return "Entity Search Name";
		case 2:
			return "Entity ID";
		case 3:
			return "Type";
		case 4:
			return "Status";
		case 5:
			return "Executive";
		case 6:
			return "Legal Type";
		}
		return "";
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
    public Object getValueAt(final int rowIndex,final int columnIndex) {

		CrmEntitySearchResultBean selectionResult = this.getInstance( rowIndex );

		if ( selectionResult != null) {
			// The owner id is turned into a string key for the CRM UID lookup, which runs again on
			// every cell request.
			ClientProxyImpl clientProxy = ClientProxyImpl.getByCRMUID( Long.toString( selectionResult.getOwnerId()) );

			if ( clientProxy != null ) {

				switch ( columnIndex )
				{
				case 0:
					return "";

				case 1:
					return clientProxy.getSearchName() == null ? "" : clientProxy.getSearchName();

				case 2:
					return clientProxy.getClientID() == null ? "" : clientProxy.getClientID();

				case 3:
					return clientProxy.getClientType() == null ? "" : clientProxy.getClientType();

				case 4:
					return resolveStatus( clientProxy );

				case 5:
					// Only the executive's name is shown; a missing executive gives an empty
					// string.
					return clientProxy.getExecutive() == null ? "" : clientProxy.getExecutive().getName();

				case 6:
					// The legal type comes from the bean, not the proxy, and is returned exactly
					// as stored, including null.
					return selectionResult.getLegalType();

				}
			}
		}
		return "";
	}

	@Override
	public int addInstance( CrmEntitySearchResultBean result ) {

		// A bean whose owner has no proxy is dropped without any message.
		if ( (ClientProxyImpl.getByCRMUID( Long.toString( result.getOwnerId() ) ) ) != null ) {
			super.addInstance( result );
		}
		// Returns the index of the last row. That is the new row when it was added, otherwise the
		// previous last row, or -1 when the model is empty.
		return getRowCount() -1;
	}

	private String resolveLegalType( String code ) {
		// Looks the code up in the CLIENTTYPE reference list; a missing item, or one whose code is
		// "XXX", gives an empty string.
		RefItem result = RefItemImpl.getByCode( "CLIENTTYPE", code, false );
		if ( result != null && !result.getCode().equals( "XXX" )) {
			return result.toString();
		}
		return "";
	}

	/**
	 * Goes through the proxy's detailed Client and returns its client type description, or an
	 * empty string if any link in that chain is null.
	 */
	private String resolveLegalType( ClientProxyImpl clientProxy ) {
		if ( clientProxy != null ) {
			Client detailedClient = clientProxy.getClient();
			if ( detailedClient != null && detailedClient.getClientType() != null) {
				return detailedClient.getClientType().getDescription();
			}
		}
		return "";
	}


	private String resolveStatus( ClientProxyImpl clientProxy ) {
		if ( clientProxy != null ) {
			// Maps the proxy's raw status value to an AdvisorLiterals.ClientStatus and shows its
			// statusdetail text.
			AdvisorLiterals.ClientStatus status = AdvisorLiterals.ClientStatus.getByValue( clientProxy.getStatus() );
			// An unknown status value, for which getByValue gives null, resolves to an empty string.
			return status != null ? status.statusdetail() : "";
		}
		return "";
	}
}
