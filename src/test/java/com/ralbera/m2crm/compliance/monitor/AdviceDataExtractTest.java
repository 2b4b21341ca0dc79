package com.ralbera.m2crm.compliance.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

/**
 * Supervisor, Monitor, extract to CSV: the advice given in the period is written to the file,
 * one line each; advice of another client is left out when a client is chosen.
 */
public class AdviceDataExtractTest
{
  @Test
  public void adviceOfThePeriodIsExtractedToTheFile() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = advice( "EXT01", "Term Deposit Ladder" );
    advice( "EXT02", "Index Fund Switch" );

    File oFile = File.createTempFile( "extract", ".csv" );
    oFile.deleteOnExit();
    Date oToday = new Date();
    assertEquals( "success", oDataSource.getAdviceDataExtract( oToday, oToday, oClient.getClientProxy(), null, "", oFile ) );
    String sCsv = new String( Files.readAllBytes( oFile.toPath() ), StandardCharsets.UTF_8 );
    assertTrue( sCsv, sCsv.contains( "EXT01" ) && sCsv.contains( "Term Deposit Ladder" ) );
    assertFalse( sCsv, sCsv.contains( "Index Fund Switch" ) );
  }

  private static Client advice( String sClientId, String sProduct ) throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( sClientId );
    oClient.setName( "Extract Client " + sClientId );
    oClient.setReportName( "Extract Client " + sClientId );
    oClient.setSurname( "Extract" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    AdviceGivenEvent oEvent = oDataSource.createAdviceGivenEvent();
    oEvent.setDate( new Date() );
    oEvent.setCreatedDateTime( new Date() );
    oEvent.setExecutive( oClient.getExecutive() );
    oEvent.setProductName( sProduct );
    oEvent.setNotes( "" );
    oEvent.setSOAAction( oDataSource.getRefItem( "SOASTATUS", "SOANOTRQ" ) );
    oEvent.setSOAStatus( oDataSource.getRefItem( "SOASTATUS", "SOANOTRQ" ) );
    oEvent.setAdviceMethod( (SystemSetting)oDataSource.getSystemSettings( oDataSource.getRefItem( "SETTYPE", "ADVMETHOD" ) ).get( 0 ) );
    oEvent.setAdviceType( (SystemSetting)oDataSource.getSystemSettings( oDataSource.getRefItem( "SETTYPE", "ADVACTION" ) ).get( 0 ) );
    oClient.saveComplianceEvent( oEvent, true );
    return oClient;
  }
}
