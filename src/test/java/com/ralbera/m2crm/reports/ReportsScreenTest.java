/*
 * Drives the reports code end to end through StandInFixture's signed-in session and checks what
 * each report writes. Most tests create a client with savedClient, record buys through the
 * movement service with buy, and build the report the way a screen does, with
 * ReportsController.instance(), a report's layout settings, or a data provider fed directly. Each
 * output is then read back: PDF with iText's PdfReader and PdfTextExtractor, XLS with jxl or POI,
 * CSV as plain text. Some tests never sign in; they fill data providers or tables with lines built
 * in memory and read single cells. headerCells and the total-row loop step over columns the way
 * the renderers do, skipping hidden columns and jumping over spans.
 */
package com.ralbera.m2crm.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;

import org.junit.Test;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportPackageBean;
import com.ralbera.m2crm.assetinfo.classification.PopupMenuController;
import com.ralbera.m2crm.gui.ComboBoxPopupMenu;
import com.ralbera.controller.reports.ReportPackageBeanImpl;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.RealisedGainsSearchParameters;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.data.Report;
import com.ralbera.m2crm.data_crm.HoldingLineImpl;
import com.ralbera.m2crm.data_crm.HoldingSearchResultImpl;
import com.ralbera.m2crm.data_crm.IncomeAnalysisLineImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.RealisedGainLossLineImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.BuyData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.m2crm.reports.income.IncomeEntitledCalendarSearch;
import com.ralbera.m2crm.reports.newgen.CurrencyTypeNoCostsIncomeAUReportDataProvider;
import com.ralbera.m2crm.reports.newgen.IncomeAUAccruedIncomeDataProvider;
import com.ralbera.m2crm.reports.newgen.IncomeReceivedAusTaxReportDataProvider;
import com.ralbera.m2crm.reports.newgen.IncomeReceivedEstimatedTaxReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportExpensesCP;
import com.ralbera.m2crm.util.ImageInfo;
import com.ralbera.m2crm.reports.usage.UsageStatusReportTableBuilder;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2crm.reports.newgen.MovementStatementReportDataProvider;
import com.ralbera.m2web.client.income.IncomeAURowBean;
import com.ralbera.m2web.client.reports.ReportBean;
import com.ralbera.m2web.client.reports.ReportHeaderBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.ReportLayoutParams;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportPackageContentsContent;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.CurrencyTypeNoCostsIncomeAUReportContent;
import com.ralbera.reports.impl.IncomeReceivedAusTaxReportContent;
import com.ralbera.reports.m2crm.usage.UsageStatusReport;
import com.ralbera.reports.usage.UsageStatisticsSummaryBean;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.impl.MovementStatementReportContent;
import com.ralbera.reports.render.M2ReportXlsRenderer;
import com.ralbera.reports.render.adhoc.M2ReportPackageContentsRenderer;
import com.ralbera.controller.reports.ReportConfigItemBean;

/**
 * The Reports screen against the stand-in: the reports it lists, a client's Portfolio Valuation
 * built the way its criteria panel and layout dialog build it and written by the PDF and XLS
 * renderers, a client's holdings report written by its iText report, and a report package saved
 * and loaded back.
 */
public class ReportsScreenTest
{
  @Test
  public void listsTheControllersReportTypesByGroup() throws Exception
  {
    // Signing in first is required because the advisor client from WebServiceClientFactory only
    // answers once a session exists.
    StandInFixture.signedIn();
    List<ReportTypeBean> oReports = WebServiceClientFactory.getAdvisorClient().getNewGenReports();
    // reportType throws an AssertionError if a code is missing, so each of these lines also checks
    // that the code is in the list.
    assertEquals( "C", reportType( oReports, "PORTVALN" ).getGroupType() );
    assertEquals( "M", reportType( oReports, "CLIENT.BY.GROUP" ).getGroupType() );
  }

  @Test
  public void newGenCriteriaStartWithTheDefaultMinorGrouping() throws Exception
  {
    StandInFixture.signedIn();
    // as M2ReportPortfolioValuationCP builds its grouping menus; its criteria read the minor grouping
    PopupMenuController oGroupings = new PopupMenuController( new ComboBoxPopupMenu(), new ComboBoxPopupMenu() );
    assertNotNull( "a major grouping is chosen", oGroupings.getAssetSearchMajorGrouping() );
    assertEquals( "NONE", oGroupings.getAssetSearchMinorGrouping().getCode() );
  }

  @Test
  public void portfolioValuationOfAClientIsWrittenToPdf() throws Exception
  {
    Client oClient = savedClient( "RPT001", "Report Test Trust" );
    // buy records 100 at 45.5, so the holding's cost is 100 × 45.5 = 4550.0, which the PDF is
    // expected to print as 4,550.00.
    buy( oClient, "BHP", "BHP Group", "100", "45.5" );
    // The returned file has already been checked to exist and to be non-empty, so a failure below
    // means the content is wrong, not that the file is missing.
    File oFile = buildPortfolioValuation( oClient, M2Report.M2ReportOutputType.PDF );

    PdfReader oReader = new PdfReader( oFile.getAbsolutePath() );
    // Only page 1 is read, so the title, the client line and the holding must all fit on the first
    // page.
    String sText = new PdfTextExtractor( oReader ).getTextFromPage( 1 );
    assertTrue( sText, sText.contains( "Portfolio Valuation" ) );
    // The client line joins the client ID and its name with one space, both as savedClient stored
    // them.
    assertTrue( sText, sText.contains( "RPT001 Report Test Trust" ) );
    // the client's holding, valued at cost by the stand-in
    assertTrue( sText, sText.contains( "BHP" ) );
    assertTrue( sText, sText.contains( "4,550.00" ) );
  }

  @Test
  public void portfolioValuationOfAClientIsWrittenToXls() throws Exception
  {
    Client oClient = savedClient( "RPT002", "Spreadsheet Test Trust" );
    buy( oClient, "CBA", "Commonwealth Bank", "20", "100" );
    File oFile = buildPortfolioValuation( oClient, M2Report.M2ReportOutputType.XLS );

    // jxl reads the workbook the XLS renderer wrote. Every cell's text on the first sheet is then
    // joined with '|' so that a single contains check finds a value anywhere on the sheet.
    jxl.Workbook oWorkbook = jxl.Workbook.getWorkbook( oFile );
    StringBuilder oText = new StringBuilder();
    jxl.Sheet oSheet = oWorkbook.getSheet( 0 );
    // Rows can have different lengths, so each row is walked through its own getRow array rather
    // than a fixed column count.
    for ( int iRow = 0; iRow < oSheet.getRows(); iRow++ )
    {
      for ( jxl.Cell oCell : oSheet.getRow( iRow ) )
      {
        oText.append( oCell.getContents() ).append( '|' );
      }
    }
    // the report's table on one sheet, under its column heads
    assertEquals( "Main", oSheet.getName() );
    assertTrue( oText.toString(), oText.toString().contains( "Quantity" ) );
    assertTrue( oText.toString(), oText.toString().contains( "Gain/Loss" ) );
    assertTrue( oText.toString(), oText.toString().contains( "CBA" ) );
  }

