/*
 * Holds the ordered DocumentEvent rows behind the document event table and presents each as two
 * read-only String columns, the formatted date and the dispatch list text. Every mutation (set,
 * both add forms, clear) fires a full data-changed event so the table redraws, while redisplayRow
 * fires an update for one row. Column headings come from the Translator: they are loaded in the
 * constructor and reloaded in languageSet, which also fires a structure change so the headers
 * repaint.
 */
package com.ralbera.m2crm.compliance.document_receipt;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.DocumentEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

class DocumentEventTableModel extends AbstractTableModel implements TranslationObserver
{
	/**
	 * English defaults, replaced by translated text in the constructor.
	 */
	private String DATE_COLUMN	= "Date";
	private String DOCS_COLUMN	= "Dispatched Documents";
	
	public DocumentEventTableModel()
	{
		super();
		
		try
		{
			// If translation or observer registration throws, the error is logged and the whole
			// JVM exits with status 1.
			internationalize();
			Translator.addObserver(this);
		} 
		catch (Exception e)
		{
			moLogger.error("Exception",e);
			System.exit(1);
		}
	}

	private List moInstances = new ArrayList();

	/**
	 * Returns a copy, so callers cannot change the rows without the model firing an event.
	 */
	public List getInstances()
	{
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}
	
	public DocumentEvent get(int iRow)
	{
		return (DocumentEvent) moInstances.get(iRow);
	}

	public int getIndex(DocumentEvent oEvent)
	{
		return moInstances.indexOf(oEvent);	
	}

	public void clear()
	{
		moInstances.clear();
		fireTableDataChanged();
	}

	/**
	 * The incoming elements are copied into the model's own list by addAll, so later changes to
	 * oList do not alter the rows.
	 */
	public void set(List oList)
	{
		moInstances.clear();
		add(oList);
	}

	public void add(DocumentEvent oInstance)
	{
		moInstances.add(oInstance);
		fireTableDataChanged();
	}

	public void add(List oList)
	{
		moInstances.addAll(oList);
		fireTableDataChanged();
	}


	// TableModel methods
	public boolean isCellEditable(int iRow,int iCol)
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
		return 2;
	}

	public String getColumnName(int iCol)
	{
		if (iCol == 0)
			return DATE_COLUMN;
		else if (iCol == 1)
			return DOCS_COLUMN;
		else
			return "";
	}

	/**
	 * iRow must be a valid row or the list access throws; columns other than 0 and 1 yield an
	 * empty string.
	 */
	public Object getValueAt(int iRow,int iCol)
	{
		Object oResult = "";
		DocumentEvent oEvent = get(iRow);
		
		if (iCol == 0)
			oResult = M2Formatter.formatDate(oEvent.getDate());
		else if (iCol == 1)
			oResult = oEvent.getDispatchListAsString();

		return oResult;
	}

	// Custom methods
	public void redisplayRow(int iRow)
	{
		fireTableRowsUpdated(iRow,iRow);
	}

	/// User should not be able to change cell data
	public void setValueAt(Object oValue,int iRow,int iCol)
	{
		return;
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}
	
	private void internationalize()
	{
		DATE_COLUMN = translate("LAB0069");
		DOCS_COLUMN = translate("LAB0664");
	}
	
	/**
	 * After a structure change the JTable rebuilds its columns from the model, picking up the new
	 * headings from getColumnName.
	 */
	public void languageSet(String sLanguageCode)
	{
		internationalize();
		// redisplay headings
		fireTableStructureChanged();
	}
	
	private static final Logger moLogger = Logger.getLogger(DocumentEventTableModel.class);
}
