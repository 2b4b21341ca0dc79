/*
 * Builds the landscape A4 PDF that compares a client's actual holdings with the assigned model,
 * using iText. The constructor takes the prepared CurrentStrategyReportData, wraps its rebalance
 * table in a CurrStratReportContent and reads the client's model sensitivity. generateReport
 * registers page events and opens the document. It then writes the header, the table split by hand
 * across pages at fixed coordinates, and finally a legend for the overweight and underweight
 * icons. createReportLayoutSettings supplies the titles and client details that the layout uses,
 * and createReport shows the dialog only when hasData finds at least one holding line.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.ReBalanceLine;
import com.ralbera.m2crm.strategy.ReBalanceTableData;

import java.awt.Color;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

public class CurrentStrategyReport extends BaseReport
{
	private HoldingSearchParameters moSearchParameters = null;
	private CurrentStrategyReportData moReportData = null;
	/**
	 * English defaults for the report labels; internationalize overwrites each of them with the
	 * Translator result for its key.
	 */
	private String msReportTitle = "Portfolio Strategy - Actual vs Model";
	private String msModel = "Model";
	private String msVersion = "Vers";
	private String msAsAt = "As at";
	
	private String msOverweight = "Overweight holding compared to Model";
	private String msUnderweight = "Underweight holding compared to Model - using";
	private String msSensitivity = "sensitivity";
	
	/**
	 * Defaults to 2.00. The constructor replaces it with the client's last model sensitivity, and
	 * in this class it feeds only the underweight legend text.
	 */
	private double mdSensitivity = 2.00;

	public CurrentStrategyReport(HoldingSearchParameters oSearchParameters, CurrentStrategyReportData oReportData) throws Exception
	{
		internationalise();
		
		moSearchParameters = oSearchParameters;
		moReportData = oReportData;
		
		ReBalanceTableData oReBalanceTableData = oReportData.getReBalanceTableData();
		
		moReportHeader = new BaseReportHeader();
		moReportContent = new CurrStratReportContent(oReBalanceTableData);
		
		// Read after the content is built, because the content object receives only the table data
		// and not the sensitivity.
		mdSensitivity = oSearchParameters.getClient().getLastModelSensitivity();	
		
		// Runs last so the label fields hold translated text before any layout settings or legend
		// are built from them.
		internationalize();
	}

	public void setHeader(BaseReportHeader oReportHeader)
	{
		moReportHeader = oReportHeader;
	}
	
	public void addContent(BaseReportContent oReportContent)
	{
		moReportContent = oReportContent;
	}

	protected void generateReport(ReportLayoutSettings oLayoutSettings, boolean isPreview) throws Exception	
	{		
		Document document = new Document(PageSize.A4.rotate(), miMargin, miMargin, miMargin, miMargin);
		PdfWriter oPDFWriter = PdfWriter.getInstance(document, new FileOutputStream(oLayoutSettings.getFilename()));
		BasePageEvents oEvents;
		
		
		// Package runs get PackagePageEvents and standalone reports get FooterPageEvents; the
		// handler is registered before document.open so its events also fire for the first page.
		if(oLayoutSettings.isPackageOnly())
		{			
			oEvents = new PackagePageEvents(oLayoutSettings);
		} 
		else
		{
			oEvents = new FooterPageEvents(oLayoutSettings);
		}
		
		oPDFWriter.setPageEvent(oEvents);
		document.open();

		
		//create title		
		createHeader(document, oPDFWriter, oLayoutSettings);
				
		//create table out of the data model
		createTable(document, oPDFWriter);
		// The legend is drawn after the table at fixed coordinates on the current page, which is
		// the last table page.
		createTrailer(oPDFWriter, oLayoutSettings);
		document.close();
	}

	public ReportLayoutSettings createReportLayoutSettings()
	{	
		loadDisclaimerText();
		
		String sAcctID = "";
		String sAcctName = "";
		String sAdvisor = "";
		Address oAddress = null;				
		
		Client client = moSearchParameters.getClient();		
		if (client != null)
		{
			sAcctID = client.getClientID();			
			sAcctName = client.getName();
			// A non-empty report name takes precedence over the client's ordinary name on the
			// printed header.
			if (client.getReportName().length() > 0)
			{
				sAcctName = client.getReportName();
			}
			sAdvisor = client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname();			
			oAddress = client.getAddress();
		}
		
		// Create the report layout
		String sTitle = msReportTitle;
		// Builds the second title line from the label fields, the strategy name and its version
		// code, e.g. "Model: Growth Vers 3".
		String sTitle2 = msModel + ": " + moReportData.getModelName() + " " + msVersion + " " + moReportData.getModelVersion();
		// the date of the report holding search is used
		Date oAsAtDate = moReportData.getHoldingSearchParameters().getAsAtDate();
		String sCrtiteria2 = msAsAt + ": " + M2Formatter.formatDate(oAsAtDate);
		// Without a client, the account ID, name and advisor stay empty strings and the address
		// stays null.
		ReportLayoutSettings oLayout = new ReportLayoutSettings(sTitle, sTitle2, sCrtiteria2, true, sAcctID, sAcctName, oAddress, sAdvisor, "", true, msDisclaimer);
		
		// The valuation currency is added to the layout only when its code is non-empty.
		if(!moSearchParameters.getValuationCurrency().getCode().equals(""))
		{
			oLayout.setValuationCurrency(moSearchParameters.getValuationCurrency().toString());
		}
		
		return oLayout;
	}

	protected void createTable(Document document, PdfWriter oPDFWriter) throws Exception
	{ 
		
		// Relies on the content being the CurrStratReportContent created in the constructor; any
		// other type passed to addContent makes this cast throw ClassCastException.
		CurrStratReportContent oCont = (CurrStratReportContent)moReportContent;
		PdfPTable oTable = (PdfPTable)oCont.getContent();
		
		//A little cheat here, since we know the landscape A4 height is 595
		
		int iLastRow = 0;
		int iFirstRow = 0;
		// Page height in points. For landscape A4 this is 595, so the first page gets a budget of
		// 400 and each later page gets 445 minus the height of row 0.
		int iH = (int)document.getPageSize().getHeight();
		int iTableSize = 0;
		
		while (iLastRow < oTable.getRows().size())
		{
			// Page number 0 marks the first pass; setPageCount(1) afterwards sends every later
			// pass to the continuation branch.
			if (document.getPageNumber() == 0)
			{
				//fit as many rows as possible below the report header
				iTableSize = iH - 195;								
				// Rows are added while the next one still fits.
				while((iTableSize - oTable.getRowHeight(iLastRow)) >= 0 && iLastRow <= oTable.getRows().size())
				{
					// The fit test uses the exact row height, but the budget is reduced by the
					// height truncated to int. Example: with a 400 budget and 18.5-point rows,
					// each step subtracts 18, so 22 rows fit (396 used) before the remaining 4
					// fails the test.
					iTableSize -= (int)oTable.getRowHeight(iLastRow);
					iLastRow++;
				}	
				if (iLastRow == iFirstRow)
				{
					iLastRow++; // a row taller than the page is still written on its own page
				}
				// Draws rows iFirstRow up to iLastRow-1 with their top edge at y=460, measured
				// from the page bottom, below the report header.
				oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 460 , oPDFWriter.getDirectContent());
				document.setPageCount(1);							
			}
			else
			{
				document.newPage();
				document.setPageCount(document.getPageNumber() + 1);
				// The next slice starts at the first row not yet written, which is where the
				// previous pass stopped.
				iFirstRow = iLastRow;
				//Start the table just under the headers and footers.
				iTableSize = iH - (150 + (int)oTable.getRowHeight(0));
				//rewrite first two column headers on the next page to aid the user..
				oTable.writeSelectedRows(0,2,miMargin,510,oPDFWriter.getDirectContent());
				
				while((iTableSize - oTable.getRowHeight(iLastRow)) >= 0 && iLastRow <= oTable.getRows().size())
				{
					iTableSize -= (int)oTable.getRowHeight(iLastRow);
					iLastRow++;
				}	
				if (iLastRow == iFirstRow)
				{
					iLastRow++; // a row taller than the page is still written on its own page
				}
				// Data rows start below the two repeated header rows, whose height is taken as
				// twice the height of row 0; e.g. with a 20-point row 0 they start at y=470.
				oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 510-(oTable.getRowHeight(0) *2) , oPDFWriter.getDirectContent());
			}
		}
	}
	
	/**
	 * Returns true at the first line that is neither a heading nor a total. An empty list, or one
	 * holding only headings and totals, gives false, and createReport then produces nothing.
	 */
	public boolean hasData()
	{
		//check if any holdings exist
		boolean bHasData = false;
		
	    // ReBalance
		ReBalanceTableData oReBalanceTableData = moReportData.getReBalanceTableData();
		List oReBalanceData = oReBalanceTableData.getReBalanceTableData();
									
		for (int i = 0; i < oReBalanceData.size(); i++)
		{
			ReBalanceLine oLine = (ReBalanceLine)oReBalanceData.get(i);
			if (!oLine.isHeading() && !oLine.isTotal())
			{
				bHasData = true;
				break;
			}			
		}

		return bHasData;
	}

	protected void createTrailer(PdfWriter oPDFWriter, ReportLayoutSettings oLayoutSettings) throws Exception
	{
		//must be same number of cells for table
		int[] iWidths = {15,170,15,250};
		// Four columns: an icon and its text for overweight, then an icon and its text for
		// underweight. The widths are relative weights shared across the absolute 450-point total
		// width.
		PdfPTable oTable = new PdfPTable(iWidths.length);
		oTable.setTotalWidth(450);
		oTable.setWidths(iWidths);
		oTable.setWidthPercentage(100);
		
		//load image
        Image moUpImage = ReportUtils.getImage("/com/ralbera/m2crm/up.gif");
        Image moDownImage = ReportUtils.getImage("/com/ralbera/m2crm/down.gif");
        
        //create font
	    BaseFont oBaseFont = BaseFont.createFont("Helvetica","Cp1252",false);
	    Font oFont = new Font(oBaseFont,8,Font.NORMAL,Color.BLACK);
	    double dSensitivity =2.00;
	         		
		
		//Create legend phrases
	    Phrase oOverWeight = new Phrase(msOverweight, oFont);
		// The sensitivity is a double, so 2.00 prints as "2.0", giving the label, then "2.0% ",
		// then the sensitivity label.
		Phrase oUnderWeight = new Phrase(msUnderweight + " " + mdSensitivity + "% " + msSensitivity, oFont);
		
		//create cell for legend image
		PdfPCell oCell = new PdfPCell(moUpImage);
		oCell.setBorder(PdfPCell.NO_BORDER);
		oTable.addCell(oCell);
		
		//create cell for legend phrase
		oCell = new PdfPCell(oOverWeight);
		oCell.setBorder(PdfPCell.NO_BORDER);
		oTable.addCell(oCell);
		
		//create cell for legend image
		oCell = new PdfPCell(moDownImage);
		oCell.setBorder(PdfPCell.NO_BORDER);
		oTable.addCell(oCell);
		
		//create cell for legend phrase
		oCell = new PdfPCell(oUnderWeight);
		oCell.setBorder(PdfPCell.NO_BORDER);
		oTable.addCell(oCell);
		
		//write table at set location
		PdfContentByte oCB = oPDFWriter.getDirectContent();
		// The four cells fill exactly row 0, which is drawn with its top-left corner at x=200, 55
		// points above the page bottom.
		oTable.writeSelectedRows(0, 1, 200, 55, oCB);
	}

	public void createReport() throws Exception
	{
		// With no data line, no file name is set and no dialog is shown.
		if(hasData())
		{
			msReportFileName = "CurrentStrategyReport";
			
			showReportDialog();
		}
	}
	
	public void generateReportForMyM2(ReportLayoutSettings oLayoutSettings) throws Exception
	{
		moLayoutSettings = oLayoutSettings;
		
		// Skips hasData and the dialog, writing straight to the file named in the supplied
		// settings with isPreview false.
		generateReport(moLayoutSettings, false);
	}

	public void languageSet(String sLanguageCode)
	{
		// The language code argument is ignored; the labels are simply re-read through
		// Translator.translate.
		internationalize();
	}
	
	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}
	
	protected void internationalize()
	{
		msReportTitle = translate("LAB1087"); //Portfolio Strategy - Actual vs Model
		msModel = translate("LAB0824"); //Model
		msVersion = translate("LAB0889"); //Version
		msAsAt = translate("LAB0515"); //As At        
		msOverweight = translate("LAB1085"); //Overweight holding compared to Model                                      
		msUnderweight = translate("LAB1086"); //Underweight holding compared to Model - using                       
		msSensitivity = translate("LAB1088"); // sensitivity                              
	}
	
	protected String getTitle()
	{
		return msReportTitle;
	}
}
