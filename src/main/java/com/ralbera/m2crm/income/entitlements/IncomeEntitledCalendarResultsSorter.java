/*
 * Singleton that sorts a calendar search result's row array in place by asset name. The private
 * overload does nothing for a null or empty array or a null comparator, and the public method
 * always passes a RowBeanAssetNameComparator. The instance is created on the first getInstance
 * call.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitlementCalendarRowBean;

import java.util.Arrays;
import java.util.Comparator;

public class IncomeEntitledCalendarResultsSorter {
	private IncomeEntitledCalendarResultsSorter() {}
	private static IncomeEntitledCalendarResultsSorter instance = null;

	public static IncomeEntitledCalendarResultsSorter getInstance() {
		if(instance == null)
			instance = new IncomeEntitledCalendarResultsSorter();
		return instance;
	}
	

	private void sortResults(IncomeEntitledCalendarSearchResults results, Comparator primaryComparator) {
		if(results.getResults() != null && results.getResults().length > 0) {
			IncomeEntitlementCalendarRowBean[] rowBeanArray = results.getResults();
			if (primaryComparator != null)
				Arrays.sort(rowBeanArray, primaryComparator);
		}
	}
	
	public void sortResults(IncomeEntitledCalendarSearchResults results)
	{
		sortResults(results, new RowBeanAssetNameComparator());
	}
}
