/*
 * Produces the client search holding report for a list of CSHolding results, either as a paginated
 * landscape PDF or, for other formats, through the dynamic Jasper report factory. The constructor
 * translates the labels, builds the PDF table once through ClientSearchHoldingReportContent and
 * decides which save formats are offered. createReport then opens the report dialog only when
 * there are results. generateReport drives the PDF path: it opens the document, writes the header,
 * splits the table over pages in createTable and writes the trailer. save hands PDF to the base
 * class and builds any other allowed format from the same results and parameters.
 */
package com.ralbera.m2crm.clients;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.reports.ClientSearchReportTableBuilder;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.reports.BasePageEvents;
import com.ralbera.m2crm.reports.BaseReport;
import com.ralbera.m2crm.reports.BaseReportContent;
import com.ralbera.m2crm.reports.BaseReportHeader;
import com.ralbera.m2crm.reports.DynamicJasperParameters;
import com.ralbera.m2crm.reports.DynamicJasperReportFactory;
import com.ralbera.m2crm.reports.FileFormat;
import com.ralbera.m2crm.reports.FileFormatList;
import com.ralbera.m2crm.reports.FooterPageEvents;
import com.ralbera.m2crm.reports.PackagePageEvents;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.TableColumn;
import com.ralbera.reports.m2crm.client.ClientSearchReport;
import com.ralbera.reports.m2crm.client.ClientSearchReportRowBean;

import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.List;

