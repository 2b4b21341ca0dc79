/*
 * Keeps every constructed column type in one shared static registry, so types can be found later
 * by name or UID, and classifies each type purely by comparing its code with fixed literals. The
 * combined checks (free-form text, numeric, needs options, valid column) are built from those
 * single-code tests. clearAll empties the registry, after which only types constructed later are
 * found.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ProfileColumnType;

import java.util.ArrayList;
import java.util.List;

public class ProfileColumnTypeImpl extends DataObjectImpl implements ProfileColumnType {

	public static void clearAll() {
		moInstances.clear();
	}
	
	public ProfileColumnTypeImpl(String sUID, String sCode, String sName) {
		setUID(sUID);
		setCode(sCode);
		setName(sName);
		// Self-registration means constructing two types with the same UID keeps both, and
		// getByUID returns the one added first.
		moInstances.add(this);
	}
	
	public String toString() {
		return getName();
	}
	
	/**
	 * Column 1 only accepts DEFLIST, CONTCOMBO and CONTCOMBOFREE accept any column except 1, and
	 * every other code is valid anywhere; for example a CONTCOMBO type asked about column 1 gives
	 * false.
	 */
	public boolean isValidForColumn(int iColumnNumber) {
		if (isDefinedList())
			return iColumnNumber == 1;
		else if (isContextCombo() || isContextComboOrFreeForm())
			return iColumnNumber != 1;
		return true;
	}
	
	//
	// Static accessors
	//
	public static List getAll() {
		// Returns the live registry list itself, so adding to or removing from it changes what
		// every lookup sees.
		return moInstances;
	}
	/**
	 * Get the ProfileColumnType by its name
	 * @param sName
	 * @return The object or null if not found
	 */
	public static ProfileColumnType getByName(String sName) {
		ProfileColumnType oResult = null;
		List oInstances = getAll();
		// Linear scan in registration order; the first name match wins and null comes back when
		// none matches.
		for (int i = 0; i < oInstances.size(); i++) {
			ProfileColumnType oInstance = (ProfileColumnType)oInstances.get(i);
			if (oInstance.getName().equals(sName)) {
				oResult = oInstance;
				break;
			}
		}
		return oResult;
	}
	
	//
	// Helper functions
	//
	public boolean isComboSelect() {
		return getCode().equals("COMBOSEL");
	}
	public boolean isComboSelectOrFreeForm() {
		return getCode().equals("COMBOSELFREE");
	}
	public boolean isContextCombo() {
		return getCode().equals("CONTCOMBO");
	}
	public boolean isContextComboOrFreeForm() {
		return getCode().equals("CONTCOMBOFREE");
	}
	public boolean allowFreeFormText() {
		return isFreeFormText() || isComboSelectOrFreeForm() || isContextComboOrFreeForm(); 
	}
	public boolean isFreeFormText() {
		return getCode().equals("FREEFORM");
	}
	public boolean isNumeric() {
		return isNumericWithTotal() || isNumericWithoutTotal();
	}
	public boolean isNumericWithTotal() {
		return getCode().equals("NUMWITHTOT");
	}
	public boolean isNumericWithoutTotal() {
		return getCode().equals("NUMNOTOT");
	}
	public boolean isDefinedList() {
		return getCode().equals("DEFLIST");
	}
	/**
	 * True for every code except NUMWITHTOT, NUMNOTOT and FREEFORM, including DEFLIST and codes
	 * none of the tests recognise.
	 */
	public boolean requiresProfileOptions() {
		return !isNumeric() && !isFreeFormText(); 
	}
	
	//
	// Instance storage
	//
	private static List moInstances = new ArrayList();
	public static ProfileColumnTypeImpl getByUID(String sUID) {
		ProfileColumnTypeImpl oResult = null;
		for (int i = 0; i < moInstances.size(); i++) {
			ProfileColumnTypeImpl oTest = (ProfileColumnTypeImpl)moInstances.get(i);
			if (oTest.getUID().equals(sUID)) {
				oResult = oTest;
				break;
			}
		}
		return oResult;
	}
	
}
