/*
 * Tests the Performance screen and its reports against a signed-in fixture data source. Clients
 * are saved and found again through their proxies, and movements are submitted through the
 * movement entry service. The data source's holdings and performance searches are then checked
 * against numbers worked from those movements. Other tests feed hand-built search results to the
 * screen's table, expand-table model, report content provider, print settings dialog, benchmark
 * picker and donut chart panel. The report tests share summaryResult and summaryHeaderText, which
 * writes a PDF to a temporary folder and reads back the text of its first page. Swing work runs on
 * the event thread through invokeAndWait, one-element arrays carry created components out of the
 * lambdas, and windows are disposed in finally blocks.
 */
package com.ralbera.m2crm.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.javamonkey.charts.PieChartRenderer;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.PerformanceLine;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.PerformanceLineImpl;
import com.ralbera.m2crm.data_crm.PerformanceSearchResultImpl;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.BuyData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.m2crm.performance.charts.PerformanceDonutChartBuilder;
import com.ralbera.m2crm.performance.charts.PerformanceDonutChartPanel;
import com.ralbera.mvmtserviceclient.m001creation.M001Creator;
import com.ralbera.mvmtserviceclient.m001creation.M001CurrencyValue;
import com.ralbera.mvmtserviceclient.m001creation.M001HoldingID;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtSource;

/**
 * The Performance screen: for a client with a stored buy, the screen's search over the last
 * twelve months (a background job on the controller service, polled until done) gives the
 * summary and a line for the bought asset. A listed share is valued at its newest stored price,
 * in Holdings (grouped by asset group) and in Performance, which counts its entitlements.
 */
