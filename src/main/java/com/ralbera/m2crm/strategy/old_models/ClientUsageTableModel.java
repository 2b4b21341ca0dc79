/*
 * Table model that keeps an ordered list of Client rows and shows four read-only String columns:
 * search name, client ID, a joined street address and the executive's name. Every change to the
 * list fires a data-changed event so the table repaints. The constructor registers the model with
 * Translator, and each language change rebuilds the table structure.
 */
package com.ralbera.m2crm.strategy.old_models;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ClientUsageTableModel extends AbstractTableModel implements TranslationObserver
{
	public ClientUsageTableModel(ClientUsageTable oTable)
	{
		super();
		try
		{
			internationalize();
			Translator.addObserver(this);
		}
		catch (Exception e)
		{
			moLogger.error("Exception", e);
			// A failure to register ends the whole process with status 1, not just this table.
			System.exit(1);
		}
	}

	/**
	 * Its initializer runs before the constructor body, so the list already exists when
	 * internationalize is called.
	 */
	private List moInstances = new ArrayList();

	/** Wrapper for the getInstances JTable method */
	public List getInstances()
	{
		// Returns a new list, so callers cannot change the rows without going through this model
		// and its events.
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}

	public Client get(int iRow)
	{
		return (Client) moInstances.get(iRow);
	}

	public void clear()
	{
		moInstances.clear();
		fireTableDataChanged();
	}

	public int getClientIndex(Client oClient)
	{
		return moInstances.indexOf(oClient);
	}

	public void set(List oList)
	{
		// Clears the list directly rather than through clear, so set fires only one data-changed
		// event, the one from add.
		moInstances.clear();
		add(oList);
	}

	public void add(Client oInstance)
	{
		moInstances.add(oInstance);
		fireTableDataChanged();
	}

	/**
	 * Removes only the first row equal to the instance; add allows the same client to appear more
	 * than once.
	 */
	public void remove(Client oInstance)
	{
		moInstances.remove(oInstance);
		fireTableDataChanged();
	}

	public void add(List oList)
	{
		moInstances.addAll(oList);
		fireTableDataChanged();
	}

	/**
	 * All cells are are non-editable.
	 */
	public boolean isCellEditable(int iRow, int iCol)
	{
		return false;
	}

	/**
	 * All columns of all types are displayed as strings. {@inheritDoc}
	 */
	public Class getColumnClass(int iCol)
	{
		return (String.class);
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
			return "Client Name";
		else
			if (iCol == 1)
				return "Client Id";
			else
				if (iCol == 2)
					return "Contact Address";
				else
					if (iCol == 3)
						return "Executive";

		return "";
	}

	/**
	 * Column numbers here must stay in step with getColumnName; any other column gives null.
	 */
	public Object getValueAt(int iRow, int iCol)
	{
		Object oResult = null;
		Client oClient = get(iRow);
		if (iCol == 0)
			oResult = oClient.getSearchName();
		else
			if (iCol == 1)
				oResult = oClient.getClientID();
			else
				if (iCol == 2)
					oResult = getStreetAddress(oClient.getAddress());
				else
					if (iCol == 3)
						oResult = oClient.getExecutive().getName();

		return oResult;
	}

	private String getStreetAddress(Address oAddress)
	{
		String sResult = "";
		sResult = oAddress.getLine1();

		if (sResult.length() > 0 && oAddress.getLine2().length() > 0)
		{
			sResult += ", " + oAddress.getLine2();
		}

		if (sResult.length() > 0 && oAddress.getLine3().length() > 0)
		{
			sResult += ", " + oAddress.getLine3();
		}
		return sResult;
	}

	/**
	 * Causes the table to rerender itself.
	 * 
	 * @param iRow
	 *            The row that needs redisplay
	 */
	public void redisplayRow(int iRow)
	{
		fireTableRowsUpdated(iRow, iRow);
	}

	/**
	 * OVerrides the base class so it <b>does nothing</b>.
	 * 
	 * @param oValue
	 *            Ignored
	 * @param iRow
	 *            Ignored
	 * @param iCol
	 *            Ignored
	 */
	public void setValueAt(Object oValue, int iRow, int iCol)
	{
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	private void internationalize()
	{
	}

	/**
	 * A structure change makes the JTable rebuild its columns from the model, which drops the
	 * preferred widths set in ClientUsageTable.setupColumns.
	 */
	public void languageSet(String sLanguageCode)
	{
		internationalize();
		fireTableStructureChanged();
	}

	private static final Logger moLogger = Logger.getLogger(ClientUsageTableModel.class);

}
