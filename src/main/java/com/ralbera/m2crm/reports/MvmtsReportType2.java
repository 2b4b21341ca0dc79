package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.MovementSearchParameters;

import java.util.List;

/**
 * Account statement report. It uses its own table class and, unlike MvmtsReportType1, produces
 * nothing when the list is empty.
 */
public class MvmtsReportType2 extends BaseReport {
	
	protected List moMovementsList;
	protected MovementSearchParameters moSearchParameters; 
	protected String msTitle; 
	
	public MvmtsReportType2(MovementSearchParameters oSearchParameters, List oMovementsList) throws Exception {
		super();
			
		moReportHeader = new BaseReportHeader();
		moReportContent = new MvmtsReportType2Content(oMovementsList);
	
		moSearchParameters = oSearchParameters;
		moMovementsList = oMovementsList;
		 
		internationalize();
	}
	
	public void setHeader(BaseReportHeader oMvmtsReportHeader) {
		moReportHeader = oMvmtsReportHeader;
	}
	
	public void addContent(BaseReportContent oMvmtsReportContent) {
		moReportContent = oMvmtsReportContent;
	}


	protected String getTitle() {
		return "Account Statement";
	}
	
	public ReportLayoutSettings createReportLayoutSettings() {		
		String sTitle =  getTitle();
		String sAcctID = "";
		String sAcctName = "";
		String sAdvisor = "";
		Address oAddress = null;
		Client client = moSearchParameters.getClient();
		if (client != null) {
			sAcctID = client.getClientID();
			sAcctName = client.getName();
			if (client.getReportName().length() >  0) {
				sAcctName = client.getReportName(); 
			}
			sAdvisor =  client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname();
			oAddress = client.getAddress();
		}
		
		String sCrtiteria1 = "";
		if (moSearchParameters.getDateSelection().equals("All Dates")) {
			sCrtiteria1 = msAllDates;
		}
		else {
			sCrtiteria1 = msFrom+" "+
						  M2Formatter.formatDate(moSearchParameters.getFromDate())+" "+
						  msTo+" "+
						  M2Formatter.formatDate(moSearchParameters.getToDate());
		}
		
		loadDisclaimerText();
		return new ReportLayoutSettings(sTitle, 
																sCrtiteria1, 
																"", 
																true, 
																sAcctID, 
																sAcctName, 
																oAddress, 
																sAdvisor, 
																"", 
																true, 
																msDisclaimer);
	}
	
	protected void createTable(Document document, PdfWriter oPDFWriter) throws Exception { 
		
		
		MvmtsReportType2Content oCont = (MvmtsReportType2Content) moReportContent;
		PdfPTable oTable = (PdfPTable) oCont.getContent();
		
		//Next row of the table to be written
		int iStartPoint = 0;
		// Four rows are counted as the header for the no-data test, but only row 0 is repeated on
		// later pages.
		int iHeaderLines = 4;
		int iLinesPerPage = 0;
		int iFirstRow = 0;
		
		int iH = (int) document.getPageSize().getHeight();
		// Leaves 20 extra points at the bottom of every page.
		iH -= 20;
		
		//No data return
		if (oTable.getRows().size()<=iHeaderLines) {
			oTable.writeSelectedRows(0, 1, miMargin, 480, oPDFWriter.getDirectContent());
			//if we got here then only header was returned (header copy)
			addNoDataContent(document, oPDFWriter, 400);
			return;
		}
		
		while (iStartPoint < oTable.getRows().size()) {
			if (document.getPageNumber() == 0) {		
				//First page
				iLinesPerPage = (int) ((iH - 160) / oTable.getHeaderHeight());
				oTable.writeSelectedRows(iFirstRow, iLinesPerPage, miMargin, 480, oPDFWriter.getDirectContent());
				document.setPageCount(1);
			}
			else {
				//Subsequent Pages Get New
				document.newPage();
				document.setPageCount(document.getPageNumber() + 1);
				oTable.writeSelectedRows(0, 1, miMargin, 510, oPDFWriter.getDirectContent());
				
				iFirstRow = iStartPoint ;
				iLinesPerPage = iFirstRow + (int) ((iH -110 - oTable.getHeaderHeight()) / oTable.getHeaderHeight());
				// Offset by row 0's height, matching the single header row drawn at 510.
				oTable.writeSelectedRows(iFirstRow, iLinesPerPage, miMargin, 510 - oTable.getRowHeight(0), oPDFWriter.getDirectContent());		
			}
			iStartPoint = iLinesPerPage;
		}
	}

	public void createReport() throws Exception {
		
		//this ensures no blank report when there is no data 
		if (moMovementsList.size() == 0) {
			return;
		}
		
		msReportFileName = "MvmtsReport";
		
		// Client is concatenated using its toString form; a null client appears as "null".
		String saveFileName = getTitle() + " - " + moSearchParameters.getClient() + " - " + moSearchParameters.getDateSelection(); 
		if (moSearchParameters.getDateSelection().equals("Specified Date Range")) 
		{
			saveFileName = getTitle() + " - " + moSearchParameters.getClient() + " - " + 
			M2Formatter.formatXMLDate((moSearchParameters.getFromDate())) + " - " + 
			M2Formatter.formatXMLDate((moSearchParameters.getToDate()));
		}
		msSaveReportFileName = saveFileName;

		showReportDialog();
	}

	  /** 
	   * Change all text of the report to reflect a change of language
	   * @param sLanguageCode The Language Code that locates Language file
	   */
	  public void languageSet(String sLanguageCode)
	  {
		// this is a hook method, subclasses would use to update any text
		// attributes they set during construction - if any
		internationalize();
	  }

	private void internationalize()
	{
		// there are currently none but as per General principles may as well have a hook
	}

	  /**
	   * Translates a label identifier into a String representation
	   * of the label in the currently selected language.
	   */
	  private String translate(String sIdentifier)
	  {
	    return Translator.translate(sIdentifier);
	  }
}
