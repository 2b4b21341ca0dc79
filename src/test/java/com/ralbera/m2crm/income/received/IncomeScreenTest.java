/*
 * Tests follow the Income Received path from a stored movement to the screen's by-asset table.
 * Each data test signs in, saves a client, reloads the client proxies to get the saved client by
 * its CRM uid, submits a dividend receipt through MovementEntryService, then runs getIncomes over
 * a twelve-month window and gives the result to IncomeByAssetTable. Two tests build IncomeLineImpl
 * trees by hand through incomeLine, so they check row conversion and the table's expansion answer
 * without a search. The last test drives IncomePanel on the event thread inside a shown JFrame and
 * compares the centre component's size with the panel's.
 */
package com.ralbera.m2crm.income.received;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.IncomeSearchMajorGrouping;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.data.IncomeSearchResult;
import com.ralbera.m2crm.data_crm.IncomeLineImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.income.IncomeManagementPanel;
import com.ralbera.m2crm.income.IncomePanel;
import com.ralbera.m2crm.income.IncomeReportMgr;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.IncomeTypeData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.ReceiptInvestData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.income.IncomeReceivedConsolidationBean;
import com.ralbera.m2web.client.income.IncomeReceivedRowBean;

/**
 * The Income screen (Received, standard view): for a client with a dividend entered in Quick
 * Entry, the screen's search over the last twelve months lists the dividend under its asset in
 * the by-asset table.
 */
