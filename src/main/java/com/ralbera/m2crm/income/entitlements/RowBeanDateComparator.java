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
		// The null check is on the entitled date even when sorting by paid date, so a null paid
		// date throws NullPointerException.
		if (((IncomeEntitlementRowBean) o1).getDateEntitled() == null
				|| ((IncomeEntitlementRowBean) o2).getDateEntitled() == null)
			return 0;
		
		// 0 = entitled date, anything else = paid date
		if (dateType == 0) {
			date1 = ((IncomeEntitlementRowBean) o1).getDateEntitled();
			date2 = ((IncomeEntitlementRowBean) o2).getDateEntitled();
			}
		else {
			date1 = ((IncomeEntitlementRowBean) o1).getDatePaid();
			date2 = ((IncomeEntitlementRowBean) o2).getDatePaid();
		}		
			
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
