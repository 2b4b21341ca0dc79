/*
 * Abstract landscape holdings report; subclasses supply only the title. The constructor builds the
 * content table and sets the formats PDF, XLS, CSV and tab-separated. createReportLayoutSettings
 * maps the search parameters to the header, and createTable pages the table using a fixed row
 * count taken from the height of row 0. save sends PDF to the base class and other formats to a
 * Jasper template, reading header values from moLayoutSettings, which must already be set.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.holdings.HoldingTable;
import com.ralbera.m2crm.reports.jasper.ListDataSource;
import com.ralbera.m2crm.reports.jasper.ReportExporter;
import com.ralbera.m2crm.reports.jasper.ResourceLoader;

import java.io.FileNotFoundException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Abstract base for holdings reports.
 * The report takes the holding content from the search result and produces the report header including
 * Title, As at date and the client details.
 * */
public abstract class HldgsReportType1 extends BaseReport
{

  /** The location of the Holdings jasper report **/
  public static final String PLAIN_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/Hldgs-plain.jasper";
  private HoldingSearchResult moHoldingSearchResult = null;
  protected HoldingSearchParameters moSearchParameters = null;
  protected String sAsAt = "As at";
  /**
   * Points kept for header and footer on the first page and on each later page. Later pages also
   * keep space for the repeated heading row.
   */
  private final static float headerFooterSizeFirstPage = 180;
  private final static float headerFooterSizeSubsequentPages = 130;

  /**
   * Create the Title, Content
   * */
  public HldgsReportType1(HoldingSearchParameters oSearchParameters,
                                  HoldingSearchResult oHoldingSearchResult,
                                  HoldingTable holdingsTable)throws Exception
  {

    super();

    moReportHeader = new BaseReportHeader();

    moHoldingSearchResult = oHoldingSearchResult;

    moReportContent = new HldgsReportContent(holdingsTable, oHoldingSearchResult);

    moSearchParameters = oSearchParameters;
    // default file format is Pdf
    setAvailableFileFormats(new FileFormatList(
      new FileFormat[]{FileFormat.PDF, FileFormat.XLS, FileFormat.CSV, FileFormat.TabSV}));
    // Runs last, replacing the English default of sAsAt with the translated label.
    internationalize();

  }

  /**
   * Set the Header
   * */
  @Override
  public void setHeader(BaseReportHeader oHldgsReportHeader)
  {
      moReportHeader = oHldgsReportHeader;
  }


  /**
   * Set the content
   * */
  @Override
  public void addContent(BaseReportContent oHldgsReportContent)
  {
      moReportContent=oHldgsReportContent;
  }

  /**
   * @return a title.
   */
  abstract protected String getTitle();

  /**
   * Create the layout settings from the search parameters.
   * */
  @Override
  public ReportLayoutSettings createReportLayoutSettings(){

    String sAcctID = "";
    String sAcctName = "";
    String sAdvisor = "";
    Address oAddress = null;
    Client client = moSearchParameters.getClient();
    if (client!= null){
      sAcctID = client.getClientID();
      sAcctName = client.getName();
      // A non-empty report name takes priority over the client's own name.
      if (client.getReportName().length() > 0){
        sAcctName = client.getReportName();
      }
      sAdvisor = client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname();
      oAddress = client.getAddress();
    }

    String sCrtiteria2="";
    // The "gross" view prints the excluding-taxes note; every other view prints the
    // including-taxes note.
    if (moSearchParameters.getView().equals("gross")) {
      sCrtiteria2 = msCostAmountsExcludeTaxes;
    }else {
      sCrtiteria2 = msCostAmountsIncludeTaxes;
    }
    // Loaded just before use so msDisclaimer is current when it is passed to the layout.
    loadDisclaimerText();
    ReportLayoutSettings oLayout = new ReportLayoutSettings(getTitle(), sAsAt + " " + M2Formatter.formatDate(moSearchParameters.getAsAtDate()), sCrtiteria2, true,
            sAcctID, sAcctName, oAddress, sAdvisor, "", true, msDisclaimer);
    // The valuation currency is set only when its code is non-empty.
    if (!moSearchParameters.getValuationCurrency().getCode().equals("")) {
      oLayout.setValuationCurrency(moSearchParameters.getValuationCurrency().toString());
    }
    // For a client list, the address is turned off and the list name from the search parameters is
    // shown as the client ID.
    if (moSearchParameters.getClients() != null)
    {
        oLayout.setAddressEnabled(false);
        oLayout.setHasMultipleClient(true);
        oLayout.setClientID(moSearchParameters.getClientListName());
    }
    return oLayout;

  }


