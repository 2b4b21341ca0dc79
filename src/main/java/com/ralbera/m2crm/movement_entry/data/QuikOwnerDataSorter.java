/*
 * Compares two owner rows for table sorting, picking the field by column index and applying the
 * direction flag only to non-empty values.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.Comparator;

/**
 * Comparator for QuikOwnerData rows: column 0 sorts by search name, any other column by client ID.
 * Empty values always sort last.
 */
public class QuikOwnerDataSorter implements Comparator
{
	public QuikOwnerDataSorter (int iColumn, boolean bAscending)
	{
		miColumn = iColumn;
		mbAscending = bAscending;
	}

	int miColumn;
	
	boolean mbAscending;
	
	public int compare (Object oFirstObject, Object oSecondObject)
	{
		QuikOwnerData oRow1 = (QuikOwnerData)oFirstObject;
		QuikOwnerData oRow2 = (QuikOwnerData)oSecondObject;
    	    	
		String sFirst = null;
		String sSecond = null;
		
		if (miColumn == 0)
		{
			sFirst = oRow1.getSearchName();
			sSecond = oRow2.getSearchName();
		}
		else
		{
			sFirst = oRow1.getClientID();
			sSecond = oRow2.getClientID();
		}
		
		// Empty strings become null so they share the null branches below; the getters must not
		// return null, or length() throws here.
		if (sFirst.length() == 0)
		{
			sFirst = null;
        }
		
		if (sSecond.length() == 0)
		{
			sSecond = null;
        }
		
		if (sFirst == null && sSecond == null)
        {
        	return 0;
        }
        
        // These checks come before the direction test, so empty values sort last in both
        // directions: "" against "Smith" returns 1 either way.
        if (sFirst == null)
        {
			return 1;
        }
        else if (sSecond == null)
        {
        	return -1;            
        }
        
        if (mbAscending)
        {
        	return sFirst.compareToIgnoreCase (sSecond);
        }
        else
        {
			// Swapping the operands reverses the order; "abc" against "ABD" gives a positive
			// result here.
			return sSecond.compareToIgnoreCase (sFirst);
		}
    } 
}
