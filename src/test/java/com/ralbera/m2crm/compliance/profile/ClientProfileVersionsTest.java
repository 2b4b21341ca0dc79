/*
 * Exercises client profile versioning through the signed-in data source and through the Update
 * Client Profile dialog. Helpers create a saved client with a fresh id and a category with one
 * free-text column, save a one-cell profile (creating it when none is passed) and read that cell
 * back. Tests save one or two versions, then check UIDs and update events, revert through the
 * dialog's Revert to Previous action, delete profiles, and read events and reloaded clients back.
 * The dialog's setClient method and its table fields are reached by reflection, and all dialog
 * work runs on the event thread through invokeAndWait.
 */
package com.ralbera.m2crm.compliance.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileColumnType;
import com.ralbera.m2crm.data.ProfileUpdateEvent;
import com.ralbera.m2crm.data.Setting;
import com.ralbera.m2crm.data.SettingOverride;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

/**
 * A client's KYC profile versions: each save is a version of its own with its own profile update
 * event, Revert to Previous shows the version before, Remove Profile Category leaves none and its
 * event deleted, an event shows the version saved with it, and the client's profiles, setting
 * overrides and the categories are read back as stored, also after the client list's Refresh.
 */
public class ClientProfileVersionsTest
{
  /**
   * Shared by every test of the class and only ever incremented, so each client in a run gets its
   * own id.
   */
  private static int miNext = 0;

  /** A new client, saved. */
  private static Client client( M2DataSourceImpl oDataSource ) throws Exception
  {
    // Pre-increment, so the first client is "KYC1", the next "KYC2".
    String sId = "KYC" + ( ++miNext );
    Client oClient = oDataSource.createClient();
    oClient.setClientID( sId );
    oClient.setName( "Versions " + sId );
    oClient.setReportName( "Versions " + sId );
    oClient.setSurname( "Versions" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    return oClient;
  }

  private static ProfileCategory category( M2DataSourceImpl oDataSource, String sName ) throws Exception
  {
    ProfileCategory oCategory = oDataSource.createProfileCategory();
    oCategory.setName( sName );
    // "Versions A" gets the insert tag "m2VersionsA".
    oCategory.setInsertTagName( "m2" + sName.replace( " ", "" ) );
    ProfileColumn oColumn = oCategory.addColumn();
    oColumn.setTitle( "Value" );
    // The type is matched by its display text; without a "Free text" type the column stays
    // untyped, and with several the last one wins.
    for ( Object oType : oDataSource.getProfileColumnTypes() )
      if ( oType.toString().equals( "Free text" ) )
        oColumn.setType( (ProfileColumnType)oType );
    oDataSource.saveProfileCategory( new ArrayList(), oCategory );
    return oCategory;
  }

  /** Saves the value as the category's profile of the client (a new one when oProfile is null). */
  private static ClientProfile save( M2DataSourceImpl oDataSource, Client oClient, ProfileCategory oCategory,
      ClientProfile oProfile, String sValue )
  {
    // A null profile means a first version: a new profile of the category with one blank row.
    // Otherwise the passed object is edited and saved again, which is how later versions are made.
    if ( oProfile == null )
    {
      oProfile = oDataSource.createClientProfile();
      oProfile.setProfileCategory( oCategory );
      oProfile.addBlankRow();
    }
    // Only row 0, column 0 is written, matching the single column of the category and the single
    // row added above.
    oProfile.getRow( 0 ).getValue( 0 ).setValue( sValue, false );
    oClient.saveClientProfile( oProfile, new Date() );
    return oProfile;
  }

  private static String value( ClientProfile oProfile )
  {
    // Assumes the profile has at least one row with one value.
    return oProfile.getRow( 0 ).getValue( 0 ).getValue();
  }

  @Test( timeout = 60000 )
  public void secondSaveIsAVersionOfItsOwn() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = client( oDataSource );
    ProfileCategory oCategory = category( oDataSource, "Versions A" );
    ClientProfile oProfile = save( oDataSource, oClient, oCategory, null, "Low" );
    String sFirst = oProfile.getUID();
    // The first save's UID and event are kept to compare with those after the second save of the
    // same object.
    ProfileUpdateEvent oFirstEvent = oProfile.getProfileUpdateEvent();

    save( oDataSource, oClient, oCategory, oProfile, "Medium" );
    // Saving the same object again must give it a new UID and a new event, while
    // getClientProfile(category, 0) returns the newest value.
    assertNotEquals( sFirst, oProfile.getUID() );
    assertNotEquals( oFirstEvent, oProfile.getProfileUpdateEvent() );
    assertEquals( "Medium", value( oClient.getClientProfile( oCategory, 0 ) ) );
  }

