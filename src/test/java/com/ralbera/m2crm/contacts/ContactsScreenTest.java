/*
 * Drives ContactsPanel on the Swing event thread and checks its table against the server.
 * savedClient creates a client and openFor opens the panel and hands it that client; button
 * handlers are called directly inside onScreen, which blocks until the event thread has run them.
 * The table fills later, so waitFor and waitForText poll it from the test thread before asserting.
 * find locates the table, combo and text area by type, so each one must be the first of its type
 * in the panel's component tree.
 */
package com.ralbera.m2crm.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ContactEvent;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.ContactEventImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.RefItemImpl;

/**
 * The Contacts (Actions) screen against the stand-in: an action recorded with New and Save is
 * listed for the client, a changed action is listed with its change and the user who changed it,
 * and a deleted action is no longer listed.
 */
public class ContactsScreenTest
{
  @Test
  public void savedActionIsListedAgainAndItsChangeIsKept() throws Exception
  {
    Client oClient = savedClient( "ACT001", "Action Test Trust" );
    ContactsPanel oPanel = openFor( oClient );
    JTable oTable = find( oPanel, JTable.class );
    // A newly saved client has no actions yet, so the table must settle at zero rows before New is
    // pressed.
    waitFor( oTable, 0 );

    // New, a method, the notes, Save
    onScreen( () -> oPanel.pbNew_actionPerformed() );
    onScreen( () -> {
      // The method combo is given the delivery-method reference item with code PHO, which the
      // table shows as Phone in column 2.
      find( oPanel, JComboBox.class ).setSelectedItem( RefItemImpl.getByCode( RefItemImpl.DLVRYMTHD, "PHO", false ) );
      find( oPanel, JTextArea.class ).setText( "Phoned about the annual review" );
      oPanel.pbSave_actionPerformed();
    } );
    waitFor( oTable, 1 );
    assertEquals( "Phone", oTable.getValueAt( 0, 2 ) );
    assertEquals( "Phoned about the annual review", oTable.getValueAt( 0, 4 ) );

    // the selected row changed and saved again
    onScreen( () -> oTable.setRowSelectionInterval( 0, 0 ) );
    // With row 0 selected, Save changes that action instead of adding one, so the row count stays
    // at one.
    onScreen( () -> {
      find( oPanel, JTextArea.class ).setText( "Phoned about the annual review, follow-up booked" );
      oPanel.pbSave_actionPerformed();
    } );
    // The explicit refresh means the text waited for below is what the table shows after
    // reloading, not only what was typed.
    onScreen( () -> oPanel.refresh() );
    waitForText( oTable, "Phoned about the annual review, follow-up booked" );
    assertEquals( 1, oTable.getRowCount() );

    // read back from the server: the change keeps who made it
    oClient.refreshContactEvents();
    ContactEvent oEvent = (ContactEvent)oClient.getContactEvents().get( 0 );
    assertNotNull( "last changed by", oEvent.getLastModBy() );
    assertEquals( CRMControl.getDataSource().getUser().getUID(), oEvent.getLastModBy().getUID() );
  }

  @Test
  public void deletedActionIsNoLongerListed() throws Exception
  {
    Client oClient = savedClient( "ACT002", "Deleted Action Trust" );
    // Both actions are added and one is removed through ClientContactDataManager before the panel
    // opens, so the panel's first load must already leave out the deleted one.
    ClientContactDataManager oManager = new ClientContactDataManager();
    ContactEventImpl oKept = oManager.createContactEvent( oClient );
    oKept.setContactDetails( "Meeting at the office" );
    oManager.newContactEvent( oKept );
    ContactEventImpl oDeleted = oManager.createContactEvent( oClient );
    oDeleted.setContactDetails( "Sent the wrong form" );
    oManager.newContactEvent( oDeleted );
    oManager.deleteContactEvent( oDeleted );

    ContactsPanel oPanel = openFor( oClient );
    JTable oTable = find( oPanel, JTable.class );
    waitForText( oTable, "Meeting at the office" );
    // The test waits for the kept action's notes and then counts rows, which shows the deleted
    // action did not come back alongside it.
    assertEquals( 1, oTable.getRowCount() );
  }

