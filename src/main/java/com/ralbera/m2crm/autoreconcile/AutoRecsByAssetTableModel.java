package com.ralbera.m2crm.autoreconcile;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.AutoRecsForAsset;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model to contain the list of AutoRecsForAsset.
 */

public class AutoRecsByAssetTableModel extends AbstractTableModel implements TranslationObserver {

    /**
     * Creates a new <code>AutoRecsByAssetTableModel</code> instance.
     */

    public AutoRecsByAssetTableModel() {
        // Initialise localisation.
        internationalize();

    } // end of AutoRecsByAssetTableModel ()

// Implementation of TranslationObserver interface.
    /**
     *@param sLanguageCode
     *@see com.ralbera.i18n.TranslationObserver
     */
    public void languageSet (String sLanguageCode) {
        // internationalize has an empty body, so the headers stay the same; the structure event
        // makes the view reread them.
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
     * Returns the instance of a particular row.
     * @param iRow int identifying the row.
     * @return AutoRecsForAsset
     */
    public AutoRecsForAsset get (int iRow) {
        // Throws IndexOutOfBoundsException for a row outside the model.
        return (AutoRecsForAsset) moInstances.get(iRow);
    }

    /**
     * Returns the row index of the given AutoRecsForAsset.
     * @param oInstance AutoRecsForAsset identifying the row.
     * @return int
     */
    public int getIndex (AutoRecsForAsset oInstance) {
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
     * Adds an instance of AutoRecsForAsset to the model.
     *
     * @param oInstance AutoRecsForAsset
     */
    public void add (AutoRecsForAsset oInstance) {
        // Duplicates and nulls are added as given; a null row throws later in getValueAt.
        moInstances.add(oInstance);
        this.fireTableDataChanged();
    }

    /**
     * removes an instance of AutoRecsForAsset from the model.
     *
     * @param oInstance AutoRecsForAsset
     */
    public void remove (AutoRecsForAsset oInstance) {
        // Uses equals to find the row; only the first match is removed.
        moInstances.remove(oInstance);
        this.fireTableDataChanged();
    }

    /**
     * Adds a collection of instances of AutoRecsForAsset to the model.
     *
     * @param oList
     */
    public void add (List oList) {
        // A null list leaves the rows as they are but still fires a change event. Rows are kept in
        // the order given, with no sort and no check for duplicates.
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
        return(3);
    } // end of getColumnCount()

    /**
     * Returns a localised description of the column at the specified column as a String.
     * @param iCol int specifies the column index that the column name is required for.
     * @return a String containing the column name.
     * @see javax.swing.table.TableModel
     */
    @Override
    public String getColumnName (int iCol) {
        // Columns are symbol, asset name and count, in that order; any other index has an empty
        // header.
        if (iCol == 0)
            return msSymbol;
        // Return the column identifier string from the column name index.
    	else if (iCol == 1)
    		return msAsset;
        else if (iCol == 2)
            return msNum;
        else
            return "";
    } // end of getColumnName (int iCol)

    /**
     * Builds the object to be displayed at the specified row.
     * This object may have to be pieced together from the underlying data object.
     * @param iRow int specifies the row
     * @param iCol int specifiesthe column
     * @return Object
     * @see javax.swing.table.TableModel
     */
    public Object getValueAt (int iRow, int iCol) {
        // Columns outside 0 to 2 show an empty string.
        Object oResult = "";
        // Deconstruct the row index.
        AutoRecsForAsset oInstance = get(iRow);

        // Return the object to be displayed at the required row, column.
        if (iCol == 0)
            oResult = oInstance.getSymbol() + ":" + oInstance.getExchange();
        else if (iCol == 1)
            oResult = oInstance.getAssetName();
        else if (iCol == 2)
            oResult = oInstance.getNumToVerify();

        // Column 0 joins symbol and exchange with a colon, for example "ABC" and "LSE" give
        // "ABC:LSE", and a null part shows as "null".
        return oResult;
    } // end of getValueAt (int iRow, int iCol)

    /**
     * Redisplays a row of data.
     * @param iRow int specifies the row.
     */
    public void redisplayRow (int iRow) {
    	// Fires the update for one row only, after that row's fields change.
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
    private String msSymbol = "Symbol Code";
    /**
     * The count column is headed simply "#".
     */
    private String msAsset = "Asset";
    private String msNum = "#";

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

} // end of class AutoRecsByAssetTableModel
