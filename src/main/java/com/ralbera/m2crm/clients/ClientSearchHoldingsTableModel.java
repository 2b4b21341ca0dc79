/*
 * A Swing table model that holds a list of CSHolding rows and shows each one as eight read-only
 * columns: client, search name, phone, town, compliance group, quantity, average cost price and
 * one blank column. Each mutator changes the list and then fires one data-changed event. Header
 * text for most columns comes from Translator. The model registers itself as a
 * TranslationObserver, so when the language changes it re-translates the headers and fires a
 * structure change.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ClientSearchHoldingsTableModel extends AbstractTableModel implements TranslationObserver {

    /*
     * moLogger for Log4j
     */
    private static final Logger moLogger = Logger.getLogger(ClientSearchHoldingsTableModel.class);

    /**
     * These header strings start with literal text and are replaced by translations in the
     * constructor. The compliance header is not set in internationalize, so it keeps its literal
     * text.
     */
    private String CLIENT_COLUMN = "Client ID";
    private String SEARCH_NAME_COLUMN = "Search Name";
    private String PHONE1_COLUMN = "Phone 1";
    private String TOWNCITY_COLUMN = "Town/City";
    private String COMPLIANCE_COLUMN = "Compliance";
    private String QUANTTY_COLUMN = "Quantity";
    private String AVG_COST_COLUMN = "Avg Cost Price";
    
    private ClientSearchHoldingsTable moTable = null;
    
    /**
     * If translating or registering the observer throws, the error is logged as fatal and
     * System.exit(1) ends the whole application.
     */
    public ClientSearchHoldingsTableModel(ClientSearchHoldingsTable oTable)
    {
    	moTable = oTable;
    	
        try
        {
            internationalize();
            Translator.addObserver(this);
        }
        catch (Exception e)
        {
            moLogger.fatal("Exception in constructor", e);
            System.exit(1);
        }
    }

    
    public CSHolding get(int iRow)
    {
    	return (CSHolding) moInstances.get(iRow);
    }
    
    public void clear()
    {
        moInstances.clear();
        fireTableDataChanged();
    }

    
    public int getCSHoldingIndex(CSHolding oCSHolding)
    {
    	return moInstances.indexOf(oCSHolding);
    }
    
    /**
     * The list is cleared directly, without firing an event, so set fires exactly once, from
     * add(List). Passing a null list makes ArrayList.addAll throw NullPointerException.
     */
    public void set(List oList)
    {
    	moInstances.clear();
        add(oList);
    }
    
    public void add(CSHolding oInstance)
    {
    	moInstances.add(oInstance);
        fireTableDataChanged();
    }

    /**
     * Removes only the first element equal to the argument. The change event fires even when
     * nothing matched.
     */
    public void remove(CSHolding oInstance)
    {
    	moInstances.remove(oInstance);
        fireTableDataChanged();
    }

    public void add(List oList)
    {
        moInstances.addAll(oList);
        fireTableDataChanged();
    }
    
    public int getRowCount()
    {
    	return moInstances.size();
    }
    
    // fixed number of columns for every row
    public int getColumnCount()
    {
        return 8;
    }

    // gets column name
    public String getColumnName(int iCol)
    {
        if (iCol == 0)
        {
            return CLIENT_COLUMN;
        }
        else if (iCol == 1)
        {
            return SEARCH_NAME_COLUMN;
        }
        else if (iCol == 2)
        {
            return PHONE1_COLUMN;
        }
        else if (iCol == 3)
        {
            return TOWNCITY_COLUMN;
        }
        else if (iCol == 4)
        {
            return COMPLIANCE_COLUMN;
        }
        else if (iCol == 5)
        {
            return QUANTTY_COLUMN;
        }
        else if (iCol == 6)
        {
            return AVG_COST_COLUMN;
        }
        else if (iCol == 7)
        {
            return "";
        }
        return "";
    }

    
    // every column is reported as String
    public Class getColumnClass(int iCol)
    {
        return String.class;
    }

    // no cell is editable
    public boolean isCellEditable(int iRow, int iCol)
    {
        return false;
    }

    private List moInstances = new ArrayList();
    
    /**
     * Returns a new list, so callers can reorder or change it without touching the model's rows.
     */
    public List getInstances()
    {
    	List oResult = new ArrayList();
    	oResult.addAll(moInstances);
    	return oResult;
    }
    
    // throws IndexOutOfBoundsException for an invalid row
    public Object getValueAt(int iRow, int iCol)
    {
    	Object oResult = "";
    	CSHolding oCSHolding = get(iRow);
        if (iCol == 0)
        {
            oResult = oCSHolding.getClientID();
        }
        else if (iCol == 1)
        {
            oResult = oCSHolding.getSearchName();
        }
        else if (iCol == 2)
        {
            oResult = oCSHolding.getPhone1();
        }
        else if (iCol == 3)
        {
            oResult = oCSHolding.getTownCity();
        }
        else if (iCol == 4)
        {
            oResult = oCSHolding.getClient().getComplianceGroupText();
        }
        else if (iCol == 5)
        {
			oResult = oCSHolding.getQuantity();
        }
        else if (iCol == 6)
        {
			oResult = oCSHolding.getAvgCostPrice();
        }
        else if (iCol == 7)
        {
            oResult = "";
        }
        return oResult;
    }    
    
    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    private void internationalize()
    {
        CLIENT_COLUMN = translate("LAB0040");
        SEARCH_NAME_COLUMN = translate("LAB0190");
        PHONE1_COLUMN = translate("LAB1019");
        TOWNCITY_COLUMN = translate("LAB0227");
        QUANTTY_COLUMN = translate("LAB0169");
        AVG_COST_COLUMN = translate("LAB1021");
    }

    /**
     * Re-reads the translated headers. fireTableStructureChanged makes a JTable that auto-creates
     * its columns rebuild them from the model.
     */
    public void languageSet(String sLanguageCode)
    {
        internationalize();
        fireTableStructureChanged();
    }
}
