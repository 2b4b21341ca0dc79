/*
 * Declares an indexed list of holdings-by-asset rows that can be re-sorted by executive or by
 * account.
 */
package com.ralbera.m2crm.data;

public interface HoldingByAssetSearchResult
{
	public int getHoldingByAssetLineCount();
	public HoldingByAssetLine getHoldingByAssetLine(int iIndex);
	public void sortByExecutives();
	public void sortByAccounts();
}
