/*
 * Produces the "Holdings - by Asset" PDF report for a single asset and date. The constructor
 * builds a plain header and a content object from the search result, keeps the search parameters
 * and translates the "As at" label. The layout settings take their two criteria lines from the
 * asset code and name and the as-at date. createTable takes the finished PdfPTable from the
 * content and writes it to the page in fixed-size slices. The header row is rewritten at the top
 * of every page after the first. createReport sets the file names and opens the report dialog.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.HoldingByAssetSearchParameters;
import com.ralbera.m2crm.data.HoldingByAssetSearchResult;


public class HoldingsReportByAsset extends BaseReport
{

	private HoldingByAssetSearchResult moHoldingSearchResult = null; 
	private HoldingByAssetSearchParameters moSearchParameters = null;
	private String sAsAt = "As at";


	public HoldingsReportByAsset(HoldingByAssetSearchParameters oSearchParameters, HoldingByAssetSearchResult oHoldingSearchResult) throws Exception
	{
		moReportHeader = new BaseReportHeader();
		moReportContent = new HldgsReportByAssetContent(oHoldingSearchResult);

		moSearchParameters = oSearchParameters;
		moHoldingSearchResult = oHoldingSearchResult;
		
		internationalize();
	}

	@Override
    public void setHeader(BaseReportHeader oHldgsReportHeader) {
	    moReportHeader = oHldgsReportHeader;
    }
		
	@Override
    public void addContent(BaseReportContent oHldgsReportContent) {
	    moReportContent = oHldgsReportContent;
    }

    protected String getTitle() {
	    return "Holdings - by Asset";
    }

	@Override
	public ReportLayoutSettings createReportLayoutSettings()
	{
		
		// The first criteria line is the asset code and name, and the second is the translated "As
		// at" label with the formatted date.
		String sCriteria1 =  moSearchParameters.getAsset().getCode() + "  -  " + moSearchParameters.getAsset().getName();
		String sCriteria2 =  sAsAt + " " + M2Formatter.formatDate(moSearchParameters.getAsAtDate());
		
	
		
		loadDisclaimerText();
		
		// pdf report
		ReportLayoutSettings oLayout = new ReportLayoutSettings(getTitle(), sCriteria1, sCriteria2, true,"","", null, "","",true,  msDisclaimer, false);

		
		return oLayout;
	}

	@Override
	protected void createTable(Document document, PdfWriter oPDFWriter) throws Exception
	{
		
		HldgsReportByAssetContent oCont = ((HldgsReportByAssetContent)moReportContent); 
		PdfPTable oTable =  (PdfPTable)oCont.getContent();

		// Centres the table horizontally; for example, a page 842 wide and a table 780 wide give a
		// margin of (842-780)/2 = 31.
		miMargin = (int)(document.getPageSize().getWidth() - oTable.getTotalWidth())/2;

		//do a check before creating pages if there is any data
		if(oTable.getRows().size() <= 1)
		{	//no data, add only heading
			oTable.writeSelectedRows(0,1,  miMargin, 480, oPDFWriter.getDirectContent());
			addNoDataContent(document, oPDFWriter, 400);	
			return;
		}

		int iLastRow =0;
		int iFirstRow =0;
		int iH =(int) document.getPageSize().getHeight();


		// Each pass writes the rows from iFirstRow up to, but not including, iLastRow, and the
		// loop ends once iLastRow reaches the row count. Every row is assumed to be as tall as row
		// 0.
		while(iLastRow < oTable.getRows().size())
		{

			if( document.getPageNumber() == 0 )
			{		

				//add the calculated rows
				iLastRow =(int)((iH - 170) / oTable.getRowHeight(0));
				oTable.writeSelectedRows( iFirstRow, iLastRow, miMargin, 460, oPDFWriter.getDirectContent());
				//first page is full 
				document.setPageCount(1);
			}
			else
			{ //create new page
				document.newPage();

				document.setPageCount(document.getPageNumber() + 1);

				//re-write the table header
				oTable.writeSelectedRows(0,1,  miMargin, 510, oPDFWriter.getDirectContent());

				iFirstRow = iLastRow;

				// Later pages hold (height-110-rowHeight)/rowHeight body rows below the repeated
				// header. For example, (595-110-15)/15 = 31, so rows 28 to 58 are written one row
				// height under y 510.
				iLastRow =(int)((iH - 110 - oTable.getRowHeight(0)) / oTable.getRowHeight(0)) + iFirstRow;


				oTable.writeSelectedRows( iFirstRow, iLastRow,  miMargin, (510-oTable.getRowHeight(0)), oPDFWriter.getDirectContent());
			}
		}
	}

	
	@Override
	public void createReport() throws Exception
	{

		//Save the dialog file name
		msReportFileName = "HldgsReport";
		
		// The default save name joins the title, the asset code and the as-at date in the XML date
		// format.
		String saveFileName = getTitle() + " - " + moSearchParameters.getAsset().getCode() + " - " + M2Formatter.formatXMLDate(moSearchParameters.getAsAtDate());
		msSaveReportFileName = saveFileName;
		showReportDialog();
	}
	
	/**
	 * A language change re-translates only the "As at" label; the title stays the fixed English
	 * literal.
	 */
	@Override
	public void languageSet(String sLanguageCode)
	{
		internationalize();
	}
	
	
	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}
	
	
	private void internationalize()
	{
		sAsAt =  translate("LAB0515");	//As at:	
	}
}
