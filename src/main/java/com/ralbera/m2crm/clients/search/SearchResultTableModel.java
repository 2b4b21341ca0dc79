/*
 * Table model for search results with eight named columns, of which only the entity search name
 * and entity ID are filled; every other cell is an empty string. Rows are
 * CrmEntitySearchResultBean objects, and both filled values come from the ClientProxyImpl looked
 * up by the bean's owner id.
 */
package com.ralbera.m2crm.clients.search;

import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;

public class SearchResultTableModel extends GenericTableModel<CrmEntitySearchResultBean> {


	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
    public int getColumnCount() {
		return 8;
	}

	@Override
	public String getColumnName( int colindex ) {
		switch ( colindex ){
		case 0:
			return "Entity Search Name";
		case 1:
			return "Entity ID";
		case 2:
			return "Primary Contact Name";
		case 3:
			return "Email";
		case 4:
			return "Phone";
		case 5:
			return "Asset Name";
		case 6:
			return "Quantity";
		case 7:
			return "Cost";
		}
		return "";
	}


	@Override
    public Object getValueAt(final int rowIndex,final int columnIndex) {

		CrmEntitySearchResultBean selectionResult = this.getInstance( rowIndex );

		// A row whose owner has no proxy shows empty strings in every column.
		if ( selectionResult != null && (ClientProxyImpl.getByCRMUID( Long.toString( selectionResult.getOwnerId() ) )) != null) {

			switch ( columnIndex )
			{
			case 0:
				// The proxy is looked up again on each access in this expression; a null search
				// name shows as an empty string.
				return (( ClientProxyImpl.getByCRMUID( Long.toString( selectionResult.getOwnerId() ) )).getSearchName() == null ) ? "" : ClientProxyImpl.getByCRMUID( Long.toString( selectionResult.getOwnerId() ) ).getSearchName();
			case 1:
				return (( ClientProxyImpl.getByCRMUID( Long.toString( selectionResult.getOwnerId() ) )).getClientID() == null ) ? "" : ClientProxyImpl.getByCRMUID( Long.toString( selectionResult.getOwnerId() ) ).getClientID();
			case 2:
				return "";
			case 3:
				return "";
			case 4:
				return "";
			case 5:
				return "";
			case 6:
				return "";
			case 7:
				return "";
			}
		}
		return "";

	}

	@Override
	public int addInstance( CrmEntitySearchResultBean result ) {

		// Same rule as FixedResultTableModel: only beans whose owner resolves to a proxy are
		// added, and getRowCount() - 1 is returned either way.
		if ( (ClientProxyImpl.getByCRMUID( Long.toString( result.getOwnerId() ) ) ) != null ) {
			super.addInstance( result );
		}
		return getRowCount() -1;
	}


}
