/*
 * Orders ExpiredAssetHoldingLineBean objects by maturity or expiry date, earliest first,
 * optionally breaking ties by asset name; toString gives "Maturity Date".
 */
package com.ralbera.m2crm.reports.expiredAssetHoldings;

import java.util.Comparator;

public class SortByExpiryDate implements Comparator
{
	public SortByExpiryDate() {}

	private boolean secondarySort = false;

	public SortByExpiryDate(boolean secondarySort) {
		this.secondarySort = secondarySort;
	}

	public int compare( Object o1, Object o2 ) {
		ExpiredAssetHoldingLineBean l1 = (ExpiredAssetHoldingLineBean) o1;
		ExpiredAssetHoldingLineBean l2 = (ExpiredAssetHoldingLineBean) o2;
		int comp = l1.getMaturityExpiryDate().compareTo(l2.getMaturityExpiryDate());
		if (comp == 0 && secondarySort) {
			// Reached only for equal dates with secondarySort true; asset names then compare
			// case-sensitively.
			comp = l1.getAssetName().compareTo(l2.getAssetName());
		}
		return comp;
	}

	public String toString()
	{
		return "Maturity Date";
	}

}