  @Override
  protected void createTable(Document document, PdfWriter oPDFWriter) throws Exception{
    HldgsReportContent oCont = (HldgsReportContent) moReportContent;
    PdfPTable oTable = (PdfPTable) oCont.getContent();

    // Two rows or fewer count as no data: only heading row 0 is drawn, followed by the no-data
    // message at y = 400.
    if (oTable.getRows().size() <= 2) {
      oTable.writeSelectedRows(0, 1, miMargin, 480, oPDFWriter.getDirectContent());
      addNoDataContent(document, oPDFWriter, 400);
    }
    else
    {
      int iLastRow = 0;
      int iFirstRow = 0;
      int iH = (int) document.getPageSize().getHeight();
      while (iLastRow < oTable.getRows().size()) {
        if (document.getPageNumber() == 0) {
          // Every row is counted as if it were as tall as row 0. On landscape A4 with 20-point
          // rows: (595 - 180) / 20 = 20.75, truncated to 20, so rows 0 to 19 go on page one.
          iLastRow = (int)((iH - headerFooterSizeFirstPage)/oTable.getRowHeight(0));
          oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 460, oPDFWriter.getDirectContent());
          // A non-zero page number sends every later pass into the continuation branch.
          document.setPageCount(1);
        } else {
          document.newPage();
          document.setPageCount(document.getPageNumber() + 1);
          oTable.writeSelectedRows(0, 1, miMargin, 520, oPDFWriter.getDirectContent());
          iFirstRow = iLastRow;
          // Example: (595 - 130 - 20) / 20 = 22.25, so 22 more rows follow the repeated heading on
          // each later page.
          iLastRow = iFirstRow + (int)((iH - headerFooterSizeSubsequentPages - oTable.getRowHeight(0))/oTable.getRowHeight(0));
          oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 510 - oTable.getRowHeight(0), oPDFWriter.getDirectContent());
        }
      }
    }
  }


  @Override
  public void createReport() throws Exception
  {
      // Unlike HldgsReport, the dialog is shown even when the result has no data lines.
      msReportFileName = "HldgsReport";
      String saveFileName = getTitle() + " - "
                + moSearchParameters.getView() +  " - "            // attempt to identify report type and style
                + moSearchParameters.getClient() + " - "
                + M2Formatter.formatXMLDate(moSearchParameters.getAsAtDate());

      msSaveReportFileName = saveFileName;

      showReportDialog();
  }


  /**
   * By default, we save the file in PDF format but if a different supported format is selected,
   * then we will create the report using a JasperReport.
   * @param oLayoutSettings
   * @throws IllegalArgumentException if an unsupported format is requested.
   * @see com.ralbera.m2crm.reports.BaseReport#getAvailableFileFormats()
   */
  @Override
  public void save(ReportLayoutSettings oLayoutSettings) throws IllegalArgumentException
  {
    FileFormat oSaveFormat = oLayoutSettings.getSaveFormat();
    if (oSaveFormat == FileFormat.PDF)
    {
      super.save(oLayoutSettings);
      return;

    }
    if (!getAvailableFileFormats().contains(oSaveFormat))
    {
      throw new IllegalArgumentException("Unsupported File Format " + oSaveFormat);
    }

    // The rows come straight from the search result, not from the PDF table.
    JRDataSource oDataSource = new ListDataSource(moHoldingSearchResult);
    JasperReport subReport = null;
    HashMap oParams = new HashMap<>();
    try
    {
      // If the template cannot be loaded, the error is only logged and subReport is passed on as
      // null.
      subReport = ResourceLoader.findJasperReport(PLAIN_JASPER_REPORT_LOCATION);
    }
    catch (FileNotFoundException ex)
    {
      moLogger.error("could not find holdings sub report");
    }
    catch (JRException ex)
    {
      moLogger.error(ex);
    }

    // The header values come from moLayoutSettings; only the save format comes from the argument.
    oParams.put("accountName", moLayoutSettings.getAccountName());
    oParams.put("advisor", moLayoutSettings.getAdvisor());
    oParams.put("asAtDate", moSearchParameters.getAsAtDate());
    oParams.put("clientID", moLayoutSettings.getClientID());
    oParams.put("title", moLayoutSettings.getTitle());
    oParams.put("valuationCurrency", moLayoutSettings.getValuationCurrency());
    oParams.put("subReport", subReport);


    try
    {
      ReportExporter.export(PLAIN_JASPER_REPORT_LOCATION,
        oDataSource,
        oParams,
        moLayoutSettings.getSaveFilenameWithExtension(),
        oLayoutSettings.getSaveFormat());
    }
    catch (Exception ex)
    {
      // Any export failure is rethrown unchecked, keeping the original exception as its cause.
      throw new RuntimeException("Error creating jasper report, " + ex.getMessage(), ex);
    }
  }

  /**
   * Update the language for the internationalized components.
   */
  @Override
  public void languageSet(String sLanguageCode)
  {
    // The code is ignored; Translator supplies the text for the current language.
    internationalize();
  }

  private String translate(String sIdentifier)
  {
    return Translator.translate(sIdentifier);
  }

  private void internationalize()
  {
    sAsAt = translate("LAB0515"); //As At
  }

}
