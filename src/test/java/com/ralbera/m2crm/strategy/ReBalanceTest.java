package com.ralbera.m2crm.strategy;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.clients.ClientSelectionPanel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyNode;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;

/**
 * Proposals, Re-Balance: the seeded client against its model (Balanced Growth: BHP 40%, CBA 35%,
 * Other 25%) at the default sensitivity of 2.0. A line within the band has no order (suggested
 * value 0), the others have theirs, and the resulting total adds up the lines. Against a model
 * with an asset the client does not hold, that asset's line has its quantity at its price.
 */
public class ReBalanceTest
{
  @Test( timeout = 60000 )
  public void linesWithinTheSensitivityHaveNoOrder() throws Exception
  {
    Client oClient = selectWattle();

    // the client chosen and refreshed, as the Refresh button does behind its licence check
    ReBalanceResultPanel[] oPanel = new ReBalanceResultPanel[1];
    SwingUtilities.invokeAndWait( () -> {
      oPanel[0] = new ReBalanceResultPanel();
      oPanel[0].setClient( oClient );
      oPanel[0].pbRefresh_actionPerformed( null );
    } );
    assertEquals( "2.0", oPanel[0].edSensitivity.getText() );

    // CBA holds 33.2%, within 2.0 of its 35%; BHP (36.4%) and Other (30.4%) are not
    StringBuilder oShown = new StringBuilder();
    double dResulting = 0;
    for ( Object oItem : oPanel[0].tbReBalance.getInstances() )
    {
      ReBalanceLineImpl oLine = (ReBalanceLineImpl)oItem;
      oShown.append( oLine.getAssetGroupName().trim() + " " + oLine.getSuggestedAction() + " " + oLine.getSuggestedValue() + ";" );
      dResulting += Double.parseDouble( oLine.getResultingValue() );
    }
    assertEquals( "BHP BHP Group Limited + 1337.4400000000005;CBA Commonwealth Bank of Australia  0;Other - 2019.6000000000004;",
        oShown.toString() );
    assertEquals( M2Formatter.formatAmount( String.valueOf( dResulting ) ), oPanel[0].edResulting.getText() );
  }

  /**
   * A model asset the client does not hold (WES, newest price 72.90) is proposed with its quantity
   * at that price, as a held one is at its holding's.
   */
  @Test( timeout = 60000 )
  public void anAssetNotHeldHasItsQuantityAtItsPrice() throws Exception
  {
    Client oClient = selectWattle();
    // BHP 40%, CBA 30% and WES 30%, saved as Model (Old) saves a model
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Strategy oStrategy = oDataSource.createStrategy( "", "", "" );
    StrategyVersion oVersion = (StrategyVersion)oStrategy.getVersions().get( 0 );
    StrategyUtils.createNewEmptyModel( null, oVersion );
    oStrategy.setCode( "BCW" );
    oStrategy.setName( "BHP CBA WES" );
    oVersion.setExecutiveUID( oDataSource.getUser().getUID() );
    StrategyNode oRoot = (StrategyNode)oVersion.getNodeList().get( 0 );
    for ( String[] oAsset : new String[][] { { "900001", "BHP", "40" }, { "900002", "CBA", "30" }, { "900004", "WES", "30" } } )
    {
      StrategyNode oNode = oDataSource.createStrategyNode();
      oNode.setUID( StrategyUtils.getDummyUID() );
      oNode.setParentNodeId( oRoot.getUID() );
      oNode.setStrategyVersionId( oRoot.getStrategyVersionId() );
      oNode.setItemCode( "P" );
      oNode.setAssetId( oAsset[0] );
      oNode.setAssetDisplayCode( oAsset[1] );
      oNode.setPercentage( oAsset[2] );
      oVersion.getNodeList().add( oNode );
    }
    oDataSource.saveStrategy( oStrategy, oVersion );
    oDataSource.reloadStrategies();

    // the model chosen and refreshed, as the Refresh button does behind its licence check
    ReBalanceResultPanel[] oPanel = new ReBalanceResultPanel[1];
    SwingUtilities.invokeAndWait( () -> {
      oPanel[0] = new ReBalanceResultPanel();
      oPanel[0].setClient( oClient );
      for ( int i = 0; i < oPanel[0].cbStrategy.getItemCount(); i++ )
        if ( oPanel[0].cbStrategy.getItemAt( i ) instanceof Strategy && "BCW".equals( ( (Strategy)oPanel[0].cbStrategy.getItemAt( i ) ).getCode() ) )
          oPanel[0].cbStrategy.setSelectedIndex( i );
      oPanel[0].pbRefresh_actionPerformed( null );
    } );
    ReBalanceLineImpl oWes = null;
    for ( Object oItem : oPanel[0].tbReBalance.getInstances() )
      if ( ( (ReBalanceLineImpl)oItem ).getAssetGroupName().trim().startsWith( "WES" ) )
        oWes = (ReBalanceLineImpl)oItem;
    assertEquals( "+", oWes.getSuggestedAction() );
    assertEquals( Double.parseDouble( oWes.getSuggestedValue() ) / 72.90, Double.parseDouble( oWes.getSuggestedQty() ), 0.000001 );
  }

