/*
 * Callback contract notified when a library object tag is added, updated or removed.
 */
package com.ralbera.m2crm.alerts;

import com.ralbera.controller.library.LibraryObjectTagBean;

public interface TagListener {

	public void notifyTagAdded(LibraryObjectTagBean tag);
	
	public void notifyTagUpdated(LibraryObjectTagBean tag);
	
	public void notifyTagRemoved(LibraryObjectTagBean tag);
	
}
