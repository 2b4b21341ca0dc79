package com.ralbera.m2crm.clients;

import com.ralbera.controller.client.ClientIDBean;
import com.ralbera.controller.client.ClientIDExtensionBean;
import com.ralbera.controller.entity.EntityListBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserDetail;
import com.ralbera.fancy.FancyRes;
import com.ralbera.fancy.FancyToggleButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.clients.search.SearchResultChangeListener;
import com.ralbera.m2crm.clientsearch.ClientSearchDetailsPanel;
import com.ralbera.m2crm.clientsearch.ClientSearchUtil;
import com.ralbera.m2crm.clientsearch.IClientSearch;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ClientProxyObjectChangeObserver;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.ClientStatusFilter;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.ClientTypeFilter;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.SearchStatus;
import com.ralbera.m2crm.data_crm.ClientListImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.data_crm.ExecutiveMeta;
import com.ralbera.m2crm.gui.JTextFieldWithIcon;
import com.ralbera.m2crm.gui.JTextFieldWithIconListener;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.panel.CRMPanel;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.WizardPanelListener;
import com.ralbera.m2web.admin.ExternalSystemBean;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The panel is its own listener for several sources: bcInit registers it with both ClientPanels
 * for selection changes, with CRMControl for client-list selection and with the data source for
 * proxy changes, so notifyMessage rebuilds the client-list combo whenever the data source reports
 * changed proxies.
 */
