/*
 * Holdings report that reuses HldgsReportType1 with the same constructor arguments and changes
 * only the title it returns.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.holdings.HoldingTable;

public class HoldingsReportType1a extends HldgsReportType1
{
	
	public HoldingsReportType1a(HoldingSearchParameters oSearchParameters, HoldingSearchResult oHoldingSearchResult, HoldingTable holdingsTable) throws Exception
	{
		super(oSearchParameters,oHoldingSearchResult, holdingsTable);
	}
	
	/**
	 * A fixed, untranslated title, the same text that HoldingsReportType1b returns.
	 */
	@Override
	protected String getTitle()
	{
		return "Holdings - by Asset Group";
	}
	
}
