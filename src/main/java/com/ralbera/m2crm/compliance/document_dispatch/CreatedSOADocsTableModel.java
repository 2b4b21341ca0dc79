/*
 * Holds the document events behind CreatedSOADocsTable as four read-only text columns: formatted
 * date, document file name, type and notes. Row i is element i of the list, and each change fires
 * a data-changed event. The file name comes from the event's library object, or from an override
 * library object fetched through the advisor web-service client, or else from a local file. Three
 * column titles are translated at construction and again on each language change.
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

class CreatedSOADocsTableModel extends AbstractTableModel implements TranslationObserver															
{
	
	private String msDate 			= "Date";
	private String msDocFilename 	= "Doc Filename";
	private String msNotes 			= "Notes";
	
	
	
	
	public CreatedSOADocsTableModel()
	{
		// Failure to translate or to register as an observer is logged, and the process exits with
		// status 1.
		try 
		{
			internationalize();
			Translator.addObserver(this);
		} 
		catch(Exception e) 
		{
			moLogger.error("Exception", e);
			System.exit(1);
		}
	}
	
	
	
	private List moInstances = new ArrayList();
	
	public List getInstances()
	{
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}
	
	public DocumentEvent get(int iRow)
	{
		return (DocumentEvent)moInstances.get(iRow);
	}
	
	
	public int getIndex(DocumentEvent oInstance)
	{
		return moInstances.indexOf(oInstance);
	}
	
	
	
	public void clear()
	{
		moInstances.clear();
		fireTableDataChanged();
	}
	
	
	
	public void set(List oList)
	{
		// Clears the list directly, not through clear(), so only the data-changed event from add
		// follows.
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
		if(iCol == 0) return msDate;
		else if(iCol == 1) return msDocFilename;
		else if(iCol == 2) return "Type";
		else if(iCol == 3) return msNotes;
		else return "";
	}
	
	
	
	
	public Object getValueAt(int iRow, int iCol)
	{
		Object oResult = "";
		DocumentEvent oDocEvent = get(iRow);
		if(iCol == 0) 
		{
			oResult = M2Formatter.formatDate(oDocEvent.getDate());
		}
		else if(iCol == 1) 
		{
			LibraryObjectBean loAdviceDoc = oDocEvent.getSoADocumentLibraryObject();
			if(loAdviceDoc != null)
			{
				//an overriding document, when set, is the one shown
				if(loAdviceDoc.getOverrideDocumentUid() > 0)
				{
					// This remote lookup runs each time the cell's value is read, such as when the
					// table paints it. An override uid of 0 or less means there is no override.
					LibraryObjectBean loPDFDoc = WebServiceClientFactory.getAdvisorClient().getLibraryObject(loAdviceDoc.getOverrideDocumentUid());
					oResult = loPDFDoc.getResourceName();
				}
				else
				{
					oResult = loAdviceDoc.getResourceName();
				}
				
			}
			else
			{
				// Without a library object, the name of the event's file is used. With neither,
				// the cell stays empty.
				File oFile = oDocEvent.getSOAFile();
				if(oFile != null) oResult = oFile.getName();
			}
		}
		else if(iCol == 2) 
		{
			// Only an empty created doc type shows SOA. Any other type leaves the cell empty,
			// since oResult is still the empty string.
			if(oDocEvent.getCreatedDocType().equals(""))
			{
				return "SOA";
			}
		}
		else if(iCol == 3) 
		{
			return oDocEvent.getNotes();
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
		msDate				= translate("LAB0069"); 	
		msDocFilename		= translate("LAB0657"); //"Doc Filename";
		msNotes				= translate("LAB0146");
	}
	
	
	
	
	public void languageSet(String sLanguageCode)
	{
		internationalize();
		fireTableStructureChanged();
	}
	


	private static final Logger moLogger = Logger.getLogger(CreatedSOADocsTableModel.class);

	
}
