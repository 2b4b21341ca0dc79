/*
 * Shows client proxies in a two-column Swing table whose rows live in a ClientTableModel and are
 * filtered, replaced and reloaded through this class's public and package methods. During
 * construction the table registers itself as a ClientListener on the data source, so later data
 * changes either make the owning ClientPanel refresh or patch the model directly. Header clicks
 * keep a sort column and direction in fields and re-sort a copy of the model's rows. Reloads run
 * inside progress-dialog tasks that report failures through the CRM frame, and the optional
 * ClientPanel can veto selection changes.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientListener;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * The class used to display proxies for multiple clients in a table.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ClientTable extends JTable implements ClientListener {
    // Created along with the table and installed as its model in init; every method here reads and
    // writes rows through this one instance.
    private ClientTableModel moTableModel = new ClientTableModel();
    // Stays null until setClientPanel is called; while null, selection changes are never vetoed
    // and data changes in multi-interval mode are ignored.
    private ClientPanel moClientPanel = null;

    // Header renderer used only in plain style: it keeps the default look but adds a two-pixel
    // left inset and bold text.
    class BoldHeaderRenderer extends DefaultTableCellRenderer {
        Border padding = BorderFactory.createEmptyBorder(0, 2, 0, 0);  // top left bottom right
        public BoldHeaderRenderer() {
        }
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column){
            // Get renderer which renders strings
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The superclass call resets this renderer's border on each invocation, so the padding
            // wraps a fresh border every time instead of stacking up.
            this.setBorder(BorderFactory.createCompoundBorder(this.getBorder(), padding));       
            comp.setFont(comp.getFont().deriveFont(Font.BOLD));  // Makes header bold so you know you can sort
            return comp;
        }
    }
    
    /**
     * Sets the {@link ClientPanel}.
     */
    public void setClientPanel(ClientPanel oClientPanel) {
        moClientPanel = oClientPanel;
    }

    /**
     *
     * Implementation of the {@link ClientListener} interface.
     */
    public void clientChanged(int iChangeType, Client oClient) {
        // In multi-interval mode the panel rebuilds the whole list; in any other mode the model is
        // patched according to the change type.
        if (getSelectionModel().getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
            if (moClientPanel != null) {
                // The selection is captured before the refresh because refreshing can clear it;
                // only a single selected row is restored, by the client it showed.
                int[] iSelectedRows = getSelectedRows();
                ClientProxy oSelectedProxy = null;
                if (iSelectedRows.length == 1)
                    oSelectedProxy = getClientTableModel().get(iSelectedRows[0]);
                moClientPanel.refreshClients();

                if (oSelectedProxy != null) {
                    int iIndex = getClientTableModel().getIndex(oSelectedProxy);
                    if (iIndex >= 0 && iIndex < getRowCount())
                        setRowSelectionInterval(iIndex, iIndex);
                }
            }
        }
        else {
            // Deleted clients are dropped from the model directly, while created ones rerun the
            // current filter because the filter decides whether they belong.
            if (iChangeType == ClientListener.DELETED)
                getClientTableModel().remove(oClient.getClientProxy());
            else if (iChangeType == ClientListener.CREATED) {
                filterClients();
            }
            else if (iChangeType == ClientListener.UPDATED) {
                // If the model reports the updated client as inside the current filter only its
                // row is redisplayed; otherwise the whole current filter is rerun.
                if (getClientTableModel().includedInCurrentFilter(oClient.getClientProxy()))
                    getClientTableModel().redisplay(oClient.getClientProxy());
                else
                    filterClients();
            }
        }
    }

    public boolean includedInCurrentFilter(Client oClient) {
        // Delegates to the model using the client's proxy, so the answer reflects whichever
        // filterClients overload was applied last.
        return getClientTableModel().includedInCurrentFilter(oClient.getClientProxy());
    }

    public ClientTableModel getTableModel() {
        return moTableModel;
    }

    /**
     * Creates an instance of <code>ClientTable</code>.
     */
    public ClientTable() {
			init();
    }

	// In plain style the cells use the default renderer, the header uses BoldHeaderRenderer
	// instead of M2TableHeaderRenderer, and the table gets an empty border.
	public ClientTable(boolean plainStyle) {
		this.plainStyle = plainStyle;
		init();
	}
	
	private void init() {
		// The table is registered with the data source first so clientChanged receives later
		// changes; setModel must come before setupColumns because the columns it configures are
		// created from the model.
		CRMControl.getDataSource().addClientListener(this);
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0,0));
        setModel(moTableModel);
        setupColumns();
		if (plainStyle) {
			setDefaultRenderer(String.class, new DefaultTableCellRenderer());
		} else {
			setDefaultRenderer(String.class, new ColourTableCellRenderer());
		}
        // Sorting is driven by header clicks rather than a row sorter, so view rows stay equal to
        // model rows throughout this class.
        getTableHeader().addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent oEvent) {
                    headerClicked(oEvent);
                }
            });
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);
        setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);

        // Keeps column widths when the model changes
        setAutoCreateColumnsFromModel(false);
		if (plainStyle) {
			setBorder(BorderFactory.createEmptyBorder());
		}
	}

    /**
     * Keeps the selection in the first column and only changes it when the client panel permits.
     */
    public void changeSelection(int iRow, int iColumn, boolean bToggle,
        boolean bExtend) {
        // Clicks in any column are redirected to column 0, so selection stays row-based wherever
        // the user clicked.
        if (iColumn > 0) {
            iColumn = 0;
        }
		// Returning without calling super leaves the current selection untouched when the panel
		// refuses the change.
		if (moClientPanel != null && !moClientPanel.permitClientSelectionChange())
			return;
        
		super.changeSelection(iRow, iColumn, bToggle, bExtend);
    }

    /**
     * Loads all clients in supplied list showing dialog while loading if necessary.
     */
    private void loadClientData(final List oClientProxies) {
        // A dialog is shown only if at least one proxy is not yet loaded; an empty list or a fully
        // loaded one returns without doing anything.
        boolean bShowLoadingDialog = false;

        for(int i=0; i<oClientProxies.size(); i++) {
            ClientProxy oProxy = (ClientProxy)oClientProxies.get(i);
            if (!oProxy.clientIsLoaded()) {
                bShowLoadingDialog = true;
                break;
            }
        }

        moLogger.debug("loadSelectedClientData: bShowLoadingDialog = "+bShowLoadingDialog
            +" oClientProxies.size = "+oClientProxies.size());

        if (bShowLoadingDialog) {
            String sLoadingClientData = translate("TIT0028");
                    // The task calls getClient on every proxy in the list, including those already
                    // loaded, while the dialog is open.
                    CRMControl.getM2UserInterface().showProgressDialog(sLoadingClientData, new LongIndeterminateTask() {
                public void start() {
                    try {
                        moLogger.debug("loadSelectedClientData: INSIDE TASK oClientProxies.size = "+oClientProxies.size());
                        setProgressDialogIsVisible(true);
                		try {
                            for(int i=0; i<oClientProxies.size(); i++) {
                                ClientProxy oProxy = (ClientProxy)oClientProxies.get(i);
                                oProxy.getClient();
                            }
                		}
                        finally {
                            setProgressDialogIsVisible(false);
                        }
                    }
                	catch (Exception e) {
                		e.printStackTrace();
                		CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " +e.getMessage());
                	}
                    // setDone runs after success and after any caught Exception, so the dialog
                    // task completes in both cases.
                    setDone(true);
                }
            });
        }
    }

    private void setColumnWidth(int iColumn, int iWidth, TableCellRenderer oHeaderRenderer) {
        // Sets the minimum width rather than the preferred width, so the column cannot be dragged
        // narrower than this but can still grow.
        TableColumn oColumn = getColumnModel().getColumn(iColumn);
        oColumn.setMinWidth(iWidth);
        oColumn.setHeaderRenderer(oHeaderRenderer);
    }

    private void setupColumns() {
        TableCellRenderer oDefaultHeaderRenderer;
		if (plainStyle) {
			// Must be bold to show that header is sortable
			oDefaultHeaderRenderer = new BoldHeaderRenderer();
		} else {
			oDefaultHeaderRenderer = new M2TableHeaderRenderer();
		}
			// Expects the model to supply at least two columns; column 0 gets a minimum of 100
			// pixels and column 1 a minimum of 65.
			setColumnWidth(0, 100, oDefaultHeaderRenderer);
			setColumnWidth(1, 65, oDefaultHeaderRenderer);

		// One renderer instance serves both columns; it colours text by client kind and, in plain
		// style, forces a white background.
		ClientNameTableCellRenderer clientNameRenderer = new ClientNameTableCellRenderer(!plainStyle);
		getColumnModel().getColumn(0).setCellRenderer(clientNameRenderer);
		getColumnModel().getColumn(1).setCellRenderer(clientNameRenderer);
    }
    
    /**
     * @param nameWidth the number of pixels wide that the client name column is to be set
     * @param clientWidth the number of pixels wide that the client ID or name column is to be set
     */
    public void setClientColumnWidths(int nameWidth,int clientWidth){
        // Which view column holds the name is decided by the model index at view position 0, so
        // the widths follow the columns after a reorder.
        if (searchNameColumnFirst()){
            getColumnModel().getColumn(0).setPreferredWidth(nameWidth);
            getColumnModel().getColumn(1).setPreferredWidth(clientWidth);
        } else {
            getColumnModel().getColumn(1).setPreferredWidth(nameWidth);
            getColumnModel().getColumn(0).setPreferredWidth(clientWidth);
        }
    }

    /**
     * @return the number of pixels wide that the client name column is set to
     */
    public String getClientColumnNameWidth(){
        if (searchNameColumnFirst()){
            // Returns the current rendered width as text, for example a width of 120 becomes
            // "120".
            return getColumnModel().getColumn(0).getWidth()+"";
        }
        return getColumnModel().getColumn(1).getWidth()+"";
    }

    /**
     * @return the number of pixels wide that the client ID or name column is set to
     */
    public String getClientColumnClientWidth(){
        if (searchNameColumnFirst()){
            return getColumnModel().getColumn(1).getWidth()+"";
        }
        return getColumnModel().getColumn(0).getWidth()+"";
    }
    
    /**
     * @return true if search name column is the first column
     */
    public boolean searchNameColumnFirst(){
        // Compares the model index, not the title, of the column shown first.
        return getColumnModel().getColumn(0).getModelIndex() == 0;
    }
    
    /**
     * @param searchNameFirst true if the search name column is to be the first column 
     */
    public void setColumnOrder(boolean searchNameFirst){
        // With two columns, moving view column 1 to position 0 swaps them, so the same move serves
        // both directions and is made only when the order differs.
        if (searchNameFirst){
            if (!searchNameColumnFirst()){
                getColumnModel().moveColumn(1, 0);
            }
        } else {
            if (searchNameColumnFirst()){
                getColumnModel().moveColumn(1, 0);
            }
        }
        // Because columns are not recreated from the model, this refreshes header and rows while
        // keeping the moved columns and their widths.
        moTableModel.fireTableStructureChanged();
    }
    
    public ClientTableModel getClientTableModel() {
        return moTableModel;
    }

    // Reused by getSelectedProxies: callers receive this same object, which is cleared on the next
    // call, so anyone keeping it must copy it first.
    private List moSelectedProxies = new ArrayList();
    
    public void addInstance(ClientProxy client) {
    	getClientTableModel().add(client);
        // Re-sorts after every addition; sortTableRowsByColumn builds its comparator from the
        // stored sort fields.
        sortTableRowsByColumn(0, true);
    }
    
    public void setInstances(List oInstances) {
        getClientTableModel().set(oInstances, true);
        // Replaces all rows and then re-sorts them using the stored sort column and direction.
        sortTableRowsByColumn(0, true);
    }

    /**
     * Returns the proxies of the selected rows.
     */
    List getSelectedProxies() {
        moSelectedProxies.clear();

        ListSelectionModel oLSM = getSelectionModel();
        if (!oLSM.isSelectionEmpty()) {
            if (oLSM.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
                // The view row index is used directly on the model, which holds because no row
                // sorter is installed.
                int iSelectedRow = getSelectedRow();
                ClientProxy oProxy = getClientTableModel().get(iSelectedRow);
                moSelectedProxies.add(oProxy);
            }
            else {
                int[] oSelectedRows = getSelectedRows();

                for(int i=0; i<oSelectedRows.length; i++) {
                    ClientProxy oProxy = getClientTableModel().get(oSelectedRows[i]);
                    moSelectedProxies.add(oProxy);
                }
            }
        }

        return moSelectedProxies;
    }
    
    void redisplayProxies(List oInstances) {
        for(int i=0; i<oInstances.size(); i++) {
            ClientProxy oProxy = (ClientProxy)oInstances.get(i);
            moTableModel.redisplay(oProxy);
        }
    }

    /**
     * Returns {@link ClientList} containing all selected clients from this table.
     */
    public ClientList getSelectedClients() {
        moLogger.debug("getSelectedClients");

        // The selected proxies are copied into a new ClientList, so later selection changes or
        // reuse of moSelectedProxies do not alter the returned list.
        List oSelectedProxies = getSelectedProxies();

        // The new list takes the name of the list last passed to filterClients(ClientList), or an
        // empty name if none has been.
        String sClientListName = "";
        if (moClientList != null)
            sClientListName = moClientList.getName();

        ClientList oClientList = CRMControl.getDataSource().createClientList(sClientListName);
        for(int i=0; i<oSelectedProxies.size(); i++) {
            ClientProxy oClientProxy = (ClientProxy)oSelectedProxies.get(i);
            oClientList.addClient(oClientProxy);
        }
        return oClientList;
    }

    void setSelectedProxies(List oInstances) {
        ListSelectionModel oLSM = getSelectionModel();
        ClientTableModel oModel = getClientTableModel();

        // Clearing first makes the given proxies replace the selection rather than extend it.
        oLSM.clearSelection();
        for(int i=0; i<oInstances.size(); i++) {
            ClientProxy oProxy = (ClientProxy)oInstances.get(i);
            int iSelectedIndex = oModel.getIndex(oProxy);
            oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
        }
    }

    // Remembered only so getSelectedClients can name its result; the other filterClients overloads
    // leave it unchanged.
    private ClientList moClientList = null;
    
    /**
     * Causes the table to be loaded with the values for the supplied {@link ClientList}.
     * @param oClientList The {@link ClientList} to be used to load the values in this table.
     */
    public void filterClients(ClientList oClientList) {
        moTableModel.filterClients(oClientList);
        moClientList = oClientList;
    }

    /**
     * Causes the table to be loaded with the clients matching the supplied filters.
     */
    public void filterClients(String sSearchName, AdvisorLiterals.ClientTypeFilter clientType,
                              AdvisorLiterals.ClientStatusFilter clientStatus, Object execFilter, Company company) {
        // Search uses the name of the first view column
        String sFilterColumnName = getColumnName(0);
        moTableModel.filterClients(clientType, clientStatus, execFilter, sSearchName, sFilterColumnName, company);
    }

    public void filterClients(String sSearchName) {
        String sFilterColumnName = getColumnName(0);
        moTableModel.filterClients(sSearchName, sFilterColumnName);
    }
    
    // Reruns the filter the model currently holds by reading back each stored criterion;
    // clientChanged calls it when a created or updated client may change the filtered rows.
    private void filterClients(){
        filterClients(moTableModel.getCurrentFilter(),
                moTableModel.getCurrentClientType(),
                moTableModel.getCurrentClientStatus(),
                moTableModel.getCurrentExecFilter(),
                moTableModel.getCurrentCompanyFilter());
    }

    public String getToolTipText(MouseEvent e) {
        Point oPoint = e.getPoint();
		int iColumn = columnAtPoint(oPoint);

		// Only the first view column gets a tooltip, showing the name of the row's client; other
		// columns fall back to JTable's default.
		if (iColumn == 0) {
			int iRow = rowAtPoint(oPoint);
			ClientProxy oProxy = moTableModel.get(iRow);
			if (oProxy != null)
				return oProxy.getName();
		}

		return super.getToolTipText(e);
	}

    // Model index of the last sorted column and its direction; they start as column 0 ascending.
    private int miSortedColumn = 0;
    private boolean mbSortAscending = true;

    /**
     * Sorts by the clicked column, toggling the direction when it is already the sorted column.
     * @param oEvent
     */
    private void headerClicked(MouseEvent oEvent) {
        JTableHeader oHeader = (JTableHeader)oEvent.getSource();
        TableColumnModel oColumnModel = oHeader.getColumnModel();

        // The x position maps to a view column, which is converted to a model index so sorting
        // follows the data column after a reorder.
        int iViewColumn = oColumnModel.getColumnIndexAtX(oEvent.getX());
        int iColumn = oColumnModel.getColumn(iViewColumn).getModelIndex();
        if (iColumn != -1) {
            // Example: clicking column 1 while column 0 is sorted sorts column 1 ascending;
            // clicking column 1 again sorts it descending.
            if (iColumn == miSortedColumn) {
                if (mbSortAscending)
                    mbSortAscending = false;
                else
                    mbSortAscending = true;
            }
            else {
                mbSortAscending = true;
                miSortedColumn = iColumn;
            }

            sortTableRowsByColumn(miSortedColumn, mbSortAscending);
        }
    }

    private void sortTableRowsByColumn(int iColumn, boolean bIsAscending) {
        // The comparator is built from miSortedColumn and mbSortAscending, and the sorted copy is
        // written back to the model with set(..., false).
        Vector oDataVect = new Vector(moTableModel.getInstances());
        java.util.Collections.sort(oDataVect, new ClientTableSorter(miSortedColumn, mbSortAscending));
        moTableModel.set(oDataVect, false);
    }

   
    /**
     * Causes all selected clients to be reloaded from the source system.
     */

    private void reloadSelectedInternal() {
        moLogger.debug("reloadSelectedInternal ");
        long iStart = System.currentTimeMillis();
        List oInstances = getSelectedProxies();
        moLogger.debug("reloadSelected: oInstances.size = "+oInstances.size());
        // With no rows selected nothing is reloaded, but the elapsed time is still logged.
        if (oInstances.size() > 0) {
                // The first selected proxy is kept so its client can be selected again once the
                // reload and redisplay are done.
                ClientProxy oProxy = (ClientProxy)oInstances.get(0);
                CRMControl.getDataSource().reloadClientProxies(oInstances);
                CRMControl.setSelectedClient(null); // Makes sure panel not visible
                redisplayProxies(oInstances);
                CRMControl.setSelectedClient(oProxy.getClient()); // refresh panel client only
        }
        long iFinish = System.currentTimeMillis();
        long iElapsed = iFinish - iStart;
        String sElapsed = elapsedTimeAsString(iElapsed);
        moLogger.debug("reloadSelected: Loaded " +oInstances.size()+" elapsed "+sElapsed);
    }

    /**
     * Causes all clients to be reloaded from the source system.
     */
    private void reloadAllInternal() {
        long iStart = System.currentTimeMillis();
        // The data source returns the reloaded proxies; here they are used only for the logged
        // count, and the selected client is then cleared.
        List oInstances = CRMControl.getDataSource().reloadClientProxies();
        moLogger.debug("reloadAll: oInstances.size = "+oInstances.size());
        CRMControl.setSelectedClient(null);
        long iFinish = System.currentTimeMillis();
        long iElapsed = iFinish - iStart;
        String sElapsed = elapsedTimeAsString(iElapsed);
        moLogger.debug("reloadAll: Loaded " +oInstances.size()+" elapsed "+sElapsed);
    }

    // Set to true while a load or reload task is inside its try block and back to false in its
    // finally block.
    private boolean mbProgressDialogIsVisible = false;

    // Called from inside progress-dialog tasks; the lock keeps the logged old value and the write
    // together.
    private synchronized void setProgressDialogIsVisible(boolean bVisible) {
        moLogger.debug("setProgressDialogIsVisible: " +mbProgressDialogIsVisible+" --> "+bVisible);
        mbProgressDialogIsVisible = bVisible;
    }

    /**
     * Causes all selected clients to be reloaded from the source system, showing
     * a progress dialog while completing the reload.
     */
    void reloadSelected() {
                String sLoadingClientData = translate("TIT0028");
                CRMControl.getM2UserInterface().showProgressDialog(sLoadingClientData, new LongIndeterminateTask() {
            public void start() {
                try {
                    // The finally block clears the flag even when the reload throws; the Exception
                    // is then reported through the frame's handleMessageLater and setDone(true)
                    // still runs.
                    setProgressDialogIsVisible(true);
            		try {
                        reloadSelectedInternal();
            		}
                    finally {
                        setProgressDialogIsVisible(false);
                    }
                }
            	catch (Exception e) {
            		CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " +e.getMessage());
            	}
                setDone(true);
            }
        });
            // Marks the table for layout and repaint once showProgressDialog has returned.
            invalidate();
            repaint();
    }
    
    
    void resetFilters() {
		CRMControl.getCRMFrame().resetClientFilters();
	}

    
    /**
     * Causes all clients to be reloaded from the source system, showing
     * a progress dialog while completing the reload.
     */
    void reloadAll() {
                String sLoadingClientData = translate("TIT0028");
                // Follows the same task pattern as reloadSelected but reloads every client and
                // does not invalidate or repaint afterwards.
                CRMControl.getM2UserInterface().showProgressDialog(sLoadingClientData, new LongIndeterminateTask() {
            public void start() {
                try {
                    setProgressDialogIsVisible(true);
                    try {
                        reloadAllInternal();
                    }
                    finally {
                        setProgressDialogIsVisible(false);
                    }
                }
            	catch (Exception e) {
            		CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " +e.getMessage());
            	}
                setDone(true);
            }
        });
    }

    private static String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }



    /**
	 * Returns elapsed time as string in format H:MM:SS.
	 */
	private static String elapsedTimeAsString(long iElapsed) {
		// Under one second the raw count is returned, for example 750 gives "750 milliseconds";
		// otherwise whole seconds are split into hours, minutes and seconds.
		if (iElapsed < 1000)
			return ""+iElapsed+" milliseconds";

		// Example: 3,725,400 ms gives 3725 s, so 1 hour with 125 s left, then 2 minutes and 5
		// seconds, formatted as "1:02:05"; the leftover 400 ms are dropped and hours are never
		// padded.
		long iTimeInSeconds = iElapsed / 1000;
		long iHours = iTimeInSeconds / 3600;

		iTimeInSeconds -= (iHours * 3600);
		long iMinutes = iTimeInSeconds / 60;
		iTimeInSeconds -= (iMinutes * 60);
		long iSeconds = iTimeInSeconds;

		// Pads single digits to two, for example 5 becomes "05".
		String sMinutes = String.valueOf(iMinutes);
		if (sMinutes.length() == 1)
			sMinutes = "0"+sMinutes;

		String sSeconds = String.valueOf(iSeconds);
		if (sSeconds.length() == 1)
			sSeconds = "0"+sSeconds;

		return ""+iHours+":"+sMinutes+":"+sSeconds;
	}

	private static final Logger moLogger = Logger.getLogger(ClientTable.class);
    
    // Text colours applied by ClientNameTableCellRenderer to family groups and new prospects.
    private static final Color familyGreen = new Color(80, 185, 80);
	private static final Color prospectGrey = new Color(165,163,163);

    // Renders client cells through ColourTableCellRenderer, then recolours the text according to
    // the row's proxy and optionally flattens the background.
    public class ClientNameTableCellRenderer extends ColourTableCellRenderer {
		private final boolean showBackground;

		public ClientNameTableCellRenderer(boolean showBackground) {
			this.showBackground = showBackground;
		}

        Border padding = BorderFactory.createEmptyBorder(0, 2, 0, 0);
        
        public Component getTableCellRendererComponent(JTable table, Object data, boolean isSelected, boolean hasFocus, int row, int column) {
            Component result = super.getTableCellRendererComponent(table, data, isSelected, hasFocus, row, column);
            // The view row is used directly as a model index, which holds because rows are sorted
            // inside the model rather than by a row sorter.
            ClientProxy proxy = moTableModel.get(row);
            if (proxy != null) {
                // Family groups take precedence: a proxy that is both a family group and a new
                // prospect is shown green.
                if (proxy.isFamilyGroup()) {
					result.setForeground(familyGreen);
                } else if (proxy.isNewProspect()) {
					result.setForeground(prospectGrey);
				}
            }
			// Without background the cell is forced white, including when its row is selected.
			if (!showBackground) {
				result.setBackground(Color.white);
			}
            return result;
        }
    }
	// Its false initializer runs before either constructor body, so the one-argument constructor
	// sets it before init reads it.
	private boolean plainStyle = false;
}
