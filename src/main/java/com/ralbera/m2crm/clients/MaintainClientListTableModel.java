package com.ralbera.m2crm.clients;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * <p>This is the table model for the maintain client list table.</p>
 *
 */
public class MaintainClientListTableModel extends AbstractTableModel implements TranslationObserver
{
	private static final Logger moLogger = Logger.getLogger(MaintainClientListTableModel.class);

	//column headers
	private String CLIENT_COLUMN = "Client ID";
	private String SEARCH_NAME_COLUMN = "Search Name";
	private String PHONE1_COLUMN = "Phone 1";
	private String PHONE2_COLUMN = "Phone 2";
	private String TOWNCITY_COLUMN = "Town/City";
	private String ADDRESS_COLUMN = "Address";
	

	private MaintainClientListTable moTable = null;
	
	/**
	 * Registers for language changes. Any failure here ends the whole application.
	 */
	public MaintainClientListTableModel()
	{
		try
		{

			internationalize();

			Translator.addObserver(this);
		} 
		catch (Exception e)
		{
			moLogger.fatal("Exception in MaintainClientListTable", e);
			System.exit(1);
		}		
	}
	
	/**
	* Method to get the instance 
	*
	* @param iRow
	* @return
	*/
	public ClientSearchClient get(int iRow) 
	{
		return (ClientSearchClient)moInstances.get(iRow);
	}


	/** Clears the entire list of instances */
	public void clear() 
	{
		moInstances.clear();
		fireTableDataChanged();
	}
	
	
	/**
	 * Gets the index of the client
	 *
	 * @param oClient
	 * @return client index
	 */
	public int getClientIndex(ClientSearchClient oClient)
	{
		return moInstances.indexOf(oClient);
	}


	/**
	 * Sets the instances
	 *
	 * @param oList - the new list of instances
	 */
	public void set(List oList)
	{
		moInstances.clear();
		// Goes through add(List), so a replace fires one change event rather than one per row.
		add(oList);
	}
	
	/**
	 * Adds an instance to the list
	 *
	 * @param oInstance
	 */
	public void add(ClientSearchClient oInstance)
	{
		moInstances.add(oInstance);
		fireTableDataChanged();
	}
	
	
	/**
	 * Removes an instance from the list
	 *
	 * @param oInstance
	 */
	public void remove(ClientSearchClient oInstance)
	{
		moInstances.remove(oInstance);
		fireTableDataChanged();
	}

	/**	Adds some instances to the list
	 *
	 * @param oList
	 */
	public void add(List oList)
	{
		// A single data-changed event covers the whole batch.
		moInstances.addAll(oList);
		fireTableDataChanged();
	}

		
	/**
	 * Check here to see if an individual cell is editable.
	 *
	 * <p>This method is over-ridden to allow the table to know whether a
	 * cell is editable.</p>
	 * @return true if cell is editable
	 * @param iRow - row of cell
	 * @param iCol - column of cell
	 */
	public boolean isCellEditable(int iRow, int iCol) 
	{
		return false;
	}


	/**
	 * Every column holds strings.
	 */
	public Class getColumnClass(int iCol) 
	{
		return String.class;
	}

	/**
	 * Returns the count of the columns in the table
	 */
	public int getColumnCount() 
	{
		return 6;
	}

	private List moInstances = new ArrayList();

	/**
	 * Method to return all instances in the list
	 */
	public List getInstances()
	{
		// Returns a copy, so callers can't change the model's rows without the table being
		// notified.
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}
	
	/**
	 * Method to return the current row count.
	 */
	public int getRowCount()
	{
		return moInstances.size();
	}
	
	/**
	 * Method to get the column's name.
	 * @param iCol
	 * @return The unique name of the column.
	 */
	public String getColumnName(int iCol)
	{
		// Any column outside 0–5 gets an empty name.
		if (iCol == 0)
		{
			return CLIENT_COLUMN;
		}else if (iCol == 1)
			{
				return SEARCH_NAME_COLUMN;
			}else if (iCol == 2)
				{
					return PHONE1_COLUMN;
				}else if (iCol == 3)
					{
						return PHONE2_COLUMN;
					}else if (iCol == 4)
						{
							return TOWNCITY_COLUMN;
						}else if (iCol == 5)
							{
								return ADDRESS_COLUMN;
							}else return "";
	}

	/**
	 * Method to return the value of a cell.
	 * @param iRow
	 * @param iCol
	 * @return
	 */
	public Object getValueAt(int iRow, int iCol) 
	{
		// Stays an empty string for any column outside 0–5.
		Object oResult = "";
		
		ClientSearchClient oClient = get(iRow);
		
		if (iCol == 0)
		{
			oResult = oClient.getClientID();
		}else if (iCol == 1)
			{
				oResult = oClient.getSearchName();
			}else if (iCol == 2)
				{
					oResult = oClient.getPhone1();
				}else if (iCol == 3)
					{
						oResult = oClient.getPhone2();
					}else if (iCol == 4)
						{
							oResult = oClient.getTownCity();
						}else if (iCol == 5)
							{
								oResult = oClient.getAddress();
							}
		return oResult;
	}

	/**
	 * Translate the message identifier
	 * @param sIdentifier identifier for the message to be translated
	 * @return String - the translated message
	 */
	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	private void internationalize()
	{
		CLIENT_COLUMN = translate("LAB0040"); //Client ID
		SEARCH_NAME_COLUMN = translate("LAB0190"); //Search Name
		PHONE1_COLUMN = translate("LAB1019"); //Phone 1
		PHONE2_COLUMN = translate("LAB1020"); //Phone 2
		TOWNCITY_COLUMN = translate("LAB0227"); //Town/City
		ADDRESS_COLUMN = translate("LAB0503"); //Address
	}

	public void languageSet(String sLanguageCode) 
	{
		internationalize();
		// A structure change makes the header read the translated column names again.
		fireTableStructureChanged();
	}
}
