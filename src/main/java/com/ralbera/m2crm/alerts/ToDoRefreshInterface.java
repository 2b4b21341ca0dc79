/*
 * Callback contract asking an implementer to reload its to-do items.
 */
package com.ralbera.m2crm.alerts;

public interface ToDoRefreshInterface {
	
	public void refreshToDos();
	
}
