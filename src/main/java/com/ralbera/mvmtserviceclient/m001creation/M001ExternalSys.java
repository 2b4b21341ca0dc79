package com.ralbera.mvmtserviceclient.m001creation;

/**
 * An M001 external sys
 * 
 */
public class M001ExternalSys {
	
	/**
	 * Both values are stored exactly as given, with no null or format check, so any string is
	 * accepted.
	 */
	private String extSysId; 
	private String extSysRef;
	
	/**
	 * Construct an external sys. 
	 * @param id
	 * @param ref
	 */
	public M001ExternalSys(String id, String ref) {
		extSysId = id;
		extSysRef = ref;
	}
	
	/**
	 * @return the extSysId
	 */
	public String getExtSysId() {
		return extSysId;
	}
	/**
	 * @param extSysId the extSysId to set
	 */
	public void setExtSysId(String extSysId) {
		this.extSysId = extSysId;
	}
	/**
	 * @return the extSysRef
	 */
	public String getExtSysRef() {
		return extSysRef;
	}
	/**
	 * @param extSysRef the extSysRef to set
	 */
	public void setExtSysRef(String extSysRef) {
		this.extSysRef = extSysRef;
	}
}
