package com.ralbera.m2crm.clients;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Maintain Client list table
 */
public class MaintainClientListTable
		extends JTable
		implements ComponentListener
{
	private static final Logger moLogger = Logger.getLogger(MaintainClientListTable.class);
	
	// This is the table model for this table
	private final MaintainClientListTableModel moTableModel = new MaintainClientListTableModel();

	// Current sorted column
	private int miSortedColumn = 0;
	
	// Direction of sorting of table
	private boolean mbSortAscending = true;
	
	/**
	 * The table is read-only and its rows can't be selected. It renders every cell as a string
	 * through the colour renderer.
	 */
	public MaintainClientListTable()
	{
		// Super method to initialise this
		super();

		// Initialize variables
		
		// Don't show cell grid lines
		setShowGrid(false);
		
		// Don't show any inter-cell spacing
		setIntercellSpacing(new Dimension(0, 0));

		// Disallow selection of individual cells
		setCellSelectionEnabled(false);
		
		// Prevent selection of whole rows
		setRowSelectionAllowed(false);
		
		// Set the model
		setModel(moTableModel);
		
		// Setup the columns and their rendering
		setupColumns();
		
		// Set the default text cell renderer
		setDefaultRenderer(String.class, new ColourTableCellRenderer());	
	
		// Create default header renderer
		M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
		
		// Set the default header renderer
		getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
		
		// Set the autoresize mode
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Finally call the GUI builder method
		try 
		{
			// A failure here is only logged, so construction still succeeds.
			jbInit();
		}
		catch (Exception ex) 
		{
			moLogger.error("Exception in constructor", ex);
		}
	}


	/**
	 * utility method for setting column widths
	 *
	 * @param - TableColumn oColumn
	 * @param - int iWidth
	 */
	private void setColumnWidth(TableColumn oColumn, int iWidth)
	{
		oColumn.setPreferredWidth(iWidth);
	}

	

	/** Utility method for setting up the column widths etc */
	void setupColumns() 
	{
		// Preferred widths are set by column index. This relies on the model already holding six
		// columns, which is why it runs after setModel.
		MaintainClientListTableModel oModel = (MaintainClientListTableModel) getModel();
		
		// Create a right-aligned default header renderer
		M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		// Create a center-aligned default header renderer
		M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		
	

		TableColumn oClientIDColumn = getColumnModel().getColumn(0);
		setColumnWidth(oClientIDColumn, 90);

		TableColumn oSearchNameColumn = getColumnModel().getColumn(1);
		setColumnWidth(oSearchNameColumn, 110);
		
		
		
		TableColumn oPhone1Column = getColumnModel().getColumn(2);
		setColumnWidth(oPhone1Column, 105);

		
		
		
		TableColumn oPhone2Column = getColumnModel().getColumn(3);
		setColumnWidth(oPhone2Column, 105);

		TableColumn oTownCityColumn = getColumnModel().getColumn(4);
		setColumnWidth(oTownCityColumn, 115);

		
		TableColumn oAddressColumn = getColumnModel().getColumn(5);
		setColumnWidth(oAddressColumn, 195);

		
		
	
	}	
	
	/**
	 * Clear the table.
	 */
	public void clear() {
		MaintainClientListTableModel oModel = (MaintainClientListTableModel) getModel();
		oModel.clear();
	}


	/**
	 * Method to update table contents.
	 *
	 * @param oClientList
	 */
	public void set(ClientList oClientList) {
		List oClients = new ArrayList();
		
        // Each client is wrapped in a ClientSearchClient so the table works on a single row type.
        for(int i = 0; i < oClientList.size(); i++)
        {
            // Add client to list 
            Client oClient = oClientList.getClientProxy(i).getClient();
            oClients.add(new ClientSearchClient(oClient));
        }
        set(oClients);
		
	}

	
	/**
	 * Method to update table contents.
	 *
	 * @param oClients
	 */
	public void set(List oClients) {
		MaintainClientListTableModel oModel = (MaintainClientListTableModel) getModel();
        // After every replace, the rows are sorted again through sortTableRowsByColumn.
        oModel.set(oClients);
		
		// Sort table
		sortTableRowsByColumn( 0, true);
		
	}


	/**
	 * Sorts table rows by a particular column
	 * 
	 * @param iColumn
	 * @param bIsAscending
	 */
	private void sortTableRowsByColumn(int iColumn, boolean bIsAscending){
		// Create a Vector to hold this list
	      // Copy the values from the TableModel being sorted
	      Vector<ClientSearchClient> oDataVect = new Vector<ClientSearchClient>(moTableModel.getInstances());
	   
	      // Perform a sort of the Vector
	      Collections.sort(oDataVect, new ClientListTableSorter(miSortedColumn, mbSortAscending));
	      
	      // Refresh the data in the TableModel based on the sort
	      moTableModel.set(oDataVect);
	}
	
	
	
	/**
	 * Method called when user clicks a column in a table header.
	 *
	 * @param oEvent
	 */
	private void headerClicked(MouseEvent oEvent) {
		JTableHeader oHeader = (JTableHeader) oEvent.getSource();
		TableColumnModel oColumnModel = oHeader.getColumnModel();

		int iColumn = 0;
		int iViewColumn = oColumnModel.getColumnIndexAtX(oEvent.getX());
		// Converts the view index to a model index, so sorting stays right after the user moves
		// columns.
		iColumn = oColumnModel.getColumn(iViewColumn).getModelIndex();
		if (iColumn != -1) {
			// Are we already sorted for this column?
			if (iColumn == miSortedColumn) {
				// Reverse the sort
				if (mbSortAscending){
					mbSortAscending = false;
				}else{
					mbSortAscending = true;
				}
			} else {
				// New column to sort on - always start with ascending sort
				mbSortAscending = true;
				miSortedColumn = iColumn;
			}
			// Now sort table rows in ascending or descending order according to column clicked on
			sortTableRowsByColumn(miSortedColumn, mbSortAscending);
		}
	}
	

	/**
	 * Removes a client from the list
	 *
	 * @param oClient
	 */
	public void remove(ClientSearchClient oClient) {
		MaintainClientListTableModel oModel = (MaintainClientListTableModel) getModel();
		oModel.remove(oClient);
	}
	
	
	/**
	 * Gets the selected BaseInstances.
	 *
	 * @return The selected instances.
	 */
	public List getSelectedInstances() {
		List oSelectedInstances = new ArrayList();
		ListSelectionModel oLSM = getSelectionModel();
		int[] oSelectedRows = getSelectedRows();
		// Selected view rows are read as model rows directly, since this table installs no row
		// sorter.
		for (int i = 0; i < oSelectedRows.length; i++) {
			oSelectedInstances.add(moTableModel.get(oSelectedRows[i]));
		}
		return oSelectedInstances;
	}   


	/**
	 * Sets the selected instances
	 * @param oInstances
	 */
	public void setSelectedInstances(List oInstances) {
		ListSelectionModel oLSM = getSelectionModel();
		oLSM.clearSelection();

		MaintainClientListTableModel oModel = (MaintainClientListTableModel) getModel();
		for (int i = 0; i < oInstances.size(); i++) {
			ClientSearchClient oClient = (ClientSearchClient) oInstances.get(i);
			// Rows are found by indexOf, so the lookup follows ClientSearchClient's equals.
			int iSelectedIndex = oModel.getClientIndex(oClient);
			oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
		}
	}
	
	
	/**
	 * Method to get all instances
	 *
	 * @return
	 */
	public List getInstances() {
		return moTableModel.getInstances();
	}

	

	/**
	 * Returns the number of rows in the table
	 *
	 * @return
	 */
	public int rowCount() {
		return getRowCount();
	}


	/**
	 * Adds clients found in the table to the ClientList
	 *
	 * @param oClientList - the ClientList to be populated
	 */
	public void addClients(ClientList oClientList) {
		List oList = getInstances();

		// The target list is cleared first, so afterwards it holds exactly the table's clients, in
		// table order.
		oClientList.clear();
		for (int i = 0; i< oList.size(); i++) {
			ClientSearchClient oClientSearchClient = (ClientSearchClient)oList.get(i);
			oClientList.addClient(oClientSearchClient.getClient());			
		}
	}

	// Sets up the GUI components - performed in the constructor
	private void jbInit() throws Exception {
	}



	/**
	 * Handles resize events for the component
	 *
	 * @param e - the component event
	 */
	public void componentResized(ComponentEvent e) 
	{
		int iColumnWidth = 0;
		for (int i = 0; i < getColumnModel().getColumnCount(); i++)
		{
			TableColumn oColumn = getColumnModel().getColumn(i);
			// Column 2 is left out of the sum because it takes up whatever width remains.
			if (i != 2)
			{
				iColumnWidth += oColumn.getWidth();
			} 
		}
		repaint();
		
		// For example, a parent 800 wide with the other columns summing to 615 gives column 2 a
		// width of 185.
		int iParentWidth = getParent().getWidth();
		int iNewWidth = iParentWidth - iColumnWidth;
		TableColumn oDescriptionColumn = getColumnModel().getColumn(2);
		oDescriptionColumn.setPreferredWidth(iNewWidth);
		repaint();		
	}




	/** Overridable method */
	public void componentMoved(ComponentEvent e) 
	{
	}

	/** Overridable method */
	public void componentShown(ComponentEvent e) 
	{
	}

	/** Overridable method */
	public void componentHidden(ComponentEvent e) {
	}











	/**
	 * Returns the tool text to display.
	 *
	 * @param oEvent
	 * @return
	 */
	public String getToolTipText(MouseEvent oEvent)
	{
		Point oPoint = oEvent.getPoint();
		
		int iColumn = columnAtPoint(oPoint);
		
		int iDescriptionColumn = 3;
		
		// Only column 3 shows a tooltip, with the cell's text. Returning null shows no tooltip.
		if (iColumn == iDescriptionColumn)
		{
			int iRow = rowAtPoint(oPoint);
			
			return getValueAt(iRow, iColumn) + "";
		}
		
			return null;
	}


	// Add an instance to the list
	public void add(ClientSearchClient oInstance)
	{
		moTableModel.add(oInstance);
		// The rows are sorted again after every add, so a new client is not simply appended at the
		// end.
		sortTableRowsByColumn(0, true);
		repaint();
	}

}
