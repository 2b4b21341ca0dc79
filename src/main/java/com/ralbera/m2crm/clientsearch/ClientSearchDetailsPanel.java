/*
 * Shows the clients from a client search as two side-by-side tables. The left table holds the
 * Client ID and Search Name columns; the horizontally scrolling right table holds Surname, a
 * Company column for master-company users, and one column per external system id found on the
 * clients. populateTableModel builds column metadata (setupColumns), splits the names between the
 * two tables (populateColumnNames), and turns each client into one or more rows that are fed to
 * both models, so row indexes match. The scroll panes and selections are kept in step. Selecting a
 * row selects that client in the main client table, closes the dialog and animates the main table
 * toward it. Header clicks re-sort the clients and rebuild both models.
 */
package com.ralbera.m2crm.clientsearch;

import com.ralbera.controller.client.ClientIDBean;
import com.ralbera.controller.client.ClientIDExtensionBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionPanel;
import com.ralbera.m2crm.clients.ClientTable;
import com.ralbera.m2crm.clients.ClientTableModel;
import com.ralbera.m2crm.clients.ClientTableSorter;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.gui.JTextFieldWithIcon;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2web.admin.ExternalSystemBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * This panel holds all the client detailed information.
 * 
 */
public class ClientSearchDetailsPanel extends javax.swing.JPanel {

    private static final Logger logger = Logger.getLogger(ClientSearchDetailsPanel.class);
    /**
     * External systems keyed by their id; setupColumns takes each external id column's header text
     * from the system's short name here.
     */
    private Map<Long, ExternalSystemBean> interfaceFeedSystems;
    /**
     * Client proxies keyed by CRMUID, filled by setupColumns; RowListener looks the selected row's
     * client up here by the row's M2 id.
     */
    private Map<String, ClientProxyImpl> clientProxies;
    private Map<Long, String> columns; // externalSystemId as key, name as
                                       // values of the column
    private ClientSearchDetailsTable clientDetailsTableLeft; // shows the search
                                                             // detials left
                                                             // table
    private ClientSearchDetailsTable clientDetailsTableRight; // shows the
                                                              // search detials
                                                              // right table

    private ClientSearchTableModel tableModelLeft = null;
    private ClientSearchTableModel tableModelRight = null;
    /**
     * External system ids in display order; populateRow walks this list to fill each client's
     * external id cells, so it decides which columns get values.
     */
    private List<Long> columnIds;
    private List<ClientProxy> clients;
    private ArrayList<String> columnNamesListLeft;
    private ArrayList<String> columnNamesListRight;

    /**
     * True when the Search Name column goes before Client ID; setupColumns reads it to give those
     * two columns sequence 0 and 1.
     */
    private boolean snFirst;
    private Company selectedCompany;
    private Map<Long, Company> companyMap = new HashMap<Long, Company>();
    /**
     * Fixed when the panel is built; when true, setupColumns adds a Company column and
     * populateTableModel fills it from companyMap.
     */
    private final boolean masterCompany = CRMControl.getDataSource().getUser().isMasterCompany();

    /**
     * Column metadata keyed by column name, with insertion order kept; each entry's sequence is
     * the index of its cell in every row array.
     */
    private Map<String, ColumnInfo> columnInfoMap;
    /**
     * Width of every row array, set to the size of columnInfoMap at the end of setupColumns.
     */
    private int numberOfColumns;

    private ClientNameTableCellRenderer leftCellRenderer;
    private ClientNameTableCellRenderer rightCellRenderer;
    private ClientSelectionPanel clientSelectionPanel;
    private ClientTable clientTable;
    /**
     * CRMUID of the first client selected in the main client table when the panel opened; the
     * renderer keeps that client's rows highlighted, and the panel is centred on it.
     */
    private String origSelectedClientUid;
    /**
     * True from the start of init until adjustBounds ends; while true, the scroll-sync listeners
     * do nothing and populateTableModel leaves the scroll bars where they are.
     */
    private boolean init = false;

    /**
     * Text colour for clients that are family groups.
     */
    private static final Color familyGreen = new Color(80,185,80);
    /**
     * Text colour for clients that are new prospects.
     */
    private static final Color prospectGrey = new Color(165,163,163);

    /**
     * This is the table class which holds that client detailed information.
     * 
     */
    private class ClientSearchDetailsTable extends ClientSearchTable {

        public ClientSearchDetailsTable() {
        }

        public ClientSearchDetailsTable(ClientSearchTableModel model, Map<String, ColumnInfo> columnInfo,
                List<String> columnNamesList, FullClientSearchPanel2 parentPane, boolean
                allowReordering, boolean changeLookAndFeel) {
            // Passes everything to ClientSearchTable; this subclass adds no behaviour of its own.
            super(model, columnInfo, columnNamesList, parentPane, allowReordering, changeLookAndFeel);
        }

    }

    /**
     * Renderer for client names and column table grid lines. Takes into account
     * client grouping and client familes.
     */
    private class ClientNameTableCellRenderer extends ColourTableCellRenderer {

        /**
         * Model whose rows this renderer colours; getBackgroundColor compares the M2 ids of
         * neighbouring rows in it.
         */
        private ClientSearchTableModel tableModel;

        // holds row indexes where mutliple rows for client, and the associated
        // colors
        private Map<Integer, Color> multipleRowColors = new HashMap<Integer, Color>();

        public ClientNameTableCellRenderer(ClientSearchTableModel tableModel) {
            this.tableModel = tableModel;
        }

        public void resetTempData() {
            // Must be called whenever the row data changes, because the stored colours are keyed
            // by row index and would otherwise apply to the wrong rows.
            multipleRowColors = new HashMap<Integer, Color>();
        }

