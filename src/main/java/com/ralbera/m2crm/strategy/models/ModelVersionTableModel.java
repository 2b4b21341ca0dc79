/*
 * Backs a read-only Swing table with one ModelBean per row and three columns: the padded version,
 * the last-updated time reformatted for display, and a client-count column that is always blank.
 * Rows live in an internal list, and each mutator changes that list and then fires a full
 * data-changed event. The constructor registers the model with Translator, and languageSet fires a
 * structure-changed event so the table re-reads its headers.
 */
package com.ralbera.m2crm.strategy.models;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.models.ModelBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ModelVersionTableModel extends AbstractTableModel implements TranslationObserver {



    public ModelVersionTableModel() {

        try {
            internationalize();
            Translator.addObserver( this );
        } catch (Exception e) {
            logger.error("Exception", e);
        }
    }

    private List<ModelBean> instances = new ArrayList<ModelBean>();


    /**
     * Returns a copy, so callers cannot change the rows without the matching table events being
     * fired.
     */
    public java.util.List getInstances() {
        List<ModelBean> oResult = new ArrayList<ModelBean>();
        oResult.addAll( instances );
        return oResult;
    }

    public void clear () {
        instances.clear();
        fireTableDataChanged();
    }

    public ModelBean get ( int iRow ) {
        return instances.get ( iRow );
    }

    /**
     * The clear fires no event of its own; the add that follows fires one event covering the whole
     * replacement.
     */
    public void set ( List<ModelBean> oList ) {
        instances.clear();
        add ( oList );
    }

    /**
     * Adds object oInstance to the table
     *
     * @param oInstance
     */
    public void add ( ModelBean oInstance ) {
        instances.add ( oInstance );
        fireTableDataChanged();
    }

    public void remove (ModelBean oInstance) {
        // The list matches by equals and removes only the first match; the event fires even when
        // nothing was removed.
        instances.remove(oInstance);
        fireTableDataChanged();
    }

    /**
     * Adds List oList to the table
     *
     * @param oList
     */
    public void add ( List<ModelBean> oList ) {
        instances.addAll ( oList );
        fireTableDataChanged();
    }

    public boolean isCellEditable(int iRow, int iCol) {
        return false;
    }

    public Class getColumnClass ( int iCol ) {
        return String.class;
    }

    public int getRowCount () {
        return instances.size();
    }

    public int getColumnCount () {
        return 3;
    }

    public String getColumnName(int iCol) {
        if (iCol == 0) {
            return "Version";
        } else if (iCol == 1) {
            return "Updated";
        } else if (iCol == 2) {
            return "# Clients";
        } else {
            return "";
        }
    }

    /**
     * iRow must lie in 0 to getRowCount()-1, or get throws IndexOutOfBoundsException; columns
     * above 2 yield null.
     */
    public Object getValueAt(int iRow, int iCol) {
        Object oResult = null;
        ModelBean model = get(iRow);

        if (iCol == 0) {
            oResult = model.padVersion(); 
        } else if (iCol == 1) {
            // The stored timestamp is a string, so it is parsed to a Date before M2Formatter
            // renders it.
            Date parseView = DateUtils.parseDateTimeString( model.getLastUpdatedDateTime() );
            oResult = M2Formatter.formatDateTime( parseView);
			
		} else if (iCol == 2) {
			oResult = "";
		}
		return oResult;
	}

    /**
     * Repaints a single row after its ModelBean changed in place, without rebuilding the whole
     * table.
     */
    public void redisplayRow (int iRow) {
        fireTableRowsUpdated(iRow, iRow);
    }

    public void setValueAt(Object oValue, int iRow, int iCol) {
        // not editable 

    }              


    private String translate (String sIdentifier) {    
        return Translator.translate( sIdentifier );
    }

    private void internationalize () {
    
    
    
    }

    public void languageSet ( String sLanguageCode ) {
        internationalize();
        // A structure change makes an attached JTable rebuild its columns and fetch getColumnName
        // again.
        fireTableStructureChanged();
    }


    private static final Logger logger = Logger.getLogger ( ModelVersionTableModel.class );
}
