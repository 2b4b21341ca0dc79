/*
 * Saves a new client through the signed-in data source, then records a document event on it with
 * only the fields the dispatch screen sets. It checks that after saveComplianceEvent the same
 * event object carries a creation time and a creator name. The expected name is built from the
 * signed-in user as surname, comma, space, first name, so a user with surname S and first name F
 * must read back as "S, F".
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Date;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

/**
 * Doc Dispatch's Confirm Dispatch records a document event the way DocumentDispatchMgr builds it,
 * without a creation time or user: the server stamps both and the client reads them back.
 */
public class DispatchEventTest
{
  @Test
  public void dispatchEventIsStampedWithItsCreation() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "DSP01" );
    oClient.setName( "Dispatch Client" );
    oClient.setReportName( "Dispatch Client" );
    oClient.setSurname( "Dispatch" );
    // The first executive of the list owns the client; an empty executive list makes get(0) throw
    // before anything is saved.
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );

    DocumentEvent oEvent = oDataSource.createDocumentEvent();
    oEvent.setDate( new Date() );
    oEvent.setAction( oDataSource.getRefItem( "DOCACTION", "SENT" ) );
    oEvent.setDispatchMethod( oDataSource.getRefItem( "DOCDSPCH", "DSPPOST" ) );
    oEvent.setEmail( "" );
    oEvent.setSOAStatus( oDataSource.getRefItem( "SOASTATUS", "SOADSPCH" ) );
    oEvent.setExecutive( oDataSource.getUser().getExecutive() );
    oEvent.setNotes( "Posted the fee schedule" );
    // The test reads the stamps off the very object it passed in, so it depends on this save
    // writing the server's creation time and user back into oEvent.
    oClient.saveComplianceEvent( oEvent, false );

    assertNotNull( "the server stamped the creation time", oEvent.getCreatedDateTime() );
    assertEquals( oDataSource.getUser().getSurname() + ", " + oDataSource.getUser().getFirstName(), oEvent.getCreatedUserName() );
  }
}
