/*
 * A serializable JavaBean that carries the parameters of a client list request as plain numbers,
 * each set through its own setter. It holds no logic and no checks.
 */
package com.ralbera.controller.client;

import java.io.Serializable;

/**
 * The request for the client list by grouping: grouping type, external interface, client status
 * and type, company and executive.
 */
public class ClientGroupingRequest implements Serializable {

	private int groupingType;
	private long externalInterfaceId;
	private int status;
	private int type;
	/**
	 * company and executive are longs, like externalInterfaceId, while the status and type codes
	 * are ints.
	 */
	private long company;
	private long executive;

	/**
	 * After this constructor every field is 0 until it is set, so an unset value looks the same as
	 * an explicit 0.
	 */
	public ClientGroupingRequest() {
	}

	public int getGroupingType() {
		return groupingType;
	}
	public void setGroupingType(int groupingType) {
		this.groupingType = groupingType;
	}
	public long getExternalInterfaceId() {
		return externalInterfaceId;
	}
	public void setExternalInterfaceId(long externalInterfaceId) {
		this.externalInterfaceId = externalInterfaceId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getCompany() {
		return company;
	}
	public void setCompany(long company) {
		this.company = company;
	}
	public long getExecutive() {
		return executive;
	}
	public void setExecutive(long executive) {
		this.executive = executive;
	}
}
