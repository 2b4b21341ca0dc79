/*
 * Implements ReportPackageBean as a mutable serializable holder of a package's uid, name,
 * description, component report types, client uid and creating user id. Each getter returns
 * exactly what its setter stored, with no checks.
 */
package com.ralbera.controller.reports;

import java.io.Serializable;

/**
 * A named report package of report type components, kept for a client.
 */
public class ReportPackageBeanImpl implements Serializable, ReportPackageBean {

	private long uid;
	private String name;
	private String description;
	private ReportTypeBean[] components;
	private long clientUid;
	private long createdByUserId;

	public ReportPackageBeanImpl() {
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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public ReportTypeBean[] getComponents() {
		return components;
	}
	/**
	 * The array is kept by reference, not copied, so a caller who changes it after setting it also
	 * changes this package's components; null is stored as given.
	 */
	public void setComponents(ReportTypeBean[] components) {
		this.components = components;
	}
	public long getClientUid() {
		return clientUid;
	}
	public void setClientUid(long clientUid) {
		this.clientUid = clientUid;
	}
	public long getCreatedByUserId() {
		return createdByUserId;
	}
	public void setCreatedByUserId(long createdByUserId) {
		this.createdByUserId = createdByUserId;
	}
}
