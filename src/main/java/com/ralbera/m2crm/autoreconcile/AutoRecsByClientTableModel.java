package com.ralbera.m2crm.autoreconcile;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.AutoRecsForClient;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model to contain the list of AutoRecsForClient.
 */

public class AutoRecsByClientTableModel extends AbstractTableModel implements TranslationObserver {

    /**
     * Creates a new <code>AutoRecsByClientTableModel</code> instance.
     */

    public AutoRecsByClientTableModel() {
        // Initialise localisation.
        internationalize();

    } // end of AutoRecsByClientTableModel ()

// Implementation of TranslationObserver interface.
    /**
     *@param sLanguageCode
     *@see com.ralbera.i18n.TranslationObserver
     */
	@Override
    public void languageSet (String sLanguageCode) {

		// internationalize has an empty body, so labels do not change; the structure event still
		// refreshes the headers.
		internationalize();
        fireTableStructureChanged();
    } // end of languageSet (String sLanguageCode)

    /**
     * A List containing the instances that this TableModel displays.
     */
    private List<AutoRecsForClient> instances = new ArrayList<AutoRecsForClient>();

    /**
     * Returns a collection of the instances contained in this table model.
     * @return List instances
     */
    public List<AutoRecsForClient> getInstances () {
        // Hands back a copy so callers cannot change the rows directly.
        List oResult = new ArrayList();
        oResult.addAll(instances);
        return oResult;
    }

    /**
     * Returns the instance of a particular row.
     * @param iRow int identifying the row.
     * @return AutoRecsForClient
     */
    public AutoRecsForClient get (int iRow) {
        // Throws IndexOutOfBoundsException for a row outside the model.
        return instances.get(iRow);
    }

    /**
     * Returns the row index of the given AutoRecsForClient.
     * @param oInstance AutoRecsForClient identifying the row.
     * @return int
     */
    public int getIndex (AutoRecsForClient oInstance) {
        return instances.indexOf(oInstance);
    }

    /**
     * Removes all rows from the model.
     */
    public void clear() {
        // Removes every row and tells the table to redraw.
        instances.clear();
        this.fireTableDataChanged();
    }

    /**
     * method to set the instances to be shown in the table model.
     * @param list  - list of AutoRecsForClient to show
     */
    public void set (List<AutoRecsForClient> list) {
        // add(List) fires the change event, so none is fired here.
        instances.clear();
        add(list);
    }

    /**
     * Adds an instance of AutoRecsForClient to the model.
     *
     * @param oInstance AutoRecsForClient
     */
    public void add (AutoRecsForClient oInstance) {
        // Duplicates and nulls are added as given.
        instances.add(oInstance);
        this.fireTableDataChanged();
    }

    /**
     * removes an instance of AutoRecsForClient from the model.
     *
     * @param oInstance AutoRecsForClient
     */
    public void remove (AutoRecsForClient oInstance) {
        // Uses equals to find the row; only the first match is removed.
        instances.remove(oInstance);
        this.fireTableDataChanged();
    }

    /**
     * Adds a collection of instances of AutoRecsForClient to the model.
     *
     * @param oList
     */
    public void add (List oList) {
        // A null list adds nothing but still fires a change event; rows are kept in the order
        // given.
        if (oList != null)
            instances.addAll(oList);
        this.fireTableDataChanged();
    }

    // Implementation of TableModel interface.
    // ----------------------------------------------------------

    /**
     * Overrides method in AbstractTableModel to describe which cells in the table are editable.
     * @param
     * @param
     * @return boolean
     * @see javax.swing.table.TableModel
     */
	@Override
    public boolean isCellEditable (int iRow, int iCol) {
        // Do not allow editing of data held in the table.
        return false;
    } // end of isCellEditable (int iRow, int iCol)