  @Test
  public void portfolioValuationXlsKeepsItsGroupCaptions() throws Exception
  {
    Client oClient = savedClient( "RPT006", "Caption Test Trust" );
    buy( oClient, "CSL", "CSL Limited", "10", "250" );
    File oFile = buildPortfolioValuation( oClient, M2Report.M2ReportOutputType.XLS );

    // Only row 0 is read. The Cost and Market captions sit in the first header row, above the
    // column heads that the previous test finds further down.
    jxl.Sheet oSheet = jxl.Workbook.getWorkbook( oFile ).getSheet( 0 );
    StringBuilder oCaptions = new StringBuilder();
    for ( jxl.Cell oCell : oSheet.getRow( 0 ) )
    {
      oCaptions.append( oCell.getContents() ).append( '|' );
    }
    // the first header row's Cost and Market captions span their columns
    assertTrue( oCaptions.toString(), oCaptions.toString().contains( "Cost" ) );
    assertTrue( oCaptions.toString(), oCaptions.toString().contains( "Market" ) );
  }

  @Test
  public void holdingsReportOfAClientIsWrittenByItsITextReport() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Report oDefinition = null;
    // Every report definition is scanned, and the last one whose print type is HLDGTYPE1A is kept.
    // The null check below fails the test if there is none.
    for ( Object oEach : ReportConfig.getReports() )
    {
      if ( "HLDGTYPE1A".equals( ( (Report)oEach ).getPrintType() ) )
      {
        oDefinition = (Report)oEach;
      }
    }
    assertNotNull( "the portal's Holdings Valuation (Gross) report", oDefinition );
    assertEquals( "CLIENT", oDefinition.getReportGroup() );

    Client oClient = savedClient( "RPT004", "Gross Holdings Trust" );
    buy( oClient, "WES", "Wesfarmers", "40", "50" );
    // as ReportsControlPanelHoldingsType1a.createSearchParams and search() ask for the holdings
    HoldingSearchParameters oParameters = new HoldingSearchParameters();
    // These settings copy what the holdings screen asks for: a gross view as at today, the
    // session's default asset groupings, AUD valuation, accrued interest, and the report flag.
    oParameters.setView( "gross" );
    oParameters.setClient( oClient );
    oParameters.setAsAtDate( new Date() );
    oParameters.setMajorGrouping( oDataSource.getAssetSearchMajorAssetGroup() );
    oParameters.setMinorGrouping( oDataSource.getAssetSearchMinorAssetType() );
    oParameters.setValuationCurrency( oDataSource.getCurrencyByCode( "AUD" ) );
    oParameters.setIncludeAccruedInterestData( true );
    oParameters.setForReport( true );
    // The holdings come from ReportConfig.getHoldings with the same parameters, so the report
    // prints what that search returns for the new client.
    HoldingsReportType1a oReport = new HoldingsReportType1a( oParameters, ReportConfig.getHoldings( oParameters ), null );

    // as the layout dialog's Save does it (BaseReport.showReportDialog, close operation 3)
    ReportLayoutSettings oSettings = oReport.createReportLayoutSettings();
    // A fresh temporary folder for each run keeps saved files from an earlier run from satisfying
    // the isFile check.
    File oFolder = java.nio.file.Files.createTempDirectory( "m2report" ).toFile();
    oSettings.setFilename( new File( oFolder, "HldgsReport.pdf" ).getAbsolutePath() );
    // The save filename has no extension. The file actually written is looked up through
    // getSaveFilenameWithExtension, which adds the extension for the chosen save format.
    oSettings.setSaveFilename( new File( oFolder, "Holdings - RPT004" ).getAbsolutePath() );
    oSettings.setSaveFormat( FileFormat.PDF );
    // save writes the file in the format set on the settings, here PDF. Everything below reads
    // that file.
    oReport.save( oSettings );
    File oFile = new File( oSettings.getSaveFilenameWithExtension() );
    assertTrue( oFile + " written", oFile.isFile() );

