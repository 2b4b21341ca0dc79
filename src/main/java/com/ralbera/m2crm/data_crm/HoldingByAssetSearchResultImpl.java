/*
 * Holds the lines of a holdings-by-asset result in one ordered list. Callers add lines, remove
 * them by position and reorder the list in place by executive or by account. Both comparators look
 * up each line's client proxy through CRMControl's data source every time two lines are compared.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.HoldingByAssetLine;
import com.ralbera.m2crm.data.HoldingByAssetSearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class HoldingByAssetSearchResultImpl implements HoldingByAssetSearchResult
{
	/**
	 * The list starts empty and is never replaced, so the count and index methods never see null.
	 */
	private List<HoldingByAssetLineImpl> moHoldingByAssetLines = new ArrayList<HoldingByAssetLineImpl>();

	public int getHoldingByAssetLineCount()
	{
		return moHoldingByAssetLines.size();
	}

	public HoldingByAssetLine getHoldingByAssetLine(int iIndex)
	{
		return moHoldingByAssetLines.get(iIndex);
	}

	public void addHoldingLine(HoldingByAssetLineImpl oHoldingLine)
	{
		moHoldingByAssetLines.add(oHoldingLine);
	}

	/**
	 * Removes by position, shifting later lines down by one. An index outside the list throws.
	 */
	public void removeHoldingLine(int index)
	{
		moHoldingByAssetLines.remove(index);
	}

	/**
	 * Returns the internal list itself, so a caller's changes to it change this result.
	 */
	public List<HoldingByAssetLineImpl> getHoldingByAssetLines()
	{
	    return moHoldingByAssetLines;
	}

	/**
	 * Collections.sort is stable, so lines that compare equal keep their earlier relative order.
	 */
	public void sortByExecutives()
	{
		Collections.sort(moHoldingByAssetLines, new HoldingsByAssetExecutiveComparator());
	}

	public void sortByAccounts()
	{
		Collections.sort(moHoldingByAssetLines, new HoldingsByAssetAccountComparator());
	}


	private class HoldingsByAssetAccountComparator implements Comparator
	{
		/**
		 * Orders by account short name ignoring case, then by client ID. Lines whose client proxy
		 * cannot be found sort after all other lines.
		 */
		public int compare(Object oArg1, Object oArg2)
		{
			if (oArg1 instanceof HoldingByAssetLine && oArg2 instanceof HoldingByAssetLine)
			{
				HoldingByAssetLine oLine1 = (HoldingByAssetLine)oArg1;
				HoldingByAssetLine oLine2 = (HoldingByAssetLine)oArg2;

				// Two data-source lookups are made for each comparison, so sorting n lines makes
				// on the order of n log n lookup pairs.
				ClientProxy oProxy1 = CRMControl.getDataSource().getClientProxyByUID(oLine1.getClientID());
				ClientProxy oProxy2 = CRMControl.getDataSource().getClientProxyByUID(oLine2.getClientID());
				if (oProxy1 == null || oProxy2 == null)
				{
	                // client was deleted.
					return (oProxy1 == null ? 1 : 0) - (oProxy2 == null ? 1 : 0);
				}

				// A line with no positive controller id yields "", which sorts before every
				// non-empty name.
				String compare1 = oLine1.getAccountShortName();
                compare1 = compare1.toLowerCase();
                String compare2 = oLine2.getAccountShortName();
                compare2 = compare2.toLowerCase();
                int result = compare1.compareTo(compare2);

				if (result == 0)
				{
					result = (oProxy1.getClientID()).compareTo(oProxy2.getClientID());
				}

				return result;
			}

			// Arguments that are not lines compare as equal.
			return 0;
		}
	}

	// Orders lines by executive name, then by client ID. Lines whose client proxy cannot be found
	// sort after all other lines.
	private class HoldingsByAssetExecutiveComparator implements Comparator
	{
		public int compare(Object oArg1, Object oArg2)
		{
			if (oArg1 instanceof HoldingByAssetLine && oArg2 instanceof HoldingByAssetLine)
			{
				HoldingByAssetLine oLine1 = (HoldingByAssetLine)oArg1;
				HoldingByAssetLine oLine2 = (HoldingByAssetLine)oArg2;

				ClientProxy oProxy1 =
				    CRMControl.getDataSource().getClientProxyByUID(oLine1.getClientID());
				ClientProxy oProxy2 =
				    CRMControl.getDataSource().getClientProxyByUID(oLine2.getClientID());
				if (oProxy1 == null || oProxy2 == null)
				{
	                // client was deleted.
					return (oProxy1 == null ? 1 : 0) - (oProxy2 == null ? 1 : 0);
				}
				// The key is the surname, a space, then the first name (surname "B" with first
				// name "A" gives "B A"). String.compareTo compares case-sensitively, so capital
				// letters sort before lower-case ones.
				String sExec1 = oProxy1.getExecutive().getSurname()+" "+oProxy1.getExecutive().getFirstName();

				String sExec2 = oProxy2.getExecutive().getSurname()+" "+oProxy2.getExecutive().getFirstName();

				if (sExec1.equals(sExec2))
				{
					// Ties on the executive key fall back to client ID order.
					return (oProxy1.getClientID()).compareTo(oProxy2.getClientID());
				}
				return sExec1.compareTo(sExec2);

			}

			return 0;
		}
	}
}
