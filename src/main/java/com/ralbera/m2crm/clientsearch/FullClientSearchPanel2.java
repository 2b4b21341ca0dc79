/*
 * Shows every client as one or more table rows, with fixed columns for company, search name,
 * client ID and surname plus one column per external feed system. Rows can be narrowed by a
 * full-text box, by a row of per-column search fields under the table, and by status, type,
 * executive and company filters. Construction gathers clients, feed systems and companies, works
 * out the column order from the stored preferred sequence, indexes each client into the client
 * search and builds the first rows; the widgets come last because they read the finished columns.
 * Every filter or search change goes through updateTableModel, which rebuilds the rows from a
 * client collection, resets the column names and fires structure and data events. A snapshot of
 * the first rows is restored whenever search fields are cleared, and column drags rewrite the
 * column order and save it back as the preferred sequence.
 */
package com.ralbera.m2crm.clientsearch;

import com.ralbera.controller.client.ClientIDBean;
import com.ralbera.controller.client.ClientIDExtensionBean;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.GroupedComboBox;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.data_crm.ExecutiveMeta;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.panel.CRMApplicationPanel;
import com.ralbera.m2web.admin.ExternalSystemBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Panel for searching clients, either by free text over all data or by
 * text in a single column.
 * Clients with several ids for one external system are shown on several rows.
 * 
 * For reference :-
 * ClientIDExtensionBean holds an array of ClientIDBeans - these are the
 * ids for each external system. 
 * 
 */
public class FullClientSearchPanel2 extends JPanel implements CRMApplicationPanel, FancyButtonTubeListener
{
	private static final Logger logger = Logger.getLogger(FullClientSearchPanel2.class);
    /**
	 * Get the client search view table.
	 * 
	 * @return
	 */
    public JTable getTable ()
    {
        return clientSearchTable2;
    }

    /**
	 * Get the client search view table model.
	 * 
	 * @return
	 */
    public AbstractTableModel getTableModel ()
    {
        return tableModel;
    }

    /**
	 * Used to show only clients of the given company. 
	 * 
	 * @param selectedCompany The company to filter on
	 */
    public void setSelectedCompany (Company selectedCompany)
    {
        // Only stores the company; the rows are not refiltered until populateTableModel runs
        // again, and the filter applies only when the user belongs to the master company.
        this.selectedCompany = selectedCompany;
    }

