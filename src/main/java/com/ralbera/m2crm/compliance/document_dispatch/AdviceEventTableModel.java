/*
 * Holds the list of advice events behind AdviceEventTable and turns each one into four read-only
 * text cells: formatted date, asset or product name, advice type and notes. Row i is element i of
 * the list, and every change to the list fires a data-changed event so the table repaints. Column
 * titles come from the Translator. They are refreshed, with a structure-changed event, whenever it
 * reports a new language.
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.AdviceGivenEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

class AdviceEventTableModel extends AbstractTableModel implements TranslationObserver															
{
	
	private String	DATE_COLUMN				= "Date";
	private String	PRODUCT_COLUMN			= "Product";
	private String	ADVICE_COLUMN			= "Advice"; 
	private String	JUSTIFICATION_COLUMN 	= "Justification";
	
	
	public AdviceEventTableModel()
	{
		// Any failure while translating or registering is logged and ends the process with status
		// 1, so a model that has been built always has its observer registered.
		try 
		{
			internationalize();
			Translator.addObserver(this);
		} 
		catch(Exception e) 
		{
			moLogger.error("exception in constructor", e);
			System.exit(1);
		}
	}
	
	
	
	private List moInstances = new ArrayList();
	
	public List getInstances()
	{
		// Returns a copy, so callers can change the list they get without touching the rows shown.
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}
	
	public AdviceGivenEvent get(int iRow)
	{
		return (AdviceGivenEvent)moInstances.get(iRow);
	}
	
	
	public int getIndex(AdviceGivenEvent oEvent)
	{
		return moInstances.indexOf(oEvent);
	}
	
	
	
	public void clear()
	{
		moInstances.clear();
		fireTableDataChanged();
	}
	
	
	
	public void set(List oList)
	{
		// Clears the list directly instead of calling clear(), so replacing the rows fires one
		// data-changed event rather than two.
		moInstances.clear();
		add(oList);
	}
	
	
	
	public void add(AdviceGivenEvent oInstance)
	{
		moInstances.add(oInstance);
		fireTableDataChanged();
	}
	
	
	
	public void add(List oList)
	{
		moInstances.addAll(oList);
		fireTableDataChanged();
	}
	
	
	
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
		return 4;
	}
	
	
	
	public String getColumnName(int iCol)
	{
		if(iCol == 0) return DATE_COLUMN;
		else if(iCol == 1) return PRODUCT_COLUMN;
		else if(iCol == 2) return ADVICE_COLUMN;
		else if(iCol == 3) return JUSTIFICATION_COLUMN;
		else return "";
	}
	
	
	
	
	public Object getValueAt(int iRow, int iCol)
	{
		// Columns other than 0 to 3 give an empty string. Column 2 appends an empty string so that
		// any advice type is shown by its string form, which matches the String column class.
		Object oResult = "";
		AdviceGivenEvent oEvent = get(iRow);
		if(iCol == 0) 
		{
			oResult = M2Formatter.formatDate(oEvent.getDate());
		}
		else if(iCol == 1) 
		{
			oResult = oEvent.getAssetOrProductName();
		}
		else if(iCol == 2) 
		{
			oResult = (oEvent.getAdviceType() + "");
		}
		else if(iCol == 3)
		{
			oResult = oEvent.getNotes();
		}
		
		return oResult;
	}
	
	
	
	
	public void redisplayRow(int iRow)
	{
		fireTableRowsUpdated(iRow, iRow);
	}
	
	
	
	
	public void setValueAt(Object oValue, int iRow, int iCol)
	{
	}
	
	
	
	
									//TranslationObserver methods
	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}
	
	
	
	private void internationalize()
	{
		DATE_COLUMN				= translate("LAB0069"); 	//"Date";
		PRODUCT_COLUMN			= translate("LAB0407");
		ADVICE_COLUMN			= translate("LAB0602");
		JUSTIFICATION_COLUMN 	= translate("LAB0123");
	}
	
	
	
	public void languageSet(String sLanguageCode)
	{
		internationalize();
		fireTableStructureChanged();
	}
	
	
	
	
	private static final Logger moLogger = Logger.getLogger(AdviceEventTableModel.class);

	
}
