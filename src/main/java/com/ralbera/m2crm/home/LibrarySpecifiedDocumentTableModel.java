/*
 * A table model over a list of specified-document beans with four columns. The fourth column
 * resolves the bean's form library UUID to a document name through the parent panel's
 * cross-referenced documents. Each mutator replaces or edits the list and fires a full
 * data-changed event.
 */
package com.ralbera.m2crm.home;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class LibrarySpecifiedDocumentTableModel extends AbstractTableModel
{
	public LibrarySpecifiedDocumentTableModel() 
	{
	}

	public int getRowCount() 
	{
		return flatRowData.size();
	}
	
	public int getColumnCount() 
	{
		return 4;
	}

	public String getColumnName(int index)
	{
		switch (index)
		{
		case 0:
			return "Short Name";
		case 1:
			return "Order (Combo)";
		case 2:
			return "Long Name";		
		case 3:
			return "Document Name";
		default:
			return "";
		}
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		LibrarySpecifiedDocumentBean def = getInstance(rowIndex);
		
		switch (columnIndex)
		{
		case 0:
			return def.getShortName();
		case 1:
			return def.getSortSequence();
		case 2:
			return def.getLongName();
		case 3:
		{
			// Gives "--" when there is no UUID and "??" when the parent list is null or no
			// document matches. A non-empty UUID needs setParentPanel to have been called first.
			String uuid = def.getFormLibraryUuid();
			if (uuid == null || uuid.length() == 0 )
				return "--";
			else 
			{
				List<LibraryObjectBean> libObjs = parent.getCrossReferencedLibraryDocuments();
				if (libObjs != null)
				{
				
					// A linear scan on every render of this cell; the first matching document
					// wins.
					for (LibraryObjectBean doc : libObjs)
					{
						if (doc.getDocumentUuid().equals(uuid))
						{
							return doc.getObjectName();						
						}
					}
				}
				return "??";
			}
		}
		default:
			return "";
		}
	}
	
	void clear() 
	{
		flatRowData.clear();
		fireTableDataChanged();
	}

	public void setData(List<LibrarySpecifiedDocumentBean> docs) 
	{
		flatRowData.clear();
		flatRowData.addAll(docs);
		fireTableDataChanged();
	}
	
	/**
	 * Returns null for out-of-range rows, such as -1 when nothing is selected.
	 */
	public LibrarySpecifiedDocumentBean getInstance(int row)
	{
		if (row > -1 && row < flatRowData.size())
			return flatRowData.get(row);
		return null;
	}

	public void addInstance(LibrarySpecifiedDocumentBean instance) 
	{
		flatRowData.add(instance);
		fireTableDataChanged();
	}

	void removeInstance(int row) 
	{
		flatRowData.remove(row);
		fireTableDataChanged();
	}

	void setParentPanel(SpecifiedDocumentsPanel parent)
	{
		this.parent = parent;
	}

	public List<LibrarySpecifiedDocumentBean> getData() 
	{
		// Returns the live list, so changes made through it fire no table events.
		return flatRowData;
	}

	private List<LibrarySpecifiedDocumentBean> flatRowData = new ArrayList<LibrarySpecifiedDocumentBean>(); 

	private SpecifiedDocumentsPanel parent;
}
