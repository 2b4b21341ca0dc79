package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.List;

/**
 * This class stores/retrieves LocalStateData (ie name/value pairs).
 */

public class LocalStateHolder {
	/**
	 * Linear list keyed by name; at most one entry per name, compared without regard to case.
	 */
	private List moInstances = new ArrayList();

	public LocalStateHolder() {
	} // end LocalStateHolder

	public int getCount() {
		return moInstances.size();
	}// end getCount

	public LocalStateData get(final int i_Index) {
		return (LocalStateData) moInstances.get(i_Index);
	}// end get

	/**
	 * Case-insensitive; returns the first match or null.
	 */
	public LocalStateData get(final String s_Name) {
		LocalStateData oResult = null;

		LocalStateData oLocal = null;

		for (int i = 0; i < getCount(); i++) {
			oLocal = get(i);
			if (oLocal.getName().equalsIgnoreCase(s_Name)) {
				oResult = oLocal;
				break;
			}// end if
		}// end for

		return oResult;
	}// end get

	/**
	 * Returns "" when no entry exists, so a missing name and an empty value look the same.
	 */
	public String getValue(final String s_Name) {
		String sResult = "";

		final LocalStateData oState = get(s_Name);
		if (oState != null) {
			sResult = oState.getValue();
		}// end if

		return sResult;
	}// end getValue

	/**
	 * Updates in place if the name exists, else appends; the stored name keeps the casing of the
	 * first set.
	 */
	public void setValue(final String s_Name, final String s_Value) {

		LocalStateData oLocal = get(s_Name);

		if (oLocal == null) {
			oLocal = new LocalStateData();
			oLocal.setName(s_Name);
			moInstances.add(oLocal);
		}// end if

		oLocal.setValue(s_Value);

	}// end setValue

	public void clearLocalStateData(final String s_Name) {
		final LocalStateData oLocal = get(s_Name);
		if (oLocal != null) {
			moInstances.remove(oLocal);
		}// end if
	}// end clearLocalStateData

	public void clear() {
		moInstances.clear();
	}// end clear

	public void print() {
		System.out.println("");
		LocalStateData oLocal = null;

		for (int i = 0; i < getCount(); i++) {
			oLocal = get(i);
			System.out.println(oLocal.toString());
		}// end for
		System.out.println("");
	}// end print
}// end LocalStateHolder
