/*
 * Holds a fixed set of client note details passed once to the constructor. Every field is final
 * and only getters are exposed, so no value can be replaced after construction. The two method
 * values are typed Object and returned as given. getAdministrationMethod returns the value passed
 * as administrativeMethod.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.InfoNoteClient;

public class InfoNoteClientImpl
extends DataObjectImpl
implements InfoNoteClient
{

    private final String note;
	private final Object managementMethod;
	private final Object administrativeMethod;
	private final boolean shortPositions;
	private final boolean testClient;
	private final String asx_hin_reference;
	private final boolean groomedClient;

	public InfoNoteClientImpl(String note, Object managementMethod, Object administrativeMethod, boolean shortPositions, boolean testClient, String asx_hin_reference, boolean groomedClient) 
    {
    	this.note = note;
		this.managementMethod = managementMethod;
		this.administrativeMethod = administrativeMethod;
		this.shortPositions = shortPositions;
		this.testClient = testClient;
		this.asx_hin_reference = asx_hin_reference;
		this.groomedClient = groomedClient;
	}
	
    public String getNote(){return note;}
	public Object getManagementMethod() {return managementMethod;}
	public Object getAdministrationMethod() {return administrativeMethod;}
	public boolean getShortPositions() {return shortPositions;}
	public boolean getTestClient() {return testClient;}
	public String getASX_HIN_Reference() {return asx_hin_reference;}
	public boolean isGroomedClient(){return groomedClient;}
}
