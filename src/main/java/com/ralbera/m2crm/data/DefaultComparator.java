package com.ralbera.m2crm.data;

import java.util.Comparator;

/**
 * This class will compare objects which implement DataObject by comparing
 * them as Strings.
 *
 */
public class DefaultComparator implements Comparator
{
	private DefaultComparator()
	{
	}

	/**
	 * Throws ClassCastException if either argument is not a DataObject, and NullPointerException
	 * if either is null or its toString returns null.
	 */
	public int compare(Object o1, Object o2)
	{
		DataObject	oInstance1;
		DataObject	oInstance2;
		String		sDisplay1;
		String		sDisplay2;

		oInstance1 = (DataObject)o1;
		oInstance2 = (DataObject)o2;

		sDisplay1 = oInstance1.toString();
		sDisplay2 = oInstance2.toString();

		return sDisplay1.compareTo(sDisplay2);
	}

	// Default comparator which will compare with toString().
	// Note this code assumes that the DefaultComparator is thread safe,
	// of course it is.
	private static final Comparator moComparator = new DefaultComparator();

	public static Comparator getInstance()
	{
		return moComparator;
	}

}
