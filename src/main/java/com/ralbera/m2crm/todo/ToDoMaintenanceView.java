package com.ralbera.m2crm.todo;

import javax.swing.JComponent;

/** This is the generic view to which all maintenance panels will be attached.
 *
 */
public interface ToDoMaintenanceView {

	/** Provides a GUI component to which all maintenance panels will be added.
	 * @return JComponent
	 */
	public JComponent getAttachPoint();

	/** Set maintenance to be editable or not.
	 * @param isEditable boolean, true for editable
	 */
	public void editMode( boolean isEditable );

}
