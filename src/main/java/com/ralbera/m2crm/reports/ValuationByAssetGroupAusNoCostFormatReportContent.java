package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.holdings.HoldingTable;

/**
 * This class is used to generate useful content for an asset report of a client without the cost information.
 */
public class ValuationByAssetGroupAusNoCostFormatReportContent extends BaseReportContent
{
	//members....
	//== == == == ==
	private PdfPTable moHldgsReportTable;

	//Constructor....
	public ValuationByAssetGroupAusNoCostFormatReportContent(HoldingTable oHoldingTable, 
			HoldingSearchResult oHoldingSearchResult, String sCurrencyCode, String sAsAtDate) throws Exception
	{
		// The currency code and date are accepted but not passed on; the no-cost table is built
		// from the holdings alone.
		moHldgsReportTable = new HldgsAusNoCostFormatReportTable().createTable(oHoldingTable, 
				oHoldingSearchResult);
	}

	//Constructor....
	//== == == == ==
	/**
	 * This constructor is used to create a pdf report table of asset in a report.
	 * @param oHoldingTable holding table of a client
	 * @param oHoldingSearchResult holding search results of a client
	 * @param bExpandTable boolean value used to indicate whether to break table into two. 
	 * An expand table indicates tables are merged in to one table.
	 * @param sCurrencyCode currency code used to list assets.
	 * @param sAsAtDate as at date used in report generation
	 * @throws Exception
	 */
	public ValuationByAssetGroupAusNoCostFormatReportContent(
			HoldingTable oHoldingTable, 
			HoldingSearchResult oHoldingSearchResult,
			boolean bExpandTable,
			String sCurrencyCode,
			String sAsAtDate) throws Exception
	{
		//Create report table.
		moHldgsReportTable = new HldgsAusNoCostFormatReportTable(bExpandTable).createTable(oHoldingTable, 
				oHoldingSearchResult);
	}

	//Access methods....
	//== == == == == ==
	/**
	 * This method returns iText pdf table created for report.
	 * @return iText Table for report
	 */
	@Override
	public Element getContent() throws Exception
	{
		// The report casts this to PdfPTable, so the stored table type must stay PdfPTable.
		return moHldgsReportTable;
	}
}
