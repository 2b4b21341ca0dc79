package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.holdings.HoldingTable;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Creates one of the Australian holding reports, based on its variations (e.g
 * include/exclude costs).
 */
public abstract class ValuationByAssetGroupAusFormatReportType1 extends BaseReport
{
	//Members...
	//== == == == ==
	protected HoldingSearchParameters moSearchParameters = null;
	/**
	 * Default label, replaced by the translation as soon as the constructor calls
	 * internationalize.
	 */
	protected String sAsAt = "As at";

	// Constructor....
	// == == == == == ==
	public ValuationByAssetGroupAusFormatReportType1(
			HoldingSearchParameters oSearchParameters,
			HoldingSearchResult oHoldingSearchResult,
			HoldingTable holdingTable) 
					throws Exception
	{
		// Initialise report header and content.
		
		//Create report header.
		moReportHeader = new BaseReportHeader();
		String sCurrencyCode = oSearchParameters.getValuationCurrency().getCode();
		
		//Create report content.
		Date dAsAtDate = oSearchParameters.getAsAtDate();
		
		// The content table gets a fixed dd/MM/yyyy date, e.g. 5 March 2024 becomes 05/03/2024,
		// while the page header uses M2Formatter instead.
		SimpleDateFormat oFormat = new SimpleDateFormat("dd/MM/yyyy"); // format all dates according to au requirements.
        String sAstAtDate= oFormat.format(dAsAtDate);
		// Passing true builds the expanded, single merged table; createTable below casts to this
		// content class, so content set through addContent must be of the same type.
		moReportContent = new ValuationByAssetGroupAusFormatReportContent(holdingTable, 
																															oHoldingSearchResult, 
																															true,
																															sCurrencyCode, sAstAtDate);
		moSearchParameters = oSearchParameters;
		
		// Runs last so the "As at" label matches the current language from the start.
		internationalize();
	}

	@Override
	public void setHeader(BaseReportHeader oHldgsReportHeader)
	{
		moReportHeader = oHldgsReportHeader;
	}

	@Override
	public void addContent(BaseReportContent oHldgsReportContent)
	{
		moReportContent = oHldgsReportContent;
	}

	//template methods....
	//== == == == == == ===
	protected abstract String getTitle();
	
	@Override
	public ReportLayoutSettings createReportLayoutSettings()
	{
		//if there is only one client report its name next to the report title.
		String sAcctID = "";
		String sAcctName = "";
		String sAdvisor = "";
		Address oAddress = null;
		Client client = moSearchParameters.getClient();
		if (client != null)
		{
			sAcctID = client.getClientID();
			sAcctName = client.getName();
			// A non-empty report name takes priority over the client's own name.
			if(client.getReportName().length() > 0)
				sAcctName = client.getReportName();
			sAdvisor = (client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname());
			oAddress = client.getAddress();
		} 
		
		//set criteria 2 to hold the 2nd report header. as this can be changed by changing language,
		//we change this criteria here, instead of this being passed in.
		String sCrtiteria2 = "";
		// Only the exact view "gross" picks the exclude-taxes wording; any other view gets the
		// include-taxes wording.
		if (moSearchParameters.getView().equals("gross"))
		{
			sCrtiteria2 = msCostAmountsExcludeTaxes;
		}
		else
		{
			sCrtiteria2 = msCostAmountsIncludeTaxes;
		}
		
		loadDisclaimerText();
		
		ReportLayoutSettings oLayout = new ReportLayoutSettings(getTitle(),
												sAsAt + " " + M2Formatter.formatDate(moSearchParameters.getAsAtDate()),
												sCrtiteria2,
																										true,
																										sAcctID, 
																										sAcctName, 
																									oAddress, sAdvisor, "", true, msDisclaimer);

		// The valuation currency is shown only when its code is non-empty.
		if(!moSearchParameters.getValuationCurrency().getCode().equals(""))
			oLayout.setValuationCurrency(moSearchParameters.getValuationCurrency().toString());
		
        //Check if client search parameters contains a list of clients,
		// if so indicate that report header will contain client list instead of an adddress
		if (moSearchParameters.getClients() != null)
		{
			// With a client list, the header shows the list name in place of the client ID and
			// hides the address.
			oLayout.setAddressEnabled(false);
			oLayout.setHasMultipleClient(true);
			oLayout.setClientID(moSearchParameters.getClientListName());
		}
		
		return oLayout;
	}

	@Override
	protected void createTable(Document document,
							PdfWriter oPDFWriter) throws Exception
	{
		ValuationByAssetGroupAusFormatReportContent oCont = (ValuationByAssetGroupAusFormatReportContent)moReportContent;
		PdfPTable oTable = (PdfPTable)oCont.getContent();
		
		// Two rows or fewer means only header rows, so one header row is written at y 480 and the
		// no-data text goes below it at 400.
		if(oTable.getRows().size() <= 2) //only show header, but no assets
		{
			oTable.writeSelectedRows(0, 1, miMargin, 480, oPDFWriter.getDirectContent());
			// Use our standard "No information" content; the table header is already output.
			addNoDataContent(document, oPDFWriter, 400);
		}
		else
		{
			int StartRow = 0;
			int EndRow = 0;
			int h = (int)document.getPageSize().getHeight();
			while (EndRow < oTable.getRows().size())
			{
				// On the first page the rows whose summed heights stay within the page height less
				// 190 are written.
				if(document.getPageNumber() == 0)
				{
					//use bottom margin pos, instead of top here
					EndRow = fitRows(oTable, 0, h-190);
					oTable.writeSelectedRows(StartRow, EndRow, miMargin, 450, oPDFWriter.getDirectContent());
					document.setPageCount(1); // add 1 page as the content has been created and written.
				}
				else
				{
					// Each later page repeats the two header rows at y 540, then continues from
					// the previous EndRow with the rows that fit below them.
					document.newPage();
					document.setPageCount(document.getPageNumber() + 1);
					//NB: header row # is larger, as we have group header here too.
					oTable.writeSelectedRows(0, 2, miMargin, 540, oPDFWriter.getDirectContent());

					StartRow = EndRow;
	                // Each row's own height is summed, so taller rows move to the next page.
	                EndRow = fitRows(oTable, StartRow, h-130- oTable.getRowHeight(0));
	                oTable.writeSelectedRows(StartRow, EndRow, miMargin, 540 - 2*oTable.getRowHeight(0), oPDFWriter.getDirectContent());
				}
			}
		}		
	}
	
	@Override
	public void createReport() throws Exception
	{
		msReportFileName = "HldgsReport";
		// The save name is built from the title, view, client, and XML-formatted date; getClient
		// is concatenated as it is, so a null client appears as "null".
		String saveFileName = (getTitle() + " - " + moSearchParameters.getView() + " - " + moSearchParameters.getClient() + " - " + M2Formatter.formatXMLDate(moSearchParameters.getAsAtDate())); 
		msSaveReportFileName = saveFileName;
		
		//display report on a dialog window
        showReportDialog();
	}

	//Implementation of LanguageChangeListener interface....
	//== == == == == == == ==
	@Override
	public void languageSet(String sLanguageCode) 
	{
		// Refreshes only the "As at" label; a layout that was already built keeps its old text.
		internationalize();
	}

	
	//Private Methods....
	//== == == == == == ==
	//== Translation ==
	/**
	 * Install translation data for this view.
	 * @param sIdentifier
	 * @return
	 */
	private String translate(String sIdentifier) 
	{
		return Translator.translate(sIdentifier);
	}
	
	private void internationalize() 
	{
		sAsAt = translate("LAB0515");
	}
}