  @Test( timeout = 60000 )
  public void revertToPreviousShowsTheFirstVersion() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = client( oDataSource );
    ProfileCategory oCategory = category( oDataSource, "Versions B" );
    ClientProfile oProfile = save( oDataSource, oClient, oCategory, null, "Low" );
    save( oDataSource, oClient, oCategory, oProfile, "Medium" );
    // Taken after the second save, so it is the event that the revert must mark deleted.
    ProfileUpdateEvent oSecondEvent = oProfile.getProfileUpdateEvent();

    JTable oValues = revertInDialog( oClient, "Versions B" );
    // The dialog's values table and the client's current profile both show the first version
    // again.
    assertEquals( "Low", oValues.getValueAt( 0, 0 ) );
    assertEquals( "Low", value( oClient.getClientProfile( oCategory, 0 ) ) );
    assertTrue( oSecondEvent.isDeleted() );
  }

  @Test( timeout = 60000 )
  public void revertOfTheOnlyVersionShowsANewProfile() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = client( oDataSource );
    ProfileCategory oCategory = category( oDataSource, "Versions G" );
    save( oDataSource, oClient, oCategory, null, "Low" );

    // With one version only, revert leaves nothing: the values table has no rows and the client
    // has no profile of the category.
    JTable oValues = revertInDialog( oClient, "Versions G" );
    assertEquals( 0, oValues.getRowCount() );
    assertNull( oClient.getClientProfile( oCategory, 0 ) );
  }

  @Test( timeout = 60000 )
  public void revertSkipsAVersionRevertedBefore() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = client( oDataSource );
    ProfileCategory oCategory = category( oDataSource, "Versions H" );
    // The inner save creates "Low" and the outer one saves "Medium" on that same object, giving
    // two versions.
    save( oDataSource, oClient, oCategory, save( oDataSource, oClient, oCategory, null, "Low" ), "Medium" );
    oClient.deleteClientProfile( oClient.getClientProfile( oCategory, 0 ) );
    // After "Medium" is deleted "Low" is current; saving "High" on it makes a third version.
    save( oDataSource, oClient, oCategory, oClient.getClientProfile( oCategory, 0 ), "High" );

    oClient.deleteClientProfile( oClient.getClientProfile( oCategory, 0 ) );
    // Deleting "High" must bring back "Low", passing over "Medium", which was removed before.
    assertEquals( "Low", value( oClient.getClientProfile( oCategory, 0 ) ) );
  }

  /** The Update Client Profile dialog of the client, the category selected, Revert to Previous: its values table. */
  private static JTable revertInDialog( Client oClient, String sCategory ) throws Exception
  {
    // A one-element array lets the lambda hand out the dialog built on the event thread.
    UpdateClientProfileGUI[] oGUI = new UpdateClientProfileGUI[1];
    SwingUtilities.invokeAndWait( () -> oGUI[0] = new UpdateClientProfileGUI() );
    // setClient is looked up with getDeclaredMethod and made accessible, so it can be called
    // whatever its access level.
    Method oSetClient = UpdateClientProfileGUI.class.getDeclaredMethod( "setClient", Client.class );
    oSetClient.setAccessible( true );
    // Both tables are read from the dialog's fields before it is filled; the returned values table
    // is the object the dialog updates.
    JTable oCategories = (JTable)field( oGUI[0], "tbProfileCategory" );
    JTable oValues = (JTable)field( oGUI[0], "tbProfileValues" );
    SwingUtilities.invokeAndWait( () -> {
      try
      {
        oSetClient.invoke( oGUI[0], oClient );
        // Each row whose second column equals the name is selected in turn, so with several
        // matches the last stays selected; with none, revert runs with no selection.
        for ( int i = 0; i < oCategories.getRowCount(); i++ )
          if ( oCategories.getValueAt( i, 1 ).equals( sCategory ) )
            oCategories.setRowSelectionInterval( i, i );
        // The handler is called directly with a null event, in the same event-thread task as the
        // selection, so it sees the selected row.
        oGUI[0].pbRevertToPrevious_actionPerformed( null );
      }
      catch ( Exception e )
      {
        // Checked exceptions are wrapped so they can leave the Runnable; invokeAndWait then
        // rethrows them as InvocationTargetException and the test fails.
        throw new IllegalStateException( e );
      }
    } );
    return oValues;
  }

  @Test( timeout = 60000 )
  public void removedProfileLeavesItsEventDeleted() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = client( oDataSource );
    ProfileCategory oCategory = category( oDataSource, "Versions C" );
    ClientProfile oProfile = save( oDataSource, oClient, oCategory, null, "5 years" );
    // The event UID is taken before the delete so the event can be found among the reloaded ones.
    String sEvent = oProfile.getProfileUpdateEvent().getUID();

    oClient.deleteClientProfile( oProfile );
    assertNull( oClient.getClientProfile( oCategory, 0 ) );
    // Only the event with the saved UID is asserted on; every other event of the client is passed
    // over.
    for ( Object oEvent : oClient.reloadComplianceEvents() )
      if ( ( (ProfileUpdateEvent)oEvent ).getUID().equals( sEvent ) )
        assertTrue( ( (ProfileUpdateEvent)oEvent ).isDeleted() );
  }

  @Test( timeout = 60000 )
  public void eventShowsTheVersionSavedWithIt() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = client( oDataSource );
    ProfileCategory oCategory = category( oDataSource, "Versions D" );
    ClientProfile oProfile = save( oDataSource, oClient, oCategory, null, "High" );
    String sFirstEvent = oProfile.getProfileUpdateEvent().getUID();
    save( oDataSource, oClient, oCategory, oProfile, "Very high" );

    // as the Events Log opens a Profile Update event: the client's events as loaded
    for ( Object oEvent : oClient.reloadComplianceEvents() )
    {
      ProfileUpdateEvent oUpdate = (ProfileUpdateEvent)oEvent;
      // Each loaded event must carry the version saved with it: the first event "High", any other
      // "Very high". The cast expects every event of this client to be a profile update.
      String sExpected = oUpdate.getUID().equals( sFirstEvent ) ? "High" : "Very high";
      assertEquals( sExpected, value( oUpdate.getClientProfile() ) );
      assertEquals( "Versions D", oUpdate.getClientProfile().getProfileCategory().getName() );
    }
  }

  @Test( timeout = 60000 )
  public void profilesSettingsAndCategoriesReadBackAsStored() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = client( oDataSource );
    ProfileCategory oCategory = category( oDataSource, "Versions E" );
    ClientProfile oProfile = save( oDataSource, oClient, oCategory, null, "Low" );
    save( oDataSource, oClient, oCategory, oProfile, "Medium" );
    // The first DOCVAR setting gets a client override with the text "Dear trustees".
    Setting oSetting = (Setting)oDataSource.getSystemSettings( oDataSource.getRefItem( "SETTYPE", "DOCVAR" ) ).get( 0 );
    SettingOverride oOverride = oClient.createSettingOverride( oSetting );
    oOverride.setText( "Dear trustees" );
    oClient.saveSettingOverride( oOverride );

    // the client loaded again: its current profile and its setting override
    oDataSource.reloadClientProxies();
    // After the reload the client is fetched again through its proxy by CRM UID before its
    // profiles and override are read.
    Client oReloaded = ClientProxyImpl.getByCRMUID( oClient.getCRMUID() ).getClient();
    List oProfiles = oReloaded.getClientProfiles();
    // Two saves leave one current profile, holding the later value "Medium".
    assertEquals( 1, oProfiles.size() );
    assertEquals( "Medium", value( (ClientProfile)oProfiles.get( 0 ) ) );
    assertEquals( "Dear trustees", oReloaded.getSettingOverride( oSetting ).getText() );

    // signing in (another adviser of the company) lists the saved category
    M2DataSourceImpl oSecond = StandInFixture.newDataSource();
    // A second data source signs in as another user; the test expects login to return 0, and
    // initFromCRMDataSource runs before the categories are read.
    assertEquals( 0, oSecond.login( "mbrown", StandInFixture.PASSWORD ) );
    oSecond.initFromCRMDataSource();
    boolean bListed = false;
    for ( Object oListed : oSecond.getProfileCategories() )
      bListed |= ( (ProfileCategory)oListed ).getName().equals( "Versions E" );
    assertTrue( bListed );
  }

  @Test( timeout = 60000 )
  public void profileOfAClientLoadedBeforeTheRefreshIsSaved() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = client( oDataSource );
    ProfileCategory oCategory = category( oDataSource, "Versions F" );
    // the client loaded from its entry in the client list, then Supervisor, Monitor, Refresh
    oDataSource.reloadClientProxies();
    // The client is loaded once from its proxy before a second reload, as when it was opened
    // before a Refresh; the profile is then saved on the client fetched after it.
    ClientProxyImpl.getByCRMUID( oClient.getCRMUID() ).getClient();
    oDataSource.reloadClientProxies();
    Client oAfterRefresh = ClientProxyImpl.getByCRMUID( oClient.getCRMUID() ).getClient();
    ClientProfile oProfile = save( oDataSource, oAfterRefresh, oCategory, null, "4 years" );
    // The update event's notes must equal the category name.
    assertEquals( "Versions F", oProfile.getProfileUpdateEvent().getNotes() );
  }

  private static Object field( Object oObject, String sName ) throws Exception
  {
    // getDeclaredField looks only at the runtime class itself, not its superclasses, and
    // setAccessible lets a private field be read.
    Field oField = oObject.getClass().getDeclaredField( sName );
    oField.setAccessible( true );
    return oField.get( oObject );
  }

  @Test( timeout = 60000 )
  public void clickOnTheValuesBeforeACategoryIsChosen() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = client( oDataSource );
    UpdateClientProfileGUI[] oGUI = new UpdateClientProfileGUI[1];
    SwingUtilities.invokeAndWait( () -> oGUI[0] = new UpdateClientProfileGUI() );
    Method oSetClient = UpdateClientProfileGUI.class.getDeclaredMethod( "setClient", Client.class );
    oSetClient.setAccessible( true );
    // The values table is cast to ClientProfileTable so the profile it holds can be checked after
    // the click.
    ClientProfileTable oValues = (ClientProfileTable)field( oGUI[0], "tbProfileValues" );
    // the dialog as it opens, no category selected yet, and a click on its values table
    SwingUtilities.invokeAndWait( () -> {
      try
      {
        oSetClient.invoke( oGUI[0], oClient );
        // One MOUSE_CLICKED at point 5,5 with no modifiers and a click count of 1 is delivered
        // straight to the table before any category row is selected.
        oValues.dispatchEvent( new java.awt.event.MouseEvent( oValues, java.awt.event.MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, 5, 5, 1, false ) );
      }
      catch ( Exception e )
      {
        throw new IllegalStateException( e );
      }
    } );
    // The table still holds no profile, and reaching this line shows the click threw nothing out
    // of invokeAndWait.
    assertNull( oValues.getClientProfile() );
  }
}
