package com.ralbera.m2crm.data_crm.models;

import com.ralbera.m2crm.data.Exchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

/**
 * Combo model whose first row is null, shown as "All Exchanges". Listeners are ignored, so an
 * attached JComboBox is not notified of changes.
 */
public class ExchangeComboBoxModel implements ComboBoxModel
{
	private List instances = new ArrayList();
	private Exchange selectedExchange = null;

	public ExchangeComboBoxModel()
	{
	}

	/**
	 * Sorts the caller's list in place, so Exchange must be Comparable. The null entry is placed
	 * ahead of the sorted items.
	 */
	public void set(List oList)
	{
		Collections.sort(oList); 
		
		instances.clear();
		instances.add(null);
		instances.addAll( oList );
	}

	// Defines the method that the JComboBox uses to tell the model
	// whether an element of the collection has been selected.
	public void setSelectedItem(Object anItem)
	{
		// Anything that is not an Exchange, including the "All Exchanges" text, clears the
		// selection.
		selectedExchange = null;
		if ( anItem instanceof Exchange )
		{
			selectedExchange = (Exchange) anItem;
		}
	}
	
	private final String ALL_EXCHANGES = "All Exchanges";

	// Defines the method that the JComboBox uses to determine
	// which element of the collection to return as the selected value
	public Object getSelectedItem()
	{
		if (selectedExchange == null)
			return ALL_EXCHANGES;
		else
			return selectedExchange;
	}


	// Methods that implement aspects of the ListModel interface
	public int getSize()
	{
		return instances.size();
	}

	public Object getElementAt(int index)
	{
		// Index 0 holds null, which is shown as the label rather than returned as null.
		Exchange exchange = (Exchange) instances.get(index);
		if (exchange != null)
			return exchange;
		else
			return ALL_EXCHANGES;
	}

	public void addListDataListener(ListDataListener l)
	{
	}

	public void removeListDataListener(ListDataListener l)
	{
	}
}
