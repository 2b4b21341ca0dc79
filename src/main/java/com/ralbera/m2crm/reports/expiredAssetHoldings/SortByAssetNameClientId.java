/*
 * Asset-name comparator that always breaks ties by client id.
 */
package com.ralbera.m2crm.reports.expiredAssetHoldings;

public class SortByAssetNameClientId extends SortByAssetName
{
	public SortByAssetNameClientId() {
		super(true);
	}
}
