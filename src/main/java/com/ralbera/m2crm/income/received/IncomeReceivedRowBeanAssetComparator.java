/*
 * Orders IncomeReceivedRowBean rows by asset name through the name's own compareTo, placing rows
 * without a name before all others and counting two nameless rows as equal.
 */
package com.ralbera.m2crm.income.received;

import com.ralbera.m2web.client.income.IncomeReceivedRowBean;

import java.util.Comparator;

public class IncomeReceivedRowBeanAssetComparator
implements Comparator
{
	public int compare( Object o1, Object o2)
	{
		if(((IncomeReceivedRowBean) o1).getAssetName() == null && ((IncomeReceivedRowBean) o2).getAssetName() == null)
		{
			return 0;
		}
		// Rows without an asset name sort first
		if(((IncomeReceivedRowBean) o1).getAssetName() == null)
		{
			return -1;
		}
		if(((IncomeReceivedRowBean) o2).getAssetName() == null)
		{
			return 1;
		}
		return (((IncomeReceivedRowBean) o1).getAssetName().compareTo(((IncomeReceivedRowBean) o2).getAssetName()));
	}
}
