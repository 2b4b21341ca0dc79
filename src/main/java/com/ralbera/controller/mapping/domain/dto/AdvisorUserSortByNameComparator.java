/*
 * Raw Comparator that orders AdvisorUser objects by user name, ignoring case.
 */
package com.ralbera.controller.mapping.domain.dto;

import java.util.Comparator;

public class AdvisorUserSortByNameComparator implements Comparator
{

	@Override
	public int compare(Object o1, Object o2)
	{
		int difference = 0; 
		
		AdvisorUser advisorUser1 = (AdvisorUser) o1;
		AdvisorUser advisorUser2 = (AdvisorUser) o2;
		
		if ( (advisorUser1 != null) && (advisorUser2 != null) )
		{
			// Negating the reversed comparison gives ascending order. A null user compares equal
			// to anything.
			difference = -advisorUser2.getUserName().toUpperCase().compareTo(advisorUser1.getUserName().toUpperCase());
		}
		
		return difference;
	}
	
}
