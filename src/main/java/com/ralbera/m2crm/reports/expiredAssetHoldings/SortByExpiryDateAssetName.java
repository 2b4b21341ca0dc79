/*
 * Date comparator that always breaks ties by asset name.
 */
package com.ralbera.m2crm.reports.expiredAssetHoldings;

public class SortByExpiryDateAssetName extends SortByExpiryDate
{
	public SortByExpiryDateAssetName() {
		super(true);
	}
}
