/*
 * Orders objects by comparing their string forms, with string concatenation turning a null into
 * "null"; getInstance hands out one shared instance.
 */
package com.ralbera.m2crm;

import java.util.Comparator;

public class ToStringComparator implements Comparator
{
	private ToStringComparator(){};

	public int compare(Object o1, Object o2)
	{
		String s1 = o1 + "";
		String s2 = o2 + "";
		return s1.compareTo(s2);
	}

	// Instance

	private static final Comparator moComparator = new ToStringComparator();

	public static Comparator getInstance()
	{
		return moComparator;
	}
}
