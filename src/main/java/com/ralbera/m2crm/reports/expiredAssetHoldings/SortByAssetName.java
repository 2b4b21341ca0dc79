/*
 * Orders ExpiredAssetHoldingLineBean objects by asset name, optionally breaking ties by client id;
 * toString gives the "Asset Name" label.
 */
package com.ralbera.m2crm.reports.expiredAssetHoldings;

import java.util.Comparator;

public class SortByAssetName implements Comparator
{
	public SortByAssetName() {}

	/**
	 * Stays false with the no-argument constructor, so equal names compare as 0.
	 */
	private boolean secondarySort = false;

	public SortByAssetName(boolean secondarySort) {
		this.secondarySort = secondarySort;
	}

	public int compare( Object o1, Object o2 ) {
		ExpiredAssetHoldingLineBean l1 = (ExpiredAssetHoldingLineBean) o1;
		ExpiredAssetHoldingLineBean l2 = (ExpiredAssetHoldingLineBean) o2;
		// Uses String.compareTo, which is case-sensitive; a null asset name throws
		// NullPointerException.
		int comp = l1.getAssetName().compareTo(l2.getAssetName());
		if (comp == 0 && secondarySort) {
			comp = l1.getClientId().compareTo(l2.getClientId());
		}
		return comp;
	}

	public String toString()
	{
		return "Asset Name";
	}

}
