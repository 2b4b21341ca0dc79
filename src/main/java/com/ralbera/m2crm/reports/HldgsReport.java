/*
 * Builds the landscape holdings report for one client or a client list, as a paged PDF or, through
 * a Jasper template, as XLS, CSV or tab-separated text. The constructor creates the header and
 * builds the content table once from the holding table and search result.
 * createReportLayoutSettings turns the search parameters into header fields. generateReport then
 * writes the header, the paged table and the trailer to the layout's file. save sends PDF to the
 * base class and other formats to ReportExporter, reading header values from the stored
 * moLayoutSettings.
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
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.holdings.HoldingTable;
import com.ralbera.m2crm.reports.jasper.ListDataSource;
import com.ralbera.m2crm.reports.jasper.ReportExporter;

import java.io.FileOutputStream;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRDataSource;

public class HldgsReport extends BaseReport {

    /**
     * Classpath location of the compiled Jasper template that save uses for every non-PDF format.
     */
    private static final String PLAIN_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/Hldgs-plain.jasper";
    private HoldingSearchParameters moSearchParameters = null;
    private HoldingSearchResult moSearchResult = null;
    /**
     * English defaults; internationalize replaces them, and they become the report title and the
     * prefix of the as-at line.
     */
    private String sHoldings = "Holdings";
    private String sAsAt = "As at";
    /**
     * Shown in place of a client ID when the search covers a list of clients.
     */
    private String msClientListName = "";
    private float mfLastRow = 0;

    public HldgsReport(HoldingSearchParameters oSearchParameters, HoldingSearchResult oHoldingSearchResult, HoldingTable oHoldingTable, String sClientListName) throws Exception {

        super();

        setAvailableFileFormats(// default file format is Pdf
                new FileFormatList(new FileFormat[]{FileFormat.PDF, FileFormat.XLS, FileFormat.CSV, FileFormat.TabSV}));
        internationalise();

        moReportHeader = new BaseReportHeader();
        // The PdfPTable is built here; createTable casts this field back, so any content later
        // passed to addContent must also be an HldgsReportContent.
        moReportContent = new HldgsReportContent(oHoldingTable, oHoldingSearchResult);
        moSearchParameters = oSearchParameters;
        moSearchResult = oHoldingSearchResult;
        msClientListName = sClientListName;

        internationalize();
    }

    /**
     * Builds the content from the result alone, with no HoldingTable. Search parameters stay null,
     * file formats stay unset and the labels keep their English defaults, because internationalize
     * is not called.
     */
    public HldgsReport(HoldingSearchResult oHoldingSearchResult) throws Exception {
        super();

        moReportHeader = new BaseReportHeader();
        moReportContent = new HldgsReportContent(null, oHoldingSearchResult);
        moSearchResult = oHoldingSearchResult;
    }

    @Override
    public void setHeader(BaseReportHeader oHldgsReportHeader) {
        moReportHeader = oHldgsReportHeader;
    }

    @Override
    public void addContent(BaseReportContent oHldgsReportContent) {
        moReportContent = oHldgsReportContent;
    }

    @Override
    protected void generateReport(ReportLayoutSettings oLayoutSettings, boolean previewMode) throws Exception {
        // Landscape A4 is 842 by 595 points, with equal margins, and the PDF is written straight
        // to the layout's filename.
        Document document = new Document(PageSize.A4.rotate(), miMargin, miMargin, miMargin, miMargin);
        PdfWriter oPDFWriter = PdfWriter.getInstance(document, new FileOutputStream(oLayoutSettings.getFilename()));
        BasePageEvents oEvents;

        if (oLayoutSettings.isPackageOnly()) {
            oEvents = new PackagePageEvents(oLayoutSettings);
        } else {
            oEvents = new FooterPageEvents(oLayoutSettings);
        }
        // Events are registered before open so that they also apply to the first page.
        oPDFWriter.setPageEvent(oEvents);
        document.open();
        createHeader(document, oPDFWriter, oLayoutSettings);

        createTable(document, oPDFWriter);

        createTrailer(oPDFWriter, oLayoutSettings);
        document.close();
    }

    @Override
    public ReportLayoutSettings createReportLayoutSettings() {

        // Loaded first so msDisclaimer holds current text when it is passed to the layout below.
        loadDisclaimerText();
        String sAcctID = "";
        String sAcctName = "";
        String sAdvisor = "";
        Address oAddress = null;
        // With no single client, the ID, name and advisor stay blank and the address stays null.
        Client client = moSearchParameters.getClient();
        if (client != null) {
            sAcctID = client.getClientID();
            sAcctName = client.getName();
            // A non-empty report name takes priority over the client's own name.
            if (client.getReportName().length() > 0) {
                sAcctName = client.getReportName();
            }
            sAdvisor = client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname();
            oAddress = client.getAddress();
        }

        String sCrtiteria2 = "";
        // The "gross" view prints the excluding-taxes note; every other view prints the
        // including-taxes note.
        if (moSearchParameters.getView().equals("gross")) {
            sCrtiteria2 = msCostAmountsExcludeTaxes;
        } else {
            sCrtiteria2 = msCostAmountsIncludeTaxes;
        }
        ReportLayoutSettings oLayout = new ReportLayoutSettings(sHoldings, sAsAt + " " + M2Formatter.formatDate(moSearchParameters.getAsAtDate()), sCrtiteria2, true, sAcctID, sAcctName, oAddress, sAdvisor, "", true, msDisclaimer);
        // The valuation currency is set only when its code is non-empty.
        if (!moSearchParameters.getValuationCurrency().getCode().equals("")) {
            oLayout.setValuationCurrency(moSearchParameters.getValuationCurrency().toString());
        }
        // A client list turns off the address and shows the list name where the client ID would
        // go.
        if (moSearchParameters.getClients() != null) {
            oLayout.setAddressEnabled(false);
            oLayout.setHasMultipleClient(true);
            oLayout.setClientID(msClientListName);
        }
        return oLayout;
    }

    @Override
    protected void createTable(Document document, PdfWriter oPDFWriter) throws Exception {
        HldgsReportContent oCont = (HldgsReportContent) moReportContent;
        PdfPTable oTable = (PdfPTable) oCont.getContent();

        int iLastRow = 0;
        int iFirstRow = 0;
        // For landscape A4 this is 595.
        int iH = (int) document.getPageSize().getHeight();
        int iTableSize = 0;

        // Each pass fills one page with as many whole rows as fit in the remaining height, and
        // stops after the last row.
        while (iLastRow < oTable.getRows().size()) {
            if (document.getPageNumber() == 0) {
                // First page: the budget is 595 - 180 = 415. With 20-point rows, 20 rows fit (400
                // points used), so rows 0 to 19 are written at y = 460.
                iTableSize = iH - 180;
                for (; ((iTableSize - oTable.getRowHeight(iLastRow)) >= 0) && (iLastRow <= oTable.getRows().size()); iTableSize -= (int) oTable.getRowHeight(iLastRow), iLastRow++) ;
                // Moving iLastRow on by at least one row keeps the loop going forward.
                if (iLastRow == iFirstRow) {
                    iLastRow++; // a row taller than the page is still written on its own page
                }
                oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 460, oPDFWriter.getDirectContent());
                // This makes the page number non-zero, so every later pass takes the continuation
                // branch.
                document.setPageCount(1);
            } else {
                document.newPage();
                document.setPageCount(document.getPageNumber() + 1);
                iFirstRow = iLastRow;
                // Later pages keep 110 points plus the height of row 0 for the repeated header.
                // With 20-point rows: 595 - 130 = 465, which fits 23 data rows.
                iTableSize = iH - (110 + (int) oTable.getRowHeight(0));
                // Row 0 is the column-heading row and is drawn again at the top of each new page.
                oTable.writeSelectedRows(0, 1, miMargin, 510, oPDFWriter.getDirectContent());
                for (; ((iTableSize - oTable.getRowHeight(iLastRow)) >= 0) && (iLastRow <= oTable.getRows().size()); iTableSize -= (int) oTable.getRowHeight(iLastRow), iLastRow++) ;
                if (iLastRow == iFirstRow) {
                    iLastRow++; // a row taller than the page is still written on its own page
                }
                // The data rows start just below the repeated heading.
                oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 510 - oTable.getRowHeight(0), oPDFWriter.getDirectContent());
            }
        }
    }

    public boolean hasData() {
        boolean bHasData = false;
        // Heading and total lines do not count. An empty result, or one with only headings and
        // totals, gives false.
        for (int i = 0; i < moSearchResult.getHoldingLineCount(); i++) {
            HoldingLine oLine = moSearchResult.getHoldingLine(i);
            if (!oLine.isHeading() && !oLine.isTotal()) {
                bHasData = true;
                break;
            }
        }
        return bHasData;
    }

    @Override
    public void createReport() throws Exception {
        // Without data, no dialog appears and no file names are set.
        if (hasData()) {
            msReportFileName = "HldgsReport";
            msSaveReportFileName = "Holdings - "
                    + moSearchParameters.getClient() + " - " + M2Formatter.formatXMLDate(moSearchParameters.getAsAtDate());
            showReportDialog();
        }
    }

    public void generateReportForMyM2(ReportLayoutSettings oLayoutSettings) throws Exception {
        // Kept in moLayoutSettings so that a later save, which reads its header values from that
        // field, uses these settings.
        moLayoutSettings = oLayoutSettings;
        generateReport(moLayoutSettings, false);
    }

    @Override
    public void languageSet(String sLanguageCode) {
        // The code is ignored; Translator supplies the text for the current language.
        internationalize();
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    protected void internationalize() {
        sHoldings = translate("LAB0111"); // Holdings
        sAsAt = translate("LAB0515"); //As At
    }

    /**
     * We save the holdings using a <code>net.sf.jasperreports.engine.JRDataSource</code>.
     *
     * @param oLayoutSettings Only the supported formats as setup in the constructor are valid
     *                        See the <code>getAvailableFileFormats()</code>.
     * @throws java.lang.IllegalArgumentException If passed a format that is not supported by the constructor
     * @throws java.lang.RuntimeException         if problem processing jasper template.
     * @see com.ralbera.m2crm.reports.BaseReport#getAvailableFileFormats()
     */
    @Override
    public void save(ReportLayoutSettings oLayoutSettings) throws IllegalArgumentException {
        FileFormat oSaveFormat = oLayoutSettings.getSaveFormat();
        if (oSaveFormat == FileFormat.PDF) {
            super.save(oLayoutSettings);
            return;
        }
        if (!getAvailableFileFormats().contains(oSaveFormat)) {
            throw new IllegalArgumentException("Unsupported File Format " + oSaveFormat);
        }
        // Non-PDF formats read rows straight from the search result, not from the PDF table.
        JRDataSource oDataSource = new ListDataSource(moSearchResult);
        HashMap oParams = new HashMap<>();

        // The header values come from moLayoutSettings; only the save format comes from the
        // argument, so moLayoutSettings must already be set.
        oParams.put("accountName", moLayoutSettings.getAccountName());
        oParams.put("advisor", moLayoutSettings.getAdvisor());
        oParams.put("asAtDate", moSearchParameters.getAsAtDate());
        oParams.put("clientID", moLayoutSettings.getClientID());
        oParams.put("title", moLayoutSettings.getTitle());
        oParams.put("valuationCurrency", moLayoutSettings.getValuationCurrency());
        try {
            ReportExporter.export(PLAIN_JASPER_REPORT_LOCATION,
                    oDataSource,
                    oParams,
                    moLayoutSettings.getSaveFilenameWithExtension(),
                    oLayoutSettings.getSaveFormat());
        } catch (Exception ex) {
            // Any export failure is rethrown unchecked, keeping the original exception as its
            // cause.
            throw new RuntimeException("Error creating jasper report, " + ex.getMessage(), ex);
        }
    }
}
