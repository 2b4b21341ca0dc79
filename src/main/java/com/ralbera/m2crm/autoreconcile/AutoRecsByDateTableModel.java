package com.ralbera.m2crm.autoreconcile;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.AutoRecsForDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model to contain the list of AutoRecsForDate.
 */

public class AutoRecsByDateTableModel extends AbstractTableModel implements TranslationObserver {

    /**
     * Creates a new <code>AutoRecsByDateTableModel</code> instance.
     */

    public AutoRecsByDateTableModel() {
        // Initialise localisation.
        internationalize();

    } // end of AutoRecsByDateTableModel ()

    /**
     * Creates a new <code>AutoRecsByDateTableModel</code> instance whose count
     * column is headed for verified or to-be-verified movements.
     * @param historical true to label the count column as verified.
     */
    public AutoRecsByDateTableModel (boolean historical) {

    	// This constructor skips internationalize. The flag only chooses the header of the count
    	// column.
    	if (historical)
    		msToVerify = "# Verified";
    	else
    		msToVerify = "# to Verify";

    } // end of AutoRecsByDateTableModel (boolean historical)
    

// Implementation of TranslationObserver interface.
    /**
     *@param sLanguageCode
     *@see com.ralbera.i18n.TranslationObserver
     */
    public void languageSet (String sLanguageCode) {

		// internationalize has an empty body, so a heading chosen in the constructor survives a
		// language change.
		internationalize();

        fireTableStructureChanged();
    } // end of languageSet (String sLanguageCode)

    /**
     * A List containing the instances that this TableModel displays.
     */
    private List moInstances = new ArrayList();

    /**
     * Returns a collection of the instances contained in this table model.
     * @return List moInstances
     */
    public List getInstances () {
        // Hands back a copy so callers cannot change the rows directly.
        List oResult = new ArrayList();
        oResult.addAll(moInstances);
        return oResult;
    }

    /**
     * Returns the AutoRecsForDate stored at a particular row.
     * @param iRow int identifying the row.
     * @return AutoRecsForDate
     */
    public AutoRecsForDate get (int iRow) {
        // Throws IndexOutOfBoundsException for a row outside the model.
        return (AutoRecsForDate) moInstances.get(iRow);
    }

    /**
     * Returns the row index of the given AutoRecsForDate.
     * @param oInstance AutoRecsForDate identifying the row.
     * @return int
     */
    public int getIndex (AutoRecsForDate oInstance) {
        return moInstances.indexOf(oInstance);
    }

    /**
     * Removes all rows from the model.
     */
    public void clear() {
        // Removes every row and tells the table to redraw.
        moInstances.clear();
        this.fireTableDataChanged();
    }

    /**
     * Replaces the current row data with the contents of the instances in the List.
     * @param  oList
     */
    public void set (List oList) {
        // add(List) fires the change event, so none is fired here.
        moInstances.clear();
        add(oList);
    }

    /**
     * Adds an instance of AutoRecsForDate to the model.
     *
     * @param oInstance AutoRecsForDate
     */
    public void add (AutoRecsForDate oInstance) {
        // Duplicates and nulls are added as given.
        moInstances.add(oInstance);
        this.fireTableDataChanged();
    }

    /**
     * removes an instance of AutoRecsForDate from the model.
     *
     * @param oInstance AutoRecsForDate
     */
    public void remove (AutoRecsForDate oInstance) {
        // Uses equals to find the row; only the first match is removed.
        moInstances.remove(oInstance);
        this.fireTableDataChanged();
    }

    /**
     * Adds a collection of instances of AutoRecsForDate to the model.
     *
     * @param oList
     */
    public void add (List oList) {
        // A null list adds nothing but still fires a change event; rows are not sorted.
        if (oList != null)
            moInstances.addAll(oList);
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
    public int getRowCount() {
        // One row per instance.
        return(moInstances.size());
    } // end of getRowCount()

    /**
     * Returns the number of columns that exist in the table.
     * @return int
     * @see javax.swing.table.TableModel
     */
    public int getColumnCount() {
        // Must match the branches in getColumnName and getValueAt.
        return(2);
    } // end of getColumnCount()

    /**
     * Returns a localised description of the column at the specified column as a String.
     * @param iCol int specifies the column index that the column name is required for.
     * @return a String containing the column name.
     * @see javax.swing.table.TableModel
     */
    @Override
    public String getColumnName (int iCol) {
        // Column 1's heading depends on which constructor built the model.
        if (iCol == 0)
            return msDate;
        // Return the column identifier string from the column name index.
        else if (iCol == 1)
            return msToVerify;
        else
            return "";
    } // end of getColumnName (int iCol)

    /**
     * Each instance has its own SimpleDateFormat because the class is not thread-safe; it should
     * be used only on the thread that renders the table. 5 March 2024 shows as "05/03/2024".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat ("dd/MM/yyyy");

    /**
     * Builds the object to be displayed at the specified row.
     * This object may have to be pieced together from the underlying data object.
     * @param iRow int specifies the row
     * @param iCol int specifiesthe column
     * @return Object
     * @see javax.swing.table.TableModel
     */
    public Object getValueAt (int iRow, int iCol) {
        // Columns outside 0 and 1 show an empty string.
        Object oResult = "";
        // Deconstruct the row index.
        AutoRecsForDate oInstance = get(iRow);

        // Return the object to be displayed at the required row, column.
        if (iCol == 0)
        {
            // A null movement date makes format throw, so each row must carry a date.
            Date movementDate = oInstance.getMovementDate();
            oResult = dateFormat.format(movementDate);
        }
        else if (iCol == 1)
            oResult = oInstance.getNumToVerify();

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
    private String msDate = "Date";
    /**
     * Default heading for the no-argument constructor; the boolean constructor overwrites it.
     */
    private String msToVerify = "# to Verify";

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


} // end of class AutoRecsByDateTableModel
