/*
 * Orders IncomeReceivedRowBean rows by account through the account values' own compareTo, placing
 * rows without an account before all others and counting two such rows as equal.
 */
package com.ralbera.m2crm.income.received;

import com.ralbera.m2web.client.income.IncomeReceivedRowBean;

import java.util.Comparator;

public class IncomeReceivedRowBeanAccountComparator
implements Comparator
{
	public int compare( Object o1, Object o2)
	{
		if(((IncomeReceivedRowBean) o1).getAccount() == null && ((IncomeReceivedRowBean) o2).getAccount() == null)
		{
			return 0;
		}
		// Rows without an account sort first
		if(((IncomeReceivedRowBean) o1).getAccount() == null)
		{
			return -1;
		}
		if(((IncomeReceivedRowBean) o2).getAccount() == null)
		{
			return 1;
		}
		return (((IncomeReceivedRowBean) o1).getAccount().compareTo(((IncomeReceivedRowBean) o2).getAccount()));
	}
}
