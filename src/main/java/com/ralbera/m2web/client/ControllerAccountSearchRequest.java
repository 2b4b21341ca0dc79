/*
 * Carries the inputs of a controller account search as a JAXB root element: a session token, a
 * controller code, an interface feed code and a company id.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ControllerAccountSearchRequest implements Serializable {
	private String token;
	private String controllerCode;
	private String interfaceFeedCode;
	/**
	 * A primitive long, so an omitted company id arrives as 0, not null.
	 */
	private long companyId;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getControllerCode() {
		return controllerCode;
	}

	public void setControllerCode(String controllerCode) {
		this.controllerCode = controllerCode;
	}

	public String getInterfaceFeedCode() {
		return interfaceFeedCode;
	}

	public void setInterfaceFeedCode(String interfaceFeedCode) {
		this.interfaceFeedCode = interfaceFeedCode;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

}
