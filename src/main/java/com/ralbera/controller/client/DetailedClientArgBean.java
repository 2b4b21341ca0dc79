package com.ralbera.controller.client;

import com.ralbera.controller.instructions.ToDoRequest;

import java.io.Serializable;

public class DetailedClientArgBean implements Serializable {
	private long ownerCrmId;
	/**
	 * usageType is a plain int; this class defines and checks no values for it.
	 */
	private int usageType;
	private ToDoRequest toDoRequest;
	
	public long getOwnerCrmId() {
		return ownerCrmId;
	}
	public void setOwnerCrmId(long ownerCrmId) {
		this.ownerCrmId = ownerCrmId;
	}
	public int getUsageType() {
		return usageType;
	}
	public void setUsageType(int usageType) {
		this.usageType = usageType;
	}
	public ToDoRequest getToDoRequest() {
		return toDoRequest;
	}
	public void setToDoRequest(ToDoRequest toDoRequest) {
		this.toDoRequest = toDoRequest;
	}
	
	
}
