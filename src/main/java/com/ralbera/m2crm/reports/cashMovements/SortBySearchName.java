/*
 * Orders cash movement beans by search name, then effective date, account and currency, so beans
 * with equal names keep a fixed order; a null key in either bean throws.
 */
package com.ralbera.m2crm.reports.cashMovements;

import java.util.Comparator;

public class SortBySearchName implements Comparator {
	/**
	 * Both arguments must be MovementBeans, or the cast throws ClassCastException.
	 */
	public int compare (Object o1, Object o2) {
		MovementBean m1 = (MovementBean)o1;
		MovementBean m2 = (MovementBean)o2;
		int comp = m1.getSearchName().compareTo(m2.getSearchName());
			if ( comp==0 ) {
			    comp = m1.getEffectiveDate().compareTo(m2.getEffectiveDate());
			    if ( comp == 0 ) {
			        comp = m1.getAccount().compareTo(m2.getAccount());
			        if (comp ==0) {
			            comp =  m1.getCurrency().compareTo(m2.getCurrency());
			        }
			    }
			}
		return comp;
	}

	public String toString () {
		return "Search Name";
	}

}
