/*
 * Produces the "Purchases and Sales" PDF report. The constructor builds the movement table
 * straight away through MvmtsReportType3Content and keeps the search parameters and a turnover
 * percentage. createReport sets the output file names and opens the report dialog, and the
 * overridden hooks supply the page header settings, the table laid out page by page, a "no data"
 * message and a footer line with the turnover figure. The setHeader and addContent methods let
 * callers swap the header or content after construction.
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
import com.ralbera.m2crm.data.PurchasesAndSalesSearchParameters;

import java.util.List;

public class MvmtsReportType3 extends BaseReport
{
    protected List moMovementsList;
    protected PurchasesAndSalesSearchParameters moSearchParameters;
    protected float mfTurnoverAmount = 0;
    private String sTurnoverMsg = "Total Purchases and Sales as a % of the portfolio Market Value =  ";
    protected String msTitle;
    
    /**
     * The table is built before the fields are assigned, so a failure while building it aborts
     * construction.
     */
    public MvmtsReportType3(PurchasesAndSalesSearchParameters oSearchParameters, List oMovementsList, float fTurnoverAmount) throws Exception
    {
        moReportHeader = new BaseReportHeader();
        moReportContent = new MvmtsReportType3Content(oMovementsList);
        moSearchParameters = oSearchParameters;
        moMovementsList = oMovementsList;
        mfTurnoverAmount = fTurnoverAmount;
        internationalize();
    }

    public void setHeader(BaseReportHeader oMvmtsReportHeader) 
    {
        moReportHeader = oMvmtsReportHeader;
    }

    public void addContent(BaseReportContent oMvmtsReportContent) 
    {
        moReportContent = oMvmtsReportContent;
    }
    
    public ReportLayoutSettings createReportLayoutSettings() 
    {   
        String sTitle = getTitle();
        String sAcctID = "";
        String sAcctName = "";
        String sAdvisor = "";
        Address oAddress = null;

        // With no client, the account id, name, advisor and address stay blank or null.
        Client client = moSearchParameters.getClient();
        if (client != null)
        {
            sAcctID = client.getClientID();
            sAcctName = client.getName();
            // A non-empty report name replaces the client's name on the report.
            if(client.getReportName().length() > 0)
                sAcctName = client.getReportName();
            sAdvisor = client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname();
            oAddress = client.getAddress();
        }
        
        String sCrtiteria1 = "";
        // Only the exact text "All Dates" selects the all-dates label; any other selection prints
        // the from and to dates.
        if(moSearchParameters.getDateSelection().equals("All Dates"))
            sCrtiteria1 = msAllDates;   
        else
            sCrtiteria1 = msFrom + " " + M2Formatter.formatDate(moSearchParameters.getFromDate()) + " " + msTo + " " + M2Formatter.formatDate(moSearchParameters.getToDate());
    
        loadDisclaimerText();
        return new ReportLayoutSettings(sTitle, sCrtiteria1, "", true, sAcctID, sAcctName, oAddress, sAdvisor, "", true, msDisclaimer);
    }
    
    protected void addNoDataContent(Document document, PdfWriter oPDFWriter, float yPos) throws Exception 
    {
        PdfContentByte oCB = oPDFWriter.getDirectContent();
        BaseFont oBF = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
        oCB.beginText();
        oCB.setFontAndSize(oBF, 12);
        oCB.showTextAligned(PdfContentByte.ALIGN_CENTER, "No Purchases and Sales for the selected date range", 420, yPos, 0);
        oCB.endText();
    }
    
    protected void createTable(Document document, PdfWriter oPDFWriter) throws Exception
    {
        MvmtsReportType3Content oCont = (MvmtsReportType3Content)moReportContent;
        PdfPTable oTable = (PdfPTable)oCont.getContent();
        
        int iLastRow = 0;
        int iFirstRow = 0;
        
        int iH = (int)document.getPageSize().getHeight();
        
        // A table with four rows or fewer is treated as empty: only row 0 is written at y 480,
        // with the message below it at y 400.
        if(oTable.getRows().size() <= 4)
        {
            oTable.writeSelectedRows(0, 1, miMargin, 480, oPDFWriter.getDirectContent());
            addNoDataContent(document, oPDFWriter, 400);
            return;
        }
        // Rows are written in slices until the slice end reaches the row count. The header height
        // stands in for every row's height when working out how many rows fit.
        while(iLastRow < oTable.getRows().size())
        {
            if(document.getPageNumber() == 0)
            {
                // With a page height of 595 and a header height of 17, the first slice is
                // (595-170)/17 = 25 rows.
                iLastRow = (int)((iH - 170) / oTable.getHeaderHeight());
                oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 480, oPDFWriter.getDirectContent()); 
                // Setting the page number to 1 sends the next pass to the else branch; otherwise
                // this branch would run again with the same slice forever.
                document.setPageCount(1);
            }
            else
            {
                document.newPage();
                document.setPageCount(document.getPageNumber() + 1);
                // Each later page repeats rows 0 and 1 at y 510 and starts the next slice two row
                // heights below them.
                oTable.writeSelectedRows(0, 2, miMargin, 510, oPDFWriter.getDirectContent());
                iFirstRow = iLastRow;
                // The next slice starts where the last one ended and allows one row less than the
                // first page's space formula.
                iLastRow = (int)((iH - 155 - oTable.getHeaderHeight()) / oTable.getHeaderHeight()) + iFirstRow;
                oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 510 - (oTable.getRowHeight(0) * 2), oPDFWriter.getDirectContent());
            }
        }
    }

    public void createReport() throws Exception 
    {
        // Nothing is generated or shown for an empty movements list.
        if(moMovementsList.size() == 0)
            return;
        
        msReportFileName = "MvmtsReport";
        // The client object is joined into the name as text; for "Specified Date Range" the
        // selection is replaced by the two dates in XML format.
        String saveFileName = getTitle() + " - " + moSearchParameters.getClient() + " - " + moSearchParameters.getDateSelection();
        if(moSearchParameters.getDateSelection().equals("Specified Date Range"))
        {
            saveFileName = getTitle() + " - " + moSearchParameters.getClient() + " - " + M2Formatter.formatXMLDate(moSearchParameters.getFromDate()) + " - " + M2Formatter.formatXMLDate(moSearchParameters.getToDate());
        }
        msSaveReportFileName = saveFileName;
        showReportDialog();
    }
    
    public void languageSet(String sLanguageCode) 
    {
        internationalize();
    }

    protected void createTrailer(PdfWriter oPDFWriter, ReportLayoutSettings oLayoutSettings) throws Exception
    {
        // The turnover line is drawn in 8pt Helvetica, centred on x 421 at y 45.
        String sTurnover = calculateTurnoverStats();
        PdfContentByte oCB = oPDFWriter.getDirectContent();
        BaseFont oBF = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
        oCB.beginText();
        oCB.setFontAndSize(oBF, 8);
        oCB.showTextAligned(PdfContentByte.ALIGN_CENTER, sTurnover, 421, 45, 0);
        oCB.endText();
    }

        
    /**
     * A turnover of 12.5 is passed to formatPercent as "12.5", and " %" is added after the result.
     */
    private String calculateTurnoverStats()
    {
        // Total Purchases and Sales as a % of the portfolio Market Value = xxx.xx %
        return sTurnoverMsg + M2Formatter.formatPercent("" + mfTurnoverAmount) + " %";
    }

    private void internationalize()
    {

    }

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    protected String getTitle()
    {
        return "Purchases and Sales";
    }
}
