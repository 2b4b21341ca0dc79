package com.ralbera.m2web.usage_stats;

import java.io.Serializable;

/**
 * Plain serializable holder for one activation record; every field starts at its language default
 * or null until a setter runs.
 */
public class UsageStatisticsActivationBean implements Serializable {

	/**
	 * Kept as text, so no date format is checked or enforced here.
	 */
	private String activationDate = null;
	private long ownerExternalUID = 0;

	private boolean activeStatus = false;

	/**
	 * @return activationDate
	 */
	public String getActivationDate() {
		return activationDate;
	}

	/**
	 * @param activationDate
	 *            - the activationDate to set
	 */
	public void setActivationDate(String activationDate) {
		this.activationDate = activationDate;
	}

	/**
	 * @return ownerExternalUID
	 */
	public long getOwnerExternalUID() {
		return ownerExternalUID;
	}

	/**
	 * @param ownerExternalUID
	 *            - the ownerExternalUID to set
	 */
	public void setOwnerExternalUID(long ownerExternalUID) {
		this.ownerExternalUID = ownerExternalUID;
	}

	/**
	 * @param activeStatus
	 *            - the activeStatus to set
	 */
	public void setActiveStatus(boolean activeStatus) {
		this.activeStatus = activeStatus;
	}

	/**
	 * @return activeStatus
	 */
	public boolean isActiveStatus() {
		return activeStatus;
	}

}
