package com.ralbera.m2web.services;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The answer to a request to open an m2Web session: the URL to open, or an error message.
 */
@XmlRootElement
public class InitiateResponse implements Serializable {

	/**
	 * When true, message carries the failure and url is not a page to open.
	 */
	private boolean error;
	private String message;
	private String url;

	/**
	 * JAXB needs a no-argument constructor to build the object.
	 */
	public InitiateResponse() {
	}

	public boolean isError() {
		return error;
	}
	public void setError(boolean error) {
		this.error = error;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
