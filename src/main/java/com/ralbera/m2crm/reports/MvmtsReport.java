package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.reports.jasper.ListDataSource;
import com.ralbera.m2crm.reports.jasper.ReportExporter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;


import net.sf.jasperreports.engine.JRDataSource;

/**
 * Class that provides the layout and create report methods for the Movements report.
 * Inherits from BaseReport.
 */
public class MvmtsReport extends BaseReport {

    private final static String PLAIN_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/Mvmts-plain.jasper";
    /**
     * Private member for the report margin.
     */
    private int miMargin = 30;
    /**
     * Private member for the movements list.
     */
    private List moMovementsList;
    /**
     * Private member for the movements search parameters.
     */
    private MovementSearchParameters moSearchParameters;
    /**
     * Private member to use views for statement view or transaction view.
     */
    private boolean mbTxView = false;
    // i18n. This are intialised in internationalize
    private String msStatement = "Statement";
    private String msTransactions = "Transactions";
    private String msAccount = "Account";

    /**
     * Overloaded constructor.
     *          Sets the available file formats for the report.
     * @param oSearchParameters The movements search parameters to be set.
     * @param oMovementsList The movements list to be created.
     * @throws Exception Any Exception is propagated.
     */
    public MvmtsReport(MovementSearchParameters oSearchParameters, List oMovementsList) throws Exception {
        // PDF goes through the iText path and the other formats through Jasper in save().
        setAvailableFileFormats(new FileFormatList(new FileFormat[]{FileFormat.PDF, FileFormat.XLS, FileFormat.CSV, FileFormat.TabSV}));
        moReportHeader = new BaseReportHeader();
        moSearchParameters = oSearchParameters;
        // Only the "search" view gives the transaction layout; any other value gives the statement
        // layout, and a null view throws.
        mbTxView = moSearchParameters.getMovementView().equals("search");
        // The table is built eagerly here, so an empty list still produces content, while
        // createReport() later returns early.
        moReportContent = new MvmtsReportContent(oMovementsList, mbTxView);
        moMovementsList = oMovementsList;

		// i18n
        internationalize();
    }

    /**
     * Overides the set method in the base class to set
     * the report header.
     * @param oMvmtsReportHeader BaseReportHeader object
     */
    public void setHeader(BaseReportHeader oMvmtsReportHeader) {
        moReportHeader = oMvmtsReportHeader;
    }

    /**
     * Overrides the method in the base class to add
     * content.
     * @param oMvmtsReportContent The report content to use
     */
    public void addContent(BaseReportContent oMvmtsReportContent) {
        moReportContent = oMvmtsReportContent;
    }

    /**
     * Returns the report layout settings to be created.
     * Overrides the method in the base class.
     * @return The report layout settings to be created.
     */
    public ReportLayoutSettings createReportLayoutSettings() {
        String sTitle = msStatement;
        String sCriteria2 = "";


		if (mbTxView) {
			sTitle = msTransactions;
		} else {
			// The statement view needs an account on the search parameters; a null account throws
			// here.
			sCriteria2 = msAccount + ":" + " " + moSearchParameters.getAccount().getName();
	        }

        String sAcctID = "";
        String sAcctName = "";
        String sAdvisor = "";
        Address oAddress = null;

        Client oClient = moSearchParameters.getClient();
        if (oClient != null) {
            sAcctID = oClient.getClientID();
            sAcctName = oClient.getName();
            if (oClient.getReportName().length() > 0) {
                sAcctName = oClient.getReportName();
            }
            // A client without an executive throws here, since getExecutive() is dereferenced
            // without a check.
            sAdvisor = oClient.getExecutive().getFirstName() + " " +
                    oClient.getExecutive().getSurname();
            oAddress = oClient.getAddress();
        }
        String sCrtiteria1 = "";
		if (moSearchParameters.getDateSelection().equals("All Dates")) {
			sCrtiteria1 = msAllDates;
		} else {
			String sFromDate = msBeginning;
			Date oFromDate = moSearchParameters.getFromDate();
			if (oFromDate != null) {
				sFromDate = M2Formatter.formatDate(oFromDate);
			}
			// A missing end date falls back to today, while a missing start date shows the
			// beginning label.
			String sToDate = M2Formatter.formatDate(new Date());
			Date oToDate = moSearchParameters.getToDate();
			if (oToDate != null) {
				sToDate = M2Formatter.formatDate(oToDate);
	                    }
			sCrtiteria1 = msFrom + " " + sFromDate + " " + msTo + " " + sToDate;
		}
        loadDisclaimerText();
        return new ReportLayoutSettings(sTitle, sCrtiteria1, sCriteria2,
                true, sAcctID, sAcctName, oAddress, sAdvisor,
                "", true, msDisclaimer);
    }

