/*
 * Fixes keyboard focus for the profile update GUI: the default and first component is the client
 * combo box, and the last is the save button. getComponentAfter and getComponentBefore always
 * return null, so the policy itself names no next or previous component.
 */
package com.ralbera.m2crm.compliance.profile_update;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public class ProfileUpdateFocusPolicy extends FocusTraversalPolicy {
	public ProfileUpdateFocusPolicy(ProfileUpdateGUI oGUI) {	
		moGUI = oGUI;
	}
	private final ProfileUpdateGUI moGUI;
	public Component getComponentAfter(Container oFocusCycleRoot, Component oComponent) {
		Component oResult = null;
		
		return oResult;
	}
	public Component getComponentBefore(Container oFocusCycleRoot, Component oComponent) {
		Component oResult = null;
		
		return oResult;
	}
	public Component getDefaultComponent(Container oFocusCycleRoot) {
		Component oResult = moGUI.cbClient;
		
		return oResult;
	}
	public Component getLastComponent(Container oFocusCycleRoot) {
		Component oResult = moGUI.pbSave;
		
		return oResult;
	}
	public Component getFirstComponent(Container oFocusCycleRoot) {
		Component oResult = moGUI.cbClient;

		return oResult;
	}
}
