package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.util.Comparator;
import java.util.Date;

public class RowBeanNoConsolidationComparator implements Comparator{

	public int compare(Object o1, Object o2) {
		Date date1 =null,
		 	 date2 =null;
		// Rows with no entitled date sort after rows that have one, and compare equal to each
		// other.
		if (((IncomeEntitlementRowBean) o1).getDateEntitled() == null
		|| ((IncomeEntitlementRowBean) o2).getDateEntitled() == null)
			return ((IncomeEntitlementRowBean) o1).getDateEntitled() == null
			? (((IncomeEntitlementRowBean) o2).getDateEntitled() == null ? 0 : 1) : -1;

		date1 = ((IncomeEntitlementRowBean) o1).getDateEntitled();
		date2 = ((IncomeEntitlementRowBean) o2).getDateEntitled();
			
		// Earlier entitled dates sort first, and equal dates fall back to asset name order, with
		// null names first.
		if (date1.getTime() < date2.getTime()) // sort asc (descend = other way
												// around)
			return -1;
		else if (date1.getTime() > date2.getTime())
			return 1;
		else if (((IncomeEntitlementRowBean) o1).getAssetName() == null)
			return ((IncomeEntitlementRowBean) o2).getAssetName() == null ? 0 : -1;
		else if (((IncomeEntitlementRowBean) o2).getAssetName() == null)
			return 1;
		else
			return ((IncomeEntitlementRowBean) o1).getAssetName().compareTo(
			((IncomeEntitlementRowBean) o2).getAssetName());
	}

}