    /**
	 * Sets up all the data objects we need
	 * 
	 */
    private void initAllData ()
    {
        // The order matters: setupColumns, called last, reads clients, interfaceFeedSystems,
        // clientProxies, columns, snFirst and columnInfoMap, so all of them must exist first.
        // masterCompany is a field initializer, so it is already set when setupColumns decides on
        // the Company column.
        clients = ClientProxyImpl.getInstances();
        /**
		 * Get all the "Interface Feed Systems" - essentially external Ids
		 * to be displayed in the clients grid.
		 */
        interfaceFeedSystems = WebServiceClientFactory.getM2WebClient().getInterfaceFeedSystems();
        /**
		 * They use the CRMUID of the client proxy as the key
		 */
        clientProxies = new HashMap<String,ClientProxyImpl>();
        // Decides whether Search name comes before Client ID in the default order, before any
        // stored preferred sequence is applied.
        snFirst = CRMControl.getCRMFrame().getClientSelPanel().getClientColumnOrderNameFirst();
        /**
		 * Holds a 1:1 mapping of external system id to a String (the column name)
		 */
        columns = new LinkedHashMap<Long,String>();
        /**
		 * Holds the original table model before any column text searches are applied
		 */
        origTableModel = new ClientSearchTableModel();
        /**
		 * Manage all column headers info here.
		 */
        columnInfoMap = new LinkedHashMap<String, ColumnInfo>();
        /**
		 * Handles key and focus events of the search fields
		 */
        keyHandler = new KeyHandler();
        companyList = new ArrayList<>();
        textFields = new ArrayList<>();
        companyMap = new HashMap<>();
        // Filled before any rows are built, because each row of a master-company user looks up its
        // company name here by company id.
        populateCompanyMap();
        setupColumns ();
        
        
    }
    /**
     * The company is stored before initialize builds the first rows, so for a master-company user
     * both the first rows and the restore snapshot are already limited to that company. Any
     * exception from initialize is logged and reported through the frame, and construction still
     * completes.
     */
    public FullClientSearchPanel2 (Company selectedCompany)
    {
        initAllData ();
        setSelectedCompany(selectedCompany);
        try
        {
            initialize();
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);
            CRMControl.getCRMFrame().
                handleError("An unexpected error occurred.\n\n" + ex.getMessage());
        }
        
        
    }
    
    /**
     * Builds columnInfoMap in default order: Company for master-company users, Search name and
     * Client ID in snFirst order, Surname, then one entry per external system in the order first
     * met among the clients. It then gives each entry a sequence, its display index. Names listed
     * in the stored preferred sequence are numbered first, in that order; entries still at -1
     * afterwards get the next numbers in map order. Example: external columns A, B, C met in that
     * order with a stored sequence naming only C give C an earlier number than A and B.
     */
    private void setupColumns () 
    {
        columnIds = new ArrayList<Long>();
        if (masterCompany) {
            // Fixed columns are keyed by their display names; later code looks them up by exactly
            // these strings, so a rename here must be made everywhere.
            columnInfoMap.put("Company", new ColumnInfo("Company", "Company", 150, -1));
        }
        if (snFirst) {
            columnInfoMap.put("Search name", new ColumnInfo("Search name", "Search name", 300, -1));
            columnInfoMap.put("Client ID", new ColumnInfo("Client ID", "Client", 150, -1));
        } else { // c id first
            columnInfoMap.put("Client ID", new ColumnInfo("Client ID", "Client", 150, -1));
            columnInfoMap.put("Search name", new ColumnInfo("Search name", "Search name", 300, -1));
        }
        columnInfoMap.put("Surname", new ColumnInfo("Surname", "Surname", 150, -1));
        String comma = "|";
        // Each proxy is also stored in clientProxies under its CRMUID, which is how search results
        // and selected rows are mapped back to a client.
        for (Iterator it = clients.iterator(); it.hasNext();)
        {
            ClientProxyImpl impl = (ClientProxyImpl) it.next();
            /**
			 * Create a map of clients by Id for easy retrieval below.
			 */
            clientProxies.put(impl.getCRMUID(), impl);
            ClientIDExtensionBean bean = impl.getClientIDExtensionBean();
            if (bean != null)
            {
                for (ClientIDBean _bean : bean.getExternalIds())
                {
                    // The feed system for this id supplies the column name; an existing ColumnInfo
                    // with that name is reused, so a column is created once however many clients
                    // carry ids for it.
                    Long extId = _bean.getExtSysM2Id();
                    String columnName = 
                        interfaceFeedSystems.get(extId).getShortName();
                    ColumnInfo columnInfo = null;
                    if (columnInfoMap.containsKey(columnName)) {
                        columnInfo = columnInfoMap.get(columnName);
                    } else {
                        columnInfo = new ColumnInfo();
                        columnInfoMap.put(columnName, columnInfo);
                    }
                    // Any name shorter than 100 characters gets width 100; a longer one gets its
                    // length plus 5, e.g. 120 characters gives 125. populateRow widens it later if
                    // an id is longer.
                    columnInfo.width = columnName.length() < 100 ? 100 : columnName.length() + 5;
                    columnInfo.name = columnName;
                    // -1 marks the entry as not yet placed, so the numbering below assigns it a
                    // sequence.
                    columnInfo.sequence = -1;
                    columnInfo.columnId = extId;
                    // columns is a LinkedHashMap, so it keeps each external system in first-seen
                    // order; clientSearch receives this map in initialize.
                    if (!columns.containsKey(extId))
                    {
                        String name = interfaceFeedSystems.get(extId).getShortName();
                        columns.put(extId, name);
                    }
                }
            }
        }
        // A comma-separated list of column names written by setPreferedColumnSequence; each name
        // is trimmed, and names with no matching column are skipped.
        String preferredColumnSequence = 
            CRMControl.getCRMFrame().getClientIDGridSequence();
        int lastSequence = 0;
        if ((preferredColumnSequence != null) && (!preferredColumnSequence.isEmpty())) {
            String columnSequence[] = preferredColumnSequence.split(",");
            for (int i = 0; i < columnSequence.length; i++) {
                if (columnInfoMap.containsKey(columnSequence[i].trim())) {
                    columnInfoMap.get(columnSequence[i].trim()).sequence = lastSequence ++;   
                    if (columnInfoMap.get(columnSequence[i].trim()).columnId != -1) {
                        columnIds.add(columnInfoMap.get(columnSequence[i].trim()).columnId);
                    }
                }
            }
        }
        // Columns the stored sequence did not mention are appended in map insertion order.
        // columnIds ends up holding external system ids in display order, which is the order
        // populateRow visits them.
        for (ColumnInfo columnInfo : columnInfoMap.values()) {
            if (columnInfo.sequence == -1) {
                columnInfo.sequence = lastSequence ++;
                if (columnInfo.columnId != -1) {
                    columnIds.add(columnInfo.columnId);
                }
            }
        }
        // Used as the length of every row array, so sequences are expected to run from 0 to
        // numberOfColumns - 1.
        numberOfColumns = columnInfoMap.size();
        
    }
    /**
	 * Initialize the table model and all dependent components
	 * 
	 */
    private void initialize () throws Exception
    {
        // Sorts clients in place by search name with String.compareTo, which is case-sensitive
        // (uppercase before lowercase), so the unsearched rows appear in that order.
        Collections.sort(clients, new Comparator()
            {
                public int compare (Object o1, Object o2)
                {
                    return ((ClientProxyImpl) o1).getSearchName().
                        compareTo(((ClientProxyImpl) o2).getSearchName());
                }
            }
                        );
        // tableModel must exist before createTableModel, which fills it and sets its column names.
        tableModel = new ClientSearchTableModel();
        clientSearch = ClientSearchUtil.getClientSearch();
        // The id-to-column-name map is handed to the search before any client is indexed into it.
        clientSearch.setExternalSystems(columns);
        // Indexes every client into clientSearch (index is true) and builds the first rows with
        // the default filters: no executive restriction, all statuses except closed, all client
        // types.
        createTableModel(clients);
        // Snapshot of those first rows; clearTextFields puts it back into tableModel, so it
        // reflects the filters in force at construction rather than later ones.
        origTableModel.setData(tableModel.getInstances());
        // Backs the footer: one row with as many columns as tableModel, every cell empty and
        // editable, so each column gets a search field through SearchFieldCellEditor.
        fixedModel = new AbstractTableModel() 
            {
                public int getColumnCount() { return FullClientSearchPanel2.this.tableModel.getColumnCount(); } 
                public int getRowCount() { return 1;} 
                public Object getValueAt (int row, int col) { return "";} 
                public boolean isCellEditable(int row, int col) { return true; } 
            };
        // Runs last because the table, the footer widths and the editors read tableModel,
        // columnInfoMap, columnNamesList and fixedModel.
        initComponents();
    }
    
    /**
     * Same steps as the company constructor, with no company filter.
     */
    public FullClientSearchPanel2 ()
    {
        initAllData ();
        try
        {
            initialize();
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);
            CRMControl.getCRMFrame().
                handleError("An unexpected error occurred.\n\n" + ex.getMessage());
        }
        
        
    }

    public void populateColumnNames ()
    {
        // Once columnNamesList exists it is reused as it stands, so the names follow the drag
        // order kept by the column-move handlers instead of being rebuilt from sequences.
        String[] columnNames = new String[0];
        if (columnNamesList != null) {
            columnNames = columnNamesList.toArray(columnNames);
            tableModel.setColumns(columnNames);
            return;
        }
        Set<String> names = columnInfoMap.keySet();
        // Each name is placed at its sequence index. Example: Search name 0, Client ID 1, Surname
        // 2 gives the array [Search name, Client ID, Surname].
        String array[] = new String[numberOfColumns];
        for (String name : names)
        {
            array[columnInfoMap.get(name).sequence] = name;
        }
        columnNamesList = new ArrayList<String>();
        columnNamesList.addAll(Arrays.asList(array));
        // Becomes -1 if no column is named Search name.
        SEARCH_NAME_INDEX = columnNamesList.indexOf("Search name");
        tableModel.setColumns(array);
    }

    public void fireTableChanges ()
    {
        // Structure first so the table rebuilds its columns for the current names; setLookAndFeel
        // then runs on those rebuilt columns, and the data event refreshes the rows.
        tableModel.fireTableStructureChanged();
        clientSearchTable2.setLookAndFeel();
        tableModel.fireTableDataChanged();
    }
    
    /**
     * Uid of the logged-in user, read once when the panel is built and compared with each client's
     * executive for My Clients Only.
     */
    private final Long myExecUid = CRMControl.getDataSource().getUser().getUIDAsLong();
    
    /**
     * A client is shown unless the selected ExecutiveMeta rules it out. My Clients Only keeps none
     * when the user's uid is 0. Any other uid hides the clients of that executive.
     */
    private boolean includeClientForExecFilter(ClientProxyImpl impl) {
        boolean includeIt = true;
        // Only ExecutiveMeta selections filter here; any other selected object keeps the client.
        if ((selectedExec != null) && (selectedExec instanceof ExecutiveMeta))
        {
            ExecutiveMeta meta = (ExecutiveMeta)selectedExec;
            if (meta.getExecutiveUID() != ExecutiveMeta.META_UID_NO_RESTRICTION) {  // no filtering needed if all clients are to be shown
                if (meta.getExecutiveUID() == ExecutiveMeta.META_UID_MY_CLIENTS_ONLY) {
                    if (myExecUid.longValue() == 0L) {
                        return false;
                    }
                    // Under My Clients Only a client is kept only when its executive's uid matches
                    // the user's.
                    if (impl.getExecutive().getUIDAsLong() != myExecUid) {
                        return false;
                    }
                } else {
                    if (meta.getExecutiveUID() == impl.getExecutive().getUIDAsLong()) {
                        return false;  // don't show clients assigned to this exec
                    }
                }
            }
        }
        return includeIt;
    }
    
    /**
     * Builds rows for clientsList, or for every client when it is null, and hands them to
     * tableModel; callers fire the table events. When index is true each client is indexed into
     * clientSearch before the filters run, so the index also covers clients the filters hide. An
     * exception is logged only and leaves the earlier rows in place.
     */
    public void populateTableModel (Collection clientsList, boolean index)
    {
        try
        {
            if (clientsList == null) {
                clientsList = clients;   // use all clients
            }
            // True when nothing is selected or No Restriction is selected; then the per-client
            // executive check is skipped.
            boolean noExecutiveFilter = (selectedExec == null) 
                                      || 
                                       ((selectedExec instanceof ExecutiveMeta) && (((ExecutiveMeta)selectedExec).getExecutiveUID() == ExecutiveMeta.META_UID_NO_RESTRICTION));
            snFirst = CRMControl.getCRMFrame().getClientSelPanel().getClientColumnOrderNameFirst();
            String[] columnNames = new String[0];
            List<ClientSearchData> rows = new ArrayList<ClientSearchData>();
            for (Iterator it = clientsList.iterator(); it.hasNext();)
            {
                ClientProxyImpl impl = (ClientProxyImpl) it.next();
                
                if (index) {
                    clientSearch.indexClient(impl);
                }

                if ((!noExecutiveFilter) && (!includeClientForExecFilter(impl))) {
                    continue;
                }
                // Status and type filters are chained with the executive and company checks, so a
                // client must pass every one to appear.
                if (!selectedClientStatus.isApplicable(impl)) {
                    continue;
                }
                if (!selectedClientType.isApplicable(impl)) {
                    continue;
                }
                // Applies only to master-company users; the company UID string is compared with
                // the client's company id turned into text, e.g. UID "12" matches company id 12.
                if ((masterCompany) && (selectedCompany != null)) {
                    if (!selectedCompany.getUID().equals("" + impl.getCompanyId())) {
                        continue;
                    }
                }
                ArrayList<String[]> rowsForClients = new ArrayList<>();
                // Each client starts with one row; populateRow adds more when a feed system holds
                // several ids. Cells never set stay null.
                String firstRow[] = populateEmptyRow(numberOfColumns);
                rowsForClients.add(firstRow);
                if (masterCompany) {
                    // The int company id is widened to long to match companyMap's Long keys.
                    String cname = companyMap.get((long) impl.getCompanyId()).getName();
                    ColumnInfo companyColumn = columnInfoMap.get("Company");
                    firstRow[companyColumn.sequence] = cname;
                    // Width tracking: a value longer than the current width sets it to the length
                    // plus 5, e.g. a 160-character name against 150 gives 165; a shorter value
                    // leaves it alone.
                    companyColumn.width = cname.length() > companyColumn.width ? cname.length() + 5 : companyColumn.width;
                }
                ColumnInfo snColumn = columnInfoMap.get("Search name");
                firstRow[snColumn.sequence] = impl.getSearchName();
                ColumnInfo cidColumn = columnInfoMap.get("Client ID");
                firstRow[cidColumn.sequence] = impl.getClientID();
                ClientIDExtensionBean bean = impl.getClientIDExtensionBean();
                // Clients without an extension bean get an empty surname and empty external id
                // cells.
                String surname = bean != null ? bean.getSurname() : "";
                ColumnInfo surnameColumn = columnInfoMap.get("Surname");
                firstRow[surnameColumn.sequence] = surname;
                surnameColumn.width = surname.length() > surnameColumn.width ? surname.length() + 5 : surnameColumn.width;
                /**
                 * Fill the external id columns, adding a row for each further id of an external system
                 */
                populateRow(bean, firstRow, rowsForClients);
                
                // Every row of a client carries that client's CRMUID, so selecting its second or
                // third row still resolves to the same client.
                for (String row[] : rowsForClients) {
                    ClientSearchData data = new ClientSearchData();
                    data.setM2ID(impl.getCRMUID());
                    data.setColumnVals(row);
                    String comma = "";
                    rows.add(data);
                }
            }               
            tableModel.setData(rows);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Entry point for every refresh: rows, then column names, then the structure and data events,
     * in that order, because the structure event makes the table rebuild its columns from the
     * names just set.
     */
    public void updateTableModel (Collection clientsList)
    {
        try
        {
            populateTableModel(clientsList, false);
            populateColumnNames();
            fireTableChanges();
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().
                handleError("An unexpected error occurred.\n\n" + e.getMessage());
        }
        
    }
    /**
     * Index of the Search name column, kept current by populateColumnNames and both column-move
     * handlers.
     */
    private int SEARCH_NAME_INDEX = 1;
    /**
     * Master-company users get the Company column, the company filter and the footer company
     * combo.
     */
    private final boolean masterCompany = CRMControl.getDataSource().getUser().isMasterCompany(); 

    /**
     * Fills the external id cells in columnIds order. The first id goes on the client's first row;
     * a system with n ids makes sure the client has at least n rows and puts id i on row i. The
     * row list is shared across systems, so the client gets as many rows as its longest id list.
     * Example: system A with [a1, a2] and B with [b1, b2, b3] give rows (a1, b1), (a2, b2), (null,
     * b3), the extra rows holding no name or client ID.
     */
    private void populateRow (
                              ClientIDExtensionBean bean, String[] firstRow, ArrayList<String[]> rowsForClients)
    {
        for (Long externalSystemId : columnIds) {
            String columnName = columns.get(externalSystemId);
            ColumnInfo column = columnInfoMap.get(columnName);

            if (bean != null)
            {
                if (bean.getIDByExternalSystemM2Id(externalSystemId) != null)
                {
                    String[] ids = 
                        bean.getIDByExternalSystemM2Id(externalSystemId).
                            getIds();
                    // A null or empty id array leaves the cell unset (null) instead of empty.
                    if ((ids != null) && (ids.length > 0))
                    {
                        firstRow[column.sequence] = ids[0];
                        column.width = ids[0].length() > column.width ? ids[0].length() + 5 : column.width;
                        if (ids.length > 1)
                        {
                            // Only grows; a later system with fewer ids reuses rows already added.
                            while (rowsForClients.size() < ids.length) {
                                rowsForClients.add(populateEmptyRow(numberOfColumns));
                            }
                            /**
							 * For each additional value, create a row for it, with 
							 * always the first row being present though. This means
							 * there will be rows with just the second value, etc.
							 */
                            for (int i = 1; i < ids.length; i++)
                            {
                                rowsForClients.get(i)[column.sequence] = ids[i];
                                column.width = ids[i].length() > column.width ? ids[i].length() + 5 : column.width;
                            }

                        }
                    }
                    
                }
                else
                {
                    // A system the client has no entry for shows an empty cell on the first row
                    // only.
                    firstRow[column.sequence] = "";
                }
            }
            else
            {
                 firstRow[column.sequence] = "";
            }
            
            
        }
    }
    
    /**
     * Indexes every company by its Long uid for the company-name lookup in populateTableModel.
     */
    private void populateCompanyMap () 
    {
        List<Company> companies = CompanyImpl.getInstances();
        for (Company company : companies) {
            companyMap.put(company.getUIDAsLong(), company);
        }
    }

    /**
     * Called once from initialize, indexing each client while building the first rows.
     */
    private void createTableModel (Collection clients) throws Exception
    {
        populateTableModel(clients, true);
        populateColumnNames();
    }

    /**
     * A new array of nulls; cells not filled later stay null.
     */
    private String[] populateEmptyRow (int length)
    {
        return new String[length];
    }

    /**
     * Index 0 is All Companies and companyList holds the listed companies in combo order, so combo
     * index i maps to companyList index i - 1; the SYSTEM company is left out of both, keeping
     * them aligned.
     */
    private void populateCompanyCombo (final JComboBox companyCombo)
    {
        companyCombo.addItem("All Companies");
        List<Company> companies = CompanyImpl.getInstances();
        for (Company company : companies)
        {
            // Don't show the special system company
            if (!company.getName().equalsIgnoreCase("SYSTEM"))
            {
                companyCombo.addItem(company.getName());
                companyList.add(company);
            }
        }
        // Preselects the stored company before the listener is added, so this selection does not
        // rebuild the table.
        if (selectedCompany != null)
        {
            companyCombo.setSelectedItem(selectedCompany.getName());
        }
        // Choosing an entry sets or clears selectedCompany and rebuilds the rows from every
        // client.
        companyCombo.addItemListener(new ItemListener()
                                     {
                public void itemStateChanged (ItemEvent e)
                {
                    if (companyCombo.getSelectedIndex() == 0)
                    {
                        selectedCompany = null;
                    }
                    else
                    {
                        selectedCompany = companyList.get(companyCombo.getSelectedIndex() - 1);
                    }
                    updateTableModel(null);
                }
            }
                                    );

    }


    /**
     * Editor for the footer row. Its one text field goes to keyHandler so typing runs a column
     * search, and into textFields so clearTextFields can blank it; for a master-company user
     * column 0 edits through a company combo instead.
     */
    class SearchFieldCellEditor extends AbstractCellEditor
        implements TableCellEditor, FocusListener
    {
        private final Border moDefaultBorder;
        private final JTextField moTextField;
        private JComboBox companyCombo;

        /**
         * Any focus change on this editor clears all search fields and restores the snapshot rows;
         * losing focus also ends the edit.
         */
        public void focusGained (FocusEvent e)
        {
            clearTextFields(null);
        }

        public void focusLost (FocusEvent e)
        {
            clearTextFields(null);
            this.fireEditingStopped();
        }

        public SearchFieldCellEditor ()
        {
            this.moTextField = new JTextField();
            this.moTextField.addKeyListener(keyHandler);
            this.moTextField.addFocusListener(keyHandler);
            // The fb_ prefix marks a column search field for KeyHandler; the column name is
            // appended when editing starts.
            this.moTextField.setName("fb_");
            textFields.add(moTextField);
            this.moTextField.setFont(new Font(this.moTextField.getFont().
                getFamily(), Font.BOLD, 11));
            this.moDefaultBorder = this.moTextField.getBorder();
            this.companyCombo = new JComboBox<>();
            populateCompanyCombo(companyCombo);
        }

        public JTextField getTextField ()
        {
            return this.moTextField;
        }

        public Object getCellEditorValue ()
        {
            return this.moTextField.getText();
        }

        public Component getTableCellEditorComponent (
                                                      JTable oTable, Object oValue, boolean bIsSelected, int iRow,
                                                      int iColumn)
        {
            // The name becomes fb_ plus the column's name from columnNamesList, e.g. fb_Client ID,
            // which KeyHandler turns into the column to search.
            this.moTextField.setName("fb_" + columnNamesList.get(iColumn));
            this.moTextField.setText(oValue + "");
            // Relies on Company sitting at column 0 for master-company users, which moveColumn
            // keeps true by moving any other column back.
            return masterCompany && iColumn == 0 ? companyCombo : this.moTextField;
        }

        public boolean stopCellEditing ()
        {
            return super.stopCellEditing();
        }

        public void cancelCellEditing ()
        {
            super.cancelCellEditing();
        }
    }

    ;

     /**
      * Renderer for the footer cells. One field and one combo are created once and reused, and the
      * field is added to textFields.
      */
     class SearchFieldTableRenderer implements TableCellRenderer
    {
        private JTextField tf;
        private JComboBox companyCombo;

        public SearchFieldTableRenderer ()
        {
            super();
        }


        public Component getTableCellRendererComponent (
                                                        final JTable table,
        final Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
        {

            // The combo and the text field are built on the first call and reused afterwards.
            if (masterCompany && column == 0) {
                if (companyCombo == null) {
                    companyCombo = new JComboBox<>();
                }
                // A rendered combo shows only its selection, so it holds just the current company.
                companyCombo.removeAllItems();
                companyCombo.addItem(selectedCompany == null ? "All Companies" : selectedCompany.getName());
                return companyCombo;
            }
            if (tf == null) {
                tf = new JTextField();
                tf.addKeyListener(keyHandler);
                textFields.add(tf);
            }
            // value comes from fixedModel, so it is always the empty string.
            tf.setText(value.toString());
            // Renamed on each call, so the shared field carries the name of the column painted
            // last.
            tf.setName("fb_" + columnNamesList.get(column));

            return tf;
        }
    };
    // End of nested class SearchFieldTableRenderer

    public void initComponents()
    {
        // The table receives columnInfoMap, columnNamesList and this panel as they stand when the
        // widgets are built.
        snFirst = CRMControl.getCRMFrame().getClientSelPanel().getClientColumnOrderNameFirst();
        clientSearchTable2 = 
                new ClientSearchTable(tableModel, columnInfoMap, columnNamesList, this, true, true);
        tSearchBox = new JTextField();
        bClearSearchButton = new JButton();
        goBackButton = new JButton();
        jLabel1 = new JLabel();
        // fixedModel gives the footer exactly one row of search fields with the table's column
        // count.
        footerTable = new JTable(fixedModel);
        /**
         * Row of search fields, shown under the table
         */
        footerTable.setDefaultEditor(Object.class, 
                                                           new FullClientSearchPanel2.SearchFieldCellEditor());
        footerTable.setDefaultRenderer(Object.class, 
                                                             new SearchFieldTableRenderer());
        footerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        Enumeration<TableColumn> columnsFooter = footerTable.getColumnModel().getColumns(); 
        int columnnum =0;
         
        // Footer columns take the table columns' widths as minimums, in columnNamesList order, so
        // each search field sits under its column.
        while (columnsFooter.hasMoreElements())
        {
            TableColumn column = columnsFooter.nextElement();
            column.setMinWidth(columnInfoMap.get(columnNamesList.get(columnnum)).width);
            columnnum++;
           
        }
        /**
         * Set the row selection false as the clicks are not intended on this row.
         */
        footerTable.setRowSelectionAllowed(false);
        footerTable.setRowHeight(20);
         footerPane = new JScrollPane();
        // Selecting a table row opens that client through RowListener.
        clientSearchTable2.getSelectionModel().
            addListSelectionListener(new RowListener());
         // The table's pane never shows a horizontal bar; horizontal scrolling comes from the
         // footer's bar, wired below.
         jScrollPane2 = 
                new JScrollPane(clientSearchTable2, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        tSearchBox.setText("");
        // The name SearchBox marks the full-text field for KeyHandler and clearTextFields.
        tSearchBox.setName("SearchBox");
        tSearchBox.addKeyListener(keyHandler);
        tSearchBox.addFocusListener(keyHandler);

        bClearSearchButton.setText("Clear");
        bClearSearchButton.addActionListener(new ActionListener()
            {
                public void actionPerformed (ActionEvent evt)
                {
                    bClearSearchButtonActionPerformed(evt);
                }
            }
                                            );

        goBackButton.setText("Go Back");
        goBackButton.addActionListener(new ActionListener()
            {
                public void actionPerformed (ActionEvent evt)
                {
                    goBackButtonActionPerformed(evt);
                }
            }
                                      );

        jLabel1.setText("Global Search");
        
        /**
         * The footer shows no column header, and its vertical scroll bar is
         * replaced by one that paints nothing but keeps its size, so the
         * footer lines up with the table
         */
        footerPane = new JScrollPane(footerTable) {

            // JTable installs its header through this method when placed in a scroll pane, so
            // leaving it empty keeps the footer to its single row of fields.
            @Override
            public void setColumnHeaderView (Component view)
            {

            }
            
            
        };
        
        footerPane.setHorizontalScrollBarPolicy(
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        footerPane.setVerticalScrollBarPolicy(
                    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        
        JScrollBar bar = footerPane.getVerticalScrollBar();
        JScrollBar dummyBar = new JScrollBar()
        {
            @Override
            public void paint (Graphics g)
            {
               
            }
            
        };
        dummyBar.setPreferredSize(bar.getPreferredSize());
        footerPane.setVerticalScrollBar(dummyBar);
        
        /**
         * The footer's horizontal scroll bar also scrolls the table
         */
        final JScrollBar bar1 = jScrollPane2.getHorizontalScrollBar();
         final JScrollBar bar2 = footerPane.getHorizontalScrollBar();
        // Only the footer drives the table; scrolling the table has no path back to the footer.
        bar2.addAdjustmentListener(new AdjustmentListener()
        {
            public void adjustmentValueChanged (AdjustmentEvent e)
            {
                bar1.setValue(e.getValue());
            }
        });
        
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        
        // All three filter combos share this fixed 120 by 20 size.
        Dimension cbDimension = new Dimension (120,20);
        cbExecs.setPreferredSize(cbDimension);
        cbExecs.setMaximumSize(cbDimension);
        
        // Stores the chosen item, whatever its type, and rebuilds the rows from every client.
        cbExecs.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed (ActionEvent e)
            {
                selectedExec = cbExecs.getSelectedItem();
                updateTableModel(null);
            }
            
        });
        // These are the special uids that includeClientForExecFilter checks.
        cbExecs.addItem(new ExecutiveMeta("No Restriction", ExecutiveMeta.META_UID_NO_RESTRICTION));
        cbExecs.addItem(new ExecutiveMeta("My Clients Only", ExecutiveMeta.META_UID_MY_CLIENTS_ONLY));
        cbExecs.addDelimiter("Specific Exec Only");
        // The user's own executive appears in neither list. Specific-exec entries are Executive
        // objects, while exclude entries are ExecutiveMeta objects carrying the executive's uid.
        List<Executive> execs = CRMControl.getDataSource().getExecutiveList();
        long myUid = CRMControl.getDataSource().getUser().getUIDAsLong();
        for (Executive executive : execs) {
            if (executive.getUIDAsLong() != myUid) {
                cbExecs.addItem(executive);
            }
        }
        cbExecs.addDelimiter("Exclude Exec");
        for (Executive executive : execs) {
            if (executive.getUIDAsLong() != myUid) {
                cbExecs.addItem(new ExecutiveMeta("Not " + executive.toString(), executive.getUIDAsLong()));
            }
        }
        // Starts on No Restriction.
        cbExecs.setSelectedIndex(0);

        clientStatusCB = new JComboBox<>();
        clientStatusCB.setPreferredSize(cbDimension);
        clientStatusCB.setMaximumSize(cbDimension);
        clientStatusCB.addItem(AdvisorLiterals.ClientStatusFilter.AllExceptClosed);
        clientStatusCB.addItem(AdvisorLiterals.ClientStatusFilter.AllStatuses);
        clientStatusCB.addItem(AdvisorLiterals.ClientStatusFilter.ActiveOnly);
        clientStatusCB.addItem(AdvisorLiterals.ClientStatusFilter.ClosedOnly);
        clientStatusCB.addItem(AdvisorLiterals.ClientStatusFilter.PendingActivationOnly);
        clientStatusCB.addItem(AdvisorLiterals.ClientStatusFilter.SuspendedOnly);
        clientStatusCB.setSelectedIndex(0);
        // The listener is added afterwards, so the field is set by hand to match the first item.
        selectedClientStatus = AdvisorLiterals.ClientStatusFilter.AllExceptClosed;
        clientStatusCB.addItemListener(new ItemListener()
        {
            public void itemStateChanged (ItemEvent e)
            {
                selectedClientStatus = (AdvisorLiterals.ClientStatusFilter) clientStatusCB.
                    getSelectedItem();
                updateTableModel(null);
            }
        });
        
        clientTypeCB = new JComboBox<>();
        clientTypeCB.setPreferredSize(cbDimension);
        clientTypeCB.setMaximumSize(cbDimension);
        clientTypeCB.addItem(AdvisorLiterals.ClientTypeFilter.AllClientTypes);
        clientTypeCB.addItem(AdvisorLiterals.ClientTypeFilter.ClientsOnly);
        clientTypeCB.addItem(AdvisorLiterals.ClientTypeFilter.FamilyGroupsOnly);
        clientTypeCB.addItem(AdvisorLiterals.ClientTypeFilter.ProspectsOnly);
        clientTypeCB.addItem(AdvisorLiterals.ClientTypeFilter.ClientFamilyGroupsOnly);
        clientTypeCB.setSelectedIndex(0);
        // Set by hand for the same reason as the status filter above.
        selectedClientType = AdvisorLiterals.ClientTypeFilter.AllClientTypes;
        clientTypeCB.addItemListener(new ItemListener()
        {
            public void itemStateChanged (ItemEvent e)
            {
                selectedClientType = (AdvisorLiterals.ClientTypeFilter) clientTypeCB.getSelectedItem();
                updateTableModel(null);
            }
        });
        

        // One column of rows: footer, search row, filter row and table, each stretched across the
        // panel; the filter row spaces its label and combo pairs with gaps of 20 to unlimited.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.
                createSequentialGroup().
                    addContainerGap().
                        addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                 .addGroup(layout.createSequentialGroup()
                                           .addComponent(footerPane).addContainerGap()).
                            addGroup(layout.createSequentialGroup().
                                addComponent(jLabel1).
                                    addGap(50, 50, 50)                 
                                                           .addComponent(tSearchBox)
                                                           .addGap(50, 50, 50).
                                                                      addComponent(bClearSearchButton).
                                    addContainerGap()).
                                    addGroup(layout.createSequentialGroup().
                                            addComponent(goBackButton).
                                            addGap(20, 100, Integer.MAX_VALUE).
                                            addComponent(clientStatusLabel).
                                            addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                            addComponent(clientStatusCB).
                                            addGap(20, 100, Integer.MAX_VALUE).
                                    addComponent(clientTypeLabel).
                                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                    addComponent(clientTypeCB).
                                    addGap(20, 100, Integer.MAX_VALUE).
                                    addComponent(clientExecLabel).
                                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                    addComponent(cbExecs).addContainerGap()).
                                addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        // Top to bottom: the table (preferred height 455, growing with the panel), the 50-pixel
        // footer, then the search row and the filter row, each after a 29-pixel gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.
                createSequentialGroup().
                    addContainerGap().
                        addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                    addComponent(footerPane,50,50,50).
                    addGap(29, 29, 29)             
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                    addComponent(jLabel1).
                        addComponent(tSearchBox).
                        addComponent(bClearSearchButton)
                        ) 
                        .addGap(29, 29, 29)    
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(cbExecs).
                                  addComponent(clientExecLabel).addComponent(clientTypeCB).addComponent(clientTypeLabel).addComponent(clientStatusCB).addComponent(clientStatusLabel).addComponent(goBackButton))
                             .addGap(15,15,Integer.MAX_VALUE))
                        );
    }

    /**
     * Clears every search field, then rebuilds the rows from all clients through the current
     * filters, which replaces the snapshot rows clearTextFields just set.
     */
    private void bClearSearchButtonActionPerformed (ActionEvent evt)
    {
        try
        {
            clearTextFields(null);
            updateTableModel(clients);
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Returns to the previous panel without selecting a client.
     */
    private void goBackButtonActionPerformed (ActionEvent evt)
    {
        CRMControl.getCRMFrame().showLastPanel();
    }

    /**
     * Blanks every search field except the one called name, so the field being typed in keeps its
     * text, and resets tableModel to the construction snapshot; null clears them all.
     */
    private void clearTextFields (String name)
    {
        if (name == null || !name.equals("SearchBox"))
        {
            tSearchBox.setText("");
        }
        for (JTextField tf : textFields)
        {
            if (name != null && tf.getName().equals(name))
            {
                continue;
            }
            tf.setText("");
        }

        tableModel.setData(origTableModel.getInstances());
    }

 
    /**
     * Holds ExecutiveMeta entries, Executive entries and delimiter headings, hence the Object
     * element type.
     */
    private GroupedComboBox<Object> cbExecs = new GroupedComboBox<>();
    private final JLabel clientTypeLabel = new JLabel("Type");
    private final JLabel clientStatusLabel = new JLabel("Status");
    private final JLabel clientExecLabel = new JLabel("Execs");
    private JButton bClearSearchButton;
    private ClientSearchTable clientSearchTable2;
    private JScrollPane footerPane;
    private JButton goBackButton;
    private JLabel jLabel1;
    private JScrollPane jScrollPane2;
    private JTextField tSearchBox;
    private JComboBox clientTypeCB;
    private JComboBox clientStatusCB;
    private JTable footerTable;

    public boolean permitPanelChange ()
    {
        return true;
    }

    public void open () throws Exception
    {
    }

    public void close () throws Exception
    {
    }

    public void shutdown () throws Exception
    {
    }

    public void print () throws Exception
    {
    }

    public boolean userIsLicensed (User oUser)
    {
        return true;
    }

    public void buttonSelected (String string)
    {
        // not used
    }

    public void showPanel ()
    {
    }

    /**
     * Every key typed, pressed or released and every focus gain or loss on a search field runs a
     * search, so one keystroke searches three times. The source component's name decides which
     * kind of search runs.
     */
    private class KeyHandler implements KeyListener, FocusListener
    {
        private void handleEvent (ComponentEvent e)
        {
            // clearTextFields keeps the source field's text and blanks the rest, so only one
            // search is active at a time.
            String name = e.getComponent().getName();
            clearTextFields(name);


            try
            {                
                if (name.startsWith("fb_"))
                { // free text in a column
                    // Takes the text between the first and second underscore: fb_Client ID gives
                    // Client ID, which becomes cid. Other names, such as a feed system's short
                    // name, pass through unchanged.
                    String column = name.split("_")[1];
                    if (column.equalsIgnoreCase("Search name"))
                    {
                        column = "sn";
                    }
                    else if (column.equalsIgnoreCase("Client ID"))
                    {
                        column = "cid";
                    }
                    else if (column.equalsIgnoreCase("surname"))
                    {
                        column = "surname";
                    }

                    performSearch(column, 
                                  ((JTextField) e.getComponent()).getText());

                }
                else if (name.equals("SearchBox"))
                { // full data search
                    performSearch(null, tSearchBox.getText());
                }
            } catch (Exception ex)
            {
                // Only the message is logged here, without the stack trace.
                logger.error("Exception in search - " +
                              ex.getMessage());
                CRMControl.getCRMFrame().
                    handleError("An unexpected error occurred.\n\n" + ex.getMessage());
            }


        }

        public void keyTyped (KeyEvent e)
        {


            handleEvent(e);
        }

        public void keyPressed (KeyEvent e)
        {            
            handleEvent(e);
        }

        public void keyReleased (KeyEvent e)
        {

            handleEvent(e);
        }

        public void focusGained (FocusEvent e)
        {
            handleEvent(e);
        }

        public void focusLost (FocusEvent e)
        {

            handleEvent(e);
        }

    }

    /**
     * Rows on screen; origTableModel holds the construction snapshot.
     */
    private ClientSearchTableModel tableModel = null;
    private ClientSearchTableModel origTableModel;
    /**
     * External system ids in display order, rebuilt whenever columns move.
     */
    private List<Long> columnIds;
     /**
      * Full-text and per-column index of clients, filled while the first rows are built.
      */
     private IClientSearch clientSearch;
    private KeyHandler keyHandler;
    /**
     * Footer fields from the editor and the renderer, blanked by clearTextFields.
     */
    private List<JTextField> textFields;
    private List clients;
    private AbstractTableModel fixedModel;
    /**
     * Column names in display order; null until populateColumnNames first runs.
     */
    private ArrayList<String> columnNamesList;
    private boolean snFirst;

    /**
     * Called when a row in the table has been selected.
     * Nothing happens if no row is selected.
     */
    private class RowListener implements ListSelectionListener
    {
        public void valueChanged (javax.swing.event.ListSelectionEvent event)
        {
            // Only the first selected row is used.
            int[] selectedRows = clientSearchTable2.getSelectedRows();

            if (selectedRows != null && selectedRows.length > 0)
            {
                ClientSearchData selectedRow = tableModel.
                    getInstance(selectedRows[0]);

                // M2ID holds the CRMUID, which is the key of clientProxies.
                ClientProxyImpl client =
                    clientProxies.get(selectedRow.getM2ID());
                // Master-company users pass the selected company along with the client.
                if (CRMControl.getDataSource().getUser().isMasterCompany()) {
                    CRMControl.getCRMFrame().getClientSelectionPanel().selectClient(client, selectedCompany);
                } else {
                    CRMControl.getCRMFrame().getClientSelectionPanel().selectClient(client);
                }
                // Selecting a row returns to the previous panel straight away.
                CRMControl.getCRMFrame().showLastPanel();

            }
        }

    }

    /**
     * Client proxies keyed by their CRMUID
     */
    private Map<String, ClientProxyImpl> clientProxies;

    /**
     * Interface feed systems by external system id
     */
    private Map<Long, ExternalSystemBean> interfaceFeedSystems;

    /**
     * Column name for each external system id, which tells us what column
     * the ids of an external system belong to
     */
    private Map<Long, String> columns;

    /**
     * Whatever cbExecs last selected; null before any selection, which populateTableModel treats
     * as no restriction.
     */
    private Object selectedExec;

    /**
     * The defaults match the first entries of the status and type combos.
     */
    private AdvisorLiterals.ClientStatusFilter selectedClientStatus = AdvisorLiterals.ClientStatusFilter.AllExceptClosed;

    private AdvisorLiterals.ClientTypeFilter selectedClientType = AdvisorLiterals.ClientTypeFilter.AllClientTypes;

    /**
     * null means all companies.
     */
    private Company selectedCompany;

    /**
     * Companies in company-combo order, offset by one from the combo index.
     */
    private List<Company> companyList;
    private Map<Long, Company> companyMap = new HashMap<>();

    private Map<String, ColumnInfo> columnInfoMap;

    private int numberOfColumns;

    /**
     * Joins the current column names with commas, e.g. Search name,Client ID,Surname, and stores
     * the result on the frame; setupColumns reads it back the next time a panel is built.
     */
    private void setPreferedColumnSequence ()
    {
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> iterator = columnNamesList.iterator(); iterator.hasNext();)
        {
            String next = iterator.next();
            sb.append(next);
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        CRMControl.getCRMFrame().setClientIDGridSequence(sb.toString());
        
    }

    /**
     * An empty query rebuilds the rows from every client; otherwise the lowercased query goes to a
     * full search when column is empty, or to a search in that one column. The returned ids are
     * mapped to proxies and rebuilt into rows through the current filters. Example: Smi typed in
     * the Search name field searches smi in column sn.
     */
    private void performSearch (String column, String query) throws Exception
    {
        if (column == null) {
            column = "";
        }
        if (query == null) {
            query = "";
        }
        if (query.isEmpty())
        {
            updateTableModel(clients);
        }
        else
        {
            Long[] ids = null;
            if (column.isEmpty())
            {
                ids = clientSearch.searchClient(query.toLowerCase());
            }
            else
            {
                 ids =
                     clientSearch.searchClients(column, query.toLowerCase());
            }
             List<ClientProxyImpl> proxies = new ArrayList<ClientProxyImpl>();
            for (Long id : ids)
            {
                // Ids are Long but clientProxies is keyed by CRMUID strings, hence the conversion.
                proxies.add(clientProxies.get("" + id));
            }
            updateTableModel(proxies);
        }
    }

    /**
     * Rebuilds columnNamesList, columnIds and each ColumnInfo sequence from the table's current
     * order and saves it as the preferred sequence. The move is then undone if it displaced the
     * fixed leading columns, and the footer is moved the same way so its fields stay under their
     * columns.
     */
    public void moveColumn(TableColumnModelEvent e)
    {
        int fromIndex = e.getFromIndex();
        int toIndex = e.getToIndex(); 
        if (fromIndex == toIndex) return;
         int columnCount = clientSearchTable2.getColumnModel().getColumnCount();
         columnIds = new ArrayList<>();
         columnNamesList = new ArrayList<>();
         for (int i = 0; i < columnCount; i++)
         {
             String columnName = clientSearchTable2.getColumnName(i);
             columnNamesList.add(clientSearchTable2.
                 getColumnName(i));
             ColumnInfo columnInfo = columnInfoMap.get(columnName);
             // The sequence now equals the view index, which populateTableModel uses as the cell
             // index for new rows.
             columnInfo.sequence = i;
             if (columnInfo.columnId != -1) {
                 columnIds.add(columnInfo.columnId);
             }
         }
         SEARCH_NAME_INDEX = columnNamesList.indexOf("Search name");
         clientSearchTable2.setColumnNamesList(columnNamesList);
         setPreferedColumnSequence();
         /**
          * Move the column back if the fixed leading columns (company,
          * search name) have been displaced
          */
         boolean moveBack = false;
         // For master-company users Company must stay first and Search name second or third; for
         // others Search name must be first or second. Example: a non-master user dragging Search
         // name from 0 to 3 gets it moved back from 3 to 0.
         if (masterCompany && !columnNamesList.get(0).equalsIgnoreCase("Company")) {
             moveBack = true;
         } else {
             int snIndex = columnNamesList.indexOf("Search name");
             if (masterCompany) {
                 if ((snIndex != 1) && (snIndex != 2)) {
                     moveBack = true;
                 }
             } else {
                 if ((snIndex != 0) && (snIndex != 1)) {
                     moveBack = true;
                 }                 
             }
         }
         if (moveBack) {
             clientSearchTable2.moveColumn(toIndex, fromIndex);
         }
         footerTable.moveColumn(fromIndex, toIndex);

         
    }
     /**
      * When a column is dragged around, keeps the column order and the
      * stored preferred column sequence in step with the table
      * 
      *
      */
     class MainTableColumnModelListener implements TableColumnModelListener
     {
        
         

         @Override
         public void columnAdded (TableColumnModelEvent e)
         {

         }

         @Override
         public void columnRemoved (TableColumnModelEvent e)
         {

         }

         /**
          * Does the same rebuild and save as moveColumn, but neither moves a column back nor moves
          * the footer.
          */
         public void columnMoved(TableColumnModelEvent e)
         {
             int fromIndex = e.getFromIndex();
             int toIndex = e.getToIndex(); 
             if (fromIndex == toIndex) return;
             Enumeration<TableColumn> newColumns = FullClientSearchPanel2.this.clientSearchTable2.getColumnModel().getColumns();
            while (newColumns.hasMoreElements())
            {
                TableColumn column = newColumns.nextElement();
            }
             int columnCount = FullClientSearchPanel2.this.clientSearchTable2.getColumnModel().getColumnCount();
             // Rebuilt in display order so populateRow fills the external columns in the new
             // order.
             columnIds = new ArrayList<>();
             columnNamesList = new ArrayList<>();
             for (int i = 0; i < columnCount; i++)
             {
                 String columnName = FullClientSearchPanel2.this.clientSearchTable2.getColumnName(i);
                 columnNamesList.add(FullClientSearchPanel2.this.clientSearchTable2.
                     getColumnName(i));
                 ColumnInfo columnInfo = columnInfoMap.get(columnName);
                 columnInfo.sequence = i;
                 if (columnInfo.columnId != -1) {
                     columnIds.add(columnInfo.columnId);
                 }
             }
             SEARCH_NAME_INDEX = columnNamesList.indexOf("Search name");
             clientSearchTable2.setColumnNamesList(columnNamesList);
             setPreferedColumnSequence();
         }

         @Override
         public void columnMarginChanged (ChangeEvent e)
         {

         }

         @Override
         public void columnSelectionChanged (ListSelectionEvent e)
         {

         }
         
     }
}
