package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.holdings.HoldingTable;

/**
 * Creates one of the Australian holding reports, based on its variations (e.g
 * include/exclude costs).
 * The report is of type 1 (Costs+Full Valuation reports), variation a
 */
public class ValuationByAssetGroupAusFormatReportType1a extends ValuationByAssetGroupAusFormatReportType1
{
	/**
	 * Variation a differs from its parent only in the title it returns.
	 */
	public ValuationByAssetGroupAusFormatReportType1a(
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
		// The title is fixed English and is not passed through the translator.
		return "Portfolio Valuation";
	}
}
