/*
 * Holds AdviceGivenEvent rows for AdviceEventTable and renders each as four read-only text cells:
 * formatted date, asset or product name, advice type and notes. Every change to the list fires a
 * full data-changed event. As a TranslationObserver it reloads its column titles from the
 * Translator when the language changes, then tells the view the structure changed.
 */
package com.ralbera.m2crm.compliance.soa_create;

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

	private static final Logger moLogger = Logger.getLogger(AdviceEventTableModel.class);

	public AdviceEventTableModel()
	{
		super();
		// Any exception while translating the titles or registering with the Translator ends the
		// whole process with exit status 1.
		try
		{
			internationalize();
			Translator.addObserver(this);
		}
		catch (Exception e)
		{
			moLogger.error("exception in constructor", e);
			System.exit(1);
		}
	}

	private List moInstances = new ArrayList();

	/**
	 * Returns a new list holding the same event objects, so callers can change it without altering
	 * the rows.
	 */
	public List getInstances()
	{
		List oResult = new ArrayList();

		oResult.addAll(moInstances);

		return oResult;
	}

	public AdviceGivenEvent get(int iRow)
	{
		AdviceGivenEvent oResult = (AdviceGivenEvent) moInstances.get(iRow);

		return oResult;
	}

	/**
	 * Uses indexOf, so matching is by equals; the result is -1 when the event is not held.
	 */
	public int getIndex(AdviceGivenEvent oEvent)
	{
		return moInstances.indexOf(oEvent);
	}

	public void clear()
	{
		moInstances.clear();
		fireTableDataChanged();
	}

	/**
	 * The list is cleared without an event, and add then fires a single data-changed event for the
	 * refilled list.
	 */
	public void set(List oList)
	{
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
		if (iCol == 0)
		{
			return DATE_COLUMN;
		}

		if (iCol == 1)
		{
			return PRODUCT_COLUMN;
		}

		if (iCol == 2)
		{
			return ADVICE_COLUMN;
		}

		if (iCol == 3)
		{
			return JUSTIFICATION_COLUMN;
		}

		return "";
	}

	/**
	 * English defaults, replaced by translated text in internationalize during construction.
	 */
	private String DATE_COLUMN = "Date";
	private String PRODUCT_COLUMN = "Product";
	private String ADVICE_COLUMN = "Advice";
	private String JUSTIFICATION_COLUMN = "Justification";

	public Object getValueAt(int iRow, int iCol)
	{
		Object oResult = "";
		AdviceGivenEvent oEvent = get(iRow);

		if (iCol == 0)
		{
			oResult = M2Formatter.formatDate(oEvent.getDate());
		}
		else if (iCol == 1)
		{
			oResult = oEvent.getAssetOrProductName();
		}
		else if (iCol == 2)
		{
			// String concatenation turns any advice type, including null, into text, matching the
			// String column class.
			oResult = oEvent.getAdviceType() + "";
		}
		else if (iCol == 3)
		{
			oResult = oEvent.getNotes();
		}

		return oResult;
	}

	public void redisplayRow(int iRow)
	{
		fireTableRowsUpdated(iRow, iRow);
	}

	public void setValueAt(Object oValue, int iRow, int iCol) {}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	private void internationalize()
	{
		DATE_COLUMN = translate("LAB0069");
		PRODUCT_COLUMN = translate("LAB0407");
		ADVICE_COLUMN = translate("LAB0602");
		JUSTIFICATION_COLUMN = translate("LAB0123");
	}

	public void languageSet(String sLanguageCode)
	{
		internationalize();
		fireTableStructureChanged();
	}

}
