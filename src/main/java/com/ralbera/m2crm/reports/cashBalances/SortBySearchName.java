/*
 * Orders CashBalanceBean objects by the same four keys as the client ID sorter, but with search
 * name first, and toString supplies the label "Search Name".
 */
package com.ralbera.m2crm.reports.cashBalances;

import java.util.Comparator;

public class SortBySearchName implements Comparator {
	public int compare (Object o1, Object o2) {
		CashBalanceBean c1 = (CashBalanceBean)o1;
		CashBalanceBean c2 = (CashBalanceBean)o2;
		// The result is 0 only when search name, agent bank, account and currency all compare
		// equal.
		int comp = c1.getSearchName().compareTo(c2.getSearchName());
			if ( comp==0 ) {
			    comp = c1.getAgentBank().compareTo(c2.getAgentBank());
			    if ( comp == 0 ) {
			        comp = c1.getAccount().compareTo(c2.getAccount());
			        if (comp ==0) {
			            comp =  c1.getCurrency().compareTo(c2.getCurrency());
			        }
			    }
			}
		return comp;
	}

	public String toString () {
		return "Search Name";
	}

}
