package com.ralbera.m2crm.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.PerformanceLine;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.BuyData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;

/**
 * The Performance screen: for a client with a stored buy, the screen's search over the last
 * twelve months (a background job on the controller service, polled until done) gives the
 * summary and a line for the bought asset.
 */
public class PerformanceScreenTest
{
  @Test
  public void clientWithStoredBuyShowsItsPerformance() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "PRF001" );
    oClient.setName( "Performance Trust" );
    oClient.setReportName( "Performance Trust" );
    oClient.setSurname( "Trust" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    ClientProxy oFound = null;
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "PRF001".equals( oProxy.getClientID() ) )
        oFound = oProxy;
    Client oSaved = oDataSource.getClientByUID( oFound.getCRMUID() );

    MovementEntryService.getInstance().startUp();
    QuikOwnerData oOwner = new QuikOwnerData( oSaved.getUID(), "Performance Trust", null, CurrencyData.getByCode( "AUD" ), null, false );
    AccountData oAccount = new AccountData( "7711", "7712", oOwner, "Main", "Invest", "", "AUD", "MAIN", null );
    AssetData oAsset = new AssetData( "8811", ExchangeData.getByCode( "ASX" ), "CBA", "Commonwealth Bank", "", null, null, null );
    MovementData oMovement = new MovementData();
    oMovement.setDate( new Date() );
    oMovement.setType( "Buy" );
    BuyData oBuy = (BuyData)oMovement.getDetailData();
    oBuy.setOwner( oOwner );
    oBuy.setAccount( oAccount );
    oBuy.setCurrency( CurrencyData.getByCode( "AUD" ) );
    oBuy.setAsset( oAsset );
    oBuy.setQuantity( "20" );
    oBuy.setPrice( "100" );
    oBuy.setGrossAmount( "2000" );
    oBuy.setNetAmount( "2000" );
    MovementEntryService.getInstance().submit( oMovement );

    // the screen's default search: this client, the last twelve months, to today
    PerformanceSearchParameters oParameters = new PerformanceSearchParameters();
    oParameters.setClient( oSaved );
    Calendar oFrom = Calendar.getInstance();
    oFrom.add( Calendar.MONTH, -12 );
    oParameters.setFromDate( oFrom.getTime() );
    oParameters.setToDate( new Date() );
    oParameters.setValuationCurrency( oDataSource.getDefaultCurrency() );
    PerformanceSearchResult oResult = oDataSource.getPerformanceData( oParameters );

    assertEquals( 0.0, M2Formatter.parseNumber( oResult.getOpeningValue() ), 0.001 );
    assertEquals( 2000.0, M2Formatter.parseNumber( oResult.getContributions() ), 0.001 );
    assertEquals( 2000.0, M2Formatter.parseNumber( oResult.getClosingValue() ), 0.001 );
    PerformanceLine oLine = null;
    for ( int i = 0; i < oResult.getPerformanceLineCount(); i++ )
    {
      if ( "CBA".equals( oResult.getPerformanceLine( i ).getAssetCode() ) )
        oLine = oResult.getPerformanceLine( i );
    }
    assertNotNull( "the bought asset has a performance line", oLine );
    assertEquals( 2000.0, M2Formatter.parseNumber( oLine.getClosing() ), 0.001 );
    assertEquals( 2000.0, M2Formatter.parseNumber( oLine.getContributed() ), 0.001 );
  }
}
