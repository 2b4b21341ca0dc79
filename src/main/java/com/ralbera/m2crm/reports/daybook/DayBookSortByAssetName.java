/*
 * Orders day book movements by asset name, using the name's own compareTo; a null name on the
 * first bean throws NullPointerException, and toString gives this ordering's label.
 */
package com.ralbera.m2crm.reports.daybook;

import com.ralbera.m2w.common.daybook.DayBookMovementBean;

import java.util.Comparator;

public class DayBookSortByAssetName implements Comparator {

	public int compare(Object o1, Object o2) {
		
		DayBookMovementBean c1 = (DayBookMovementBean)o1;
		DayBookMovementBean c2 = (DayBookMovementBean)o2;
		
		int comp = c1.getAssetName().compareTo(c2.getAssetName());
		
		return comp;
	}

	public String toString() {
		return "Asset Name";
	}

}
