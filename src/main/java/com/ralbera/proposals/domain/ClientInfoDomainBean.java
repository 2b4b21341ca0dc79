/*
 * Holds a client's identity fields as a JAXB-serializable bean. It is filled either through its
 * setters or in one step from a ClientInfoBean.
 */
package com.ralbera.proposals.domain;

import com.ralbera.controller.mapping.domain.dto.ClientInfoBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ClientInfoDomainBean implements Serializable {

	private long uid;

	private String name;

	private String clientID;

	private String extRef;

	private short type;

	private long defaultCCYUID;

	public ClientInfoDomainBean() {

	}

	/**
	 * Copies each value from the source bean: getClientName feeds name, getOwnerRef feeds extRef,
	 * and getT, getDc and getU feed type, defaultCCYUID and uid. A null copyFrom throws
	 * NullPointerException before any field is set.
	 */
	public ClientInfoDomainBean(ClientInfoBean copyFrom) {
		this.clientID = copyFrom.getClientID();
		this.name = copyFrom.getClientName();
		this.extRef = copyFrom.getOwnerRef();
		this.type = copyFrom.getT();
		this.defaultCCYUID = copyFrom.getDc();
		this.uid = copyFrom.getU();
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getExtRef() {
		return extRef;
	}

	public void setExtRef(String extRef) {
		this.extRef = extRef;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public long getDefaultCCYUID() {
		return defaultCCYUID;
	}

	public void setDefaultCCYUID(long defaultCCYUID) {
		this.defaultCCYUID = defaultCCYUID;
	}

}