public class PerformanceScreenTest
{
  /**
   * Saves a new client and submits one buy of 20 at 100 for today. The twelve-month performance
   * search must then show a 2000 contribution and a 2000 closing value, both in the summary and on
   * the bought asset's line.
   */
  @Test
  public void clientWithStoredBuyShowsItsPerformance() throws Exception
  {
    // signedIn gives the data source that every save and search below goes through.
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "PRF001" );
    oClient.setName( "Performance Trust" );
    oClient.setReportName( "Performance Trust" );
    oClient.setSurname( "Trust" );
    // The first executive in the list is taken; an empty list would throw
    // IndexOutOfBoundsException here.
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    ClientProxy oFound = null;
    // The saved client is found again by its ClientID among the reloaded proxies. The last match
    // wins, and if none matches oFound stays null and the next line throws NullPointerException.
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "PRF001".equals( oProxy.getClientID() ) )
        oFound = oProxy;
    // The client is reloaded by the proxy's CRM UID, so the movements below use the UID the saved
    // record holds.
    Client oSaved = oDataSource.getClientByUID( oFound.getCRMUID() );

    // The movement entry service is started before any movement is submitted to it.
    MovementEntryService.getInstance().startUp();
    // The owner carries the saved client's UID, which ties the buy to this client's searches.
    QuikOwnerData oOwner = new QuikOwnerData( oSaved.getUID(), "Performance Trust", null, CurrencyData.getByCode( "AUD" ), null, false );
    AccountData oAccount = new AccountData( "7711", "7712", oOwner, "Main", "Invest", "", "AUD", "MAIN", null );
    AssetData oAsset = new AssetData( "8811", ExchangeData.getByCode( "ASX" ), "CBA", "Commonwealth Bank", "", null, null, null );
    MovementData oMovement = new MovementData();
    oMovement.setDate( new Date() );
    oMovement.setType( "Buy" );
    // The cast expects getDetailData to return a BuyData once the type is Buy, so the type is set
    // first; any other detail type makes a ClassCastException fail the test.
    BuyData oBuy = (BuyData)oMovement.getDetailData();
    oBuy.setOwner( oOwner );
    oBuy.setAccount( oAccount );
    oBuy.setCurrency( CurrencyData.getByCode( "AUD" ) );
    oBuy.setAsset( oAsset );
    // Quantity and price are passed as text; 20 at 100 gives the 2000 gross and net amounts set
    // below, the figures the assertions expect.
    oBuy.setQuantity( "20" );
    oBuy.setPrice( "100" );
    oBuy.setGrossAmount( "2000" );
    oBuy.setNetAmount( "2000" );
    MovementEntryService.getInstance().submit( oMovement );

    // the screen's default search: this client, the last twelve months, to today
    PerformanceSearchParameters oParameters = new PerformanceSearchParameters();
    oParameters.setClient( oSaved );
    // Now less twelve months, as the screen's default range; Calendar.add rolls the year back when
    // needed.
    Calendar oFrom = Calendar.getInstance();
    oFrom.add( Calendar.MONTH, -12 );
    oParameters.setFromDate( oFrom.getTime() );
    oParameters.setToDate( new Date() );
    oParameters.setValuationCurrency( oDataSource.getDefaultCurrency() );
    PerformanceSearchResult oResult = oDataSource.getPerformanceData( oParameters );

    // A new client holds nothing before the buy, so the opening value is 0 and the 2000 bought
    // enters as a contribution, with the closing value equal to it. Values come back as formatted
    // text and are parsed before comparing within 0.001.
    assertEquals( 0.0, M2Formatter.parseNumber( oResult.getOpeningValue() ), 0.001 );
    assertEquals( 2000.0, M2Formatter.parseNumber( oResult.getContributions() ), 0.001 );
    assertEquals( 2000.0, M2Formatter.parseNumber( oResult.getClosingValue() ), 0.001 );
    PerformanceLine oLine = null;
    // The line is found by asset code rather than by index, since a result can hold other lines,
    // such as a total.
    for ( int i = 0; i < oResult.getPerformanceLineCount(); i++ )
    {
      if ( "CBA".equals( oResult.getPerformanceLine( i ).getAssetCode() ) )
        oLine = oResult.getPerformanceLine( i );
    }
    assertNotNull( "the bought asset has a performance line", oLine );
    assertEquals( 2000.0, M2Formatter.parseNumber( oLine.getClosing() ), 0.001 );
    assertEquals( 2000.0, M2Formatter.parseNumber( oLine.getContributed() ), 0.001 );
  }

  /**
   * Deposits 20000 and buys 100 shares at 44, with the cash paid from the same account. It then
   * checks the Movements listing, the grouped Holdings and the market-valued Performance against a
   * stored price of 45.08 and a dividend of 1.10 a share.
   */
  @Test
  public void listedShareIsValuedAtMarketWithItsEntitlements() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "PRF002" );
    oClient.setName( "Market Trust" );
    oClient.setReportName( "Market Trust" );
    oClient.setSurname( "Trust" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    ClientProxy oFound = null;
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "PRF002".equals( oProxy.getClientID() ) )
        oFound = oProxy;
    Client oSaved = oDataSource.getClientByUID( oFound.getCRMUID() );

    // 20,000 deposited on 1 June 2026, 100 BHP (the seeded listed security) bought at 44.00 on 2 June with its cash posted
    java.text.SimpleDateFormat oFormat = new java.text.SimpleDateFormat( "dd/MM/yyyy" );
    MovementEntryService.getInstance().startUp();
    MovementData oDeposit = new MovementData();
    // The deposit is built by the creator onto account 7721, the account the buy below names as
    // both its account and its cash account, so the buy's 4400 comes out of these funds.
    oDeposit.setoCreator( M001Creator.createDeposit( "Opening funds", new M001MvmtSource( "", "" ),
        new M001HoldingID( "", oSaved.getUID(), "7721", "AUD", "" ), "m2", oFormat.parse( "01/06/2026" ),
        new M001CurrencyValue( "AUD", 20000 ), new M001CurrencyValue( "AUD", 20000 ), null ) );
    oDeposit.setImported( true );
    MovementEntryService.getInstance().submit( oDeposit );
    QuikOwnerData oOwner = new QuikOwnerData( oSaved.getUID(), "Market Trust", null, CurrencyData.getByCode( "AUD" ), null, false );
    AccountData oAccount = new AccountData( "7721", "7722", oOwner, "Main", "Invest", "", "AUD", "MAIN", null );
    MovementData oMovement = new MovementData();
    oMovement.setDate( oFormat.parse( "02/06/2026" ) );
    oMovement.setType( "Buy" );
    BuyData oBuy = (BuyData)oMovement.getDetailData();
    oBuy.setOwner( oOwner );
    oBuy.setAccount( oAccount );
    // Naming a cash account makes the buy post its cash. That posting is the -4400 checked in
    // Movements and takes the cash from 20000 to 15600 in Holdings.
    oBuy.setCashAccount( oAccount );
    oBuy.setCurrency( CurrencyData.getByCode( "AUD" ) );
    oBuy.setAsset( new AssetData( "900001", ExchangeData.getByCode( "ASX" ), "BHP", "BHP Group Limited", "", null, null, null ) );
    oBuy.setQuantity( "100" );
    oBuy.setPrice( "44" );
    oBuy.setGrossAmount( "4400" );
    oBuy.setNetAmount( "4400" );
    MovementEntryService.getInstance().submit( oMovement );

    // Movements: the buy's cash posting is its cash amount
    com.ralbera.m2crm.data.MovementSearchParameters oMovementParameters = new com.ralbera.m2crm.data.MovementSearchParameters();
    oMovementParameters.setMovementView( "search" );
    oMovementParameters.setArchivedRecords( "N" );
    oMovementParameters.setClient( oSaved );
    // Only movements whose description names the share are checked, each as 100 at 44 paid out; a
    // listing with none of them asserts nothing here.
    for ( Object oListed : oDataSource.getMovements( oMovementParameters ) )
      if ( ( (com.ralbera.m2crm.data.Movement)oListed ).getDescription().contains( "BHP" ) )
        assertEquals( -4400.0, Double.parseDouble( ( (com.ralbera.m2crm.data.Movement)oListed ).getCashAmt() ), 0.001 );

    // Holdings as at the stand-in's start day grouped by asset group: BHP at that day's price 45.08, the cash at cost, each under its group
    HoldingSearchParameters oHoldingParameters = new HoldingSearchParameters();
    oHoldingParameters.setClient( oSaved );
    oHoldingParameters.setAsAtDate( StandInFixture.startDay( 0 ) );
    oHoldingParameters.setMajorGrouping( oDataSource.getAssetSearchMajorGroupingByCode( "GROUP" ) );
    oHoldingParameters.setValuationCurrency( oDataSource.getDefaultCurrency() );
    HoldingSearchResult oHoldings = oDataSource.getHoldings( oHoldingParameters );
    // Each heading line replaces sHeading, so every data line is checked against the group heading
    // above it.
    String sHeading = "";
    HoldingLine oShares = null;
    HoldingLine oCash = null;
    for ( int i = 0; i < oHoldings.getHoldingLineCount(); i++ )
    {
      HoldingLine oLine = oHoldings.getHoldingLine( i );
      if ( oLine.isHeading() )
        sHeading = oLine.getHeading();
      else if ( "BHP".equals( oLine.getAssetCode() ) )
        oShares = oLine;
      else if ( oLine.isCashAsset() )
        oCash = oLine;
      // oLine == oShares holds only on the iteration that found the line. The group name is the
      // heading's text before " - "; a heading without it makes indexOf return -1 and substring
      // throw.
      if ( oLine == oShares )
        assertEquals( "Australian Equities", sHeading.substring( 0, sHeading.indexOf( " - " ) ) );
      if ( oLine == oCash )
        assertEquals( "Cash", sHeading.substring( 0, sHeading.indexOf( " - " ) ) );
    }
    assertNotNull( oShares );
    assertNotNull( oCash );
    // 100 shares at 45.08 are worth 4508, which is 108 above their 4400 cost; the cash is 20000
    // less 4400, which is 15600.
    assertEquals( 45.08, M2Formatter.parseNumber( oShares.getMktPrice() ), 0.001 );
    assertEquals( 4508.0, M2Formatter.parseNumber( oShares.getValuationMktVal() ), 0.001 );
    assertEquals( 108.0, M2Formatter.parseNumber( oShares.getDiff() ), 0.001 );
    assertEquals( 15600.0, M2Formatter.parseNumber( oCash.getValuationMktVal() ), 0.001 );

    // Performance from 1 January 2026 to the start day at market, Entitlements + Cash Interest: BHP's final dividend (ex 4 September, 1.10 a share)
    // and its price gain are the return
    PerformanceSearchParameters oParameters = new PerformanceSearchParameters();
    oParameters.setClient( oSaved );
    oParameters.setFromDate( oFormat.parse( "01/01/2026" ) );
    oParameters.setToDate( StandInFixture.startDay( 0 ) );
    oParameters.setValuationCurrency( oDataSource.getDefaultCurrency() );
    // Market basis, so the share counts at 45.08 rather than at its cost.
    oParameters.setCostBased( false );
    oParameters.setIncomeTreatment( PerformanceSearchParameters.INCOME_ENTITLEMENTS_PLUS_CASH_INTEREST );
    PerformanceSearchResult oResult = oDataSource.getPerformanceData( oParameters );
    // Closing is the 4508 share plus the 15600 cash, 20108, and the dividend is 100 shares at
    // 1.10, 110. The return is the 108 price gain plus the 110 income, 218, while the 20000
    // deposit counts as a contribution and not as return.
    assertEquals( 20000.0, M2Formatter.parseNumber( oResult.getContributions() ), 0.001 );
    assertEquals( 20108.0, M2Formatter.parseNumber( oResult.getClosingValue() ), 0.001 );
    assertEquals( 110.0, M2Formatter.parseNumber( oResult.getDividendIncome() ), 0.001 );
    assertEquals( 218.0, M2Formatter.parseNumber( oResult.getReturnForPeriod() ), 0.001 );
    // the income received only: no receipts stored
    oParameters.setIncomeTreatment( PerformanceSearchParameters.INCOME_MANAGED_INCOME_RECEIVED_ONLY );
    // The same parameter object is searched again with only the income treatment changed.
    assertEquals( 0.0, M2Formatter.parseNumber( oDataSource.getPerformanceData( oParameters ).getDividendIncome() ), 0.001 );
  }

  /**
   * Checks that an expanded cash asset row shows a movement's net amount, as text, in the fourth
   * column.
   */
  @Test
  public void expandedCashAssetShowsTheNetAmount() throws Exception
  {
    StandInFixture.signedIn();
    // a cash asset expanded, cost based, one client, no FX rates: date, account, type, net amount, ...
    MovementImpl oDeposit = new MovementImpl();
    oDeposit.setNetAmt( 250.0 );
    PerformanceAssetExpandTableModel oModel = new PerformanceAssetExpandTableModel( null, true, "AUD", null, false, false, false );
    oModel.set( java.util.Collections.singletonList( oDeposit ) );
    // Column index 3 is zero-based; the 250.0 set as a double comes back as its text.
    assertEquals( "250.0", oModel.getValueAt( 0, 3 ) );
  }

  /**
   * Checks that setting a result holding only a total line clears the rows a previous result
   * filled.
   */
  @Test
  public void aResultWithOnlyItsTotalLeavesNoRowsOfTheSearchBefore() throws Exception
  {
    StandInFixture.signedIn();
    // a search giving a line and its total, then a search giving only the total
    PerformanceSearchResultImpl oFirst = new PerformanceSearchResultImpl();
    oFirst.addPerformanceLine( new PerformanceLineImpl() );
    oFirst.addPerformanceLine( totalLine() );
    PerformanceSearchResultImpl oTotalOnly = new PerformanceSearchResultImpl();
    oTotalOnly.addPerformanceLine( totalLine() );

    PerformanceTable oTable = new PerformanceTable( (PerformanceSearchPanel)null );
    oTable.set( oFirst, false, false );
    // The line and its total make two rows.
    assertEquals( 2, oTable.getRowCount() );
    oTable.set( oTotalOnly, false, false );
    // With only a total there are no rows, so each set replaces the rows rather than adding to
    // them.
    assertEquals( 0, oTable.getRowCount() );
  }

  /**
   * Checks that the report's summary shows the return components, with thousands grouping, as
   * Return for Period.
   */
  @Test
  public void reportReturnForPeriodIsTheReturnOfTheComponents() throws Exception
  {
    // a search whose return components come to 1,200: the screen shows it as the Return for Period
    PerformanceSearchResultImpl oResult = summaryResult();
    oResult.setReturnReturnComponents( "1200" );

    String sText = summaryHeaderText( oResult );
    // The extracted text is the assertion message, so a failure prints the whole page.
    assertTrue( sText, sText.contains( "Return for Period 1,200" ) );
  }

  @Test
  public void reportKeepsTheImbalanceApartFromRoundingsAndOther() throws Exception
  {
    // a search with an imbalance of 30 and 7 of roundings and other
    PerformanceSearchResultImpl oResult = summaryResult();
    oResult.setImbalance( "30" );
    oResult.setUnknown( "7" );

    String sText = summaryHeaderText( oResult );
    assertTrue( sText, sText.contains( "Imbalances & Rounding 30" ) );
    // Each figure appears under its own label, so the imbalance of 30 and the 7 are not added
    // together.
    assertTrue( sText, sText.contains( "Roundings & Other 7" ) );
  }

  /** A performance search result of the summary alone, with no imbalance and no roundings. */
  private static PerformanceSearchResultImpl summaryResult()
  {
    PerformanceSearchResultImpl oResult = new PerformanceSearchResultImpl();
    oResult.setStartDate( "01/07/2025" );
    oResult.setEndDate( "30/06/2026" );
    // Opening 10000 plus contributions 2000, less withdrawals 0, plus income 1200 gives the 13200
    // closing value, so the summary balances with no imbalance.
    oResult.setOpeningTotal( "10000" );
    oResult.setContributions( "2000" );
    oResult.setWithdrawals( "0" );
    oResult.setClosingValue( "13200" );
    oResult.setDividendIncome( "1200" );
    oResult.setImbalance( "0" );
    oResult.setUnknown( "0" );
    oResult.setValuationCcy( "AUD" );
    return oResult;
  }

  /**
   * The first page of the Performance report of the result, built as the Performance screen's
   * Print builds it (PerformanceControls.initReportDialog) and saved as PDF by the layout dialog.
   */
  private static String summaryHeaderText( PerformanceSearchResultImpl oResult ) throws Exception
  {
    // Signs in again and takes client WTL001 from the proxies. If that client is absent, oClient
    // stays null and getClientID below throws.
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = null;
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.getClientProxies() )
      if ( "WTL001".equals( oProxy.getClientID() ) )
        oClient = oProxy.getClient();
    // The search covers the same period as summaryResult's start and end dates, and the report
    // parameters copy its currency and dates.
    PerformanceSearchParameters oParameters = new PerformanceSearchParameters();
    oParameters.setClient( oClient );
    oParameters.setFromDate( new java.util.GregorianCalendar( 2025, Calendar.JULY, 1 ).getTime() );
    oParameters.setToDate( new java.util.GregorianCalendar( 2026, Calendar.JUNE, 30 ).getTime() );
    oParameters.setValuationCurrency( oDataSource.getCurrencyByCode( "AUD" ) );
    com.ralbera.m2crm.m2reports.ReportsBaseParameters oParams = new com.ralbera.m2crm.m2reports.ReportsBaseParameters();
    oParams.setClient( oClient );
    oParams.setValuationCurrency( oParameters.getValuationCurrency() );
    oParams.setFromDate( oParameters.getFromDate() );
    oParams.setToDate( oParameters.getToDate() );
    // the print settings with Imbalances & Rounding ticked
    com.ralbera.m2web.client.performance.PerformancePrintSettingBean oSettings = new com.ralbera.m2web.client.performance.PerformancePrintSettingBean();
    oSettings.setImbalancesAndRounding( true );
    com.ralbera.m2crm.m2reports.ReportsController oController = com.ralbera.m2crm.m2reports.ReportsController.instance();
    com.ralbera.reports.impl.M2ReportContentProvider oContent = oController.createPerformanceContentProvider( oParams, null, false,
        oParameters, oResult, oSettings );

    String sFileName = "Performance-" + oClient.getClientID();
    com.ralbera.reports.ReportLayoutParams oLayout = oController.initReportLayoutParams( oClient, sFileName );
    // A fresh temporary folder keeps each generated PDF apart; the layout's file name is the
    // absolute path there, while the original name stays bare.
    java.io.File oFolder = java.nio.file.Files.createTempDirectory( "m2report" ).toFile();
    oLayout.setReportName( "Performance" );
    oLayout.setReportFileNameOriginal( sFileName );
    oLayout.setReportFileName( new java.io.File( oFolder, sFileName ).getAbsolutePath() );
    // Title and subtitles are taken from the content provider, so the layout's header matches the
    // content.
    oLayout.setReportTitle( oContent.getReportTitle() );
    oLayout.setSubtitleOne( oContent.getSubTitleOne() );
    oLayout.setSubtitleTwo( oContent.getSubTitleTwo() );
    oLayout.setOutputType( com.ralbera.reports.iface.M2Report.M2ReportOutputType.PDF );
    // generateNewReport writes the PDF and getReportPath gives its file, which the PDF reader
    // opens; only page one, holding the summary, is extracted as text.
    String sPath = oController.getReportPath( oController.generateNewReport( oClient, oLayout, oContent ) );
    return new com.lowagie.text.pdf.parser.PdfTextExtractor( new com.lowagie.text.pdf.PdfReader( sPath ) ).getTextFromPage( 1 );
  }

  /**
   * Print of the search of a client list: the report's parameters hold no single client, as
   * PerformanceControls passes them, and the report is still made.
   */
  @Test
  public void performanceReportOfAClientListIsMade() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    List<Client> oClients = new java.util.ArrayList<Client>();
    // Every known client goes into the list, while the report parameters below are given no client
    // at all.
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.getClientProxies() )
      oClients.add( oProxy.getClient() );
    // the screen's search of the list: the last twelve months, time weighted
    PerformanceSearchParameters oParameters = new PerformanceSearchParameters();
    oParameters.setClients( oClients );
    Calendar oFrom = Calendar.getInstance();
    oFrom.add( Calendar.MONTH, -12 );
    oParameters.setFromDate( oFrom.getTime() );
    oParameters.setToDate( new Date() );
    oParameters.setValuationCurrency( oDataSource.getDefaultCurrency() );
    oParameters.setTWR( "twr" );
    // The result holds only a total line, so the report is made from an empty search.
    PerformanceSearchResultImpl oResult = new PerformanceSearchResultImpl();
    oResult.addPerformanceLine( totalLine() );

    com.ralbera.m2crm.m2reports.ReportsBaseParameters oReportParameters = new com.ralbera.m2crm.m2reports.ReportsBaseParameters();
    oReportParameters.setValuationCurrency( oParameters.getValuationCurrency() );
    oReportParameters.setFromDate( oParameters.getFromDate() );
    oReportParameters.setToDate( oParameters.getToDate() );
    com.ralbera.reports.impl.M2ReportContentProvider oReport = com.ralbera.m2crm.m2reports.ReportsController.instance()
        .createPerformanceContentProvider( oReportParameters, null, false, oParameters, oResult,
            new com.ralbera.m2web.client.performance.PerformancePrintSettingBean() );
    // The check is that the content provider is built without a single client; its title shows it
    // was made.
    assertEquals( "Performance", oReport.getReportTitle() );
  }

  /**
   * Print of the search of a client list opens the report contents dialog, which PerformanceControls
   * gives no single client.
   */
  @Test
  public void reportContentsOfAClientListSearchAreOffered() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // The list gathers all known client proxies and supplies both the clients and the aggregated
    // rows of the search.
    com.ralbera.m2crm.data_crm.ClientListImpl oList = new com.ralbera.m2crm.data_crm.ClientListImpl( "perf.agg" );
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.getClientProxies() )
      oList.addClient( oProxy );
    // the screen's search of the list, its aggregation confirmed: the last twelve months, time weighted
    PerformanceSearchParameters oParameters = new PerformanceSearchParameters();
    oParameters.setClients( oList.getClientsAsList() );
    oParameters.setAggregatedClients( com.ralbera.m2crm.aggregation.AggregatedClientTableRowFactory.buildTableRowBeans( oList, false ) );
    Calendar oFrom = Calendar.getInstance();
    oFrom.add( Calendar.MONTH, -12 );
    oParameters.setFromDate( oFrom.getTime() );
    oParameters.setToDate( new Date() );
    oParameters.setValuationCurrency( oDataSource.getDefaultCurrency() );
    oParameters.setTWR( "twr" );
    // The aggregated search runs before the dialog, which is built from its result.
    final PerformanceSearchResult oResult = oDataSource.getAggregatedPerformanceData( oParameters );
    final PerformancePrintSettingGUI[] oDialog = new PerformancePrintSettingGUI[1];
    // The dialog is created on the event thread. The one-element array carries it out of the
    // lambda, since a lambda may only capture effectively final locals.
    SwingUtilities.invokeAndWait( () -> oDialog[0] = new PerformancePrintSettingGUI( null, new PerformanceControls(), oResult, 1 ) );
    try
    {
      // The settings derived from the dialog as opened have the summary section switched on.
      assertTrue( oDialog[0].derivePrintSettingBean().isSummaryReportSection() );
    }
    finally
    {
      // Disposed in finally so that a failed assertion leaves no window open.
      SwingUtilities.invokeAndWait( () -> oDialog[0].dispose() );
    }
  }

  /**
   * The benchmark picker of the Performance screen opens with "No Benchmark" chosen, and a load of
   * the market indices for another exchange changes its table on the event thread.
   */
  @Test
  public void marketIndexPickerFillsItsTableOnTheEventThread() throws Exception
  {
    StandInFixture.signedIn();
    final SelectMarktetIndexPanel[] oPanel = new SelectMarktetIndexPanel[1];
    // Built on the event thread, as with the dialog above.
    javax.swing.SwingUtilities.invokeAndWait( () -> oPanel[0] = new SelectMarktetIndexPanel( 0, null ) );
    // The table and the combo are read by reflection; setAccessible lets the test reach them
    // whatever their declared access.
    java.lang.reflect.Field oTableField = SelectMarktetIndexPanel.class.getDeclaredField( "taMarketIndex" );
    oTableField.setAccessible( true );
    javax.swing.JTable oTable = (javax.swing.JTable)oTableField.get( oPanel[0] );
    // The first row, No Benchmark, is selected when the picker opens.
    assertEquals( 0, oTable.getSelectedRow() );
    assertEquals( "No Benchmark", oTable.getValueAt( 0, 0 ) );

    // A Vector is used because the listener may run on any thread while the test thread reads the
    // list; each table model event records whether it ran on the event thread.
    final List<Boolean> oOnEventThread = new java.util.Vector<Boolean>();
    oTable.getModel().addTableModelListener( e -> oOnEventThread.add( javax.swing.SwingUtilities.isEventDispatchThread() ) );
    java.lang.reflect.Field oExchangesField = SelectMarktetIndexPanel.class.getDeclaredField( "cbExchanges" );
    oExchangesField.setAccessible( true );
    final javax.swing.JComboBox<?> oExchanges = (javax.swing.JComboBox<?>)oExchangesField.get( oPanel[0] );
    // another exchange chosen in the picker's combo loads its indices
    javax.swing.SwingUtilities.invokeAndWait( () -> oExchanges.setSelectedIndex( oExchanges.getSelectedIndex() == 0 ? 1 : 0 ) );
    // An empty task run through invokeAndWait returns only after the events queued before it, so
    // updates posted by the selection change have run before the checks.
    javax.swing.SwingUtilities.invokeAndWait( () -> { } );
    // At least one model event must have fired, and none of them off the event thread.
    assertFalse( "the market indices are loaded again", oOnEventThread.isEmpty() );
    assertFalse( "the picker's table is changed off the event thread", oOnEventThread.contains( Boolean.FALSE ) );
  }

  /**
   * The pie charts view of a search with twenty lines of positive returns: the legend of their
   * chart ends within the drawing the view shows.
   */
  @Test
  public void donutChartLegendEndsWithinItsDrawing() throws Exception
  {
    StandInFixture.signedIn();
    final PerformanceSearchResultImpl oResult = new PerformanceSearchResultImpl();
    // Twenty groups of 5.0 percent make up 100 percent. Each has a positive return of 1000, giving
    // the legend twenty entries.
    for ( int i = 1; i <= 20; i++ )
    {
      PerformanceLineImpl oLine = new PerformanceLineImpl();
      oLine.setHeading( "Asset group " + i );
      oLine.setPercent( "5.0" );
      oLine.setReturnReturnComponents( "1000" );
      oResult.addPerformanceLine( oLine );
    }
    final PerformanceDonutChartPanel oPanel = new PerformanceDonutChartPanel();
    final JFrame oFrame = new JFrame();
    // The frame is shown so that the panel is displayable and getGraphics below returns a graphics
    // context rather than null.
    SwingUtilities.invokeAndWait( () -> { oFrame.add( oPanel ); oFrame.setSize( 800, 400 ); oFrame.setVisible( true ); } );
    try
    {
      final PieChartRenderer[] oChart = new PieChartRenderer[1];
      SwingUtilities.invokeAndWait( () -> {
        // as PerformanceSearchPanel's pie chart view draws it
        oPanel.updatePerformanceChart( oResult );
        oPanel.renderChart( "AUD", 769, 300 );
        // the chart's layout, as the panel's builder makes it
        PerformanceDonutChartBuilder oBuilder = new PerformanceDonutChartBuilder();
        oBuilder.updatePerformanceChart( oResult );
        oChart[0] = oBuilder.renderChart( "AUD", (Graphics2D)oPanel.getGraphics() );
      } );
      // The panel's first component is a scroll pane, and the preferred height of its viewport's
      // view is the height of the drawing shown.
      int iDrawingHeight = ( (JScrollPane)oPanel.getComponent( 0 ) ).getViewport().getView().getPreferredSize().height;
      // getNextLegendYPos is where a further legend entry would start, so the last entry ends
      // within the drawing when it is no more than that height; the message prints both numbers.
      assertTrue( oChart[0].getNextLegendYPos() + " > " + iDrawingHeight, oChart[0].getNextLegendYPos() <= iDrawingHeight );
    }
    finally
    {
      SwingUtilities.invokeAndWait( () -> oFrame.dispose() );
    }
  }

  /**
   * A performance line flagged as a total and otherwise left at its defaults, for results that
   * need only their total.
   */
  private static PerformanceLineImpl totalLine()
  {
    PerformanceLineImpl oTotal = new PerformanceLineImpl();
    oTotal.setIsTotal( true );
    return oTotal;
  }
}
