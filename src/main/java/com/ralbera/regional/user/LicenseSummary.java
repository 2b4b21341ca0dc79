/*
 * Summarises one license type for a controller: description, code, name, three counts and the ids
 * of its pool and type. Instances sort by description ignoring case, and toString shows the
 * description, so a list of summaries displays and orders by the same text.
 */
package com.ralbera.regional.user;

import java.io.Serializable;

public class LicenseSummary implements Serializable, Comparable {

    // the description
    private String licenseDescription;
    
    // the code
    private String licenseType;
    
    // the name
    private String name;

    // the counts
    private int licenseTotalCount;
    /**
     * The three counts are stored independently; nothing here checks them against each other or
     * against the total.
     */
    private int licenseActualUsedCount;
    private int licenseUsedCount;
    
    private long controllerId;
    private long licensePoolM2ID;
    private long licenseTypeId;
    
    public int getLicenseTotalCount() {
        return licenseTotalCount;
    }

    public void setLicenseTotalCount(int licenseTotalCount) {
        this.licenseTotalCount = licenseTotalCount;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public String getLicenseDescription() {
        return licenseDescription;
    }

    public void setLicenseDescription(String licenseDescription) {
        this.licenseDescription = licenseDescription;
    }

    public int getLicenseUsedCount() {
        return licenseUsedCount;
    }

    public void setLicenseUsedCount(int licenseUsedCount) {
        this.licenseUsedCount = licenseUsedCount;
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLicenseActualUsedCount() {
        return licenseActualUsedCount;
    }

    public void setLicenseActualUsedCount(int licenseActualUsedCount) {
        this.licenseActualUsedCount = licenseActualUsedCount;
    }
    
    /**
     * Returns the description as is, which is null until it is set.
     */
    public String toString() {
        return licenseDescription;
    }

    public long getLicensePoolM2ID() {
        return licensePoolM2ID;
    }

    public void setLicensePoolM2ID(long licensePoolM2ID) {
        this.licensePoolM2ID = licensePoolM2ID;
    }
    

    /**
     * Returns -1 for null or an object that is not a LicenseSummary, placing this object first;
     * otherwise compares upper-cased descriptions, so "Gold" against "basic" becomes "GOLD"
     * against "BASIC" and is positive, sorting Gold after basic. Both descriptions must be
     * non-null.
     */
    public int compareTo(Object obj) {
        if (obj == null || !(obj instanceof LicenseSummary)) {
            return -1;
        }
        return this.licenseDescription.toUpperCase().compareTo(((LicenseSummary) obj).getLicenseDescription().toUpperCase());
    }

	public long getControllerId() {
		return controllerId;
	}

	public void setControllerId(long controllerId) {
		this.controllerId = controllerId;
	}

	public long getLicenseTypeId() {
		return licenseTypeId;
	}

	public void setLicenseTypeId(long licenseTypeId) {
		this.licenseTypeId = licenseTypeId;
	}
    
}