    /**
     * Returns the class of the values in the given column.
     *
     * @param iCol int the column index.
     * @return the column class.
     */
	@Override
    public Class getColumnClass(int iCol) {
        // Make all columns String columns.
        return String.class;
    } // end of getColumnClass(int iCol)

    /**
     * Gets the number of rows in the model.
     * Each instance is mapped to a row in the table.
     * @return int: The number of rows in the model.
     * @see javax.swing.table.TableModel
     */
	@Override
    public int getRowCount() {
        // One row per instance.
        return(instances.size());
    } // end of getRowCount()

    /**
     * Returns the number of columns that exist in the table.
     * @return int
     * @see javax.swing.table.TableModel
     */
	@Override
    public int getColumnCount() {
        // Must match the cases in getColumnName and getValueAt.
        return(6);
    } // end of getColumnCount()

    /**
     * Returns a localised description of the column at the specified column as a String.
     * @param iCol int specifies the column index that the column name is required for.
     * @return a String containing the column name.
     * @see javax.swing.table.TableModel
     */
	@Override
    public String getColumnName (int iCol) {

		// Columns 2 to 4 head the In, Out and Both counts, read from getIn, getOut and getBoth.
		switch (iCol) {
			case 0 : return msClientID;
			case 1 : return msClientName;
			case 2 : return msIn;
			case 3 : return msOut;
			case 4 : return msBoth;
			case 5 : return msVerifyType;
			default: return "";
		}
    } // end of getColumnName (int iCol)

    /**
     * Builds the object to be displayed at the specified row.
     * This object may have to be pieced together from the underlying data object.
     * @param iRow int specifies the row
     * @param iCol int specifiesthe column
     * @return Object
     * @see javax.swing.table.TableModel
     */
	@Override
	public Object getValueAt (int iRow, int iCol) {
		// Returned only for columns outside 0 to 5, which show an empty string.
		Object oResult = "";
		// Deconstruct the row index.
		AutoRecsForClient instance = get(iRow);

		// Return the object to be displayed at the required row, column.
		switch (iCol) {
			// Each case returns the getter value directly, so a null value reaches the renderer as
			// null.
			case 0:
				return instance.getClientID();
			case 1:
				return instance.getClientName();
			case 2:
				return instance.getIn();
			case 3:
				return instance.getOut();
			case 4:
				return instance.getBoth();
			case 5:
				return instance.getVerifyType();
		}

		return oResult;
	} // end of getValueAt (int iRow, int iCol)

    /**
     * Redisplays a row of data.
     * @param iRow int specifies the row.
     */
    public void redisplayRow (int iRow) {
        // Fires the update for one row only.
        fireTableRowsUpdated(iRow, iRow);

    } // end of redisplayRow (int iRow)

    /**
     * Overrides method in AbstractTableModel to set the data at the specified row, column.
     * @param oValue Object value to set the data to.
     * @param iRow int specifies the row.
     * @param iCol int specifies the column.
     * @see javax.swing.table.TableModel
     */
	@Override
    public void setValueAt (Object oValue, int iRow, int iCol) {
        // N.B. data fields should not be changed by the user directly through the UI.
    } // end of setValueAt (Object oValue, int iRow, int iCol)

    // ----------------------------------------------------------

    // Private variables.
    private String msClientID = "Client ID";
    private String msClientName = "Client Name";
    private String msIn = "In";
    private String msOut = "Out";
    private String msBoth = "Both";
    private String msVerifyType = "Verify Type";


    // Private methods.

    /**
     * Helper function to translate a string based on the current language setting.
     * @param sIdentifier String the identifier to be translated into the current language.
     * @return String containing the translated string.
     */
    private String translate (String sIdentifier) {
        // Return the translated version of sIdentifier.
        return Translator.translate(sIdentifier);

    } // end of translate (String sIdentifier ) {

    /**
     *  Initialises text strings that are displayed by the table model.
     */
    private void internationalize () {

    } // end of internationalize

} // end of class AutoRecsByClientTableModel
