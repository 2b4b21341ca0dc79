/*
 * Holds a client id prefix, the next number kept as text, a client type code, a controller-level
 * flag and a uid, with plain accessors.
 */
package com.ralbera.m2web.client;

public class ClientIDGenerateBean implements java.io.Serializable {
	
	/**
	 * Client type codes 0 to 6 for the clientType field; the setter accepts any short and does not
	 * check it against these.
	 */
	public static final transient short ACTIVE_TYPE = 0;
	public static final transient short PENDING_TYPE = 1;
	public static final transient short FAMILY_GROUP_TYPE = 2;
	public static final transient short PROSPECT_TYPE = 3;
	public static final transient short LINKED_CLIENT_TYPE = 4;
	public static final transient short ACTIVE_PENDING_TYPE = 5;
	public static final transient short TD_REF_TYPE = 6;
	
	private boolean controllerLevel;
	
	private String idPrefix;
	
	/**
	 * Kept as a String, so any increment or padding of the next number happens outside this bean.
	 */
	private String idNextNumber;
	
	private short clientType;

	private long uid;

	public boolean isControllerLevel() {
		return controllerLevel;
	}

	public void setControllerLevel(boolean controllerLevel) {
		this.controllerLevel = controllerLevel;
	}

	public String getIdPrefix() {
		return idPrefix;
	}

	public void setIdPrefix(String idPrefix) {
		this.idPrefix = idPrefix;
	}

	public String getIdNextNumber() {
		return idNextNumber;
	}

	public void setIdNextNumber(String idNextNumber) {
		this.idNextNumber = idNextNumber;
	}

	public short getClientType() {
		return clientType;
	}

	public void setClientType(short clientType) {
		this.clientType = clientType;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

}
