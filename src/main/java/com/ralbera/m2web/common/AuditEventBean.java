package com.ralbera.m2web.common;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One audit event of a record: its type, the time it happened and the user.
 */
@XmlRootElement
public class AuditEventBean implements Serializable {

	private String type;
	/**
	 * A string in whatever format the caller sets; nothing here parses or compares it.
	 */
	private String timestamp;
	private String user;

	public AuditEventBean() {
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
}
