/*
 * Orders files by last-modified time, oldest first, for use when sorting.
 */
package com.ralbera.m2crm.movement_entry;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator
{
	public FileDateComparator()
	{
	}

	public int compare(Object o1, Object o2) 
	{
		File oFile1 = (File)o1;
		File oFile2 = (File)o2;
		
		long nModifiedDiff = oFile1.lastModified() - oFile2.lastModified();
		// Returns only the sign of the long difference rather than casting it to an int.
		if (nModifiedDiff < 0)
		{
			return -1;
		}
		else if (nModifiedDiff > 0)
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}
}
