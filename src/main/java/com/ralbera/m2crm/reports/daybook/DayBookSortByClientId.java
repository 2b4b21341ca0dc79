/*
 * Orders day book movements by client ID, using the ID's own compareTo; a null ID on the first
 * bean throws NullPointerException, and toString gives this ordering's label.
 */
package com.ralbera.m2crm.reports.daybook;

import com.ralbera.m2w.common.daybook.DayBookMovementBean;

import java.util.Comparator;

public class DayBookSortByClientId implements Comparator {

	public int compare(Object o1, Object o2) {
		
		DayBookMovementBean c1 = (DayBookMovementBean)o1;
		DayBookMovementBean c2 = (DayBookMovementBean)o2;
		
		int comp = c1.getClientID().compareTo(c2.getClientID());
		
		return comp;
	}

	public String toString() {
		return "Client ID";
	}

}
