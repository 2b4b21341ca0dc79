/*
 * Holds one preference id and value with a status recording how it differs from stored data:
 * CREATED from the constructor, INIT when loaded or after a save, MODIFIED after an INIT entry
 * changes, and DELETED once its value is set to null.
 */
package com.ralbera.m2crm.data_crm.managers;

public class ClientPreference {
	
	private String id;
	private String value;
	private int status;
	
	public final static int INIT = 0;
	public final static int MODIFIED = 1;
	public final static int DELETED = 2;
	public final static int CREATED = 3;
	
	public ClientPreference(String id, String value)
	{
		this.id = id;
		this.value = value;
		this.status = CREATED;
	}
	
	static public ClientPreference initilise(String id, String value)
	{
		ClientPreference pref = new ClientPreference(id ,value);
		pref.status = INIT;
		return pref;
	}
	
	void intilise()
	{
		this.status = INIT;
	}
	
	public String getId() {
		return id;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		if	(!this.value.equals(value))
		{
			this.value = value;
			// A CREATED entry keeps CREATED when its value changes, so it is still sent as a
			// create.
			if	(value == null)
				status = DELETED;
			else if	(status == INIT)
				status = MODIFIED;
		}
	}
	
	public int getStatus() {
		return status;
	}
	
}
