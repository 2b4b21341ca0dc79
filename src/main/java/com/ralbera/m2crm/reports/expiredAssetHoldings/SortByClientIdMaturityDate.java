/*
 * Client-id comparator that always breaks ties by maturity or expiry date.
 */
package com.ralbera.m2crm.reports.expiredAssetHoldings;

public class SortByClientIdMaturityDate extends SortByClientId
{
	public SortByClientIdMaturityDate() {
		super(true);
	}
}
