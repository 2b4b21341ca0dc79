/*
 * Read-only Swing table model for SystemSetting rows with four String columns: type, code, sort
 * sequence and name. Rows are held in one private list that set, add and clear replace or extend,
 * each change firing a data-changed event. The TableModel methods read that list by row index.
 * Header names are translated in the constructor and again whenever the Translator calls
 * languageSet, which then fires a structure change so the header is rebuilt.
 */
package com.ralbera.m2crm.compliance.settings;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

class SupervisorSettingTableModel
        extends AbstractTableModel
        implements TranslationObserver
{
    ////////////////////////////////////////////////////////////////
    // Column names
    ////////////////////////////////////////////////////////////////
    private String TYPE_COLUMN = "Type";
    private String CODE_COLUMN = "Code";
    private String SORT_COLUMN = "Sort Seq";
    private String NAME_COLUMN = "Name";

    ////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////
    public SupervisorSettingTableModel()
    {
        try
        {
            // Headers are translated before the model registers for language notices; any
            // exception during either step is logged and stops the JVM with exit status 1.
            internationalize();
            Translator.addObserver(this);
        }
        catch (Exception e)
        {
            moLogger.error("Exception", e);
            System.exit(1);
        }
    }

    ////////////////////////////////////////////////////////////////
    // Data Accessors
    ////////////////////////////////////////////////////////////////
    private List moInstances = new ArrayList();

    /**
     * A new ArrayList with the same SystemSetting references; changing it leaves the shown rows
     * untouched.
     */
    public List getInstances()
    {
        List oResult = new ArrayList();
        oResult.addAll(moInstances);
        return oResult;
    }

    /**
     * Throws IndexOutOfBoundsException for a row outside 0..size-1, and ClassCastException if a
     * non-SystemSetting object came in through add(List).
     */
    public SystemSetting get(int iRow)
    {
        return (SystemSetting)moInstances.get(iRow);
    }

    public int getIndex(SystemSetting oSetting)
    {
        return moInstances.indexOf(oSetting);
    }

    public void clear()
    {
        moInstances.clear();
        fireTableDataChanged();
    }

    /**
     * Clearing and re-adding fires a single data-changed event from add(List); a null list throws
     * NullPointerException after the old rows are cleared.
     */
    public void set(List oList)
    {
        moInstances.clear();
        add(oList);
    }

    public void add(SystemSetting oInstance)
    {
        moInstances.add(oInstance);
        fireTableDataChanged();
    }

    public void add(List oList)
    {
        moInstances.addAll(oList);
        fireTableDataChanged();
    }

    ////////////////////////////////////////////////////////////////
    // TableModel Implementation
    ////////////////////////////////////////////////////////////////
    public boolean isCellEditable(int iRow, int iCol)
    {
        return false;
    }

    public Class getColumnClass(int iCol)
    {
        return String.class;
    }

    public int getRowCount()
    {
        return moInstances.size();
    }

    public int getColumnCount()
    {
        // Must match the branches in getColumnName and getValueAt and the four columns
        // SupervisorSettingTable sizes.
        return 4;
    }

    public String getColumnName(int iCol)
    {
        if (iCol == 0) {
            return TYPE_COLUMN;
        }
        else if (iCol == 1) {
            return CODE_COLUMN;
        }
        else if (iCol == 2) {
            return SORT_COLUMN;
        }
        else if (iCol == 3) {
            return NAME_COLUMN;
        }
        else {
            return "";
        }
    }

    private String formatText(String sText)
    {
        return StringUtils.replaceAll(sText, "\n", " ");
    }

    public Object getValueAt(int iRow, int iCol)
    {
        Object oResult = "";
        SystemSetting oSetting = get(iRow);

        // Column 0 converts the type with + "", so a null type shows as "null".
        if (iCol == 0) {
            oResult = oSetting.getType() + "";
        }
        else if (iCol == 1) {
            oResult = oSetting.getCode();
        }
        else if (iCol == 2) {
            // The sort sequence is prefixed with a space and returned as a String, matching
            // getColumnClass; a sequence of 5 shows as " 5".
            oResult = " " + oSetting.getSortSequence();
        }
        else if (iCol == 3) {
            oResult = oSetting.getName();
        }

        return oResult;
    }

    /**
     * Fires an update for the single row iRow, so only that row repaints.
     */
    public void redisplayRow(int iRow)
    {
        fireTableRowsUpdated(iRow, iRow);
    }

    public void setValueAt(Object oValue, int iRow, int iCol)
    {
        // is not editable, so do nothing
    }

    ///////////////////////////////////////////////////////////////
    // Internationalization Support
    ///////////////////////////////////////////////////////////////
    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    private void internationalize()
    {
        TYPE_COLUMN = translate("LAB0228");
        CODE_COLUMN = translate("LAB0049");
        SORT_COLUMN = translate("LAB0641");
        NAME_COLUMN = translate("LAB0138");
    }

    public void languageSet(String sLanguageCode)
    {
        // With JTable's default of creating columns from the model, the structure change makes it
        // rebuild its columns so the new header names appear.
        internationalize();
        fireTableStructureChanged();
    }

    ////////////////////////////////////////////////////////////////
    // Attributes
    ////////////////////////////////////////////////////////////////
    private static final Logger moLogger =
            Logger.getLogger(SupervisorSettingTableModel.class);
}
