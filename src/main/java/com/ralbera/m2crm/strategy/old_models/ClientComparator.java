package com.ralbera.m2crm.strategy.old_models;

import com.ralbera.m2crm.data.Client;

import java.util.Comparator;

/**
 * Orders Client instances by search name; both arguments must be Client, otherwise the cast throws
 * ClassCastException.
 */
public class ClientComparator implements Comparator
{

	/**
	 * Sorts by the search name of the instances.
	 * 
	 * @param oInstance1
	 *          The first instance
	 * @param oInstance2
	 *          The second instance
	 * @return the result of comparing the first search name to the second
	 */
	public int compare(Object oInstance1, Object oInstance2)
	{
		Client oClient1 = (Client) oInstance1;
		Client oClient2 = (Client) oInstance2;
		// The comparison is case-sensitive, and a null search name on the first client throws
		// NullPointerException.
		return oClient1.getSearchName().compareTo(oClient2.getSearchName());
	}

}
