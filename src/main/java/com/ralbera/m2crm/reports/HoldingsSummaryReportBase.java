/*
 * Builds a landscape A4 PDF holdings summary from TreeMaps of report lines. generateReport sets
 * the page events, opens the document and draws the header. It then lets the subclass place its
 * charts through createCharts, pages the summary table and adds the trailer. Each chart builder
 * folds lines into a name-to-value map through addToMap and hands it to ChartHelper. Labels start
 * as English defaults and internationalize replaces them in both constructors and in languageSet.
 * setReportType must run before createReportLayoutSettings, because the report type code chooses
 * the criteria line.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.charts.ChartHelper;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.HoldingSearchParameters;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * Subclasses supply only createCharts and the report type code; paging, layout settings and chart
 * data preparation live here.
 */
public abstract class HoldingsSummaryReportBase extends BaseReport
{

  protected HoldingSearchParameters moSearchParameters = null;
  /**
   * Values are HoldingsSummaryReportLine objects. The currency charts skip lines flagged isTotal,
   * and the subclasses fetch the key "Gross Assets" from this map as the allocation total.
   */
  protected TreeMap moAssetResults;
  protected TreeMap moLiabResults;
  /**
   * Stays null under the four-argument constructor, so createAssetsByIndustrySector needs the
   * five-argument one.
   */
  protected TreeMap moByCountryResults;
  protected TreeMap moByIndustrySectorResults;
  
  /**
   * English defaults; both constructors call internationalize, which overwrites every one of these
   * labels except msReportType.
   */
  private String msHoldingsSummary = "Holdings Summary";
  private String msCurrencyExposure = "Currency Exposure - Assets vs Liabilities";
  private String msAssetsByCurrency = "Assets By Currency";
  private String msAssetsByCountry = "Assets By Country";
  private String msAssetsByIndustrySector = "Equity Assets by Industry Sector";
  private String msAssetGroupAllocation = "Asset Group Allocation";
  private String msLiabilities = "Liabilities";
  private String msAssets = "Assets";
  private String msAsAt = "As at";
  /**
   * Empty until setReportType; a code matching none of the known values leaves the criteria line
   * blank.
   */
  private String msReportType = "";
  private String msAsstGrpCcy = "by Asset Group and Currency";
  private String msAsstGrpCtry = "by Asset Group and Country";
  private String msAsstGrpCcyCtry = "by Asset Group, Currency and Country";
  private String msAsstGrpCcyFXexp = "by Asset Group and Currency with FX Exposure";
  private String msAsstGrpIdstySct = "by Asset Group and Industry Sector";

  /**
   * The table content is built from the asset and liability maps only; the country map feeds the
   * country chart alone.
   */
  public HoldingsSummaryReportBase(HoldingSearchParameters oSearchParameters, TreeMap oAssetResults, TreeMap oLiabResults, TreeMap oByCountryResults) throws Exception
  {
    moReportHeader = new BaseReportHeader();
    moReportContent = new HldgsSummaryContent(oAssetResults, oLiabResults);

    moAssetResults = oAssetResults;
    moLiabResults = oLiabResults;
    moByCountryResults = oByCountryResults;
    moSearchParameters = oSearchParameters;

    internationalize();
  }

  public HoldingsSummaryReportBase(HoldingSearchParameters oSearchParameters, TreeMap oAssetResults, TreeMap oLiabResults, TreeMap oByCountryResults, TreeMap oByIndustrySectorResults) throws Exception
  {
    moReportHeader = new BaseReportHeader();
    moReportContent = new HldgsSummaryContent(oAssetResults, oLiabResults);

    moAssetResults = oAssetResults;
    moLiabResults = oLiabResults;
    moByCountryResults = oByCountryResults;
    moByIndustrySectorResults = oByIndustrySectorResults;
    moSearchParameters = oSearchParameters;

    internationalize();
  }

  /**
   * Order matters: the page event is registered before open so it is in place for the first page.
   * Charts are drawn before the table, which starts below them on page one, and close writes the
   * file named by the layout settings.
   */
  protected void generateReport(ReportLayoutSettings oLayoutSettings, boolean isPreview) throws Exception
  {
    Document document = new Document(PageSize.A4.rotate(), miMargin, miMargin, miMargin, miMargin);
    PdfWriter oPDFWriter = PdfWriter.getInstance(document, new FileOutputStream(oLayoutSettings.getFilename()));
    BasePageEvents oEvents;

    // Package-only layouts get PackagePageEvents; every other layout gets FooterPageEvents.
    if(oLayoutSettings.isPackageOnly())
      oEvents = new PackagePageEvents(oLayoutSettings);
    else
      oEvents = new FooterPageEvents(oLayoutSettings);

    oPDFWriter.setPageEvent(oEvents);
    document.open();
    createHeader(document, oPDFWriter, oLayoutSettings);

    createCharts(document, oPDFWriter);

    createTable (document, oPDFWriter);
    createTrailer(oPDFWriter, oLayoutSettings);
    document.close();


  }

