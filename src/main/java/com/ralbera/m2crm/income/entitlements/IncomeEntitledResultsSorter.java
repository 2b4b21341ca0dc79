/*
 * Singleton that reorders an income entitlement search result in place for each grouping mode.
 * sortResults first sorts the top-level rows with a primary comparator, then sorts the child rows
 * held by each ConsolidationRowBean with a secondary comparator. Either comparator may be null to
 * skip that pass, and the public methods only choose the pair.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2web.client.ConsolidationRowBean;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.util.Arrays;
import java.util.Comparator;

public class IncomeEntitledResultsSorter {
	private IncomeEntitledResultsSorter() {}
	private static IncomeEntitledResultsSorter instance = null;

	public static IncomeEntitledResultsSorter getInstance() {
		if(instance == null)
			instance = new IncomeEntitledResultsSorter();
		return instance;
	}
	

	private void sortResults(IncomeEntitledSearchResults results, Comparator primaryComparator, Comparator secondaryComparator) {
		if(results.getResults() != null && results.getResults().length > 0) {
			IncomeEntitlementRowBean[] rowBeanArray = results.getResults();
			if (primaryComparator != null)
				Arrays.sort(rowBeanArray, primaryComparator);

			if (secondaryComparator != null) {
				for (int i = 0; i < rowBeanArray.length; i++) {
					IncomeEntitlementRowBean crb = rowBeanArray[i];
					if (crb instanceof ConsolidationRowBean) {
						Arrays.sort(((ConsolidationRowBean)crb).getConsolidatedRows(), secondaryComparator);
					}
				}
			}
		}
	}

	public void sortResultByAssetGrouping(IncomeEntitledSearchResults results) {
		sortResults(results, new RowBeanAssetNameComparator(), new RowBeanDateComparator(0));
	}
	
	public void sortResultByAccountGrouping(IncomeEntitledSearchResults results) {
		sortResults(results, new RowBeanAccountComparator(), new RowBeanDateComparator(0));		
	}

	/**
	 * Month grouping keeps the top-level order as received and only orders each group's children
	 * by the date that dateType selects.
	 */
	public void sortResultByMonthGrouping(IncomeEntitledSearchResults results, int dateType) {
		sortResults(results, null, new RowBeanDateComparator(dateType));		
	}
	
	/**
	 * Without grouping, the children of any consolidation row stay in their received order.
	 */
	public void sortResultByNoGrouping(IncomeEntitledSearchResults results) {
		sortResults(results, new RowBeanNoConsolidationComparator(), null);		
	}
}
