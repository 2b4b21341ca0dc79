/*
 * Serializable holder for a client id, a name and an external system reference, all as strings set
 * and read through accessors.
 */
package com.ralbera.controller.client;

import java.io.Serializable;

/**
 * 
 * The bean for getting external reference
 * 
 *
 */
public class ClientNameExtRefBean implements Serializable{
	
	/**
	 * clientM2Id is a String here but a long in ClientPortfolioBean, so callers convert between
	 * them.
	 */
	private String clientM2Id;
	private String name;
	private String extSysRef;
	
	public String getClientM2Id() {
		return clientM2Id;
	}
	public void setClientM2Id(String clientM2Id) {
		this.clientM2Id = clientM2Id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getExtSysRef() {
		return extSysRef;
	}
	public void setExtSysRef(String extSysRef) {
		this.extSysRef = extSysRef;
	}

	
}
