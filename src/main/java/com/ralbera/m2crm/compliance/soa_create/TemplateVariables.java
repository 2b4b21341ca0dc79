package com.ralbera.m2crm.compliance.soa_create;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The merge variables a document template asks for (its m2 tags), in the order the template gives
 * them, each with the value to merge (null until one is set). Setting a name again replaces its
 * value and keeps its place.
 */
public class TemplateVariables {

	/**
	 * Names are kept in first-set order. The map holds the values, so a name set to null still
	 * counts.
	 */
	private List<String> moNames = new ArrayList<String>();
	private Map<String, Object> moValues = new HashMap<String, Object>();

	public void setVariable(String sName, Object oValue) {
		// Uses containsKey rather than get, so a name first set to null is not listed twice.
		if (!moValues.containsKey(sName)) {
			moNames.add(sName);
		}
		moValues.put(sName, oValue);
	}

	/**
	 * The value of the variable, or null when it has none or is not asked for.
	 */
	public Object getVariable(String sName) {
		return moValues.get(sName);
	}

	public int getVariableCount() {
		return moNames.size();
	}

	public String getVariableName(int iIndex) {
		return moNames.get(iIndex);
	}
}
