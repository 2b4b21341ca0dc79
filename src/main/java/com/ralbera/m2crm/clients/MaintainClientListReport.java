/*
 * Builds the landscape client-list PDF. The constructor translates the title and builds the table
 * content from the client list. createReport opens the base report dialog only when there are
 * clients, and generateReport then writes the header, the paginated table and the trailer in that
 * order. createTable cuts the single table into page-sized row ranges by subtracting row heights
 * from a fixed height budget, and writes the header row again on every continuation page. The
 * layout settings come from the list name, the advisor and the disclaimer text.
 */
package com.ralbera.m2crm.clients;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.reports.BasePageEvents;
import com.ralbera.m2crm.reports.BaseReport;
import com.ralbera.m2crm.reports.BaseReportContent;
import com.ralbera.m2crm.reports.BaseReportHeader;
import com.ralbera.m2crm.reports.FooterPageEvents;
import com.ralbera.m2crm.reports.PackagePageEvents;
import com.ralbera.m2crm.reports.ReportLayoutSettings;

import java.io.FileOutputStream;
import java.util.List;

public class MaintainClientListReport extends BaseReport
{
	
	private MaintainClientListParameters moParameters = null;
	private List moResults = null;
	private String msClientList = "Client List";
	
	

	/**
	 * internationalise runs first so msClientList is already translated when the layout settings
	 * are built. The table content is built here, so a later addContent call replaces it.
	 */
	public MaintainClientListReport(MaintainClientListParameters oParameters, List oClients) throws Exception
	{
		// intialise the language strings
		internationalise();
		
		moParameters = oParameters;
		moResults = oClients;
		
		// setup the header
		moReportHeader = new BaseReportHeader();
		
		// setup the content
		moReportContent = new MaintainClientListReportContent(oClients);
		
	}

	public void createReport() throws Exception
	{
		// An empty client list produces neither a file nor a dialog.
		if(moResults.size() > 0)
		{
			msReportFileName = "ClientListReport";
			showReportDialog();
		}
	}


	public void setHeader(BaseReportHeader oReportHeader)
	{
		moReportHeader = oReportHeader;
	}

	public void addContent(BaseReportContent oReportContent)
	{
		moReportContent = oReportContent;
	}
	
	protected void createTable(Document document, PdfWriter oPDFWriter) throws Exception 
	{
		// The cast requires the content to be the client-list type, so content set through
		// addContent must also be a MaintainClientListReportContent.
		MaintainClientListReportContent oCont = (MaintainClientListReportContent)moReportContent;
		
		//write initial page
		PdfPTable oTable = (PdfPTable)oCont.getContent();
		int iLastRow = 0;
		int iFirstRow  = 0;
		
		// On landscape A4 the height is 595 points, so the first page budget is 595 - 180 = 415,
		// and one 20-point row leaves 395.
		int iH = (int)document.getPageSize().getHeight();
		int iTableSize = 0;;
		
		// Each pass fills one page with rows from iFirstRow up to but not including iLastRow, and
		// the loop stops once every row is written.
		while(iLastRow < oTable.getRows().size())
		{
			// Only the first pass sees page number 0, because setPageCount(1) below sends every
			// later pass to the continuation branch.
			if(document.getPageNumber() == 0)
			{
				// -- write contents to first page		
				// Standard Padding and header table plus signature_block - final paragraph
				iTableSize = iH - 180;

				while(((iTableSize - oTable.getRowHeight(iLastRow)) >= 0) &&  
					  (iLastRow <= oTable.getRows().size()))
				{
					iTableSize -= (int)oTable.getRowHeight(iLastRow);
					iLastRow++;
				}
				if (iLastRow == iFirstRow)
				{
					iLastRow++; // a row taller than the page is still written on its own page
				}
				// Rows start at y=460, under the report header, and include row 0, the header row,
				// because iFirstRow is still 0.
				oTable.writeSelectedRows(iFirstRow,iLastRow,miMargin, 460, oPDFWriter.getDirectContent());	
				document.setPageCount(1);
				
			}else
			{
				// Continuation pages keep room for the repeated header row, so with a 20-point
				// header the budget is 595 - (110 + 20) = 465.
				document.newPage();
				document.setPageCount(document.getPageNumber()+1);
				// The page continues from the first row the previous page could not fit.
				iFirstRow = iLastRow;

				// Standard Padding and header table plus page_footer
				iTableSize = iH - (110 + (int)oTable.getRowHeight(0)); 
				
				// add Header row from PdfPTable
				oTable.writeSelectedRows(0,1,miMargin, 510, oPDFWriter.getDirectContent());
				
				while(((iTableSize - oTable.getRowHeight(iLastRow)) >= 0)  &&
					  (iLastRow <= oTable.getRows().size()))
				{
					iTableSize -= (int)oTable.getRowHeight(iLastRow);
					iLastRow++;
				}
				
				if (iLastRow == iFirstRow)
				{
					iLastRow++; // a row taller than the page is still written on its own page
				}
				// Body rows start just below the repeated header, at 510 minus the header row's
				// height.
				oTable.writeSelectedRows(iFirstRow,iLastRow,miMargin, 510 - oTable.getRowHeight(0), oPDFWriter.getDirectContent());
			}
		}
	}
	
	public ReportLayoutSettings createReportLayoutSettings()
	{
		loadDisclaimerText();
		String sAdvisor = "";
		String sCrtiteria1 = "";
		String sCrtiteria2 = "";
		
		
		//*** Setup of report criteria
		
		sCrtiteria1 = moParameters.getClientListName();
		
		sAdvisor = moParameters.getAdvisor();
		
		// Criteria two stays empty, and msDisclaimer has already been filled by loadDisclaimerText
		// above.
		ReportLayoutSettings oLayout = new ReportLayoutSettings(msClientList, sCrtiteria1, sCrtiteria2,  true, "", "", null, sAdvisor, "",true,msDisclaimer);		
		oLayout.setClientSpecific(false);
		return oLayout;
	}
	
	
	
	protected void generateReport(ReportLayoutSettings oLayoutSettings, boolean isPreview) throws Exception
	{

		//Landscaped Layout
		Document document = new Document(PageSize.A4.rotate(), miMargin, miMargin, miMargin, miMargin);
		
		// The writer streams straight to the file named in the layout settings.
		PdfWriter oPDFWriter = PdfWriter.getInstance(document, new FileOutputStream(oLayoutSettings.getFilename()));
		
		BasePageEvents oEvents = null;
		if(oLayoutSettings.isPackageOnly())
		{
			oEvents = new PackagePageEvents(oLayoutSettings);
		} else
		{
			oEvents = new FooterPageEvents(oLayoutSettings);
		}
		
		// The page event is registered before open so that it receives the first page's events
		// too.
		oPDFWriter.setPageEvent(oEvents);
		document.open();

		// Header, table rows and trailer must be written in this order, and close finishes the
		// file.
		createHeader(document, oPDFWriter, oLayoutSettings);
		createTable(document, oPDFWriter);
		createTrailer(oPDFWriter, oLayoutSettings);
		
		document.close();
	}

	/**
	 * The language code is not used; the strings are read again from the Translator's current
	 * language.
	 */
	public void languageSet(String sLanguageCode)
	{
		internationalise();
	}
	
	private String translate(String sIdentifier) 
	{
		return Translator.translate(sIdentifier);
	}
	
	/**
	 * Lets the super class perform its own internationalisation and then
	 * translates this report's strings.
	 */
	protected void internationalise()
	{
		super.internationalise();
		msClientList = translate("LAB1038"); //Client List
	}
	
	
	
}
