package com.ralbera.m2crm.grouporders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.orders.GroupOrdersPanel;

/**
 * Orders screen: the clients a group order is calculated over (Calculate Orders asks the server
 * for them with the screen's filters): a saved client of the signed-in adviser is among them,
 * and "Only My Clients" keeps out the clients of other advisers; the market price of the chosen
 * asset is its newest stored price on or before the day.
 */
public class GroupOrderClientsTest
{
  @Test
  public void groupOrderCoversTheAdvisersClients() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "GOC01" );
    oClient.setName( "Group Client Trust" );
    oClient.setReportName( "Group Client Trust" );
    oClient.setSurname( "Client" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );

    assertTrue( clientIds( oDataSource.getGroupOrdersClients( 0, -1, "", "", -1, null ) ).contains( "GOC01" ) );
    // the client's adviser is the signed-in user
    assertTrue( clientIds( oDataSource.getGroupOrdersClients( 1, -1, "", "", -1, null ) ).contains( "GOC01" ) );
    // a manage method the client does not have
    assertFalse( clientIds( oDataSource.getGroupOrdersClients( 0, -1, "", "2", -1, null ) ).contains( "GOC01" ) );
  }

  @Test
  public void marketPriceOfAnAssetIsItsNewestOnTheDay() throws Exception
  {
    StandInFixture.signedIn();
    // what the screen asks when an asset is chosen: BHP's seeded prices end 45.20 the day before the
    // stand-in's start day, 45.08 on it
    List oPrices = com.ralbera.asset_components.MarketPriceData.getPricesByAssetAndDate( "AU000000BHP4",
        StandInFixture.startDay( 1 ), "ASX" );
    assertEquals( 1, oPrices.size() );
    assertEquals( 45.20, Double.parseDouble( ( (com.ralbera.asset_components.MarketPriceData)oPrices.get( 0 ) ).getMarketValue() ), 0.001 );
  }

  @Test
  public void groupOrderFindsTheMarketPriceOfTheStartDay() throws Exception
  {
    StandInFixture.signedIn();
    // the screen's search for today's price, with its rule that drops prices more than 5 days old
    MarketPriceTask oTask = new MarketPriceTask( "AU000000BHP4", StandInFixture.startDay( 0 ), "ASX" );
    oTask.start();
    assertEquals( 1, oTask.getResults().size() );
    assertEquals( 45.08, Double.parseDouble( ( (com.ralbera.asset_components.MarketPriceData)oTask.getResults().get( 0 ) ).getMarketValue() ), 0.001 );
  }

  @Test
  public void groupOrderPanelStillShowsTheScreenWhenOpenedAgain() throws Exception
  {
    StandInFixture.signedIn();
    GroupOrdersPanel oPanel = new GroupOrdersPanel();
    oPanel.open();
    oPanel.open();
    assertTrue( ( (BorderLayout)oPanel.getLayout() ).getLayoutComponent( BorderLayout.CENTER ) instanceof GroupOrdersGUI );
  }

  private static List<String> clientIds( List oClients )
  {
    List<String> oIds = new ArrayList<String>();
    for ( Object oClient : oClients )
      oIds.add( ( (ClientProxy)oClient ).getClientID() );
    return oIds;
  }
}
