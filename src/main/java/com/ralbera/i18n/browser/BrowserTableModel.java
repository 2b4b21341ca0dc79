/*
 * Holds the browser's rows as five-element string arrays, built once at construction: each
 * translation key, its English, German and French text, and a 1-based line number assigned after
 * sorting by key. The model also serves as the comparator for that sort. The row list can be
 * replaced later through set, add or clear, each of which fires a full table refresh.
 */
package com.ralbera.i18n.browser;

import com.ralbera.i18n.Translator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class BrowserTableModel
	extends AbstractTableModel
	implements Comparator
{
	/**
	 * Column order matches the row array indexes: 0 key, 1 to 3 the three languages, 4 the line
	 * number.
	 */
	private final String[] moColumnNames =
	{
		"Item Ref", "English", "Deutsch", "Francais", "Line"
	};
	
	//accessors
	public String getItemRefColumnName ()
	{
		return moColumnNames[0];
	}

	//constructors
	public BrowserTableModel()
	{
		// Field initialisers, including moInstances below, run before this body, so init can fill
		// the list.
		init();
	}
	//fields
	private List moInstances = new ArrayList();

	//accessors/modifiers
	public List getInstances()
	{
		// Returns a new list so callers cannot change the row list, though the row arrays inside
		// it are shared.
		List oResult = new ArrayList();
		oResult.addAll (moInstances);
		return oResult;
	}
	
	public void clear()
	{
		moInstances.clear();
		fireTableDataChanged();
	}

	public void set(List oList)
	{
		// The clear fires no event here; the following add fires one data-changed event for the
		// new rows.
		moInstances.clear();
		add(oList);
	}

	public void add(String[] oInstance)
	{
		moInstances.add(oInstance);
		fireTableDataChanged();
	}

	public void add(List oList)
	{
		moInstances.addAll(oList);
		fireTableDataChanged();
	}

	public String[] get(int iRow)
	{
		return (String[])moInstances.get(iRow);
	}

	//business/utility methods
	public boolean isCellEditable(int iRow, int iCol)
	{
		// Together with the empty setValueAt, this keeps every cell read-only.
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
		return moColumnNames.length;
	}

	public String getColumnName(int iCol)
	{
		return moColumnNames[iCol];
	}

	public Object getValueAt(int iRow, int iCol)
	{
		Object oResult = null;

		String[] oItem = get(iRow);
		// Column 4 holds the line number as text, for example "3" for the third key after sorting.
		oResult = oItem[iCol];

		return oResult;
	}

	public void redisplayRow(int iRow)
	{
		fireTableRowsUpdated(iRow, iRow);
	}

	public void setValueAt(Object oValue, int iRow, int iCol)
	{
	}

	private void init ()
	{
		//get all translation keys
		Enumeration oKeys = Translator.getKeys();
		
		//build instances
		List oInstances = new ArrayList();
		
		//add all the keys to the result
		while (oKeys.hasMoreElements())
		{
			String sKey = (String)oKeys.nextElement();
			
			String[] oItem = new String[5];
			oItem[0] = sKey;
			
			oInstances.add (oItem);
		}
		
		//keep the language in use, to set it back once the translations are read
		String sLanguage = Translator.getCurrentResourceBundle().getLocale().getLanguage();
		
		//add the english translation
		Translator.setLanguage ("en");
		
		// Each pass fills one column for every key in the current language, so the shared
		// Translator language changes only three times; the language saved above is restored after
		// the third pass.
		for (int i = 0; i < oInstances.size(); i++)
		{
			String[] oItem  = (String[])oInstances.get(i);
			oItem[1] = Translator.translate(oItem[0]);
		}
		
		//add the deutsch translation
		Translator.setLanguage ("de");
		
		for (int i = 0; i < oInstances.size(); i++)
		{
			String[] oItem  = (String[])oInstances.get(i);
			oItem[2] = Translator.translate(oItem[0]);
		}
		
		//add the francais translation
		Translator.setLanguage ("fr");
		
		for (int i = 0; i < oInstances.size(); i++)
		{
			String[] oItem  = (String[])oInstances.get(i);
			oItem[3] = Translator.translate(oItem[0]);
		}
		
		//set back the language in use
		Translator.setLanguage (sLanguage);

		//sort the items
		Collections.sort(oInstances,this);
		
		//assign a line identifier
		for (int i = 0; i < oInstances.size(); i++)
		{
			// Numbers are assigned after sorting, so the Line column follows key order and the
			// first key in that order gets "1".
			String[] oItem  = (String[])oInstances.get(i);
			String   sLine  = "" + (i + 1);
			oItem[4]  = sLine;
		}
		
		//set the (sorted) result
		set(oInstances);
	}
	
	public int compare (Object o1, Object o2)
	{
		String[] oItem1 = (String[])o1;
		String[] oItem2 = (String[])o2;
		
		String sLabel1 = oItem1[0];
		String sLabel2 = oItem2[0];
		
		// Natural String order is case-sensitive, so a key starting with "Z" sorts before one
		// starting with "a".
		return sLabel1.compareTo (sLabel2);
	}
}