public class ClientSelectionPanel extends JPanel implements CRMPanel, TranslationObserver, 
																ClientSelectionListener,
																ClientListSelectionListener,
																ClientProxyObjectChangeObserver,
																WizardPanelListener<ClientList>,
																JTextFieldWithIconListener,
																SearchResultChangeListener {
	/**
	 * Key of the last content card shown other than the complex filter card;
	 * pbHide_actionPerformed returns to it, and while it is still empty Hide does nothing.
	 */
	private String msLastPanel = "";
	/**
	 * jbInit must run first because bcInit adds the two ClientPanels into panels that jbInit has
	 * laid out. Any exception is only logged, so a failure leaves a partly built panel rather than
	 * failing construction. The filter combos are not created here; callers must call dynamicInit
	 * afterwards.
	 */
	public ClientSelectionPanel() 
	{
		try 
		{
			jbInit();
			bcInit();
		} catch (Exception oEx) 
		{
			moLogger.error("Exception", oEx);
		}
	}
	
	/**
	 * Popup holding the cache panel; non-null only while that popup is open, which is how
	 * openCachePanel avoids opening a second one and how notifyPanelClosed knows there is
	 * something to stop.
	 */
	private WizardPanel paContainer;
	/**
	 * Fills paClientFilter row by row, using y as the grid row so that optional rows shift the
	 * rest down. For a master company user the rows are company 0, name 1, type 2, status 3,
	 * executives 4; for other users the company row is absent and the name row is 0 and executives
	 * 3.
	 */
	private void filterSetup() {
		int y = 0;
		if (CRMControl.getDataSource().getUser().isMasterCompany()) {
	        paClientFilter.add(laCompany, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 1, 5), 0, 0));
	        paClientFilter.add(cbCompany, new GridBagConstraints(1, y, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 1, 5), 0, 0));
			y++;
	
			// Index 0 is the "All Companies" text entry, which filterClients reads as no company
			// restriction; the user's own company goes to index 1 and becomes the default, and
			// every other company follows in CompanyImpl order with the own company skipped by UID
			// so it is not listed twice.
			cbCompany.addItem("All Companies");
			Company myCompany = CRMControl.getDataSource().getUser().getCompany();
			defaultCompanySelectIndex = 1;
			cbCompany.addItem(myCompany);
			List<Company> companies = CompanyImpl.getInstances();
	    	for (int i = 0; i < companies.size(); i++) {
	    		Company company = companies.get(i);
	    		if (company.getUIDAsLong() != myCompany.getUIDAsLong()) {
					cbCompany.addItem(company);    		
	    		}
	    	}
			// The default selection is set before the shared combo listener is attached further
			// down, so choosing it does not yet run a filter.
			cbCompany.setSelectedIndex(defaultCompanySelectIndex);
		}
		
        // Name filter row: the search icon on the left opens the full search dialog, the text
        // field in the middle filters as the user types, and the cache icon on the right opens the
        // cache popup.
        paClientFilter.add(pbIconSearchClients, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 0, 5), 0, 0));
        paClientFilter.add(edNameFilter, new GridBagConstraints(1, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 5), 0, 0));
        paClientFilter.add(pbCacheClients, new GridBagConstraints(2, y, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 0, 0, 5), 0, 0));
		y++;
        
        paClientFilter.add(laClientType, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 1, 5), 0, 0));
        paClientFilter.add(cbClientType, new GridBagConstraints(1, y, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 1, 5), 0, 0));
		y++;

        paClientFilter.add(laClientStatus, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 1, 5), 0, 0));
        paClientFilter.add(cbClientStatus, new GridBagConstraints(1, y, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 1, 5), 0, 0));
		y++;

		
        paClientFilter.add(laExecs, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 1, 5), 0, 0));
        paClientFilter.add(cbExecs, new GridBagConstraints(1, y, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 1, 5), 0, 0));

        // Index 0 (all types) is the default, and clearFilters relies on index 0 when it resets
        // this combo.
        cbClientType.addItem(ClientTypeFilter.AllClientTypes);
        cbClientType.addItem(ClientTypeFilter.ClientsOnly);
        cbClientType.addItem(ClientTypeFilter.FamilyGroupsOnly);
        cbClientType.addItem(ClientTypeFilter.ProspectsOnly);
        cbClientType.addItem(ClientTypeFilter.ClientFamilyGroupsOnly);
		cbClientType.setSelectedIndex(0);
        
        // The status default at index 0 hides closed clients; clearFilters resets to this entry as
        // well.
        cbClientStatus.addItem(ClientStatusFilter.AllExceptClosed);
        cbClientStatus.addItem(ClientStatusFilter.AllStatuses);
        cbClientStatus.addItem(ClientStatusFilter.ActiveOnly);
        cbClientStatus.addItem(ClientStatusFilter.ClosedOnly);
        cbClientStatus.addItem(ClientStatusFilter.PendingActivationOnly);
        cbClientStatus.addItem(ClientStatusFilter.SuspendedOnly);
		cbClientStatus.setSelectedIndex(0);

		// One listener shared by all four combos, so changing any of them re-runs the filter with
		// whatever text is currently in the name field.
		ActionListener comboFilter = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				filterClients(edNameFilter.getText());		
			}
		};
		
        cbClientType.addActionListener(comboFilter);
        cbClientStatus.addActionListener(comboFilter);
        // For users who are not master company users the company combo exists but stays empty and
        // is never added to the panel, so its selected index is -1 and filterClients passes no
        // company.
        if (cbCompany != null) cbCompany.addActionListener(comboFilter);
        cbExecs.addActionListener(comboFilter);
        // Listener is attached first, so each addItem here may fire comboFilter. The first two
        // entries are meta entries, whose UIDs are what includeClientForExecFilter checks.
        cbExecs.addItem(new ExecutiveMeta("No Restriction", ExecutiveMeta.META_UID_NO_RESTRICTION));
        cbExecs.addItem(new ExecutiveMeta("My Clients Only", ExecutiveMeta.META_UID_MY_CLIENTS_ONLY));
        // Each executive other than the current user is added twice: once as a plain entry and
        // once, in the second loop, as a "Not" entry carrying that executive's UID. With three
        // executives including the user, the combo ends with 2 meta entries, 2 plain entries and 2
        // "Not" entries, six in all.
        List<Executive> execs = CRMControl.getDataSource().getExecutiveList();
		long myUid = CRMControl.getDataSource().getUser().getUIDAsLong();
		for (Executive executive : execs) {
			if (executive.getUIDAsLong() != myUid) {
				cbExecs.addItem(executive);
			}
		}
   		// The negation entries are added in a separate pass so they all appear after the plain
   		// executive entries.
   		for (Executive executive : execs) {
   			if (executive.getUIDAsLong() != myUid) {
   				cbExecs.addItem(new ExecutiveMeta("Not "+executive.toString(), executive.getUIDAsLong()));
   			}
    	}
	}

	/**
	 * Creates the four filter combos, fills them through filterSetup and then applies the default
	 * selections with runDefaultFilters. Until this runs the combo fields are null, and
	 * filterClients, clearFilters and the combo getters depend on it having run.
	 */
	public void dynamicInit() {
		cbClientType = new M2ComboBox();
        cbClientStatus = new M2ComboBox();
        cbExecs = new M2ComboBox();
        cbCompany = new M2ComboBox();
        
        cbCompany.getEditField().addKeyListener(new KeyAdapter() {
        	@Override
			public void keyTyped(KeyEvent e) {
        		if(e.getKeyCode()!=KeyEvent.VK_UNDEFINED) {
        			cbCompany.showPopup();
        		}
        	}
        	@Override
			public void keyPressed(KeyEvent e) {
	        	// Enter closes the company combo popup so the typed selection can be confirmed
	        	// without the list covering the panel.
	        	if(e.getKeyCode()==KeyEvent.VK_ENTER) {
	        		cbCompany.hidePopup();
	        	}
        	}
        });
        
		filterSetup();
				
		runDefaultFilters();
	}
	
	/**
	 * Before selecting, makes sure the client can be seen: when moClients' current filter would
	 * hide it, both text fields are cleared and the filtered view is re-run with no name text. The
	 * selection then goes to whichever card is visible.
	 */
	public void setSelectedClient(Client oClient)
	{
		// reset filter if selected client un-filtered
		if ((oClient != null) && (edNameFilter.getText().length() > 0) || (edNameFilterSearch.getText().length() > 0)) {
			// Visibility is judged against moClients' filter only, even when the list view is the
			// visible card.
			boolean bClientIsVisible = moClients.includedInCurrentFilter(oClient);
			if (!bClientIsVisible) {
				edNameFilter.setText("");
				edNameFilterSearch.setText("");
				filterClients("");
			}
		}

		if (isSelectedClientsPanelVisible())
		{
			moClientLists.setSelectedClient(oClient);
		} else
		{
			moClients.setSelectedClient(oClient);
		}
	}

	/**
	 * Enables the maintain button according to the user's client-list permission, rebuilds the
	 * combo and then selects by UID. A UID of -1 picks index 0, the all-clients list. Entries with
	 * an empty UID are skipped because Long.parseLong would throw on them; when no entry matches,
	 * the selection stays wherever initialiseClientLists left it.
	 */
	public void setClientLists(List oClientLists, long iClientList_UID)
	{
        pbMaintainClientList.setEnabled(getDataSource().getUser().canUseClientLists());
		initialiseClientLists(oClientLists);
		if (iClientList_UID == -1)
		{
			cbClientList.setSelectedIndex(0);
		} else
		{
			for (int i = 0; i < cbClientList.getItemCount(); i++)
			{
				ClientList oClientList = (ClientList)cbClientList.getItemAt(i);
				if (!oClientList.getUID().equals("")) {
					if (Long.parseLong(oClientList.getUID()) == iClientList_UID)
					{
						cbClientList.setSelectedIndex(i);
						return;
					}
				}
			}
		}
	}
	
	JPanel paNameFilter = new JPanel();
	/**
	 * Quick name filter for the filtered view; every edit re-runs filterClients through the
	 * document listener added in jbInit.
	 */
	JTextFieldWithIcon edNameFilter = new JTextFieldWithIcon("", 25);
	/**
	 * Name filter for the list view; it narrows only moClientLists and ignores the type, status,
	 * executive and company combos.
	 */
	JTextFieldWithIcon edNameFilterSearch = new JTextFieldWithIcon("", 25);
	GridBagLayout gridBagLayout5 = new GridBagLayout();
	

	public void refreshClients()
	{
		// Re-reads the client lists from the data source and rebuilds the combo, keeping the
		// current selection by name where it still exists.
		initialiseClientLists();
	}

	public void clearSelectedClients() {
		moClients.clearSelectedClients();
		moClientLists.clearSelectedClients();
	}
	
	/**
	 * Text-only filter for the list view, driven by the second name field.
	 */
	private void filterClientsSearch(String sSearchName)
	{
		moClientLists.filterClients(sSearchName);
	}

	/**
	 * Resolves the company first: index 0 ("All Companies") or -1 (empty combo for non-master
	 * users) gives null, meaning no company restriction, so a master user picking index 2 passes
	 * that Company. The same combo values then go either to the full search index, while the
	 * details dialog is open, or to moClients' own filter.
	 */
	public void filterClients(String sSearchName) {
		Company company = null;
		if (cbCompany != null) {
			if (cbCompany.getSelectedIndex() > 0) company = (Company) cbCompany.getSelectedItem();
		}
		if (isFullSearchActive()) {
			filterClientsFullSearch((ClientTypeFilter)cbClientType.getSelectedItem(), (ClientStatusFilter)cbClientStatus.getSelectedItem(), cbExecs.getSelectedItem(), company, sSearchName);
		} else {
			moClients.filterClients((ClientTypeFilter)cbClientType.getSelectedItem(), (ClientStatusFilter)cbClientStatus.getSelectedItem(), cbExecs.getSelectedItem(), sSearchName, company);
		}
	}
	
	/**
	 * Read once when the panel is constructed, so the data source and its user must already be
	 * available at that point.
	 */
	private final boolean masterCompany = CRMControl.getDataSource().getUser().isMasterCompany();
	/**
	 * Snapshot of the client table rows taken when the full search index is built; an empty query
	 * is answered from this list instead of the index.
	 */
	List<ClientProxy> origClientList;
	/**
	 * Lazily built index for full search; null means it has not been built yet, and
	 * stopClientSearchDetailsDialog resets it so the next dialog session indexes the table afresh.
	 */
	IClientSearch fullClientSearch;
	/**
	 * Maps CRM UID strings to proxies so the numeric IDs returned by the index can be turned back
	 * into proxies.
	 */
	private Map<String, ClientProxy> fullSearchClientProxies;
	/**
	 * External system ID to short name, kept in first-seen order by the LinkedHashMap, handed to
	 * the index as the set of searchable external ID columns.
	 */
	private Map<Long,String> fullSearchColumns;
	/**
	 * External systems keyed by ID, fetched from the web service once per index build and used
	 * only to look up column names.
	 */
	private Map<Long,ExternalSystemBean> interfaceFeedSystems;
	/**
	 * Search list beans last fetched by loadSearchList; combo entries are matched to these by UID
	 * in cbClientList_actionPerformed and getSelectedClientList.
	 */
	List<EntityListBean> searchLists;
	/**
	 * Holds the advisor detail last fetched while sorting linked-advisor lists in loadSearchList;
	 * each such lookup overwrites it.
	 */
	AdvisorUserDetail advisor;
	/**
	 * Non-null exactly while the full search dialog is open; isFullSearchActive reads this
	 * reference.
	 */
	private WizardPanel clientSearchDetailsDialog;
	private ClientSearchDetailsPanel clientSearchDetailsPanel;
	
	/**
	 * On the first call of a dialog session builds the index: copies the table rows, maps proxies
	 * by CRM UID, collects one column per external system found in any client's external IDs,
	 * configures the index with those columns and indexes every proxy. Later calls reuse the index
	 * and go straight to the search. Any exception is logged and shown to the user as a generic
	 * search error, leaving the table as it was.
	 */
	private void filterClientsFullSearch(ClientTypeFilter clientType, ClientStatusFilter clientStatus, Object execFilter, Company company, String searchText) {
		try {
			if (fullClientSearch == null) {
				origClientList = moClients.getClientTable().getClientTableModel().getInstancesCopy();
				fullSearchClientProxies = new HashMap<String,ClientProxy>();
				fullSearchColumns = new LinkedHashMap<Long, String>();
				interfaceFeedSystems = WebServiceClientFactory.getM2WebClient().getInterfaceFeedSystems();
				fullClientSearch = ClientSearchUtil.getClientSearch();
				for (ClientProxy proxy : origClientList) {
					fullSearchClientProxies.put(proxy.getCRMUID(), proxy);
					ClientIDExtensionBean clientExt = proxy.getClientIDExtensionBean();
					if (clientExt != null) {
						for (ClientIDBean bean : clientExt.getExternalIds()) {
							Long extId = bean.getExtSysM2Id();
							if (!fullSearchColumns.containsKey(extId)) {
								// Every external system ID found on a client needs an entry in the
								// fetched systems map; a missing one makes get return null, and
								// the resulting exception is caught below and reported as a search
								// error.
								String name = interfaceFeedSystems.get(extId).getShortName();
								fullSearchColumns.put(extId, name);
							}
						}
					}
				}
				// Columns must be set before indexing so the index knows which external ID fields
				// each client contributes.
				fullClientSearch.setExternalSystems(fullSearchColumns);
				for (ClientProxy proxy : origClientList) {
					fullClientSearch.indexClient((ClientProxyImpl) proxy);
				}
			}
			performFullSearch(null, searchText, clientType, clientStatus, execFilter, company);
		} catch (Exception e) {
			moLogger.error(e.getMessage(), e);
			CRMControl.getCRMFrame().handleError("Error during client search.");
		}	
	}

	/**
	 * Answers a search in two ways. An empty query runs every snapshot proxy through the combo
	 * filters; otherwise the lowercased query goes to the index, across all fields when column is
	 * empty or one column when given, and the returned IDs are mapped back to proxies and filtered
	 * the same way. For example the query "Smi" is searched as "smi"; IDs 12 and 40 become keys
	 * "12" and "40". Both the details panel and the client table receive the same result list.
	 */
	private void performFullSearch(String column, String query, ClientTypeFilter clientType, ClientStatusFilter clientStatus, Object execFilter, Company company) throws Exception {
		// No executive filter applies when nothing is selected or the "No Restriction" entry is
		// chosen.
		boolean noExecutiveFilter = ((execFilter == null) ||
			(execFilter instanceof ExecutiveMeta && ((ExecutiveMeta)execFilter).getExecutiveUID() == ExecutiveMeta.META_UID_NO_RESTRICTION));
		// Null column and query are turned into empty strings so the empty-string checks below
		// cover them.
		if (column == null) column = "";
		if (query == null) query = "";
		if (query.isEmpty()) {
			List<ClientProxy> proxies = new ArrayList<ClientProxy>();
			for (ClientProxy proxy : origClientList) {
				if (includeInCurrentFilter(proxy, clientType, clientStatus, execFilter, noExecutiveFilter, company)) {
					proxies.add(proxy);
				}
			}
			clientSearchDetailsPanel.populateTableModel(proxies, company);
			// The false flag is passed to the table model together with the filtered rows; the
			// same list is used for both the dialog and the table so they show identical rows.
			moClients.getClientTable().getClientTableModel().set(proxies, false);
		} else {
			Long[] ids;
			if (column.isEmpty()) {
				ids = fullClientSearch.searchClient(query.toLowerCase());
			} else {
				// Column-specific search; filterClientsFullSearch always passes a null column, so
				// from there the all-fields branch above is the one taken.
				ids = fullClientSearch.searchClients(column, query.toLowerCase());
			}
			List<ClientProxy> proxies = new ArrayList<ClientProxy>();
			for (Long id : ids) {
				// IDs are turned into string keys by concatenation to match the CRM UID strings
				// stored in fullSearchClientProxies.
				ClientProxy proxy = fullSearchClientProxies.get(""+id);
				if (includeInCurrentFilter(proxy, clientType, clientStatus, execFilter, noExecutiveFilter, company)) {
					proxies.add(proxy);
				}
			}
			clientSearchDetailsPanel.populateTableModel(proxies, company);
			moClients.getClientTable().getClientTableModel().set(proxies, false);
		}
	}
	
	/**
	 * Applies the checks in order executive, status, type, company and returns false at the first
	 * one that fails. The company check runs only for master company users with a company chosen,
	 * and compares the company UID string with the proxy's company ID turned into a string, so
	 * company "7" keeps a proxy whose company ID is 7.
	 */
	private boolean includeInCurrentFilter(ClientProxy proxy, ClientTypeFilter clientType, ClientStatusFilter clientStatus, Object execFilter, boolean noExecutiveFilter, Company company) {
		if (!noExecutiveFilter && !includeClientForExecFilter(proxy, execFilter)) return false;
		if (!clientStatus.isApplicable(proxy)) return false;
		if (!clientType.isApplicable(proxy)) return false;
		if (masterCompany && company != null) {
			if (!company.getUID().equals(""+proxy.getCompanyId())) return false;
		}
		return true;
	}
	
	/**
	 * Only ExecutiveMeta selections restrict clients here; a null selection or a plain Executive
	 * entry lets every client pass. "My Clients Only" keeps clients whose executive UID equals the
	 * user's UID, and a "Not" entry carrying UID 57 drops clients whose executive UID is 57 and
	 * keeps all others.
	 */
	private boolean includeClientForExecFilter(ClientProxy impl, Object selectedExec)
	{
		if (selectedExec == null) return true;
		if (!(selectedExec instanceof ExecutiveMeta)) return true;
		ExecutiveMeta meta = (ExecutiveMeta) selectedExec;
		Long myExecUid = CRMControl.getDataSource().getUser().getUIDAsLong();
		// Any other UID comes from a "Not <executive>" entry.
		if (meta.getExecutiveUID() == ExecutiveMeta.META_UID_NO_RESTRICTION) return true;
		if (meta.getExecutiveUID() == ExecutiveMeta.META_UID_MY_CLIENTS_ONLY) {
			// A user UID of 0 matches no client under "My Clients Only", so every client is
			// excluded.
			if (myExecUid == 0) return false;
			if (impl.getExecutive().getUIDAsLong() != myExecUid) return false;
		} else {
			if (meta.getExecutiveUID() == impl.getExecutive().getUIDAsLong()) return false;		// Not Executive
		}
		return true;
	}

	/**
	 * Restricts the list view to the members of the given list.
	 */
	public void filterClients(ClientList oClientList) {
		moClientLists.filterClients(oClientList);
	}
		
	/**
	 * Puts the two ClientPanels into their cards and subscribes this panel to client-list
	 * selection, data source changes and selection changes from both panels. The shared selection
	 * cache also listens to both panels, which is where openCachePanel later reads the clients
	 * that were selected.
	 */
	private void bcInit() throws Exception 
	{
		moClientLists.setParent(this);
		moClients.setParent(this);
		paFilteredClients.add(moClients, BorderLayout.CENTER);
		paSelectedClients.add(moClientLists, BorderLayout.CENTER);
		CRMControl.addClientListSelectionListener(this);
		
		CRMControl.getDataSource().attach(this);
				
		moClients.addClientSelectionListener(this);
		moClientLists.addClientSelectionListener(this);
		
		selectedCache = ClientSelectionCache.getInstance();
		moClients.addClientSelectionListener(selectedCache);
		moClientLists.addClientSelectionListener(selectedCache);
	}
    
    private M2DataSource getDataSource()
    {
    	return CRMControl.getDataSource();
    }

    /**
     * Wraps the rebuild with debug logging of the elapsed milliseconds.
     */
    private void initialiseClientLists()
    {
    	moLogger.debug("initialiseClientLists, start");
    	long iStart = System.currentTimeMillis();
    	
    	List oList = getDataSource().getClientLists();
    	initialiseClientLists(oList);

    	long iFinish = System.currentTimeMillis();
    	long iElapsed = iFinish - iStart;
    	moLogger.debug("initialiseClientLists elapsed : " + iElapsed + " ms");
    }

    /**
     * Rebuilds the combo: remembers the selected entry's name, clears the combo, builds the
     * all-clients list (named from msAllClients) and the user's own list from every data source
     * proxy, appends the server search lists, and then restores the old selection by name. The
     * first entry with a matching name wins; with no previous name the first entry is chosen. The
     * list passed in is not read; the proxies come from the data source.
     */
    private void initialiseClientLists(List oClientLists)
    {
    	String sClientListName = "";
    	if (cbClientList.getSelectedItem() != null)
		{
			sClientListName = ((ClientList)cbClientList.getSelectedItem()).getName();
		}
    	
        cbClientList.clear();

        List oClientProxyList = getDataSource().getClientProxies();
        User user = getDataSource().getUser();
        
        ClientList oAllClientList = getDataSource().createClientList(msAllClients);
        ClientList oJustMyClientList = getDataSource().createClientList("All My Entities");
        for (int i = 0; i < oClientProxyList.size(); i++)
        {
        	ClientProxy oProxy = (ClientProxy)oClientProxyList.get(i);
        	oAllClientList.addClient(oProxy);
        	// A proxy goes into the second list only when the user reports it as one of the user's
        	// own clients, while every proxy goes into the first.
        	if (user.isMyClient(oProxy))
        	{
        		oJustMyClientList.addClient(oProxy);
        	}
        }
        oAllClientList.setGroupList(false);
        oAllClientList.setHeading(true);
        oJustMyClientList.setGroupList(false);
        oJustMyClientList.setHeading(true);
        
        cbClientList.addItem(oAllClientList);
        cbClientList.addItem(oJustMyClientList);

        // Search lists are fetched for the user's own company, whatever the company combo shows.
        loadSearchList(getDataSource().getUser().getCompany().getUIDAsLong());
		if (!sClientListName.equals(""))
		{
			for (int i = 0; i < cbClientList.getItemCount(); i++)
			{
				if (((ClientList)cbClientList.getItemAt(i)).getName().equals(sClientListName))
				{
					// Setting the index fires the combo's action listener, so
					// cbClientList_actionPerformed reloads and filters the restored list.
					cbClientList.setSelectedIndex(i);
					break;
				}
			}
		} else
		{
        	if (cbClientList.getItemCount() > 0)
        	{
        		cbClientList.setSelectedIndex(0);
        	}
        }
	}
    
    /**
     * Groups client lists under a heading per creator name: the current user's group, whose key
     * starts with "My Saved", sorts ahead of all others, the remaining groups sort
     * case-insensitively, and each group's lists are sorted by display text and marked as group
     * lists before being added under their heading.
     */
    private void loadClientLists(List oClientLists)
    {
        // Equal keys compare as 0, a key starting with "My Saved" sorts first, and the rest
        // compare ignoring case. Keys "beta", "My Saved X" and "Alpha" come out as "My Saved X",
        // "Alpha", "beta"; keys differing only in case compare equal, so the TreeMap merges them
        // into one group.
        TreeMap oMap = new TreeMap(new Comparator()
    	 {
    		public int compare(Object o1, Object o2)
    		{
    			String sDisplay1 = o1.toString();
    			String sDisplay2 = o2.toString();
    			if (sDisplay1.equals(sDisplay2))
    			{
    				return 0;
    			}

    			if (sDisplay1.startsWith("My Saved"))
    			{
    				return -1;
    			} 
    			if (sDisplay2.startsWith("My Saved"))
    			{
    				return 1;
    			}
    			
    			return sDisplay1.compareToIgnoreCase(sDisplay2);
    		}
    	 });
		for (int i = 0; i < oClientLists.size(); i++)
		{
			ClientList oClientList = (ClientList)oClientLists.get(i);
			// The group key is the creator's display name, so lists from creators whose lookup
			// fails all land in one "Unknown" group.
			String sExecName = getExecutiveClientListName(oClientList.getCreatedUser());
			List oExecList = (List)oMap.get(sExecName);
			if (oExecList == null)
			{
				oExecList = new ArrayList();
				oMap.put(sExecName, oExecList);
			}
			oExecList.add(oClientList);
		}
		
		Iterator oIterator = oMap.keySet().iterator();
		while (oIterator.hasNext())
		{
			String sKey = (String)oIterator.next();
			cbClientList.addItem(createClientListHeading(sKey));
			List oList = (List)oMap.get(sKey);
			Collections.sort(oList, new Comparator()
					{
						public int compare(Object o1, Object o2)
						{
							String sDisplay1 = o1.toString();
							String sDisplay2 = o2.toString();
				
							return sDisplay1.compareToIgnoreCase(sDisplay2);
						}
					});
			for (int i = 0; i < oList.size(); i++)
			{
				ClientList oClientList = (ClientList)oList.get(i);
				oClientList.setGroupList(true);
				cbClientList.addItem(oClientList);
			}
		}
	}
    
    /**
     * Headings are plain client lists flagged as headings so the renderer and selection code can
     * tell them apart from real lists.
     */
    private ClientList createClientListHeading(String sName)
    {
    	ClientList oClientList = getDataSource().createClientList(sName);
    	oClientList.setHeading(true);
    	return oClientList;
    }

    /**
     * The current user gets "My Saved " plus the translated label; for anyone else the UID is
     * parsed and the advisor's name fetched from the web service. A non-numeric UID or a service
     * failure is logged and yields "Unknown".
     */
    private String getExecutiveClientListName(String sExecUID)
    {
        if (getDataSource().getUser().getUID().equals(sExecUID))
        {
            return "My Saved " + translate("LAB1009");
        }
        try {
			return WebServiceClientFactory.getAdvisorClient().getAdvisorUser(Long.parseLong(sExecUID)).getName();
        } catch (Exception e) {
        	moLogger.error(e.getMessage(), e);
        	return "Unknown";
        }
    }
    
    /**
     * Fetches the company's search lists, drops those with status "D", converts each to a
     * ClientListImpl carrying its UID, dates, name and search type, sorts them into company,
     * linked and private groups, and appends each group as a heading followed by its lists sorted
     * by name. A failure is logged and shown as a message; entries already added to the combo
     * stay.
     */
    private void loadSearchList(long companyId) {
        // Compares keys by display text ignoring case, so the three fixed group keys come out as
        // "Company Lists", "Linked Users Lists", "My Private Lists".
        TreeMap oMap = new TreeMap(new Comparator()
   	 {
   		public int compare(Object o1, Object o2)
   		{
   			String sDisplay1 = o1.toString();
   			String sDisplay2 = o2.toString();
   			if (sDisplay1.equals(sDisplay2))
   			{
   				return 0;
   			}

   			return sDisplay1.compareToIgnoreCase(sDisplay2);
   		}
   	 });
        try {
    		searchLists = WebServiceClientFactory.getAdvisorClient().getClientSearchLists(companyId);
    		List companyList = new ArrayList();
    		List privateList = new ArrayList();
    		List linkedList = new ArrayList();
    		for( EntityListBean list : searchLists) {
    			// Lists whose status is "D" are left out of the combo entirely.
    			if (!list.getStatus().equals("D")) {
        			ClientList newList = new ClientListImpl(Long.toString(list.getUid()), list.getName());
        			newList.setCreated(DateUtils.parseDateTimeString(list.getCreatedDateTime()));
        			newList.setLastModified(DateUtils.parseDateTimeString(list.getUpdatedDateTime()));
        			newList.setGroupList(true);
        			newList.setHeading(false);
        			newList.setName(list.getName());
        			newList.setSearchType(SearchStatus.getByIntValue(list.getType()));
        			
        			// The branches are tried in order, so a company-wide list is always shared
        			// even if the user controls it. A list that is not company-wide goes to the
        			// linked group when the user controls it or holds the lists maintenance
        			// privilege, before the private and linked-advisor checks run. A list matching
        			// no branch, such as another user's private list with no privilege, is left
        			// out.
        			if (list.getCompanyWide() == (int) AdvisorLiterals.SearchCriteriaPermission.CompanyWide.value()) {
        				newList.setShared(true);
        				companyList.add(newList);
        			} else if (CRMControl.getDataSource().getUser().getUIDAsLong() == list.getControlledByUid() ||
        					CRMControl.getDataSource().getUser().hasListsMaintenancePrivilege()) {
        				newList.setShared(false);
        				linkedList.add(newList);
        			} else if (list.getCompanyWide() == (int) AdvisorLiterals.SearchCriteriaPermission.Private.value() && 
        					list.getUserId() == CRMControl.getDataSource().getUser().getUIDAsLong()) {
        				newList.setShared(false);
        				privateList.add(newList);
        			} else if(list.getCompanyWide() == (int) AdvisorLiterals.SearchCriteriaPermission.LinkedAdvisor.value()) {
        				if (CRMControl.getDataSource().getUser().getUIDAsLong() == list.getUserId()) {
        					newList.setShared(false);
        					linkedList.add(newList);
        				} else {
		    				advisor = WebServiceClientFactory.getAdvisorClient().getAdvisorUserDetail(list.getUserId(), true, true);
		    				long[] linkedUsers = advisor.getLinkedAdvisors();
		    				// A null linked-advisor array means the list is not shown to this
		    				// user.
		    				if (linkedUsers != null) {
			    				for (int i = 0; i < linkedUsers.length; i++) {
			    					if (linkedUsers[i] == CRMControl.getDataSource().getUser().getUIDAsLong()) {
			    						newList.setShared(false);
			    						linkedList.add(newList);
			    						break;
			    					}
			    				}
		    				}
        				}
        			}
    			}
    		}
    		// All three groups get a heading in the combo, even when a group has no lists.
    		oMap.put("My Private Lists", privateList);
    		oMap.put("Company Lists", companyList);
    		oMap.put("Linked Users Lists", linkedList);
    		
    		Iterator oIterator = oMap.keySet().iterator();
    		while (oIterator.hasNext())
    		{
    			String sKey = (String)oIterator.next();
    			List oList = (List)oMap.get(sKey);
    			Collections.sort(oList, new Comparator()
    					{
    						public int compare(Object o1, Object o2)
    						{
    							String sDisplay1 = o1.toString();
    							String sDisplay2 = o2.toString();
    				
    							return sDisplay1.compareToIgnoreCase(sDisplay2);
    						}
    					});
    			// Headings are flagged as not group lists and members as group lists, the flags
    			// the other code here reads to tell them apart.
    			ClientList heading = getDataSource().createClientList(sKey);
    			heading.setGroupList(false);
    			heading.setHeading(true);
    			cbClientList.addItem(heading);
    			for (int i = 0; i < oList.size(); i++)
    			{
    				ClientList oClientList = (ClientList)oList.get(i);
    				oClientList.setGroupList(true);
    				oClientList.setHeading(false);
    				cbClientList.addItem(oClientList);
    			}
    		}
		} catch (Exception e) {
			// Only the message is logged here; the exception itself is passed to the frame as a
			// later message.
			moLogger.error("Error in loading search list: " + e.getMessage());
			CRMControl.getCRMFrame().handleMessageLater(e.getMessage());
		}
    }

	/**
	 * When the selected entry's UID matches a fetched search list, its member CRM IDs are
	 * requested again from the web service, stored on the bean, and the entry's clients replaced
	 * by the matching local proxies; IDs with no local proxy are skipped. The list view is then
	 * filtered to the entry and global list listeners are told. A null selection skips all of this
	 * but still clears moSelectedClientList.
	 */
	public void cbClientList_actionPerformed(ActionEvent e)
	{
		ClientList oClientList = (ClientList)cbClientList.getSelectedItem();
		if (oClientList != null) {
			if (searchLists != null) {
				try {
					for (EntityListBean list : searchLists) {
						if (list.getUid() == oClientList.getUIDAsLong()) {
							list.setClientCrmIds(WebServiceClientFactory.getAdvisorClient().getSearchClientsUid(list));
							long[] crmUids = list.getClientCrmIds();
							// The entry is cleared only after the service call returns, so if the
							// call fails the entry keeps its previous members and is still used
							// for filtering below.
							oClientList.clear();
							for (int i = 0; i < crmUids.length; i++) {
								ClientProxy client = getDataSource().getClientProxyByCRMUID("" + crmUids[i]);
				        		if (client != null) oClientList.addClient(client);
							}
							break;
						}
					}
				} catch (Exception err) {
					CRMControl.getCRMFrame().handleMessageLater("Error in get client uid list:" + err.getMessage());
				}
			}
			filterClients(oClientList);
	    	// This panel is itself registered as a list listener in bcInit, so clientListSelected
	    	// also receives this notification.
	    	CRMControl.notifyClientListSelectionListeners(oClientList);
		}
    	moSelectedClientList = oClientList;
	}

	/**
	 * Applies the current combo values to moClients with empty name text, without routing to full
	 * search. It does nothing until dynamicInit has created the type and status combos.
	 */
	public void runDefaultFilters()
	{
		Company company = null;
		if (cbCompany != null) {
			if (cbCompany.getSelectedIndex() > 0) company = (Company) cbCompany.getSelectedItem();
		}
		if ((cbClientType != null) && (cbClientStatus != null)) {
			moClients.filterClients((ClientTypeFilter)cbClientType.getSelectedItem(), (ClientStatusFilter)cbClientStatus.getSelectedItem(), cbExecs.getSelectedItem(), "", company);
		}
	}

	/**
	 * These constructors only call the JPanel constructor; they skip jbInit and bcInit, so the
	 * panel has no child components or listeners.
	 */
	public ClientSelectionPanel(LayoutManager layout, boolean isDoubleBuffered) 
	{
		super(layout, isDoubleBuffered);
		
	}

	public ClientSelectionPanel(LayoutManager layout) 
	{
		super(layout);
	}

	public ClientSelectionPanel(boolean isDoubleBuffered) 
	{
		super(isDoubleBuffered);
	}

	private JSplitPane jSplitPane1 = new JSplitPane();
	private JPanel paClients = new JPanel();
	private JPanel paClientContent = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JPanel paListTypeSelection = new JPanel();
	private JPanel paListType = new JPanel();
	/**
	 * Cards "paFilteredClients" and "paSelectedClients" in paListType; which one is showing
	 * decides where selections are read and written.
	 */
	private CardLayout lyListType = new CardLayout();
	private JPanel paFilteredClients = new JPanel();
	private JPanel paClientFilter = new JPanel(new GridBagLayout());
	private JLabel laClientType = new JLabel("Type");
	private JLabel laCompany = new JLabel("Company");
	private JLabel laClientStatus = new JLabel("Status");
	private JLabel laExecs = new JLabel("Execs");
    private JPanel paSelectedClients = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private BorderLayout borderLayout3 = new BorderLayout();
	private JPanel paSimpleFilter = new JPanel();
    private JScrollPane spFilteredClients = new JScrollPane();
	private JScrollPane spSelectedClients = new JScrollPane();
	private JPanel paSelClientsControls = new JPanel();
	private BorderLayout borderLayout4 = new BorderLayout();
	/**
	 * Cards of the right-hand content area: the complex filter card plus any panels added through
	 * addContentPanel, switched by selectPanel.
	 */
	private CardLayout lyClientContent = new CardLayout();
	private JPanel paComplexFilter = new JPanel();
	/**
	 * The Clients and Selected toggles sit in buttonGroup1, so only one of them is pressed at a
	 * time.
	 */
	FancyToggleButton pbFilteredClients = new FancyToggleButton("Clients", new FancyRes(1, 3, 1, 75));
	private JLabel pbIconSearchClients = new JLabel();
	private JLabel pbCacheClients = new JLabel();
	FancyToggleButton pbSearchClients = new FancyToggleButton(">>", new FancyRes(1, 3, 1, 40));
	FancyToggleButton pbSelectedClients = new FancyToggleButton("Selected", new FancyRes(1, 3, 2, 75));
	ButtonGroup buttonGroup1 = new ButtonGroup();
	private JTable tbFilteredClients = new JTable();
	JTable tbSelectedClients = new JTable();
	JLabel laClientLists = new JLabel();
	JRadioButton rbSelectAllClients = new JRadioButton();
	JRadioButton rbDeSelectAllClients = new JRadioButton();
	/**
	 * Labels here are translated at construction and translated again by internationalize on
	 * language change.
	 */
	FancyToggleButton pbMaintainClientList = new FancyToggleButton(translate("LAB1007"), new FancyRes(1, 3, 4, 150));
	FancyToggleButton pbClientSearch = new FancyToggleButton(translate("LAB1008"), new FancyRes(1, 3, 4, 150));
	FancyToggleButton pbFullClientSearch = new FancyToggleButton("Full Search", new FancyRes(1, 3, 4, 150));
	M2ComboBox cbClientList = new M2ComboBox();
	JButton pbRemoveSelectedClient = new JButton();
	JButton pbRemoveAllClients = new JButton();
	
	JLabel jLabel1 = new JLabel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	BorderLayout borderLayout5 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JPanel paListTypeMore = new JPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	JButton pbHide = new JButton();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	GridBagLayout gridBagLayout4 = new GridBagLayout();
	Border border1;
	Border border2;
	Border border3;

	Border border4;
	JButton pbListTypeMore = new JButton();
	JLabel laClientFiltersStrategy = new JLabel();
	JLabel laClientFiltersMgmtMethod = new JLabel();
	JLabel laClientFiltersAccount = new JLabel();
	JLabel laClientFiltersExecutive = new JLabel();
	JComboBox jComboBox1 = new M2ComboBox();
	JComboBox jComboBox2 = new M2ComboBox();
	JComboBox jComboBox3 = new M2ComboBox();
	JComboBox jComboBox4 = new M2ComboBox();
	JComboBox jComboBox5 = new M2ComboBox();
	JComboBox jComboBox6 = new M2ComboBox();
	JLabel laClientFiltersCountry = new JLabel();
	JLabel laClientFiltersReportCyc = new JLabel();
	JLabel laClientFiltersReviewCyc = new JLabel();
	JLabel laClientFiltersReportDue = new JLabel();
	JLabel laClientFiltersReviewDue = new JLabel();
	JComboBox jComboBox7 = new M2ComboBox();
	JComboBox jComboBox8 = new M2ComboBox();
	JComboBox jComboBox9 = new M2ComboBox();
	JComboBox jComboBox10 = new M2ComboBox();
	JLabel laClientFiltersRptDueTo = new JLabel();
	JLabel laClientFiltersRvwDueTo = new JLabel();
	JComboBox jComboBox11 = new M2ComboBox();
	JComboBox jComboBox12 = new M2ComboBox();
	JComboBox jComboBox13 = new M2ComboBox();
	JTextField jTextField1 = new JTextField();
	JLabel laClientFiltersAsset = new JLabel();
	JTextField jTextField2 = new JTextField();
	JButton jButton2 = new JButton();
	JButton pbClientFiltersRun = new JButton();
	JComboBox jComboBox14 = new M2ComboBox();

	JPopupMenu clientSearchTextPopupMenu = null;

	/**
	 * Default display strings, replaced by translations when internationalize runs at the end of
	 * jbInit and on each language change.
	 */
	String msSelectClientList = "Select Client List";
	String msJustMyEntities = "Just My Clients";
    String msMySavedClientLists = "My Saved Client Lists";
	/**
	 * Name given to the all-clients list built by initialiseClientLists.
	 */
	String msAllClients = "All Clients";


    /**
     * Last entry chosen in the client-list combo, updated on every combo action including a null
     * selection.
     */
    ClientList moSelectedClientList = null;

	/**
	 * Lays out the whole panel: the left side (paClients) holds the list toggles at the bottom,
	 * the card area with the filtered and selected views in the middle and paListTypeMore at the
	 * top; the right side (paClientContent) holds the content cards. It also wires buttons, text
	 * fields and the client-list combo to their handlers, and finishes by applying translated
	 * texts.
	 */
	private void jbInit() throws Exception {
	    border1 = BorderFactory.createMatteBorder(1, 0, 0, 0, Color.gray);
        border2 = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(SystemColor.inactiveCaptionBorder,1),BorderFactory.createEmptyBorder(0,4,0,4));
        border3 = BorderFactory.createEmptyBorder();
        border4 = BorderFactory.createLineBorder(Color.gray, 2);

		

  		this.setLayout(borderLayout1);
		paClients.setMinimumSize(new Dimension(165, 400));
		paClients.setPreferredSize(new Dimension(165, 400));
		paClients.setLayout(borderLayout2);
		paListTypeSelection.setDebugGraphicsOptions(0);
		paListTypeSelection.setMinimumSize(new Dimension(195, 30));
		paListTypeSelection.setPreferredSize(new Dimension(195, 24));
		paListTypeSelection.setLayout(gridBagLayout4);
		paListType.setBorder(null);
		paListType.setMinimumSize(new Dimension(165, 150));
        paListType.setPreferredSize(new Dimension(165, 150));
		paListType.setLayout(lyListType);
		paFilteredClients.setLayout(borderLayout3);
		paSimpleFilter.setMinimumSize(new Dimension(150, 75));
		paSimpleFilter.setPreferredSize(new Dimension(150, 75));
		paSimpleFilter.setLayout(gridBagLayout1);
		paSelClientsControls.setPreferredSize(new Dimension(150, 130));
		paSelClientsControls.setLayout(gridBagLayout2);
		paSelClientsControls.setMinimumSize(new Dimension(150, 130));
		paSelectedClients.setLayout(borderLayout4);
		paClientContent.setLayout(lyClientContent);
		paComplexFilter.setMinimumSize(new Dimension(150, 100));
		paComplexFilter.setPreferredSize(new Dimension(150, 100));
		paComplexFilter.setLayout(borderLayout5);
		pbFilteredClients.setText("Clients");
		pbFilteredClients.addActionListener(new ClientSelectionPanel_pbFilteredClients_actionAdapter(this));
		pbSelectedClients.setText("Selected");
		pbSelectedClients.addActionListener(new ClientSelectionPanel_pbSelectedClients_actionAdapter(this));
		pbSearchClients.setText(">>");
		pbSearchClients.addActionListener(new ClientSelectionPanel_pbSearchClients_actionAdapter(this));
		
		// Starts with the idle search icon; showClientSearchDetailsDialog switches it to the
		// active icon and stopClientSearchDetailsDialog switches it back.
		setSearchActive(false);
		
		pbIconSearchClients.setCursor(new Cursor(Cursor.HAND_CURSOR));
		pbCacheClients.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		pbIconSearchClients.setToolTipText("Click here to view the expanded client ID grid.");
		pbIconSearchClients.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {}
			
			@Override
			public void mousePressed(MouseEvent e) {}
			
			@Override
			public void mouseExited(MouseEvent e) {}
			
			@Override
			public void mouseEntered(MouseEvent e) {}
			
			// Non-master users always search their own company. Master users search the company
			// chosen in the combo, or all companies (null) when "All Companies" at index 0 is
			// selected.
			@Override
			public void mouseClicked(MouseEvent e) {
				User user = CRMControl.getDataSource().getUser();
				Company company = user.getCompany();
				if (user.isMasterCompany()) {
					if (cbCompany.getSelectedIndex() > 0) {
						company = (Company) cbCompany.getSelectedItem();
					} else {
						company = null;
					}
				}
				showClientSearchDetailsDialog(company);
			}
		});
		
		pbCacheClients.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {}
			
			@Override
			public void mousePressed(MouseEvent e) {}
			
			@Override
			public void mouseExited(MouseEvent e) {}
			
			@Override
			public void mouseEntered(MouseEvent e) {}
			
			// The cache icon opens the popup listing clients recorded by the selection cache.
			@Override
			public void mouseClicked(MouseEvent e) {
				openCachePanel();
			}
		});
			    
		laClientLists.setText("Search Lists");
		rbSelectAllClients.setText("Select All");
		rbSelectAllClients.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				rbSelectAllClients_actionPerformed();
			}
		});
		rbDeSelectAllClients.setText("De-select All");
		rbDeSelectAllClients.setHorizontalTextPosition(SwingConstants.LEADING);
		rbDeSelectAllClients.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				rbDeSelectAllClients_actionPerformed();
			}
		});
		pbClientSearch.setText("Advanced Search");
		pbFullClientSearch.setText("Full Search");

		// Selecting an entry in this combo calls cbClientList_actionPerformed, which reloads
		// search list members and filters the list view.
		cbClientList.addActionListener(new ClientSelectionPanel_cbClientList_actionAdapter(this));
        cbClientList.setMinimumSize(new Dimension(150, 21));
        cbClientList.setPreferredSize(new Dimension(150, 21));
        cbClientList.setRenderer(new ClientListRenderer());

        pbClientSearch.setForeground(new Color(9437184));
        pbFullClientSearch.setForeground(new Color(9437184));
        jLabel1.setText("jLabel1");
		jPanel1.setMinimumSize(new Dimension(406, 150));
		jPanel1.setPreferredSize(new Dimension(400, 150));
		jPanel1.setLayout(gridBagLayout3);
		paClientContent.setMinimumSize(new Dimension(300, 400));
		paClientContent.setPreferredSize(new Dimension(300, 400));
		paListTypeMore.setLayout(borderLayout6);
		pbHide.setAlignmentY(Component.TOP_ALIGNMENT);
		pbHide.setText("Hide");
		pbHide.addActionListener(new ClientSelectionPanel_pbHide_actionAdapter(this));
		jSplitPane1.setBorder(null);
		this.setBorder(border3);
		paFilteredClients.setBorder(null);
		spFilteredClients.setBorder(null);
		pbListTypeMore.setText("More Filters");
		pbListTypeMore.addActionListener(new ClientSelectionPanel_pbListTypeMore_actionAdapter(this));

		pbListTypeMore.addActionListener(new ClientSelectionPanel_pbListTypeMore_actionAdapter(this));
		laClientFiltersStrategy.setHorizontalAlignment(SwingConstants.LEADING);
		laClientFiltersStrategy.setHorizontalTextPosition(SwingConstants.TRAILING);
		laClientFiltersStrategy.setIconTextGap(4);
		laClientFiltersStrategy.setText("Strategy");
		laClientFiltersMgmtMethod.setText("Mgmt Method");
		laClientFiltersAccount.setText("Account");
		laClientFiltersExecutive.setText("Executive");
		laClientFiltersCountry.setText("Country");
		laClientFiltersReportCyc.setText("Report Cycle");
		laClientFiltersReviewCyc.setText("Review Cycle");
		laClientFiltersReportDue.setText("Report Due");
		laClientFiltersReviewDue.setText("Review Due");
		laClientFiltersRptDueTo.setText("to");
		laClientFiltersRvwDueTo.setText("to");
		jTextField1.setText("jTextField1");
		laClientFiltersAsset.setText("Asset");
		jTextField2.setText("jTextField2");
		jButton2.setText("jButton2");
		pbClientFiltersRun.setText("Run Filters");

        jComboBox1.setMinimumSize(new Dimension(100, 21));
        jComboBox1.setPreferredSize(new Dimension(100, 21));
        jComboBox2.setMinimumSize(new Dimension(100, 21));
        jComboBox2.setPreferredSize(new Dimension(100, 21));
        jComboBox3.setMinimumSize(new Dimension(100, 21));
        jComboBox3.setPreferredSize(new Dimension(100, 21));
        jComboBox4.setMinimumSize(new Dimension(100, 21));
        jComboBox4.setPreferredSize(new Dimension(100, 21));
        jComboBox5.setMinimumSize(new Dimension(100, 21));
        jComboBox5.setPreferredSize(new Dimension(100, 21));
        jComboBox6.setMinimumSize(new Dimension(100, 21));
        jComboBox6.setPreferredSize(new Dimension(100, 21));
        jComboBox7.setMinimumSize(new Dimension(100, 21));
        jComboBox7.setPreferredSize(new Dimension(100, 21));
        jComboBox8.setMinimumSize(new Dimension(100, 21));
        jComboBox8.setPreferredSize(new Dimension(100, 21));
        jComboBox9.setMinimumSize(new Dimension(100, 21));
        jComboBox9.setPreferredSize(new Dimension(100, 21));
        jComboBox10.setMinimumSize(new Dimension(100, 21));
        jComboBox10.setPreferredSize(new Dimension(100, 21));
        jComboBox13.setMinimumSize(new Dimension(100, 21));
        jComboBox13.setPreferredSize(new Dimension(100, 21));
        jComboBox11.setMinimumSize(new Dimension(100, 21));
        jComboBox11.setPreferredSize(new Dimension(100, 21));
        jComboBox12.setMinimumSize(new Dimension(100, 21));
        jComboBox12.setPreferredSize(new Dimension(100, 21));
        jComboBox14.setMinimumSize(new Dimension(100, 21));
        jComboBox14.setPreferredSize(new Dimension(100, 21)); 

        paNameFilter.setLayout(gridBagLayout5);
        paNameFilter.setPreferredSize(new Dimension(30, 30));
        edNameFilter.setText("");
        edNameFilterSearch.setText("");
        edNameFilter.setIcon(new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/ClearData-20px.png")));
        edNameFilterSearch.setIcon(new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/ClearData-20px.png")));
        pbClientSearch.addActionListener(new ClientSelectionPanel_pbClientSearch_actionAdapter(this));
        pbFullClientSearch.addActionListener(new ClientSelectionPanel_pbFullClientSearch_actionAdapter(this));
        pbMaintainClientList.addActionListener(new ClientSelectionPanel_pbMaintainClientList_actionAdapter(this));

        // Each insertion, removal or attribute change re-runs filterClients, so while the full
        // search dialog is open every keystroke queries the index.
        edNameFilter.getDocument().addDocumentListener(new DocumentListener() {
        	public void insertUpdate(DocumentEvent e) {
        		filterClients(edNameFilter.getText());
			}

			public void removeUpdate(DocumentEvent e) {
				filterClients(edNameFilter.getText());
			}

			public void changedUpdate(DocumentEvent e) {
				filterClients(edNameFilter.getText());
			}
        });
        
        
        // Edits in the list view's field filter only moClientLists, never the filtered view.
        edNameFilterSearch.getDocument().addDocumentListener(new DocumentListener() {
        	public void insertUpdate(DocumentEvent e) {
        		filterClientsSearch(edNameFilterSearch.getText());
			}

			public void removeUpdate(DocumentEvent e) {
				filterClientsSearch(edNameFilterSearch.getText());
			}

			public void changedUpdate(DocumentEvent e) {
				filterClientsSearch(edNameFilterSearch.getText());
			}
        });
        
        paListTypeSelection.add(
				pbFilteredClients,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0));        
		paListTypeSelection.add(
				pbSelectedClients,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0));		
		buttonGroup1.add(pbFilteredClients);
		buttonGroup1.add(pbSelectedClients);
		paClients.add(paListTypeSelection, BorderLayout.SOUTH);
		paClients.add(paListType, BorderLayout.CENTER);
		paClients.add(paListTypeMore, BorderLayout.NORTH);
		paListType.add(paFilteredClients, "paFilteredClients");
		paFilteredClients.add(paClientFilter, BorderLayout.SOUTH);
		spFilteredClients.getViewport().add(tbFilteredClients, null);
		paSimpleFilter.add(
				pbListTypeMore,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		paSimpleFilter.add(
				jLabel1,
				new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(3, 1, 2, 0), 0, 0));
		paSimpleFilter.add(
				jComboBox14,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		paSelectedClients.add(paSelClientsControls, BorderLayout.SOUTH);
		spSelectedClients.getViewport().add(tbSelectedClients, null);
		paSelClientsControls.add(
				rbSelectAllClients,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
		paSelClientsControls.add(
				rbDeSelectAllClients,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
		paSelClientsControls.add(
				edNameFilterSearch,
				new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
		paSelClientsControls.add(
				laClientLists,
				new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		paSelClientsControls.add(
				cbClientList,
				new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
		paSelClientsControls.add(
				pbMaintainClientList,
				new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
		paSelClientsControls.add(
				pbClientSearch,
				new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
		paListType.add(paSelectedClients, "paSelectedClients");
		jSplitPane1.add(paClientContent, "right");
		paClientContent.add(paComplexFilter, "paComplexFilter");
		paComplexFilter.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(
				laClientFiltersStrategy,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				laClientFiltersMgmtMethod,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				pbHide,
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		jPanel1.add(
				laClientFiltersAccount,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				laClientFiltersExecutive,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jComboBox1,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jComboBox2,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jComboBox3,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jComboBox4,
				new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jComboBox5,
				new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				laClientFiltersCountry,
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				laClientFiltersReportCyc,
				new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				laClientFiltersReviewCyc,
				new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				laClientFiltersReportDue,
				new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jComboBox6,
				new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				laClientFiltersReviewDue,
				new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jComboBox7,
				new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jComboBox8,
				new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jComboBox9,
				new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jComboBox10,
				new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				laClientFiltersRptDueTo,
				new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	 	jPanel1.add(
				laClientFiltersRvwDueTo,
				new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jComboBox11,
				new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jComboBox12,
				new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jComboBox13,
				new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jTextField1,
				new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				laClientFiltersAsset,
				new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jTextField2,
				new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				jButton2,
				new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(
				pbClientFiltersRun,
				new GridBagConstraints(6, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		paComplexFilter.add(jScrollPane1, BorderLayout.CENTER);
		jSplitPane1.add(paClients, "left");
		this.add(jSplitPane1, BorderLayout.CENTER);
		// The initial divider position of 165 matches the preferred width of paClients;
		// getSplitWidth and setSplitWidth read and set this position.
		jSplitPane1.setDividerLocation(165);
		jSplitPane1.addPropertyChangeListener(
				"dividerLocation",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent pce) {
						moLogger.info("Property changed divider location " + jSplitPane1.getDividerLocation());
					}
				});
		
		// Runs last so translated labels replace the literal texts set above.
		internationalize();
		setMinimumSize(new Dimension(165, 32767));
	}
	
	/**
	 * Shows the client search text popup at the mouse position of the event; the popup menu must
	 * exist before this is called.
	 */
	private void displayClientSearchTextPopup(MouseEvent event) {
		clientSearchTextPopupMenu.show(event.getComponent(), event.getX(), event.getY());
	}
	
	/**
	 * Opens the full search dialog only when none is open. The work runs as a frame task: switch
	 * to the active icon, load the client ID grid, measure the client table, build the details
	 * panel from the table's current rows and open it in a WizardPanel at (3, 45). The panel is
	 * frame width minus 20 wide and reaches to 50 pixels above the bottom panel, so a 1200-wide
	 * frame with its bottom panel at y = 800 gives 1180 by 750.
	 */
	private void showClientSearchDetailsDialog(Company company) {
		if (clientSearchDetailsDialog == null) {
			CRMControl.getCRMFrame().startTask( new Runnable() {
				@Override
				public void run() {
					setSearchActive(true);
					
					CRMControl.getCRMFrame().loadClientIDGrid();

					ClientTable clientTable = moClients.getClientTable();
					List<ClientProxy> clients = clientTable.getClientTableModel().getInstances();
					int panelWidth = CRMControl.getCRMFrame().getFrameWidth()-20;
					// The table height is the visible viewport height plus the header's preferred
					// height plus 2; the cast assumes the client table sits directly in a
					// JViewport inside a JScrollPane.
					int tableHeight = ((JViewport)clientTable.getParent()).getVisibleRect().height+clientTable.getTableHeader().getPreferredSize().height+2;
					int panelHeight = CRMControl.getCRMFrame().getBottomPanel().getLocation().y - 50;
					int scrollPos = ((JViewport)clientTable.getParent()).getViewPosition().y;
					int leftTableWidth = ((JScrollPane)clientTable.getParent().getParent()).getWidth();
					clientSearchDetailsPanel = new ClientSearchDetailsPanel(clients, company, clientTable);
					clientSearchDetailsPanel.setClientSelectionPanel(ClientSelectionPanel.this);
					clientSearchDetailsDialog = new WizardPanel(clientSearchDetailsPanel, new Color(255,255,255), 3, 45, panelWidth, panelHeight);
					clientSearchDetailsDialog.setPadding(0);
					clientSearchDetailsDialog.setTransparentBackground(true);
					clientSearchDetailsDialog.setSkipAnimation(true);
					clientSearchDetailsDialog.setAllowDragging(false);
					clientSearchDetailsDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
					// The dialog reference is already set at this point, so this filterClients
					// call goes through the full search path and builds the index.
					if (clients.isEmpty()) {
						filterClients(edNameFilter.getText());
					}

					clientSearchDetailsPanel.adjustBounds(panelWidth, panelHeight, tableHeight, leftTableWidth, scrollPos);
				}
			}, "Start full client search.");
		}
	}
	
	/**
	 * Closes the dialog and drops the panel and the index, so the next dialog indexes the table
	 * again, then restores the idle icon. If a UID is given, the first table row whose CRM UID
	 * matches it is selected; the table rows themselves are not reloaded here.
	 */
	public void stopClientSearchDetailsDialog(String origSelectedClientUid) {
		if (clientSearchDetailsDialog != null) {
			clientSearchDetailsDialog.stop(null);
			clientSearchDetailsDialog = null;
			clientSearchDetailsPanel = null;

			fullClientSearch = null;
			
			setSearchActive(false);
			
			if (origSelectedClientUid != null) {
				for (int i = 0; i < moClients.getClientTable().getClientTableModel().getRowCount(); i++) {
					ClientProxy proxy = moClients.getClientTable().getClientTableModel().get(i);
					if (proxy.getCRMUID().equals(origSelectedClientUid)) {
						moClients.getClientTable().setRowSelectionInterval(i, i);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * A false argument does nothing; true closes the dialog and restores the selection the details
	 * panel recorded when it opened.
	 */
	public void hideClientSearchDetailsDialog(boolean hide) {
		if (clientSearchDetailsDialog != null) {
			if (hide) {
				stopClientSearchDetailsDialog(clientSearchDetailsPanel.getOrigSelectedClientUid());
			}
		}
	}

	public boolean isFullSearchActive() {
		return (clientSearchDetailsDialog != null);
	}
	
	public int getSplitWidth() {
		return jSplitPane1.getDividerLocation();
	}
	
	public void setSplitWidth(int width) {
		jSplitPane1.setDividerLocation(width);
	}
	
	/**
	 * Applies the same column order to both the filtered view and the list view so they stay
	 * consistent.
	 */
	public void setClientColumnOrder(boolean searchNameFirst) {
		moClients.setClientColumnOrder(searchNameFirst);
		moClientLists.setClientColumnOrder(searchNameFirst);
	}
	
	public boolean getClientColumnOrderNameFirst() {
		return moClients.getClientColumnOrderNameFirst();
	}
	
    public FancyToggleButton getMaintainClientListButton()
    {
        return pbMaintainClientList;
    }

	public FancyToggleButton getClientSearchButton()
	{
		return pbClientSearch;
	}

	/**
	 * doClick runs the button's action listener as though the user pressed it, which routes to
	 * pbMaintainClientList_actionPerformed.
	 */
	public void showMaintainClientListPanel()
	{
		pbMaintainClientList.doClick();
	}

    
	/**
	 * Shows the filtered card and re-sends moClients' selection so listeners switch to the clients
	 * picked there, then asks the frame to return to its last panel.
	 */
	public void pbFilteredClients_actionPerformed(ActionEvent e)
	{
		lyListType.show(paListType, "paFilteredClients");
	    moClients.notifyClientSelectionListeners();

		CRMControl.getCRMFrame().setToLastPanel();
	}

	void pbSearchClients_actionPerformed(ActionEvent e) {
		CRMControl.getCRMFrame().buttonSelected("FullSearch");
	}
	
	/**
	 * Shows the list card and re-sends moClientLists' selection to listeners.
	 */
	public void pbSelectedClients_actionPerformed(ActionEvent e)
	{
		lyListType.show(paListType, "paSelectedClients");
	    moClientLists.notifyClientSelectionListeners();
	}
	
	void rbSelectAllClients_actionPerformed()
	{

		// Select All does nothing on an empty list.
		if (moClientLists.getClientCount() > 0 )
		{
			moClientLists.selectAll();
		}
	}

	void rbDeSelectAllClients_actionPerformed()
	{
		moClientLists.clearSelectedClients();
	}


	/**
	 * Adds the panel as a content card under the given key. A panel that listens for client
	 * selection is subscribed to both client panels, so it follows selections made in either card.
	 */
	public void addContentPanel(JPanel oPanel, String sKey)
	{
		paClientContent.add(oPanel, sKey);
		if (oPanel instanceof ClientSelectionListener)
		{
			moClients.addClientSelectionListener((ClientSelectionListener)oPanel);
			moClientLists.addClientSelectionListener((ClientSelectionListener)oPanel);
		}
	}

    /**
     * Reads the selection from whichever card is visible; with a CardLayout only the shown card is
     * visible, so this follows the Clients/Selected toggle.
     */
    public ClientList getSelectedClients()
    {
    	if (isSelectedClientsPanelVisible())
    	{
    		return moClientLists.getSelectedInstances();
    	} else
    	{
			return moClients.getSelectedInstances();
		}
    }

	private boolean isSelectedClientsPanelVisible() {
		return paSelectedClients.isVisible();
	}

	/**
	 * Shows the list card like pbSelectedClients_actionPerformed but re-sends moClients' selection
	 * and leaves the toggle buttons as they are.
	 */
	public void showSelectedClients()
	{
		lyListType.show(paListType, "paSelectedClients");
	    moClients.notifyClientSelectionListeners();
	}
	
	/**
	 * Presses the Clients toggle as well as showing its card, so the toggle state matches the
	 * visible card.
	 */
	public void showFilteredClients()
	{
		pbFilteredClients.setSelected(true);
		lyListType.show(paListType, "paFilteredClients");
	    moClientLists.notifyClientSelectionListeners();
	}
	
    /**
     * Shows the content card for the key and re-sends the visible list's selection so the newly
     * shown card gets the current clients. Every key except the complex filter is remembered, so
     * selectPanel("X"), then "paComplexFilter", then Hide brings back "X".
     */
    public void selectPanel(String sKey)
    {
    	if (!sKey.equals("paComplexFilter")) {
    		msLastPanel = sKey;
    	}
    	CardLayout cl = (CardLayout) paClientContent.getLayout();
    	cl.show(paClientContent, sKey);
    	if (isSelectedClientsPanelVisible())
    	{
    		moClientLists.notifyClientSelectionListeners();
    	} else
    	{
       		moClients.notifyClientSelectionListeners();
       	}
    }

	void pbListTypeMore_actionPerformed(ActionEvent e)
	{
		selectPanel("paComplexFilter");
	}
	
	void pbHide_actionPerformed(ActionEvent e)
	{
		if (msLastPanel != null && !msLastPanel.equals("")) {
			selectPanel(msLastPanel);
		}
	}
	
	

	void edNameFilter_keyTyped(KeyEvent e)
	{
	}

	void edNameFilter_keyPressed(KeyEvent e)
	{
	}

	void edNameFilter_keyReleased(KeyEvent e)
	{
	}

	/**
	 * Called on language change; re-applies every translated label.
	 */
	public void languageSet(String sLanguageCode)
	{
		internationalize();
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	/**
	 * The list-name strings take effect the next time the combo is rebuilt; entries already in the
	 * combo keep their old names.
	 */
	private void internationalize()
	{
		pbFilteredClients.setText(translate("LAB1005"));
		pbSelectedClients.setText(translate("LAB0665"));
		rbSelectAllClients.setText(translate("LAB1006"));
		rbDeSelectAllClients.setText(translate("LAB1013"));
		pbMaintainClientList.setText(translate("LAB1007"));
		pbClientSearch.setText(translate("LAB1008"));
		laClientLists.setText(translate("LAB1009"));

        msSelectClientList = translate("LAB1010");
		msJustMyEntities = translate("LAB1011");
		msMySavedClientLists = translate("LAB1012");
		msAllClients = translate("LAB1005");
	}

    
    private static final Logger moLogger = Logger.getLogger(ClientSelectionPanel.class);
	/**
	 * Always allows the selection to change.
	 */
	public boolean permitClientSelectionChange()
	{
       	return true; 
	}

	/**
	 * Keeps the two radio buttons in step with the list view's selection, only while that card is
	 * visible. With 5 clients and 5 selected only Select All is on; with none selected only
	 * De-select All is on; a partial selection or an empty list turns both off.
	 */
	public void clientsSelected(ClientList oSelectedClients) {
		if (isSelectedClientsPanelVisible()) {
			ClientPanel oClientPanel = moClientLists;
			boolean bAllSelected = (oClientPanel.getSelectedInstances().size() == oClientPanel.getClientCount()) && (oClientPanel.getClientCount() != 0);
			rbSelectAllClients.setSelected(bAllSelected);
			boolean bNoneSelected = (oClientPanel.getSelectedInstances().size() == 0) && (oClientPanel.getClientCount() != 0);
			rbDeSelectAllClients.setSelected(bNoneSelected);
		}
	}

	/**
	 * Asks the frame to show the panel registered under the translated label, then releases the
	 * button's pressed state.
	 */
	public void pbMaintainClientList_actionPerformed(ActionEvent e)
	{
	  CRMControl.getCRMFrame().buttonSelected(translate("LAB1007"));
    pbMaintainClientList.getModel().setPressed(false);		
	}

	public void pbClientSearch_actionPerformed(ActionEvent e)
	{
	  CRMControl.getCRMFrame().buttonSelected(translate("LAB1008"));
    pbClientSearch.getModel().setPressed(false);		
	}

	public void pbFullClientSearch_actionPerformed(ActionEvent e) {
		CRMControl.getCRMFrame().buttonSelected("FullSearch");
	}

	/**
	 * Always refuses a panel change.
	 */
	public boolean permitPanelChange() {
		return false;
	}

	public void open() throws Exception {}

	public void close() throws Exception {}

	public void shutdown()	throws Exception {}

	public void print() throws Exception {
		moLogger.info("ClientSelectionPanel - print!");
	}

	/**
	 * Always reports the user as not licensed for this panel.
	 */
	public boolean userIsLicensed(User oUser) {
		return false;
	}
	
	/**
	 * Acts only on lists whose UID is empty, filtering the list view to them; lists with a UID are
	 * ignored here.
	 */
	public void clientListSelected(ClientList oSelectedClients) {
		if (oSelectedClients.getUID().equals("")) {
			this.filterClients(oSelectedClients);
		}
	}

	/**
	 * Any change reported by the data source rebuilds the client-list combo, restoring the
	 * selected entry by name.
	 */
	@Override
	public void notifyMessage(List clientProxies) {
		initialiseClientLists();
	}

	@Override
	public void newClientCreated(ClientProxy client) {
	}

	@Override
	public void selectClientProxy(ClientProxy client) {
	}
	
	/**
	 * Resets both text fields and the list, status, type and executive combos to index 0; each
	 * reset can trigger its own refilter through the listeners, and the final call makes sure one
	 * filter runs with everything cleared. The company combo is not reset here; resetCompanyFilter
	 * does that.
	 */
	public void clearFilters() {
		edNameFilter.setText("");
		edNameFilterSearch.setText("");
		cbClientList.setSelectedIndex(0);
		cbClientStatus.setSelectedIndex(0);
		cbClientType.setSelectedIndex(0);
		cbExecs.setSelectedIndex(0);
		filterClients("");
	}
	
	/**
	 * A null company selects the "All Companies" text entry; either choice fires the combo
	 * listener and refilters before the client is selected.
	 */
	public void selectClient(ClientProxy client, Company company) {
		if (cbCompany != null) {
			if (company == null) {
				cbCompany.setSelectedItem("All Companies");
			} else {
				cbCompany.setSelectedItem(company);
			}
		}
		selectClient(client);
	}
	
	/**
	 * Selects the client in whichever card is visible, without the filter reset that
	 * setSelectedClient performs.
	 */
	public void selectClient(ClientProxy client) {
		if (isSelectedClientsPanelVisible())
		{
			moClientLists.setSelectedClient(client);
		} else
		{
			moClients.setSelectedClient(client);
		}
	}
	
	public String getClientColumnNameWidth() {
		return moClients.getClientColumnNameWidth();
	}
	
	public String getClientColumnClientWidth() {
		return moClients.getClientColumnClientWidth();
	}
	
	public void setClientColumnWidths(int nameWidth, int clientWidth) {
		moClients.setClientColumnWidths(nameWidth, clientWidth);
		moClientLists.setClientColumnWidths(nameWidth, clientWidth);
	}
	
	/**
	 * Returns the company combo to its default entry (index 1, the user's own company, for master
	 * users) and refilters; for other users the combo is empty and nothing happens.
	 */
	public void resetCompanyFilter() {
		if (cbCompany != null && cbCompany.getItemCount() > 0) {
			cbCompany.setSelectedIndex(defaultCompanySelectIndex);
			filterClients(edNameFilter.getText());					
		}
	}

	public JTextFieldWithIcon getEdNameFilter() {
		return edNameFilter;
	}

	public JTextField getEdNameFilterSearch() {
		return edNameFilterSearch;
	}

	public JLabel getClientSearchIcon() {
		return pbIconSearchClients;
	}

	public JComboBox getCompanyCombo() {
		return cbCompany;
	}

	public JComboBox getClientTypeCombo() {
		return cbClientType;
	}

	public JComboBox getClientStatusCombo() {
		return cbClientStatus;
	}

	public JComboBox getExecsCombo() {
		return cbExecs;
	}
	
	/**
	 * Filter combos are null until dynamicInit creates them.
	 */
	private M2ComboBox cbClientType;
	private M2ComboBox cbClientStatus;
	private M2ComboBox cbCompany;
	private M2ComboBox cbExecs;
	private boolean isSearchList;
	/**
	 * Filtered view of all clients; moClientLists below backs the list card.
	 */
	private ClientPanel moClients = new ClientPanel();
	private ClientPanel moClientLists = new ClientPanel(true);
	
	/**
	 * Switches the search icon between its idle and active images; the cache icon image is the
	 * same in both states.
	 */
	private void setSearchActive(boolean active) {
		if (active) {
			pbIconSearchClients.setIcon(new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/search-icon-hi-16x16-green.png")));
			pbCacheClients.setIcon(new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/combo-icon.png")));	
		} else {
			pbIconSearchClients.setIcon(new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/search-icon-hi-35x35.png")));
			pbCacheClients.setIcon(new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/combo-icon.png")));
		}
	}

	ClientSelectionCachePanel paCacheClients;
	
	ClientSelectionCache selectedCache;

	/**
	 * Stays 0 unless filterSetup runs for a master user, which sets it to 1, the user's own
	 * company.
	 */
	private int defaultCompanySelectIndex = 0;
	
	/**
	 * Opens the cache popup when none is open, filled with the clients the shared cache has
	 * recorded, and registers this panel as its listener so closing reaches notifyPanelClosed. It
	 * is placed level with the name field, 551 pixels above the frame's bottom edge, 355 high and
	 * at least 252 wide: a 200-pixel field gives 252, a 300-pixel field gives 306.
	 */
	private void openCachePanel() {
		if (paContainer == null) {
			
			paCacheClients = new ClientSelectionCachePanel();
			
			List<ClientProxy> clients = selectedCache.getClientsSelected();
			paCacheClients.setClientList(clients);
			paCacheClients.setWizardPanelListener(this);
			paCacheClients.grabFocus();
			
			paContainer = 
			new FocusableWizardPanel(paCacheClients,
					Color.WHITE, edNameFilter.getX(),
					CRMControl.getCRMFrame().getHeight() - 551, Math.max(
							edNameFilter.getWidth()+6, 252), 355);
			
			paContainer.setSkipAnimation(true);
			paContainer.start(pbIconSearchClients);		
		}
	}
	
	/**
	 * Returns the bean whose UID matches the selected combo entry, or null when none does; it
	 * expects a selected entry and search lists already loaded by loadSearchList.
	 */
	public EntityListBean getSelectedClientList() {
		ClientList oClientList = (ClientList) cbClientList.getSelectedItem();
		for ( EntityListBean list : searchLists) {
			if ( list.getUid() == oClientList.getUIDAsLong()) {
				return list;
			}
		}
		return null;
	}

	/**
	 * Rebuilds the combo only when the search result was saved.
	 */
	@Override
	public void notifySearchChangeListener(boolean savedResult) {
		if (savedResult) {
			initialiseClientLists();
		}		
	}

	public boolean isSearchList() {
		return isSearchList;
	}
	
	/**
	 * The instanceof check makes both the "All Companies" text entry and an empty combo return
	 * null.
	 */
	public Company getSelectedCompany() {
		Company result = null;
		if (cbCompany.getSelectedItem() instanceof Company) {
			result = (Company) cbCompany.getSelectedItem();
		}
		return result;
	}
	
	// Closes the cache panel when it loses focus
	class FocusableWizardPanel extends WizardPanel implements FocusListener{
		
		/**
		 * Passes position, size and background straight to WizardPanel.
		 */
		public FocusableWizardPanel(JPanel contentPanel, Color backgroundColour, int x, int y, int width, int height) {
			super(contentPanel, backgroundColour, x, y, width, height);
		}

		public void focusGained(FocusEvent e) {
			System.out.println("It is here!");
		}

		public void focusLost(FocusEvent e) {
			notifyPanelClosed();
		}
	};

	/**
	 * Stops the popup and drops both references so the next click on the cache icon builds a fresh
	 * popup.
	 */
	@Override
	public void notifyPanelClosed() {
		if (paContainer != null) {
			paContainer.stop(null);
			paContainer = null;
			paCacheClients = null;
		}
	}
	
	@Override
	public void notifyPanelClosedWithObjectsAdded(List<ClientList> objects) {
	}

	/**
	 * Clears both name fields, which refilters through their document listeners, and clears the
	 * selection in both client panels.
	 */
	@Override
	public void notifyIconClicked() {
		edNameFilter.setText("");
		edNameFilterSearch.setText("");
		clearSelectedClients();
	}	
}

/**
 * Each adapter class below holds the panel and forwards its event to one handler method there;
 * this one reloads and filters on client-list combo changes.
 */
class ClientSelectionPanel_cbClientList_actionAdapter implements ActionListener
{
	private ClientSelectionPanel adaptee;

	ClientSelectionPanel_cbClientList_actionAdapter(ClientSelectionPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.cbClientList_actionPerformed(e);
	}
}

class ClientSelectionPanel_pbFilteredClients_actionAdapter implements ActionListener
{
	private ClientSelectionPanel adaptee;
	ClientSelectionPanel_pbFilteredClients_actionAdapter(ClientSelectionPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbFilteredClients_actionPerformed(e);
	}
}

/**
 * Forwards the ">>" button to the same frame "FullSearch" request that the Full Search button
 * uses.
 */
class ClientSelectionPanel_pbSearchClients_actionAdapter implements ActionListener {
	private ClientSelectionPanel adaptee;
	ClientSelectionPanel_pbSearchClients_actionAdapter(ClientSelectionPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbSearchClients_actionPerformed(e);
	}

}

/**
 * Forwards the Selected toggle so the list card is shown and its selection re-sent.
 */
class ClientSelectionPanel_pbSelectedClients_actionAdapter implements ActionListener
{
	private ClientSelectionPanel adaptee;
	ClientSelectionPanel_pbSelectedClients_actionAdapter(ClientSelectionPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbSelectedClients_actionPerformed(e);
	}
}

/**
 * Forwards More Filters so the complex filter card is shown without being remembered as the last
 * panel.
 */
class ClientSelectionPanel_pbListTypeMore_actionAdapter implements ActionListener
{
	private ClientSelectionPanel adaptee;
	ClientSelectionPanel_pbListTypeMore_actionAdapter(ClientSelectionPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbListTypeMore_actionPerformed(e);
	}
}

/**
 * Forwards Hide, which returns to the last remembered content card.
 */
class ClientSelectionPanel_pbHide_actionAdapter implements ActionListener
{
	private ClientSelectionPanel adaptee;
	ClientSelectionPanel_pbHide_actionAdapter(ClientSelectionPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbHide_actionPerformed(e);
	}
}

class ClientSelectionPanel_pbMaintainClientList_actionAdapter implements ActionListener
{
	private ClientSelectionPanel adaptee;
	ClientSelectionPanel_pbMaintainClientList_actionAdapter(ClientSelectionPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbMaintainClientList_actionPerformed(e);
	}
}

class ClientSelectionPanel_pbClientSearch_actionAdapter implements ActionListener
{
	private ClientSelectionPanel adaptee;
	ClientSelectionPanel_pbClientSearch_actionAdapter(ClientSelectionPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbClientSearch_actionPerformed(e);
	}
}

class ClientSelectionPanel_pbFullClientSearch_actionAdapter implements ActionListener {
	private ClientSelectionPanel adaptee;
	ClientSelectionPanel_pbFullClientSearch_actionAdapter(ClientSelectionPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbFullClientSearch_actionPerformed(e);
	}
}
