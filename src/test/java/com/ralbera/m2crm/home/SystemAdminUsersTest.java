package com.ralbera.m2crm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

/**
 * Home, System Admin, Users against the stand-in: the panel loads under its progress dialog, the
 * dialog closes when the loading is over, and the company's users are listed.
 */
public class SystemAdminUsersTest
{
  /**
   * populatePanel returns only once its progress dialog closes. The timeout makes a dialog that
   * never closes fail the test instead of hanging the build.
   */
  @Test( timeout = 60000 )
  public void usersPanelListsTheCompanysUsers() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    CRMControl.getCRMFrame().setDataSource( oDataSource );
    // A one-element array, so the lambda run on the event thread can hand the panel back.
    UsersPanel[] oPanel = new UsersPanel[1];
    SwingUtilities.invokeAndWait( () -> oPanel[0] = new UsersPanel() );

    // as SystemAdminPanel does when Users is pressed; returns once the progress dialog closes
    SwingUtilities.invokeAndWait( () -> oPanel[0].populatePanel() );

    // the user list is the person table that is not one of the linked-advisor tables
    SwingUtilities.invokeAndWait( () -> { } );
    List<PersonTable> oTables = new ArrayList<PersonTable>();
    collect( oPanel[0], oTables );
    PersonTable oUsers = null;
    for ( PersonTable oTable : oTables )
    {
      // The last table with rows wins, so this relies on the linked-advisor tables having no rows.
      if ( oTable.getRowCount() > 0 )
      {
        oUsers = oTable;
      }
    }
    assertNotNull( "a table lists users", oUsers );
    // the company's two seeded advisers, the signed-in one first
    assertEquals( 2, oUsers.getRowCount() );
    // The first cell holds the login with a leading space, so the expected value carries it too.
    assertEquals( " " + StandInFixture.USER, oUsers.getModel().getValueAt( 0, 0 ) );
    assertEquals( "Jo Smith", oUsers.getModel().getValueAt( 0, 1 ) );
  }

  private static void collect( Container oContainer, List<PersonTable> oTables )
  {
    for ( Component oComponent : oContainer.getComponents() )
    {
      if ( oComponent instanceof PersonTable )
      {
        oTables.add( (PersonTable)oComponent );
      }
      // Not an else: a matched table is still searched for nested tables.
      if ( oComponent instanceof Container )
      {
        collect( (Container)oComponent, oTables );
      }
    }
  }
}
