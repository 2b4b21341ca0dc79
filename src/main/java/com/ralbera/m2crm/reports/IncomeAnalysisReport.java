/*
 * Builds a landscape A4 income analysis PDF for a client's search result and shows or prints it.
 * createReport first checks that at least one line is not a total line, then loops between a
 * layout dialog and a tax summary dialog until both are confirmed. It then writes two temporary
 * PDFs, the paged income table and an estimated tax summary page. Both are copied page by page
 * into one file with PdfCopy, and the temporary files are deleted. Text and tables are drawn
 * straight onto the writer's direct content at fixed coordinates, using the Helvetica font created
 * in the constructor.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.IncomeAnalysisLine;
import com.ralbera.m2crm.data.IncomeAnalysisSearchParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Vector;

public class IncomeAnalysisReport extends BaseReport
{
	// constants for tracking which dialog is currently showing
	private static final int REPORTLAYOUT_DIAG = 0;
	private static final int SUMMARY_DIAG = 1;
	/**
	 * Any state other than CONTINUE keeps createReport's dialog loop running; CONTINUE is set only
	 * after the summary dialog closes with neither Back nor Cancel.
	 */
	private static final int CONTINUE = 2;

	private IncomeAnalysisSearchParameters moSearchParameters;
	/**
	 * Holds IncomeAnalysisLine objects; hasData and createReport cast each element, and the same
	 * list feeds both the income table and the tax table.
	 */
	private List moSearchResult;
	private BaseFont moBF;
    /**
     * These English defaults are overwritten by internationalize, which the constructor calls
     * first; the assumption and disclaimer texts have no default and stay empty until translated.
     */
    private String sAverageMarginalIncomeRate = "Average Marginal Income tax rate";
	private String sCGTConcessionDiscountedRate = "CGT Concession Discounted rate:";
	private String sCapitalLossesBoughtForward = "Capital Losses (un-used) bought forward:";
	private String sDisclaimer = "Disclaimer";
	private String sEstimatedTaxSummary = "Estimated Tax Summary";
	private String sIncomeTaxSummaryPopup = "Income Tax Summary Pop-up";
	private String sIncome = "Income Received";
	private String sAssumptions = "Assumptions";
	private String sAssumption1 = "";
	private String sAssumption2 = "";
	private String sAssumption3 = "";
	private String sAssumption4 = "";
	private String sAssumption5 = "";
	private String sDislaimerText = "";

	public IncomeAnalysisReport(IncomeAnalysisSearchParameters oSearchParameters, List oIncomeSearchResult) throws Exception
	{
       // Runs before anything else so every label is translated before the layout settings or
       // dialogs read it.
       internationalize();
       moSearchParameters = oSearchParameters;
       moSearchResult = oIncomeSearchResult;

	   moReportHeader = new BaseReportHeader();
	   // The content object builds the income table in summary or detailed form according to the
	   // search parameters.
	   moReportContent = new IncomeReportContent(moSearchParameters.isSummaryFormat(), oIncomeSearchResult);
		// Built-in Helvetica with Cp1252 encoding, not embedded; addTextToCB uses it for all
		// free-standing text.
		moBF = BaseFont.createFont("Helvetica", "Cp1252", false);
		// Used as the document margin and as the left x coordinate of every table and text line.
		miMargin = 20;
	}

    @Override
    public void setHeader(BaseReportHeader oIncomeReportHeader) {
      moReportHeader = oIncomeReportHeader;
   }

   @Override
   public void addContent(BaseReportContent oIncomeReportContent) {
      // createTable and createTaxTable cast this field to IncomeReportContent, so any other
      // content type makes them throw ClassCastException.
      moReportContent = oIncomeReportContent;
   }

	private TaxSummarySettings createTaxSettings()
	{
		// Starting values handed to the summary dialog; the same object is later read by the tax
		// header and the tax table.
		return new TaxSummarySettings("40", "50", "0");
	}

	@Override
	public ReportLayoutSettings createReportLayoutSettings()
	{
		String sAcctID = "";
		String sAcctName = "";
		String sAdvisor = "";
		Address oAddress = null;

		Client oClient = moSearchParameters.getClient();
		if (oClient != null)
		{
			sAcctID = oClient.getClientID();
			sAcctName = oClient.getName();
			// A non-empty report name takes the place of the client name on the report.
			if (oClient.getReportName().length() > 0)
			{
				sAcctName = oClient.getReportName();
			}
			sAdvisor = oClient.getExecutive().getFirstName() + " " + oClient.getExecutive().getSurname();
			oAddress = oClient.getAddress();
		}

		String sCrtiteria1 = "";
		// A date range is printed only when both dates are set; if either is null the criteria
		// line reads as all dates.
		if (!(moSearchParameters.getFromDate() == null || moSearchParameters.getToDate() == null))
		{
			sCrtiteria1 = msFrom + " " + M2Formatter.formatDate(moSearchParameters.getFromDate()) + " " + msTo + " " +
			                 M2Formatter.formatDate(moSearchParameters.getToDate());
		}
		else
		{
			sCrtiteria1 = msAllDates;
		}
		// Called before the settings are built, because the constructor below reads msDisclaimer.
		loadDisclaimerText();
		ReportLayoutSettings oLayout = new ReportLayoutSettings(sIncome, sCrtiteria1, moSearchParameters.getScheme().getName(),
				     true, sAcctID, sAcctName, oAddress, sAdvisor, "", true, msDisclaimer);

		return oLayout;
	}

	/**
	 * Pages the income table by hand. Rows are added while the remaining height still holds the
	 * next row, using end-exclusive row ranges. Worked example on rotated A4 (height 595) with
	 * 20-point rows: page one has 595 - 180 = 415 points, and rows 0 to 19 fit. Each later page
	 * has 595 - 20 - (110 + 20) = 445 points, holding 22 rows below a repeated header row.
	 */
	@Override
	protected void createTable(Document document, PdfWriter oPDFWriter) throws Exception
	{
		IncomeReportContent oCont = (IncomeReportContent) moReportContent;
		PdfPTable oTable = (PdfPTable) oCont.getContent();
		int iLastRow, iFirstRow;
		iLastRow = iFirstRow = 0;
		int iH = (int) document.getPageSize().getHeight();
    int iTableSize = 0;
    // the first page leaves room for the report header, later pages repeat the table's header row
    while(iLastRow < oTable.getRows().size())
    {
	    if (document.getPageNumber() == 0) {
	       iTableSize = iH - 180;
	       for (; (iTableSize - oTable.getRowHeight(iLastRow)) >= 0 && iLastRow <= oTable.getRows().size(); iLastRow++) {
		       iTableSize = iTableSize - (int) oTable.getRowHeight(iLastRow);
	       }
	       oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 460, oPDFWriter.getDirectContent());
	       // Setting the page number to 1 makes every later pass of the loop take the new-page
	       // branch.
	       document.setPageCount(1);
	    } else {
		       document.newPage();
		       document.setPageCount(document.getPageNumber() + 1);
		       iFirstRow = iLastRow;
		       iTableSize = iH - 20 - (110 + (int) oTable.getRowHeight(0));
		       oTable.writeSelectedRows(0, 1, miMargin, 510, oPDFWriter.getDirectContent());
		       for (; (iTableSize - oTable.getRowHeight(iLastRow)) >= 0 && iLastRow <= oTable.getRows().size(); iLastRow++) {
			       iTableSize = iTableSize - (int) oTable.getRowHeight(iLastRow);
		       }
		       // If not even one row fitted, iLastRow would stay at iFirstRow and the outer while
		       // loop would never end.
		       if (iLastRow == iFirstRow) {
			       iLastRow++; // a row taller than the page is still written on its own page
		       }
		       oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 510 - oTable.getRowHeight(0), oPDFWriter.getDirectContent());
	    }
    }
	}
	private void createTaxTable(Document document, PdfWriter oPDFWriter, TaxSummarySettings oTaxSettings) throws Exception
	{
		IncomeReportContent oCont = (IncomeReportContent) moReportContent;
		PdfPTable oTable = (PdfPTable) oCont.getTaxContent(oTaxSettings, moSearchResult);
		// Writes every row in one block at y 380, below the three header lines drawn at y 450, 435
		// and 420; nothing here continues the table onto a second page.
		oTable.writeSelectedRows(0, oTable.getRows().size(), miMargin, 420-40, oPDFWriter.getDirectContent());
		document.setPageCount(1);
	}

	private void createTaxHeader(PdfWriter oPDFWriter, TaxSummarySettings oSettings) throws Exception
	{
		PdfContentByte oCB = oPDFWriter.getDirectContent();
		// Three label and value pairs, 15 points apart, with each value 180 points to the right of
		// its label.
		addTextToCB(oCB, sAverageMarginalIncomeRate, 9,0, (miMargin), 490-40);
		addTextToCB(oCB, oSettings.getMarginalTaxRate() + "%", 9,0, (miMargin + 180), 490-40);
		addTextToCB(oCB, sCGTConcessionDiscountedRate, 9,0, (miMargin), 475-40);
		addTextToCB(oCB, oSettings.getCGTConcessionRate() + "%", 9,0, (miMargin + 180), 475-40);
		addTextToCB(oCB, sCapitalLossesBoughtForward, 9,0, (miMargin), 460-40);
		addTextToCB(oCB, "" + oSettings.getCapitalLosses(), 9,0, (miMargin + 180), 460-40);
	}

	private void createTaxFooter(PdfWriter oPDFWriter) throws Exception
	{
		PdfContentByte oCB = oPDFWriter.getDirectContent();
		// Blocks stack downward from y 220, because each helper returns the y for the next line.
		// Example: a 500-character assumption splits into lines of 220, 220 and 60 characters and
		// moves y down 30 points. An empty assumption still produces one blank line and uses 10
		// points.
		float fStartY = 220;
		int iLineWidth = 220;
		fStartY = addTextToCB(oCB, sAssumptions, 10,0, (miMargin), fStartY);
		String sTemp = sAssumption1;
		fStartY = addTextListToCB(oCB, lineBreakText(sTemp, iLineWidth), 8, 0, (miMargin), fStartY);
		sTemp = sAssumption2;
		fStartY = addTextListToCB(oCB, lineBreakText(sTemp, iLineWidth), 8, 0, (miMargin), fStartY);
		sTemp = sAssumption3;
		fStartY = addTextListToCB(oCB, lineBreakText(sTemp, iLineWidth), 8, 0, (miMargin), fStartY);
		sTemp = sAssumption4;
		fStartY = addTextListToCB(oCB, lineBreakText(sTemp, iLineWidth), 8, 0, (miMargin), fStartY);
		sTemp = sAssumption5;
		fStartY = addTextListToCB(oCB, lineBreakText(sTemp, iLineWidth), 8, 0, (miMargin), fStartY);
		fStartY = addTextToCB(oCB, sDisclaimer, 10,0, (miMargin), fStartY);
		sTemp = sDislaimerText;
		fStartY = addTextListToCB(oCB, lineBreakText(sTemp, iLineWidth), 8, 0, (miMargin), fStartY);
	}

	/**
	 * Returns false for an empty list or one that holds only total lines.
	 */
	public boolean hasData() {
		int i;
		//check if it has actual entries or just the total line
		boolean bHasData = false;
		for(i = 0; i < moSearchResult.size(); i++)
		{
			IncomeAnalysisLine oLine = (IncomeAnalysisLine)moSearchResult.get(i);
			if(!oLine.isTotal())
			{
				bHasData = true;
				break;
			}
		}
		return bHasData;
	}

	@Override
	public void createReport() throws Exception
	{
		int i;

		//check if it has actual entries or just the total line
		boolean bHasData = false;
		for(i = 0; i < moSearchResult.size(); i++)
		{
			IncomeAnalysisLine oLine = (IncomeAnalysisLine)moSearchResult.get(i);
			if(!oLine.isTotal())
			{
				bHasData = true;
				break;
			}
		}
		// With no real entries, no dialog is shown and no file is written.
		if(!bHasData)
			return;

	  msReportFileName = "IncomeReport";

		ReportLayoutSettings oLayoutSettings = createReportLayoutSettings();
		TaxSummarySettings oTaxSettings = createTaxSettings();

	  String sReportFileName = "";
	  String sTaxReportFileName = "";
	  String sIncomeReportFileName = "";

	  //we start with the report layout dialog
	  int iCloseOp, iDialogState;
	  iCloseOp = 0;
	  iDialogState = REPORTLAYOUT_DIAG;
	  while (iDialogState!=CONTINUE)
	  {
		  if (iDialogState == REPORTLAYOUT_DIAG)
		  {
			  ReportLayoutDialog oDialog = new ReportLayoutDialog(ReportConfig.getParentFrame(), msConfirmReportLayout,
					  true, oLayoutSettings, getAvailableFileFormats());
			  // The layout dialog's save-as checkbox is hidden for this report.
			  oDialog.cbSaveAs.setVisible(false);
			  GUIManager.centerInParent(oDialog);
			  oDialog.setVisible(true);
			  // The layout dialog was cancelled.
			  if (oDialog.getCloseOp()==ReportLayoutDialog.Close_Back)
				  return;
			  // The layout dialog's choice is kept here, because it later decides whether the
			  // merged file is opened or printed.
			  iCloseOp = oDialog.getCloseOp();
			  iDialogState = SUMMARY_DIAG;
		  }
		  else if (iDialogState == SUMMARY_DIAG)
		  {
			  //iDialogState changed from REPORTLAYOUT_DIAG to SUMMARY_DIAG
			  //hence ReportLayoutDialog must have an ok
			  IncomeAnalysisSummaryDialog oIncomeDialog = new IncomeAnalysisSummaryDialog(ReportConfig.getParentFrame(),
					  sIncomeTaxSummaryPopup, true, oTaxSettings);
			  GUIManager.centerInParent(oIncomeDialog);
			  oIncomeDialog.setVisible(true);
			  // Back from the summary dialog reopens the layout dialog with the same layout
			  // settings object.
			  if (oIncomeDialog.getCloseOp()==IncomeAnalysisSummaryDialog.Close_Back)
				  iDialogState = REPORTLAYOUT_DIAG;
			  else
			  {
				  // Cancelling the summary dialog aborts the whole report.
				  if (oIncomeDialog.getCloseOp()==IncomeAnalysisSummaryDialog.Close_Cancel)
					  return;
				  iDialogState = CONTINUE;
			  }
		  }
	  }
	  //if we're still here both dialogs must have been okayed
	  //generate income anlaysis report
	  sReportFileName = ReportUtils.getPdfFileName("IncomeAnalysisReport");
	  oLayoutSettings.setFilename(sReportFileName);
	  // Writes the income table to its own temporary PDF; the tax summary needs a separate writer
	  // because it lays out its page with different settings.
	  generateReport(oLayoutSettings, false);

	  //and generate tax summary report
	  sTaxReportFileName = ReportUtils.getPdfFileName("IncomeTaxReport");
	  // The layout settings object is reused, so the income report must already be written before
	  // its filename and title change here.
	  oLayoutSettings.setFilename(sTaxReportFileName);
	  oLayoutSettings.setTitle(sEstimatedTaxSummary);
	  oLayoutSettings.setCriteria1("");
	  oLayoutSettings.setCriteria2("");
	  oLayoutSettings.setDisclaimer(false);
	  generateTaxSummaryReport(oLayoutSettings, oTaxSettings);

	  //both reports generated, now we need to merge
	  Document document = new Document(PageSize.A4.rotate(), miMargin, miMargin, miMargin, miMargin);
	  sIncomeReportFileName = ReportUtils.getPdfFileName("IncomeReport");
	  PdfCopy pdfCopy = new PdfCopy(document, new FileOutputStream(sIncomeReportFileName));
	  document.open();
	  PdfReader pdfReader = new PdfReader(sReportFileName);
	  PdfImportedPage page;
	  int iNbrOfPages = pdfReader.getNumberOfPages();
	  // PdfReader numbers pages from 1, so i is incremented before each page is fetched.
	  for(i = 0; i<iNbrOfPages;)
	  {
		 i++;
		 page = pdfCopy.getImportedPage(pdfReader, i);
		 pdfCopy.addPage(page);
	  }
	  pdfReader = new PdfReader(sTaxReportFileName);
	  iNbrOfPages = pdfReader.getNumberOfPages();
	  for(i = 0; i<iNbrOfPages;)
	  {
		 i++;
		 page = pdfCopy.getImportedPage(pdfReader, i);
		 pdfCopy.addPage(page);
	  }
	  // Closing the document finishes the merged file; it must happen before the temporary files
	  // are deleted and the result is opened.
	  document.close();

	  //deleting temp files
	  File oFile = new File(sReportFileName);
	  // The return value of delete is not checked, so a file that cannot be removed stays behind
	  // silently.
	  oFile.delete();
	  oFile = new File(sTaxReportFileName);
	  oFile.delete();

	  //now we got the report available in sIncomeReportFileName so we can print or open it
	  if (iCloseOp==ReportLayoutDialog.Close_Preview)
	  {
		  ReportUtils.openPDFDocument(sIncomeReportFileName);
	  }
	  else if (iCloseOp==ReportLayoutDialog.Close_Cont)
	  {
		  ReportUtils.printPDFDocument(sIncomeReportFileName);
	  }
	}

	//creates a separate report for the tax part of the income analysis report
	public void generateTaxSummaryReport(ReportLayoutSettings oLayoutSettings, TaxSummarySettings oTaxSettings) throws Exception
	{
		// creation of a document-object
		Document document = new Document(PageSize.A4.rotate(), miMargin, miMargin, miMargin, miMargin);
		// The footer events draw on each page using the settings passed in.
		PdfWriter oPDFWriter = PdfWriter.getInstance(document, new FileOutputStream(oLayoutSettings.getFilename()));
		FooterPageEvents oEvents = new FooterPageEvents(oLayoutSettings);
		oPDFWriter.setPageEvent(oEvents);

		// we open the document
		document.open();

	 // settings used by the header
	  oLayoutSettings.setTitle(sEstimatedTaxSummary);
	  // The header settings are set again here so the method gives the same page when called apart
	  // from createReport.
	  oLayoutSettings.setCriteria1("");
	  oLayoutSettings.setCriteria2("");
	  oLayoutSettings.setDisclaimer(false);
		// Header, tax settings, tax table and footer are all drawn at fixed positions on the
		// single first page, so their y values must not overlap.
		createHeader(document, oPDFWriter, oLayoutSettings);

		createTaxHeader(oPDFWriter, oTaxSettings);

		createTaxTable(document, oPDFWriter, oTaxSettings);

		createTaxFooter(oPDFWriter);

		// we close the document
		document.close();
	}

	/**
	 * Splits text into lines of at most iLineWidth characters. Each break falls after the last
	 * space inside that width, or at the width when there is no space, and that space stays at
	 * the end of the line. Whatever remains, even
	 * an empty string, becomes the last element.
	 */
	private List lineBreakText(String sText, int iLineWidth)
	{
		Vector oList = new Vector();
		String sTemp = sText;
		int i;

		// Worked example with width 10: the text "aaaa bbbb cccc" (14 characters) gives "aaaa bbbb
		// " and then "cccc". With width 4 and no spaces, "abcdefg" gives "abcd" and then "efg".
		while (sText.length() > iLineWidth)
		{
			sTemp = sText.substring(0, iLineWidth);
			i = sTemp.lastIndexOf(' ');
			if (i < 0)
				i = iLineWidth - 1;
			sTemp = sText.substring(0, i+1);
			oList.add(sTemp);
			sText = sText.substring(i+1);
		}
		oList.add(sText);

		return oList;
	}

	private float addTextListToCB(PdfContentByte oCB, List oTextList, int iFontSize, int iAlignment, float x, float y)
	{
		// Each line is drawn 10 points below the one before it; the returned y lies below the last
		// line, and an empty list returns y unchanged.
		for (int i = 0; i < oTextList.size(); i++)
		{
			addTextToCB(oCB, (String)oTextList.get(i), iFontSize, iAlignment, x, y);
			y -= 10;
		}

		return y;
	}

	private float addTextToCB(PdfContentByte oCB, String sText, int iFontSize, int iAlignment, float x, float y)
	{
			// Each call opens and closes its own text block, so calls can be made in any order on
			// the same content byte.
			oCB.beginText();
			oCB.setFontAndSize(moBF, iFontSize);
			oCB.showTextAligned(iAlignment, sText, x, y, 0);
			oCB.endText();

		// Returning y minus 10 lets callers chain lines without tracking the spacing themselves.
		return y-10;
	}


/*  LANGUAGE HANDLING */

	@Override
	public void languageSet(String sLanguageCode)
	{
		// Reloads only the labels held by this class; the table content built in the constructor
		// is not rebuilt.
		internationalize();
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}


	/**
	 * The assumption and disclaimer texts come only from these keys, so an empty translation gives
	 * an empty line in the tax footer.
	 */
	private void internationalize()
	{
        sAverageMarginalIncomeRate = translate("LAB0507");
        sCGTConcessionDiscountedRate = translate("LAB0508");
        sCapitalLossesBoughtForward = translate("LAB0509");
        sDisclaimer = translate("LAB0501");
        sEstimatedTaxSummary = translate("LAB0510");
        sIncomeTaxSummaryPopup = translate("LAB0511");
        sIncome = translate("LAB1362");
        sAssumptions = translate("LAB0517");
        sAssumption1 = translate("TXT0002");
        sAssumption2 = translate("TXT0003");
        sAssumption3 = translate("TXT0004");
        sAssumption4 = translate("TXT0005");
        sAssumption5 = translate("TXT0006");
        sDislaimerText = translate("TXT0007");
	}

}
