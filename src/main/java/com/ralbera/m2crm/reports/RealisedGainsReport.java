/*
 * Produces the realised gains and losses report from a list of RealisedGainLossLine rows and
 * search parameters. The constructor builds the table content. createReportLayoutSettings derives
 * the title, date range, tax view, client details and trailer text from the parameters and lines.
 * createTable writes the table across pages and keeps the final rows together, or shows a no-data
 * message when the list is empty. createReport sets the file names and opens the dialog.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.RealisedGainLossLine;
import com.ralbera.m2crm.data.RealisedGainsSearchParameters;

import java.util.Date;
import java.util.List;

public class RealisedGainsReport extends BaseReport {
	/**
	 * Default labels; msTitle is later replaced with the detailed or the summary title by
	 * createReportLayoutSettings.
	 */
	private String msTitle = "Realised Gains-Losses";
	private String msTitleDetailed = "Realised Gains-Losses (incl History)";
	private String msTitleSummary = "Realised Gains-Losses";
	private String msAverageCost = "an Average Cost";
	private String msFIFO = "a FIFO";
	private String msAvgCostTrailerMsg1 = "Gain or Loss amounts are calculated on an Average Cost basis. Holding duration is based on a proportional basis.";
	private String msFIFOTrailerMsg1 = "Gain or Loss amounts are calculated on an FIFO basis.";
	private String msTrailerMsg2 = "Greyed-out values are for informational purposes only and are not included in the totals.";
	
	private RealisedGainsSearchParameters moSearchParameters;
	private List moRealisedGainsList;
	private boolean mbIsDetail;
	private boolean mbIsGross;
	
	/**
	 * The table is built here from the list, the detail and gross flags, and the P&L duration
	 * taken from the search parameters.
	 */
	public RealisedGainsReport(RealisedGainsSearchParameters oSearchParameters, List oRealisedGainsList, boolean bIsDetail, boolean bIsGross) throws Exception {
		super();
		moReportHeader = new BaseReportHeader();
		moSearchParameters = oSearchParameters;
		moRealisedGainsList = oRealisedGainsList;
		mbIsDetail = bIsDetail;
		mbIsGross = bIsGross;
		moReportContent = new RealisedGainsReportContent(moRealisedGainsList, mbIsDetail, mbIsGross, oSearchParameters.getPLDuration());
		internationalize();
	}
	
	public void setHeader(BaseReportHeader oRealisedGainsReportHeader) {
		moReportHeader = oRealisedGainsReportHeader; }
	
	public void addContent(BaseReportContent oRealisedGainsReportContent) {
		moReportContent = oRealisedGainsReportContent;
	 }
	
	public ReportLayoutSettings createReportLayoutSettings() {
		
		System.out.println("DBG:REAL:PARAM:" + moSearchParameters.getDateSelection() );
		// The detail flag chooses the title and overwrites whatever internationalize put in
		// msTitle.
		if (mbIsDetail) {
			msTitle = msTitleDetailed;
		} else {
			msTitle = msTitleSummary;
		}
		String sCrtiteria1 = "";
		// "All Dates" gives a single label; any other selection gives a from–to range.
		if (moSearchParameters.getDateSelection().equals("All Dates")) {
			sCrtiteria1 = msAllDates;
		} else {
			// A missing from date shows the beginning label and a missing to date shows today's
			// date, giving "<from label> <from> <to label> <to>".
			String sFromDate = msBeginning;
			Date oFromDate = moSearchParameters.getFromDate();
			if (oFromDate != null) {
				sFromDate = M2Formatter.formatDate(oFromDate);
			}
			String sToDate = M2Formatter.formatDate(new java.util.Date());
			Date oToDate = moSearchParameters.getToDate();
			if (oToDate != null) {
				sToDate = M2Formatter.formatDate(oToDate);
			}
			sCrtiteria1 = msFrom + " " + sFromDate + " " + msTo + " " + sToDate;
		}
		String sCriteria2 = "";
		// The "gross" view gets the exclude-taxes message; any other view gets the include-taxes
		// message.
		if (moSearchParameters.getView().equals("gross")){
			sCriteria2 = msCostAmountsExcludeTaxes; 
		} else {
			sCriteria2 = msCostAmountsIncludeTaxes; 
		}
		
		String sAcctID = "";
		String sAcctName = "";
		String sAdvisor = "";
		Address oAddress = null;
		Client client = moSearchParameters.getClient();
		// With no client, the ID, name and advisor stay empty and the address stays null.
		if (client != null) {
			sAcctID = client.getClientID();
			sAcctName = client.getName();
			if (client.getReportName().length() > 0) {
				sAcctName = client.getReportName();
			}
			sAdvisor = client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname();
			oAddress = client.getAddress();
		}
		
		String sTrailerMsg = "";
		// The cost method comes from the first account heading line; an unrecognised or missing
		// method leaves the first message empty, though the greyed-values note can still be
		// appended after a space.
		if (getPLcalcMethod().equals("Avg_Cost")) {
			sTrailerMsg = msAvgCostTrailerMsg1; }
		else if (getPLcalcMethod().equals("FIFO")) {
			sTrailerMsg = msFIFOTrailerMsg1; }
		
		if (hasDisposalOutOfDateRange()) {
			sTrailerMsg += " " + msTrailerMsg2; }
		
		// The disclaimer is loaded here, before msDisclaimer is passed to the settings.
		loadDisclaimerText();
		ReportLayoutSettings oLayout = new ReportLayoutSettings(msTitle,
												 sCrtiteria1,
												 sCriteria2, 
												 true,
												 sAcctID,
												 sAcctName,	
												 oAddress,
												 sAdvisor, 
												 sTrailerMsg, 
												 true,
												 msDisclaimer);
		// The valuation currency is set only when its code is non-empty.
		if (!moSearchParameters.getValuationCurrency().getCode().equals("")) {
			oLayout.setValuationCurrency(moSearchParameters.getValuationCurrency().toString());
		}
		return oLayout;
    }
	
	/**
	 * Places the table on the page using the same budget-filling approach as the other reports,
	 * but holds back the last rows so they are written as one block after the loop.
	 */
	protected void createTable(Document document, PdfWriter oPDFWriter) throws Exception {
		RealisedGainsReportContent oCont = (RealisedGainsReportContent) moReportContent;
		PdfPTable oTable = (PdfPTable) oCont.getContent();
		
		// An empty list produces a centred no-data message at y 400 and no table rows.
		if ( moRealisedGainsList.size() == 0 ) {
			addNoDataContent(document, oPDFWriter, 400.00f);
			return;
		}
		
		int iLastRow = 0;
		int iFirstRow = 0;
		int iH = (int) document.getPageSize().getHeight();		
		int iTableSize = 0;
		int iLastY = 0;

		// Pagination stops once iLastRow comes within five rows of the end; the remaining rows are
		// handled after the loop.
		while (iLastRow < oTable.getRows().size() - 5) {
			if (document.getPageNumber() == 0) {
				// The first page allows 595 - 180 = 415 points on landscape A4, with rows written
				// from y 460; the y returned after writing is kept in iLastY.
				iTableSize = iH - 180;
				while (((iTableSize - oTable.getRowHeight(iLastRow)) >= 0) && iLastRow <= oTable.getRows().size() - 5) {
					iTableSize = iTableSize - (int)(oTable.getRowHeight(iLastRow));
					iLastRow++;
				}
				iLastY = (int) oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 460, oPDFWriter.getDirectContent());
				document.setPageCount(1);
			} else {
				document.newPage();
				document.setPageCount(document.getPageNumber()+1);
				iFirstRow = iLastRow;
				// Later pages subtract 110 points and three heading-row heights; the data rows
				// start at the y returned after the headings, so they follow the headings
				// directly.
				iTableSize = iH - (110 + 3*(int)(oTable.getRowHeight(0)));
				iLastY = (int) oTable.writeSelectedRows(0, 2, miMargin, 510, oPDFWriter.getDirectContent());
				while (((iTableSize - oTable.getRowHeight(iLastRow)) >= 0) && iLastRow <= oTable.getRows().size() - 5) {
					iTableSize = iTableSize - (int)(oTable.getRowHeight(iLastRow));
					iLastRow++;
				}
				if (iLastRow == iFirstRow) {
					iLastRow++; // a row taller than the page is still written on its own page
				}
				iLastY = (int) oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, iLastY, oPDFWriter.getDirectContent());
			}
		}
		// When the loop did not run, the remaining rows start on the first page below its header.
		if (iLastRow == 0) {
			iTableSize = iH - 180;
			iLastY = 460;
			document.setPageCount(1);
		}
		/** if there is not enough room left for 5 rows, start a new page and (re)write the column heading before the last rows **/
		if (iTableSize - oTable.getRowHeight(0)*5 < 0) {
			document.newPage();
			document.setPageCount(document.getPageNumber()+1);
			iLastY = (int) oTable.writeSelectedRows(0, 2, miMargin, 510, oPDFWriter.getDirectContent());
			// The final block starts at iLastRow and covers up to six rows, placed directly under
			// the repeated headings.
			iLastY = (int) oTable.writeSelectedRows(iLastRow, iLastRow +6, miMargin, iLastY, oPDFWriter.getDirectContent());
		} else { /** enough room, write remaining lines of table **/
			// Enough room is left, so the final rows continue from the y where the previous block
			// ended.
			iLastY = (int) oTable.writeSelectedRows(iLastRow, iLastRow + 6, miMargin, iLastY, oPDFWriter.getDirectContent());
		}
	}
	
	/**
	 * Writes one line of 12-point Helvetica (CP1252, not embedded) at the given y through direct
	 * content.
	 */
	protected void addNoDataContent(Document document, PdfWriter oPDFWriter, float yPos) throws Exception {
		PdfContentByte oCB = oPDFWriter.getDirectContent();
		BaseFont oBF;
		oBF = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
		oCB.beginText();
		oCB.setFontAndSize(oBF, 12);
		//This will centre the text at x = 420 and y = yPos
		oCB.showTextAligned(PdfContentByte.ALIGN_CENTER, "No Realised Gains-Losses for the selected date range", 420, yPos, 0);
		oCB.endText();
	}
	
	public void createReport() throws Exception {
		if (moRealisedGainsList.size() == 0) {
		}
		
		// The save name combines the client's string form with the date selection; for "Specified
		// Date Range" it uses the from and to dates in XML date format instead.
		msReportFileName = "RealisedGainsReport";
		String saveFileName = "Realised Gains-Losses - " + moSearchParameters.getClient() + " - " + moSearchParameters.getDateSelection();
		if (moSearchParameters.getDateSelection().equals("Specified Date Range")) { 
			saveFileName = "Realised Gains-Losses - " + moSearchParameters.getClient() + " - " + M2Formatter.formatXMLDate(moSearchParameters.getFromDate()) + " - " + M2Formatter.formatXMLDate(moSearchParameters.getToDate());
		}
		msSaveReportFileName = saveFileName;
		showReportDialog();
	}
	
	/**
	 * Returns the cost method of the first account heading line, or "" when there is none.
	 */
	private String getPLcalcMethod() {
		for (int i = 0; i < moRealisedGainsList.size(); i++) {
			RealisedGainLossLine oLine = (RealisedGainLossLine) moRealisedGainsList.get(i);
			if (oLine.isAcctHeading()) {
				return oLine.getPLcalcMethod();
			}
		}
		return "";
	}
	
	/**
	 * True when any disposal movement lies outside the selected date range; this adds the
	 * greyed-values note to the trailer.
	 */
	private boolean hasDisposalOutOfDateRange() {
		for (int i = 0; i < moRealisedGainsList.size(); i++) {
			RealisedGainLossLine oLine = (RealisedGainLossLine) moRealisedGainsList.get(i);
			if (oLine.isDisposalMvmt() && !oLine.isInDateRange()) {
				return true; }
		}
		return false;
	}
    
    public String getTitle() { return msTitle; }
    
	/**
	 * The language code is not used; the labels are simply re-read through Translator.
	 */
	public void languageSet(String sLanguageCode) {
		internationalize();
	}
	
	private String translate(String sIdentifier) {return Translator.translate(sIdentifier); }
	
	/**
	 * Translates the title, the cost-basis names and the trailer messages; the detailed and
	 * summary titles keep their defaults.
	 */
	private void internationalize() {
		msTitle = translate("LAB1112");
		msAverageCost = translate("LAB1113");
		msFIFO = translate("LAB1114");
		msAvgCostTrailerMsg1 = translate("LAB1115");
		
		msFIFOTrailerMsg1 = translate("LAB1116");
		msTrailerMsg2 = translate("LAB1127");
	}
}
