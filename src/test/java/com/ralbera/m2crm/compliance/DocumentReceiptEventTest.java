/*
 * Checks that a document receipt recorded for a client is stored on the server and appears in the
 * events log read back from it. Each test creates and saves its own client first. The first test
 * makes the receipt directly through LibraryDataManager. The second enters a date and a receipt
 * type on DocumentReceiptPanel and clicks its Confirm Receipt button. Both then reload the
 * client's compliance events and look for the receipt among them.
 */
package com.ralbera.m2crm.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.Test;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.compliance.document_receipt.DocumentReceiptPanel;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.gui.DateTextField;

/**
 * The Compliance screen records a document receipt on the client (Doc Receipt) and its events
 * log lists it from the server.
 */
public class DocumentReceiptEventTest
{
  @Test
  public void receiptIsRecordedAndListedInTheEventsLog() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "RCPT01" );
    oClient.setName( "Receipt Client" );
    oClient.setReportName( "Receipt Client" );
    oClient.setSurname( "Receipt" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );

    // The two null arguments are passed as null and the last flag as false; the event comes back
    // carrying the id the server gave it.
    DocumentEvent oEvent = new LibraryDataManager().createDocumentReceiptComplianceEvent( new Date(), oClient, null, null,
        "signed", "Authority to proceed", false );
    assertTrue( "the server gave the event an id", oEvent.getUIDAsLong() > 0 );

    // what the events log shows comes back from the server
    oEvent.setNotes( "changed here only" );
    List oEvents = ((ClientImpl)oClient).reloadComplianceEvents();
    DocumentEvent oListed = null;
    for ( Object oItem : oEvents )
    {
      if ( ((ComplianceEvent)oItem).getUID().equals( oEvent.getUID() ) )
        oListed = (DocumentEvent)oItem;
    }
    assertNotNull( "the receipt is in the events log", oListed );
    // The stored notes are built as "RECEIPT Document", then the description, then the text
    // "signed", each on its own line.
    assertEquals( "RECEIPT Document\nAuthority to proceed\nsigned", oListed.getNotes() );
    assertEquals( "RCVD", oListed.getAction().getCode() );
    assertTrue( ((com.ralbera.m2crm.data_crm.DocumentEventImpl)oListed).isSOAReceivedEvent() );
  }

  /** An earlier received date entered on the Doc Receipt panel is the date of the saved receipt. */
  @Test
  public void enteredReceivedDateIsTheDateOfTheReceipt() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // The CRM frame is given the signed-in data source before the panel is built and its button
    // clicked.
    CRMControl.getCRMFrame().setDataSource( oDataSource );
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "RCPT02" );
    oClient.setName( "Received Date Client" );
    oClient.setReportName( "Received Date Client" );
    oClient.setSurname( "Received" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );

    DocumentReceiptPanel oPanel = new DocumentReceiptPanel();
    oPanel.setClient( oClient );
    Calendar oReceived = Calendar.getInstance();
    // A date ten days before today is used, so it cannot be mistaken for the default of the
    // current day.
    oReceived.add( Calendar.DAY_OF_MONTH, -10 );
    String sReceived = M2Formatter.formatDate( oReceived.getTime() );
    for ( java.awt.Component oChild : oPanel.getComponents() )
    {
      if ( oChild instanceof DateTextField )
        ((DateTextField)oChild).setText( sReceived );
      // The receipt type combo is told apart from other combos by holding exactly two items.
      if ( oChild instanceof JComboBox && ((JComboBox)oChild).getItemCount() == 2 )
        ((JComboBox)oChild).setSelectedItem( "RECEIPT Unsolicited" );
    }
    // The event count taken before the click lets the check below confirm that the click added
    // exactly one event.
    int iBefore = oClient.getComplianceEvents().size();
    for ( java.awt.Component oChild : oPanel.getComponents() )
    {
      if ( oChild instanceof JButton && "Confirm Receipt".equals( ((JButton)oChild).getText() ) )
        ((JButton)oChild).doClick();
    }
    List oEvents = ((ClientImpl)oClient).reloadComplianceEvents();
    assertEquals( iBefore + 1, oEvents.size() );
    DocumentEvent oSaved = null;
    for ( Object oItem : oEvents )
    {
      if ( "RECEIPT Unsolicited".equals( ((ComplianceEvent)oItem).getNotes() ) )
        oSaved = (DocumentEvent)oItem;
    }
    assertNotNull( "the receipt is in the events log", oSaved );
    // The dates are compared as formatted strings, so only the day matters and not the time.
    assertEquals( sReceived, M2Formatter.formatDate( oSaved.getDate() ) );
  }
}
