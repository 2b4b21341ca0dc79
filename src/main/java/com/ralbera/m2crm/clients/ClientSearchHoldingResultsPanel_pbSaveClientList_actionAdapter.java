/*
 * Forwards save-button action events to the results panel's pbSaveClientList_actionPerformed,
 * which builds a client list from every row and opens client list maintenance.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientSearchHoldingResultsPanel_pbSaveClientList_actionAdapter
  implements ActionListener
{
  private ClientSearchHoldingResultsPanel adaptee;
  ClientSearchHoldingResultsPanel_pbSaveClientList_actionAdapter(
      ClientSearchHoldingResultsPanel adaptee )
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed( ActionEvent e )
  {
    adaptee.pbSaveClientList_actionPerformed( e );
  }
}
