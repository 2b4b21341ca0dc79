/*
 * Pairs a set of string ids with one external system id and renders both as a single string.
 */
package com.ralbera.controller.client;

import java.io.Serializable;

/**
 * 
 * A util bean
 *
 */
public class ClientIDBean implements Serializable{

	private String[] ids;
	private long extSysM2Id;
	
	public String[] getIds() {
		return ids;
	}
	public void setIds(String[] id) {
		this.ids = id;
	}
	public long getExtSysM2Id() {
		return extSysM2Id;
	}
	public void setExtSysM2Id(long extSysM2Id) {
		this.extSysM2Id = extSysM2Id;
	}
	
	/**
	 * util method to convert into string format
	 */
	@Override
	public String toString() {
		// Emits ",extsys=" and the system id, then "+" before each id: extSysM2Id 7 with ids
		// {"A","B"} gives ",extsys=7+A+B"; a null ids array throws NullPointerException.
		StringBuilder result = new StringBuilder();
		String comma = "+";
		result.append(",extsys=").append(this.getExtSysM2Id());
		
		for(String id : this.ids){
			result.append(comma).append(id);
		}
		return result.toString();
	}
}
