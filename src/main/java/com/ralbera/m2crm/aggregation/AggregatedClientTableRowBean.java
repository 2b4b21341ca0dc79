package com.ralbera.m2crm.aggregation;

import java.io.Serializable;

/**
 * This is the basic data bean that corresponds to a single row in the client
 * portfolio table in the aggregation panel. It might represent either an
 * asset or a client, and thus may be extended by either
 * AggregatedAssetRowBean or AggregatedClientRowBean.
 */
public abstract class AggregatedClientTableRowBean implements Serializable {

	/**
	 * The client ID.
	 */
	private String clientID;
	
	/**
	 * The search name.
	 */
	private String searchName;

	
	/**
	 * The UID.
	 */
	private String UID;


	/**
	 * Together with clientID and searchName, this is copied from the client onto each of its asset
	 * rows. The asset rows then carry their own asset UID here.
	 */
	public String getUID() {
		return UID;
	}

	public void setUID(String uid) {
		UID = uid;
	}
	
	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getSearchName() {
		return searchName;
	}
	
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}
}
