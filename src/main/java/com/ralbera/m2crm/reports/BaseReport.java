/*
 * Drives a landscape A4 PDF report from dialog to finished file. showReportDialog asks the user
 * for layout settings, then generates the file with iText and prints it, saves it under a chosen
 * name, or opens it for preview. Each of those three outcomes also logs an audit record through
 * the advisor web-service client. Generation runs header, table and trailer in that order on one
 * Document, with page events attached before the document opens. Subclasses supply the layout
 * settings, the table and the header and content objects. The shared label strings are swapped for
 * translations when the language changes.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public abstract class BaseReport implements TranslationObserver
{
    protected static final Logger moLogger = Logger.getLogger(BaseReport.class);
    /**
     * Formats offered in the layout dialog; by default only PDF, and setAvailableFileFormats can
     * widen the list.
     */
    private FileFormatList moAvailableFileFormats = new FileFormatList(new FileFormat[] { FileFormat.PDF });
    protected BaseReportHeader moReportHeader;
    protected BaseReportContent moReportContent;
    /**
     * Both flags are only handed to the page-events object during generateReport, so they must be
     * set before a report is generated.
     */
    private boolean showValuationCurrency = false;
    private boolean showSubHeadingOne = false;

    /**
     * English defaults, replaced with translated text by internationalise when a language is set.
     */
    protected String msConfirmReportLayout = "Confirm Report Layout";
    protected String msCostAmountsIncludeTaxes = "Cost Amounts include Charges and Taxes";
    protected String msCostAmountsExcludeTaxes = "Cost Amounts exclude Charges and Taxes";
    protected String msFrom = "From";
    protected String msTo = "To";
    protected String msAllDates = "All Dates";
    protected String msEnding = "Ending";
    protected String msNoData = "No Data";
    protected String msBeginning = "Beginning";
    protected String msDisclaimer = "";
    protected String msErrorOpeningFile = "Error opening file,";
    protected String msOpenSpreadsheetNow = "Do you wish to open the spreadsheet now?";

    /**
     * Margin in points, applied to all four sides of the page.
     */
    protected int miMargin = 30;
    /**
     * Base name handed to the layout settings; showReportDialog turns it into the generation
     * target through ReportUtils.getPdfFileName.
     */
    protected String msReportFileName = "";
    protected String msSaveReportFileName = ""; //overrides the save filename when set
    /**
     * Holds the settings from the most recent showReportDialog call, which creates them afresh
     * each time.
     */
    protected ReportLayoutSettings moLayoutSettings = null;

    public abstract void createReport() throws Exception;

    public abstract void setHeader(BaseReportHeader oReportHeader); //required to set/change

    public abstract void addContent(BaseReportContent oReportContent); //required to add/change

    public void languageSet(String sLanguageCode)
    {
        // Refreshes the label strings so that reports generated afterwards use the new language.
        internationalise();
    }

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    protected void internationalise()
    {
        msConfirmReportLayout = translate("TIT0026");
        msCostAmountsIncludeTaxes = translate("LAB0513");
        msCostAmountsExcludeTaxes = translate("LAB0514");
        msFrom = translate("LAB0097");
        msTo = translate("LAB0222");
        msAllDates = translate("LAB0516");
        msNoData = translate("LAB0816");
        msBeginning = translate("LAB0817");
        msOpenSpreadsheetNow = translate("LAB1137");
        msErrorOpeningFile = translate("LAB1138");
    }


    /**
     * Creates the layout settings shown in the report layout dialog.
     *
     */
    public abstract ReportLayoutSettings createReportLayoutSettings();


    protected void showReportDialog() throws Exception
    {
        // Every dialog run starts from newly created settings, so choices are not carried over
        // from an earlier run.
        moLayoutSettings = createReportLayoutSettings();

        moLayoutSettings.setFilename(msReportFileName);
        String sFileName = moLayoutSettings.getFilename();
        // The generation target becomes the name returned here, while the save name below stays
        // the plain one; save later renames the generated file to the save name plus its
        // extension.
        String numberedFileName = ReportUtils.getPdfFileName(sFileName) ;
        moLayoutSettings.setFilename(numberedFileName);

        // An empty override means the save name falls back to msReportFileName.
        if (msSaveReportFileName.equals(""))     //default
          moLayoutSettings.setSaveFilename(msReportFileName);
        else  //use override
        {
          moLayoutSettings.setSaveFilename(msSaveReportFileName);
        }

        System.out.println("report save filename = " + msSaveReportFileName);
        System.out.println("report target/end filename = " + moLayoutSettings.getFilename());

        // The dialog is modal, so setVisible blocks until the user closes it, and getCloseOp then
        // reports which button ended it.
        ReportLayoutDialog oDialog = new ReportLayoutDialog(ReportConfig.getParentFrame(), msConfirmReportLayout, true, moLayoutSettings,
                getAvailableFileFormats());
        GUIManager.centerInParent(oDialog);
        oDialog.setVisible(true);

        if (oDialog.getCloseOp() == ReportLayoutDialog.Close_Cont)    //print
        {
            // Print path: generate to the target file, audit, then send the absolute path to the
            // printer.
            generateReport(moLayoutSettings,false);
            createReportAudit(moLayoutSettings);
            String sAbsoluteFileName = new File(moLayoutSettings.getFilename()).getAbsolutePath();
            ReportUtils.printPDFDocument(sAbsoluteFileName);
        }
        else if (oDialog.getCloseOp() == ReportLayoutDialog.Close_Save)
        {
            // save generates the file and renames it, so afterwards it exists only under the save
            // name; the settings' filename is pointed there to match.
            save(moLayoutSettings);
            moLayoutSettings.setFilename(moLayoutSettings.getSaveFilenameWithExtension());

            //Launch if XLS format
            if (moLayoutSettings.getSaveFormat() == FileFormat.XLS)
            {
                // For XLS saves the user is asked whether to open the file; rundll32 hands it to
                // the program registered for its extension, and a launch failure is rethrown
                // unchecked.
                int iResult = JOptionPane.showConfirmDialog(ReportConfig.getParentFrame(), msOpenSpreadsheetNow, "", JOptionPane.YES_NO_OPTION);
                if (iResult == JOptionPane.YES_OPTION)
                {
                    File oFile = new File(moLayoutSettings.getSaveFilenameWithExtension());
                    moLogger.info("Opening '" + oFile.getAbsoluteFile() + "' via rundll32");
                    try
                    {
                        Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + oFile.getAbsoluteFile());
                    }
                    catch (Exception ex)
                    {
                        throw new RuntimeException("Error opening spreadsheet: " + ex.getMessage(), ex);
                    }
                }
            }
            createReportAudit(moLayoutSettings);
        }
        else if (oDialog.getCloseOp() == ReportLayoutDialog.Close_Preview)
        {
            // Preview path: generate with isPreview true, audit, then open the file instead of
            // printing it.
            generateReport(moLayoutSettings,true);
            createReportAudit(moLayoutSettings);
            String sAbsoluteFileName = new File(moLayoutSettings.getFilename()).getAbsolutePath();
            moLogger.debug("report absolute filename = "+ sAbsoluteFileName);
            System.out.println("report absolute filename = "+ sAbsoluteFileName);

            ReportUtils.openPDFDocument(sAbsoluteFileName);
        }

    }

    protected void generateReport(ReportLayoutSettings oLayoutSettings, boolean isPreview) throws Exception
    {

        // A4 rotated to landscape is 842 points wide and 595 high, with the same margin on every
        // side.
        Document document = new Document(PageSize.A4.rotate(), miMargin, miMargin, miMargin, miMargin);       // landscape A4

        // The writer owns this output stream, and closing the document closes it.
        PdfWriter oPDFWriter = PdfWriter.getInstance(document, new FileOutputStream(oLayoutSettings.getFilename()));

        BasePageEvents oEvents;
        // Package-only reports use a different page-events class; both classes receive the same
        // two display flags.
        if (oLayoutSettings.isPackageOnly())
        {
            oEvents = new PackagePageEvents(oLayoutSettings);
        }
        else
        {
            oEvents = new FooterPageEvents(oLayoutSettings);
        }
        oEvents.setShowValuationCurrency(showValuationCurrency);
        oEvents.setShowSubHeadingOne(showSubHeadingOne);
        // Page events must be registered before document.open so that the first page also gets
        // them.
        oPDFWriter.setPageEvent(oEvents);

        document.open();

        // Header, table and trailer are written in this order, so the trailer lands on whichever
        // page is current once the table finishes.
        createHeader(document, oPDFWriter, oLayoutSettings);

        createTable(document, oPDFWriter);

        createTrailer(oPDFWriter, oLayoutSettings);

        // Closing finishes the PDF and releases the file, so it can then be renamed, printed or
        // opened.
        document.close();

    }

    protected abstract void createTable(Document document, PdfWriter oPDFWriter) throws Exception;


    protected void createHeader(Document document, PdfWriter oPDFWriter, ReportLayoutSettings oLayoutSettings) throws Exception
    {
        // Without a header object the report simply starts with the table.
        if (moReportHeader != null)
        {
            document.add(moReportHeader.getContent(oPDFWriter, oLayoutSettings));
        }

    }

    protected void addNoDataContent(Document document, PdfWriter oPDFWriter, float yPos) throws Exception
    {
        // Draws the translated no-data notice in 12-point Helvetica, centred at x 420 near the
        // middle of the landscape page, at the height the caller chooses.
        PdfContentByte oCB = oPDFWriter.getDirectContent();
        BaseFont oBF = BaseFont.createFont(BaseFont.HELVETICA, "Cp1252", false);

        oCB.beginText();
        oCB.setFontAndSize(oBF, 12);
        oCB.showTextAligned(PdfContentByte.ALIGN_CENTER, " *** " + msNoData + " *** ", 420, yPos, 0);

        oCB.endText();
    }

    /**
     * Returns the end row (exclusive) of the rows from iStart whose summed heights stay within
     * fSpace; at least one row is taken, so a row taller than the space gets a page of its own.
     */
    protected int fitRows(PdfPTable oTable, int iStart, float fSpace)
    {
        // Example: with fSpace 100 and row heights 40, 50 and 30 from iStart 0, rows 0 and 1 are
        // taken (90 points), and row 2 stops the loop because 120 exceeds 100, so 2 is returned.
        int iEnd = iStart;
        float fUsed = 0;
        // The iEnd == iStart test forces the first row in even when it alone exceeds fSpace, so
        // callers paging through the table always advance; past the last row the result is the row
        // count.
        while (iEnd < oTable.getRows().size() && (iEnd == iStart || fUsed + oTable.getRowHeight(iEnd) <= fSpace))
        {
            fUsed += oTable.getRowHeight(iEnd);
            iEnd++;
        }
        return iEnd;
    }

    protected void createTrailer(PdfWriter oPDFWriter, ReportLayoutSettings oLayoutSettings) throws Exception
    {
        // The layout's trailer message is drawn in 8-point Helvetica, centred 45 points above the
        // bottom of the page.
        PdfContentByte oCB = oPDFWriter.getDirectContent();
        BaseFont oBF = BaseFont.createFont(BaseFont.HELVETICA, "Cp1252", false);

        oCB.beginText();
        oCB.setFontAndSize(oBF, 8);
        oCB.showTextAligned(PdfContentByte.ALIGN_CENTER, oLayoutSettings.getTrailerMsg(), 421, 45, 0);

        oCB.endText();

    }

    /**
     * A failed rename throws, and the generated file stays under its original name.
     */
    protected void renameFile(String sGeneratedFilename, String sNewFilename)
    {
        System.out.println("DBG:rename report:" + sGeneratedFilename + ":" + sNewFilename);

        File oFile = new File(sGeneratedFilename);
        // File.renameTo reports failure by returning false rather than throwing, so its result has
        // to be checked.
        if (!oFile.renameTo(new File(sNewFilename)))
        {
            throw new RuntimeException("Error renaming report '" + sGeneratedFilename + "' to '" + sNewFilename + "'");
        }
    }

    protected void loadDisclaimerText()
    {
        // The disclaimer stays empty until this is called.
        msDisclaimer = ReportConfig.getDisclaimerText();
    }

    public void save(ReportLayoutSettings oLayoutSettings) throws IllegalArgumentException
    {
        System.out.println("DBG:BaseReport:Save");

        // Only PDF output is produced here; any other save format is rejected before a file is
        // written.
        if (oLayoutSettings.getSaveFormat() != FileFormat.PDF)        //only pdf supported
        {
            throw new IllegalArgumentException("Unsupported File Format: " + oLayoutSettings.getSaveFormat());
        }

        try
        {
            // Checked generation errors are rethrown unchecked, which also skips the rename below.
            generateReport(oLayoutSettings,false);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new RuntimeException("Error generating iText report: " + ex.getMessage(), ex);
        }

        //Now rename the file to the requested name.
        renameFile(oLayoutSettings.getFilename(), oLayoutSettings.getSaveFilenameWithExtension());

    }


    public FileFormatList getAvailableFileFormats()
    {
        return moAvailableFileFormats;
    }


    public void setAvailableFileFormats(FileFormatList oAvailableFileFormats)
    {
        this.moAvailableFileFormats = oAvailableFileFormats;
    }

    public void setShowValuationCurrency(boolean showValuationCurrency)
    {
        this.showValuationCurrency = showValuationCurrency;
    }

    public void setShowSubHeadingOne(boolean showSubHeadingOne)
    {
        this.showSubHeadingOne = showSubHeadingOne;
    }
    
    /**
     * Create audit trail as <em>'Created report '...' [format=XXX,client=XXX,valCcy=XXX]'</em>
     * @param oLayoutSettings
     */
    private void createReportAudit(ReportLayoutSettings oLayoutSettings) {
        // Example: title Holdings, criteria2 Q1, extension pdf, client C1 and valuation currency
        // "EUR Euro" give Created report 'Holdings - Q1' [format=PDF,client=C1,valCcy=EUR].
        StringBuilder comment = new StringBuilder();
        comment.append("Created report '").append(oLayoutSettings.getTitle());
        if (oLayoutSettings.getCriteria2()!= null && oLayoutSettings.getCriteria2().length()>0) {
            comment.append(" - ").append(oLayoutSettings.getCriteria2());
        }
        comment.append("' ");
        comment.append("[format="  + oLayoutSettings.getSaveFormat().getFileExtension().toUpperCase());
        if (oLayoutSettings.getClientID()!=null && oLayoutSettings.getClientID().length()>0) {
            comment.append(",client=").append(oLayoutSettings.getClientID());
        }
        if (oLayoutSettings.getValuationCurrency()!=null && oLayoutSettings.getValuationCurrency().length()>0) {
            String sValuationCurrency = oLayoutSettings.getValuationCurrency();
            // Only the text before the first space is kept as the currency code; a value without a
            // space is kept whole.
            int iSpace = sValuationCurrency.indexOf(" ");
            comment.append(",valCcy=").append(iSpace >= 0 ? sValuationCurrency.substring(0, iSpace) : sValuationCurrency);
        }
        comment.append("]");
        
        // create audit
        AuditLogBean auditLog = new AuditLogBean();
        // The audit row points at the report table with item id 0 rather than at a stored record.
        auditLog.setAuditedItemId(0L);
        auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Report.value());
        auditLog.setDescription(comment.toString());
        auditLog.setSource("M2A");
        WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLog);
    }

}
