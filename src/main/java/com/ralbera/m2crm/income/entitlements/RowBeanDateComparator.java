package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.util.Comparator;
import java.util.Date;

public class RowBeanDateComparator implements Comparator{
	
	/**
	 * Zero selects the entitled date; any other value selects the paid date.
	 */
	private final int dateType;
	
	public RowBeanDateComparator(int dateType) {
		this.dateType = dateType;
	}

	public int compare(Object o1, Object o2) {
		Date date1 =null,
			 date2 =null;
		
		// 0 = entitled date, anything else = paid date
		if (dateType == 0) {
			date1 = ((IncomeEntitlementRowBean) o1).getDateEntitled();
			date2 = ((IncomeEntitlementRowBean) o2).getDateEntitled();
			}
		else {
			date1 = ((IncomeEntitlementRowBean) o1).getDatePaid();
			date2 = ((IncomeEntitlementRowBean) o2).getDatePaid();
		}		
			
		// Rows without the selected date sort after all dated rows.
		if (date1 == null || date2 == null)
			return date1 == null ? (date2 == null ? 0 : 1) : -1;

		// Ascending order: earlier dates sort first.
		if (date1.getTime() < date2.getTime()) // sort asc (descend = other way
												// around)
			return -1;
		else if (date1.getTime() > date2.getTime())
			return 1;
		else
			return 0;
	}


}