public class IncomeScreenTest
{
  @Test
  public void storedDividendIsListedAsIncomeReceived() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "INC001" );
    oClient.setName( "Income Trust" );
    oClient.setReportName( "Income Trust" );
    oClient.setSurname( "Trust" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    // The saved client is found again through the reloaded proxy list, because the full Client is
    // fetched by the CRM uid the proxy carries; if no proxy has INC001, oFound stays null and the
    // test stops at the lookup below.
    ClientProxy oFound = null;
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "INC001".equals( oProxy.getClientID() ) )
        oFound = oProxy;
    Client oSaved = oDataSource.getClientByUID( oFound.getCRMUID() );

    // Each test that submits a movement calls startUp itself, so a test run on its own still has
    // the service started before its receipt is submitted.
    MovementEntryService.getInstance().startUp();
    // The owner carries the saved client's uid, which is what ties this dividend to the client
    // given to the search further down.
    QuikOwnerData oOwner = new QuikOwnerData( oSaved.getUID(), "Income Trust", null, CurrencyData.getByCode( "AUD" ), null, false );
    AccountData oAccount = new AccountData( "7721", "7722", oOwner, "Main", "Invest", "", "AUD", "MAIN", null );
    // WBC is the asset code the loops below match on, both in the income lines and in the table's
    // cells.
    AssetData oAsset = new AssetData( "8821", ExchangeData.getByCode( "ASX" ), "WBC", "Westpac", "", null, null, null );
    MovementData oMovement = new MovementData();
    oMovement.setDate( new Date() );
    oMovement.setType( MovementData.INVEST_RECEIPT );
    // The detail is read after setType, and the cast to ReceiptInvestData relies on the
    // INVEST_RECEIPT type set just before.
    ReceiptInvestData oReceipt = (ReceiptInvestData)oMovement.getDetailData();
    oReceipt.setOwner( oOwner );
    oReceipt.setAccount( oAccount );
    oReceipt.setCurrency( CurrencyData.getByCode( "AUD" ) );
    oReceipt.setAsset( oAsset );
    oReceipt.setIncomeType( IncomeTypeData.getByName( IncomeTypeData.DIVIDEND ) );
    // Gross and net are both 150 with nothing else on the receipt, so the expected line has
    // dividends 150, interest 0 and net income 150.
    oReceipt.setGrossAmount( "150" );
    oReceipt.setNetAmount( "150" );
    MovementEntryService.getInstance().submit( oMovement );
    // The search only means something if the receipt was accepted, so submission errors stop the
    // test here.
    assertFalse( oMovement.getSubmissionResults().hasErrors() );

    // the Received panel's search: this client, its first grouping, the last twelve months
    IncomeSearchParameters oParameters = new IncomeSearchParameters();
    oParameters.setClient( oSaved );
    oParameters.setMajorGrouping( (IncomeSearchMajorGrouping)oDataSource.getIncomeSearchMajorGroupings().get( 0 ) );
    // The window runs from twelve months before now up to now; the dividend is dated now, so it
    // sits at the window's upper end.
    Calendar oFrom = Calendar.getInstance();
    oFrom.add( Calendar.MONTH, -12 );
    oParameters.setFromDate( oFrom.getTime() );
    oParameters.setToDate( new Date() );
    oParameters.setValuationCurrency( oDataSource.getDefaultCurrency() );
    IncomeSearchResult oResult = oDataSource.getIncomes( oParameters );

    IncomeLine oLine = null;
    // Any line whose asset code is WBC is taken, and the last such line wins if there are several.
    for ( int i = 0; i < oResult.getIncomeLineCount(); i++ )
      if ( "WBC".equals( oResult.getIncomeLine( i ).getAssetCode() ) )
        oLine = oResult.getIncomeLine( i );
    assertNotNull( "the dividend's asset has an income line", oLine );
    // The line's amounts are formatted strings, so they are parsed back to numbers before being
    // compared within 0.001.
    assertEquals( 150.0, M2Formatter.parseNumber( oLine.getDividends() ), 0.001 );
    assertEquals( 0.0, M2Formatter.parseNumber( oLine.getInterest() ), 0.001 );
    assertEquals( 150.0, M2Formatter.parseNumber( oLine.getNetInc() ), 0.001 );

    // the screen's by-asset table shows it
    IncomeByAssetTable oTable = new IncomeByAssetTable();
    oTable.set( oResult );
    boolean bShown = false;
    // Every cell of every row is scanned, trimmed, because the test does not fix which column
    // holds the asset code; String.valueOf turns an empty cell into "null", which never matches.
    for ( int i = 0; i < oTable.getModel().getRowCount(); i++ )
      for ( int j = 0; j < oTable.getModel().getColumnCount(); j++ )
        bShown |= "WBC".equals( String.valueOf( oTable.getModel().getValueAt( i, j ) ).trim() );
    assertTrue( "the by-asset table has a WBC row", bShown );
  }

  @Test
  public void searchWithoutIncomeEmptiesTheByAssetTable() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "INC002" );
    oClient.setName( "Quiet Trust" );
    oClient.setReportName( "Quiet Trust" );
    oClient.setSurname( "Trust" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    ClientProxy oFound = null;
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "INC002".equals( oProxy.getClientID() ) )
        oFound = oProxy;
    Client oSaved = oDataSource.getClientByUID( oFound.getCRMUID() );

    MovementEntryService.getInstance().startUp();
    QuikOwnerData oOwner = new QuikOwnerData( oSaved.getUID(), "Quiet Trust", null, CurrencyData.getByCode( "AUD" ), null, false );
    MovementData oMovement = new MovementData();
    oMovement.setDate( new Date() );
    oMovement.setType( MovementData.INVEST_RECEIPT );
    ReceiptInvestData oReceipt = (ReceiptInvestData)oMovement.getDetailData();
    oReceipt.setOwner( oOwner );
    oReceipt.setAccount( new AccountData( "7723", "7724", oOwner, "Main", "Invest", "", "AUD", "MAIN", null ) );
    oReceipt.setCurrency( CurrencyData.getByCode( "AUD" ) );
    oReceipt.setAsset( new AssetData( "8821", ExchangeData.getByCode( "ASX" ), "WBC", "Westpac", "", null, null, null ) );
    oReceipt.setIncomeType( IncomeTypeData.getByName( IncomeTypeData.DIVIDEND ) );
    oReceipt.setGrossAmount( "150" );
    oReceipt.setNetAmount( "150" );
    MovementEntryService.getInstance().submit( oMovement );
    assertFalse( oMovement.getSubmissionResults().hasErrors() );

    IncomeSearchParameters oParameters = new IncomeSearchParameters();
    oParameters.setClient( oSaved );
    oParameters.setMajorGrouping( (IncomeSearchMajorGrouping)oDataSource.getIncomeSearchMajorGroupings().get( 0 ) );
    Calendar oFrom = Calendar.getInstance();
    oFrom.add( Calendar.MONTH, -12 );
    oParameters.setFromDate( oFrom.getTime() );
    oParameters.setToDate( new Date() );
    oParameters.setValuationCurrency( oDataSource.getDefaultCurrency() );
    IncomeByAssetTable oTable = new IncomeByAssetTable();
    oTable.set( oDataSource.getIncomes( oParameters ) );
    // The first search must fill the table, so that the later zero-row check shows rows being
    // cleared rather than a table that was never filled.
    assertTrue( oTable.getModel().getRowCount() > 0 );

    // the year before holds no income: the table shows no rows of the earlier search
    oParameters.setToDate( oFrom.getTime() );
    // oFrom is one mutable Calendar, so the end date is copied from it before it moves back a
    // year; run on day D, the first window is D minus 12 months to D and the second D minus 24
    // months to D minus 12 months.
    oFrom.add( Calendar.MONTH, -12 );
    oParameters.setFromDate( oFrom.getTime() );
    // The same table is reused, so any rows left from the first search would still be counted
    // here.
    oTable.set( oDataSource.getIncomes( oParameters ) );
    assertEquals( 0, oTable.getModel().getRowCount() );
  }

  @Test
  public void consolidatedLineRowsCarryTheirSubItems() throws Exception
  {
    // The parent's 250 is the sum of its two sub-items, 100 and 150, whose movement uids are 2 and
    // 3.
    IncomeLineImpl oParent = incomeLine( "250", "1" );
    oParent.setSubItems( Arrays.asList( incomeLine( "100", "2" ), incomeLine( "150", "3" ) ) );
    // The first converted row is the consolidation bean for the parent, and its consolidated rows
    // follow the sub-item order.
    List<RowBean> oRows = IncomeReportMgr.convertStdInternationaltoRowBeans( Arrays.<IncomeLine>asList( oParent ) );
    RowBean[] oChildren = ((IncomeReceivedConsolidationBean)oRows.get( 0 )).getConsolidatedRows();
    assertEquals( 100.0, ((IncomeReceivedRowBean)oChildren[0]).getAmount(), 0.001 );
    assertEquals( 150.0, ((IncomeReceivedRowBean)oChildren[1]).getAmount(), 0.001 );
    // The movement header uid comes back as a Long parsed from the movement-uid string "3" given
    // to incomeLine.
    assertEquals( Long.valueOf( 3 ), ((IncomeReceivedRowBean)oChildren[1]).getMovementHeaderUID() );
  }

  @Test
  public void subItemOfACollapsedLineIsAnsweredAsNotExpanded() throws Exception
  {
    // an asset line with one dividend under it, shown collapsed in the by-asset table, so the
    // dividend has no row
    IncomeLineImpl oParent = incomeLine( "250", "1" );
    IncomeLineImpl oChild = incomeLine( "250", "2" );
    oParent.setSubItems( Arrays.asList( oChild ) );
    IncomeByAssetTable oTable = new IncomeByAssetTable();
    // set also takes a plain list of lines; the parent starts collapsed, so its single child adds
    // no row and only one row is counted.
    oTable.set( Arrays.asList( oParent ) );
    assertEquals( 1, oTable.getModel().getRowCount() );
    // The child has no row of its own, and isExpanded answers false for it rather than failing.
    assertFalse( oTable.isExpanded( oChild ) );
  }

  /**
   * The income panel shown with a client, then with none: the panel for no client takes the
   * client's place, laid out over the whole panel.
   */
  @Test
  public void clearingTheClientLaysOutThePanelForNoClient() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // The frame is given this signed-in data source so the panel reads its clients from it.
    CRMControl.getCRMFrame().setDataSource( oDataSource );
    // WTL001 is not saved by this test, so the list holds it only if it is already among the data
    // source's client proxies; otherwise the list stays empty.
    ClientList oWattle = oDataSource.createClientList( "one" );
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.getClientProxies() )
      if ( "WTL001".equals( oProxy.getClientID() ) )
        oWattle.addClient( oProxy );
    ClientList oNone = oDataSource.createClientList( "none" );
    // One-element arrays let the event-thread lambdas hand the panel and frame back to the test
    // thread, since lambdas capture only effectively final locals.
    JFrame[] oFrame = new JFrame[1];
    IncomePanel[] oPanel = new IncomePanel[1];
    // pack and setVisible give the panel a real size before the client list is selected, so the
    // later size comparison is between laid-out components.
    SwingUtilities.invokeAndWait( () -> {
      oPanel[0] = new IncomePanel( new IncomeManagementPanel() );
      oFrame[0] = new JFrame();
      oFrame[0].add( oPanel[0] );
      oFrame[0].pack();
      oFrame[0].setVisible( true );
      oPanel[0].clientsSelected( oWattle );
    } );
    // Clearing the selection is a separate event-thread task, so it runs after the first selection
    // has finished.
    SwingUtilities.invokeAndWait( () -> oPanel[0].clientsSelected( oNone ) );
    // the layout asked for runs on the event thread after the selection
    SwingUtilities.invokeAndWait( () -> { } );
    try
    {
      // The sizes match only if the panel for no client fills the BorderLayout centre with no
      // other region taking space.
      assertEquals( oPanel[0].getSize(),
          ( (BorderLayout)oPanel[0].getLayout() ).getLayoutComponent( BorderLayout.CENTER ).getSize() );
    }
    finally
    {
      // The frame is disposed in finally so the window closes even when the size assertion fails.
      SwingUtilities.invokeAndWait( () -> oFrame[0].dispose() );
    }
  }

  /**
   * Builds a line whose amount, dividends and net income all equal sAmount, with expenses,
   * interest and other at zero, and whose movement uids are the single given value.
   */
  private static IncomeLineImpl incomeLine( String sAmount, String sMvmtUID )
  {
    IncomeLineImpl oLine = new IncomeLineImpl();
    oLine.setAmount( sAmount );
    oLine.setDividends( sAmount );
    oLine.setExpenses( "0" );
    oLine.setInterest( "0" );
    oLine.setNetInc( sAmount );
    oLine.setOther( "0" );
    oLine.setMvmtUIDs( sMvmtUID );
    return oLine;
  }
}
