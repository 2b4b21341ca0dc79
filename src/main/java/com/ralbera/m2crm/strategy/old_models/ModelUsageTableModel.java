package com.ralbera.m2crm.strategy.old_models;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.UsageLine;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Holds the usage lines shown by ModelUsageTable, one row per line, in list order.
 */
public class ModelUsageTableModel extends AbstractTableModel implements TranslationObserver{

    /******************************************************************************
     * Creates the model and registers it for language changes.
     * 
     * @param oTable the table this model belongs to
     */
    public ModelUsageTableModel(ModelUsageTable oTable) {
        
        
        // If setup fails the whole application exits with status 1.
        try {
            internationalize();
            // Registration is static and is never undone, so the Translator keeps a reference to
            // this model.
            Translator.addObserver(this);
        }
        catch( Exception e ) {
            moLogger.error( "Exception", e );
            System.exit( 1 );
        }
        
    }
    
    private List moInstances = new ArrayList();

    public List getInstances() {
        List oResult = new ArrayList();
        // A new list is returned, so callers cannot change the model's rows through it.
        oResult.addAll(moInstances);
        
        return oResult;
    }

    public UsageLine get(int iRow) {
        // Throws IndexOutOfBoundsException for a row outside 0..size-1.
        return (UsageLine) moInstances.get(iRow);
    }

    public void clear() {
        moInstances.clear();
        fireTableDataChanged();
    }

    public int getModelUsageLineIndex(UsageLine oModelUsageLine) {
        // Uses equals, so it returns the first matching line, or -1 if there is none.
        return moInstances.indexOf(oModelUsageLine);
    }

     /******************************************************************************
     * Set the contents of the table to be exactly this list of objects.  Any
     * current objects on the table will be removed.
     * 
     * @param oList
     */
    public void set(List oList) {
        // No event is fired here; the add that follows fires a single data-changed event for the
        // whole replacement.
        moInstances.clear();
        add(oList);
    }

    public void add(UsageLine oInstance) {
        moInstances.add(oInstance);
        fireTableDataChanged();
    }  

    public void remove(UsageLine oInstance) {
        // Removes only the first line that is equal; if none matches, the event still fires.
        moInstances.remove(oInstance);
        fireTableDataChanged();
    }  
    
    public void add(List oList) {
        // The list must not be null; a null list throws before the event fires.
        moInstances.addAll(oList);
        fireTableDataChanged();
    }  
    
    public boolean isCellEditable(int iRow, int iCol) {
        // Make the table readonly to prevent arbitrary changing of the data
        // to the unsuspecting.
        
        return false;
    }

    /**
     *  Based on the column indicated, this sets the default class for that
     * column.  This is used, as in this case, to assist the renderer in
     * how to handle the data displayed.
     *
     * @param iCol
     * 
     * @return
     */
    public Class getColumnClass(int iCol) {
        // Every column reports String, so the table's default String renderer handles any column
        // without its own renderer.
        return String.class;
    }


    public int getRowCount() {
        return moInstances.size();
    }

    /**
     * Returns number of columns in table.
     */
    public int getColumnCount() {
        
        // Must stay equal to the number of columns named in getColumnName and read in getValueAt.
        return 3;
    }

    /**
     * @param iCol column index
     * 
     * @return  the header text of the column
     */
    public String getColumnName(int iCol) {
        if ( iCol == 0) {
            return "Version";
        }
        if ( iCol == 1) {
            return "Updated";
        }
        if ( iCol == 2) {
            return "# Clients";
        }
        return "";
    }

    /**
     * @param iRow  row we're looking at in the table
     * @param iCol  column we're looking at in the table
     * 
     * @return  the cell value
     */
    public Object getValueAt(int iRow, int iCol) {
        Object oResult = null;
        
        UsageLine oUsageLine = get(iRow);

        if ( iCol == 0) {
            oResult = oUsageLine.getVersion();
        }
        else if ( iCol == 1) {
            oResult = oUsageLine.getLastUpdated();
        }
        else if ( iCol == 2) {
            // The client count is boxed as a Long for QuantityTableCellRenderer.
            oResult = new Long(oUsageLine.getNumberOfClients());
        }

        return oResult;
    }

    /******************************************************************************
     * Refresh a single row in the table from the corresponding data object.
     * 
     * @param iRow
     */
    public void redisplayRow(int iRow) {
        fireTableRowsUpdated( iRow, iRow);
    }

    public void setValueAt(Object oValue, int iRow, int iCol) {
        // This table is readonly, so this function should never be called.
        // So no code here.
        return;
    }
    
    private String translate( String sIdentifier ) {
        return Translator.translate( sIdentifier );
    }
    
    private void internationalize() {
        
    }
    
    public void languageSet( String sLanguageCode ) {
        internationalize();
        // A structure change rebuilds the columns from the model, and the table then lays them out
        // again.
        fireTableStructureChanged();
    }
         
	private final static Logger moLogger = Logger
			.getLogger( ModelUsageTableModel.class );

}
