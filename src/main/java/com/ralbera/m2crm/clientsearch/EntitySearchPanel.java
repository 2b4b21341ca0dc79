/*
 * Provides a Swing panel that searches the loaded client portfolios by name or ID, lists the
 * matches in a table, and lets the user pick one to onboard or ask for a new portfolio instead.
 * After construction, populateData loads clients, external-system names and company names in a
 * background task, indexes every client, and runs the first search. From then on, each key release
 * in the search field reruns performSearch, which passes its hits through setData into the
 * anonymous table model. A click on a row selects the client only if its status allows onboarding,
 * while the eyeball column opens an info panel instead. A header click re-sorts the rows currently
 * shown through sortTable. The fields clients, clientProxies, companyMap and mouseHoverRow are
 * shared by the loader, the table model, the cell renderer and the sort code.
 */
package com.ralbera.m2crm.clientsearch;

import com.ralbera.controller.client.ClientIDBean;
import com.ralbera.controller.client.ClientIDExtensionBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.home.homedetail.RoundedCornerPanel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.PlaceholderTextField;
import com.ralbera.m2crm.util.compare.GenericComparator;
import com.ralbera.m2web.admin.ExternalSystemBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Callers create it with the first query and a listener and must then call populateData, because
 * clients, clientProxies and clientSearch stay null until that task has run.
 */
public class EntitySearchPanel extends JPanel
{
    private static final Logger logger = Logger.getLogger(EntitySearchPanel.class);
    /**
     * Trimmed query from the constructor. It is used only for the first search at the end of
     * populateData; later searches read the text field directly.
     */
    private String searchText = null;
    private EntitySearchListener entitySearchListener = null;
    /**
     * Every loaded client, sorted by status rank. An empty query shows this list, and a null list
     * passed to populateTableModel falls back to it.
     */
    private List<ClientProxyImpl> clients;
    /**
     * Clients keyed by their CRMUID string, so numeric hits from the search index can be mapped
     * back to client objects.
     */
    private Map<String, ClientProxyImpl> clientProxies;
    /**
     * External system beans keyed by system id, fetched at the start of each populateData run.
     */
    private Map<Long, ExternalSystemBean> interfaceFeedSystems;
    /**
     * Company names keyed by company UID as a long. It is filled only for master-company users,
     * the only case where the company column is visible.
     */
    private Map<Long,String> companyMap = new HashMap<>();
    /**
     * External system id to short name, in the order each system was first seen while scanning
     * clients. It is handed to the search index before any client is indexed.
     */
    private Map<Long,String> idsColumnValues = new LinkedHashMap<>();
    /**
     * Read once when the panel is built, before the constructor body runs. It decides whether the
     * company column is shown, filled and sortable.
     */
    private final boolean isMasterCompany = CRMControl.getDataSource().getUser().isMasterCompany();
    /**
     * The client the use button acts on. It is set only by a click on an Active or
     * PendingActivation row.
     */
    private ClientProxyImpl selectedClient;
    /**
     * Status-rank ordering used for the loaded list and for every search result. It is built in
     * init.
     */
    private Comparator searchResultComparator;
    private ImageIcon eyeballIcon;
    private IClientSearch clientSearch;
    /**
     * One direction flag per sortable column. Each flag is flipped on every header click, and
     * because it starts false the first click sorts ascending.
     */
    private boolean isSortStatusAsc = false;
    private boolean isSortSearchNameAsc = false;
    private boolean isSortContactAsc = false;
    private boolean isSortCompanyAsc = false;
    /**
     * View row under the mouse, or -1 for none. The renderer tints this row, and setData resets it
     * because row numbers then point at different clients.
     */
    private int mouseHoverRow = -1;

