/*
 * Supplies the two text columns of AlertsTable from the ClientAlertSummaryBean rows held by the
 * generic base model. Column 0 is a description; column 1 is a short count, due-date or "Now"
 * text.
 */
package com.ralbera.m2crm.compliance.client_knowledge;

import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.util.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class AlertsTableModel extends GenericTableModel<ClientAlertSummaryBean> {

	public AlertsTableModel() {
	}

	private DateFormat dueDateFormat = new SimpleDateFormat("yyyy-MMM");
	
	/**
	 * The number of days to the due date, less one, decides the format. A count of 40 gives 39,
	 * which is above 31, so the year-month pattern is used; a count of 11 gives "10 days". A null
	 * or empty date gives "??".
	 */
	private String getDueDate(ClientAlertSummaryBean alert)
	{
		// find number of days between today and due date
		String dueDate = alert.getDueDate();
		if (dueDate != null && dueDate.length() > 0) {
			Date date = DateUtils.parseString(dueDate);
			int dayCount = DateUtils.getCountOfDaysInPeriod(new Date(), date)-1;
			if (dayCount > 31) {
				return dueDateFormat.format(date);
			}
			else {
				return "" + dayCount + " days";
			}
		}
		else {
			return "??";
		}
	}

	public int getColumnCount() {
		return 2; 
	}

	public Object getValueAt (int iRow, int iCol) {
							
		String oResult = "";

		ClientAlertSummaryBean oInstance = getInstance(iRow);
		if (iCol == 0) { // description
			oResult = oInstance.getDescription();
			if(oInstance.getType() == ClientAlertSummaryBean.ALERT_MILESTONE) {
				oResult += " (MS)";
			}
		}
		else if (iCol == 1) { // count or date
			// Milestones show the time to their due date and the two SOA types show the number of
			// grouped alerts; every other type shows "Now". Column indexes other than 0 and 1 give
			// "".
			if(oInstance.getType() == ClientAlertSummaryBean.ALERT_MILESTONE) {
				oResult = getDueDate(oInstance);
			}
			else if (oInstance.getType() == ClientAlertSummaryBean.ALERT_SOA_NOT_DISPATCHED
								|| oInstance.getType() == ClientAlertSummaryBean.ALERT_SOA_REQUIRED){
				oResult = "" + oInstance.getCount();
			}
			else {
				return "Now";
			}
		}

		return oResult;
	}
}
