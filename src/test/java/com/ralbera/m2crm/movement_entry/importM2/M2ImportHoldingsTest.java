/*
 * Imports a tab-separated m2 file holding a deposit and a CSL buy for each of two new clients
 * through the Quick Entry screen, submits the four movements once before any test runs, and then
 * reads the resulting positions back through Holdings, the holding popup's balance request, the
 * Valuation report and the group order rows. The @BeforeClass method fills the static data source
 * and the two reloaded clients that every test reads, so each test relies on that import having
 * succeeded and none of them changes it. Tests build their holdings queries with parameters and
 * pick a line by asset code with line, which returns null when no line carries that code.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.infobalance.InfoBalanceRowBean;
import com.ralbera.controller.infobalance.InfoBalanceSearchRequest;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.QuikEntryData;
import com.ralbera.m2crm.grouporders.GroupOrderRequestBean;
import com.ralbera.m2crm.grouporders.GroupOrdersData;
import com.ralbera.m2crm.grouporders.XMLHandler;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.submission.SubmitMovementsTask;
import com.ralbera.m2crm.quikentrydata.CRMData;

/**
 * Quick Entry's m2 import of each of two clients' deposit and buy of a listed share (named by
 * exchange and code only), submitted as the screen's Update m2 does: Holdings shows the share at
 * market and the cash after the buy, each line naming its account by the short name that the
 * holding popup looks its controller account up by, the Valuation report reads each price's date,
 * and the Orders screen's group order weighs the share by the same market values.
 */
public class M2ImportHoldingsTest
{
  /**
   * Formats to day precision, so comparing two formatted dates ignores the time of day a price
   * date may carry.
   */
  private static final SimpleDateFormat DATE = new SimpleDateFormat( "dd/MM/yyyy" );
  private static M2DataSourceImpl moDataSource;
  /**
   * Index 0 holds IMH001 and index 1 holds IMH002, each as reloaded after saving, so they carry
   * the UIDs the tests compare owners against.
   */
  private static Client[] moClients = new Client[2];

  @BeforeClass
  public static void importDepositsAndBuys() throws Exception
  {
    moDataSource = StandInFixture.signedIn();
    for ( int i = 0; i < 2; i++ )
    {
      Client oClient = moDataSource.createClient();
      oClient.setClientID( "IMH00" + ( i + 1 ) );
      oClient.setName( "Import Holder " + ( i + 1 ) );
      oClient.setReportName( "Import Holder " + ( i + 1 ) );
      oClient.setSurname( "Holder" );
      oClient.setExecutive( (Executive)moDataSource.getExecutiveList().get( 0 ) );
      Account oAccount = moDataSource.createAccount();
      oAccount.setControllerAccount( (ControllerAccount)moDataSource.getControllerAccounts().get( 0 ) );
      oClient.addAccount( oAccount );
      // Saving alone leaves oClient as built, so the proxies are reloaded and the client is
      // fetched again by its CRM UID; if no proxy has the client ID, moClients[i] stays null.
      moDataSource.saveClient( oClient, false, false );
      for ( ClientProxy oProxy : (List<ClientProxy>)moDataSource.reloadClientProxies() )
        if ( oClient.getClientID().equals( oProxy.getClientID() ) )
          moClients[i] = moDataSource.getClientByUID( oProxy.getCRMUID() );
    }
    CRMData.setImplementation( new QuikEntryData( moDataSource ) );
    MovementEntryGUI oGUI = MovementEntryGUI.create();
    File oFile = File.createTempFile( "m2import", ".txt" );
    // Worked numbers: on each BUY line the amount 5600 equals quantity 20 times price 280, and
    // IMH002's 2800 equals 10 times 280. The cash left is 20000 - 5600 = 14400 for IMH001 and
    // 10000 - 2800 = 7200 for IMH002.
    Files.write( oFile.toPath(), ( "DEP\t01/12/26\tMAIN\tIMH001\tOpening funds\tAUD\t20000\n"
        + "BUY\t01/12/26\tMAIN\tIMH001\tCSL purchase\tAUD\t5600\tASX\tCSL\t\t20\t280\tU\n"
        + "DEP\t01/12/26\tMAIN\tIMH002\tOpening funds\tAUD\t10000\n"
        + "BUY\t01/12/26\tMAIN\tIMH002\tCSL purchase\tAUD\t2800\tASX\tCSL\t\t10\t280\tU\n" ).getBytes( StandardCharsets.UTF_8 ) );
    // The panel and its private fields are reached by name through reflection, so renaming
    // paImport, moFile or moFileFormat makes getDeclaredField throw NoSuchFieldException here.
    ImportPanel oPanel = (ImportPanel)field( oGUI, "paImport" ).get( oGUI );
    field( oPanel, "moFile" ).set( oPanel, oFile );
    field( oPanel, "moFileFormat" ).set( oPanel, new M2Import().createImportCriteria().get( 0 ) );
    // Choosing clients by m2 client ID makes each line's fourth column (IMH001, IMH002) name the
    // movement's owner.
    oPanel.rbM2ClientID.setSelected( true );
    // performFileImport is private, so it is invoked reflectively; its return value is the list of
    // movements built from the file.
    Method oImport = MovementEntryGUI.class.getDeclaredMethod( "performFileImport" );
    oImport.setAccessible( true );
    // Copied into a new ArrayList so the submit task is handed a list of its own.
    List<MovementData> oRows = new ArrayList<MovementData>( (List<MovementData>)oImport.invoke( oGUI ) );
    // Four lines in the file, so four movements: none of them may be refused.
    assertEquals( 4, oRows.size() );
    // the screen's Update m2
    SubmitMovementsTask oTask = new SubmitMovementsTask( oRows, null );
    // run() executes on this thread, so the submission has finished before any test reads
    // holdings.
    oTask.run();
    // A row with submission errors fails the whole class here, before tests would read incomplete
    // positions.
    for ( MovementData oRow : oRows )
      assertFalse( oRow.getSubmissionResults().hasErrors() );
  }

