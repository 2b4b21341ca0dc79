package com.ralbera.m2crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.ralbera.dialogs.M2Login;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

/**
 * The client's own request classes and SOAP clients against the stand-in of its servers: sign-in,
 * a refused password, the client list, and a client saved and read back.
 */
public class StandInServicesTest
{
  @Test
  public void signsInAndLoadsTheClientList() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    assertEquals( StandInFixture.USER, oDataSource.getUser().getUserID() );
    assertNotNull( oDataSource.getClientProxies() );
  }

  @Test
  public void wrongPasswordIsRefused() throws Exception
  {
    // A fresh data source rather than the shared signed-in one, so the refused login leaves the
    // shared session alone.
    M2DataSourceImpl oDataSource = StandInFixture.newDataSource();
    assertEquals( M2Login.ERROR, oDataSource.login( StandInFixture.USER, "not-the-password" ) );
    // The message is matched case-insensitively on the word "password" only.
    assertTrue( oDataSource.getFailedLoginMessage().toLowerCase().contains( "password" ) );
  }

  @Test
  public void savedClientIsReadBack() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "SMI001" );
    oClient.setName( "Smith Family Trust" );
    oClient.setReportName( "Smith Family Trust" );
    oClient.setSurname( "Smith" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );

    ClientProxy oFound = null;
    // The list is reloaded after the save, so the new client has to come back in it.
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
    {
      if ( "SMI001".equals( oProxy.getClientID() ) )
      {
        // If the ID appears more than once, the last match is kept.
        oFound = oProxy;
      }
    }
    assertNotNull( "the saved client is in the reloaded client list", oFound );
    // The client is read back in full by its UID, and its report name is compared with what was
    // saved.
    Client oReadBack = oDataSource.getClientByUID( oFound.getCRMUID() );
    assertEquals( "Smith Family Trust", oReadBack.getReportName() );
  }
}