  /** A client saved the way the Client screen saves a new one, as the client list holds it. */
  private static Client savedClient( String sClientID, String sName ) throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( sClientID );
    oClient.setName( sName );
    oClient.setReportName( sName );
    oClient.setCode( sClientID );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    // The saved client is found again in the reloaded proxy list by client ID and fetched by its
    // CRM UID; if no proxy matches, the AssertionError below fails the test.
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
    {
      if ( sClientID.equals( oProxy.getClientID() ) )
      {
        return oDataSource.getClientByUID( oProxy.getCRMUID() );
      }
    }
    throw new AssertionError( sClientID + " not in the client list" );
  }

  /** The screen as the main window shows it: opened, then told the client selected on the left. */
  private static ContactsPanel openFor( Client oClient ) throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // The main frame is given the signed-in data source before the panel is built on the event
    // thread.
    CRMControl.getCRMFrame().setDataSource( oDataSource );
    // A one-element array carries the panel out of the lambda, because the lambda cannot assign a
    // local variable.
    ContactsPanel[] oPanel = new ContactsPanel[1];
    onScreen( () -> {
      oPanel[0] = new ContactsPanel();
      try
      {
        oPanel[0].open();
      }
      catch ( Exception e )
      {
        // A Runnable cannot throw checked exceptions, so a failing open is wrapped here, and
        // invokeAndWait then passes it back to the test as an InvocationTargetException.
        throw new RuntimeException( e );
      }
      ClientList oSelected = CRMControl.getDataSource().createClientList( "selected" );
      oSelected.addClient( oClient.getClientProxy() );
      // The panel is told about a selection holding only this client, as the main window does when
      // a client is picked.
      oPanel[0].clientsSelected( oSelected );
    } );
    return oPanel[0];
  }

  private static void onScreen( Runnable oAction ) throws Exception
  {
    // Blocks until the event thread has run the action, so the steps after it see its effects.
    SwingUtilities.invokeAndWait( oAction );
  }

  private static void waitFor( JTable oTable, int iRows ) throws Exception
  {
    // Polls every 100 ms for at most 100 tries, about ten seconds, and then asserts whatever count
    // the table has.
    for ( int i = 0; i < 100 && oTable.getRowCount() != iRows; i++ )
    {
      Thread.sleep( 100 );
    }
    // An empty task on the event thread lets pending table updates finish before the count is
    // read.
    onScreen( () -> { } );
    assertEquals( iRows, oTable.getRowCount() );
  }

  private static void waitForText( JTable oTable, String sNotes ) throws Exception
  {
    // Uses the same ten-second poll but waits for the first row's notes column, index 4, to equal
    // the text; it fails if the table is empty or shows other text.
    for ( int i = 0; i < 100 && !( oTable.getRowCount() > 0 && sNotes.equals( oTable.getValueAt( 0, 4 ) ) ); i++ )
    {
      Thread.sleep( 100 );
    }
    onScreen( () -> { } );
    assertTrue( "no row with " + sNotes, oTable.getRowCount() > 0 );
    assertEquals( sNotes, oTable.getValueAt( 0, 4 ) );
  }

  private static <T> T find( Container oContainer, Class<T> oType )
  {
    // Searches depth-first in component order: the first matching component wins, and null comes
    // back when none matches.
    for ( Component oComponent : oContainer.getComponents() )
    {
      if ( oType.isInstance( oComponent ) )
      {
        return oType.cast( oComponent );
      }
      if ( oComponent instanceof Container )
      {
        T oFound = find( (Container)oComponent, oType );
        if ( oFound != null )
        {
          return oFound;
        }
      }
    }
    return null;
  }
}
