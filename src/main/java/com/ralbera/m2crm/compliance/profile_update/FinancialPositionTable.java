package com.ralbera.m2crm.compliance.profile_update;

import com.ralbera.m2crm.data.FinancialPosition;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

/**
* Programmer Notes: a table for displaying a list of financial positions.
*
* Table model assumptions:
* <ul>
* <li>This widget uses FinancialPositionTableModel as its model.</li>
* </ul>
*/
public class FinancialPositionTable extends JTable {
	/**
	 * Holds FinancialPositionSelectionListener instances in registration order; each listener
	 * appears at most once.
	 */
	private final List moFinancialPositionSelectionListeners = new ArrayList();
	/**
	 * A listener already present, as found by equals, is ignored, so registering twice still gives
	 * one notification per event.
	 */
	public void addFinancialPositionSelectionListener(FinancialPositionSelectionListener oListener) {
		if (moFinancialPositionSelectionListeners.indexOf(oListener) == -1) {
			moFinancialPositionSelectionListeners.add(oListener);
		}
	}
	/**
	 * Reads the selection once and passes that same item, or null when nothing is selected, to
	 * every listener in turn.
	 */
	private void notifyFinancialPositionSelectionListeners() {
		// The list is final and set at construction, so this check never returns early.
		if (moFinancialPositionSelectionListeners == null) {
			return;
		}
		FinancialPosition oFinancialPosition = getSelectedInstance();
	   for(int i=0; i<moFinancialPositionSelectionListeners.size(); i++) {
		   FinancialPositionSelectionListener oListener = (FinancialPositionSelectionListener)moFinancialPositionSelectionListeners.get(i);
		   oListener.itemSelected(oFinancialPosition);
	   }
	}
	/**
	 * The model is installed before setupColumns runs, because the column model is only built from
	 * the model's column count, which is 2.
	 */
	public FinancialPositionTable() {
		super();
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		setModel(moTableModel);
		setupColumns();
		// Cell selection is turned off and row selection on, so a click selects a whole row;
		// single selection is what getSelectedInstance depends on.
		setCellSelectionEnabled(false);
      setRowSelectionAllowed(true);
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	/**
	* Selects an item in the table.  This method has different behaviour to the default
	* Swing behaviour.  It will always notify interested listeners, even if the value
	* did not change.
	*
	* @see javax.swing.JTable#changeSelection(int, int, boolean, boolean)
	*/
	public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend) {
		moLogger.debug("changeSelection: iRow = " + iRow);
		// Listeners are notified after the superclass has updated the selection, so
		// getSelectedInstance sees the new row, even if the row was already selected.
		super.changeSelection(iRow, iColumn, bToggle, bExtend);
		notifyFinancialPositionSelectionListeners();
	}
	/**
	* Clears the selection.  This method has different behaviour to the default
	* Swing behaviour because it will also notify the FinancialPositionSelectionListeners.
	*
	* @see javax.swing.JTable#clearSelection().
	*/
	public void clearSelection() {
		// Listeners receive null here, because the selection is empty once the superclass call
		// returns.
		super.clearSelection();
		notifyFinancialPositionSelectionListeners();
	}   
   /**
    * The enclosing viewport is given the same colour so the area below the last row matches the
    * rows; when the table is not yet in a viewport only the table changes.
    */
   public void setBackground(Color oColor) {
	   super.setBackground(oColor);
	   Container oParent = this.getParent();
	   if (oParent instanceof JViewport) {
		   oParent.setBackground(oColor);
	   }
   }
	private void setupColumns() {
		// This only fetches column 0 and discards it; it throws if the model has no columns.
		getColumnModel().getColumn(0);
	}
	/**
 	* Sets the list of items to be displayed in the table.
	*
	* @param oInstances a list containing
	* 	some number of FinancialPosition instances.
	*/
   public void setInstances(List oInstances) {
		moTableModel.set(oInstances);
	}
	/** 
	* Gets the selected instance; null if no current selection
	*
	* @return the financial position selected in the gui.
	*/
	public FinancialPosition getSelectedInstance() {
		FinancialPosition oResult = null;
		ListSelectionModel oLSM = this.getSelectionModel();
		// A row is only resolved in single selection mode; in any other mode this returns null
		// even with rows selected.
		if (!oLSM.isSelectionEmpty() && oLSM.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
			int iSelectedRow = this.getSelectedRow();
			// Returns null rather than throwing when the selected row is past the end of the
			// model.
			oResult = moTableModel.get(iSelectedRow);
		}
		return oResult;
	}
	/**
	* Removes a given financial position instance from the collection being managed.
	*
	* @param	oItem	the financial position to delete.
	*/
	public void removeInstance(FinancialPosition oItem) {
     moTableModel.remove(oItem);
	}
	/**
	* Gets the financial position in a specified row.
	*
	* @param	iRow	the row to get the item out of.
	*/
	public FinancialPosition getInstance(int iRow) {
		return moTableModel.get(iRow);
	}
	/**
	* Gets all the financial positions in the collection being managed.
	*
	* @return	a list of all the items in the collection.
	*/
	public List getInstances() { 
		return moTableModel.getInstances();
	}  
	/**
	* Redisplays a given item in the table.
	*
	* @param	oItem	the item to redisplay; can be null.
	*/
	public void redisplayInstance(FinancialPosition oItem) {
		if (oItem != null) {
			// For an item not in the model the index is -1, which is passed on as an update of row
			// -1.
			int iRow = moTableModel.getIndex(oItem);
			moTableModel.redisplayRow(iRow);
		}
	}
	/**
	* Adds an item to the set of instances being managed.
	*
	* @param	oItem	the item to add
	*/
	public void addInstance(FinancialPosition oItem) {
		moTableModel.add(oItem);
	}
	/**
	* Clear all the financial positions in the table.
	*/
	public void clear() {
		moTableModel.clear();
	}
	protected void configureEnclosingScrollPane() {
		super.configureEnclosingScrollPane();
	}
	/**
	 * Returning null means no header is shown, which is why the enclosing scroll pane shows no
	 * column headings.
	 */
	public JTableHeader getTableHeader() {
		return null;
	}
	private static final Logger moLogger = Logger.getLogger(FinancialPositionTable.class);	
	private final FinancialPositionTableModel moTableModel = new FinancialPositionTableModel();
}
