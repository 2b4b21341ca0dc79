/*
 * JUnit tests that build an advice-given compliance event with the data source, save it on a newly
 * saved client and check what the server gives back. Each test signs in through StandInFixture,
 * creates its own client with newClient under its own client ID, fills the event's fields and
 * saves it with saveComplianceEvent before any read-back. Read-back goes either through
 * reloadComplianceEvents, scanned for the saved UID, or through getComplianceEventsExt followed by
 * getComplianceEvent. Changing a field on the local event after the save lets a read-back prove
 * that the event came from the server and not from memory.
 */
package com.ralbera.m2crm.compliance.record_advice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

/**
 * "Add Advice Given" saves an advice-given event on the client the way its dialog builds it (the
 * controller's advice method and action settings, SoA required) and the events log reads it back;
 * advice deleted from the log stays listed, marked deleted.
 */
public class AddAdviceGivenTest
{
  @Test
  public void adviceGivenIsSavedWithItsMethodActionAndSoAStatus() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = newClient( "ADV001" );

    // the choices the dialog offers come from the controller's settings
    List oMethods = oDataSource.getSystemSettings( oDataSource.getRefItem( "SETTYPE", "ADVMETHOD" ) );
    List oActions = oDataSource.getSystemSettings( oDataSource.getRefItem( "SETTYPE", "ADVACTION" ) );
    // These checks run before get(0) below, so an empty settings list fails with these messages
    // rather than an IndexOutOfBoundsException.
    assertTrue( "advice methods to choose from", oMethods.size() > 0 );
    assertTrue( "advice actions to choose from", oActions.size() > 0 );
    SystemSetting oMethod = (SystemSetting)oMethods.get( 0 );
    SystemSetting oAction = (SystemSetting)oActions.get( 0 );
    // The same SoA-required reference item serves as both the SoA action and the SoA status of the
    // event.
    RefItem oSoARequired = oDataSource.getRefItem( "SOASTATUS", "SOARQD" );

    AdviceGivenEvent oEvent = oDataSource.createAdviceGivenEvent();
    oEvent.setDate( new Date() );
    oEvent.setNotes( "Suits the client's income goal" );
    oEvent.setCreatedDateTime( new Date() );
    oEvent.setExecutive( oClient.getExecutive() );
    oEvent.setProductName( "Balanced Growth Fund" );
    oEvent.setSOAAction( oSoARequired );
    oEvent.setSOAStatus( oSoARequired );
    oEvent.setAdviceMethod( oMethod );
    oEvent.setAdviceType( oAction );
    oEvent.setQuantity( "100" );
    oEvent.setValue( "2500.00" );
    oEvent.setPriceAmountIndicator( "A" );
    // The save has to come before any read-back, and only after it is the event's UID checked as
    // set.
    oClient.saveComplianceEvent( oEvent, true );
    assertTrue( "the server gave the event an id", oEvent.getUIDAsLong() > 0 );

