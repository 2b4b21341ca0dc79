package com.ralbera.m2crm.autoreconcile;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.AutoRecsForClient;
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
 * list once verified (archived) and comes back when restored from the history; the "by Client"
 * tab lists its client to verify and on History; Start-Reset clears both movement lists.
 */
public class InterfaceVerifyTest
{
  /**
   * A buy and an asset in are posted; only the asset in is listed to verify, and archiving and
   * restoring move it out and back.
   */
  @Test
  public void postedMovementIsListedUntilVerified() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // Each test posts under a client ID of its own, so their movements are kept apart in lists
    // that span clients.
    ClientProxy oProxy = postAssetIn( oDataSource, "VER01" );

    // Start-Reset for the client lists today with the asset in to verify (its asset, then its
    // type); a buy is not verified
    List<AutoRecMovement> oListed = toVerify( oDataSource, oProxy );
    assertEquals( 1, oListed.size() );
    // The asset in's quantity 100, not the buy's 50.
    assertEquals( "100", oListed.get( 0 ).getAdjustQty() );
    // its asset names its exchange, which the modify panel shows the current asset by
    assertEquals( "ASX", oListed.get( 0 ).getAsset().getExchangeCode() );

    // Archiving is what verifying does.
    oDataSource.archiveAutoReconcileMvmts( oListed );
    assertEquals( 0, toVerify( oDataSource, oProxy ).size() );
    // The same list that was archived is restored.
    oDataSource.restoreAutoReconcileMvmts( oListed );
    assertEquals( 1, toVerify( oDataSource, oProxy ).size() );
  }

  /**
   * The "by Client" tab lists the client to verify (the day's summaries, then the chosen client's
   * movements, as ClientSearchPanel asks for them) and, once verified, on History, where a second
   * load of the verified movements shows them once.
   */
  @Test
  public void byClientAndHistoryListTheClient() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    ClientProxy oProxy = postAssetIn( oDataSource, "VER02" );
    // Start-Reset for the client chosen on To Be Verified (the by Asset tab shown) loads the one
    // client listed on the by Client tab without asking the by Asset tab for an asset
    CRMControl.getCRMFrame().setDataSource( oDataSource );
    // Built and clicked on the event thread; invokeAndWait returns only when done, so the loads
    // below see its result. The checked exception from open is wrapped because the lambda is a
    // Runnable.
    SwingUtilities.invokeAndWait( () -> {
      AutoRecToBeVerifiedPanel oToVerify = new AutoRecToBeVerifiedPanel();
      try { oToVerify.open(); } catch ( Exception e ) { throw new IllegalStateException( e ); }
      // The client combo is the one whose first item is "All Clients".
      JComboBox<?> oClients = (JComboBox<?>)find( oToVerify, c -> c instanceof JComboBox && "All Clients".equals( ((JComboBox<?>)c).getItemAt( 0 ) ) );
      for ( int i = 0; i < oClients.getItemCount(); i++ )
        if ( "VER02".equals( String.valueOf( oClients.getItemAt( i ) ).trim() ) )
          oClients.setSelectedIndex( i );
      ((AbstractButton)find( oToVerify, c -> c instanceof AbstractButton && "Start-Reset".equals( ((AbstractButton)c).getText() ) )).doClick();
    } );
    // An unfiltered load gives the dates; the first one is taken as the date of the movements just
    // posted.
    AutoRecsImpl oDay = new AutoRecsImpl();
    oDataSource.getAutoReconcileMvmts( oDay );
    Date oDate = ((AutoRecsForDateImpl)oDay.getAutoRecsDates().get( 0 )).getMovementDate();

    AutoRecsImpl oAutoRecs = new AutoRecsImpl();
    oAutoRecs.setMovementDate( oDate );
    // Summary mode lists the clients for the date.
    oAutoRecs.setClientSummary( true );
    oDataSource.getAutoReconcileMvmts( oAutoRecs );
    AutoRecsForClient oClient = client( oAutoRecs.getAutoRecsClients(), "VER02" );
    // Parsed and re-printed so a padded id such as "007" compares as "7".
    assertEquals( oProxy.getCRMUID(), "" + Long.parseLong( oClient.getClientM2ID() ) );
    oAutoRecs.setClientMovements( true );
    oAutoRecs.setClientUID( Long.parseLong( oClient.getClientM2ID() ) );
    // Cleared so the movements load starts without the summary's client rows.
    oAutoRecs.clearClients();
    oDataSource.getAutoReconcileMvmts( oAutoRecs );
    List<AutoRecMovement> oMovements = oAutoRecs.getAutoRecsMovements( true );
    assertEquals( 1, oMovements.size() );

    // Archived so the client moves to History.
    oDataSource.archiveAutoReconcileMvmts( oMovements );
    AutoRecsImpl oHistory = new AutoRecsImpl();
    oHistory.setMovementDate( oDate );
    oHistory.setClientSummary( true );
    oDataSource.getAutoReconcileMvmtsHistory( oHistory );
    assertEquals( oProxy.getCRMUID(), client( oHistory.getAutoRecsClients(), "VER02" ).getClientM2ID() );

    // One-element array because the lambda can only capture an effectively final variable.
    AutoRecHistoryPanel[] oPanel = new AutoRecHistoryPanel[1];
    SwingUtilities.invokeAndWait( () -> {
      oPanel[0] = new AutoRecHistoryPanel();
      // Displayed twice with fresh copies; one row must result, so a repeat load replaces the rows
      // rather than appending them.
      oPanel[0].displayAutoRecsMovements( new ArrayList<AutoRecMovement>( oMovements ) );
      oPanel[0].displayAutoRecsMovements( new ArrayList<AutoRecMovement>( oMovements ) );
    } );
    assertEquals( 1, ((JTable)find( oPanel[0], c -> c instanceof JTable && ((JTable)c).getModel() instanceof AutoRecMvmtsHistoryTableModel )).getRowCount() );
  }

  /**
   * Start-Reset clears both movement lists: a client's movement listed on the by Client tab and
   * then verified is no longer listed there after Start-Reset with the by Asset tab showing.
   */
  @Test
  public void startResetClearsTheByClientList() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    ClientProxy oProxy = postAssetIn( oDataSource, "VER03" );
    AutoRecToBeVerifiedPanel oToVerify = openFor( oDataSource, "VER03" );
    startReset( oToVerify, 1 );
    // Found by model type and kept, so the same table is checked after the second Start-Reset.
    JTable oClientMovements = (JTable)find( oToVerify, c -> c instanceof JTable && ((JTable)c).getModel() instanceof AutoRecClientMovementsTableModel );
    assertEquals( 1, oClientMovements.getRowCount() );

    // verified (archived as Verify - Unchanged does), then Start-Reset on the by Asset tab
    oDataSource.archiveAutoReconcileMvmts( toVerify( oDataSource, oProxy ) );
    startReset( oToVerify, 0 );
    assertEquals( 0, oClientMovements.getRowCount() );
  }

  /**
   * The other list alike: a client's movement that Start-Reset listed with the by Asset tab
   * showing is no longer listed there once verified and Start-Reset runs on the by Client tab.
   */
  @Test
  public void startResetClearsTheByAssetList() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    ClientProxy oProxy = postAssetIn( oDataSource, "VER04" );
    AutoRecToBeVerifiedPanel oToVerify = openFor( oDataSource, "VER04" );
    startReset( oToVerify, 0 );
    JTable oAssetMovements = (JTable)find( oToVerify, c -> c instanceof JTable && ((JTable)c).getModel() instanceof AutoRecMovementsTableModel );
    assertEquals( 1, oAssetMovements.getRowCount() );

    oDataSource.archiveAutoReconcileMvmts( toVerify( oDataSource, oProxy ) );
    startReset( oToVerify, 1 );
    assertEquals( 0, oAssetMovements.getRowCount() );
  }

  /**
   * A client's movement listed on the by Client tab with no date chosen, as ClientSearchPanel
   * loads it, leaves that list once removed after it was verified.
   */
  @Test
  public void removedClientMovementLeavesTheByClientList() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    postAssetIn( oDataSource, "VER05" );
    // No movement date is set, as with no date chosen.
    AutoRecsImpl oAutoRecs = new AutoRecsImpl();
    oAutoRecs.setClientSummary( true );
    oDataSource.getAutoReconcileMvmts( oAutoRecs );
    AutoRecsForClient oClient = client( oAutoRecs.getAutoRecsClients(), "VER05" );
    oAutoRecs.setClientMovements( true );
    oAutoRecs.setClientUID( Long.parseLong( oClient.getClientM2ID() ) );
    oAutoRecs.clearClients();
    oDataSource.getAutoReconcileMvmts( oAutoRecs );
    List<AutoRecMovement> oMovements = oAutoRecs.getAutoRecsMovements( true );
    assertEquals( 1, oMovements.size() );

    // Removed with the same flag used to read the list.
    oAutoRecs.removeAutoRecMovement( oMovements.get( 0 ), true );
    assertEquals( 0, oAutoRecs.getAutoRecsMovements( true ).size() );
  }

  /** To Be Verified opened, with the client chosen for Start-Reset. */
  private static AutoRecToBeVerifiedPanel openFor( M2DataSourceImpl oDataSource, String sClientID ) throws Exception
  {
    CRMControl.getCRMFrame().setDataSource( oDataSource );
    AutoRecToBeVerifiedPanel oToVerify = new AutoRecToBeVerifiedPanel();
    SwingUtilities.invokeAndWait( () -> {
      try { oToVerify.open(); } catch ( Exception e ) { throw new IllegalStateException( e ); }
      JComboBox<?> oClients = (JComboBox<?>)find( oToVerify, c -> c instanceof JComboBox && "All Clients".equals( ((JComboBox<?>)c).getItemAt( 0 ) ) );
      for ( int i = 0; i < oClients.getItemCount(); i++ )
        if ( String.valueOf( oClients.getItemAt( i ) ).trim().endsWith( sClientID ) )
          oClients.setSelectedIndex( i );
    } );
    return oToVerify;
  }

  /** Start-Reset with the tab showing (0 by Asset, 1 by Client). */
  private static void startReset( AutoRecToBeVerifiedPanel oToVerify, int iTab ) throws Exception
  {
    SwingUtilities.invokeAndWait( () -> {
      // The tab shown decides which list Start-Reset fills, so it is set before the click.
      oToVerify.showPanel( iTab );
      ((AbstractButton)find( oToVerify, c -> c instanceof AbstractButton && "Start-Reset".equals( ((AbstractButton)c).getText() ) )).doClick();
    } );
  }

  private static AutoRecsForClient client( List oClients, String sClientID )
  {
    for ( Object oClient : oClients )
      if ( sClientID.equals( ((AutoRecsForClient)oClient).getClientID() ) )
        return (AutoRecsForClient)oClient;
    // Fails naming the missing client rather than with a null pointer later.
    throw new AssertionError( sClientID + " is not listed" );
  }

  /**
   * Depth-first, first match in component order; null when nothing matches, and the callers' casts
   * then fail.
   */
  private static Component find( Container oContainer, Predicate<Component> oWanted )
  {
    for ( Component oComponent : oContainer.getComponents() )
    {
      if ( oWanted.test( oComponent ) )
        return oComponent;
      Component oFound = oComponent instanceof Container ? find( (Container)oComponent, oWanted ) : null;
      if ( oFound != null )
        return oFound;
    }
    return null;
  }

  /** A client of its own with a buy and an asset in of BHP posted. */
  private static ClientProxy postAssetIn( M2DataSourceImpl oDataSource, String sClientID ) throws Exception
  {
    Client oClient = oDataSource.createClient();
    oClient.setClientID( sClientID );
    oClient.setName( "Verify Trust" );
    oClient.setReportName( "Verify Trust" );
    oClient.setSurname( "Verify" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    ClientProxy oProxy = null;
    // Reloaded so the proxy for the client just saved is in the list and gives its CRM UID.
    for ( ClientProxy oEach : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( sClientID.equals( oEach.getClientID() ) )
        oProxy = oEach;

    // a buy and an asset in of BHP posted as Quick Entry's submit task posts them
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    MovementEntryGUI.create();
    QuikOwnerData oOwner = QuikOwnerData.getByUID( oDataSource.getClientByUID( oProxy.getCRMUID() ).getUID() );
    AccountData oAccount = new AccountData( "501", "501", oOwner, "Main", "Invest", "", "AUD", "MAIN", null );
    // The asset id "8801" is the one toVerify looks the movements up by.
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
    // 50 × 45.5 = 2275; the asset in is 100 × 45.5 = 4550.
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
    // Run directly on this thread, so both movements are posted when the method returns.
    new SubmitMovementsTask( oRows, null ).run();
    return oProxy;
  }

  private static List<AutoRecMovement> toVerify( M2DataSourceImpl oDataSource, ClientProxy oClient )
  {
    AutoRecsImpl oAutoRecs = new AutoRecsImpl();
    oAutoRecs.setClient( oClient );
    oDataSource.getAutoReconcileMvmts( oAutoRecs );
    List<AutoRecMovement> oResult = new ArrayList<AutoRecMovement>();
    // No dates means nothing to verify, and the result stays empty.
    if ( oAutoRecs.getAutoRecsDates() != null )
    {
      // Only the first date is read; every test posts its movements with the current date.
      AutoRecsForDateImpl oDate = (AutoRecsForDateImpl)oAutoRecs.getAutoRecsDates().get( 0 );
      for ( Object oType : oDate.getAutoRecsMvmtTypes( "8801" ) )
        oResult.addAll( ((AutoRecsForMvmtTypeImpl)oType).getAutoRecsMovements() );
    }
    return oResult;
  }
}
