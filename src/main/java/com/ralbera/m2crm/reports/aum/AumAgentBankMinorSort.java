/*
 * Orders assets-under-management beans by account short name, and by account currency when the
 * names are equal; toString supplies the label for this sort choice.
 */
package com.ralbera.m2crm.reports.aum;

import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementBean;

import java.util.Comparator;

public class AumAgentBankMinorSort implements Comparator {

	public int compare (Object o1, Object o2) {
		AssetsUnderManagementBean c1 = (AssetsUnderManagementBean)o1;
		AssetsUnderManagementBean c2 = (AssetsUnderManagementBean)o2;
		int comp = 0;
		if(c1.getAccountShortName().compareTo(c2.getAccountShortName()) == 0)
			comp = c1.getAccountCurrency().compareTo(c2.getAccountCurrency());
		else
			comp = c1.getAccountShortName().compareTo(c2.getAccountShortName());
		return comp;
    }

	public String toString() {
		return "Agent Bank Name";
	}
}