public class ClientSearchHoldingReport
        extends BaseReport {
    /**
     * Search parameters: whether an asset is set decides if the holding columns and the asset
     * criteria lines appear, and the currency code becomes the valuation currency.
     */
    private ClientSearchHoldingParameters moParameters = null;
    /**
     * Search results, each cast to CSHolding when the dynamic report data is built; the same list
     * is handed to the PDF content in the constructor.
     */
    private List moResults = null;

    /**
     * Default label text, replaced by the translated value in internationalise().
     */
    private String msSelectedClients = "Selected Clients";
    private String msAsAtDate = "As at";

    /**
     * Constructor
     * @param oParameters Instance of ClientSearchHoldingParameters
     * @param oClients List
     * @throws Exception
     */
    public ClientSearchHoldingReport(ClientSearchHoldingParameters oParameters,
                                     List oClients) throws Exception {
        // Runs first so the labels are translated before any report output is built.
        internationalise();
        moParameters = oParameters;
        moResults = oClients;

        moReportHeader = new BaseReportHeader();
        // The PDF table is built here, once, from the parameters and clients; createTable later
        // only splits it over pages and writes it.
        moReportContent = new ClientSearchHoldingReportContent(oParameters,
                oClients);

        // Only users allowed to run management reports get the PDF and XLS choices; for anyone
        // else setAvailableFileFormats is not called here.
        if (CRMControl.getDataSource().getUser().canRunManagementReports())
        {
            setAvailableFileFormats(new FileFormatList(new FileFormat[] {FileFormat.PDF, FileFormat.XLS}));
        }
    }

    /**
     * Creates report
     * @throws Exception
     */
    @Override
    public void createReport() throws Exception {
        // An empty result list produces no dialog and no file; the file name is set only when
        // there is something to report.
        if (moResults.size() > 0) {
            msReportFileName = "ClientSearchReport";
            showReportDialog();
        }
    }

    /**
     * Sets Header
     * @param oReportHeader BaseReportHeader
     */
    @Override
    public void setHeader(BaseReportHeader oReportHeader) {
        moReportHeader = oReportHeader;
    }

    /**
     * Sets Content
     * @param oReportContent BaseReportContent
     */
    @Override
    public void addContent(BaseReportContent oReportContent) {
        moReportContent = oReportContent;
    }

    /**
     * Creates Report Table
     * @param document Document
     * @param oPDFWriter PdfWriter
     * @throws Exception
     */
    @Override
    protected void createTable(Document document, PdfWriter oPDFWriter) throws
            Exception {

        // Assumes moReportContent is still the ClientSearchHoldingReportContent set by the
        // constructor; any other object passed to addContent would fail this cast.
        ClientSearchHoldingReportContent oCont = (ClientSearchHoldingReportContent)
                                                 moReportContent;
        PdfPTable oTable = (PdfPTable) oCont.getContent();

        //Calculate page split positions
        int iLastRow = 0;
        // iFirstRow to iLastRow is the half-open range of rows written on the current page; each
        // pass of the outer loop moves iLastRow on until every row, including the header at row 0,
        // has been written.
        int iFirstRow = 0;

        // Get document height
        int iH = (int) document.getPageSize().getHeight();

        // Points left for rows on the current page. For A4 landscape the height is 595, so the
        // first page has 595 - 180 = 415 points; with 20-point rows 20 rows fit (400), because a
        // 21st would leave -5.
        int iTableSize = 0;

        while (iLastRow < oTable.getRows().size()) {
            // Page number 0 means nothing has been written yet: the first page holds rows from row
            // 0, header included, starting at y = 460, and setPageCount(1) sends every later pass
            // to the else branch.
            if (document.getPageNumber() == 0) {
                iTableSize = iH - 180; // The 180 is space reserved as header space

                // Calculate which row to split table at
                while (iTableSize - oTable.getRowHeight( iLastRow) >= 0.0f &&
                        iLastRow <= oTable.getRows().size()) {
                    iTableSize -= (int) oTable.getRowHeight( iLastRow);
                    iLastRow++;
                }

                // Forcing at least one row keeps the outer loop moving; without it a row that is
                // too tall would never advance iLastRow.
                if (iLastRow == iFirstRow) {
                    iLastRow++; // a row taller than the page is still written on its own page
                }
                //Write this part of the table
                oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 460, oPDFWriter.getDirectContent());

                document.setPageCount(1);
            } else {
                // Each later page starts fresh, redraws header row 0 at y = 510 and then continues
                // from the first unwritten row.
                document.newPage();
                document.setPageCount(document.getPageNumber() + 1);

                iFirstRow = iLastRow;
                // The header row's height is taken off as well as the 110 points, because row 0 is
                // written again on each later page.
                iTableSize = iH - (110 + (int) oTable.getRowHeight(0)); // The 110 is space reserved as header space
                oTable.writeSelectedRows(0, 1, miMargin, 510, oPDFWriter.getDirectContent());

                // Calculate which row to split table at
                while (iTableSize - oTable.getRowHeight( iLastRow) >= 0.0f &&
                        iLastRow <= oTable.getRows().size()) {
                    iTableSize -= (int) oTable.getRowHeight( iLastRow);
                    iLastRow++;
                }

                if (iLastRow == iFirstRow) {
                    iLastRow++; // a row taller than the page is still written on its own page
                }
                //Write this part of the table
                oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 510 - oTable.getRowHeight(0), oPDFWriter.getDirectContent());
            }
        }
    }

    /**
     * Create ReportLayoutSettings
     * Contains information on the layout of the output
     * @return ReportLayoutSettings
     */
    @Override
    public ReportLayoutSettings createReportLayoutSettings() {
        // Runs before msDisclaimer is read when the layout is built below.
        loadDisclaimerText();
        String sAdvisor = "";
        String sCrtiteria1 = "";
        String sCrtiteria2 = "";

        // Criteria lines appear only for an asset search; for example, name Alpha on exchange XX
        // with code ALP gives "Alpha  (XX:ALP)". The second line is added only when an as-at date
        // was entered.
        if (moParameters.getAsset() != null) {
            sCrtiteria1 = moParameters.getAsset().getName() + "  (" +
                          moParameters.getAsset().getExchange().getCode() + ":" +
                          moParameters.getAsset().getCode() + ")";
            String sDate = moParameters.getAsAtDate();
            if (!sDate.equals(""))
            {
                sCrtiteria2 = msAsAtDate + " " + sDate;
            }
        }

        // Get the Selected Advisor
        sAdvisor = moParameters.getAdvisor();

        ReportLayoutSettings oLayout = new ReportLayoutSettings(msSelectedClients,
                sCrtiteria1, sCrtiteria2, true, "", "", null, sAdvisor, "", true, msDisclaimer);

        oLayout.setClientSpecific(false);

        // The search currency code is carried into the layout as its valuation currency.
        oLayout.setValuationCurrency(moParameters.getCurrency());

        return oLayout;
    }

    /**
     * Generate Report
     * @param oLayoutSettings ReportLayoutSettings
     * @param isPreview boolean
     * @throws Exception
     */
    @Override
    protected void generateReport(ReportLayoutSettings oLayoutSettings,
                                  boolean isPreview) throws
            Exception {

        // Rotated A4 is landscape, 842 by 595 points, and that height is what createTable splits
        // the table on.
        Document document = new Document(PageSize.A4.rotate(), //setting to landscape orientation
                                         miMargin, miMargin, miMargin, miMargin);
        PdfWriter oPDFWriter = PdfWriter.getInstance(document,
                new FileOutputStream(oLayoutSettings.getFilename()));

        BasePageEvents oEvents;

        // Package-only output uses the package page events and anything else uses the footer
        // events; the chosen handler is registered before open() so it covers the first page.
        if (oLayoutSettings.isPackageOnly()) {
            oEvents = new PackagePageEvents(oLayoutSettings);
        } else {
            oEvents = new FooterPageEvents(oLayoutSettings);
        }

        oPDFWriter.setPageEvent(oEvents);
        // The document must be open before the header and table are written, and close() finishes
        // the file after the trailer.
        document.open();
        createHeader(document, oPDFWriter, oLayoutSettings);
        createTable(document, oPDFWriter);
        createTrailer(oPDFWriter, oLayoutSettings);
        document.close();

    }

    /**
     * languageSet
     * Setting up internationalisation string replacement
     * @param sLanguageCode String
     */
    @Override
    public void languageSet(String sLanguageCode) {
        // Ignores the code passed in and re-reads the labels through Translator, so they follow
        // whatever language Translator now resolves.
        internationalise();
    }

    /**
     * Translate
     * @param sIdentifier String
     * @return String
     */
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    @Override
    protected void internationalise() {

        // The base labels are translated first, then this report's two labels.
        super.internationalise();

        msSelectedClients = translate("LAB1022");

        msAsAtDate = translate("LAB0515");


    }

    @Override
    public void save(ReportLayoutSettings oLayoutSettings) throws IllegalArgumentException {
        FileFormat oSaveFormat = oLayoutSettings.getSaveFormat();

        // PDF output is handled entirely by the base class. Any other format must be in the list
        // set by the constructor, or an IllegalArgumentException is thrown before any file is
        // touched.
        if (oSaveFormat == FileFormat.PDF) {
            super.save(oLayoutSettings);
        } else {
            if (!getAvailableFileFormats().contains(oSaveFormat)) {
                throw new IllegalArgumentException(
                        "Unsupported File Format " + oSaveFormat);
            }
            // Errors while building the dynamic report are logged and shown to the user, not
            // rethrown, so callers of save see it complete normally.
            try {
                oLayoutSettings.setFilename(oLayoutSettings.getSaveFilename());

            	// Whether an asset is set selects the same holding-column variant for both the
            	// report builder and the column list, matching the PDF table.
            	ClientSearchReport reportBuilder = new ClientSearchReport(moParameters.getAsset() != null);
            	List<TableColumn> tableColumns = new ClientSearchReportTableBuilder().buildTableColumns(moParameters.getAsset() != null, moLayoutSettings.getValuationCurrency());
            	DynamicJasperParameters params = new DynamicJasperParameters();
            	DynamicJasperReportFactory factory = DynamicJasperReportFactory.getInstance();

                // Requests summary-page-only output with no total row and no totals line; the rows
                // come from buildDynamicReportData.
                params
            		.setReportBuilder(reportBuilder)
            		.setValCcy(CurrencyImpl.getByCodeNoExit(moParameters.getCurrency()))
            		.setTableColumns(tableColumns)
            		.setClientReport(false)
            		.setLayoutSettings(oLayoutSettings)
            		.setReportData(buildDynamicReportData())
            		.setTotalRow(null)
            		.setShowDialog(false)
            		.setReportStyleClassic(false)
            		.setRenderTableHeaderBold(true)
            		.setDisplayGroupTotalsInFooter(false)
            		.setPackageReport(false)
            		.setRenameForPreview(false)
            		.setFooterText(oLayoutSettings.getFooterText())
            		.setTotalsLine(false)
            		.setDisplaySummaryPageOnly(true);

            	factory.buildReport(params);


            } catch (Exception e) {
                moLogger.error(e.getMessage(), e);
                CRMControl.getCRMFrame().handleError(
                        "An error occurred during the dynamic report generation. " +
                        e.getMessage());
            }
        }
    }

    /**
     * Builds the RowBean[] required for the dynamic report generator.
     *
     * @return RowBean[]
     */
    private RowBean[] buildDynamicReportData() {
        // One rate formatter is shared by all row beans.
        DecimalFormat oFormat = M2Formatter.getRateFormatter();
        // One bean per result, in result order, with its position stored as its index; an empty
        // result list gives an empty array.
        ClientSearchReportRowBean[] oBeans = new ClientSearchReportRowBean[moResults.size()];
        for (int i = 0; i < moResults.size(); i++) {
            ClientSearchReportRowBean reportRow = new ClientSearchReportRowBean(
                    oFormat, false, "");
            oBeans[i] = reportRow;
            // Each result must be a CSHolding, or this cast throws ClassCastException.
            CSHolding holding = (CSHolding) moResults.get(i);
            reportRow.setAddress(holding.getAddress());
            reportRow.setClientId(holding.getClientID());
            reportRow.setCompliance(holding.getClient().getComplianceGroupText());
            reportRow.setIndex(i);
            reportRow.setPhoneOne(holding.getPhone1());
            reportRow.setQuantity(holding.getQuantity());
            reportRow.setAvgCostPrice(holding.getAvgCostPrice());
            reportRow.setSearchName(holding.getSearchName());
            reportRow.setTownCity(holding.getTownCity());
        }
        return oBeans;

    }
}
