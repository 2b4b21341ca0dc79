package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.holdings.HoldingTable;

/**
 * Creates one of the Australian holdings reports, based on its variations (e.g
 * include/exclude costs).
 * The report is of type 1 (Costs+Full Valuation reports), variation b
 */
public class ValuationByAssetGroupAusFormatReportType1b extends ValuationByAssetGroupAusFormatReportType1
{
	/**
	 * Variation b differs from its parent only in the title it returns.
	 */
	public ValuationByAssetGroupAusFormatReportType1b(
			HoldingSearchParameters oSearchParameters,
			HoldingSearchResult oHoldingSearchResult,
			HoldingTable holdingTable) 
					throws Exception
	{
		super(oSearchParameters, oHoldingSearchResult, holdingTable);
	}
	
	//template methods....
	//== == == == == == ===
	@Override
	protected String getTitle()
	{
		// The title is fixed English and identical to variation 1a.
		return "Portfolio Valuation";
	}
}
