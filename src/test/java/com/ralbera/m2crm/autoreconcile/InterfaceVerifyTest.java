package com.ralbera.m2crm.autoreconcile;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.AutoRecsForDateImpl;
import com.ralbera.m2crm.data_crm.AutoRecsForMvmtTypeImpl;
import com.ralbera.m2crm.data_crm.AutoRecsImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetInOutData;
import com.ralbera.m2crm.movement_entry.data.BuyData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.submission.SubmitMovementsTask;
import com.ralbera.m2crm.quikentrydata.CRMData;
import com.ralbera.m2crm.data_crm.QuikEntryData;

/**
 * Data Input, Interface Verify: a posted asset in is listed to verify (Start-Reset), leaves the
 * list once verified (archived) and comes back when restored from the history.
 */
public class InterfaceVerifyTest
{
  @Test
  public void postedMovementIsListedUntilVerified() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "VER01" );
    oClient.setName( "Verify Trust" );
    oClient.setReportName( "Verify Trust" );
    oClient.setSurname( "Verify" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    ClientProxy oProxy = null;
    for ( ClientProxy oEach : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "VER01".equals( oEach.getClientID() ) )
        oProxy = oEach;

    // a buy and an asset in of BHP posted as Quick Entry's submit task posts them
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    MovementEntryGUI.create();
    QuikOwnerData oOwner = QuikOwnerData.getByUID( oDataSource.getClientByUID( oProxy.getCRMUID() ).getUID() );
    AccountData oAccount = new AccountData( "501", "501", oOwner, "Main", "Invest", "", "AUD", "MAIN", null );
    AssetData oAsset = new AssetData( "8801", ExchangeData.getByCode( "ASX" ), "BHP", "BHP Group", "", null, null, null );
    MovementData oMovement = new MovementData();
    oMovement.setDate( new Date() );
    oMovement.setType( "Buy" );
    BuyData oBuy = (BuyData)oMovement.getDetailData();
    oBuy.setOwner( oOwner );
    oBuy.setAccount( oAccount );
    oBuy.setCurrency( CurrencyData.getByCode( "AUD" ) );
    oBuy.setAsset( oAsset );
    oBuy.setQuantity( "50" );
    oBuy.setPrice( "45.5" );
    oBuy.setGrossAmount( "2275" );
    oBuy.setNetAmount( "2275" );
    MovementData oAssetIn = new MovementData();
    oAssetIn.setDate( new Date() );
    oAssetIn.setType( MovementData.ASSET_IN );
    AssetInOutData oIn = (AssetInOutData)oAssetIn.getDetailData();
    oIn.setOwner( oOwner );
    oIn.setAccount( oAccount );
    oIn.setAsset( oAsset );
    oIn.setQuantity( "100" );
    oIn.setPrice( "45.5" );
    oIn.setGrossAmount( "4550" );
    oIn.setNetAmount( "4550" );
    List<MovementData> oRows = new ArrayList<MovementData>();
    oRows.add( oMovement );
    oRows.add( oAssetIn );
    new SubmitMovementsTask( oRows, null ).run();

    // Start-Reset for the client lists today with the asset in to verify (its asset, then its
    // type); a buy is not verified
    List<AutoRecMovement> oListed = toVerify( oDataSource, oProxy );
    assertEquals( 1, oListed.size() );
    assertEquals( "100", oListed.get( 0 ).getAdjustQty() );

    oDataSource.archiveAutoReconcileMvmts( oListed );
    assertEquals( 0, toVerify( oDataSource, oProxy ).size() );
    oDataSource.restoreAutoReconcileMvmts( oListed );
    assertEquals( 1, toVerify( oDataSource, oProxy ).size() );
  }

  private static List<AutoRecMovement> toVerify( M2DataSourceImpl oDataSource, ClientProxy oClient )
  {
    AutoRecsImpl oAutoRecs = new AutoRecsImpl();
    oAutoRecs.setClient( oClient );
    oDataSource.getAutoReconcileMvmts( oAutoRecs );
    List<AutoRecMovement> oResult = new ArrayList<AutoRecMovement>();
    if ( oAutoRecs.getAutoRecsDates() != null )
    {
      AutoRecsForDateImpl oDate = (AutoRecsForDateImpl)oAutoRecs.getAutoRecsDates().get( 0 );
      for ( Object oType : oDate.getAutoRecsMvmtTypes( "8801" ) )
        oResult.addAll( ((AutoRecsForMvmtTypeImpl)oType).getAutoRecsMovements() );
    }
    return oResult;
  }
}
