/*
 * Orders files by last-modified time, oldest first.
 */
package com.ralbera.asset_components;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		File oFile1 = (File)o1;
		File oFile2 = (File)o2;
		// Returning only the sign of the difference avoids casting the long to int, which would
		// break the ordering: a gap of 4294967296 ms casts to 0.
		long nModifiedDiff = oFile1.lastModified() - oFile2.lastModified();
		if (nModifiedDiff < 0)
		{
			return -1;
		}
		else if (nModifiedDiff >0)
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}
}
