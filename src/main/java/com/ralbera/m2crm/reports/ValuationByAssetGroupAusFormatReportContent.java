package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.holdings.HoldingTable;

/**
 * This class is used to generate useful content for the asset report of a client.
 */
public class ValuationByAssetGroupAusFormatReportContent extends BaseReportContent
{
	//members....
	//== == == == ==
	private PdfPTable moHldgsReportTable;

	//Constructor....
	//== == == == ==
	/**
	 * This constructor is used to create a pdf report table of asset in a report.
	 * @param oHoldingTable holding table of a client
	 * @param oHoldingSearchResult holding search results of a client
	 * @param sCurrencyCode currency code used to list assets.
	 * @param sAsAtDate as at date used in report generation
	 * @throws Exception
	 */
	public ValuationByAssetGroupAusFormatReportContent(HoldingTable oHoldingTable, 
																								HoldingSearchResult oHoldingSearchResult, 
																								String sCurrencyCode, String sAsAtDate) throws Exception
	{
		// The table is built once here, so getContent always returns the same table and later
		// changes to the inputs are not reflected.
		moHldgsReportTable = new HldgsAusFormatReportTable(sCurrencyCode, 
																											sAsAtDate).createTable(oHoldingTable, 
																																							oHoldingSearchResult);
	}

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
	public ValuationByAssetGroupAusFormatReportContent(HoldingTable oHoldingTable, 
																								HoldingSearchResult oHoldingSearchResult,
																								boolean bExpandTable, 
																								String sCurrencyCode,
																								String sAsAtDate)
																							 throws Exception
	{
		//Create report table.
		moHldgsReportTable = new HldgsAusFormatReportTable(bExpandTable, 
																											sCurrencyCode,
																											sAsAtDate).createTable(oHoldingTable, 
																																							oHoldingSearchResult);
	}

	//Getter/Setter....
	//== == == == == ==
	/**
	 * This method returns iText pdf table created for report.
	 * @return iText Table for report
	 */
	@Override
	public Element getContent() throws Exception
	{
		// Callers cast this back to PdfPTable, so the return must stay a PdfPTable even though the
		// declared type is Element.
		return moHldgsReportTable;
	}
}