    /*
     * Writes the movements table page by page. If data has the
     * possibilty of overflowing onto multiple pages then the header will be
     * repeated on each page
     * 
     * @see com.ralbera.m2crm.reports.BaseReport#createTable(com.lowagie.text.Document,
     *      com.lowagie.text.pdf.PdfWriter)
     */
    protected void createTable(Document document, PdfWriter oPDFWriter) throws Exception {

        MvmtsReportContent oCont = (MvmtsReportContent) moReportContent;
        PdfPTable oTable = (PdfPTable) oCont.getContent();
        // contains the row number of the row we are last going to write before
        // spitting the request to a new page, row indexed from 0)
        int iLastRow = 0;
        // contains the first row that we want to print on a new page (row indexed from zero)
        int iFirstRow = 0;
        // Page Height - keep 20 points off the bottom for the footer.
        int iH = (int) document.getPageSize().getHeight();
        // For example, an A4 landscape page 595 points high leaves 575 points, with 20 reserved
        // for the footer.
        iH-=20;

        // Current allocated space available to table sizes. Determines
        // occurence of page breaks
        int iTableSize = 0;

        // Each pass fills one page. The first page reserves 160 points for its header, and later
        // pages reserve 110 points plus the repeated header row.
        while (iLastRow < oTable.getRows().size()) {
            if (document.getPageNumber() == 0) { // write to first page
                iTableSize = iH - 160; // room for a pseudo header and still leave space for footer
                // The size check runs before the bounds check, so getRowHeight is called at an
                // index equal to the row count when the last row fits.
                while ((iTableSize - oTable.getRowHeight(iLastRow)) >= 0
                        && iLastRow <= oTable.getRows().size()) {
                    iTableSize -= (int) oTable.getRowHeight(iLastRow);
                    iLastRow++;
                }
                // write out the rows, lastrow might be equal to the number of available rows
                oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 460, oPDFWriter.getDirectContent());
                
                // The page count is set directly because the rows are drawn with absolute
                // positions, not added to the document flow.
                document.setPageCount(1);
            }

            else {
                document.newPage();
                // Row 0 is the column header; it is redrawn at the top of each later page and the
                // data continues below it.
                document.setPageCount(document.getPageNumber() + 1);
                // starting row index: same as previous's page last row index
                iFirstRow = iLastRow;
                // Allocation for table header and footer (space required in points)
                // total space allocated minus naming headers etc... ie
                // diff between heading height and space occupied by
                // the first line of data
                iTableSize = iH - (110 + (int) oTable.getRowHeight(0));

                // write only the table header to the new page

                oTable.writeSelectedRows(0, 1, miMargin, 510, oPDFWriter.getDirectContent());
                while ((iTableSize - oTable.getRowHeight(iLastRow)) >= 0
                        && iLastRow <= oTable.getRows().size()) {
                    iTableSize -= (int) oTable.getRowHeight(iLastRow);
                    iLastRow++;
                }
                if (iLastRow == iFirstRow) {
                    iLastRow++; // a row taller than the page is still written on its own page
                }
                oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 510 - oTable.getRowHeight(0),
                        oPDFWriter.getDirectContent());
            }
        }
    }

    /**
     *Returns the value of a boolean
     *that returns true if the movements list contains
     * data.
     * @return True if the movements list contains data, otherwise false.
     */
    public boolean hasData() {
        boolean bHasData = false;
        if (moMovementsList.size() > 0) {
            bHasData = true;
        }
        return bHasData;
    }

    /**
     * Sets the report file name, if movements list contains data.
     * Shows the report dialog.
     * @throws Exception Any Exception is propagates.
     */
    public void createReport() throws Exception {
        if (moMovementsList.size() == 0) {
            return;
        }
        msReportFileName = "MvmtsReport";
        // This local name is built but never stored, so only msReportFileName affects the saved
        // name.
        String msSaveReportFileName = "Movements - " + moSearchParameters.getClient() +
                " - " + moSearchParameters.getDateSelection();
        if (moSearchParameters.getDateSelection().equals("Specified Date Range")) {
            msSaveReportFileName = "Movements - " + moSearchParameters.getClient() +
                    " - " + M2Formatter.formatXMLDate(moSearchParameters.getFromDate()) +
                    " - " + M2Formatter.formatXMLDate(moSearchParameters.getToDate());
        }
        showReportDialog();
    }

    public void generateReportForMyM2(ReportLayoutSettings oLayoutSettings) throws Exception {
        moLayoutSettings = oLayoutSettings;
        generateReport(moLayoutSettings, false);
    }

    //i18n
    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    private void internationalize() {
        msStatement = translate("LAB0203");
        msTransactions = translate("LAB0450");
        msAccount = translate("LAB0002");
    }

	   public void save(ReportLayoutSettings oLayoutSettings)
	    	throws IllegalArgumentException {
        FileFormat oSaveFormat = oLayoutSettings.getSaveFormat();
        if (oSaveFormat == FileFormat.PDF)
        {
            // PDF returns through the base implementation before the format check, so it never
            // reaches the Jasper export.
            super.save(oLayoutSettings);
            return;
        }
        if (!getAvailableFileFormats().contains(oSaveFormat))
        {
            throw new IllegalArgumentException(
                    "Unsupported File Format " + oSaveFormat);
        }

        // attempt to use Jasper instead.
        JRDataSource oDataSource = new ListDataSource( moMovementsList );
        HashMap oParams = new HashMap();
        // These values come from the stored moLayoutSettings, not the argument, so generateReport
        // or generateReportForMyM2 must have set them first.
        oParams.put("accountName", moLayoutSettings.getAccountName());
        oParams.put("advisor", moLayoutSettings.getAdvisor());
        oParams.put("fromDate", moSearchParameters.getFromDate());
        oParams.put("clientID", moLayoutSettings.getClientID());
        oParams.put("title", moLayoutSettings.getTitle());
        oParams.put("toDate", moSearchParameters.getToDate());
        
        
        
        
        try
        {
            // exporting
            ReportExporter.export( PLAIN_JASPER_REPORT_LOCATION,oDataSource, oParams, moLayoutSettings.getSaveFilenameWithExtension(),
                    oLayoutSettings.getSaveFormat() );
        }
        catch( Exception ex )
        {
            // Checked Jasper failures are wrapped, because this method declares only
            // IllegalArgumentException.
            throw new RuntimeException( "Error creating jasper report, " + ex.getMessage(), ex );
        }
	    }
}
