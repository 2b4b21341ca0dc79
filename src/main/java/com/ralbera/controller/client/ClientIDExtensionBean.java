/*
 * Holds a surname and an array of ClientIDBean entries, offering lookup by external system id and
 * a combined string form.
 */
package com.ralbera.controller.client;

import java.io.Serializable;

/**
 * It holds external id, and can return only one ext id basing on an external system passed
 * 
 *
 */
public class ClientIDExtensionBean implements Serializable {

	private ClientIDBean[] externalIds;
	private String surname;
	
	public ClientIDBean[] getExternalIds() {
		return externalIds;
	}
	public void setExternalIds(ClientIDBean[] externalIds) {
		this.externalIds = externalIds;
	}

	/**
	 * A linear scan returns the first entry whose system id matches, so with duplicates the
	 * earliest wins, and null when none match.
	 */
	public ClientIDBean getIDByExternalSystemM2Id(long extSysM2Id) {
		for(ClientIDBean clientIDBean : externalIds){
			if (clientIDBean.getExtSysM2Id()== extSysM2Id){
				return clientIDBean;
			}
		}
		return null;
	}
	
	public String getSurname() {
		return surname;
	}
	public void setSurname(String surname) {
		this.surname = surname;
	}
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		
		// Appends each entry's own string with no extra separator and leaves surname out, e.g.
		// ",extsys=1+A,extsys=2+B".
		for(ClientIDBean clientIDBean : this.externalIds){
			result.append(clientIDBean.toString());
		}
		
		return result.toString();
	}

}
