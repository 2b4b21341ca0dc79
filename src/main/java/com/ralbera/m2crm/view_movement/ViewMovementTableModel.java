/*
 * Swing table model that shows a list of Movement rows in ten read-only text columns and relabels
 * some of its headers when the translator announces a language change. Rows live in one list that
 * set, add, remove and clear edit, each firing a data-changed event so the table repaints.
 * getValueAt maps a column index to one Movement getter. The constructor translates the headers
 * and registers as an observer, and exits the process if either step throws.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Movement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ViewMovementTableModel extends AbstractTableModel implements TranslationObserver {
    /**
     * Header labels are instance fields rather than constants because internationalize overwrites
     * the date, type and description labels; the other labels keep their English text.
     */
    private String DATE_COLUMN = "Effective Date";
    private String ACCOUNT_COLUMN = "Account";
    private String TYPE_COLUMN = "Type";
    private String QTY_COLUMN = "Qty";
    private String PRICE_COLUMN = "Price";
    private String CCY_COLUMN = "Ccy";
    private String GROSS_COLUMN = "Gross";
    private String NET_COLUMN = "Net";
    private String REALISED_COLUMN = "Realised";
    private String DESCRIPTION_COLUMN = "Description";
    private final ViewMovementTable moTable;
    
    public ViewMovementTableModel(ViewMovementTable oTable) {
        moTable = oTable;
        
        try {
            internationalize();
            Translator.addObserver(this);
        } catch (Exception e) {
            moLogger.error("Exception", e);
            System.exit(1);
        }
    }
    
    /**
     * Row order is list order, so the row index used by get and getValueAt is the list index.
     */
    private List moInstances = new ArrayList();
    public List getInstances() {
        // A fresh copy is returned so callers can change it without changing the rows shown; the
        // Movement objects inside are shared.
        List oResult = new ArrayList();
        oResult.addAll(moInstances);
        return oResult;
    }
    public Movement get(int iRow) {
        // A row outside 0 to size-1 throws IndexOutOfBoundsException from the list.
        return (Movement)moInstances.get(iRow);
    }
    public void clear() {
        moInstances.clear();
        fireTableDataChanged();
    }
    public int getMovementIndex(Movement oMovement) {
        // Matches by equals and returns -1 when the movement is absent.
        return moInstances.indexOf(oMovement);
    }
    public void set(List oList) {
        moInstances.clear();
        // Clearing without firing leaves a single data-changed event, fired by add(List).
        add(oList);
    }
    public void add(Movement oInstance) {
        moInstances.add(oInstance);
        fireTableDataChanged();
    }
    public void remove(Movement oInstance) {
        // Only the first equal element is removed; if none matches, the event still fires.
        moInstances.remove(oInstance);
        fireTableDataChanged();
    }
    public void add(List oList) {
        moInstances.addAll(oList);
        fireTableDataChanged();
    }
    
    public boolean isCellEditable(int iRow, int iCol) {
        return false;
    }

    public Class getColumnClass(int iCol) {
        Class oResult = null;
        oResult = String.class;
        return oResult;
    }

    public int getRowCount() {
        int iResult = 0;
        iResult = moInstances.size();
        return iResult;
    }

    public int getColumnCount() {
        // Must agree with the branches in getColumnName and getValueAt, which cover indexes 0 to
        // 9.
        return 10;
    }

    public String getColumnName(int iCol) {
        String sResult = null;

        if (iCol == 0) {
            sResult = DATE_COLUMN;
        } else if (iCol == 1) {
            sResult = ACCOUNT_COLUMN;
        } else if (iCol == 2) {
            sResult = TYPE_COLUMN;
        } else if (iCol == 3) {
            sResult = QTY_COLUMN;
        } else if (iCol == 4) {
            sResult = PRICE_COLUMN;
        } else if (iCol == 5) {
            sResult = CCY_COLUMN;
        } else if (iCol == 6) {
            sResult = GROSS_COLUMN;
        } else if (iCol == 7) {
            sResult = NET_COLUMN;
        } else if (iCol == 8) {
            sResult = REALISED_COLUMN;
        } else if (iCol == 9) {
            sResult = DESCRIPTION_COLUMN;
        } else {
            // Reached only for an index outside 0 to 9, which the table does not request given
            // getColumnCount.
            sResult = "Charges";
        }
        return sResult;
    }

    public Object getValueAt(int iRow, int iCol) {
        Object oResult = null;
       
        Movement oMovement = get(iRow);
        if (iCol == 0) {
            oResult = oMovement.getDate();
        } else if (iCol == 1) {
            oResult = oMovement.getAccountName();
        } else if (iCol == 2) {
            oResult = oMovement.getType();
        } else if (iCol == 3) {
            oResult = oMovement.getQuantityAsString();
        } else if (iCol == 4) {
            oResult = oMovement.getPriceAsString();
        } else if (iCol == 5) {
            oResult = oMovement.getCurrency();
        } else if (iCol == 6) {
            oResult = oMovement.getGrossAmtAsString();
        } else if (iCol == 7) {
            oResult = oMovement.getNetAmtAsString();
        } else if (iCol == 8) {
            oResult = oMovement.getRealised();
        } else if (iCol == 9) {
            oResult = oMovement.getDescription();
        }            
        
        // A column outside 0 to 9 matches no branch and yields null.
        return oResult;
    }

    public void redisplayRow(int iRow) {
        // Repaints one row after a movement changed in place, for example at the index from
        // getMovementIndex.
        fireTableRowsUpdated(iRow, iRow);
    }

    /**
     * Edits are ignored; isCellEditable returns false, so the table opens no editor.
     */
    public void setValueAt(Object oValue, int iRow, int iCol) {
    }
    
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }
    private void internationalize() {
        DATE_COLUMN = translate("LAB0069");
        TYPE_COLUMN = translate("LAB0228");
        DESCRIPTION_COLUMN = translate("LAB0080"); 
    }
    public void languageSet(String sLanguageCode) {
        internationalize();
        // A structure event is needed so the table rebuilds its columns and reads the new header
        // names.
        fireTableStructureChanged();
    }
    private static final Logger moLogger = Logger.getLogger(ViewMovementTableModel.class);
}
