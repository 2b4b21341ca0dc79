/*
 * Builds the re-balance proposal PDF from a ReBalanceReportData and a prepared table wrapped in
 * ReBalReportContent. createReportLayoutSettings turns the client, model and anticipated-funds
 * data into a title and criteria lines. generateReport opens a landscape A4 document, writes the
 * header, the paginated table and the trailer in that order, and then closes it. createTable cuts
 * the single PdfPTable into page-sized row ranges and repeats the two heading rows on every page
 * after the first. createReport opens the report dialog only when hasData finds at least one
 * detail line.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.ReBalanceLine;

import java.io.FileOutputStream;
import java.util.List;

/**
 * This class extends BaseReport and is used to create and manage the re-balancing
 * report.<br>
 *
 * This includes:
 * <ul>
 * <li>report viewer for in application use.</li>
 * <li>pdf report generation for in application use.</li>
 * <li>pdf report generation for myM2.</li>
 * </ul>
 *
 * @see        com.ralbera.m2crm.reports.BaseReport
 */

public class ReBalanceReport extends BaseReport {
    /**
     * Supplies the table rows, search parameters, model name and version, and anticipated funds
     * that the other methods read.
     */
    private ReBalanceReportData moReBalanceReportData = null;
    /**
     * Default English labels; internationalize overwrites them with translated text before the
     * constructor returns.
     */
    private String msReBalanceTitle = "Re-Balance Proposal";
    private String msReBalanceTitle_NoHoldingValue = "Investment Proposal";
    private String msModel = "Model";
    private String msIncludesAnticipated = "assumes anticipated new funds of ";
    private String msVersion = "Vers.";

    /**
     * The content is built here from the supplied table, so that table must already be filled;
     * internationalize runs last so the translated labels replace the defaults.
     */
    public ReBalanceReport(ReBalanceReportData oReBalanceReportData, IExpandingTable oReBalanceTable) throws Exception {
        super();
        internationalise();
        moReBalanceReportData = oReBalanceReportData;
        moReportHeader = new BaseReportHeader();
        moReportContent = new ReBalReportContent(oReBalanceTable, moReBalanceReportData);
        internationalize();
    }

    public void setHeader(BaseReportHeader oHldgsReportHeader) { moReportHeader = oHldgsReportHeader;}

    public void addContent(BaseReportContent oHldgsReportContent) { moReportContent = oHldgsReportContent;}


    protected void generateReport(ReportLayoutSettings oLayoutSettings, boolean isPreview) throws Exception {
        Document document = new Document(PageSize.A4.rotate(), miMargin, miMargin, miMargin, miMargin);
        PdfWriter oPDFWriter = PdfWriter.getInstance(document, new FileOutputStream(oLayoutSettings.getFilename()));
        BasePageEvents oEvents;
        // Package-only output gets PackagePageEvents; any other output gets FooterPageEvents, both
        // built from the same layout settings.
        if (oLayoutSettings.isPackageOnly()) {
            oEvents = new PackagePageEvents(oLayoutSettings);
        } else {
            oEvents = new FooterPageEvents(oLayoutSettings);
        }
        // The page events are attached before document.open so they also apply to the first page.
        oPDFWriter.setPageEvent(oEvents);
        document.open();
        // The table is placed at fixed y positions below the header, so these three calls must
        // stay in this order between open and close.
        createHeader(document, oPDFWriter, oLayoutSettings);
        createTable(document, oPDFWriter);
        createTrailer(oPDFWriter, oLayoutSettings);
        document.close();

    }

    public ReportLayoutSettings createReportLayoutSettings() {
        loadDisclaimerText();
        String sAcctID = "";
        String sAcctName = "";
        String sAdvisor = "";
        Address oAddress = null;
        HoldingSearchParameters oSearchParameters = moReBalanceReportData.getHoldingSearchParameters();
        Client client = oSearchParameters.getClient();
        if (client != null) {
            sAcctID = client.getClientID();
            sAcctName = client.getName();
            // A non-empty report name replaces the client's plain name on the report.
            if (client.getReportName().length() > 0) {
                sAcctName = client.getReportName();
            }
            sAdvisor = client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname();
            oAddress = client.getAddress();
        }
        String sCrtiteria2 = "";
        // The second criterion is the anticipated-funds prefix, the valuation currency code, a
        // space, and the amount as formatted by M2Formatter; it stays empty when no funds were
        // set.
        if (moReBalanceReportData.hasAnticipatedFunds()) {
            sCrtiteria2 = msIncludesAnticipated + oSearchParameters.getValuationCurrency().getCode() + " " + M2Formatter.formatAmount(moReBalanceReportData.getAnticipatdFunds());
        }
        String sTitle = msReBalanceTitle;
        // Without holding values, the alternative proposal title is used in place of the
        // re-balance title.
        if (!moReBalanceReportData.hasHoldingValues()) {
            sTitle = msReBalanceTitle_NoHoldingValue;
        }
        // With the default labels, the first criterion reads like "Model: <name> Vers. <version>".
        ReportLayoutSettings oLayout = new ReportLayoutSettings(sTitle, msModel + ": " + moReBalanceReportData.getModelName() + " " + msVersion + " " + 
        		moReBalanceReportData.getModelVersion(), sCrtiteria2, true, sAcctID, sAcctName, oAddress, sAdvisor, "", true, msDisclaimer);
        // The valuation currency is set only when its code is non-empty.
        if (!oSearchParameters.getValuationCurrency().getCode().equals("")) {
            oLayout.setValuationCurrency(oSearchParameters.getValuationCurrency().toString());
        }
        return oLayout;
    }

