/*
 * Checks how client KYC profiles and asset allocation mandates are stored on the server and read
 * back. Each profile test saves a new client and a profile category with one free-text column;
 * saving the category gets it version "1", and saving the client's profile then stores it against
 * that version and records a profile update event. A separate test covers the column table's title
 * editor when Add Column runs, and the last test saves a mandate through the advisor service and
 * reads it back by its owner's id. Every test but the table test calls the server.
 */
package com.ralbera.m2crm.compliance.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.ralbera.controller.compliance.MandateAssetAllocBean;
import com.ralbera.controller.compliance.MandateAssetAllocItemBean;
import com.ralbera.controller.compliance.MandateClientBean;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileColumnType;
import com.ralbera.m2crm.data.ProfileUpdateEvent;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

/**
 * A client's KYC profile of a saved profile category: the server numbers the category's versions
 * (UpdateClientProfileGUI reads the version as a number), keeps the client's profile against the
 * category's version and answers the client's short record with it. A saved asset allocation
 * mandate is read back with the owner's mandates, as the Mandate dialog loads them.
 */
public class ClientProfileSaveTest
{
  @Test( timeout = 60000 )
  public void clientProfileIsSavedAgainstTheCategoryVersion() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "PRF01" );
    oClient.setName( "Profile Client" );
    oClient.setReportName( "Profile Client" );
    oClient.setSurname( "Profile" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );

    ProfileCategory oCategory = oDataSource.createProfileCategory();
    oCategory.setName( "Investment horizon" );
    oCategory.setInsertTagName( "m2HorizonTest" );
    ProfileColumn oColumn = oCategory.addColumn();
    oColumn.setTitle( "Years" );
    // The column type is picked by its display text, "Free text"; if no type has that text, the
    // column keeps whatever type it already had.
    for ( Object oType : oDataSource.getProfileColumnTypes() )
      if ( oType.toString().equals( "Free text" ) )
        oColumn.setType( (ProfileColumnType)oType );
    oDataSource.saveProfileCategory( new ArrayList(), oCategory );
    // A first save gives the category version "1", held as a string.
    assertEquals( "1", oCategory.getVersion() );

    ClientProfile oProfile = oDataSource.createClientProfile();
    oProfile.setProfileCategory( oCategory );
    oProfile.setClient( oClient );
    // The profile's version is an int, so the category's version string is parsed, "1" becoming 1.
    oProfile.setVersion( Integer.parseInt( oCategory.getVersion() ) );
    oProfile.addBlankRow().getValue( 0 ).setValue( "5 years", false );
    oClient.saveClientProfile( oProfile, new Date() );

    // An empty uid would mean the save did not store the profile.
    assertFalse( oProfile.getUID().isEmpty() );
    assertEquals( 1, oProfile.getVersion() );
    assertEquals( "5 years", oProfile.getRow( 0 ).getValue( 0 ).getValue() );
  }

  /** Add Column while a column title is being edited takes the title's editor off the table. */
  @Test( timeout = 60000 )
  public void addingAColumnWhileATitleIsEditedLeavesNoEditorOnTheTable() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    ProfileCategory oCategory = oDataSource.createProfileCategory();
    oCategory.addColumn();
    ProfileColumnTable oTable = new ProfileColumnTable();
    oTable.setEditable( true );
    oTable.setInstances( oCategory.getColumns() );
    // Editing starts on the title cell of row 0 (column 1), and the call returns true only if an
    // editor was installed.
    assertTrue( oTable.editCellAt( 0, 1 ) );
    java.awt.Component oEditor = oTable.getEditorComponent();

    // as SupervisorProfilePanel's Add Column
    oCategory.addColumn();
    oTable.setInstances( oCategory.getColumns() );
    // Once setInstances has rebuilt the rows, the old editor component must no longer be a child
    // of the table.
    assertNotEquals( oTable, oEditor.getParent() );
  }

  @Test( timeout = 60000 )
  public void savedProfileIsFoundWithItsProfileUpdateEvent() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "PRF02" );
    oClient.setName( "Profile Event Client" );
    oClient.setReportName( "Profile Event Client" );
    oClient.setSurname( "Event" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    ProfileCategory oCategory = oDataSource.createProfileCategory();
    oCategory.setName( "Risk tolerance" );
    oCategory.setInsertTagName( "m2RiskTest" );
    ProfileColumn oColumn = oCategory.addColumn();
    oColumn.setTitle( "Level" );
    for ( Object oType : oDataSource.getProfileColumnTypes() )
      if ( oType.toString().equals( "Free text" ) )
        oColumn.setType( (ProfileColumnType)oType );
    oDataSource.saveProfileCategory( new ArrayList(), oCategory );

    // Expand reads the event that recorded the save: its date, creation time and user
    ClientProfile oProfile = oDataSource.createClientProfile();
    oProfile.setProfileCategory( oCategory );
    oProfile.setClient( oClient );
    oProfile.addBlankRow().getValue( 0 ).setValue( "Moderate", false );
    oClient.saveClientProfile( oProfile, new Date() );
    ProfileUpdateEvent oEvent = oProfile.getProfileUpdateEvent();
    assertNotNull( "the save's profile update event", oEvent );
    assertEquals( "Risk tolerance", oEvent.getNotes() );
    assertNotNull( oEvent.getCreatedDateTime() );
    // The recorded user name is the signed-in user's surname, a comma and space, then the first
    // name.
    assertEquals( oDataSource.getUser().getSurname() + ", " + oDataSource.getUser().getFirstName(), oEvent.getCreatedUserName() );

    // the Events Log lists it, and a second save is the next profile update
    assertTrue( oClient.reloadComplianceEvents().contains( oEvent ) );
    oProfile.getRow( 0 ).getValue( 0 ).setValue( "High", false );
    oClient.saveClientProfile( oProfile, new Date() );
    // The second save creates a new event with its own uid instead of updating the first event.
    assertNotEquals( oEvent.getUID(), oProfile.getProfileUpdateEvent().getUID() );
    // The client is new to this test, so its log holds exactly the two profile saves.
    assertEquals( 2, oClient.reloadComplianceEvents().size() );
  }

  @Test( timeout = 60000 )
  public void savedMandateIsReadBackForItsOwner() throws Exception
  {
    StandInFixture.signedIn();
    MandateAssetAllocItemBean oItem = new MandateAssetAllocItemBean();
    oItem.setName( "Cash" );
    oItem.setMinPercent( 10 );
    oItem.setMaxPercent( 60 );
    MandateClientBean oOwner = new MandateClientBean();
    // Mandates are saved and read back by the owner's CRM id, and the same number, 424242, is used
    // for both.
    oOwner.setOwnerCrmId( 424242 );
    MandateAssetAllocBean oMandate = new MandateAssetAllocBean();
    oMandate.setName( "Balanced" );
    oMandate.setItems( new MandateAssetAllocItemBean[] { oItem } );
    oMandate.setMandateClient( oOwner );
    AdvisorServiceRPCClient oClient = WebServiceClientFactory.getAdvisorClient();
    oClient.saveAssetAllocMandate( oMandate );

    List<MandateClientBean> oLoaded = oClient.getClientMandateAssetAlloc( 424242 );
    assertEquals( 1, oLoaded.size() );
    assertEquals( "Balanced", oLoaded.get( 0 ).getAssetAllocation().getName() );
    // The item's maximum of 60 comes back unchanged, compared with zero tolerance.
    assertEquals( 60, oLoaded.get( 0 ).getAssetAllocation().getItems()[0].getMaxPercent(), 0 );
  }
}
