/*
 * Contract for a strategy that owns a list of versions, built up with addVersion and emptied with
 * clearVersions. It also carries a date, a name, a code and a description. Versions and their
 * usage lines can be looked up by a version number passed as a string.
 */
package com.ralbera.m2crm.data;

import java.util.Date;
import java.util.List;

/**
 * The visible interface of an Strategy.
 */
public interface Strategy extends DataObject {
	public abstract void addVersion(StrategyVersion model);

	public abstract List getVersions();

	public abstract void clearVersions();

	public abstract Date getDate();

	public abstract String getDescription();

	public abstract void setName(String sName);

	public abstract void setCode(String sCode);

	public abstract void setDescription(String sDescription);

	public abstract List getVersionUsage();
	/**
	 * Looks up by a version number passed as a String, the same key form used by
	 * getVersionByVersionNumber.
	 */
	public UsageLine getUsageLineByVersionNumber(String iVersion);
	public abstract StrategyVersion getVersionByVersionNumber(String iVersion);
}