    /**
     * The column count and names come from EntitySearchTableColumnDef, but getValueAt switches on
     * the raw indices 0 to 4, so the two must stay in step. Row objects come from whatever list
     * was last passed to setData.
     */
    private final GenericTableModel<ClientProxyImpl> tableModel = new GenericTableModel<ClientProxyImpl>()
    {
        @Override
        public int getColumnCount()
        {
            // One column per constant of the column definition enum.
            return EntitySearchTableColumnDef.values().length;
        }

        @Override
        public String getColumnName(int index)
        {
            // An index with no definition gets an empty header instead of failing.
            EntitySearchTableColumnDef colDef = EntitySearchTableColumnDef.getByColumnIdx(index);
            if (colDef != null)
            {
                return colDef.getColName();
            }
            else
            {
                return "";
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // The row index maps straight into the model list because the table has no row sorter;
            // sorting reorders the model data instead.
            ClientProxyImpl client = getInstance(rowIndex);
            switch (columnIndex)
            {
                case 0:
                    // Active clients and unknown status codes both show an empty cell, so the
                    // column only shows text for the other statuses.
                    AdvisorLiterals.ClientStatus status =  AdvisorLiterals.ClientStatus.getByValue(client.getStatus());
                    if (status != null && AdvisorLiterals.ClientStatus.Active.value() != status.value())
                    {
                        return status.status();
                    }
                    return "";
                case 1:
                    return client.getSearchName();
                case 2:
                    ClientIDExtensionBean extBean = client.getClientIDExtensionBean();
                    return extBean != null ? extBean.getSurname() : "";
                case 3:
                    if (isMasterCompany)
                    {
                        // The int company id is widened to long to match the map keys. An unknown
                        // company shows as empty text.
                        String company = companyMap.get((long) client.getCompanyId());
                        return company != null ? company : "";
                    }
                    else
                    {
                        return "";
                    }
                case 4:
                    // Computed on every paint, so the order of the IDs follows the search text as
                    // it is at render time.
                    return EntitySearchPanel.this.getLinkedIDs(client);
                default:
                    // Any further column, including the eyeball column, yields empty text; the
                    // renderer draws the icon there instead.
                    return "";
            }
        }
    };

    /**
     * Creates new form EntitySearchPanel
     */
    public EntitySearchPanel(String searchText, EntitySearchListener listener)
    {
        // initComponents must run first, because init configures the widgets it creates.
        initComponents();
        // A null query becomes empty, which makes the first performSearch list every client
        // instead of querying the index.
        this.searchText = searchText != null ? searchText.trim() : "";
        this.entitySearchListener = listener;
        init();
    }


    private void init()
    {
        try
        {
            // Loaded once and reused by the renderer for every eyeball cell.
            this.eyeballIcon = GUIManager.getIcon("/com/ralbera/m2crm/eyeball-15px.png");
            // Makes each scroll-wheel or arrow step move 20 pixels, instead of the default step.
            this.paSearchResultScroller.getVerticalScrollBar().setUnitIncrement(20);
            this.edSearch.setText(searchText);
            // Stays disabled until a click lands on a row whose status allows onboarding.
            this.pbUseSelectedPortfolio.setEnabled(false);
            this.taEntities.setBorder(BorderFactory.createEmptyBorder());
            // Replaces the empty placeholder model that initComponents installed.
            this.taEntities.setModel(tableModel);
            this.taEntities.setShowGrid(false);
            this.taEntities.setIntercellSpacing(new Dimension(0, 0));
            this.taEntities.setCellSelectionEnabled(false);
            this.taEntities.setRowSelectionAllowed(true);
            this.taEntities.setColumnSelectionAllowed(false);
            this.taEntities.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            // Single selection keeps selectedClient to exactly one client.
            this.taEntities.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.taEntities.addMouseListener(new MouseListener()
            {
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    Point point = e.getPoint();
                    int row = taEntities.rowAtPoint(point);
                    int column = taEntities.columnAtPoint(point);
                    ClientProxyImpl client = tableModel.getInstance(row);
                    // columnAtPoint returns a view index. It can be compared with the model-based
                    // colIdx only because initComponents turns off header reordering.
                    if (column == EntitySearchTableColumnDef.EYEBALL.getColIdx())
                    {
                        EntitySearchController.instance().startEntityInfo(client,false, getFloatingPanelAttachPoint());
                    } else
                    {
                        AdvisorLiterals.ClientStatus status = AdvisorLiterals.ClientStatus.getByValue(client.getStatus());
                        // Only Active and PendingActivation clients can be chosen. A click on any
                        // other row clears an earlier choice and disables the use button, so the
                        // button never acts on the client clicked here.
                        if (status != null &&
                                (AdvisorLiterals.ClientStatus.Active.value() == status.value() ||
                                        AdvisorLiterals.ClientStatus.PendingActivation.value() == status.value()))
                        {
                            selectedClient = client;
                            edSelectedPortfolio.setText(client.getClientID());
                            pbUseSelectedPortfolio.setEnabled(true);
                        } else
                        {
                            selectedClient = null;
                            edSelectedPortfolio.setText("");
                            pbUseSelectedPortfolio.setEnabled(false);
                        }
                    }
                }

                @Override
                public void mousePressed(MouseEvent e)
                {
                }

                @Override
                public void mouseReleased(MouseEvent e)
                {
                }

                @Override
                public void mouseEntered(MouseEvent e)
                {
                }

                @Override
                public void mouseExited(MouseEvent e)
                {
                }
            });

            this.taEntities.addMouseMotionListener(new MouseMotionAdapter()
            {
                @Override
                public void mouseMoved(MouseEvent e)
                {
                    Point point = e.getPoint();
                    // rowAtPoint gives -1 below the last row, which matches no row, so nothing is
                    // tinted. The repaint is needed because the renderer reads mouseHoverRow only
                    // while painting.
                    mouseHoverRow = taEntities.rowAtPoint(point);
                    taEntities.repaint();
                }
            });

            // Each column starts at its defined width, and a column marked fixed is also capped at
            // that width so auto-resize cannot widen it.
            TableColumn statusCol = this.taEntities.getColumnModel().getColumn(EntitySearchTableColumnDef.STATUS.getColIdx());
            statusCol.setPreferredWidth(EntitySearchTableColumnDef.STATUS.getInitialColWidth());
            if (EntitySearchTableColumnDef.STATUS.hasFixedWidth())
            {
                statusCol.setMaxWidth(EntitySearchTableColumnDef.STATUS.getInitialColWidth());
            }

            TableColumn searchNameCol = this.taEntities.getColumnModel().getColumn(EntitySearchTableColumnDef.SEARCHNAME.getColIdx());
            searchNameCol.setPreferredWidth(EntitySearchTableColumnDef.SEARCHNAME.getInitialColWidth());
            if (EntitySearchTableColumnDef.SEARCHNAME.hasFixedWidth())
            {
                searchNameCol.setMaxWidth(EntitySearchTableColumnDef.SEARCHNAME.getInitialColWidth());
            }

            TableColumn contactCol = this.taEntities.getColumnModel().getColumn(EntitySearchTableColumnDef.CONTACT.getColIdx());
            contactCol.setPreferredWidth(EntitySearchTableColumnDef.CONTACT.getInitialColWidth());
            if (EntitySearchTableColumnDef.CONTACT.hasFixedWidth())
            {
                contactCol.setMaxWidth(EntitySearchTableColumnDef.CONTACT.getInitialColWidth());
            }

            TableColumn companyCol = this.taEntities.getColumnModel().getColumn(EntitySearchTableColumnDef.COMPANY.getColIdx());
            // For users who are not master company, the company column is collapsed to zero.
            // Setting the min and max to 0 keeps auto-resize from restoring its width, and
            // getValueAt also leaves it empty.
            if (isMasterCompany)
            {
                companyCol.setPreferredWidth(EntitySearchTableColumnDef.COMPANY.getInitialColWidth());
                if (EntitySearchTableColumnDef.COMPANY.hasFixedWidth())
                {
                    companyCol.setMaxWidth(EntitySearchTableColumnDef.COMPANY.getInitialColWidth());
                }
            }
            else
            {
                companyCol.setMinWidth(0);
                companyCol.setMaxWidth(0);
                companyCol.setWidth(0);
            }

            TableColumn idsCol = this.taEntities.getColumnModel().getColumn(EntitySearchTableColumnDef.IDS.getColIdx());
            idsCol.setPreferredWidth(EntitySearchTableColumnDef.IDS.getInitialColWidth());
            if (EntitySearchTableColumnDef.IDS.hasFixedWidth())
            {
                idsCol.setMaxWidth(EntitySearchTableColumnDef.IDS.getInitialColWidth());
            }

            TableColumn eyeballCol = this.taEntities.getColumnModel().getColumn(EntitySearchTableColumnDef.EYEBALL.getColIdx());
            eyeballCol.setPreferredWidth(EntitySearchTableColumnDef.EYEBALL.getInitialColWidth());
            if (EntitySearchTableColumnDef.EYEBALL.hasFixedWidth())
            {
                eyeballCol.setMaxWidth(EntitySearchTableColumnDef.EYEBALL.getInitialColWidth());
            }

            this.taEntities.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
            {
                @Override
                public Component getTableCellRendererComponent(
                        JTable table, Object value, boolean isSelected,
                        boolean hasFocus, int row, int column)
                {
                    // The default renderer sets the text and base colours first; the code below
                    // then overrides the colours, and for the eyeball column the whole component.
                    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                    // Eyeball column shows a clickable icon, aligned left
                    if (column == EntitySearchTableColumnDef.EYEBALL.getColIdx())
                    {
                        // A fresh opaque label is made for each eyeball cell so the icon cell
                        // still takes the row background set below.
                        JLabel cellLabel = new JLabel();
                        cellLabel.setIcon(eyeballIcon);
                        cellLabel.setOpaque(true);
                        cellLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                        cellLabel.setHorizontalAlignment(JLabel.LEFT);
                        c = cellLabel;
                    }

                    // Black text is forced on every cell, so the default selection foreground is
                    // dropped; only selected rows switch to white below.
                    c.setForeground(Color.black);

                    // The hover tint is checked first, so a selected row under the mouse shows the
                    // hover colour rather than the selection colour.
                    if (row == mouseHoverRow)
                    {
                        c.setBackground(new Color(231, 229, 233));
                    }
                    else if (isSelected)
                    {
                        c.setBackground(new Color(59, 184, 227));
                        c.setForeground(Color.white);
                    }
                    else
                    {
                        // Rows that are neither hovered nor selected take their colour from the
                        // client's status code.
                        c.setBackground(getRowColour(row));
                    }
                    return c;
                }
            });
            this.taEntities.getTableHeader().setDefaultRenderer(new M2TableHeaderRenderer());


            this.taEntities.getTableHeader().addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    JTableHeader header = (JTableHeader) e.getSource();
                    TableColumnModel colModel = header.getColumnModel();
                    // getColumnIndexAtX gives a view index; getModelIndex converts it to the model
                    // column that the switch and sortTable expect.
                    int colIndex = colModel.getColumnIndexAtX(e.getX());

                    // sort Table
                    int columnIndex = colModel.getColumn(colIndex).getModelIndex();
                    if (columnIndex < 0)
                    {
                        return;
                    }

                    // Columns without a case keep true, but sortTable has no comparator for them,
                    // so clicking their headers leaves the rows unchanged.
                    boolean sortAscending = true;
                    switch (columnIndex)
                    {
                        case 0:    // "Status"
                            isSortStatusAsc = !isSortStatusAsc;
                            sortAscending = isSortStatusAsc;
                            break;
                        case 1:    // "Search Name"
                            isSortSearchNameAsc = !isSortSearchNameAsc;
                            sortAscending = isSortSearchNameAsc;
                            break;
                        case 2:    // "Contact"
                            isSortContactAsc = !isSortContactAsc;
                            sortAscending = isSortContactAsc;
                            break;
                        case 3:    // "Company"
                            isSortCompanyAsc = !isSortCompanyAsc;
                            sortAscending = isSortCompanyAsc;
                            break;
                    }

                    // -1 as the row index selects the column-sort branch of sortTable.
                    sortTable(-1, columnIndex, sortAscending);
                }
            });

            // Ranks statuses as PendingActivation 1, Active 2, Suspended 3, Closed 4, so results
            // list pending clients first. For example, a Closed client (4) against a
            // PendingActivation client (1) gives a positive result, so the pending one comes
            // first.
            this.searchResultComparator = new Comparator()
            {
                @Override
                public int compare(Object o1, Object o2)
                {
                    ClientProxyImpl c1 = (ClientProxyImpl) o1;
                    ClientProxyImpl c2 = (ClientProxyImpl) o2;
                    // Start at MAX_VALUE so that unknown codes, and known statuses other than the
                    // four ranked ones, sort after all ranked clients.
                    Integer status1 = Integer.MAX_VALUE;
                    Integer status2 = Integer.MAX_VALUE;

                    AdvisorLiterals.ClientStatus cs1 = AdvisorLiterals.ClientStatus.getByValue(c1.getStatus());
                    if (cs1 == null)
                    {
                        status1 = Integer.MAX_VALUE;
                    }
                    else if (AdvisorLiterals.ClientStatus.PendingActivation.value() == cs1.value())
                    {
                        status1 = 1;
                    }
                    else if (AdvisorLiterals.ClientStatus.Active.value() == cs1.value())
                    {
                        status1 = 2;
                    }
                    else if (AdvisorLiterals.ClientStatus.Suspended.value() == cs1.value())
                    {
                        status1 = 3;
                    }
                    else if (AdvisorLiterals.ClientStatus.Closed.value() == cs1.value())
                    {
                        status1 = 4;
                    }

                    AdvisorLiterals.ClientStatus cs2 = AdvisorLiterals.ClientStatus.getByValue(c2.getStatus());
                    if (cs2 == null)
                    {
                        status2 = Integer.MAX_VALUE;
                    }
                    else if (AdvisorLiterals.ClientStatus.PendingActivation.value() == cs2.value())
                    {
                        status2 = 1;
                    }
                    else if (AdvisorLiterals.ClientStatus.Active.value() == cs2.value())
                    {
                        status2 = 2;
                    }
                    else if (AdvisorLiterals.ClientStatus.Suspended.value() == cs2.value())
                    {
                        status2 = 3;
                    }
                    else if (AdvisorLiterals.ClientStatus.Closed.value() == cs2.value())
                    {
                        status2 = 4;
                    }
                    // Equal ranks give 0, and Collections.sort is stable, so clients with the same
                    // status keep their incoming order.
                    return status1.compareTo(status2);
                }
            };
        } catch (Exception e)
        {
            logger.error("Could not initialise search panel.", e);
        }
    }

    public void populateData()
    {
        try
        {

            // The load runs through the frame's task runner under the label shown below. Failures
            // inside it are logged rather than rethrown, and the table is then left as it was.
            CRMControl.getCRMFrame().startTask(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // External systems are fetched again on every load, so the short names
                        // reflect the service at that time.
                        interfaceFeedSystems = WebServiceClientFactory.getM2WebClient().getInterfaceFeedSystems();

                        clientProxies = new HashMap<>();
                        // This sorted order is exactly what an empty query displays.
                        clients = ClientProxyImpl.getInstances();
                        Collections.sort(clients, searchResultComparator);
                        for (ClientProxyImpl client : clients)
                        {
                            // Keys are CRMUID strings; performSearch rebuilds the same string form
                            // from the numeric ids the index returns.
                            clientProxies.put(client.getCRMUID(), client);
                            ClientIDExtensionBean bean = client.getClientIDExtensionBean();
                            if(bean != null)
                            {
                                // Each external system referenced by any client gets one
                                // short-name entry, the first time it is met; containsKey skips
                                // systems already recorded.
                                for (ClientIDBean clientIdBean : bean.getExternalIds()) {
                                    Long extId = clientIdBean.getExtSysM2Id();
                                    if (!idsColumnValues.containsKey(extId)) {
                                        String name = interfaceFeedSystems.get(extId).getShortName();
                                        idsColumnValues.put(extId, name);
                                    }
                                }
                            }
                        }

                        // Company names are loaded only for master-company users, matching the
                        // only case where the column is shown.
                        if (isMasterCompany)
                        {
                            List<Company> companies = CompanyImpl.getInstances();
                            for (Company company : companies)
                            {
                                companyMap.put(company.getUIDAsLong(), company.getName());
                            }
                        }

                        // The external system names are passed in before indexing, so the index
                        // already has them when each client is added.
                        clientSearch = ClientSearchUtil.getClientSearch();
                        clientSearch.setExternalSystems(idsColumnValues);
                        CRMControl.getCRMFrame().loadClientIDGrid();
                        // Every loaded client is indexed before the first search runs, so that
                        // search sees the full set.
                        for (ClientProxyImpl client : clients)
                        {
                            clientSearch.indexClient(client);
                        }
                        // A null column searches across all fields, using the trimmed text given
                        // to the constructor.
                        performSearch(null, searchText);
                    }
                    catch (Exception e)
                    {
                        logger.error(e.getMessage(), e);
                    }
                }
            }, "Load Client ID Grid");
        } catch (Exception e)
        {
            logger.error("Could not populate search panel.", e);
        }
    }


    private void performSearch(String column, String query)
    {
        try
        {
            // A null column means search across all fields through searchClient; a named column
            // goes through searchClients.
            if(column == null)
            {
                column = "";
            }

            if(query == null)
            {
                query = "";
            }

            // An empty query skips the index and shows the full list in status order.
            if(query.isEmpty())
            {
                populateTableModel(clients);
            }
            else
            {
                Long[] ids ;
                if(column.isEmpty())
                {
                    // The query is lower-cased before it reaches the index; the text field itself
                    // keeps the user's casing.
                    ids = clientSearch.searchClient(query.toLowerCase());
                }
                else
                {
                    ids = clientSearch.searchClients(column, query.toLowerCase());
                }

                List<ClientProxyImpl> proxies = new ArrayList<>();
                for (Long id : ids)
                {
                    // Index hits are numeric and are turned into the string keys used in
                    // clientProxies; for example, 42L becomes "42".
                    proxies.add(clientProxies.get(""+id));
                }
                // Hits are re-sorted by status rank, whatever order the index returned them in.
                Collections.sort(proxies, searchResultComparator);
                populateTableModel(proxies);
            }

        }
        catch (Exception e)
        {
            logger.error("Error during search.", e);
        }
    }

    public void populateTableModel(List<ClientProxyImpl> clientsList)
    {
        try
        {
            // A null list falls back to every loaded client.
            if(clientsList == null)
            {
                clientsList = this.clients;
            }
            setData(clientsList);

        }
        catch (Exception e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Shared by search and sort to swap the rows shown.
     */
    public void setData(List<ClientProxyImpl> clients)
    {
        this.tableModel.setData(clients);
        // Results always start at the top, since the old scroll position means nothing for the new
        // rows.
        resetVerticalScrollbar();
        // Row numbers now refer to different clients, so the hover is dropped until the mouse
        // moves again.
        this.mouseHoverRow = -1;
    }

    private void resetVerticalScrollbar()
    {
        // set the vertical scrollbar back to the top now that we are refreshing the table
        paSearchResultScroller.getVerticalScrollBar().setValue(paSearchResultScroller.getVerticalScrollBar().getMinimum());
    }

    /**
     * Sort table by clicking on the column header
     *
     * @param rowIndex        row to use if row sort needed
     * @param columnIndex     column to use for column sort
     * @param sortAscending   true to sort ascending, false to sort descending
     */
    @SuppressWarnings("unchecked")
    private void sortTable(int rowIndex, int columnIndex, boolean sortAscending)
    {
        try
        {
            // Only the column-sort case is handled; any other row index leaves the table
            // unchanged.
            if (rowIndex == -1)
            {
                Comparator comparator = null;
                switch (columnIndex)
                {
                    case 0:    // "Status"
                        comparator = new Comparator()
                        {
                            @Override
                            public int compare(Object o1, Object o2)
                            {
                                ClientProxyImpl c1 = (ClientProxyImpl) o1;
                                ClientProxyImpl c2 = (ClientProxyImpl) o2;
                                // The status column sorts alphabetically by the shown status text
                                // with String.compareTo, not by the rank that
                                // searchResultComparator uses.
                                AdvisorLiterals.ClientStatus cs1 = AdvisorLiterals.ClientStatus.getByValue(c1.getStatus());
                                AdvisorLiterals.ClientStatus cs2 = AdvisorLiterals.ClientStatus.getByValue(c2.getStatus());
                                // An unknown status sorts as the empty text the column shows for it.
                                String status1 = cs1 == null ? "" : cs1.status();
                                String status2 = cs2 == null ? "" : cs2.status();
                                // sortAscending is a parameter that is never reassigned, which
                                // lets these anonymous comparators capture it.
                                if (sortAscending)
                                {
                                    return status1.compareTo(status2);
                                }
                                else
                                {
                                    return status2.compareTo(status1);
                                }
                            }
                        };
                        break;

                    case 1:    // "Search name"
                        // Sorts by the value returned by the named getter, compared as text.
                        comparator = new GenericComparator("getSearchName", sortAscending, GenericComparator.ObjectType.String);
                        break;

                    case 2:    // "Contact"
                        // Follows a chain of two getters to reach the contact surname that column
                        // 2 displays.
                        comparator = new GenericComparator("getClientIDExtensionBean", "getSurname",
                                sortAscending, GenericComparator.ObjectType.String);
                        break;

                    case 3:    // "Company"
                        // For non-master users no comparator is set, so a click on the hidden
                        // company column changes nothing.
                        if (isMasterCompany)
                        {
                            comparator = new Comparator()
                            {
                                @Override
                                public int compare(Object o1, Object o2)
                                {
                                    ClientProxyImpl c1 = (ClientProxyImpl) o1;
                                    ClientProxyImpl c2 = (ClientProxyImpl) o2;
                                    // The int company ids are widened to long to match the
                                    // companyMap keys, the same lookup that getValueAt uses.
                                    String company1 = companyMap.get((long) c1.getCompanyId());
                                    String company2 = companyMap.get((long) c2.getCompanyId());
                                    if (sortAscending)
                                    {
                                        return company1.compareTo(company2);
                                    }
                                    else
                                    {
                                        return company2.compareTo(company1);
                                    }
                                }
                            };
                        }
                        break;
                }

                // A null comparator means the column has no sort, and the rows shown stay as they
                // are.
                if (comparator != null)
                {
                    // Copies the rows currently shown, so only the current search result is
                    // reordered, and setData gets a new list rather than the one it already holds.
                    List<ClientProxyImpl> clientData = new ArrayList<>(tableModel.getInstances());
                    Collections.sort(clientData, comparator);
                    // Going through setData also scrolls back to the top and clears the hover row.
                    setData(clientData);
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Error while sorting table.", e);
        }
    }

    /**
     * Get the GUI component that any opened floating panels should be attached to
     *
     * @return the search text field
     */
    public JComponent getFloatingPanelAttachPoint()
    {
        // Floating panels are anchored to the search field.
        return this.edSearch;
    }

    private String getLinkedIDs(ClientProxy client)
    {
        // Reads the live search field, so matching IDs move to the front as the user types.
        String searchText = edSearch.getText().trim();
        List<String> ids = new ArrayList<>();
        ClientIDExtensionBean clientExt = client.getClientIDExtensionBean();
        if (clientExt != null)
        {
            for(ClientIDBean clientID : clientExt.getExternalIds())
            {
                if(clientID.getIds() != null)
                {
                    for(String extID : clientID.getIds())
                    {
                        // Matching is a case-sensitive substring test. Each match is pushed to the
                        // front, so the later matches end up ahead of the earlier ones.
                        if(!searchText.isEmpty() && extID.contains(searchText))
                        {
                            ids.add(0,extID);
                        }
                        else
                        {
                            ids.add(extID);
                        }
                    }
                }
            }
        }
        // Removes the first entry equal to the client's own ID and puts that ID first, so it is
        // not listed twice. For example, own ID C1 with external IDs A12, B7, C1 and search text 1
        // gives C1,A12,B7.
        ids.remove(client.getClientID());
        ids.add(0,client.getClientID());
        StringBuilder result = new StringBuilder();
        for(String id : ids)
        {
            // Adds a comma before every ID except the first.
            if(!result.toString().isEmpty())
            {
                result.append(",");
            }
            result.append(id);
        }
        return result.toString();
    }

    private Color getRowColour(int row)
    {
        // A row index with no client is painted white.
        ClientProxyImpl client = this.tableModel.getInstance(row);
        if (client == null)
        {
            return Color.white;
        }
        else if (client.getStatus() == 2)
        {
            return new Color(250, 139, 127);
        }
        else if (client.getStatus() == 3)
        {
            return Color.yellow;
        }
        else if (client.getStatus() == 4)
        {
            return new Color(101,212,155);
        }

        return Color.white;
    }

    private void initComponents()
    {                                         

        // Creates the widgets only; init configures them afterwards.
        paRoundedCorner = new RoundedCornerPanel();
        edSearch = new PlaceholderTextField();
        paSearchResultScroller = new JScrollPane();
        taEntities = new JTable();
        laSearchText = new JLabel();
        laStopDialog = new JLabel();
        laSelectedPortfolio = new JLabel();
        edSelectedPortfolio = new PlaceholderTextField();
        pbCreateNewPortfolio = new FancyButton();
        pbUseSelectedPortfolio = new FancyButton();

        paRoundedCorner.setBackground(new Color(255, 255, 255));

        edSearch.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(128, 128, 128)));
        edSearch.setFont(new Font("Tahoma", Font.PLAIN, 18));
        edSearch.setPlaceholderText("");
        edSearch.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent evt)
            {
                edSearchKeyReleased(evt);
            }
        });

        paSearchResultScroller.setBackground(new Color(255, 255, 255));
        paSearchResultScroller.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        paSearchResultScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paSearchResultScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        paSearchResultScroller.setDoubleBuffered(true);

        // An empty placeholder model that init replaces with tableModel.
        taEntities.setModel(new DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        // With reordering off, view column indices equal model indices, which the click handler
        // and the renderer rely on.
        taEntities.getTableHeader().setReorderingAllowed(false);
        paSearchResultScroller.setViewportView(taEntities);

        laSearchText.setFont(new Font("Tahoma", Font.PLAIN, 18));
        laSearchText.setHorizontalAlignment(SwingConstants.RIGHT);
        laSearchText.setText("Search Name or ID");

        laStopDialog.setFont(new Font("Tahoma", Font.PLAIN, 20));
        laStopDialog.setHorizontalAlignment(SwingConstants.RIGHT);
        laStopDialog.setText("X");
        laStopDialog.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // The X label works as the close control for the search.
        laStopDialog.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                laStopDialogMouseClicked(evt);
            }
        });

        laSelectedPortfolio.setFont(new Font("Tahoma", Font.PLAIN, 14));
        laSelectedPortfolio.setHorizontalAlignment(SwingConstants.RIGHT);
        laSelectedPortfolio.setText("Selected Portfolio");
        laSelectedPortfolio.setPreferredSize(new Dimension(105, 20));

        // Shows the chosen client ID read-only; only a row click changes it.
        edSelectedPortfolio.setEditable(false);
        edSelectedPortfolio.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(128, 128, 128)));
        edSelectedPortfolio.setFont(new Font("Tahoma", Font.PLAIN, 14));
        edSelectedPortfolio.setPlaceholderText("");
        edSelectedPortfolio.setPreferredSize(new Dimension(2, 20));

        pbCreateNewPortfolio.setText("No Existing - Create new Portfolio");
        pbCreateNewPortfolio.setFancySize(200);
        pbCreateNewPortfolio.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                pbCreateNewPortfolioActionPerformed(evt);
            }
        });

        pbUseSelectedPortfolio.setText("Use Selected Portfolio to OnBoard");
        pbUseSelectedPortfolio.setFancySize(200);
        pbUseSelectedPortfolio.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                pbUseSelectedPortfolioActionPerformed(evt);
            }
        });

        GroupLayout paRoundedCornerLayout = new GroupLayout(paRoundedCorner);
        paRoundedCorner.setLayout(paRoundedCornerLayout);
        // Horizontally, the result scroller is 863 pixels wide, with two rows above it, each made
        // of a label, a field and a button, and the X label placed after a 146-pixel gap.
        paRoundedCornerLayout.setHorizontalGroup(
                paRoundedCornerLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(paRoundedCornerLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(paRoundedCornerLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(paSearchResultScroller, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 863, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(Alignment.TRAILING, paRoundedCornerLayout.createSequentialGroup()
                                                .addGroup(paRoundedCornerLayout.createParallelGroup(Alignment.TRAILING, false)
                                                        .addGroup(paRoundedCornerLayout.createSequentialGroup()
                                                                .addComponent(laSelectedPortfolio, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(edSelectedPortfolio, GroupLayout.PREFERRED_SIZE, 306, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(pbUseSelectedPortfolio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(paRoundedCornerLayout.createSequentialGroup()
                                                                .addComponent(laSearchText, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(edSearch, GroupLayout.PREFERRED_SIZE, 306, GroupLayout.PREFERRED_SIZE)
                                                                .addGap(27, 27, 27)
                                                                .addComponent(pbCreateNewPortfolio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                                .addGap(146, 146, 146)
                                                .addComponent(laStopDialog, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        // Vertically, the search row comes first, then the selection row, then an 18-pixel gap and
        // the scroller, which starts at 443 pixels and takes any extra height.
        paRoundedCornerLayout.setVerticalGroup(
                paRoundedCornerLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(paRoundedCornerLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(paRoundedCornerLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(paRoundedCornerLayout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(edSearch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(laSearchText)
                                                .addComponent(laStopDialog))
                                        .addComponent(pbCreateNewPortfolio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(paRoundedCornerLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(paRoundedCornerLayout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(laSelectedPortfolio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(edSelectedPortfolio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(pbUseSelectedPortfolio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(paSearchResultScroller, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
                                .addContainerGap())
        );

        // The outer panel only holds the rounded panel, which stretches to the full height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(paRoundedCorner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(paRoundedCorner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    private void edSearchKeyReleased(KeyEvent evt)
    {                                    
        // Every key release, including keys that do not change the text, reruns a full search on
        // the trimmed text across all fields.
        performSearch(null, edSearch.getText().trim());
    }                                   

    private void laStopDialogMouseClicked(MouseEvent evt)
    {                                          
        // Closes the search through the controller.
        EntitySearchController.instance().stopSearch();
    }                                         

    private void pbCreateNewPortfolioActionPerformed(ActionEvent evt)
    {
        // The button is disabled before notifying, so a second click cannot send the request
        // twice; nothing in this panel enables it again.
        this.pbCreateNewPortfolio.setEnabled(false);
        // The listener given to the constructor is told first, then the search is closed.
        entitySearchListener.notifyCreateNewPortfolio();
        EntitySearchController.instance().stopSearch();
    }

    private void pbUseSelectedPortfolioActionPerformed(ActionEvent evt)
    {                                               
        // selectedClient is set whenever this button is enabled, because only a click on an
        // eligible row enables it.
        EntitySearchController.instance().startConfirmPortfolio(this.selectedClient, entitySearchListener, getFloatingPanelAttachPoint());
    }                                              

    // Variables declaration - do not modify                     
    private RoundedCornerPanel paRoundedCorner;
    /**
     * The widgets below are assigned in initComponents, which runs before init and before any
     * handler can fire.
     */
    private PlaceholderTextField edSearch;
    private JScrollPane paSearchResultScroller;
    private JTable taEntities;
    private JLabel laSearchText;
    private JLabel laStopDialog;
    private JLabel laSelectedPortfolio;
    private PlaceholderTextField edSelectedPortfolio;
    private FancyButton pbCreateNewPortfolio;
    private FancyButton pbUseSelectedPortfolio;
    // End of variables declaration                   
}