    // This change comes after the save and is never saved, so the product name asserted below
    // matches only if the listed event is a separate object loaded from the server.
    oEvent.setProductName( "changed here only" );
    AdviceGivenEvent oListed = null;
    // Scans the whole reloaded log for the saved UID; oListed stays null when no event matches,
    // which the assertNotNull below reports.
    for ( Object oItem : ((ClientImpl)oClient).reloadComplianceEvents() )
    {
      if ( ((ComplianceEvent)oItem).getUID().equals( oEvent.getUID() ) )
        oListed = (AdviceGivenEvent)oItem;
    }
    assertNotNull( "the advice is in the events log", oListed );
    assertEquals( "Balanced Growth Fund", oListed.getProductName() );
    // The method is compared by setting name, and the action, stored through setAdviceType, by
    // setting UID.
    assertEquals( oMethod.getSettingName(), oListed.getAdviceMethod().getSettingName() );
    assertEquals( oAction.getSettingUID(), oListed.getAdviceType().getSettingUID() );
    assertEquals( "SOARQD", oListed.getSOAStatus().getCode() );
    assertEquals( "100", oListed.getQuantity() );
  }

  /** A record of advice opened from the home page loads its event by id, as the server holds it. */
  @Test
  public void adviceLoadedByItsIdTakesTheSavedValues() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = newClient( "ADV003" );
    AdviceGivenEvent oEvent = oDataSource.createAdviceGivenEvent();
    oEvent.setDate( new Date() );
    oEvent.setCreatedDateTime( new Date() );
    oEvent.setExecutive( oClient.getExecutive() );
    oEvent.setProductName( "Balanced Growth Fund" );
    oEvent.setSOAAction( oDataSource.getRefItem( "SOASTATUS", "SOANOTRQ" ) );
    oEvent.setSOAStatus( oDataSource.getRefItem( "SOASTATUS", "SOANOTRQ" ) );
    // The first advice method and action are taken straight from the settings lists here, without
    // the non-empty checks of the first test.
    oEvent.setAdviceMethod( oDataSource.getSystemSettings( oDataSource.getRefItem( "SETTYPE", "ADVMETHOD" ) ).get( 0 ) );
    oEvent.setAdviceType( oDataSource.getSystemSettings( oDataSource.getRefItem( "SETTYPE", "ADVACTION" ) ).get( 0 ) );
    oClient.saveComplianceEvent( oEvent, true );

    // Same check as the first test: only a value loaded from the server can still read Balanced
    // Growth Fund.
    oEvent.setProductName( "changed here only" );
    // Loads the event with this id into the client, and getComplianceEvent then returns it by UID.
    oDataSource.getComplianceEventsExt( (ClientImpl)oClient, oEvent.getUIDAsLong() );
    assertEquals( "Balanced Growth Fund", ((AdviceGivenEvent)((ClientImpl)oClient).getComplianceEvent( oEvent.getUID() )).getProductName() );
  }

  @Test
  public void adviceDeletedFromTheLogStaysListedMarkedDeleted() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = newClient( "ADV002" );
    // The action and status both start as SoA not required, so the delete below must itself change
    // the status code.
    RefItem oSoANotRequired = oDataSource.getRefItem( "SOASTATUS", "SOANOTRQ" );
    AdviceGivenEvent oEvent = oDataSource.createAdviceGivenEvent();
    oEvent.setDate( new Date() );
    oEvent.setNotes( "Entered for the wrong client" );
    oEvent.setCreatedDateTime( new Date() );
    oEvent.setExecutive( oClient.getExecutive() );
    oEvent.setProductName( "Cash Account" );
    oEvent.setSOAAction( oSoANotRequired );
    oEvent.setSOAStatus( oSoANotRequired );
    oEvent.setAdviceMethod( oDataSource.getSystemSettings( oDataSource.getRefItem( "SETTYPE", "ADVMETHOD" ) ).get( 0 ) );
    oEvent.setAdviceType( oDataSource.getSystemSettings( oDataSource.getRefItem( "SETTYPE", "ADVACTION" ) ).get( 0 ) );
    oClient.saveComplianceEvent( oEvent, true );

    // Deleting updates the local event: it is flagged deleted and its SoA status becomes the
    // SOADEL reference item.
    oClient.deleteEvent( oEvent );
    assertTrue( oEvent.isDeleted() );
    assertEquals( "SOADEL", oEvent.getSOAStatus().getCode() );

    ComplianceEvent oListed = null;
    // A plain reload still lists the deleted event, and the match here is by UID only.
    for ( Object oItem : ((ClientImpl)oClient).reloadComplianceEvents() )
    {
      if ( ((ComplianceEvent)oItem).getUID().equals( oEvent.getUID() ) )
        oListed = (ComplianceEvent)oItem;
    }
    assertNotNull( "the deleted advice is still in the log", oListed );
    assertTrue( oListed.isDeleted() );
    // The deleted-by name is the signed-in user's surname, a comma and a space, then the first
    // name.
    assertEquals( oDataSource.getUser().getSurname() + ", " + oDataSource.getUser().getFirstName(), oListed.getDeletedUserName() );
  }

  /**
   * Saves a new client with the given ID, the name "Advice Client " plus that ID, and the first
   * executive in the executive list; it returns the object that was just saved, not one reloaded
   * from the client list.
   */
  private static Client newClient( String sClientId ) throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( sClientId );
    oClient.setName( "Advice Client " + sClientId );
    oClient.setReportName( "Advice Client " + sClientId );
    oClient.setSurname( "Advice" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    return oClient;
  }
}
