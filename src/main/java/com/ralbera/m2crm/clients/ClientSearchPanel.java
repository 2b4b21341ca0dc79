/*
 * Builds the client search screen: a results panel at the top and, below it, a search sub-panel
 * with a filter panel on its east side. The sub-panel and the filter panel get this panel as their
 * parent, and the results panel gets the sub-panel as its parent, so they can call each other.
 * Most public methods simply forward to the results panel or the sub-panel. Opening the panel
 * refreshes the search sub-panel, and printing passes the sub-panel's current search parameters to
 * the results panel.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ClientSearchPanel extends JPanel implements CRMClientBasedPanel, ClientFilterSelectionPanel
{
    /*
     * moLogger for Log4j
     */
    private static final Logger moLogger = Logger.getLogger(ClientSearchPanel.class);

    /**
     * The declared types are the abstract results panel and the sub-panel interface. The concrete
     * holdings-based versions are chosen here.
     */
    ClientSearchResultsPanel paResultsPanel = new ClientSearchHoldingResultsPanel();
    JPanel paSearchPanel = new JPanel();
    ClientSearchSubPanel paClientSearchSubPanel = new ClientSearchHoldingsPanel();
    ClientFilterPanel paClientFilterPanel = new ClientFilterPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Any exception from building the layout is only logged, so the panel can be left partly
     * assembled.
     */
    public ClientSearchPanel()
    {
        try
        {
            jbInit();
            bcInit();
        }
        catch (Exception ex)
        {
            moLogger.error("Exception in constructor", ex);
        }
    }
    
    void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        paSearchPanel.setLayout(borderLayout2);
        
        paResultsPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        paResultsPanel.setPreferredSize(new Dimension(616, 340));
        // The sub-panel must actually be a JPanel, or this cast throws ClassCastException.
        paSearchPanel.add((JPanel)paClientSearchSubPanel, BorderLayout.CENTER);
        paSearchPanel.add(paClientFilterPanel, BorderLayout.EAST);
        
        this.add(paSearchPanel, BorderLayout.CENTER);
        this.add(paResultsPanel, BorderLayout.NORTH);
        
        // The wiring runs after the components are added, so each panel's parent is already laid
        // out when it receives the reference.
        paClientSearchSubPanel.addParent(this);
        paClientFilterPanel.addParent(this);
        paResultsPanel.addParent(paClientSearchSubPanel);
    }

    void bcInit() throws Exception
    {
    }
    
    public Currency getValuationCurrency()
    {
    	return paResultsPanel.getValuationCurrency();
    }

    public void reset()
    {
    	clearResults();
        paClientSearchSubPanel.reset();
    }

    /**
     * Besides resetting the results panel, this clears a static report index on
     * ClientSearchClient, which is shared by every ClientSearchClient.
     */
    public void clearResults()
    {
    	paResultsPanel.reset();
    	ClientSearchClient.clearReportIndex();
    }
    
    public ClientSearchClient createCSClient(Client oClient)
    {
    	return paResultsPanel.createCSClient(oClient);
    }

    public ClientSearchClient createCSClient(ClientProxy oClientProxy)
    {
    	return paResultsPanel.createCSClient(oClientProxy);
    }
    
    public boolean addClient(ClientSearchClient oClient, boolean bReplaceOnly)
    {
    	return paResultsPanel.addClient(oClient,bReplaceOnly);
    }

    public void refreshResults()
    {
    	paResultsPanel.refreshResults();
    }
    
    public void refresh()
    {
        paClientSearchSubPanel.refresh();
    }

    public void print() throws Exception
    {
    	paResultsPanel.print(paClientSearchSubPanel.getSearchParameters());
    }

    public boolean permitPanelChange()
    {
        return true;
    }

    public void open() throws Exception
    {
        refresh();
    }

    public void close() throws Exception
    {
    }

    public void shutdown() throws Exception
    {
    }

    /**
     * The panel is available only to users for whom isFullCRMUser returns true.
     */
    public boolean userIsLicensed(User oUser)
    {
        return oUser.isFullCRMUser();
    }

	public void clientsSelected(ClientList oSelectedClients)
	{
	}

    public boolean permitClientSelectionChange()
    {
        return true;
    }

}
