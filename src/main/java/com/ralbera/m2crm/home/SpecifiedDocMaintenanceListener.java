package com.ralbera.m2crm.home;

/**
 * Interface for objects that need to update their view when data is updated in the specified document panel.
 *
 */
public interface SpecifiedDocMaintenanceListener {

	void notifySpecifiedDocumentsChanged();
	
}