  @Test
  public void importedBuyIsHeldAsTheListedShareAtMarket() throws Exception
  {
    // Read as at the start day of the fixture, the day of CSL's newest seeded price.
    HoldingSearchResult oHoldings = moDataSource.getHoldings( parameters( moClients[0], StandInFixture.startDay( 0 ) ) );
    HoldingLine oShares = line( oHoldings, "CSL" );
    assertNotNull( "the holdings have a CSL line", oShares );
    assertEquals( "CSL Limited", oShares.getAssetName() );
    // The 20 shares of IMH001's BUY line.
    assertEquals( 20.0, M2Formatter.parseNumber( oShares.getQty() ), 0.001 );
    // CSL's newest seeded price, of the stand-in's start day
    assertEquals( 282.7, M2Formatter.parseNumber( oShares.getMktPrice() ), 0.001 );
    // Valued at market, not at the 280 paid: 20 x 282.7 = 5654.0.
    assertEquals( 5654.0, M2Formatter.parseNumber( oShares.getValuationMktVal() ), 0.001 );
    // The cash left after the buy: 20000 - 5600 = 14400.
    assertEquals( 14400.0, M2Formatter.parseNumber( line( oHoldings, "AUD" ).getValuationMktVal() ), 0.001 );
  }

  @Test
  public void holdingLinesNameTheAccountThePopupLooksUp() throws Exception
  {
    HoldingLine oShares = line( moDataSource.getHoldings( parameters( moClients[0], StandInFixture.startDay( 0 ) ) ), "CSL" );
    assertEquals( "MAIN", oShares.getAccount() );
    // as HoldingSearchPanel's popup builds the request of Show Info Balances
    ControllerAccountImpl oAccount = ControllerAccountImpl.getByName( oShares.getAccount() );
    assertNotNull( "the controller account of the line's account", oAccount );
    InfoBalanceSearchRequest oRequest = new InfoBalanceSearchRequest();
    // The asset UID and owner come back as strings and are parsed to long for the request, so a
    // non-numeric value throws NumberFormatException.
    oRequest.setAssetM2ID( Long.parseLong( oShares.getAssetUID() ) );
    oRequest.setCcyISOCode( oShares.getCcy() );
    oRequest.setClientExtRef( Long.parseLong( oShares.getOwner() ) );
    oRequest.setCtrlAccountM2ID( oAccount.getUIDAsLong() );
    InfoBalanceRowBean[] oBalances = WebServiceClientFactory.getAdvisorClient().getInfoBalances( oRequest ).getInfoBalanceBeans();
    // Exactly one balance for this asset, currency, owner and controller account, holding the 20
    // shares bought.
    assertEquals( 1, oBalances.length );
    assertEquals( 20.0, oBalances[0].getQuantity(), 0.001 );
  }

  @Test
  public void valuationReportReadsThePriceDate() throws Exception
  {
    // as PortfolioValuationReportDataProvider.search asks for the Valuation report's lines
    HoldingSearchParameters oParameters = parameters( moClients[1], StandInFixture.startDay( 0 ) );
    // The net view with accrued interest data, as the report asks for its lines.
    oParameters.setView( "net" );
    oParameters.setIncludeAccruedInterestData( true );
    HoldingSearchResult oHoldings = moDataSource.getHoldingsAusFormat( oParameters );
    HoldingLine oShares = line( oHoldings, "CSL" );
    // Both dates go through DATE, so only day, month and year must match.
    assertEquals( DATE.format( StandInFixture.startDay( 0 ) ), DATE.format( oShares.getPriceDate() ) );
    // The owner of IMH002's line is that client's UID.
    assertEquals( moClients[1].getUID(), oShares.getOwner() );
    // the cash is valued at cost, by no stored price
    assertNull( line( oHoldings, "AUD" ).getPriceDate() );
  }