  protected String getTitle()
  {
    return msHoldingsSummary;
  }

  /**
   * Each subclass decides which charts appear and where they are placed on the first page.
   */
  abstract void createCharts(Document document, PdfWriter oPDFWriter) throws Exception;

  /**
   * Builds the header details from the search client, and leaves the account fields blank and the
   * address null when there is no client.
   */
  public ReportLayoutSettings createReportLayoutSettings()
  {
    String sAcctID = "";
    String sAcctName = "";
    String sAdvisor = "";
    Address oAddress = null;

    Client client = moSearchParameters.getClient();

    if(client != null)
    {
      sAcctID = client.getClientID();
      sAcctName = client.getName();
      // A non-empty report name replaces the client name on the report.
      if(client.getReportName().length()>0)
        sAcctName = client.getReportName();

      // Needs a non-null executive whenever a client is present.
      sAdvisor = client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname();
      oAddress = client.getAddress();
    }

    // Maps the report type to its translated criteria line; for example HLDGSUMM3 selects the "by
    // Asset Group and Currency" label.
    String sCriteria2 = "";
    if (msReportType.equals("HLDGSUMM1"))
    {
      sCriteria2 = msAsstGrpCcyFXexp;
    }
    else if (msReportType.equals("HLDGSUMM2"))
    {
      sCriteria2 = msAsstGrpCcyCtry;
    }
    else if (msReportType.equals("HLDGSUMM3"))
    {
      sCriteria2 = msAsstGrpCcy;
    }
    else if (msReportType.equals("HLDGSUMM4"))
    {
      sCriteria2 = msAsstGrpCtry;
    }
    else if (msReportType.equals("HLDGSUMM5"))
    {
      sCriteria2 = msAsstGrpIdstySct;
    }
    // Loaded first so that msDisclaimer holds the text passed to the layout below.
    loadDisclaimerText();
      
    ReportLayoutSettings oLayout = new ReportLayoutSettings(getTitle(),
                                  msAsAt + " " + M2Formatter.formatDate(moSearchParameters.getAsAtDate()), 
                                  sCriteria2, 
                                  true, sAcctID, sAcctName, oAddress,  sAdvisor, "", true, msDisclaimer);

    // The valuation currency line is set only when the currency has a non-empty code.
    if(! moSearchParameters.getValuationCurrency().getCode().equals(""))
      oLayout.setValuationCurrency(moSearchParameters.getValuationCurrency().toString());

    return oLayout;

  }

  public void setReportType(String sReportType)
  {
    msReportType = sReportType;
  }


  public void setHeader(BaseReportHeader oHldgsReportHeader)
  {
    moReportHeader = oHldgsReportHeader;
  }

  /**
   * createTable casts this content to HldgsSummaryContent, so any other content type fails there
   * with a ClassCastException.
   */
  public void addContent(BaseReportContent oHldgsReportContent)
  {
    moReportContent = oHldgsReportContent;
  }

