/*
 * Read-only Swing table model that shows a list of Setting objects in three String columns: type,
 * description, and text with line breaks turned into spaces. Rows live in one private list. The
 * set, add and clear methods change it and fire a data-changed event, and every TableModel query
 * reads it. Column headers start as English literals. They are replaced by translations in the
 * constructor and again whenever the Translator reports a language change through languageSet.
 */
package com.ralbera.m2crm.compliance.settings;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Setting;
import com.ralbera.m2crm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

class SettingTableModel
    extends AbstractTableModel
    implements TranslationObserver
{
    ////////////////////////////////////////////////////////////////
    // Column names
    ////////////////////////////////////////////////////////////////
    private String TYPE_COLUMN = "Type";
    private String DESCRIPTION_COLUMN = "Description";
    private String TEXT_COLUMN = "Text";

    ////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////
    public SettingTableModel()
    {
	try
	{
	    // Translation runs before registration, so headers are already translated when the first
	    // language notice can arrive; any failure here ends the JVM with exit status 1 rather than
	    // leaving a half-built model.
	    internationalize();
            Translator.addObserver(this);
	}
	catch(Exception e)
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
     * Returns a fresh ArrayList holding the same Setting references, so callers can reorder or
     * trim it without touching the rows shown.
     */
    public List getInstances()
    {
	List oResult = new ArrayList();
	oResult.addAll(moInstances);
	return oResult;
    }

    public Setting get(int iRow)
    {
	return (Setting)moInstances.get(iRow);
    }

    public int getIndex(Setting oEvent)
    {
	return moInstances.indexOf(oEvent);
    }

    public void clear()
    {
	moInstances.clear();
	fireTableDataChanged();
    }

    /**
     * Replaces all rows; only add(List) fires the event, so listeners see one data-changed notice
     * instead of one for the clear and one for the add. A null list makes ArrayList.addAll throw
     * NullPointerException after the old rows are already gone.
     */
    public void set(List oList)
    {
	moInstances.clear();
	add(oList);
    }

    public void add(Setting oInstance)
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
        return 3;
    }

    public String getColumnName(int iCol)
    {
	if(iCol == 0)
	{
	    return TYPE_COLUMN;
	}
	else if(iCol == 1)
	{
	    return DESCRIPTION_COLUMN;
	}
        else if(iCol == 2)
	{
	    return TEXT_COLUMN;
	}
	else
	{
	    return "";
	}
    }

    private String formatText(String sText)
    {
        return StringUtils.replaceAll(sText, "\n", " ");
    }

    /**
     * Column 0 turns the type into a string with + "", so a null type shows as "null"; unknown
     * columns give "". A row index outside 0..size-1 throws from the list.
     */
    public Object getValueAt(int iRow, int iCol)
    {
	Object oResult = "";
        Setting oSetting = get(iRow);

	if(iCol == 0)
	{
	    oResult = oSetting.getType() + "";
	}
        else if(iCol == 1)
        {
            oResult = oSetting.getDescription();
        }
        else if(iCol == 2)
        {
            oResult = formatText(oSetting.getText());
        }

	return oResult;
    }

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
	DESCRIPTION_COLUMN = translate("LAB0080");
        TEXT_COLUMN = translate("LAB0642");
    }

    /**
     * A structure change makes JTable rebuild its header from getColumnName, so the newly
     * translated names appear.
     */
    public void languageSet(String sLanguageCode)
    {
        internationalize();
        fireTableStructureChanged();
    }

    ////////////////////////////////////////////////////////////////
    // Attributes
    ////////////////////////////////////////////////////////////////
    private static final Logger moLogger =
	Logger.getLogger(SettingTableModel.class);
}
