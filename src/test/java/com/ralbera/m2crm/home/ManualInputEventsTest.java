package com.ralbera.m2crm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.Test;

import com.ralbera.controller.manual_input.ManualInputLogBean;
import com.ralbera.controller.manual_input.ManualInputSourceBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.home.manual_inputs.InterfacesManualInputDailyProceduresPanel;
import com.ralbera.m2crm.home.manual_inputs.ManualInputPanel;
import com.ralbera.m2crm.home.manual_inputs.presenters.ManualInputPresenterImpl;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

/**
 * Data Input, Manual Input: the controller's manual input sources are listed, and an event added
 * to one (Add Event) is in its event log when the source is picked again; the picked source's
 * detail is written on the event thread (written from the load task, its daily procedures text
 * locked up against the progress dialog's layout and froze the program).
 */
public class ManualInputEventsTest
{
  /**
   * The timeout turns a frozen event thread into a failure rather than a hung build.
   */
  @Test( timeout = 60000 )
  public void addedEventIsInTheSourcesLog() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    CRMControl.getCRMFrame().setDataSource( oDataSource );
    AdvisorServiceRPCClient oClient = WebServiceClientFactory.getAdvisorClient();
    List<ManualInputSourceBean> oSources = oClient.getManualInputSources();
    assertFalse( "a source is listed", oSources.isEmpty() );
    ManualInputSourceBean oSource = oSources.get( 0 );

    // as ManualInputPresenterImpl.notifySaveNewEventLog saves a note
    ManualInputLogBean oLog = new ManualInputLogBean();
    oLog.setEventNote( "Custodian statement checked" );
    oLog.setLogType( AdvisorLiterals.ManualInputLogType.NoteOnly.value() );
    oLog.setCreatedDatetime( "12/12/2026 10:00:00" );
    oClient.saveManualInput( oSource, oLog );

    List<ManualInputLogBean> oLogs = oClient.getManualInputLogs( oSource.getUid() );
    // Exactly one: the source's log holds only this note after sign-in.
    assertEquals( 1, oLogs.size() );
    assertEquals( "Custodian statement checked", oLogs.get( 0 ).getEventNote() );

    // the source picked on the Manual Input panel, as InterfacesPanel sets it up
    ManualInputPanel[] oPanel = new ManualInputPanel[1];
    SwingUtilities.invokeAndWait( () -> {
      oPanel[0] = new ManualInputPanel();
      oPanel[0].setPresenter( new ManualInputPresenterImpl( oPanel[0] ) );
      oPanel[0].init();
    } );
    // Records, for each text insert or remove, whether it ran on the event thread; changedUpdate
    // only reports attribute changes.
    List<Boolean> oOnEventThread = new ArrayList<Boolean>();
    ( (JTextArea)find( oPanel[0], c -> c instanceof JTextArea && SwingUtilities.getAncestorOfClass( InterfacesManualInputDailyProceduresPanel.class, c ) != null ) ).getDocument().addDocumentListener( new DocumentListener() {
      public void insertUpdate( DocumentEvent e ) { oOnEventThread.add( SwingUtilities.isEventDispatchThread() ); }
      public void removeUpdate( DocumentEvent e ) { oOnEventThread.add( SwingUtilities.isEventDispatchThread() ); }
      public void changedUpdate( DocumentEvent e ) { }
    } );
    // returns once the load's progress dialog closes
    SwingUtilities.invokeAndWait( () -> ( (JTable)find( oPanel[0], c -> c instanceof JTable && ( (JTable)c ).getModel() == oPanel[0].getManualInputSourceTableModel() ) ).setRowSelectionInterval( 0, 0 ) );
    // The empty call lets updates queued when the load finished run before anything is read.
    SwingUtilities.invokeAndWait( () -> { } );
    assertEquals( oSource.getProceduresText(), oPanel[0].getEventsTabView().getDailyProcedures() );
    // Any false entry means the daily procedures text was written off the event thread.
    assertFalse( "the daily procedures are set on the event thread", oOnEventThread.contains( false ) );
    assertEquals( 1, oPanel[0].getEventsTabView().getManualInputEventLogTableModel().getRowCount() );
    // Column 1 of the event log table holds the note.
    assertEquals( "Custodian statement checked", oPanel[0].getEventsTabView().getManualInputEventLogTableModel().getValueAt( 0, 1 ) );
  }

  private static Component find( Container oContainer, Predicate<Component> oWanted )
  {
    for ( Component oComponent : oContainer.getComponents() )
    {
      if ( oWanted.test( oComponent ) )
        return oComponent;
      Component oFound = oComponent instanceof Container ? find( (Container)oComponent, oWanted ) : null;
      if ( oFound != null )
        return oFound;
    }
    return null;
  }
}
