package com.ralbera.m2crm.data_crm.models;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

/**
 * Generic combo model with a leading null row. The selection is displayed as noSelectionText while
 * it is null.
 */
public class M2ComboBoxModel implements ComboBoxModel
{
	private List instances = new ArrayList();
	private  Object selectedItem = null;

	public M2ComboBoxModel()
	{

	}

	/**
	 * Index 0 is always null, so the real items start at index 1.
	 */
	public void set(List oList)
	{
		instances.clear();
		instances.add(null);
		instances.addAll(oList);
	}
	
	/**
	 * Returns the live list, including the leading null, so changes made by the caller alter the
	 * model.
	 */
	public List getInstances() {
		return instances;
	}

	// Defines the method that the JComboBox uses to tell the model
	// whether an element of the collection has been selected.
	public void setSelectedItem(Object anItem)
	{
		selectedItem = anItem;
	}


	// Defines the method that the JComboBox uses to determine
	// which element of the collection to return as the selected value
	public Object getSelectedItem()
	{
		if (selectedItem == null)
			return noSelectionText;
		else
			return selectedItem;
	}


	// Methods that implement aspects of the ListModel interface
	public int getSize()
	{
		 return instances.size();
	}

	public Object getElementAt(int index)
	{
		// Unlike getSelectedItem, this returns the raw null for index 0.
		return instances.get(index);
	}
	
	
	private String noSelectionText = null;

	public void setNoSelectionText(String noSelectionText) {
		this.noSelectionText = noSelectionText;
	}

	List listeners = new ArrayList();
	
	public void addListDataListener(ListDataListener l)
	{ }

	public void removeListDataListener(ListDataListener l)
	{ }
	
	
	/**
	 * Global reference to application logger.
	 */
	private static final Logger moLogger = Logger.getLogger( M2ComboBoxModel.class );
	
}
