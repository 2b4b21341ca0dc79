/*
 * Shows the funds result for the selected client, keeping one FundsResultPanel per client in a
 * Hashtable keyed by client UID, so returning to a client reuses its panel. When getOnlyClient
 * returns null, a separate empty FundsResultPanel is put in the centre instead. Selection changes
 * that arrive while this panel is hidden are dropped. The BorderLayout centre holds one result
 * panel at a time, and the panels are swapped by removing one and adding the other.
 */
package com.ralbera.m2crm.funds;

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
 * Panel showing the funds result panel of the selected client.
 */
public class FundsPanel extends JPanel
        implements CRMClientBasedPanel
    {
    private static final Logger moLogger = Logger.getLogger(FundsPanel.class);

    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * The first centre panel, which is never put in the client map. It is replaced by a client's
     * panel on the first selection of a client.
     */
    JPanel paFundsResultPanel = new FundsResultPanel();
    /**
     * Shown when no single client is selected. It is registered once in jbInit so it receives UI
     * updates like the per-client panels.
     */
    JPanel paFundsResultPanelEmpty = new FundsResultPanel();

    public FundsPanel()
        {
        try
            {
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
        setLayout(borderLayout1);
        setPreferredSize(new Dimension(350, 670));

        add(paFundsResultPanel, BorderLayout.CENTER);
        // The cast needs FundsResultPanel to implement UpdateUI; otherwise the constructor only
        // logs a ClassCastException.
        CRMControl.registerUpdateUIComponent((UpdateUI)paFundsResultPanelEmpty);
        }

    private void bcInit()
        {
        // The first panel starts disabled, since no client has been chosen yet.
        paFundsResultPanel.setEnabled(false);
        }

    public void clientsSelected(ClientList oSelectedClients)
        {
        // A hidden panel ignores the selection. The containing tab sends the saved selection again
        // when it is opened.
        if (!isVisible())
            {
            return;
            }

        Client oClient = oSelectedClients.getOnlyClient();
        setClient(oClient);
        }

    private synchronized void setClient(Client oClient)
        {
        try
            {
            // With no single client, the current result panel is taken out and the empty panel
            // takes its place in the centre.
            if (oClient == null)
                {
                remove(paFundsResultPanel);
                add(paFundsResultPanelEmpty, BorderLayout.CENTER);
                return;
                }

            // We have a client selected, so use the appropriate panel to show the
            // client detail.

            // First, remove the empty panel.
            //
            remove(paFundsResultPanelEmpty);

            // Swaps the centre to this client's panel before setClient is called on it, so the
            // call always reaches the panel now on screen.
            boolean bNewPanelCreated = setFundsResultPanel(oClient);

            moLogger.debug("oClient = " + oClient + " bNewPanelCreated = " + bNewPanelCreated +
                    " isVisible() = " + isVisible());

            ((FundsResultPanel)paFundsResultPanel).setClient(oClient);
            }
        finally
            {
            // Layout and repaint run on every path, including the early return for no client.
            revalidate();
            repaint();
            }
        }

    /**
     * Maps client UID to FundsResultPanel. Entries are only added here, so a client's panel is
     * kept for the life of this panel.
     */
    private Hashtable moFundsResultPanelsByClient = new Hashtable();

    /**
     * Shows the FundsResultPanel of this client, creating one if none is available yet.
     *
     * @return true if a new panel was created
     **/
    private boolean setFundsResultPanel(Client oClient)
        {
        boolean bResult = false;

        if (oClient != null)
            {
            // Hashtable rejects null keys, so a client whose UID is null throws
            // NullPointerException here.
            FundsResultPanel oPanel = (FundsResultPanel)moFundsResultPanelsByClient.get((oClient.getUID()));

            if (oPanel == null)
                {
                oPanel = new FundsResultPanel();
                CRMControl.registerUpdateUIComponent(oPanel);
                moFundsResultPanelsByClient.put(oClient.getUID(), oPanel);
                bResult = true;
                }

            // The current panel is removed even when it is the same one being shown again; it is
            // then added back to the centre.
            remove(paFundsResultPanel);
            paFundsResultPanel = oPanel;
            add(paFundsResultPanel, BorderLayout.CENTER);
            }

        return bResult;
        }

    public boolean permitClientSelectionChange()
        {
        return true;
        }

    public boolean permitPanelChange()
        {
        return true;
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

    public void print() throws Exception
        {
        // Shows a message instead of printing.
        CRMControl.getCRMFrame().handleMessage("Printing not implemented.");
        }

    public boolean userIsLicensed(User oUser)
        {
        // Returns false for every user.
        return false;
        }

    }