    /**
     * Places the table page by page using direct content: a budget in points is filled row by row,
     * and the chosen rows are written at fixed y positions.
     */
    protected void createTable(Document document, PdfWriter oPDFWriter) throws Exception {
        ReBalReportContent oCont = (ReBalReportContent) moReportContent;
        PdfPTable oTable = (PdfPTable) oCont.getContent();
        int iLastRow = 0;
        int iFirstRow = 0;
        // A4 rotated to landscape is 595 points high, so iH is 595.
        int iH = (int) document.getPageSize().getHeight();
        int iTableSize = 0;

        while (iLastRow < oTable.getRows().size()) {
            // Page number 0 means nothing has been placed yet; setPageCount(1) below sends every
            // later pass to the else branch.
            if (document.getPageNumber() == 0) {
                // The first page allows 595 - 175 = 420 points, so rows 20 points high fit 21 to
                // the page, written from y 460 down.
                iTableSize = (iH - 175);
                // A row is taken only while it still fits in the remaining budget.
                while (((iTableSize - oTable.getRowHeight(iLastRow)) >= 0) && iLastRow <= oTable.getRows().size()) {
                    iTableSize = iTableSize - (int) (oTable.getRowHeight(iLastRow));
                    iLastRow++;
                }
                if (iLastRow == iFirstRow) {
                    iLastRow++; // a row taller than the page is still written on its own page
                }
                oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 460, oPDFWriter.getDirectContent());
                document.setPageCount(1);
            } else {
                document.newPage();
                document.setPageCount(document.getPageNumber() + 1);
                // Each later page continues from the first row not yet written.
                iFirstRow = iLastRow;
                // Later pages allow the page height minus 130 points and one heading-row height.
                iTableSize = iH - (130 + (int) (oTable.getRowHeight(0)));
                // Rows 0 and 1 (the end index is exclusive) are the column headings, repeated at
                // the top, y 510.
                oTable.writeSelectedRows(0, 2, miMargin, 510, oPDFWriter.getDirectContent());
                while (((iTableSize - oTable.getRowHeight(iLastRow)) >= 0) && iLastRow <= oTable.getRows().size()) {
                    iTableSize = iTableSize - (int) (oTable.getRowHeight(iLastRow));
                    iLastRow++;
                }
                if (iLastRow == iFirstRow) {
                    iLastRow++; // a row taller than the page is still written on its own page
                }
                // Data rows start two row-0 heights below 510, which places them just under the
                // repeated headings when both heading rows share row 0's height.
                oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 510 - (oTable.getRowHeight(0) * 2), oPDFWriter.getDirectContent());
            }
        }
    }

    /**
     * Returns true as soon as a line is neither a heading nor a total; an empty list, or one
     * holding only headings and totals, gives false.
     */
    public boolean hasData() {
        List oReBalanceTableData = moReBalanceReportData.getReBalanceTableData();
        boolean bHasData = false;
        for (int i = 0; i < oReBalanceTableData.size(); i++) {
            ReBalanceLine oLine = (ReBalanceLine) oReBalanceTableData.get(i);
            if (oLine.isHeading() || oLine.isTotal()) {
                continue;
            } else {
                bHasData = true;
                break;
            }
        }
        return bHasData;
    }

    /**
     * Sets the report file name and opens the dialog only when there is detail data; otherwise
     * nothing happens.
     */
    public void createReport() throws Exception {
        if (hasData()) {
            msReportFileName = "ReBalanceReport";
            showReportDialog();
        }
    }

    /**
     * Stores the given settings in moLayoutSettings first, then generates with the preview flag
     * false.
     */
    public void generateReportForMyM2(ReportLayoutSettings oLayoutSettings) throws Exception {
        moLayoutSettings = oLayoutSettings;
        generateReport(moLayoutSettings, false);
    }

    /**
     * The language code is not used; the labels are simply re-read through Translator.
     */
    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Replaces each default label with the text for its label key.
     */
    protected void internationalize() {
        msReBalanceTitle = translate("LAB0832");
        msReBalanceTitle_NoHoldingValue = translate("LAB0978");
        msModel = translate("LAB0824");
        msIncludesAnticipated = translate("LAB0833");
        msVersion = translate("LAB0889");
    }
}
