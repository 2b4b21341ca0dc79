/*
 * Shows one rebalance result panel per selected client in the centre of a border layout, and swaps
 * it when the client selection changes. Result panels are created on first use and cached by
 * client UID. Returning to a client reuses its panel and only refreshes its strategies, while a
 * newly created panel is handed the client. When getOnlyClient yields null, a shared empty result
 * panel is shown instead. The empty panel and each cached panel are registered with CRMControl for
 * UI updates.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;
import com.ralbera.m2crm.util.UpdateUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Holds Rebalance information for clients 
 */
public class ReBalancePanel extends JPanel implements CRMClientBasedPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel paReBalanceResultPanel = new ReBalanceResultPanel();
  /**
   * Shown whenever there is no single client, and never stored in the per-client cache.
   */
  JPanel paReBalanceResultPanelEmpty = new ReBalanceResultPanel(); 

  public ReBalancePanel()
  {
    try
    {
      // Setup exceptions are logged rather than thrown, so construction always returns.
      jbInit();
      bcInit();
    }
    catch (Exception ex)
    {
      moLogger.error("Exception", ex);
    }
  }

  void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    this.setPreferredSize(new Dimension(800, 631));
    this.add(paReBalanceResultPanel, BorderLayout.CENTER);
    CRMControl.registerUpdateUIComponent((UpdateUI)paReBalanceResultPanelEmpty);
  }

  private void bcInit()
  {
    // The initial placeholder stays disabled until a client's own panel replaces it.
    paReBalanceResultPanel.setEnabled(false);
  }

  public void clientsSelected(ClientList oSelectedClients)
  {
    // Selections made while hidden are dropped, so the shown client only changes on a later
    // selection made while visible.
    if (!isVisible())
      return;
    
    // The result goes straight to setClient, which shows the empty panel when it is null.
    Client oClient = oSelectedClients.getOnlyClient();
    
    setClient(oClient);
  }

  public boolean permitClientSelectionChange()
  {
    return true;
  }
  
  public boolean permitPanelChange()
  {
    return true;
  }

  private Hashtable moReBalanceResultPanelsByClient = new Hashtable();
  /**
   * Returns true only when a panel had to be created for this client, which tells setClient to
   * pass the client to it; a cached panel is refreshed here instead.
   */
  private boolean setReBalanceResultPanel(Client oClient)
  {
    boolean bResult = false;
    
    if (oClient != null)
    {
      ReBalanceResultPanel oPanel = (ReBalanceResultPanel)moReBalanceResultPanelsByClient.get(oClient.getUID());
      if (oPanel == null)
      {
        oPanel = new ReBalanceResultPanel();
        CRMControl.registerUpdateUIComponent(oPanel);
        moReBalanceResultPanelsByClient.put(oClient.getUID(), oPanel);
        bResult = true;
      }
      else
      {
        oPanel.refreshStrategies();
      }
      
      // Removing first keeps one component in the centre; removing a panel that is no longer a
      // child, as after an empty-panel swap, has no effect.
      this.remove(paReBalanceResultPanel);
      paReBalanceResultPanel = oPanel;
      this.add(paReBalanceResultPanel, BorderLayout.CENTER); 
    }
    
    return bResult;
  }
  
  /**
   * Synchronized so that concurrent selection events cannot interleave their remove and add steps.
   */
  private synchronized void setClient(Client oClient)
  {
    try
    {
      if (oClient == null)
      {
        // The field still refers to the removed client panel, so the next client swap removes it
        // again without effect.
        this.remove(paReBalanceResultPanel);
        this.add(paReBalanceResultPanelEmpty, BorderLayout.CENTER); 
        return;
      }
      this.remove(paReBalanceResultPanelEmpty);

      boolean bNewPanelCreated = setReBalanceResultPanel(oClient);
      if (bNewPanelCreated)
      {
        moLogger.debug("oClient = " + oClient + " bNewPanelCreated = " + bNewPanelCreated + " isVisible() = " + isVisible());
        
        ((ReBalanceResultPanel)paReBalanceResultPanel).setClient(oClient);
      }
    }
    finally
    {
      // The finally block lays out and repaints after every path, including the null-client swap
      // and any exception.
      this.revalidate();
      this.repaint();
    }
  }

  public void open() throws Exception
  {
  }

  public void close() throws Exception
  {
  }

  public void shutdown() throws Exception 
  {
  }

  /**
   * Print the current result panel
   */
  public void print() throws Exception
  {
    ((ReBalanceResultPanel)paReBalanceResultPanel).print();
  }

  /**
   * Whether user is licensed for this panel
   */
  public boolean userIsLicensed(User oUser)
  {
    return oUser.isFullCRMUser();
  }

  private String translate(String sIdentifier)
  {
    return Translator.translate(sIdentifier);
  }

  private static final Logger moLogger = Logger.getLogger(ReBalancePanel.class);

}
