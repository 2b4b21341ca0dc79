/*
 * Swing list model over a list of strings filled through addInstance, removeInstance and
 * setInstances; the listener methods keep no listeners, so these changes raise no list events.
 */
package com.ralbera.m2crm.data_crm.models;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class StringListModel implements ListModel
{
	private List instances = new ArrayList();

	
	public StringListModel()
	{
		
	}

		
	public int getSize()
	{
		return instances.size();
	}

	public Object getElementAt(int index)
	{
		String instance = (String)instances.get(index);

		return instance;
	}
	
	
	public void addInstance(String instance)
	{
		instances.add(instance);
		
	}
	
	public void removeInstance(String instance) {
		instances.remove(instance);
		
	}
	

	public void setInstances(List instances)
	{
		this.instances.clear();
		this.instances.addAll( instances );
	}

	/**
	 * Returns the internal list itself, which setInstances refills in place.
	 */
	public List getInstances()
	{
		return instances;
	}


	public void addListDataListener(ListDataListener l)
	{}

	public void removeListDataListener(ListDataListener l)
	{}

}
