/*
 * Eagerly created singleton that keeps a list of SpecifiedDocMaintenanceListener objects and tells
 * each of them, in registration order, that the specified documents changed.
 */
package com.ralbera.m2crm.home;

import java.util.ArrayList;
import java.util.List;

public class SpecifiedDocMaintenanceController {

	private SpecifiedDocMaintenanceController() {
	}

	private static final SpecifiedDocMaintenanceController _instance = new SpecifiedDocMaintenanceController();
	
	public static final SpecifiedDocMaintenanceController instance() {
		return(_instance);
	}
	
	// listening objects
	private final List<SpecifiedDocMaintenanceListener> specifiedDocMaintListeners = new ArrayList<SpecifiedDocMaintenanceListener>();
	
	public void registerSpecifiedDocMaintenanceListener(SpecifiedDocMaintenanceListener listener) {
		// A listener already in the list, compared by equals, is not added again, so it is
		// notified once per change.
		if (!specifiedDocMaintListeners.contains(listener)) {
			specifiedDocMaintListeners.add(listener);
		}
	}
	
	
	public void notifySpecifiedDocumentsChanged() {
		for (SpecifiedDocMaintenanceListener listener : specifiedDocMaintListeners) {
			listener.notifySpecifiedDocumentsChanged();
		}
	}
}
