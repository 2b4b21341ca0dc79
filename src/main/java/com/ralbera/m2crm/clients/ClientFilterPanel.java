/*
 * Shows the data source's clients in a table, with a name filter field and an "add to list" button
 * beneath it. Typing in the field refilters the table. Each selection change goes through
 * clientsSelected, which enables the button and stores the selection only when the panel is
 * visible, adding is allowed and something is selected. The button, or a double-click, hands the
 * stored clients to the parent ClientFilterSelectionPanel, so addParent must run before any add.
 * The panel registers with the data source, which reloads the table on client changes and pushes.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientListener;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ClientProxyObjectChangeObserver;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.ToolTipDurationListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class ClientFilterPanel  extends JPanel implements ClientSelectionListener, MouseListener, ListSelectionListener, ClientListener,
    ClientProxyObjectChangeObserver
{
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel paNameFilter = new JPanel();
  JLabel laNameFilter = new JLabel();
  JTextField edNameFilter = new JTextField();
  GridBagLayout gridBagLayout5 = new GridBagLayout();
  JButton pbAddClient = new FancyButton(125);
  /**
   * Holds the selection last accepted by clientsSelected. It is null whenever the add button is
   * disabled by that method.
   */
  ClientList moSelectedClientList = null;
  /**
   * Set through addParent. addClient builds and adds search clients through it.
   */
  ClientFilterSelectionPanel moParent = null;
  JScrollPane spClients = new JScrollPane();
  ClientTable tbClients = new ClientTable();
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * When false, selections never enable the add button and double-clicks do nothing.
   */
  private boolean mbCanAdd = true;

  public ClientFilterPanel()
  {
    // The components are laid out first, then bcInit registers this panel as a listener on the
    // table and the data source.
    jbInit();
    bcInit();
  }
  void jbInit() {
    this.setLayout(borderLayout3);
    paNameFilter.setLayout(gridBagLayout5);
    paNameFilter.setPreferredSize(new Dimension(30, 50));
    laNameFilter.setText("Filter");
    edNameFilter.setText("");
    edNameFilter.setPreferredSize(new Dimension(50, 21));
    edNameFilter.addKeyListener(new ClientFilterPanel_edNameFilter_keyAdapter(this));
    pbAddClient.setText("Add Client to List");
    pbAddClient.addActionListener(new ClientFilterPanel_pbAddClient_actionAdapter(this));
    // Stays disabled until clientsSelected sees a non-empty selection.
    pbAddClient.setEnabled(false);
    this.add(paNameFilter, BorderLayout.SOUTH);
    paNameFilter.add(laNameFilter, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    paNameFilter.add(edNameFilter, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
    paNameFilter.add(pbAddClient, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    tbClients.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    this.add(spClients, BorderLayout.CENTER);
    spClients.getViewport().add(tbClients, null);
    spClients.getViewport().setBackground(Color.white);
    spClients.setPreferredSize(new Dimension(195, 100));
  }

  private void bcInit()
  {
    ListSelectionModel oLSM = tbClients.getSelectionModel();
    // Routes every selection change of the table to valueChanged.
    oLSM.addListSelectionListener(this);
    tbClients.addMouseListener(ToolTipDurationListener.getInstance());
    ClientTable oClientTable = tbClients;
    tbClients.addMouseListener(this);
    // Registers for client changes, which arrive in clientChanged, and for proxy pushes, which
    // arrive in notifyMessage. Both reload the table.
    CRMControl.getDataSource().addClientListener(this);
    CRMControl.getDataSource().attach(this);
  }
  /**
   * Stays true while rows are being replaced, so valueChanged ignores the selection events that
   * the reload fires.
   */
  private boolean mbSettingDataSource = false;
  public void setClients(final List<ClientProxy> clients)
  {
    mbSettingDataSource = true;
    try
    {
      // The finally block resets the flag even if setInstances throws. Otherwise all later
      // selections would be ignored.
      tbClients.setInstances(clients);
    }
    finally
    {
      mbSettingDataSource = false;
    }
  }
  private void setDataSource(final M2DataSource oDataSource)
  {
    mbSettingDataSource = true;
    try
    {
      // Uses the same guard as setClients, but loads every proxy from the given data source.
      tbClients.setInstances(oDataSource.getClientProxies());
    }
    finally
    {
      mbSettingDataSource = false;
    }
  }

  public void clientChanged(int iChangeType, Client oClient) {
    moLogger.debug("###### clientChanged( int iChangeType, Client oClient)");
    // Reloads every proxy whatever the change type. It does not set mbSettingDataSource, so
    // selection events still reach valueChanged.
    tbClients.setInstances(CRMControl.getDataSource().getClientProxies());
  }
  public void filterClients(final AdvisorLiterals.ClientTypeFilter clientType, final AdvisorLiterals.ClientStatusFilter clientStatus,
                            final Object execFilter, final String sSearchName, final Company companyFilter)
  {
    moLogger.debug("###### filterClients( final String sSearchName)");
    tbClients.filterClients(sSearchName, clientType, clientStatus, execFilter, companyFilter);
    // Scrolls back to the top-left corner, so the first filtered rows are visible.
    spClients.getHorizontalScrollBar().setValue(0);
    spClients.getVerticalScrollBar().setValue(0);
  }
  public void filterClients(final ClientList oClientList)
  {
    moLogger.debug("###### filterClients( final ClientList oClientList)");
    tbClients.filterClients(oClientList);
    spClients.getHorizontalScrollBar().setValue(0);
    spClients.getVerticalScrollBar().setValue(0);
  }
  
  /**
   * Clears the selection and disables the button. The button comes back only with a later
   * selection while adding is allowed.
   */
  public void setCanAdd(boolean bCanAdd)
  {
    mbCanAdd = bCanAdd;
    tbClients.clearSelection();
    pbAddClient.setEnabled(false);
  }
  void edNameFilter_keyReleased(KeyEvent e)
  {
    moLogger.debug("###### edNameFilter_keyReleased(KeyEvent e)");
    if(edNameFilter.getText() != null)
    {
      moLogger.debug("Filtering on :" + edNameFilter.getText() + ":");
    }
    else
    {
      moLogger.debug("Filtering on NULL");
    }
    // Filters on the typed name only. All client types and statuses are kept, and the exec and
    // company filters are null.
    filterClients(AdvisorLiterals.ClientTypeFilter.AllClientTypes, AdvisorLiterals.ClientStatusFilter.AllStatuses, null,
                  edNameFilter.getText(), null);
  }
  public void selectClientProxy(final ClientProxy client)
  {
  }
  public void clientsSelected(ClientList oSelectedClients)
  {
    // A hidden panel ignores selections, leaving the button state and the stored list as they
    // were.
    if (!isVisible())
    {
      return;
    }
    moLogger.debug("###### clientsSelected(ClientList oSelectedClients)");
    if ((oSelectedClients != null) && (oSelectedClients.size() > 0) && mbCanAdd)
    {
      pbAddClient.setEnabled(true);
      moSelectedClientList = oSelectedClients;
    }
    else
    {
      pbAddClient.setEnabled(false);
      moSelectedClientList = null;
    }
  }
  public boolean permitClientSelectionChange()
  {
    moLogger.debug("###### permitClientSelectionChange()");
    return true;
  }
  public void addParent(ClientFilterSelectionPanel oPanel)
  {
    moLogger.debug("###### addParent( ClientFilterSelectionPanel oPanel)");
    moParent = oPanel;
  }
  public void pbAddClient_actionPerformed(ActionEvent e)
  {
    moLogger.debug("###### pbAddClient_actionPerformed(ActionEvent e)");
    addClient();
  } 

  /**
   * Adds each stored client through the parent without a duplicate check. The loop goes on after a
   * failure, and one message is shown at the end if any add failed. moSelectedClientList and
   * moParent must both be non-null here.
   */
  private boolean addClient()
  {
    boolean bResult = true;
    for (int i = 0; i < moSelectedClientList.size();i++)
    {
      Client oSelectedClient = moSelectedClientList.getClientProxy(i).getClient();
      ClientSearchClient oCSClient = moParent.createCSClient(oSelectedClient);
      if (!moParent.addClient(oCSClient, false))
      {
        bResult = false;
      }
    }
    if (!bResult) CRMControl.getM2UserInterface().handleMessage(translate("LAB1033"));
    return bResult;
  }

  /**
   * Copies the table's selected proxies into a new list, in selection order.
   */
  public List<ClientProxy> getSelectedClients()
  {
    ClientList oSelectedInstances = tbClients.getSelectedClients();
    List<ClientProxy> results = new ArrayList<ClientProxy>();
    for(int i = 0; i < oSelectedInstances.size(); i++)
    {
      results.add(oSelectedInstances.getClientProxy(i));
    }
    return results;
  }

  public void mouseClicked(MouseEvent e)
  {
    moLogger.debug("###### mouseClicked(MouseEvent e)");
    // A double-click first refreshes the stored selection through clientsSelected. It then adds
    // only if that selection was accepted.
    if(e.getClickCount() == 2 && mbCanAdd)
    {
       tbClients.getSelectedClients();
       ClientList oSelectedInstances = tbClients.getSelectedClients();
       clientsSelected(oSelectedInstances);
       // When every add succeeds, the button is disabled and the selection cleared. The
       // clearSelection call then fires valueChanged, which stores the empty selection.
       if (moSelectedClientList != null && addClient())
       {
         //we add the client to the list
         pbAddClient.setEnabled(false);
         tbClients.clearSelection();
       }
    }
  }
  public void mouseEntered(MouseEvent e)
  {}
  public void mouseExited(MouseEvent e)
  {}
  public void mousePressed(MouseEvent e)
  {}
  public void mouseReleased(MouseEvent e)
  {}

  public void valueChanged(ListSelectionEvent e)
  {
    moLogger.debug("###### valueChanged(ListSelectionEvent e)");
    // Selection events raised while rows are being replaced are skipped.
    if (mbSettingDataSource)
    {
      return;
    }

    // Repaints before reading the selection, so the row highlighting follows the new selection.
    tbClients.repaint();
    ClientList oSelectedInstances = tbClients.getSelectedClients();
    clientsSelected(oSelectedInstances);
  }

  public void languageSet(String sLanguageCode)
  {
    moLogger.debug("###### languageSet( String sLanguageCode)");
    internationalize();
  }
  private String translate(String sIdentifier)
  {
    return Translator.translate(sIdentifier);
  }
  /**
   * Replaces the English defaults set in jbInit with the translated texts.
   */
  private void internationalize()
  {
    laNameFilter.setText(translate("LAB0627")); //Filter
    pbAddClient.setText(translate("LAB1034")); //Add Client to List
  }

  public void notifyMessage(List clientProxies)
  {
    moLogger.debug("###### notifyMessage( List clientProxies)");
    moLogger.debug("clientProxies.size() = " + clientProxies.size());
    // Replaces the rows with the pushed proxies. Unlike setClients, it does not set the guard
    // flag.
    tbClients.setInstances(clientProxies);
  }

  @Override
  public void newClientCreated(final ClientProxy client)
  {
    // Adds one row for the new client instead of reloading the whole table.
    tbClients.addInstance(client);
  }
  private static final Logger moLogger =  Logger.getLogger(ClientFilterPanel.class);

  public void hideAddClientButton() {
      pbAddClient.setVisible(false);
  }
  
  /**
   * Lets outside code receive the same table selection events that valueChanged gets.
   */
  public void addSelectionListener(ListSelectionListener listener) {
      tbClients.getSelectionModel().addListSelectionListener(listener);
  }
}
