/*
 * Wraps an action group code that must be empty, A or D in any case; the constructor rejects null
 * and every other string.
 */
package com.ralbera.mvmtserviceclient.m001creation;

public class M001ActionGroup {
	public static String DEFAULT = "";
	public static String ACQUISITION = "A";
	public static String DISPOSAL = "D";
	
	private String actionGroup = DEFAULT;

	public M001ActionGroup(String actionGroup) {
		if (actionGroup == null) {
			throw new IllegalArgumentException("Action Group cannot be null");
		}
		if (actionGroup.equalsIgnoreCase(DEFAULT) || 
				actionGroup.equalsIgnoreCase(ACQUISITION) ||
				actionGroup.equalsIgnoreCase(DISPOSAL)) {
			// The argument is kept exactly as given, so a lowercase a or d is returned lowercase
			// by getActionGroup.
			this.actionGroup = actionGroup;
		} else {
			throw new IllegalArgumentException ("invalid value for Action Group");
		}

	}

	public String getActionGroup() {
		return actionGroup;
	}

}
