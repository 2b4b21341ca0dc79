/*
 * Shows clients in a scrollable table, passes table selection changes on to CRMControl's selection
 * listeners, and reloads the table when the shared data source sends a new client list. The
 * constructor builds the layout, registers the panel as the table's selection listener, and
 * attaches it to CRMControl's data source. setParent must be called before refreshClients,
 * setSelectedClient or notifyMessage, because each of them calls the parent selection panel.
 * Selection events are ignored while mbSettingDataSource is set. While a family member is being
 * added, the selection goes to the client info panel and is then cleared instead of being
 * broadcast.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clientinfo.ClientInfoPanel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ClientProxyObjectChangeObserver;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.ToolTipDurationListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

class ClientPanel extends JPanel implements ListSelectionListener, ClientProxyObjectChangeObserver
{
	BorderLayout borderLayout1 = new BorderLayout();
	ClientSelectionPanel moParent = null;

	public ClientPanel()
	{
		// A panel built with no argument allows only single selection.
		this(false);
	}


	public void setParent(ClientSelectionPanel oParent)
	{
		moParent = oParent;
	}




	private boolean mbMultipleSelection = false;

	public boolean isMultipleSelection()
	{
		return mbMultipleSelection;
	}

	public ClientPanel(boolean bMultipleSelection)
	{
		try
		{
			// The selection mode is set only after both init steps succeed. If setup throws, the
			// error is logged and the panel is left half built rather than failing construction.
			jbInit();
			bcInit();

			mbMultipleSelection = bMultipleSelection;
			if (bMultipleSelection)
				tbClients.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			else
				tbClients.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		catch (Exception ex)
		{
			moLogger.error("Exception", ex);
		}
	}

	void jbInit() throws Exception
	{

		tbClients.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		setLayout(borderLayout1);
		add(spClients,  BorderLayout.CENTER);
		spClients.getViewport().add(tbClients, null);
		spClients.getViewport().setBackground(Color.white);
	}
	private void bcInit() throws Exception
	{
		ListSelectionModel oLSM = tbClients.getSelectionModel();
 		// Every change to the table's selection now reaches valueChanged.
 		oLSM.addListSelectionListener(this);

		tbClients.addMouseListener(ToolTipDurationListener.getInstance());

 		ClientTable oClientTable = tbClients;
 		// Two popup menus are created for the same table: one bound to the scroll pane and one to
 		// the table itself.
 		new ClientTablePopupMenu(spClients, oClientTable);
 		new ClientTablePopupMenu(oClientTable, oClientTable);
 		// Registers this panel with the shared data source as a ClientProxyObjectChangeObserver.
 		CRMControl.getDataSource().attach(this);
	}

	public ClientTable getClientTable()
	{
		return tbClients;
	}

	private boolean mbSettingDataSource = false;

	private void setDataSource(M2DataSource oDataSource)
	{
		// The flag makes valueChanged ignore the selection events fired while the table's rows are
		// replaced. The finally block resets it even if loading throws, so later selections are
		// not silenced.
		mbSettingDataSource = true;
		try
		{
			getClientTable().setInstances(oDataSource.getClientProxies());
			getClientTable().setClientPanel(this);
		}
		finally
		{
			mbSettingDataSource = false;
		}
	}

	public void refreshClients()
	{
        moParent.refreshClients();
	}

	public void clearSelectedClients()
	{
		getClientTable().clearSelection();
	}

	public void selectClientProxy(ClientProxy client)
	{
		List<ClientProxy> proxyList = new ArrayList<ClientProxy>(1);
		proxyList.add(client);
		getClientTable().setSelectedProxies(proxyList);
	}

	public void selectAll()
	{
		getClientTable().selectAll();
	}

	public void filterClients(String sSearchName)
	{
		getClientTable().filterClients(sSearchName);
	}

	public void filterClients(AdvisorLiterals.ClientTypeFilter clientType, AdvisorLiterals.ClientStatusFilter clientStatus, Object execFilter, String sSearchName, Company company)
	{
		getClientTable().filterClients(sSearchName, clientType, clientStatus, execFilter, company);

		// Scrolls back to the top-left so the new filtered result starts in view.
		spClients.getHorizontalScrollBar().setValue(0);
		spClients.getVerticalScrollBar().setValue(0);
	}

	public void filterClients(ClientList oClientList)
	{
		getClientTable().filterClients(oClientList);

		spClients.getHorizontalScrollBar().setValue(0);
		spClients.getVerticalScrollBar().setValue(0);
	}

	private List moEmptyList = new ArrayList(1);

	public void valueChanged(ListSelectionEvent e)
	{
		if (mbSettingDataSource)
			return;
		// In multiple-selection mode, events fired while a selection gesture is still adjusting
		// are skipped, so listeners get one notification per gesture. In single-selection mode
		// every event is passed on.
		if (mbMultipleSelection && e.getValueIsAdjusting())
			return;

		getClientTable().repaint();
		notifyClientSelectionListeners();
	}

	boolean permitClientSelectionChange() 
	{
		// CRMControl is still consulted, but its answer is overridden with true while a family
		// member is being added.
		boolean result = CRMControl.permitClientSelectionChange();
		ClientInfoPanel clientInfoPanel = CRMControl.getClientInfoPanel();
		if ( clientInfoPanel != null && clientInfoPanel.isAddingFamilyMember() )
			return true;
		else
			return result;
	}

	void notifyClientSelectionListeners()
	{
		moLogger.debug("notifyClientSelectionListeners");


		ClientList oSelectedInstances = getClientTable().getSelectedClients();
		
		ClientInfoPanel clientInfoPanel = CRMControl.getClientInfoPanel(); 
		// While a family member is being added, the selected clients become family members and the
		// selection is cleared. The ordinary selection listeners are not notified.
		if ( clientInfoPanel != null && clientInfoPanel.isAddingFamilyMember() ) 
		{
			clientInfoPanel.addFamilyMember(oSelectedInstances);
			clearSelectedClients();
			return;
		}
			
		CRMControl.notifyClientSelectionListeners(oSelectedInstances);
	}

	public int getClientCount()
	{
		// Counts the rows in the table's model.
		return getClientTable().getModel().getRowCount();
	}

	public ClientList getSelectedInstances()
	{
		return getClientTable().getSelectedClients();
	}

	private JScrollPane spClients = new JScrollPane();
	private ClientTable tbClients = new ClientTable();

	public void addClientSelectionListener(ClientSelectionListener oListener)
	{
		CRMControl.addClientSelectionListener(oListener);
	}

	public void removeClientSelectionListener(ClientSelectionListener oListener)
	{
		CRMControl.removeClientSelectionListener(oListener);
	}

	/**
	 * A reusable list that carries at most one proxy into setSelectedProxies.
	 */
	private List moSelectionList = new ArrayList(1);

	public void setSelectedClient(Client oClient)
	{
		moSelectionList.clear();
		// A null client only empties the reusable list and leaves the table's selection unchanged.
		if (oClient!=null)
			setSelectedClient(oClient.getClientProxy());
	}

	public String getClientColumnNameWidth() {
		return tbClients.getClientColumnNameWidth();
	}

	public String getClientColumnClientWidth() {
		return tbClients.getClientColumnClientWidth();
	}

	public void setClientColumnWidths(int nameWidth, int clientWidth)
	{
		tbClients.setClientColumnWidths(nameWidth, clientWidth);
	}
	
	
	public void setSelectedClient(ClientProxy oClient)
	{
		moSelectionList.clear();
		if (oClient !=null)
			moSelectionList.add(oClient);

        //if the Edit filter is not empty then clear the text and fire the filterClients
        //the filterClients method will populate the Client Table with every client
        //so the newly saved client will be displayed
        if(!moParent.getEdNameFilter().getText().isEmpty() ||
		   !moParent.getEdNameFilterSearch().getText().isEmpty())
        {
			moParent.getEdNameFilter().setText("");
			moParent.getEdNameFilterSearch().setText("");
			moParent.filterClients("");
		}

		// With a null proxy the list is empty, so this call is given no proxies.
		tbClients.setSelectedProxies(moSelectionList);

		if (oClient != null)
		{
			// The scroll position is reset to the origin before scrolling to the selected row's
			// rectangle, so the row is brought into view from a known position.
			spClients.getHorizontalScrollBar().setValue(0);
			spClients.getVerticalScrollBar().setValue(0);

            int iRow = tbClients.getSelectedRow();
			moLogger.debug("MAKE CLIENT VISIBLE iRow = " + iRow);

			Rectangle oRect = tbClients.getCellRect(iRow, 0, false);
			moLogger.debug("oRect: " + oRect);

			spClients.getViewport().scrollRectToVisible(oRect);
		}
	}

	public boolean includedInCurrentFilter(Client oClient)
	{
		// A null client is never treated as being in the filter.
		if (oClient == null)
			return false;
		return getClientTable().includedInCurrentFilter(oClient);
	}

	public void notifyMessage(List clientProxies)
	{
		// Replaces every row with the pushed proxies, then asks the parent to run its default
		// filters on them.
		getClientTable().setInstances(clientProxies);
		getClientTable().setClientPanel(this);
        moParent.runDefaultFilters();
	}

	public void newClientCreated(ClientProxy client)
	{
		// Adds one row without running the current filters again.
		getClientTable().addInstance(client);
	}


	private static final Logger moLogger = Logger.getLogger(ClientPanel.class);



	/**
	 * set the order of the columns in the client table
	 * @param searchNameFirst true if the search name column displays before the client column
	 */
	public void setClientColumnOrder(boolean searchNameFirst)
	{
		tbClients.setColumnOrder(searchNameFirst);
	}

	/**
	 * return true if the search name column displays before the client column
	 */
	public boolean getClientColumnOrderNameFirst()
	{
		return tbClients.searchNameColumnFirst();
	}

}
