package com.ralbera.m2crm.income.entitlements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.swing.JPanel;

import org.junit.Test;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.BuyData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.income.IncomeEntitledSearchRequest;

/**
 * The Income screen's entitlements for a client without holdings: its currency filter offers the
 * currencies (the search sends the chosen one's id), and the entitlement answer carries the total
 * row that the analysis table always shows. For a client holding a share, the announced
 * dividends whose ex-date falls in the period entitle it to quantity held × amount per share.
 */
public class IncomeEntitlementTest
{
  /**
   * A client with no holdings still gets an entitlement answer, so the table can be checked
   * without any movements.
   */
  @Test
  public void clientWithoutHoldingsGetsCurrenciesAndTotalsRow() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "ENT001" );
    oClient.setName( "Entitled Trust" );
    oClient.setReportName( "Entitled Trust" );
    oClient.setSurname( "Trust" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    ClientProxy oFound = null;
    // The loop keeps the last proxy whose client ID matches. If none matches, oFound stays null
    // and the test stops at the next line.
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "ENT001".equals( oProxy.getClientID() ) )
        oFound = oProxy;
    // The client is re-read by its CRM UID so that getUID below is the value the server knows,
    // which the search uses as the owner token.
    Client oSaved = oDataSource.getClientByUID( oFound.getCRMUID() );

    List oCurrencies = oSaved.getCurrencies();
    assertFalse( "the currency filter has currencies", oCurrencies.isEmpty() );

    IncomeEntitledSearchRequest oRequest = new IncomeEntitledSearchRequest();
    oRequest.setOwnerToken( oSaved.getUID() );
    // The request carries the currency as a long, so the first currency's UID string is parsed. A
    // UID that is not numeric would throw NumberFormatException here.
    oRequest.setCurrencyId( Long.parseLong( ( (Currency)oCurrencies.get( 0 ) ).getUID() ) );
    IncomeEntitlementAnalysisTable oTable = new IncomeEntitlementAnalysisTable( new JPanel() );
    oTable.setSearchResults( WebServiceClientFactory.getM2WebClient().getIncomeEntitledSearchResults( oRequest ) );
    // One row means only the totals row is present, with no entitlement lines, because the client
    // holds nothing.
    assertEquals( 1, oTable.getIncomeSearchResult().size() );
  }

  @Test
  public void boughtShareIsEntitledToDividendsAnnouncedAfterTheBuy() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "ENT002" );
    oClient.setName( "Dividend Trust" );
    oClient.setReportName( "Dividend Trust" );
    oClient.setSurname( "Trust" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    ClientProxy oFound = null;
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "ENT002".equals( oProxy.getClientID() ) )
        oFound = oProxy;
    Client oSaved = oDataSource.getClientByUID( oFound.getCRMUID() );

    // 100 BHP (the seeded listed security) bought after the interim dividend's ex-date (05/03/2026)
    MovementEntryService.getInstance().startUp();
    // The owner is keyed by the saved client's UID, so the buy and the later search refer to the
    // same client.
    QuikOwnerData oOwner = new QuikOwnerData( oSaved.getUID(), "Dividend Trust", null, CurrencyData.getByCode( "AUD" ), null, false );
    MovementData oMovement = new MovementData();
    // The pattern puts the day first, so "01/04/2026" is 1 April, after the 5 March ex-date and
    // before the 4 September one.
    SimpleDateFormat oFormat = new SimpleDateFormat( "dd/MM/yyyy" );
    oMovement.setDate( oFormat.parse( "01/04/2026" ) );
    oMovement.setType( "Buy" );
    // The cast relies on setType("Buy") having replaced the detail data with a BuyData, so the
    // type must be set before the detail is fetched.
    BuyData oBuy = (BuyData)oMovement.getDetailData();
    oBuy.setOwner( oOwner );
    oBuy.setAccount( new AccountData( "7731", "7732", oOwner, "Main", "Invest", "", "AUD", "MAIN", null ) );
    oBuy.setCurrency( CurrencyData.getByCode( "AUD" ) );
    oBuy.setAsset( new AssetData( "900001", ExchangeData.getByCode( "ASX" ), "BHP", "BHP Group Limited", "", null, null, null ) );
    oBuy.setQuantity( "100" );
    oBuy.setPrice( "45" );
    // Gross and net amounts match quantity times price: 100 × 45 = 4500.
    oBuy.setGrossAmount( "4500" );
    oBuy.setNetAmount( "4500" );
    MovementEntryService.getInstance().submit( oMovement );
    assertFalse( oMovement.getSubmissionResults().hasErrors() );

    // the screen's search over 2026, all accounts and assets
    IncomeEntitledSearchRequest oRequest = new IncomeEntitledSearchRequest();
    oRequest.setOwnerToken( oSaved.getUID() );
    oRequest.setAccountId( -1L );
    oRequest.setAssetId( -1L );
    oRequest.setFromDate( oFormat.parse( "01/01/2026" ) );
    oRequest.setToDate( oFormat.parse( "31/12/2026" ) );
    IncomeEntitlementAnalysisTable oTable = new IncomeEntitlementAnalysisTable( new JPanel() );
    oTable.setSearchResults( WebServiceClientFactory.getM2WebClient().getIncomeEntitledSearchResults( oRequest ) );
    // only the final dividend (ex 04/09/2026, 1.10 a share), then the totals
    assertEquals( 2, oTable.getModel().getRowCount() );
    // Column 1 holds the ex-date, column 5 the asset code, column 8 the quantity and column 10 the
    // entitled amount.
    assertEquals( "04/09/2026", oTable.getModel().getValueAt( 0, 1 ) );
    assertEquals( "BHP", oTable.getModel().getValueAt( 0, 5 ) );
    assertEquals( 100.0, (Double)oTable.getModel().getValueAt( 0, 8 ), 0.001 );
    // The entitlement is 100 shares × 1.10 = 110.
    assertEquals( 110.0, (Double)oTable.getModel().getValueAt( 0, 10 ), 0.001 );
    // The totals row also shows 110 because it sums the single entitlement line.
    assertEquals( 110.0, (Double)oTable.getModel().getValueAt( 1, 10 ), 0.001 );
  }

  @Test
  public void calendarEndsWithTheCurrentMonth() throws Exception
  {
    // the calendar table without chosen months: twelve month columns, the last one this month
    IncomeEntitlementCalendarTable oTable = new IncomeEntitlementCalendarTable( new JPanel() );
    // Calendar.MONTH counts from zero, so one is added before asking DateUtils for the month name.
    // The expected header is that name, a newline, and the year.
    Calendar oNow = Calendar.getInstance();
    assertEquals( DateUtils.getMonthName( oNow.get( Calendar.MONTH ) + 1 ) + "\n" + oNow.get( Calendar.YEAR ),
        oTable.getModel().getColumnName( 14 ) );
  }
}