  /**
   * Writes the table in absolute positions page by page, assuming every row is as tall as row 0.
   */
  protected void createTable (com.lowagie.text.Document document, com.lowagie.text.pdf.PdfWriter oPDFWriter) throws Exception
  {
    HldgsSummaryContent oCont = (HldgsSummaryContent) moReportContent;
    PdfPTable oTable = (PdfPTable) oCont.getContent();

    // With four rows or fewer, only row 0 is drawn, at y=480, and the no-data text follows at
    // y=400.
    if (oTable.getRows().size() <=4)
    {
       oTable.writeSelectedRows(0, 1, miMargin, 480, oPDFWriter.getDirectContent());
       addNoDataContent(document, oPDFWriter, 400);

       return;
    }

    int iLastRow = 0;
    int iFirstRow = 0;
    int iH;
    iH = (int) document.getPageSize().getHeight();
    // Centres the table horizontally; for example, a page 842 wide and a table 780 wide give a
    // margin of 31.
    miMargin = (int) (document.getPageSize().getWidth() - oTable.getTotalWidth()) /2;

    while (iLastRow < oTable.getRows().size())
    {
      // Page one: rows from 0 up to (height − 420) / rowHeight are written at y=230, below the
      // charts. With height 595 and rows 15 high, 175/15 gives rows 0 to 11.
      if (document.getPageNumber() == 0)
      {
        iLastRow = (int)((iH - 420) / oTable.getRowHeight(0));
        oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 230, oPDFWriter.getDirectContent());
        document.setPageCount(1);
      }
      else
      {
        // Later pages repeat row 0 at y=510, then write the next (height − 110 − rowHeight) /
        // rowHeight rows beneath it. For example, (595 − 110 − 15) / 15 = 31 rows. The loop ends
        // once iLastRow reaches the row count.
        document.newPage();
        document.setPageCount(document.getPageNumber() + 1);
        oTable.writeSelectedRows(0, 1, miMargin, 510, oPDFWriter.getDirectContent());

        iFirstRow = iLastRow;
        iLastRow =  (int)((iH - 110 - oTable.getRowHeight(0)) / oTable.getRowHeight(0)) + iFirstRow;
        oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin,510 - oTable.getRowHeight(0), oPDFWriter.getDirectContent());

      }
    }
  }

  /**
   * The save name joins the title, the client's string form and the as-at date in XML date format
   * before the dialog is shown.
   */
  public void createReport() throws Exception
  {
    msReportFileName = "HldgsReport";

    String saveFileName = getTitle() + " - " + moSearchParameters.getClient() + " - " + M2Formatter.formatXMLDate(moSearchParameters.getAsAtDate());

    msSaveReportFileName = saveFileName;

    showReportDialog();
  }

  /**
   * Five fixed slices from the given line's group values, each rounded to whole units; oLine must
   * not be null.
   */
  protected String createAssetGroupAllocationChart(com.lowagie.text.Document document, com.lowagie.text.pdf.PdfWriter oPDFWriter, HoldingsSummaryReportLine oLine) throws Exception
  {
    HashMap oMap = new HashMap();

    addToMap(oMap, "Cash", new Double(Math.round(oLine.getCashValue())));
    addToMap(oMap, "Fixed Income", new Double(Math.round(oLine.getFixedIncomeValue())));
    addToMap(oMap, "Equities", new Double(Math.round(oLine.getEquityValue())));
    addToMap(oMap, "Funds", new Double(Math.round(oLine.getFundValue())));
    addToMap(oMap, "Other", new Double(Math.round(oLine.getOtherAssetValue())));

    String sChart = ChartHelper.generatePieChart(msAssetGroupAllocation, "", oMap, 0);

    return sChart;
  }

  protected String createAssetsByCountryChart(com.lowagie.text.Document document, com.lowagie.text.pdf.PdfWriter oPDFWriter) throws Exception
  {
    HashMap oMap = new HashMap();

    HoldingsSummaryReportLine oLine;

    Set oKeySet = moByCountryResults.keySet();
    Iterator oIterator = oKeySet.iterator();
    while (oIterator.hasNext())
    {
      oLine = (HoldingsSummaryReportLine)moByCountryResults.get(oIterator.next());
      if(!oLine.isTotal())
      {
        // Each non-total line needs a numeric percentage string, because parseDouble throws on the
        // empty default.
        double dPercent = Double.parseDouble(oLine.getCountryPercentage());
        // The division is on longs, so 12.345 becomes round(1234.5) = 1235, then 1235 / 100 = 12,
        // which gives whole-number slices.
        Double oPercent = new Double(Math.round(dPercent *100) / (long) 100);
        // Lines that share a country are summed into one slice by addToMap.
        addToMap(oMap, oLine.getCountry(), oPercent);
      }
    }

    String sChart = ChartHelper.generatePieChart(msAssetsByCountry, "", oMap, 0);

    return sChart;
  }

  /**
   * Creates the Assets by Industry Sector pie chart.
   */
  protected String createAssetsByIndustrySector(com.lowagie.text.Document document, com.lowagie.text.pdf.PdfWriter oPDFWriter) throws Exception
  {
    HashMap oMap = new HashMap();

    HoldingsSummaryReportLine oLine;

    System.out.println("DBG:CHART:INDUSTRY");
    // Unlike the other charts, this one does not skip total lines, so every entry becomes part of
    // a slice.
    Set oKeySet = moByIndustrySectorResults.keySet();
    Iterator oIterator = oKeySet.iterator();

    int i=0;
    while (oIterator.hasNext())
    {
      System.out.println("DBG:CHART:INDUSTRY:NEXT:" + i++);
      oLine = (HoldingsSummaryReportLine)moByIndustrySectorResults.get(oIterator.next());
        // Uses the same whole-number rounding as the country chart.
        double dPercent = Double.parseDouble(oLine.getIndustryPercentage());
        Double oPercent = new Double(Math.round(dPercent *100) / (long) 100);
        addToMap(oMap, oLine.getAssetIndustry(), oPercent);
    }

    String sChart = ChartHelper.generatePieChart(msAssetsByIndustrySector, "", oMap, 0);

    return sChart;
  }

  /**
   * One slice per currency from each non-total asset line's total percentage.
   */
  protected String createAssetsByCurrencyChart(com.lowagie.text.Document document, com.lowagie.text.pdf.PdfWriter oPDFWriter) throws Exception
  {
    HashMap oMap = new HashMap();

    HoldingsSummaryReportLine oLine;

    Set oKeySet = moAssetResults.keySet();
    Iterator oIterator = oKeySet.iterator();
    while (oIterator.hasNext())
    {
      oLine = (HoldingsSummaryReportLine)moAssetResults.get(oIterator.next());
      if(!oLine.isTotal())
      {
        double dPercent = Double.parseDouble(oLine.getTotalPercentage());
        Double oPercent = new Double(Math.round(dPercent *100) / (long) 100);
        addToMap(oMap, oLine.getCurrency(), oPercent);
      }
    }

    String sChart = ChartHelper.generatePieChart(msAssetsByCurrency, "", oMap, 0);

    return sChart;
  }

  /**
   * Builds two series, liabilities and assets, each mapping currency to a rounded total value, and
   * draws them as one 3D bar chart.
   */
  protected String createAssetsVsLiabilitiesChart(com.lowagie.text.Document document, com.lowagie.text.pdf.PdfWriter oPDFWriter) throws Exception
  {
    HashMap oAssetMap = new HashMap();
    HashMap oLiabMap = new HashMap();
    HoldingsSummaryReportLine oLine;

    Iterator oIterator = moAssetResults.keySet().iterator();
    while (oIterator.hasNext())
    {
      oLine = (HoldingsSummaryReportLine)moAssetResults.get(oIterator.next());

      if(!oLine.isTotal())
        addToMap(oAssetMap, oLine.getCurrency(), new Double(Math.round(oLine.getTotalValue())));
    }

    oIterator = moLiabResults.keySet().iterator();
    while (oIterator.hasNext())
    {
      oLine = (HoldingsSummaryReportLine)moLiabResults.get(oIterator.next());

      if(!oLine.isTotal())
        addToMap(oLiabMap, oLine.getCurrency(), new Double(Math.round(oLine.getTotalValue())));
    }



    HashMap oResult = new HashMap();

    // The translated labels become the series keys, so the two labels must differ or one series
    // replaces the other.
    oResult.put(msLiabilities, oLiabMap);
    oResult.put(msAssets, oAssetMap);


    String sChart = ChartHelper.generate3DBarChart(msCurrencyExposure, "" , oResult, 0);

    return sChart;
  }

  /**
   * Accumulates into any existing entry and then rounds the sum. For example, 10.0 already stored
   * plus 4.6 gives 14.6, stored as 15.0.
   */
  private void addToMap(HashMap oMap, String sName, Double oValue)
  {
    double fValue =0;
    Object oExisting = oMap.get(sName);
    if(oExisting != null)
    {
      fValue  = ((Double)oExisting).doubleValue();
    }

    double fAddend = oValue.doubleValue();
    fValue = fValue + fAddend;

    oMap.put(sName, new Double(Math.round(fValue)));
  }

  /**
   * Re-reads the translated labels, so charts and layout settings built afterwards use the new
   * text.
   */
  public void languageSet(String sLanguageCode)
  {
    internationalize();
  }

  private String translate(String sIdentifier)
  {
    return Translator.translate(sIdentifier);
  }

  /**
   * Each label is replaced by Translator's text for its identifier; msReportType is left
   * untouched.
   */
  private void internationalize()
  {
    msAsAt                = translate("LAB0515");
    msHoldingsSummary     = translate("LAB0676");
    msCurrencyExposure    = translate("LAB0677");
    msAssetsByCurrency    = translate("LAB0678");
    msAssetGroupAllocation= translate("LAB0679");
    msAsstGrpCcy          = translate("LAB1319");
    msAsstGrpCtry         = translate("LAB1320");
    msAsstGrpCcyCtry      = translate("LAB1321");
    msAsstGrpCcyFXexp     = translate("LAB1322");
    msAsstGrpIdstySct     = translate("LAB1533");
    msAssetsByCountry     = translate("LAB1141");
    msAssetsByIndustrySector = translate("LAB1532");
    msLiabilities         = translate("LAB0688");
    msAssets              = translate("LAB0689");
    
  }





}