        @Override
        protected Color getBackgroundColor(int row) {
            // Rows are grouped by M2 id, so each client gets one stripe colour across all its
            // rows. For example, with ids A, B, B, C: row 0 gets colour 1. Row 1 gets (1+0)%2,
            // which is colour 2, and stores it because row 2 repeats B. Row 2 finds one B above it
            // and reuses the colour stored at row 1. Row 3 counts one repeat above it, and (3+1)%2
            // gives colour 1.
            ClientSearchData currentRow = tableModel.getInstance(row);
            ClientSearchData lastRow = tableModel.getInstance(row - 1);
            ClientSearchData nextRow = tableModel.getInstance(row + 1);
            String currentID = currentRow.getM2ID();
            boolean isMultipleRows = lastRow != null && lastRow.getM2ID().equals(currentRow.getM2ID());
            // For a follow-on row, the group's first row is found by counting the matching rows
            // directly above, and that row's stored colour is reused. This relies on the first row
            // having been rendered since the last resetTempData.
            if (isMultipleRows) {
                // go up to see how many instances there are
                int clientRows = 0;
                for (int i = row - 1; i >= 0; i--) {
                    ClientSearchData rowData = tableModel.getInstance(i);
                    if (!rowData.getM2ID().equals(currentID)) {
                        break;
                    } else {
                        clientRows++;
                    }
                }
                return multipleRowColors.get(row - clientRows);
            }
            /*
             * Now we calculate the total number of rows above this row. If the
             * client repeats across multiple rows we don't count them, but we
             * count when they renew. If the client does repeat, and is then
             * selecting the hashmap entry as calculated above.
             */
            int totalMultiRows = 0;
            // Counts every row above that repeats the id of the row just below it, so that (row +
            // repeats) numbers the distinct clients and the stripes alternate per client rather
            // than per row.
            for (int i = row - 1; i >= 0; i--) {
                ClientSearchData rowData = tableModel.getInstance(i);
                if (rowData.getM2ID().equals(currentID)) {
                    totalMultiRows++;
                } else {
                    currentID = rowData.getM2ID();
                }
            }
            Color result;
            if ((row + totalMultiRows) % 2 == 0) {
                result = moStripeColor1;
            } else {
                result = moStripeColor2;
            }

            // The colour is stored only when the next row belongs to the same client, so its
            // follow-on rows can fetch it.
            boolean isNextRowMultiRow = nextRow != null && nextRow.getM2ID().equals(currentRow.getM2ID());
            if (isNextRowMultiRow) {
                multipleRowColors.put(row, result);
            }
            return result;
        }

        public Component getTableCellRendererComponent(JTable table,
                Object data, boolean isSelected, boolean hasFocus, int row, int column) {
            Component result;
            result = super.getTableCellRendererComponent(table, data,
                    isSelected, hasFocus, row, column);
            // Text colour, highlight and grid border are applied only when a client proxy is found
            // for the row's M2 id; otherwise the parent renderer's result is returned unchanged.
            ClientProxy proxy = ClientProxyImpl.getByCRMUID(tableModel.getInstance(row).getM2ID());
            if (proxy != null) {
                // update text color if client is a family group or a new prospect
                Color fgColor = null;
                if(proxy.isFamilyGroup()) {
                    fgColor = familyGreen;
                    result.setForeground(fgColor);
                }
                else if(proxy.isNewProspect()) {
                    fgColor = prospectGrey;
                    result.setForeground(fgColor);
                }
                if (result instanceof JComponent) {
                    // Selection is taken from the table itself, and any row of the client that was
                    // selected when the panel opened also counts as selected, so all of that
                    // client's rows stay highlighted.
                    isSelected = table.isRowSelected(row);
                    if (origSelectedClientUid != null && proxy.getCRMUID().equals(origSelectedClientUid)) {
                        isSelected = true;
                    }
                    if (isSelected) {
                        result.setBackground(moSelectedBackgroundColor);
                        // keep the family/prospect colour when selected
                        result.setForeground(fgColor != null ? fgColor : Color.white);
                    } else {
                        // Unselected cells take the per-client stripe colour computed above, not a
                        // per-row one.
                        result.setBackground(getBackgroundColor(row));
                    }


                    // set grid
                    if (table.getShowVerticalLines()) {
                        // Draws a 1-pixel right border in the look-and-feel grid colour; the right
                        // table always turns vertical lines on, while the left table copies the
                        // setting from the main client table.
                        if (result instanceof JLabel) {
                            Color color = UIManager.getColor("Table.gridColor");
                            MatteBorder border = new MatteBorder(0, 0, 0, 1, color); // could
                            // be
                            // in
                            // class
                            ((JLabel) result).setBorder(border);
                        }
                    }
                }
            }

            return result;
        }
    }

    // guards against re-entrant selection while syncing both tables
    private boolean rowSelectionActive = false;

    /**
     * Listens to one of the two tables. Its table field tells it which table fired, so it can
     * mirror the selection into the other one.
     */
    private class RowListener implements ListSelectionListener {

        private ClientSearchTable table;

        public RowListener(ClientSearchTable table) {
            this.table = table;
        }

        // Whenever a row in the table is selected, mirror the selection in the
        // other table, select the client in the main list and scroll to it
        public void valueChanged(ListSelectionEvent event) {
            // Mirroring the selection into the other table fires this listener again; the shared
            // flag makes that nested call do nothing, and the finally block clears the flag even
            // if selecting fails.
            if (!rowSelectionActive) {
                rowSelectionActive = true;
                try {
                    int[] selectedRows = table.getSelectedRows();
                    if (selectedRows != null && selectedRows.length > 0) {
                        // Only the first selected row is used; both tables are single-selection
                        // once setTableLookAndFeel has run.
                        int rowIdx = selectedRows[0];
                        ClientSearchData data;
                        if (table.equals(clientDetailsTableLeft)) {
                            clientDetailsTableRight.setRowSelectionInterval(rowIdx, rowIdx);
                            data = tableModelLeft.getInstance(rowIdx);
                        }
                        else {
                            clientDetailsTableLeft.setRowSelectionInterval(rowIdx, rowIdx);
                            data = tableModelRight.getInstance(rowIdx);
                        }
                        ClientSearchData selectedRow = ((ClientSearchTableModel) table.getModel()).getInstance(rowIdx);
                        // Master-company users also pass the company chosen in the search, so the
                        // main panel can select the client within it.
                        ClientProxyImpl client = clientProxies.get(selectedRow.getM2ID());
                        if(CRMControl.getDataSource().getUser().isMasterCompany()) {
                            CRMControl.getCRMFrame().getClientSelectionPanel().selectClient(client, selectedCompany);
                        } else {
                            CRMControl.getCRMFrame().getClientSelectionPanel().selectClient(client);
                        }
                        // The dialog is closed with null here, while the Close button passes
                        // origSelectedClientUid.
                        clientSelectionPanel.stopClientSearchDetailsDialog(null);
                        // calculate the row that needs to be scrolled to view
                        JViewport viewport = (JViewport) clientTable.getParent();
                        Rectangle viewRect = viewport.getViewRect();
                        ClientTableModel model = clientTable.getTableModel();
                        int rowTranslated = 0;
                        // Finds the client's row in the main table's model by CRMUID, then
                        // converts it to a view index because that table may be sorted. If the
                        // client is not found, row 0 is used.
                        for (int i = 0; i < model.getRowCount(); i++) {
                            if(model.get(i).getCRMUID().equals(data.getM2ID())) {
                                rowTranslated = clientTable.convertRowIndexToView(i);
                                break;
                            }
                        }
                        Rectangle rect = clientTable.getCellRect(rowTranslated, 0, true);
                        // The target y puts the row about mid-view: with the row at y=800 and a
                        // 300-pixel view, the target is 800-150 = 650. Targets above the top are
                        // clamped to 0.
                        Scroller scroller = new Scroller(viewport, viewRect.y, Math.max(0, rect.y
                                - viewRect.height / 2));
                        // The animation runs on its own thread so that its 20 ms sleeps do not
                        // block the event thread; each actual scroll step is handed back to the
                        // event thread.
                        new Thread(scroller).start();
                    }
                } finally {
                    rowSelectionActive = false;
                }

            }
        }
    }

