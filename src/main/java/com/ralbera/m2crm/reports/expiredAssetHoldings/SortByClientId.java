/*
 * Orders ExpiredAssetHoldingLineBean objects by client id, optionally breaking ties by maturity or
 * expiry date; toString gives "Client ID".
 */
package com.ralbera.m2crm.reports.expiredAssetHoldings;

import java.util.Comparator;

public class SortByClientId implements Comparator
{
	public SortByClientId() {}

	private boolean secondarySort = false;

	public SortByClientId(boolean secondarySort) {
		this.secondarySort = secondarySort;
	}

	public int compare( Object o1, Object o2 ) {
		ExpiredAssetHoldingLineBean l1 = (ExpiredAssetHoldingLineBean) o1;
		ExpiredAssetHoldingLineBean l2 = (ExpiredAssetHoldingLineBean) o2;
		int comp = l1.getClientId().compareTo(l2.getClientId());
		if (comp == 0 && secondarySort) {
			// Reached only for equal client ids when secondarySort is true; the dates are compared
			// in their natural order.
			comp = l1.getMaturityExpiryDate().compareTo(l2.getMaturityExpiryDate());
		}
		return comp;
	}

	public String toString()
	{
		return "Client ID";
	}

}