  /**
   * The top-left plus of the Re-Balance table expands every line once, its own sub-lines included,
   * and collapses them all again.
   */
  @Test( timeout = 60000 )
  public void theTopLeftPlusExpandsAndCollapsesAllLines() throws Exception
  {
    ReBalanceLineImpl oEquities = new ReBalanceLineImpl( "Equities", "0", "", "", null, "", "", "", "0", "0", "" );
    ReBalanceLineImpl oBhp = new ReBalanceLineImpl( "    BHP BHP Group Limited", "0", "", "", null, "", "", "", "0", "0", "" );
    ReBalanceLineImpl oCba = new ReBalanceLineImpl( "    CBA Commonwealth Bank of Australia", "0", "", "", null, "", "", "", "0", "0", "" );
    oEquities.addSubItem( oBhp );
    oEquities.addSubItem( oCba );
    ReBalanceLineImpl oOther = new ReBalanceLineImpl( "Other", "0", "", "", null, "", "", "", "0", "0", "" );
    ReBalanceTable[] oTable = new ReBalanceTable[1];
    SwingUtilities.invokeAndWait( () -> {
      oTable[0] = new ReBalanceTable();
      oTable[0].set( new ArrayList<Object>( Arrays.asList( oEquities, oOther ) ) );
    } );
    Rectangle oPlus = oTable[0].getCellRect( 0, 0, false );
    MouseEvent oRelease = new MouseEvent( oTable[0], MouseEvent.MOUSE_RELEASED, 0, 0,
        oPlus.x + 1, oPlus.y + 1, 1, false );

    SwingUtilities.invokeAndWait( () -> oTable[0].mouseReleased( oRelease ) );
    assertEquals( "[Equities, BHP BHP Group Limited, CBA Commonwealth Bank of Australia, Other]", names( oTable[0] ) );

    SwingUtilities.invokeAndWait( () -> oTable[0].mouseReleased( oRelease ) );
    assertEquals( "[Equities, Other]", names( oTable[0] ) );
  }

  /**
   * Clearing the selection on the shown Re-Balance screen puts the panel for no client in the
   * client's place, laid out over the whole screen.
   */
  @Test( timeout = 60000 )
  public void clearingTheClientLaysOutThePanelForNoClient() throws Exception
  {
    selectWattle();
    ClientList oWattle = CRMControl.getCRMFrame().getClientSelectionPanel().getSelectedClients();
    ClientList oNone = StandInFixture.signedIn().createClientList( "none" );
    JFrame[] oFrame = new JFrame[1];
    ReBalancePanel[] oPanel = new ReBalancePanel[1];
    SwingUtilities.invokeAndWait( () -> {
      oPanel[0] = new ReBalancePanel();
      oFrame[0] = new JFrame();
      oFrame[0].add( oPanel[0] );
      oFrame[0].pack();
      oFrame[0].setVisible( true );
      oPanel[0].clientsSelected( oWattle );
    } );
    SwingUtilities.invokeAndWait( () -> oPanel[0].clientsSelected( oNone ) );
    // the layout asked for runs on the event thread after the selection
    SwingUtilities.invokeAndWait( () -> { } );
    try
    {
      assertEquals( oPanel[0].getSize(), oPanel[0].paReBalanceResultPanelEmpty.getSize() );
    }
    finally
    {
      SwingUtilities.invokeAndWait( () -> oFrame[0].dispose() );
    }
  }

  /** The names of the table's lines as it shows them. */
  private static String names( ReBalanceTable oTable )
  {
    List<String> oNames = new ArrayList<String>();
    for ( Object oItem : oTable.getInstances() )
      oNames.add( ( (ReBalanceLineImpl)oItem ).getAssetGroupName().trim() );
    return oNames.toString();
  }

  /** WTL001 chosen in the main window's list of selected clients. */
  private static Client selectWattle() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    CRMControl.getCRMFrame().setDataSource( oDataSource );
    ClientList oWattle = oDataSource.createClientList( "selected" );
    for ( Object oEach : oDataSource.getClientProxies() )
      if ( "WTL001".equals( ( (ClientProxy)oEach ).getClientID() ) )
        oWattle.addClient( (ClientProxy)oEach );
    ClientSelectionPanel oClients = CRMControl.getCRMFrame().getClientSelectionPanel();
    SwingUtilities.invokeAndWait( () -> {
      oClients.filterClients( oWattle );
      oClients.showSelectedClients();
      oClients.selectClient( oWattle.getClientProxy( 0 ) );
    } );
    return oClients.getSelectedClients().getOnlyClient();
  }
}
