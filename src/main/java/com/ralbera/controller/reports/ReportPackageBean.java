/*
 * Serializable contract for a named report package that groups ReportTypeBean components and
 * records its uid, client uid and the id of the user who created it; it declares only accessor
 * pairs.
 */
package com.ralbera.controller.reports;

import java.io.Serializable;

public interface ReportPackageBean extends Serializable {

	public abstract String getName();

	public abstract void setName(String name);

	public abstract String getDescription();

	public abstract void setDescription(String description);

	public abstract ReportTypeBean[] getComponents();

	public abstract void setComponents(ReportTypeBean[] components);

	/**
	 * The parameter is named clientId, but the pair reads and writes the client uid.
	 */
	public abstract void setClientUid(long clientId);
	public abstract long getClientUid();

	public abstract void setUid(long uid);
	public abstract long getUid();

	public abstract long getCreatedByUserId();

	public abstract void setCreatedByUserId(long createdByUserId);

}
