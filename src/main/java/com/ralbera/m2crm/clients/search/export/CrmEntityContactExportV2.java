/*
 * Exports a reduced contact list that can be filtered by column: entity search name and ID,
 * followed by six contact fields. nextLine moves the shared cursor to the next row that is not
 * excluded and has a non-empty business email, and getBodyField reads that row. Once
 * setPrintableCols has built indexMap, output column numbers are translated through it to header
 * indexes, so headers and cells follow the same selection.
 */
package com.ralbera.m2crm.clients.search.export;

import com.ralbera.controller.client.CrmContactBean;
import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrmEntityContactExportV2 implements CrmEntityContactExportInterface {
	private boolean showIsins;
	private List<Boolean> printableCols;
	/**
	 * Maps each output column position to an index in headerFields; null means all eight columns
	 * in their natural order.
	 */
	Map<Integer, Integer> indexMap;
	private List<CrmEntitySearchResultBean> data;
	private int lineCursor = -1;

	@Override
    public String getFileName() {
		Date date = new Date();
		DateFormat format = new SimpleDateFormat("yyyyMMdd-hhmmss");
		return "CRMExport-" + format.format(date);
	}

	@Override
    public int getFieldCount() {
		if (indexMap != null) {
			// With a filter, only the selected columns are counted.
			return indexMap.size();
		}
		return headerFields.length;
	}

	@Override
    public String getHeaderField(int column) {
		int index = column;
		if (indexMap != null) {
			index = indexMap.get(column);
		}
		return headerFields[index];
	}

	@Override
    public String getBodyField(int column) {
		CrmEntitySearchResultBean bean = data.get(lineCursor);
		String result = "";
		CrmContactBean contact = bean.getContact();
		int index = column;
		if (indexMap != null) {
			index = indexMap.get(column);
		}
		// Contact columns are empty when the row has no contact.
		if ((index >1 ) && (contact == null)) return "";
		switch(index) {
		// Entity headers
		case 0:
			ClientProxy client = ClientProxyImpl.getByCRMUID(""+bean.getOwnerId());
			return client.getSearchName();
		case 1:
			client = ClientProxyImpl.getByCRMUID(""+bean.getOwnerId());
			return client.getClientID();
		//Contact data
		case 2:
			result = contact.getName();
			break;
		case 3:
			result = contact.getTitle();
			break;
		case 4:
			result = contact.getOrgName() == null || contact.getOrgName().length() <= 0 ? contact.getFirstName() : contact.getOrgName();
			break;
		case 5:
			result = contact.getInitials();
			break;
		case 6:
			result = contact.getFamilyName();
			break;
		case 7:
			result = contact.getEmailBusiness();
			break;
		}
		if (result == null) {
			result = "";
		}
		return result;
	}

	@Override
    public boolean nextLine() {
		lineCursor++;
		// Skip rows that are excluded or have no business email
		while (lineCursor < data.size()) {
			CrmEntitySearchResultBean bean = data.get(lineCursor);
			if (!bean.isExcluded() && bean.getContact() != null && bean.getContact().getEmailBusiness() != null && !bean.getContact().getEmailBusiness().isEmpty()) {
				return true;
			} else {
				// Skipped rows still advance the cursor, so the loop ends once the list is used up
				// and the cursor stays past the end.
				lineCursor++;
			}
		}
		return false;
	}

	@Override
    public void setData(List<CrmEntitySearchResultBean> data) {
		this.data = data;
	}

	@Override
    public void setPrintableCols(List<Boolean> printableCols) {
		this.printableCols = printableCols;
		// The filter is built only when there is exactly one flag per header; otherwise indexMap
		// keeps its previous value. For example, flags true, true, false, false, false, false,
		// false, true give {0→0, 1→1, 2→7}, so three columns are exported and column 2 is the
		// business email.
		if (printableCols != null && printableCols.size() == headerFields.length) {
			indexMap = new HashMap<Integer, Integer>();
			int j = 0;
			for(int i=0; i<headerFields.length; i++) {
				if (printableCols.get(i)) {
					indexMap.put(j, i);
					j++;
				}
			}
		}
	}

	/**
	 * The order must match the case numbers in getBodyField.
	 */
	private static final String[] headerFields = new String[] { "Entity Search Name", "EntityID", "Contact Name", "Title", "First name",
												"Initials", "Family Name", "Contact Email Business"};

	@Override
    public int getPositionIndex(){
		// -1 signals that there are no position columns.
		return -1;
	}

	@Override
	public int getContactIndex() {
		// Contact data starts at header index 2, counted before any filtering.
		return 2;
	}

	@Override
    public void setShowIsins(boolean showIsins) {
		this.showIsins = showIsins;
	}
}
