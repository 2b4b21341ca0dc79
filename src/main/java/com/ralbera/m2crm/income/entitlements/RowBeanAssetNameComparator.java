package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.util.Comparator;

public class RowBeanAssetNameComparator implements Comparator{

	public int compare(Object o1, Object o2) {
		if (((IncomeEntitlementRowBean) o1).getAssetName() == null
				&& ((IncomeEntitlementRowBean) o2).getAssetName() == null)
			return 0;
		if (((IncomeEntitlementRowBean) o1).getAssetName() == null)
			return -1;
		if (((IncomeEntitlementRowBean) o2).getAssetName() == null)
			return 1;
		// Only a pair of null names counts as equal; a null name on one side alone sorts
		// before any non-null name.
		return ((IncomeEntitlementRowBean) o1).getAssetName().compareTo(
				((IncomeEntitlementRowBean) o2).getAssetName());
	}

}
