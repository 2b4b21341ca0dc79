/*
 * Holds short client information as a serializable bean of plain fields with getters and setters.
 * Nothing is computed or checked.
 */
package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

/**
 * Short information on a client: uid, client id, name, owner reference, type and default currency.
 */
public class ClientInfoBean implements Serializable {

	/**
	 * This is a primitive long, so it reads 0 when unset.
	 */
	private long u;
	/**
	 * The client id is a string, kept apart from the numeric field above.
	 */
	private String clientID;
	private String clientName;
	private String ownerRef;
	/**
	 * Stored as a short, so a value outside -32768 to 32767 can only be set through a cast, which
	 * wraps it.
	 */
	private short t;
	/**
	 * This is a primitive long that reads 0 when unset.
	 */
	private long dc;

	public ClientInfoBean() {
	}

	public long getU() {
		return u;
	}
	public void setU(long u) {
		this.u = u;
	}
	public String getClientID() {
		return clientID;
	}
	public void setClientID(String clientID) {
		this.clientID = clientID;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public String getOwnerRef() {
		return ownerRef;
	}
	public void setOwnerRef(String ownerRef) {
		this.ownerRef = ownerRef;
	}
	public short getT() {
		return t;
	}
	public void setT(short t) {
		this.t = t;
	}
	public long getDc() {
		return dc;
	}
	public void setDc(long dc) {
		this.dc = dc;
	}
}
