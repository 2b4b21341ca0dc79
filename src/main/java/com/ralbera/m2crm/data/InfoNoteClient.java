/*
 * Client note text, management and administration methods typed only as Object, boolean flags and
 * a reference string.
 */
package com.ralbera.m2crm.data;

public interface InfoNoteClient {

	public String getNote();

    public Object getManagementMethod();

    public Object getAdministrationMethod();

	public boolean getShortPositions();
	
	public boolean getTestClient();
	
	public String getASX_HIN_Reference();
	
	public boolean isGroomedClient();
}
