package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.holdings.HoldingTable;

/**
 * Creates one of the Australian holdings reports, based on its variations (e.g
 * include/exclude costs).
 * The report is of type 2 (excludes Costs information), variation b
 */
public class ValuationByAssetGroupAusFormatReportType2b extends ValuationByAssetGroupAusFormatReportType2
{
	/**
	 * Variation b changes only the title it returns.
	 */
	public ValuationByAssetGroupAusFormatReportType2b(
			HoldingSearchParameters oSearchParameters,
			HoldingSearchResult oHoldingSearchResult,
			HoldingTable holdingTable) 
					throws Exception
	{
		super(oSearchParameters, oHoldingSearchResult,holdingTable);
	}

	//template methods....
	//== == == == == == ===
	@Override
	protected String getTitle()
	{
		// The title is fixed English and identical to variation 2a.
		return "Portfolio Valuation";
	}
}