    /**
     * Scrolls the client table in steps towards a target position.
     * 
     */
    private class Scroller implements Runnable {

        private JViewport viewport;
        private int currentY;
        private int targetY;
        /**
         * The view position seen at the start of the latest step; the event-thread task compares
         * against it to detect that scrolling has stopped moving.
         */
        private int lastY;

        Scroller(JViewport viewport, int currentY, int targetY) {
            this.viewport = viewport;
            this.currentY = currentY;
            this.targetY = targetY;
        }

        /**
         * Set from the event thread when a scroll step leaves the view where it was, meaning an
         * edge was reached; the loops check it to stop early.
         */
        private boolean finished = false;

        void setFinished() {
            this.finished = true;
        }

        public void run() {
            lastY = 0;
            // Steps of 10 pixels every 20 ms (about 500 pixels per second) until the target is
            // reached or the view stops moving.
            if (currentY < targetY) {
                // scroll down
                while (!finished && currentY < targetY) {
                    logger.info("scrollDown:" + currentY + ":" + targetY);
                    Rectangle viewrect = clientTable.getVisibleRect();
                    // The current position is re-read from the table's visible rectangle each
                    // step, so a step that did not take effect is not counted as progress.
                    currentY = viewrect.y;
                    lastY = currentY;
                    currentY += 10;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // JViewport treats this rectangle as relative to its own visible area,
                            // so y=10 asks to reveal 10 pixels further down, which scrolls down by
                            // up to 10 pixels.
                            viewport.scrollRectToVisible(new Rectangle(viewrect.x, 10, viewrect.width,
                                    viewrect.height));
                            if (lastY == clientTable.getVisibleRect().y) {
                                setFinished();
                            }
                        }
                    });
                    try {
                        Thread.currentThread();
                        Thread.sleep(20);
                    } catch (Exception e) {
                    }
                }
            } else if (currentY > targetY) {
                // scroll up
                while (!finished && currentY > targetY && currentY > 0) {
                    logger.info("scrollUp:" + currentY + ":" + targetY);
                    Rectangle viewrect = clientTable.getVisibleRect();
                    currentY = viewrect.y;
                    lastY = currentY;
                    currentY -= 10;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // A y of -10 relative to the viewport reveals 10 pixels above the
                            // current view, so the view scrolls up by up to 10 pixels.
                            viewport.scrollRectToVisible(new Rectangle(viewrect.x, -10, viewrect.width,
                                    viewrect.height));
                            if (lastY == clientTable.getVisibleRect().y) {
                                setFinished();
                            }
                        }
                    });
                    try {
                        Thread.currentThread();
                        Thread.sleep(20);
                    } catch (Exception e) {
                    }
                }
            }
            viewport.validate();
        }
    }

    /**
     * Creates new form ClientSearchDetailsPanel
     */
    public ClientSearchDetailsPanel(List<ClientProxy> clients, Company selectedCompany,
            ClientTable clientTable) {
        // Components are created before the try block, so scroll panes and buttons exist even if
        // init fails. An init failure is logged and reported to the user through the frame's error
        // handler rather than thrown to the caller.
        initComponents();
        try {
            this.clients = clients;
            this.selectedCompany = selectedCompany;
            this.clientTable = clientTable;
            init();
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred.\n\n" + ex.getMessage());
        }

    }

    private void init() throws Exception {

        // Set before anything else so that the scroll-sync listeners added below stay inactive
        // until adjustBounds has laid the panel out.
        init = true;
        
        ClientList selectedClients = clientTable.getSelectedClients();
        // Only the first selected client of the main table is remembered; with nothing selected,
        // origSelectedClientUid stays null and no row is centred or force-highlighted.
        if(selectedClients != null && selectedClients.getClientsAsList() != null 
                && selectedClients.getClientsAsList().isEmpty() == false) {
            Client selClient = selectedClients.getClient(0);
            this.origSelectedClientUid = selClient.getCRMUID();
        }

        // A fully transparent background, on top of setOpaque(false) in initComponents.
        setBackground(new Color(255, 255, 255, 0));
        // keep the vertical scroll position of both scroll panes in sync
        spClientDetailsLeft.getViewport().addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                // Copies the left vertical scroll value to the right pane once init is false; the
                // matching listener below does the reverse, keeping both tables' rows aligned.
                if(init == false)
                    spClientDetailsRight.getVerticalScrollBar().setValue(spClientDetailsLeft.getVerticalScrollBar()
                            .getValue());
            }
        });
        spClientDetailsRight.getViewport().addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                if(init == false)
                    spClientDetailsLeft.getVerticalScrollBar().setValue(spClientDetailsRight.getVerticalScrollBar()
                            .getValue());
            }
        });

        // Loaded once per panel; setupColumns needs it to name each external id column.
        interfaceFeedSystems = WebServiceClientFactory.getM2WebClient().getInterfaceFeedSystems();
        clientProxies = new HashMap<String, ClientProxyImpl>();
        snFirst = CRMControl.getCRMFrame().getClientSelPanel().getClientColumnOrderNameFirst();
        columns = new LinkedHashMap<Long, String>();
        columnInfoMap = new LinkedHashMap<String, ColumnInfo>();
        companyMap = new HashMap<Long, Company>();
        populateCompanyMap();
        tableModelLeft = new ClientSearchTableModel();
        tableModelRight = new ClientSearchTableModel();

        // The right table lists columns from sequence 2 on, while each row array is indexed by
        // full sequence. The offset of 2 set here is that same gap, since both models share the
        // same rows.
        tableModelRight.setColumnIndexOffset(2);

        // The right table is built before populateTableModel because setupColumns,
        // populateTableModel and populateRow measure text with this table's font metrics.
        clientDetailsTableRight = new ClientSearchDetailsTable(tableModelRight, columnInfoMap, columnNamesListRight,
                null, false, false);
        clientDetailsTableRight.getSelectionModel().addListSelectionListener(new RowListener(clientDetailsTableRight));
        clientDetailsTableRight.getTableHeader().addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent oEvent) {
                headerClicked(oEvent);
            }
        });

        // Builds the columns, names and rows for both models from the constructor's client list.
        populateTableModel(clients, selectedCompany);


        // The left table is created after populateTableModel so that it receives the column name
        // list and column map that populateTableModel has just built.
        clientDetailsTableLeft = new ClientSearchDetailsTable(tableModelLeft, columnInfoMap, columnNamesListLeft, null,
                false, false);
        clientDetailsTableLeft.getSelectionModel().addListSelectionListener(new RowListener(clientDetailsTableLeft));
        clientDetailsTableLeft.getTableHeader().addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent oEvent) {
                headerClicked(oEvent);
            }
        });

        // Runs again now that both tables exist; the call inside populateTableModel only styled
        // the right table, because the left one was still null.
        setTableLookAndFeel();


        spClientDetailsLeft.getViewport().add(clientDetailsTableLeft);
        spClientDetailsRight.getViewport().add(clientDetailsTableRight);

    }

    /**
     * adjust the bounds of all the components given the new panel size
     * @param panelWidth
     * @param panelHeight
     */
    public  void adjustBounds(int panelWidth, int panelHeight, int tableHeight, int leftTableWidth, int scrollPos) {

        // table left
        Rectangle rTableLeft = clientDetailsTableLeft.getBounds();
        // Layout is absolute (null layout), so every bound is set here. For example, with
        // panelWidth 640 and leftTableWidth 160, the right table and its pane get width 640-160-5
        // = 475, and the pane starts at x = 165.
        rTableLeft.width = leftTableWidth;
        rTableLeft.height = tableHeight;
        clientDetailsTableLeft.setBounds(rTableLeft);

        // table right
        Rectangle rTableRight = clientDetailsTableRight.getBounds();
        rTableRight.width = panelWidth - leftTableWidth - 5;
        rTableRight.height = tableHeight;
        clientDetailsTableRight.setBounds(rTableRight);

        // scroll pane left
        Rectangle rScrollPanelLeft = spClientDetailsLeft.getBounds();
        rScrollPanelLeft.width = leftTableWidth;
        rScrollPanelLeft.height = tableHeight;
        spClientDetailsLeft.setBounds(rScrollPanelLeft);

        // scroll pane right
        if (spClientDetailsRight.getHorizontalScrollBar().isVisible()) {
            // When the right pane shows its horizontal scroll bar, its height grows by the bar's
            // width so that the rows above the bar stay as tall as the left pane, which never
            // shows one. The button panel is then placed below that taller height.
            tableHeight += UIManager.getInt("ScrollBar.width");
        }
        Rectangle rScrollPanelRight = spClientDetailsRight.getBounds();
        rScrollPanelRight.width = panelWidth - leftTableWidth - 5;
        rScrollPanelRight.height = tableHeight;
        rScrollPanelRight.x = leftTableWidth + 5;
        spClientDetailsRight.setBounds(rScrollPanelRight);

        // button panel
        Rectangle rButtonPanel = paButtonPanel.getBounds();
        rButtonPanel.y = tableHeight;
        rButtonPanel.x = leftTableWidth + 5;
        rButtonPanel.width = panelWidth - leftTableWidth - 5;
        // The button panel fills whatever height is left below the tables.
        rButtonPanel.height = panelHeight - tableHeight;
        paButtonPanel.setBounds(rButtonPanel);

        // refresh panel
        revalidate();
        repaint();
        // centre selected item
        centerSelectedRowOnScreen();
        
        // Scroll syncing is switched on only after centring, since centring scrolls each table
        // itself.
        init = false;
    }

    /**
     * Centers the currently selected row on screen
     */
    private void centerSelectedRowOnScreen()
    {
        // get the row of the given client Id
        int selectRowIdx = -1;
        if (origSelectedClientUid != null) {

            // Searches the left model for the first row with the originally selected client's id;
            // both models hold the same rows, so that index is used for both tables.
            for (int i = 0; i < tableModelLeft.getRowCount(); i++) {
                ClientSearchData data = tableModelLeft.getInstance(i);
                if (origSelectedClientUid != null && data.getM2ID().equals(origSelectedClientUid)) {
                    selectRowIdx = i;
                    break;
                }
            }
            if (selectRowIdx != -1) {
                this.scrollToCenter(clientDetailsTableLeft, selectRowIdx);
                this.scrollToCenter(clientDetailsTableRight, selectRowIdx);
            }
        }
    }

    /**
     * Centers the given row on screen
     */
    private void scrollToCenter(JTable table, int rowIndex) 
    {
        // Does nothing unless the table sits directly in a viewport, as both detail tables do once
        // init has added them.
        if (!(table.getParent() instanceof JViewport)) 
        {
            return;
        }
        JViewport viewport = (JViewport) table.getParent();

        // This rectangle is relative to the table where the
        // northwest corner of cell (0,0) is always (0,0).
        Rectangle rect = table.getCellRect(rowIndex, 0, true);

        // The location of the viewport relative to the table
        Rectangle viewRect = viewport.getViewRect();

        viewport.revalidate();
        // The cell rectangle is made relative to the visible area, which is the coordinate space
        // JViewport.scrollRectToVisible expects.
        rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);


        // The shift moves the rectangle by half the spare space so the viewport scrolls the cell
        // to the middle. For example, in a 200-pixel view with a 16-pixel row, the shift is 92. A
        // cell at relative y 300 is pushed to 392; making its bottom (408) visible scrolls the
        // view by 208, leaving the row at y 92. Cells above the middle are shifted up instead.
        int centerX = (viewRect.width - rect.width) / 2;
        int centerY = (viewRect.height - rect.height) / 2;
        if (rect.y < centerY) 
            centerY = -centerY;

        if (rect.x < centerX) 
            centerX = -centerX;

        rect.translate(centerX, centerY);
        // Pans the cell (rowIndex, 0) to the viewport's visible rectangle.
        viewport.scrollRectToVisible(rect);
    }

    /**
     * Set the look and feel of the JavaTables used for holding client
     * information, including cell renders.
     */
    private void setTableLookAndFeel() {

        // header renderer shared by all columns
        M2TableHeaderRenderer defaultHeaderRenderer = new M2TableHeaderRenderer();

        // ROW SELECT
        if (clientDetailsTableLeft != null) {
            // The left table copies the main client table's grid, spacing, selection and resize
            // settings, but is always limited to single selection.
            clientDetailsTableLeft.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            clientDetailsTableLeft.setShowHorizontalLines(clientTable.getShowHorizontalLines());
            clientDetailsTableLeft.setShowVerticalLines(clientTable.getShowVerticalLines());
            clientDetailsTableLeft.setIntercellSpacing(clientTable.getIntercellSpacing());
            clientDetailsTableLeft.setCellSelectionEnabled(clientTable.getCellSelectionEnabled());
            clientDetailsTableLeft.setRowSelectionAllowed(clientTable.getRowSelectionAllowed());
            clientDetailsTableLeft.setColumnSelectionAllowed(clientTable.getColumnSelectionAllowed());
            clientDetailsTableLeft.setAutoResizeMode(clientTable.getAutoResizeMode());
            clientDetailsTableLeft.setAutoCreateColumnsFromModel(clientTable.getAutoCreateColumnsFromModel());
            // A new renderer is made on every call, because column renderers are set per column
            // and recreated columns would otherwise have none.
            leftCellRenderer = new ClientNameTableCellRenderer(tableModelLeft);
            // set renderers and minimum widths
            for (int i = 0; i < clientDetailsTableLeft.getColumnModel().getColumnCount(); i++) {
                TableColumn column = clientDetailsTableLeft.getColumnModel().getColumn(i);
                column.setHeaderRenderer(defaultHeaderRenderer);
                column.setCellRenderer(leftCellRenderer);
                // columnNamesListLeft must list the left columns in the same order as the column
                // model, since index i picks the minimum width for column i.
                ColumnInfo info = columnInfoMap.get(columnNamesListLeft.get(i));
                column.setMinWidth(info.width);
            }
        }
        
        if (clientDetailsTableRight != null) {
            clientDetailsTableRight.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            clientDetailsTableRight.setShowHorizontalLines(clientTable.getShowHorizontalLines());
            // Unlike the left table, the right table always shows vertical lines and never
            // auto-resizes columns. Wide columns therefore overflow into the always-visible
            // horizontal scroll bar rather than being squeezed.
            clientDetailsTableRight.setShowVerticalLines(true);
            clientDetailsTableRight.setIntercellSpacing(clientTable.getIntercellSpacing());
            clientDetailsTableRight.setCellSelectionEnabled(clientTable.getCellSelectionEnabled());
            clientDetailsTableRight.setRowSelectionAllowed(clientTable.getRowSelectionAllowed());
            clientDetailsTableRight.setColumnSelectionAllowed(clientTable.getColumnSelectionAllowed());
            clientDetailsTableRight.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            // Columns are rebuilt from the model when its structure changes, which
            // populateTableModel triggers; that is why this method runs again afterwards to
            // reapply renderers and widths.
            clientDetailsTableRight.setAutoCreateColumnsFromModel(true);
            rightCellRenderer = new ClientNameTableCellRenderer(tableModelRight);
            // set renderers and minimum widths
            for (int i = 0; i < clientDetailsTableRight.getColumnModel().getColumnCount(); i++) {
                TableColumn column = clientDetailsTableRight.getColumnModel().getColumn(i);
                column.setHeaderRenderer(defaultHeaderRenderer);
                column.setCellRenderer(rightCellRenderer);
                // Minimum widths come from column widths that setupColumns and populateTableModel
                // have grown to fit the measured header and cell text.
                ColumnInfo info = columnInfoMap.get(columnNamesListRight.get(i));
                column.setMinWidth(info.width);
            }
        }

    }

    /**
     * Extract column names and setup table header.
     */
    private void setupColumns() {

        // Rebuilt from scratch on every call, so external systems no longer present in the client
        // list drop out of the columns.
        columnIds = new ArrayList<Long>();
        columnInfoMap = new LinkedHashMap<String, ColumnInfo>(); // key is
                                                                 // columnName
        FontMetrics fm = clientDetailsTableRight.getFontMetrics(clientDetailsTableRight.getFont());

        if (masterCompany) {
            // Company starts with sequence -1, so it is placed by the saved column sequence or,
            // failing that, appended after the other columns below.
            columnInfoMap.put("Company", new ColumnInfo("Company", "Company", 80, -1));
        }

        // Both widths are parsed from the main client table's settings; text that is not a number
        // throws, and populateTableModel's catch logs it.
        int clientIdColWidth = Integer.parseInt(clientTable.getClientColumnClientWidth());
        int searchNameColWidth = Integer.parseInt(clientTable.getClientColumnNameWidth());
        if (snFirst) {
            columnInfoMap.put("Search Name", new ColumnInfo("Search Name", "Search Name", searchNameColWidth, 0));
            columnInfoMap.put("Client ID", new ColumnInfo("Client ID", "Client", clientIdColWidth, 1));
        } else {
            columnInfoMap.put("Client ID", new ColumnInfo("Client ID", "Client", clientIdColWidth, 0));
            columnInfoMap.put("Search Name", new ColumnInfo("Search Name", "Search Name", searchNameColWidth, 1));
        }
        // Sequences 0 to 2 are fixed: Search Name and Client ID go to the left table in snFirst
        // order, and Surname always comes first in the right table.
        columnInfoMap.put("Surname", new ColumnInfo("Surname", "Surname", 100, 2));

        for (Iterator it = clients.iterator(); it.hasNext();) {
            ClientProxyImpl impl = (ClientProxyImpl) it.next();

            clientProxies.put(impl.getCRMUID(), impl);
            ClientIDExtensionBean bean = impl.getClientIDExtensionBean();
            if (bean != null) {
                // One column is made per external system short name; a name already present reuses
                // its entry, so systems that share a short name share a column.
                for (ClientIDBean _bean : bean.getExternalIds()) {
                    Long extId = _bean.getExtSysM2Id();
                    String columnName = interfaceFeedSystems.get(extId).getShortName();
                    ColumnInfo columnInfo = null;
                    if (columnInfoMap.containsKey(columnName)) {
                        columnInfo = columnInfoMap.get(columnName);
                    } else {
                        columnInfo = new ColumnInfo();
                        columnInfoMap.put(columnName, columnInfo);
                    }
                    int textWidth = fm.stringWidth(columnName);
                    // Header width is the measured text plus 5, with a floor of 85. For example,
                    // text 60 pixels wide gives 85, and text 100 pixels wide gives 105.
                    columnInfo.width = (textWidth > 85) ? textWidth + 5 : 85;
                    columnInfo.name = columnName;
                    // Marked as unplaced; the ordering pass below assigns the real sequence.
                    columnInfo.sequence = -1;
                    columnInfo.columnId = extId;
                    if (!columns.containsKey(extId)) {
                        String name = interfaceFeedSystems.get(extId).getShortName();
                        columns.put(extId, name);
                    }
                }
            }
        }

        // now order columns , get saved sequence
        String preferredColumnSequence = CRMControl.getCRMFrame().getClientIDGridSequence();
        // Numbering starts at 3 because sequences 0 to 2 are taken by the fixed columns.
        int lastSequence = 3;
        if (preferredColumnSequence != null && !preferredColumnSequence.isEmpty()) {
            // The saved sequence is a comma-separated list of column names. Each name is trimmed,
            // and names not among the current columns are skipped. For example, saved text "Y, X"
            // with columns X and Y present gives Y sequence 3 and X sequence 4.
            String[] columnSequence = preferredColumnSequence.split(",");
            for (int i = 0; i < columnSequence.length; i++) {
                String colName = columnSequence[i].trim();
                if (!columnInfoMap.containsKey(colName)) {
                    // Removed from interface feeds list.
                    continue;
                }
                // The three fixed columns may appear in the saved list but keep their fixed
                // sequences; only the other columns are renumbered.
                if (!"Search Name".equalsIgnoreCase(colName) && !"Client ID".equalsIgnoreCase(colName)
                        && !"Surname".equalsIgnoreCase(colName)) {
                    columnInfoMap.get(colName).sequence = lastSequence++;
                }
                // Only columns whose id is not -1 are added to columnIds; these are the external
                // id columns that populateRow fills.
                if (columnInfoMap.get(colName).columnId.longValue() != -1L) {
                    columnIds.add(columnInfoMap.get(colName).columnId);
                }
            }
        }
        // columns without a saved sequence are appended at the end
        for (ColumnInfo columnInfo : columnInfoMap.values()) {
            if (columnInfo.sequence == -1) {
                columnInfo.sequence = lastSequence++;
                if (columnInfo.columnId.longValue() != -1L) {
                    columnIds.add(columnInfo.columnId);
                }
            }
        }

        numberOfColumns = columnInfoMap.size();
    }

    /**
     * Extract the column names for the table model.
     */
    public void populateColumnNames() {

        // Each name is placed at the slot given by its sequence, so the arrays come out in display
        // order. For example, with Company, Surname and external columns X and Y, Surname at
        // sequence 2 goes to right slot 0, and sequences 3 to 5 go to slots 1 to 3 of a 4-slot
        // right array.
        String[] arrayLeft = new String[2]; // size two as left table consists
                                            // of two columns only
        String[] arrayRight = new String[(numberOfColumns - 2)]; // all column
                                                                 // names except
                                                                 // 'Client ID'
                                                                 // and
                                                                 // 'Search Name'
        int seqRightTable = -1;
        int seqLeftTable = -1;
        for (String name : columnInfoMap.keySet()) {
            if (name.equalsIgnoreCase("Client ID") || name.equalsIgnoreCase("Search Name")) {
                seqLeftTable = columnInfoMap.get(name).sequence;
                arrayLeft[seqLeftTable] = name;
            } else {
                // This relies on every column other than the two left ones having a sequence of 2
                // or more, which setupColumns guarantees.
                seqRightTable = columnInfoMap.get(name).sequence - 2;
                arrayRight[seqRightTable] = name;
            }
        }
        columnNamesListLeft = new ArrayList<String>();
        columnNamesListLeft.addAll(Arrays.asList(arrayLeft));
        columnNamesListRight = new ArrayList<String>();
        columnNamesListRight.addAll(Arrays.asList(arrayRight));

        tableModelLeft.setColumns(arrayLeft);
        tableModelRight.setColumns(arrayRight);

    }

    /**
     * Extract the data for the table model.
     */
    public void populateTableModel(List<ClientProxy> clientsList, Company company) {
        try {
            // The list and company are stored so that header sorting can rebuild from them later.
            this.clients = clientsList;
            this.selectedCompany = company;
            // clear out the old table data
            if (leftCellRenderer != null)
                leftCellRenderer.resetTempData();
            if (rightCellRenderer != null)
                rightCellRenderer.resetTempData();
            // reset the scroll position unless the panel is still being
            // initialised
           if(init == false) {
                spClientDetailsLeft.getVerticalScrollBar().setValue(0);
                spClientDetailsRight.getVerticalScrollBar().setValue(0);
           }
            // The order matters: setupColumns fixes each column's sequence, populateColumnNames
            // turns sequences into table columns, and the row arrays below are then indexed by
            // those same sequences.
            setupColumns(); // extract column names, and order headerinfo
            populateColumnNames(); // create table columns for data pop
            // The structure change makes the right table recreate its columns from the new names;
            // setTableLookAndFeel at the end restores their renderers and widths.
            tableModelRight.fireTableStructureChanged();
            snFirst = CRMControl.getCRMFrame().getClientSelPanel().getClientColumnOrderNameFirst();
            FontMetrics fm = clientDetailsTableRight.getFontMetrics(clientDetailsTableRight.getFont());
            List<ClientSearchData> rows = new ArrayList<ClientSearchData>();
            for (Iterator it = clientsList.iterator(); it.hasNext();) {
                ClientProxyImpl clientProxy = (ClientProxyImpl) it.next();
                ArrayList<String[]> rowsForClients = new ArrayList<String[]>();
                // Each client starts with one row of numberOfColumns nulls; populateRow adds more
                // rows when an external system has several ids for the client.
                String[] firstRow = populateEmptyRow(numberOfColumns);
                rowsForClients.add(firstRow);
                if (masterCompany) {
                    // A company id missing from companyMap makes getName throw here, and the catch
                    // below logs the error, leaving the rebuild unfinished.
                    String cname = companyMap.get(Long.valueOf(clientProxy.getCompanyId())).getName();
                    int companyWidth = fm.stringWidth(cname);
                    ColumnInfo companyColumn = columnInfoMap.get("Company");
                    firstRow[companyColumn.sequence] = cname;
                    // Width only grows: the measured text plus 5 replaces the current width only
                    // when it is wider.
                    companyColumn.width = (companyWidth > companyColumn.width) ? companyWidth + 5
                            : companyColumn.width;
                }

                ColumnInfo snColumn = columnInfoMap.get("Search Name");
                firstRow[snColumn.sequence] = clientProxy.getSearchName();

                ColumnInfo cidColumn = columnInfoMap.get("Client ID");
                firstRow[cidColumn.sequence] = clientProxy.getClientID();

                ClientIDExtensionBean bean = clientProxy.getClientIDExtensionBean();
                // Clients without an extension bean get an empty surname and, in populateRow,
                // empty external id cells.
                String surname = bean != null ? bean.getSurname() : "";
                int surnameWidth = fm.stringWidth(surname);
                ColumnInfo surnameColumn = columnInfoMap.get("Surname");
                firstRow[surnameColumn.sequence] = surname;
                surnameColumn.width = (surnameWidth > surnameColumn.width) ? surnameWidth + 5 : surnameColumn.width;

                populateRow(bean, firstRow, rowsForClients);
                // Every row of a client gets the client's M2 id; the renderer groups and stripes
                // rows by that id.
                for (String[] row : rowsForClients) {
                    ClientSearchData data = new ClientSearchData();
                    data.setM2ID(clientProxy.getCRMUID());
                    data.setColumnVals(row);
                    rows.add(data);
                }
            }
            // Both models receive the same list, so a row index means the same row in the left and
            // right tables.
            tableModelLeft.setData(rows);
            tableModelRight.setData(rows);
            setTableLookAndFeel();

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Populate the initial blank row for a client.
     * 
     */
    private String[] populateEmptyRow(int length) {

        // Cells start as null; only the fields a client actually has are filled in.
        String[] row = new String[length];

        return row;
    }

    /**
     * For a particular client proxy, add their external ID values
     * 
     */
    private void populateRow(ClientIDExtensionBean bean, String[] firstRow, ArrayList<String[]> rowsForClients) {

        FontMetrics fm = clientDetailsTableRight.getFontMetrics(clientDetailsTableRight.getFont());
        // Walks columnIds, so only external systems that were given a sequence are filled, each at
        // its own sequence slot.
        for (Long externalSystemId : columnIds) {
            String columnName = columns.get(externalSystemId);
            ColumnInfo column = columnInfoMap.get(columnName);
            if (bean != null) {
                if (bean.getIDByExternalSystemM2Id(externalSystemId) != null) {
                    String[] ids = bean.getIDByExternalSystemM2Id(externalSystemId).getIds();
                    if (ids != null && ids.length > 0) {
                        firstRow[column.sequence] = ids[0];
                        int textWidth = fm.stringWidth(ids[0]);
                        column.width = (textWidth > column.width) ? textWidth + 5 : column.width;
                        // Extra ids spill into further rows of the same client, which are created
                        // only as needed. For example, three ids for X and two for Y give three
                        // rows: X fills rows 0 to 2, Y fills rows 0 and 1, and the other cells of
                        // rows 1 and 2 stay null.
                        if (ids.length > 1) {
                            while (rowsForClients.size() < ids.length)
                                rowsForClients.add(populateEmptyRow(numberOfColumns));
                            for (int i = 1; i < ids.length; i++) {
                                rowsForClients.get(i)[column.sequence] = ids[i];
                                textWidth = fm.stringWidth(ids[i]);
                                column.width = (textWidth > column.width) ? textWidth + 5 : column.width;
                            }

                        }
                    }
                } else
                    firstRow[column.sequence] = "";
            } else
                firstRow[column.sequence] = "";
        }
    }

    // load comapnies in order to access company names when they are needed
    private void populateCompanyMap() {

        // Keyed by company UID as a Long, matching the lookup by company id in populateTableModel.
        List<Company> companies = CompanyImpl.getInstances();
        for (Company company : companies) {
            companyMap.put(company.getUIDAsLong(), company);
        }
    }

    /**
     * Sort state is shared by both tables. Clicking the same sort column again reverses the
     * order, and clicking another column sorts it ascending.
     */
    private int miSortedColumn = 0;
    private boolean mbSortAscending = true;

    /**
     * Sort the table when a column is clicked to sort the table
     * 
     * @param oEvent
     */
    private void headerClicked(MouseEvent oEvent) {
        JTableHeader oHeader = (JTableHeader) oEvent.getSource();
        TableColumnModel oColumnModel = oHeader.getColumnModel();
        int iViewColumn = oColumnModel.getColumnIndexAtX(oEvent.getX());
        // The sorter takes the client table's model index (0 Search Name, 1 Client ID), so the
        // clicked column is mapped by its name; a column the sorter cannot sort by gives -1.
        int iColumn = oColumnModel.getColumn(iViewColumn).getModelIndex();
        // For example, clicking Surname gives -1 and does nothing; clicking Client ID gives 1.
        iColumn = Arrays.asList("Search Name", "Client ID").indexOf(oHeader.getTable().getModel().getColumnName(iColumn));
        if (iColumn != -1) // If it is possible to sort the column
        {
            // Clicking the current sort column flips its direction; clicking the other sortable
            // column makes it the sort column in ascending order.
            if (iColumn == miSortedColumn) {
                if (mbSortAscending)
                    mbSortAscending = false;
                else
                    mbSortAscending = true;
            } else {
                mbSortAscending = true;
                miSortedColumn = iColumn;
            }
            sortTableRowsByColumn();
        }
    }
    /**
     * Sort the row data by the requested column and rebuild the table model.
     */
    private void sortTableRowsByColumn() {
        // Sorts a copy, so the list that populateTableModel stores and later sorts again is the
        // newly ordered one.
        List<ClientProxy> data = new ArrayList<ClientProxy>(clients);
        //ONLY needs to change the data model and all the clients and the
        //rest is dependant upon that and then we update the table model
        Collections.sort(data, new ClientTableSorter(miSortedColumn, mbSortAscending));
        // Rebuilding both models resets the scroll position and stripe colours for the new order.
        populateTableModel(data, selectedCompany);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        spClientDetailsLeft = new javax.swing.JScrollPane();
        spClientDetailsRight = new javax.swing.JScrollPane();
        paButtonPanel = new javax.swing.JPanel();
        pbClose = new FancyButton();

        setBackground(new java.awt.Color(255, 255, 255));
        setOpaque(false);
        // Drag, press, release and click events on this panel are forwarded to the client
        // selection panel's controls by screen position.
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
            
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                formMouseReleased(evt);
            }
        });

        // Null layout: components keep the bounds set here until adjustBounds resizes them.
        setLayout(null);

        // The left pane never shows a horizontal bar, while the right one always does;
        // adjustBounds makes up for the difference in height.
        spClientDetailsLeft.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        add(spClientDetailsLeft);
        spClientDetailsLeft.setBounds(0, 0, 160, 238);

        spClientDetailsRight.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        add(spClientDetailsRight);
        spClientDetailsRight.setBounds(162, 0, 480, 238);

        paButtonPanel.setBackground(new java.awt.Color(255, 255, 255));
        paButtonPanel.setLayout(null);

        pbClose.setText("Close");
        pbClose.setFancySize(50);
        pbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCloseActionPerformed(evt);
            }
        });
        paButtonPanel.add(pbClose);
        pbClose.setBounds(10, 10, 50, 20);
        add(paButtonPanel);
        paButtonPanel.setBounds(160, 240, 480, 30);

    }

    private boolean inBounds(Point locationOnScreen, JComponent comp) {
        // determine if the mouse has been clicked in the search textfield or
        // icon
        Point compLocation = comp.getLocationOnScreen();
        // Edges count as inside. For example, a component at screen x 100 and 200 wide matches x
        // from 100 to 300 inclusive.
        if (locationOnScreen.x >= compLocation.x && (locationOnScreen.x <= compLocation.x + comp.getWidth())
                && locationOnScreen.y >= compLocation.y && (locationOnScreen.y <= compLocation.y + comp.getHeight())) {
            return true;
        }
        return false;
    }

    private void pbCloseActionPerformed(java.awt.event.ActionEvent evt) {
        // Passes the originally selected client id, whereas choosing a row closes with null.
        clientSelectionPanel.stopClientSearchDetailsDialog(this.origSelectedClientUid);
    }

    // notify edfilter field that mouse has been clicked in it, if event is
    // within its bounds
    private void formMouseClicked(java.awt.event.MouseEvent evt) {

        // The first test that matches wins, in this order: filter field, search icon, company
        // combo, client type, status, execs.
        JTextFieldWithIcon edFilter = CRMControl.getCRMFrame().getClientSelectionPanel().getEdNameFilter();
        // notify edfilter/close search icon that mouse has been clicked in it,
        // if event is within its bounds
        JLabel laSearchIcon = CRMControl.getCRMFrame().getClientSelectionPanel().getClientSearchIcon();
        JComboBox cbCompany = CRMControl.getCRMFrame().getClientSelectionPanel().getCompanyCombo();
        JComboBox cbClientType = CRMControl.getCRMFrame().getClientSelectionPanel().getClientTypeCombo();
        JComboBox cbClientStatus = CRMControl.getCRMFrame().getClientSelectionPanel().getClientStatusCombo();
        JComboBox cbExecs = CRMControl.getCRMFrame().getClientSelectionPanel().getExecsCombo();

        // Inside the filter field, a click on its clear button empties the text; a click elsewhere
        // in the field gives it focus.
        if (this.inBounds(evt.getLocationOnScreen(), edFilter)) {
            // if the X button on the filter field is highlighted, notify of
            // mouse click event, if not set focus to edfilter
            if (edFilter.inBounds(evt.getLocationOnScreen())) {
                edFilter.setText("");
            } else {
                edFilter.requestFocus();
            }
        } else if (this.inBounds(evt.getLocationOnScreen(), laSearchIcon)) {
            clientSelectionPanel.stopClientSearchDetailsDialog(this.origSelectedClientUid);
        } else if ((cbCompany != null) && this.inBounds(evt.getLocationOnScreen(), cbCompany)) {
            cbCompany.setPopupVisible(true);
        } else if (this.inBounds(evt.getLocationOnScreen(), cbClientType)) {
            cbClientType.setPopupVisible(true);
        } else if (this.inBounds(evt.getLocationOnScreen(), cbClientStatus)) {
            cbClientStatus.setPopupVisible(true);
        } else if (this.inBounds(evt.getLocationOnScreen(), cbExecs)) {
            cbExecs.setPopupVisible(true);
        }

    }

    // just notify edfilter of motion, so that it can select its contents
    // using mouse drag
    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        JTextField edFilter = CRMControl.getCRMFrame().getClientSelectionPanel().getEdNameFilter();
        // notify edfilter that mouse has been dragged, if event is within its
        // bounds
        if (this.inBounds(evt.getLocationOnScreen(), edFilter)) {
            // The event is converted to the filter field's coordinates and reposted to the system
            // event queue, so the field handles it as if the mouse had acted on it directly.
            evt = SwingUtilities.convertMouseEvent(ClientSearchDetailsPanel.this, evt, edFilter);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
        }
    }

    private void formMousePressed(java.awt.event.MouseEvent evt) {
        // The same conversion and repost as for drags, so a press, drag and release together can
        // select text in the filter field.
        JTextField edFilter = CRMControl.getCRMFrame().getClientSelectionPanel().getEdNameFilter();
        // notify edfilter that mouse has been pressed in it,
        // if event is within its bounds
        if (this.inBounds(evt.getLocationOnScreen(), edFilter)) {
            evt = SwingUtilities.convertMouseEvent(ClientSearchDetailsPanel.this, evt, edFilter);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
        }        
    }
    
    private void formMouseReleased(java.awt.event.MouseEvent evt) {    
        JTextField edFilter = CRMControl.getCRMFrame().getClientSelectionPanel().getEdNameFilter();
        // notify edfilter that mouse has been released in it,
        // if event is within its bounds
        if (this.inBounds(evt.getLocationOnScreen(), edFilter)) {
            evt = SwingUtilities.convertMouseEvent(ClientSearchDetailsPanel.this, evt, edFilter);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
        }     
    }

    public void setClientSelectionPanel(ClientSelectionPanel clientSelectionPanel) {
        // Must be set before a row is chosen or Close is clicked, since both call
        // stopClientSearchDetailsDialog on this panel.
        this.clientSelectionPanel = clientSelectionPanel;
    }
    

   
    private javax.swing.JPanel paButtonPanel;
    private FancyButton pbClose;
    private javax.swing.JScrollPane spClientDetailsLeft;
    private javax.swing.JScrollPane spClientDetailsRight;

    /**
     * @return the origSelectedClientUid
     */
    public String getOrigSelectedClientUid() {
        return origSelectedClientUid;
    }

}
