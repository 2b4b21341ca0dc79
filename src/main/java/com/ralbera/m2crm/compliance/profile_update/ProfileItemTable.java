package com.ralbera.m2crm.compliance.profile_update;

import com.ralbera.m2crm.data.ProfileItem;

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
* Programmer Notes: a table for displaying a list of profile items.
*
* Table model assumptions:
* <ul>
* <li>This widget uses ProfileItemTableModel as its model.</li>
* </ul>
*/
public class ProfileItemTable extends JTable {
	/**
	 * Holds ProfileItemSelectionListener instances in registration order; each listener appears at
	 * most once.
	 */
	private final List moProfileItemSelectionListeners = new ArrayList();
	/**
	 * A listener already present, as found by equals, is ignored, so each event reaches it once.
	 */
	public void addProfileItemSelectionListener(ProfileItemSelectionListener oListener) {
		if (moProfileItemSelectionListeners.indexOf(oListener) == -1) {
			moProfileItemSelectionListeners.add(oListener);
		}
	}
	/**
	 * Reads the selection once and gives the same item, or null, to every listener in turn.
	 */
	private void notifyProfileItemSelectionListeners() {
		// The list is final and set at construction, so this check never returns early.
		if (moProfileItemSelectionListeners == null) {
			return;
		}
		ProfileItem oProfileItem = getSelectedInstance();
		for(int i=0; i<moProfileItemSelectionListeners.size(); i++) {
			ProfileItemSelectionListener oListener = (ProfileItemSelectionListener)moProfileItemSelectionListeners.get(i);
			oListener.itemSelected(oProfileItem);
		}
	}
	/**
	 * The model is installed before setupColumns, because column 0 only exists once the model's 2
	 * columns are known.
	 */
	public ProfileItemTable() {
		super();
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		setModel(moTableModel);
		setupColumns();
		// Whole-row single selection is what getSelectedInstance depends on.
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
		// Listeners are notified after the superclass updates the selection, so they see the new
		// row even when it did not change.
		super.changeSelection(iRow, iColumn, bToggle, bExtend);
		notifyProfileItemSelectionListeners();
	}
	/**
	* Clears the selection.  This method has different behaviour to the default
	* Swing behaviour because it will also notify the ProfileItemSelectionListeners.
	*
	* @see javax.swing.JTable#clearSelection().
	*/
	public void clearSelection() {
	    // Listeners receive null, because the selection is empty once the superclass call returns.
	    super.clearSelection();
		notifyProfileItemSelectionListeners();
	}
   /**
	* Clear all the profile items in the table.
	*/
	public void clear() {
		moTableModel.clear();
	}
   /**
    * The enclosing viewport is given the same colour so the empty area below the rows matches;
    * when the table is not yet in a viewport only the table changes.
    */
   public void setBackground(Color oColor) {
	   super.setBackground(oColor);
	   Container oParent = this.getParent();
	   if (oParent instanceof JViewport) {
		   oParent.setBackground(oColor);
	   }
   }
	private void setupColumns() {
		// Fetches column 0 and discards it; it throws if the model has no columns.
		getColumnModel().getColumn(0);
	}
	/**
 	* Sets the list of items to be displayed in the table.
	*
	* @param oInstances a list containing
	* 	some number of ProfileItem instances.
	*/
   public void setInstances(List oInstances) {
		moTableModel.set(oInstances);
	}
	/** 
	* Gets the selected instance; null if no current selection
	*
	* @return the profile item selected in the gui.
	*/
	public ProfileItem getSelectedInstance() {
		ProfileItem oResult = null;
		ListSelectionModel oLSM = this.getSelectionModel();
		// Only single selection mode resolves a row; other modes give null.
		if (!oLSM.isSelectionEmpty() && oLSM.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
			int iSelectedRow = this.getSelectedRow();
			oResult = moTableModel.get(iSelectedRow);
		}
		return oResult;
	}
	/**
	* Removes a given profile item instance from the collection being managed.
	*
	* @param	oItem	the profile item to delete.
	*/
	public void removeInstance(ProfileItem oItem) {
     moTableModel.remove(oItem);
	}
	/**
	* Gets the profile item in a specified row.
	*
	* @param	iRow	the row to get the item out of.
	*/
	public ProfileItem getInstance(int iRow) {
		return moTableModel.get(iRow);
	}
	/**
	* Gets all the profile items in the collection being managed.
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
	public void redisplayInstance(ProfileItem oItem) {
		if (oItem != null) {
			// An item not in the model gives -1, which is passed on as an update of row -1.
			int iRow = moTableModel.getIndex(oItem);
			moTableModel.redisplayRow(iRow);
		}
	}
	/**
	* Adds an item to the set of instances being managed.
	*
	* @param	oItem	the item to add
	*/
	public void addInstance(ProfileItem oItem) {
      moTableModel.add(oItem);
	}
	protected void configureEnclosingScrollPane() {
		super.configureEnclosingScrollPane();
	}
	/**
	 * Returning null means no header is shown.
	 */
	public JTableHeader getTableHeader() {
		return null;
	}
	private static final Logger moLogger = Logger.getLogger(ProfileItemTable.class);

	private final ProfileItemTableModel moTableModel = new ProfileItemTableModel();
}
