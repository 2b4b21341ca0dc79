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
 * Creates one of the Australian holdings reports, based on its variations (e.g
 * include/exclude costs).
 * The report is of type 2 (excludes Costs information)
 */
public abstract class ValuationByAssetGroupAusFormatReportType2 extends BaseReport
{
	//Members...
	//== == == == ==
	protected HoldingSearchParameters moSearchParameters = null;
	/**
	 * Default label, replaced by the translation when the constructor calls internationalize.
	 */
	protected String sAsAt = "As at";

	// Constructor....
	// == == == == == ==
	public ValuationByAssetGroupAusFormatReportType2(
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
		
		SimpleDateFormat oFormat = new SimpleDateFormat("dd/MM/yyyy"); // format all dates according to au requirements.
		String sAstAtDate= oFormat.format(dAsAtDate);
		// This builds the no-cost content with the expanded table; createTable casts to this type,
		// so any content set through addContent must match it.
		moReportContent = new ValuationByAssetGroupAusNoCostFormatReportContent(holdingTable, 
							 			oHoldingSearchResult, 
							 			true,
							 			sCurrencyCode,
							 			sAstAtDate);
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
	//== == == == == == ==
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
			if(client.getReportName().length() > 0)
				sAcctName = client.getReportName();
			sAdvisor = (client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname());
			oAddress = client.getAddress();
		} 
		
		//set criteria 2 to hold the 2nd report header. as this can be changed by changing language,
		//we change this criteria here, instead of this being passed in.
		String sCrtiteria2 = "";
		// Only the exact view "gross" selects the exclude-taxes wording, even though this report
		// omits cost columns.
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

		if(!moSearchParameters.getValuationCurrency().getCode().equals(""))
			oLayout.setValuationCurrency(moSearchParameters.getValuationCurrency().toString());
		
		//Check if client search parameters contains a list of clients,
		// if so indicate that report header will contain client list instead of an adddress
		if (moSearchParameters.getClients() != null)
		{
			// With a client list, the list name replaces the client ID and the address is hidden.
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
		ValuationByAssetGroupAusNoCostFormatReportContent oCont = (ValuationByAssetGroupAusNoCostFormatReportContent)moReportContent;
		PdfPTable oTable = (PdfPTable)oCont.getContent();
		// Two rows or fewer means header rows only, so one header row is written and the no-data
		// text follows at y 400.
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
				// The first page fits rows whose summed heights stay within (h - 190); later pages
				// fit rows within (h - 130 - rowHeight), below the two repeated header
				// rows.
				if(document.getPageNumber() == 0)
				{
					//use bottom margin pos, instead of top here
					EndRow = fitRows(oTable, 0, h-190);
					oTable.writeSelectedRows(StartRow, EndRow, miMargin, 450, oPDFWriter.getDirectContent());
					document.setPageCount(1); // add 1 page as the content has been created and written.
				}
				else
				{
					document.newPage();
					document.setPageCount(document.getPageNumber() + 1);
					//NB: header row # is larger, as we have group header here too.
					oTable.writeSelectedRows(0, 2, miMargin, 540, oPDFWriter.getDirectContent());

					StartRow = EndRow;
	                // Pagination sums each row's own height, so taller rows move to the next
	                // page.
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
		// The save name uses the client's string form, so a null client appears as "null" in the
		// name.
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