    String sText = new PdfTextExtractor( new PdfReader( oFile.getAbsolutePath() ) ).getTextFromPage( 1 );
    assertTrue( sText, sText.contains( "Gross Holdings Trust" ) );
    assertTrue( sText, sText.contains( "WES" ) );
    // The WES buy is 40 at 50, giving 40 × 50 = 2000, which is expected to print as 2,000.00.
    assertTrue( sText, sText.contains( "2,000.00" ) );
  }

  @Test
  public void cashStatementOpensWithTheExactBalance() throws Exception
  {
    StandInFixture.signedIn();
    // the first movement of a cash statement: the opening balance is its balance less its amount
    MovementImpl oMovement = new MovementImpl();
    // The movement's date, amounts and balance are given as strings, the way the movements table
    // holds them.
    oMovement.setDate( "01/07/2026" );
    oMovement.setType( "Deposit" );
    oMovement.setAccountName( "Main" );
    oMovement.setCurrency( "AUD" );
    oMovement.setCashAmt( "100.10" );
    oMovement.setBalance( "1234567.89" );
    // Row 0 of the built table is taken as the header, so the opening-balance row the test checks
    // is row 1.
    PdfPTable oTable = new MvmtsReportTable().createTable( Collections.singletonList( oMovement ), false );

    PdfPCell[] oOpeningRow = oTable.getRow( 1 ).getCells();
    // The last cell of the opening row holds the balance: 1234567.89 − 100.10 = 1234467.79,
    // formatted with thousands separators as 1,234,467.79. Getting this exact value shows the
    // subtraction loses no cents.
    assertEquals( "1,234,467.79", oOpeningRow[oOpeningRow.length - 1].getPhrase().getContent() );
  }

  @Test
  public void emptyMovementTransactionsKeepTheirColumnHeadsInXls() throws Exception
  {
    // as MovementControlPanel.createMovementTransactions builds it when the table lists no movements
    MovementStatementReportDataProvider oProvider =
        new MovementStatementReportDataProvider( new ReportsBaseParameters(), new ArrayList<MovementImpl>(), true );
    // search runs over the empty movement list before the content is built, so the content sees a
    // provider that found no rows.
    oProvider.search();
    M2ReportContentProvider oContent = new M2ReportContentProvider();
    oContent.addContent( new MovementStatementReportContent( oProvider, false, true, false ) );
    M2Report oReport = new M2Report();
    oReport.setReportContentProvider( oContent );
    org.apache.poi.hssf.usermodel.HSSFWorkbook oWorkbook = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
    // The renderer writes into a new in-memory POI workbook, so no file is involved and the first
    // sheet can be read straight away.
    new M2ReportXlsRenderer().render( oWorkbook, oReport );

    // Even with no movements, row 0 still carries the column heads, and column 1 is "Date".
    assertEquals( "Date", oWorkbook.getSheetAt( 0 ).getRow( 0 ).getCell( 1 ).getStringCellValue() );
  }

  @Test
  public void shortRealisedGainsReportIsWrittenOnOnePage() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = savedClient( "RPT005", "Realised Gains Trust" );
    RealisedGainsSearchParameters oParameters = new RealisedGainsSearchParameters();
    oParameters.setClient( oClient );
    // "All Dates" means the sale needs no date range. setIsInDateRange(true) on the line places it
    // inside the report's range anyway.
    oParameters.setDateSelection( "All Dates" );
    oParameters.setView( "gross" );
    oParameters.setValuationCurrency( oDataSource.getCurrencyByCode( "AUD" ) );
    RealisedGainLossLineImpl oSale = new RealisedGainLossLineImpl();
    oSale.setIsDisposalMvmt( true );
    oSale.setIsInDateRange( true );
    oSale.setDisposalDate( "01/07/2026" );
    oSale.setDisposalType( "Sell" );
    oSale.setDisposalQty( "100" );
    oSale.setDisposalAmt( "5000" );
    oSale.setDisposalCcy( "AUD" );
    // The numbers agree with each other: proceeds 5000 less cost base 4550 gives the gain of 450
    // that page 1 must show as 450.00.
    oSale.setCostBase( "4550" );
    oSale.setProceeds( "5000" );
    oSale.setGainLoss( "450" );
    // The line list goes straight to the report, so nothing is saved or searched on the server for
    // this client.
    RealisedGainsReport oReport = new RealisedGainsReport( oParameters, Collections.singletonList( oSale ), false, true );

    // as the layout dialog's Save does it
    ReportLayoutSettings oSettings = oReport.createReportLayoutSettings();
    File oFolder = java.nio.file.Files.createTempDirectory( "m2report" ).toFile();
    oSettings.setFilename( new File( oFolder, "RealisedGainsReport.pdf" ).getAbsolutePath() );
    oSettings.setSaveFilename( new File( oFolder, "Realised - RPT005" ).getAbsolutePath() );
    oSettings.setSaveFormat( FileFormat.PDF );
    oReport.save( oSettings );

    PdfReader oReader = new PdfReader( oSettings.getSaveFilenameWithExtension() );
    // A single short line must not push a second page. The message states the layout rule the
    // count protects.
    assertEquals( "the sale fits under the first page's header", 1, oReader.getNumberOfPages() );
    assertTrue( new PdfTextExtractor( oReader ).getTextFromPage( 1 ).contains( "450.00" ) );
  }

  @Test
  public void newGenReportPackageIsSavedAndLoadedBack() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = savedClient( "RPT003", "Package Test Trust" );
    List<ReportTypeBean> oReports = WebServiceClientFactory.getAdvisorClient().getNewGenReports();

    // as ReportPackagesNewGenPanel builds the package it saves
    ReportPackageBean oPackage = new ReportPackageBeanImpl();
    oPackage.setName( "Quarterly pack" );
    oPackage.setDescription( "Valuation and holdings" );
    // The package belongs to the signed-in user, by the user's UID as a long.
    oPackage.setCreatedByUserId( oDataSource.getUser().getUIDAsLong() );
    ReportTypeBean oValuation = reportType( oReports, "PORTVALN" );
    // The sequence numbers 0 and 1 set the component order. The reload below expects
    // HOLDINGS.BY.ASSET back at index 1.
    oValuation.setSequenceNumber( 0 );
    oValuation.setUserDefined( true );
    ReportTypeBean oHoldings = reportType( oReports, "HOLDINGS.BY.ASSET" );
    oHoldings.setSequenceNumber( 1 );
    oHoldings.setUserDefined( true );
    // Both entries come from getNewGenReports and are changed in place before being added to the
    // package.
    oPackage.setComponents( new ReportTypeBean[] { oValuation, oHoldings } );
    oPackage.setClientUid( oClient.getUIDAsLong() );
    ReportPackagesSaveTask oTask = new ReportPackagesSaveTask( oPackage );
    // The assertion right after start() expects getSavedPackage to return a package, so the test
    // depends on the save having finished by then.
    oTask.start();
    assertNotNull( "saved package", oTask.getSavedPackage() );

    ReportPackageBean oLoaded = null;
    // Passing true to getNewGenReportPackages fetches the package list again. The package is
    // matched by the UID the save returned, and the last match is kept.
    for ( ReportPackageBean oEach : WebServiceClientFactory.getAdvisorClient().getNewGenReportPackages( true ) )
    {
      if ( oEach.getUid() == oTask.getSavedPackage().getUid() )
      {
        oLoaded = oEach;
      }
    }
    assertNotNull( "package in the reloaded list", oLoaded );
    assertEquals( "Quarterly pack", oLoaded.getName() );
    // Reading back the client UID shows the package stayed tied to the client set on it, not only
    // to the user.
    assertEquals( oClient.getUIDAsLong(), oLoaded.getClientUid() );
    assertEquals( 2, oLoaded.getComponents().length );
    assertEquals( "HOLDINGS.BY.ASSET", oLoaded.getComponents()[1].getInternalCode() );
  }

  @Test
  public void packageIncomeCalendarEndsInTheMonthOfTheToDate() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // savedClient saves a new client each time it is called and then returns the first client in
    // the reloaded list that has this client ID.
    Client oClient = savedClient( "RPT005", "Calendar Test Trust" );
    // as IncomeEntitledCalendarReportControlPanel.generatePackageSearchParameters and
    // generatePackageSearchResults ask for a package's income calendar
    IncomeSearchParameters oParameters = new IncomeSearchParameters();
    oParameters.setClient( oClient );
    // In "Calendar" mode the search is expected to work out the calendar months from the to-date
    // alone; no from-date is set.
    oParameters.setDateSelection( "Calendar" );
    // GregorianCalendar months start at zero, so the constant MARCH gives 15 March 2024. The date
    // falls mid-month to show that the last month is taken from the month of the to-date, not cut
    // at its day.
    oParameters.setToDate( new java.util.GregorianCalendar( 2024, java.util.Calendar.MARCH, 15 ).getTime() );
    oParameters.setValuationCurrency( oDataSource.getCurrencyByCode( "AUD" ) );
    IncomeEntitledCalendarSearch oSearch = new IncomeEntitledCalendarSearch( oParameters );
    oSearch.search();

    String[] aMonths = oSearch.getIncomeEntitledCalendarSearchResults().getMonthNames();
    // The result must hold exactly 12 month names, and index 11, the last, must be the to-date's
    // month, "Mar-2024".
    assertEquals( 12, aMonths.length );
    assertEquals( "Mar-2024", aMonths[11] );
  }

  @Test
  public void entityReportListsTheSearchedEntities() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = savedClient( "RPT006", "Entity Test Trust" );
    // as M2ReportEntityCP.initReportDialog asks for it, with no status, executive or branch filter
    ReportsBaseParameters oParams = new ReportsBaseParameters();
    oParams.setClient( oClient );
    oParams.setValuationCurrency( oDataSource.getCurrencyByCode( "AUD" ) );
    // An empty ReportTypeBean means no status, executive or branch filter applies, so only the
    // client and currency in the parameters narrow the search.
    M2ReportContentProvider oContent = ReportsController.instance().createEntityReport( oParams, new ReportTypeBean() );

    // The content list must hold a single entry, the entity table, which is cast below.
    assertEquals( "the entity table", 1, oContent.getContentList().size() );
    M2ReportTableContent oTable = (M2ReportTableContent)oContent.getContentList().get( 0 );
    List<String> oEntityIds = new ArrayList<String>();
    // Cells are read column by column for every row. The value in column 1 is taken as the entity
    // ID and compared with the client's UID as a string.
    for ( int iRow = 0; iRow < oTable.getTotalReportRows(); iRow++ )
    {
      for ( int iCol = 0; iCol < oTable.getTotalReportColumns(); iCol++ )
      {
        String sValue = oTable.getFormattedCellValue( iCol );
        if ( iCol == 1 )
        {
          oEntityIds.add( sValue );
        }
      }
    }
    assertTrue( oEntityIds.toString(), oEntityIds.contains( String.valueOf( oClient.getUIDAsLong() ) ) );
  }

  @Test
  public void reportPackageContentsPageIsWrittenWithoutTheLogo() throws Exception
  {
    StandInFixture.signedIn();
    // as ReportPackageHeaderPanel.getHeaderSettings gives it with Contents Page ticked and no
    // logo on it, for a package whose reports found nothing
    HeaderSettings oHeader = new HeaderSettings();
    oHeader.setPackageName( "Contents pack" );
    oHeader.setDateSelection( "All Dates" );
    oHeader.setContentsPage( true );
    // The first two maps and the provider map are all empty, so the package has no report pages.
    // The contents page alone must still be written.
    PackageReport oReport = new PackageReport( new java.util.LinkedHashMap(), new java.util.LinkedHashMap(),
        oHeader, new java.util.HashMap<String, ReportPackageProvider>() );

    // as the layout dialog's Save does it
    ReportLayoutSettings oSettings = oReport.createReportLayoutSettings();
    File oFolder = java.nio.file.Files.createTempDirectory( "m2report" ).toFile();
    oSettings.setFilename( new File( oFolder, "PackageReport.pdf" ).getAbsolutePath() );
    oSettings.setSaveFilename( new File( oFolder, "Contents pack" ).getAbsolutePath() );
    oSettings.setSaveFormat( FileFormat.PDF );
    // No logo is set on the header, so this save shows the contents page can be written when there
    // is no logo path.
    oReport.save( oSettings );

    String sText = new PdfTextExtractor( new PdfReader( oSettings.getSaveFilenameWithExtension() ) ).getTextFromPage( 1 );
    assertTrue( sText, sText.contains( "Contents Page" ) );
  }

  @Test
  public void newGenPackageContentsPageListsItsReports() throws Exception
  {
    // as ReportsController.generateContentsForPackage has its renderer draw the first page of the
    // contents report
    Document oDocument = new Document( PageSize.A4.rotate() );
    ByteArrayOutputStream oPdf = new ByteArrayOutputStream();
    // The writer is bound to the document before open(). That order is required by iText, and the
    // renderer draws into the open document.
    PdfWriter oWriter = PdfWriter.getInstance( oDocument, oPdf );
    oDocument.open();
    new M2ReportPackageContentsRenderer( Collections.singletonList( new M2ReportPackageContentsContent( "Portfolio Valuation", 1 ) ),
        "contents", true ).renderSection( oWriter, oDocument );
    oDocument.close();

    String sText = new PdfTextExtractor( new PdfReader( oPdf.toByteArray() ) ).getTextFromPage( 1 );
    // The expected text keeps the exact spacing: the page number, three spaces, a dash, four
    // spaces, then the report name.
    assertTrue( sText, sText.contains( "1   -    Portfolio Valuation" ) );
  }

  @Test
  public void incomeEntitlementTotalsStandUnderTheirColumns() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // The main frame is given this signed-in data source before the income report is built, so the
    // frame and the test use the same session.
    CRMControl.getCRMFrame().setDataSource( oDataSource );
    Client oWattle = null;
    // The seeded client WTL001 is found by scanning the session's client proxies. If it is
    // missing, the client stays null.
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.getClientProxies() )
      if ( "WTL001".equals( oProxy.getClientID() ) )
        oWattle = oProxy.getClient();
    // as the Income screen's Print asks for the Australian view of the seeded client's 2026
    // entitlements (CBA 208.00, BHP 330.00), in its first grouping
    ReportsBaseParameters oParams = new ReportsBaseParameters();
    oParams.setClient( oWattle );
    oParams.setValuationCurrency( oDataSource.getCurrencyByCode( "AUD" ) );
    oParams.setFromDate( new java.util.GregorianCalendar( 2026, java.util.Calendar.JANUARY, 1 ).getTime() );
    oParams.setToDate( new java.util.GregorianCalendar( 2026, java.util.Calendar.DECEMBER, 31 ).getTime() );
    ReportTypeBean oReportType = new ReportTypeBean();
    // The report class is given by name, so getReportContentProvider picks the Australian
    // income-entitlements initialiser from this string.
    oReportType.setJavaReportClassName( "com.ralbera.reports.initialiser.IncomeEntitlementsAusReportInit" );
    // These config items are what the Income screen's print passes: view "Australia Tax and
    // Income", grouping "Asset Group" at index 0, and "-1" for both the account and the asset UID.
    oReportType.setReportConfigItems( new ReportConfigItemBean[] { new ReportConfigItemBean( "accountUID", "-1" ),
        new ReportConfigItemBean( "assetUid", "-1" ), new ReportConfigItemBean( "incomeViewText", "Australia Tax and Income" ),
        new ReportConfigItemBean( "incomeGroupingText", "Asset Group" ), new ReportConfigItemBean( "incomeGroupingIndex", "0" ) } );
    M2ReportTableContent oContent = (M2ReportTableContent)ReportsController.instance()
        .getReportContentProvider( oParams, oReportType, true ).getContentList().get( 0 );

    // the total row's cells as the PDF renderer asks for them: the visible columns, after a span
    // the next one, up to the end of the row
    ReportDataProvider oProvider = oContent.getDataProvider();
    // A TreeMap keyed by column keeps the total cells in column order. When several rows are total
    // rows, a later row's cell replaces an earlier one in the same column.
    Map<Integer, String> oTotals = new TreeMap<Integer, String>();
    // This walk repeats the PDF renderer's. Hidden columns are skipped, a cell spanning n columns
    // moves iCol on by n − 1 so the loop's ++ lands on the next cell, and the row stops once the
    // provider reports end of line.
    for ( int iRow = 0; iRow < oContent.getTotalReportRows(); iRow++ )
      for ( int iCol = 0; iCol < oContent.getTotalReportColumns(); iCol++ )
        if ( oContent.isColumnVisible( iCol ) )
        {
          String sValue = oContent.getFormattedCellValue( iCol );
          // Only cells read while the provider's total line depth is above zero are kept, so
          // detail rows never enter the map.
          if ( oProvider.getTotalLineDepth() > 0 )
            oTotals.put( iCol, sValue );
          iCol += oContent.getCellColSpan( iCol ) - 1;
          if ( oProvider.isEndOfLine() )
            break;
        }
    // 538.00 is the sum of the two entitlements, 208.00 + 330.00. Column 12 must hold it, with the
    // empty Franked % cell right after it at 13.
    assertEquals( "538.00", oTotals.get( 12 ) ); // Income (AUD)
    assertEquals( "", oTotals.get( 13 ) ); // Franked %
    assertEquals( "230.57", oTotals.get( 14 ) ); // Imputation Credit (AUD)
  }

  /** As M2ReportPortfolioValuationCP.initReportDialog and the layout dialog's save do it. */
  private static File buildPortfolioValuation( Client oClient, M2Report.M2ReportOutputType oType ) throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // Every call fetches the report types again and picks PORTVALN, so each report is built from a
    // fresh entry.
    ReportTypeBean oReportType = reportType( WebServiceClientFactory.getAdvisorClient().getNewGenReports(), "PORTVALN" );

    ReportsBaseParameters oParams = new ReportsBaseParameters();
    oParams.setClient( oClient );
    oParams.setValuationCurrency( oDataSource.getCurrencyByCode( "AUD" ) );
    oParams.setAsAtDate( new Date() );
    ReportsController oController = ReportsController.instance();
    // The true flag is passed here just as in the income test. A null provider fails the test
    // straight away rather than later in layout.
    M2ReportContentProvider oContent = oController.getReportContentProvider( oParams, oReportType, true );
    assertNotNull( "content provider for PORTVALN", oContent );

    // The file name is the provider's report filename plus "-" and the client ID, for example
    // "…-RPT001", so reports for different clients do not overwrite each other.
    String sFileName = oContent.getReportFilename() + "-" + oClient.getClientID();
    ReportLayoutParams oLayout = oController.initReportLayoutParams( oClient, sFileName );
    File oFolder = java.nio.file.Files.createTempDirectory( "m2report" ).toFile();
    oLayout.setReportName( "Portfolio Valuation" );
    oLayout.setReportFileNameOriginal( sFileName );
    // The full path points into a new temporary folder, while setReportFileNameOriginal keeps the
    // bare name.
    oLayout.setReportFileName( new File( oFolder, sFileName ).getAbsolutePath() );
    oLayout.setLogoPrimaryPath( ReportConfig.getReportLogoPrimaryPath() );
    oLayout.setLogoSecondaryPath( ReportConfig.getReportLogoSecondaryPath() );
    oLayout.setReportTitle( oContent.getReportTitle() );
    oLayout.setSubtitleOne( oContent.getSubTitleOne() );
    oLayout.setSubtitleTwo( oContent.getSubTitleTwo() );
    // The output type decides the renderer, PDF or XLS. getReportPath then gives the file that
    // renderer wrote.
    oLayout.setOutputType( oType );
    M2Report oReport = oController.generateNewReport( oClient, oLayout, oContent );

    File oFile = new File( oController.getReportPath( oReport ) );
    // The file must exist and have more than 0 bytes before it is returned, which is what the
    // callers rely on.
    assertTrue( oFile + " written", oFile.isFile() && oFile.length() > 0 );
    return oFile;
  }

  private static ReportTypeBean reportType( List<ReportTypeBean> oReports, String sCode )
  {
    for ( ReportTypeBean oReport : oReports )
    {
      if ( sCode.equals( oReport.getInternalCode() ) )
      {
        return oReport;
      }
    }
    // The message lists every report type fetched, so a missing code shows what the server offered
    // instead.
    throw new AssertionError( sCode + " not among " + oReports );
  }

  /** A buy for the client, submitted through the movement service as Quick Entry does. */
  private static void buy( Client oClient, String sCode, String sName, String sQuantity, String sPrice ) throws Exception
  {
    // The movement service is started before every submit. This call repeats for each buy, so any
    // test can call buy on its own.
    MovementEntryService.getInstance().startUp();
    // The owner is the client found by savedClient, by UID and name, with AUD as its currency.
    QuikOwnerData oOwner = new QuikOwnerData( oClient.getUID(), oClient.getName(), null, CurrencyData.getByCode( "AUD" ), null, false );
    AccountData oAccount = new AccountData( "7701", "7702", oOwner, "Main", "Invest", "", "AUD", "MAIN", null );
    // The asset is listed on the ASX under the given code and name. Its ID is "88" followed by
    // that code.
    AssetData oAsset = new AssetData( "88" + sCode, ExchangeData.getByCode( "ASX" ), sCode, sName, "", null, null, null );
    MovementData oMovement = new MovementData();
    oMovement.setDate( new Date() );
    oMovement.setType( "Buy" );
    // Setting the type to "Buy" makes getDetailData hold a BuyData, which the cast relies on. Set
    // in the other order, the cast could fail.
    BuyData oBuy = (BuyData)oMovement.getDetailData();
    oBuy.setOwner( oOwner );
    oBuy.setAccount( oAccount );
    oBuy.setCurrency( CurrencyData.getByCode( "AUD" ) );
    oBuy.setAsset( oAsset );
    oBuy.setQuantity( sQuantity );
    oBuy.setPrice( sPrice );
    // BigDecimal keeps the amount exact: "100" × "45.5" gives 4550.0, and toPlainString writes it
    // as "4550.0" with no exponent. The gross and net amounts are the same, so the buy carries no
    // costs.
    String sAmount = new java.math.BigDecimal( sQuantity ).multiply( new java.math.BigDecimal( sPrice ) ).toPlainString();
    oBuy.setGrossAmount( sAmount );
    oBuy.setNetAmount( sAmount );
    MovementEntryService.getInstance().submit( oMovement );
    // Errors from the submission fail the test here, before any report is built on a holding that
    // was never recorded.
    assertFalse( "the movement service took the buy", oMovement.getSubmissionResults().hasErrors() );
  }

  static Client savedClient( String sClientID, String sName ) throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // The client is filled with the given ID, and the same name is used for its name, report name
    // and surname. Its executive is the first in the session's executive list, so that list must
    // not be empty.
    Client oClient = oDataSource.createClient();
    oClient.setClientID( sClientID );
    oClient.setName( sName );
    oClient.setReportName( sName );
    oClient.setSurname( sName );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    // After saving, the client list is reloaded and the client is fetched again by its CRM UID.
    // Callers therefore get the client as the server stored it, UID included.
    oDataSource.saveClient( oClient, false, false );
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
    {
      if ( sClientID.equals( oProxy.getClientID() ) )
      {
        return oDataSource.getClientByUID( oProxy.getCRMUID() );
      }
    }
    // This is reached only when no reloaded proxy has the given client ID.
    throw new AssertionError( sClientID + " not in the client list" );
  }

  @Test
  public void holdingsSummaryCountsEveryCashHoldingOfACurrencyAsCash() throws Exception
  {
    StandInFixture.signedIn();
    // two holdings in one currency whose asset type (32, Cash) is in the "Cash" group, as
    // ReportsControlPanelHoldingsSummary.search() gets them from the holdings search
    HoldingSearchResultImpl oResult = new HoldingSearchResultImpl();
    // The two AUD cash lines, 1000 and 500, must add up to a cash value of 1500 under "Gross
    // Assets", with 0 counted as other assets.
    oResult.addHoldingLine( holdingLine( "32", "AUD", "1000" ) );
    oResult.addHoldingLine( holdingLine( "32", "AUD", "500" ) );
    // processSearchResults returns a list of TreeMaps. The first map holds summary lines keyed by
    // caption, such as "Gross Assets".
    List oMaps = new ReportsControlPanelHoldingsSummary( 1 ).processSearchResults( oResult );

    HoldingsSummaryReportLine oGross = (HoldingsSummaryReportLine)( (TreeMap)oMaps.get( 0 ) ).get( "Gross Assets" );
    assertEquals( 1500f, oGross.getCashValue(), 0.001f );
    assertEquals( 0f, oGross.getOtherAssetValue(), 0.001f );
  }

  @Test
  public void holdingsSummaryIsBuiltWhenAHoldingHasNoMarketValue() throws Exception
  {
    StandInFixture.signedIn();
    // an unpriced holding beside a priced one
    HoldingSearchResultImpl oResult = new HoldingSearchResultImpl();
    // An empty market value stands for a holding with no price. The summary must still be built,
    // with a total of 750 from the priced line alone.
    oResult.addHoldingLine( holdingLine( "32", "AUD", "" ) );
    oResult.addHoldingLine( holdingLine( "32", "AUD", "750" ) );
    List oMaps = new ReportsControlPanelHoldingsSummary( 1 ).processSearchResults( oResult );

    HoldingsSummaryReportLine oGross = (HoldingsSummaryReportLine)( (TreeMap)oMaps.get( 0 ) ).get( "Gross Assets" );
    assertEquals( 750f, oGross.getTotalValue(), 0.001f );
  }

  private static HoldingLineImpl holdingLine( String sAssetType, String sCcy, String sMktVal )
  {
    HoldingLineImpl oLine = new HoldingLineImpl();
    oLine.setAssetType( sAssetType );
    oLine.setCcy( sCcy );
    // Only the asset type, currency and valuation market value are set. These are all the summary
    // tests feed in.
    oLine.setValuationMktVal( sMktVal );
    return oLine;
  }

  @Test
  public void reportOptionsAreResetForANewClient() throws Exception
  {
    StandInFixture.signedIn();
    ReportTypeBean oReportType = reportType( WebServiceClientFactory.getAdvisorClient().getNewGenReports(), "PORTVALN" );
    // as a criteria panel's initReportConfigItems and updateReportConfigItems do it for a first
    // client, then initReportConfigItems again when another client is chosen
    oReportType.setReportConfigItems( new ReportConfigItemBean[] { new ReportConfigItemBean( "currencyUid", "-1" ) } );
    // This sets "132" as the value of the first client's currencyUid item before the items are
    // replaced.
    oReportType.setConfigItem( "currencyUid", "132" );
    // Calling setReportConfigItems a second time replaces the whole array rather than merging into
    // it. The value 132 set before is gone, currencyUid is back to "-1", and exactly two items
    // remain.
    oReportType.setReportConfigItems( new ReportConfigItemBean[] { new ReportConfigItemBean( "currencyUid", "-1" ),
        new ReportConfigItemBean( "dateSelector", "range" ) } );

    assertEquals( "-1", oReportType.getConfigItem( "currencyUid" ) );
    assertEquals( "range", oReportType.getConfigItem( "dateSelector" ) );
    assertEquals( 2, oReportType.getReportConfigItems().length );
  }

  @Test
  public void accruedPriorIncomeDetailRowShowsItsIncome() throws Exception
  {
    IncomeAURowBean oRow = new IncomeAURowBean();
    // A tax date that is a real date marks a detail row. Its column 4 must show the receipt
    // formatted by M2Formatter.formatAmount.
    oRow.setTaxDate( "01/07/2024" );
    oRow.setIncomeRcpt( "125.5" );
    List<IncomeAURowBean> oRows = new ArrayList<IncomeAURowBean>();
    oRows.add( oRow );
    IncomeAUAccruedIncomeDataProvider oProvider =
        new IncomeAUAccruedIncomeDataProvider( oRows, new ReportsBaseParameters() );

    // column 4 is "Income Received" on a detail row
    assertEquals( M2Formatter.formatAmount( "125.5" ), oProvider.getFormattedCellValue( 4 ) );
  }

  @Test
  public void accruedPriorIncomeTotalRowShowsIncomeUnderIncomeReceived() throws Exception
  {
    IncomeAURowBean oRow = new IncomeAURowBean();
    // The tax date "TOTAL" makes this a total row. The income must still come out in column 4, the
    // same column as on a detail row.
    oRow.setTaxDate( "TOTAL" );
    oRow.setIncomeRcpt( "125.5" );
    List<IncomeAURowBean> oRows = new ArrayList<IncomeAURowBean>();
    oRows.add( oRow );
    IncomeAUAccruedIncomeDataProvider oProvider =
        new IncomeAUAccruedIncomeDataProvider( oRows, new ReportsBaseParameters() );

    // a total row spans columns 0-2, so column 4 is its "Income Received" cell
    assertEquals( M2Formatter.formatAmount( "125.5" ), oProvider.getFormattedCellValue( 4 ) );
  }

  @Test
  public void estimatedTaxCountsTaxWithheldOnOtherFundDistributions() throws Exception
  {
    IncomeAnalysisLineImpl oLine = new IncomeAnalysisLineImpl();
    // Only the other-distributions amount, 100, carries tax withheld, 30. The total line gives
    // every other income kind as "0".
    oLine.setDistrOther( "100" );
    oLine.setTaxWithHeld( "30" );
    oLine.setTaxCredits( "0" );
    IncomeAnalysisLineImpl oTotal = new IncomeAnalysisLineImpl();
    oTotal.setIsTotal( true );
    oTotal.setInterest( "0" );
    oTotal.setFrankedDividend( "0" );
    oTotal.setUnfrankedDividend( "0" );
    oTotal.setDistrExpenses( "0" );
    oTotal.setForeignGross( "0" );
    oTotal.setForeignExpenses( "0" );
    oTotal.setCapitalGainIndexed( "0" );
    oTotal.setCapitalGainDiscounted( "0" );
    oTotal.setCapitalGainOther( "0" );
    oTotal.setDistrOther( "100" );
    oTotal.setTaxWithHeld( "30" );
    List<IncomeAnalysisLineImpl> oLines = new ArrayList<IncomeAnalysisLineImpl>();
    oLines.add( oLine );
    oLines.add( oTotal );
    IncomeReceivedEstimatedTaxReportDataProvider oProvider =
        new IncomeReceivedEstimatedTaxReportDataProvider( new ReportsBaseParameters(), oLines );

    // the fourth summary row is Fund Distributions; column 11 is the AU tax already held
    for ( int iRow = 0; iRow < 3; iRow++ )
    {
      oProvider.getFormattedCellValue( 0 );
      oProvider.setEndOfLine( true );
    }
    assertEquals( "Fund Distributions", oProvider.getFormattedCellValue( 1 ) );
    // The 30 withheld shows as −30.0, formatted the way the provider formats amounts, so the
    // comparison does not depend on the formatting rules.
    assertEquals( M2Formatter.formatAmount( "-30.0" ), oProvider.getFormattedCellValue( 11 ) );
  }

  @Test
  public void estimatedTaxCountsTaxWithheldOnFundDistributionExpenses() throws Exception
  {
    IncomeReceivedEstimatedTaxReportDataProvider oProvider =
        new IncomeReceivedEstimatedTaxReportDataProvider( new ReportsBaseParameters(), fundDistributionExpensesLines() );

    // the fourth summary row is Fund Distributions; column 11 is the AU tax already held
    for ( int iRow = 0; iRow < 3; iRow++ )
    {
      oProvider.getFormattedCellValue( 0 );
      oProvider.setEndOfLine( true );
    }
    assertEquals( "Fund Distributions", oProvider.getFormattedCellValue( 1 ) );
    assertEquals( M2Formatter.formatAmount( "-30.0" ), oProvider.getFormattedCellValue( 11 ) );
  }

  @Test
  public void pngLogoIsReadForSizingInAReport() throws Exception
  {
    // ImageResizer checks a report's image with ImageInfo before it sizes it
    ByteArrayOutputStream oPng = new ByteArrayOutputStream();
    // The image is 40 by 20 pixels, written as PNG into memory. check() must accept it and report
    // the width as 40.
    ImageIO.write( new BufferedImage( 40, 20, BufferedImage.TYPE_INT_RGB ), "png", oPng );
    ImageInfo oInfo = new ImageInfo();
    oInfo.setInput( new ByteArrayInputStream( oPng.toByteArray() ) );
    assertTrue( oInfo.check() );
    assertEquals( 40, oInfo.getWidth() );
  }

  @Test
  public void summaryOnlyUsageReportIsWrittenToCsvWithItsSummary() throws Exception
  {
    // as UsageStatusReportControlPanel and DynamicJasperReportFactory.buildReport hand a summary
    // report to its builder, saved as comma separated text
    UsageStatusReport oReport = new UsageStatusReport();
    // The summary row "J Smith" has counts 2 and 1, and the "Total" row carries the same counts.
    // The true flag is passed with them.
    oReport.setSubReport( new RowBean[] { new UsageStatisticsSummaryBean( "J Smith", 2, 1 ) },
        new UsageStatisticsSummaryBean( "Total", 2, 1 ), true );
    ReportBean oBean = new ReportBean();
    oBean.setDisplaySummaryPageOnly( true );
    // The detail data is an empty array and only the summary page is shown, so all the CSV text
    // comes from the summary.
    oBean.setReportData( new RowBean[0] );
    oBean.setTableColumns( new UsageStatusReportTableBuilder().buildTableColumns() );
    File oFile = new File( java.nio.file.Files.createTempDirectory( "m2report" ).toFile(), "M2WebActivatedUsers.csv" );
    oBean.setReportFileName( oFile.getAbsolutePath() );
    // The report is built with an empty header bean and the plain management header template, and
    // is written to the .csv path set above.
    oReport.buildDynamicReport( oBean, new ReportHeaderBean(), "com/ralbera/reports/m2crm/header_mgmt_plain.jrxml" );

    String sText = new String( java.nio.file.Files.readAllBytes( oFile.toPath() ), "UTF-8" );
    // Each CSV summary row ends with 3, the sum 2 + 1 of its two counts, after the name and the
    // counts.
    assertTrue( sText, sText.contains( "J Smith,2,1,3" ) );
    assertTrue( sText, sText.contains( "Total,2,1,3" ) );
  }

  @Test
  public void detailedAusTaxIncomeHeaderSpansItsGroupTitles() throws Exception
  {
    // as ReportsController.createIncomeReceivedAusTaxIncome builds it for one client, not summarised
    IncomeReceivedAusTaxReportContent oContent = new IncomeReceivedAusTaxReportContent(
        new IncomeReceivedAusTaxReportDataProvider( new ReportsBaseParameters(), new ArrayList<IncomeAnalysisLineImpl>() ),
        false, true, false );

    // Dividends over Unfranked and Franked, Fund Distribution over TaxFree to (Expenses),
    // Foreign over Income and (Expenses), Capital Gain over Indexed, Discounted and Other
    assertEquals( "[0:1, 1:1, 2:1, 4:1, 5:2, 7:4, 11:2, 14:3, 18:1, 20:1, 22:1]", headerCells( oContent ).toString() );
  }

  @Test
  public void noCostsIncomeHeaderSpansMarketAndIncome() throws Exception
  {
    // as HoldingControlPanel.createCurrencyTypeNoCostsIncomeAUContentProvider builds it for one client
    CurrencyTypeNoCostsIncomeAUReportContent oContent = new CurrencyTypeNoCostsIncomeAUReportContent(
        new CurrencyTypeNoCostsIncomeAUReportDataProvider( new ReportsBaseParameters(), new ReportTypeBean(), null, null ), false );

    // Market over Price and Value, Portfolio % on its own, Income over rate pa to Yield %
    assertEquals( "[0:1, 1:1, 2:1, 3:1, 5:1, 6:2, 8:1, 9:4]", headerCells( oContent ).toString() );
  }

  @Test
  public void taxSummaryCountsTaxWithheldOnFundDistributionExpenses() throws Exception
  {
    // as IncomeAnalysisReport.createTaxTable builds the tax summary of the Income screen's print
    PdfPTable oTable = new IncomeTaxReportTable().createTable( fundDistributionExpensesLines(), new TaxSummarySettings( "30", "50", "0" ) );

    // row 4 is Fund Distributions (after the header, Interest and both Dividends); column 10 is
    // the AU tax already withheld
    PdfPCell[] oRow = oTable.getRow( 4 ).getCells();
    assertEquals( "Fund Distributions", oRow[0].getPhrase().getContent() );
    // In the PDF tax table, the 30 withheld is shown as the plain text "-30" in column 10 of the
    // Fund Distributions row.
    assertEquals( "-30", oRow[10].getPhrase().getContent() );
  }

  @Test
  public void expensesGroupingIsChosenAndKeptInAReportPackage() throws Exception
  {
    StandInFixture.signedIn();
    // as ExpensesReportInit.createControlPanel and M2ReportControlPanelBase hand a package entry to it
    M2ReportExpensesCP oPanel = new M2ReportExpensesCP( new ReportTypeBean(), true );
    ReportTypeBean oEntry = new ReportTypeBean();
    oEntry.setIsConfirmed( true );
    // Once the panel is bound to the confirmed entry, choices made in the combo are written to
    // that entry.
    oPanel.setReprotTypeBean( oEntry );
    JComboBox<?> oGroupBy = null;
    for ( java.awt.Component oChild : oPanel.getComponents() )
    {
      if ( oChild instanceof JComboBox && ( (JComboBox<?>)oChild ).getItemCount() == 2
          && "Currency".equals( ( (JComboBox<?>)oChild ).getItemAt( 1 ) ) )
      {
        oGroupBy = (JComboBox<?>)oChild;
      }
    }
    // If no combo matches, oGroupBy is still null at this point.
    assertTrue( "grouping shown in package mode", oGroupBy.isVisible() );

    oGroupBy.setSelectedIndex( 1 );
    // Choosing index 1 stores "1" under groupByExpense on the bound entry and clears its confirmed
    // flag until the user confirms again.
    assertEquals( "1", oEntry.getConfigItem( "groupByExpense" ) );
    assertFalse( "the change awaits Confirm", oEntry.isIsConfirmed() );

    // the entry shown again, after another entry
    oPanel.setReprotTypeBean( new ReportTypeBean() );
    assertEquals( 0, oGroupBy.getSelectedIndex() );
    oPanel.setReprotTypeBean( oEntry );
    assertEquals( 1, oGroupBy.getSelectedIndex() );
  }

  /** A fund distribution line of expenses only, 100 with 30 tax withheld, and its total line. */
  private static List<IncomeAnalysisLineImpl> fundDistributionExpensesLines()
  {
    // The detail line holds 100 of distribution expenses with 30 withheld and no tax credits. The
    // total line gives every income kind, repeating the 100 and the 30.
    IncomeAnalysisLineImpl oLine = new IncomeAnalysisLineImpl();
    oLine.setDistrExpenses( "100" );
    oLine.setTaxWithHeld( "30" );
    oLine.setTaxCredits( "0" );
    IncomeAnalysisLineImpl oTotal = new IncomeAnalysisLineImpl();
    oTotal.setIsTotal( true );
    oTotal.setInterest( "0" );
    oTotal.setFrankedDividend( "0" );
    oTotal.setUnfrankedDividend( "0" );
    oTotal.setDistrOther( "0" );
    oTotal.setDistrExpenses( "100" );
    oTotal.setForeignGross( "0" );
    oTotal.setForeignExpenses( "0" );
    oTotal.setCapitalGainIndexed( "0" );
    oTotal.setCapitalGainDiscounted( "0" );
    oTotal.setCapitalGainOther( "0" );
    oTotal.setTaxWithHeld( "30" );
    List<IncomeAnalysisLineImpl> oLines = new ArrayList<IncomeAnalysisLineImpl>();
    oLines.add( oLine );
    oLines.add( oTotal );
    return oLines;
  }

  /** The first header row's cells as M2ReportRenderer.createTableHeader lays them: column and span. */
  private static List<String> headerCells( M2ReportTableContent oContent )
  {
    List<String> oCells = new ArrayList<String>();
    // Columns are walked from left to right, and hidden ones are skipped.
    for ( int iCol = 0; iCol < oContent.getTotalReportColumns(); iCol++ )
    {
      if ( oContent.isColumnVisible( iCol ) )
      {
        // The span is read from header row 0. Adding span − 1 to iCol moves the loop's ++ to the
        // column after the span, the same way the renderer lays out header cells.
        int iSpan = oContent.getTableHeaderCellColSpan( 0, iCol );
        oCells.add( iCol + ":" + iSpan );
        iCol += iSpan - 1;
      }
    }
    return oCells;
  }
}
