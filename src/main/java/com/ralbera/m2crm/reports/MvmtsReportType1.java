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
 * Base class for the movement reports that differ only in title. Subclasses supply getTitle and
 * may override createTrailer.
 */
public abstract class MvmtsReportType1 extends BaseReport {
	
	protected List moMovementsList;
	protected MovementSearchParameters moSearchParameters; 
	private boolean mbTxView = false;
	protected String msTitle; 
	
	public MvmtsReportType1(MovementSearchParameters oSearchParameters, List oMovementsList) throws Exception {
		super();
			
		moReportHeader = new BaseReportHeader();
	
		moSearchParameters = oSearchParameters;
		// Only the "search" view is the transaction layout; any other value gets the cash
		// statement layout with an opening balance row.
		mbTxView = moSearchParameters.getMovementView().equals("search");
		moReportContent = new MvmtsReportContent(oMovementsList, mbTxView);
		moMovementsList = oMovementsList;
		
		internationalize();
	}
	
	public void setHeader(BaseReportHeader oMvmtsReportHeader) {
		moReportHeader = oMvmtsReportHeader;
	}
	
	public void addContent(BaseReportContent oMvmtsReportContent) {
		moReportContent = oMvmtsReportContent;
	}


	protected abstract String getTitle(); 
	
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
			// Uses the report name in place of the client name when it is non-empty.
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
		
		MvmtsReportContent oCont = (MvmtsReportContent) moReportContent;
		PdfPTable oTable = (PdfPTable) oCont.getContent();
		
		//Next row of the table to be written
		int iStartPoint = 0;
		// Must equal the header row count set in MvmtsReportTable (one).
		int iHeaderLines = 1;
		int iLinesPerPage = 0;
		int iFirstRow = 0;
		
		int iH = (int) document.getPageSize().getHeight();
		
		//No data return
		if (oTable.getRows().size()<=iHeaderLines) {
			oTable.writeSelectedRows(0, iHeaderLines, miMargin, 480, oPDFWriter.getDirectContent());
			//if we got here then only header was returned (header copy)
			addNoDataContent(document, oPDFWriter, 400);
			return;
		}
		
		while (iStartPoint < oTable.getRows().size()) {
			if (document.getPageNumber() == 0) {		
				//First page
				iLinesPerPage = (int) ((iH - 170) / oTable.getRowHeight(1));
				oTable.writeSelectedRows(iFirstRow, iLinesPerPage, miMargin, 480, oPDFWriter.getDirectContent());
				document.setPageCount(1);
			}
			else {
				//Subsequent Pages Get New
				document.newPage();
				
				document.setPageCount(document.getPageNumber() + 1);
				
				//First copies header lines for subsequent pages
				oTable.writeSelectedRows(0, iHeaderLines, miMargin, 510, oPDFWriter.getDirectContent());
				
				iFirstRow = iStartPoint ;
				// iLinesPerPage is the exclusive end row index, not a count, so it also becomes
				// the next start point.
				iLinesPerPage = iFirstRow + (int) ((iH -110 - oTable.getRowHeight(0)) / oTable.getRowHeight(0));
				// Data is drawn one header row height below the repeated header at 510.
				oTable.writeSelectedRows(iFirstRow, iLinesPerPage, miMargin, 510 - oTable.getRowHeight(0), oPDFWriter.getDirectContent());		
			}
			// The loop ends once the end index passes the last row; writeSelectedRows clamps an
			// end beyond the table size.
			iStartPoint = iLinesPerPage;
		}
	}

	public void createReport() throws Exception {
	
		msReportFileName = "MvmtsReport";
		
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
	  protected String translate(String sIdentifier)
	  {
	    return Translator.translate(sIdentifier);
	  }
}
