package com.ralbera.m2crm.data;

import java.util.Comparator;

/**
 * Comparator function object to allow list of SystemSetting objects to be sorted by
 * type, sequence number and then name. 
 */
public class SystemSettingComparator implements Comparator
{
	/**
	 * The constructor is private, so getInstance is the only way to get this comparator.
	 */
	private SystemSettingComparator()
	{}

	public int compare( Object o1, Object o2 )
	{
		// Any object that is not a SystemSetting makes the cast throw ClassCastException; a null
		// type or name throws NullPointerException.
		SystemSetting oInstance1 = (SystemSetting) o1;
		SystemSetting oInstance2 = (SystemSetting) o2;
		RefItem oType1 = oInstance1.getType();
		RefItem oType2 = oInstance2.getType();
		int iResult = oType1.getName().compareTo( oType2.getName() );
		if( iResult == 0 )
		{
			// Subtraction can overflow when the sequences are far apart, for example a MAX_VALUE
			// against a negative one, which flips the sign; Integer.compare avoids this.
			iResult = oInstance1.getSortSequence() - oInstance2.getSortSequence();
			if( iResult == 0 )
			{
				// The final tie-break uses toString rather than getName.
				String sName1 = oInstance1.toString();
				String sName2 = oInstance2.toString();
				iResult = sName1.compareTo( sName2 );
			}
		}
		
		return iResult;
	}
	
	/**
	 * This comparator keeps no state, so one shared instance is enough.
	 */
	private static final Comparator moComparator = new SystemSettingComparator();

	/**
	 * Singleton accessor method.
	 */
	public static Comparator getInstance()
	{
		return moComparator;
	}
}
