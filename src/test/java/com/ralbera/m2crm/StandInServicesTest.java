/*
 * Tests sign-in, a refused login, saving and reloading a client, and reading movement rows, all
 * against the local servers StandInFixture starts. Most tests take StandInFixture.signedIn(),
 * which caches one data source for the whole run, so a client saved here stays visible to later
 * tests. The refused-login test uses a fresh data source instead, so the cached one is never
 * disturbed.
 */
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
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.requests.ControllerMovementDataRequest;

/**
 * The client's own request classes and SOAP clients against the stand-in of its servers: sign-in,
 * a refused password, the client list, and a client saved and read back.
 */
public class StandInServicesTest
{
  @Test
  public void signsInAndLoadsTheClientList() throws Exception
  {
    // Cached after the first call: a second test here gets the same signed-in object without
    // logging in again.
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    assertEquals( StandInFixture.USER, oDataSource.getUser().getUserID() );
    assertNotNull( oDataSource.getClientProxies() );
  }

  @Test
  public void wrongPasswordIsRefused() throws Exception
  {
    // A new, unsigned data source, so the failed login below leaves the shared signed-in one as it
    // was.
    M2DataSourceImpl oDataSource = StandInFixture.newDataSource();
    // The fixture treats any non-zero login result as failure; here the specific M2Login.ERROR
    // code is expected.
    assertEquals( M2Login.ERROR, oDataSource.login( StandInFixture.USER, "not-the-password" ) );
    // Lower-cased first, so the message may spell the word in any case.
    assertTrue( oDataSource.getFailedLoginMessage().toLowerCase().contains( "password" ) );
  }

  @Test
  public void savedClientIsReadBack() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // Built by the data source itself; the client ID SMI001 is what the reload below is searched
    // by.
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "SMI001" );
    oClient.setName( "Smith Family Trust" );
    oClient.setReportName( "Smith Family Trust" );
    oClient.setSurname( "Smith" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );

    ClientProxy oFound = null;
    // A fresh load from the server, so the list includes the client just saved; if SMI001 appears
    // twice, the last match is kept.
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
    {
      if ( "SMI001".equals( oProxy.getClientID() ) )
      {
        oFound = oProxy;
      }
    }
    assertNotNull( "the saved client is in the reloaded client list", oFound );
    // The proxy only carries the CRM uid; the full client is fetched by it to check a field the
    // proxy lacks.
    Client oReadBack = oDataSource.getClientByUID( oFound.getCRMUID() );
    assertEquals( "Smith Family Trust", oReadBack.getReportName() );
  }

  /**
   * The seeded client's movements, their rows (columns 0 to 19 from the stand-in) given one more
   * column, the cash account's name, are read with that name.
   */
  @Test
  public void movementRowEndingWithTheCashAccountNameIsRead() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    MovementSearchParameters oParameters = new MovementSearchParameters();
    oParameters.setMovementView( "search" );
    oParameters.setArchivedRecords( "N" );
    oParameters.setClient( oDataSource.getClientByUID( "700001" ) );
    // parse is overridden to append one extra M2Col to every M2Row before normal parsing, so each
    // row reaches the parser with one more column than the server sent.
    ControllerMovementDataRequest oRequest = new ControllerMovementDataRequest()
    {
      @Override
      protected void parse( List oResultList, String sXML ) throws Exception
      {
        super.parse( oResultList, sXML.replace( "</M2Row>", "<M2Col Value=\"Cash AUD\"/></M2Row>" ) );
      }
    };
    List oMovements = oRequest.getMovements( oDataSource.getM2Token(), oParameters );
    // Only the first movement is checked; its cash account name comes from the appended column.
    assertEquals( "Cash AUD", ( (Movement)oMovements.get( 0 ) ).getCashAccountName() );
  }
}
