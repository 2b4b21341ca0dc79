/*
 * Builds clients with advice events through the signed-in data source and checks two Monitor
 * features. The extract test creates two clients, each with one advice, limits the extract to one
 * of them over today's date and reads the CSV file back to see that only that client's advice and
 * its executive appear. The statistics test walks one client's proxy through its KYC and SoA
 * states: no profile, a profile missing the mandatory category, all categories filled, advice
 * requiring a SoA, then a created SoA linked to that advice. Every helper saves what it builds at
 * once.
 */
package com.ralbera.m2crm.compliance.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileColumnType;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

/**
 * Supervisor, Monitor, extract to CSV: the advice given in the period is written to the file,
 * one line each, with its executive; advice of another client is left out when a client is
 * chosen. Alert Statistics: the client list tells each client's KYC status and its SoAs not
 * created and not dispatched.
 */
public class AdviceDataExtractTest
{
  @Test
  public void adviceOfThePeriodIsExtractedToTheFile() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = advice( "EXT01", "Term Deposit Ladder" );
    // The second client's advice has the same date, so only the client filter can keep "Index Fund
    // Switch" out of the file.
    advice( "EXT02", "Index Fund Switch" );

    File oFile = File.createTempFile( "extract", ".csv" );
    oFile.deleteOnExit();
    Date oToday = new Date();
    // Today as both start and end makes a one-day period; the test requires the return value
    // "success" before it reads the file.
    assertEquals( "success", oDataSource.getAdviceDataExtract( oToday, oToday, oClient.getClientProxy(), null, "", oFile ) );
    String sCsv = new String( Files.readAllBytes( oFile.toPath() ), StandardCharsets.UTF_8 );
    assertTrue( sCsv, sCsv.contains( "EXT01" ) && sCsv.contains( "Term Deposit Ladder" ) );
    Executive oExecutive = oClient.getExecutive();
    // The executive must appear as a whole CSV field, first name, a space, then surname between
    // two commas, so ",F S," for first name F and surname S.
    assertTrue( "the executive is named: " + sCsv, sCsv.contains( "," + oExecutive.getFirstName() + " " + oExecutive.getSurname() + "," ) );
    assertFalse( sCsv, sCsv.contains( "Index Fund Switch" ) );
  }

  @Test
  public void alertStatisticsFollowTheProfilesAndTheSoAs() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = advice( "ALR01", "Bond Ladder" );
    ClientProxy oProxy = oClient.getClientProxy();
    // With no profile the proxy reports KYC not created, and the helper's advice uses SOANOTRQ, so
    // no SoA counts as missing yet.
    assertTrue( "no profile yet", oProxy.isKYCNotCreated() );
    assertEquals( 0, oProxy.getSOAsNotCreatedCount() );

    // a profile of one category while a mandatory one has none: the KYC is incomplete
    ProfileCategory oMandatory = category( "Mandatory goals", true );
    // Only the optional category gets a profile while the mandatory one has none, which the proxy
    // must report as incomplete.
    profile( oClient, category( "Optional notes", false ) );
    assertTrue( "KYC incomplete", oProxy.isKYCIncomplete() );
    // Once the mandatory category has a profile as well, neither KYC flag may be set.
    profile( oClient, oMandatory );
    assertFalse( oProxy.isKYCNotCreated() || oProxy.isKYCIncomplete() );

    // advice that requires a SoA waits for it; its created SoA waits for its dispatch
    AdviceGivenEvent oAdvice = adviceEvent( oClient, "Growth Fund", "SOARQD" );
    // The counts are read from oProxy, fetched before this reload, so the test expects that same
    // proxy to show the new counts afterwards.
    oDataSource.reloadClientProxies();
    assertEquals( 1, oProxy.getSOAsNotCreatedCount() );
    assertEquals( 0, oProxy.getSOAsNotDispatchedCount() );
    DocumentEvent oSoA = oDataSource.createDocumentEvent();
    oSoA.setDate( new Date() );
    oSoA.setExecutive( oClient.getExecutive() );
    oSoA.setNotes( "SoA for the Growth Fund" );
    oSoA.setSOAStatus( oDataSource.getRefItem( "SOASTATUS", "SOACRET" ) );
    // Linking the SOACRET document event to the advice moves it from not created to not
    // dispatched: the counts go from 1 and 0 to 0 and 1.
    oSoA.addAdviceGivenEvent( oAdvice );
    oClient.saveComplianceEvent( oSoA, true );
    oDataSource.reloadClientProxies();
    assertEquals( 0, oProxy.getSOAsNotCreatedCount() );
    assertEquals( 1, oProxy.getSOAsNotDispatchedCount() );
  }

  private static ProfileCategory category( String sName, boolean bMandatory ) throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    ProfileCategory oCategory = oDataSource.createProfileCategory();
    oCategory.setName( sName );
    // The insert tag is "m2" plus the name without spaces, so "Mandatory goals" gets
    // "m2Mandatorygoals".
    oCategory.setInsertTagName( "m2" + sName.replace( " ", "" ) );
    oCategory.setMandatory( bMandatory );
    ProfileColumn oColumn = oCategory.addColumn();
    oColumn.setTitle( "Text" );
    // The type is chosen by its display text; with no "Free text" type the column is left without
    // a type, and with several the last one wins.
    for ( Object oType : oDataSource.getProfileColumnTypes() )
      if ( oType.toString().equals( "Free text" ) )
        oColumn.setType( (ProfileColumnType)oType );
    oDataSource.saveProfileCategory( new ArrayList(), oCategory );
    return oCategory;
  }

  private static void profile( Client oClient, ProfileCategory oCategory ) throws Exception
  {
    ClientProfile oProfile = StandInFixture.signedIn().createClientProfile();
    oProfile.setProfileCategory( oCategory );
    oProfile.setClient( oClient );
    // One blank row is added and its first cell set to "noted" before the profile is saved for
    // today.
    oProfile.addBlankRow().getValue( 0 ).setValue( "noted", false );
    oClient.saveClientProfile( oProfile, new Date() );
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
    adviceEvent( oClient, sProduct, "SOANOTRQ" );
    return oClient;
  }

  private static AdviceGivenEvent adviceEvent( Client oClient, String sProduct, String sSoA ) throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    AdviceGivenEvent oEvent = oDataSource.createAdviceGivenEvent();
    oEvent.setDate( new Date() );
    oEvent.setCreatedDateTime( new Date() );
    oEvent.setExecutive( oClient.getExecutive() );
    oEvent.setProductName( sProduct );
    oEvent.setNotes( "" );
    // One SOASTATUS code serves as both the SoA action and the status: SOANOTRQ for the advice
    // helper, SOARQD for advice that waits for a SoA.
    oEvent.setSOAAction( oDataSource.getRefItem( "SOASTATUS", sSoA ) );
    oEvent.setSOAStatus( oDataSource.getRefItem( "SOASTATUS", sSoA ) );
    // The first setting of each type is taken as the advice method and advice type; an empty
    // setting list makes get(0) throw.
    oEvent.setAdviceMethod( oDataSource.getSystemSettings( oDataSource.getRefItem( "SETTYPE", "ADVMETHOD" ) ).get( 0 ) );
    oEvent.setAdviceType( oDataSource.getSystemSettings( oDataSource.getRefItem( "SETTYPE", "ADVACTION" ) ).get( 0 ) );
    oClient.saveComplianceEvent( oEvent, true );
    return oEvent;
  }
}