  @Test
  public void groupOrderWeighsTheShareAtTheHoldingsMarketValues() throws Exception
  {
    List<String> oOwners = new ArrayList<String>();
    for ( Client oClient : moClients )
      oOwners.add( oClient.getUID() );
    // Read as at now rather than the start day, so dMarket is whatever value the newest price
    // gives on the day the test runs.
    HoldingLine oShares = line( moDataSource.getHoldings( parameters( moClients[0], new Date() ) ), "CSL" );
    // as GroupOrdersGUI asks for the rows of the chosen owners and asset
    CRMData oCRMData = new CRMData( Long.parseLong( moDataSource.getUser().getUID() ) );
    List oRows = new XMLHandler( oCRMData ).handleGroupOrderRequest(
        new GroupOrderRequestBean( oCRMData.getToken(), CurrencyData.getByCode( "AUD" ).getUID(), oShares.getAssetUID(), oOwners ) );
    GroupOrdersData oRow = null;
    // Keeps the last row whose client ID is IMH001; if none matches, oRow stays null and the
    // assertion below throws NullPointerException.
    for ( Object oListed : oRows )
      if ( "IMH001".equals( ( (GroupOrdersData)oListed ).getClientId() ) )
        oRow = (GroupOrdersData)oListed;
    double dMarket = M2Formatter.parseNumber( oShares.getValuationMktVal() );
    // The portfolio is the share's market value plus IMH001's 14400 cash; with a market value of
    // 5654.0 the expected weight is 5654 / 20054 x 100, about 28.19 percent, matched within 0.01.
    double dPortfolio = dMarket + 14400;
    assertEquals( dMarket / dPortfolio * 100, M2Formatter.parseNumber( oRow.getCurrentHoldingPF() ), 0.01 );
  }

  private static HoldingSearchParameters parameters( Client oClient, Date oAsAt )
  {
    // Sets the client, the as-at date and the data source's default currency as valuation
    // currency; callers add their own view or grouping options.
    HoldingSearchParameters oParameters = new HoldingSearchParameters();
    oParameters.setClient( oClient );
    oParameters.setAsAtDate( oAsAt );
    oParameters.setValuationCurrency( moDataSource.getDefaultCurrency() );
    return oParameters;
  }

  /** The line of the asset code. */
  private static HoldingLine line( HoldingSearchResult oHoldings, String sCode )
  {
    // Scans lines by index in order and returns the first whose asset code equals sCode, or null
    // when none does.
    for ( int i = 0; i < oHoldings.getHoldingLineCount(); i++ )
    {
      HoldingLine oLine = oHoldings.getHoldingLine( i );
      if ( sCode.equals( oLine.getAssetCode() ) )
        return oLine;
    }
    return null;
  }

  private static Field field( Object oObject, String sName ) throws Exception
  {
    // Looks only in the object's own class, not its superclasses, and makes the field accessible
    // so private fields can be read and set.
    Field oField = oObject.getClass().getDeclaredField( sName );
    oField.setAccessible( true );
    return oField;
  }

  @Test
  public void cashGroupOfTheValuationByTypeShowsNoYield() throws Exception
  {
    // as the Valuation report asks for its lines grouped by asset type (2): the cash is a group of
    // its own, with no yield-bearing type in it
    HoldingSearchParameters oParameters = parameters( moClients[1], StandInFixture.startDay( 0 ) );
    // Grouping by asset type, the grouping the report's comment above names as 2.
    oParameters.setMajorGroupingUid( 2 );
    oParameters.setIncludeAccruedInterestData( true );
    HoldingSearchResult oHoldings = moDataSource.getHoldingsAusFormat( oParameters );
    int iGroups = 0;
    // Only group summary lines are counted and checked; detail lines are skipped.
    for ( int i = 0; i < oHoldings.getHoldingLineCount(); i++ )
    {
      HoldingLine oLine = oHoldings.getHoldingLine( i );
      if ( oLine.isGroupSummary() )
      {
        iGroups++;
        // The failure message carries the group's name and its yield text; a NaN anywhere in that
        // text fails the test.
        assertFalse( oLine.getGroupSummary() + " yield " + oLine.getYieldPercentage(), oLine.getYieldPercentage().contains( "NaN" ) );
      }
    }
    // Two groups: the CSL share's asset type and the cash.
    assertEquals( 2, iGroups );
  }
}
