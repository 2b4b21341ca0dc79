/*
 * Serializable, versioned mandate for one client, identified by its uid and the owner's CRM id. It
 * holds scheme and allocation ids, who created it and when, an array of advice groups and the
 * asset allocation object. The asset allocation appears both as an id and as an object, and the
 * two are set separately, so keeping them in step is up to the caller. getVersionString is the
 * only derived value: the version, zero-padded to three digits.
 */
package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * mandate client data item: a versioned mandate for a client, with its advice groups
 * and asset allocation.
 *
 */
public class MandateClientBean implements Serializable {

	private long uid;
	private long ownerCrmId;
	private int version;
	private long mandateProductSchemeId; // to be obsoleted
	private long mandateAdviceSchemeId;
	private long mandateAssetAllocId;
	private long createdByUser;
	private String createdByName;
	private String createdDatetime;

	private MandateClientProductGroupBean[] productGroups; // to be obsoleted
	/**
	 * Each element carries its own selected and original-selected state, and the array reference
	 * is stored without being copied.
	 */
	private MandateClientAdviceGroupBean[] adviceGroups;
	private MandateAssetAllocBean assetAllocation;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getOwnerCrmId() {
		return ownerCrmId;
	}

	public void setOwnerCrmId(long ownerCrmId) {
		this.ownerCrmId = ownerCrmId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Deprecated public long getMandateProductSchemeId() {
		return mandateProductSchemeId;
	}

	@Deprecated public void setMandateProductSchemeId(long mandateProductSchemeId) {
		this.mandateProductSchemeId = mandateProductSchemeId;
	}

	public long getCreatedByUser() {
		return createdByUser;
	}

	public void setCreatedByUser(long createdByUser) {
		this.createdByUser = createdByUser;
	}

	public String getCreatedByName() {
		return createdByName;
	}

	public void setCreatedByName(String createdByName) {
		this.createdByName = createdByName;
	}

	public String getCreatedDatetime() {
		return createdDatetime;
	}

	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public @Deprecated MandateClientProductGroupBean[] getProductGroups() {
		return productGroups;
	}

	public @Deprecated void setProductGroups(MandateClientProductGroupBean[] productGroups) {
		this.productGroups = productGroups;
	}

	/**
	 * this forces a padded 3-number version of the version item.
	 */
	public String getVersionString() {
		// %03d pads with zeros to at least three characters: version 7 gives "007", 42 gives
		// "042", 1234 stays "1234", and a negative version such as -5 gives "-05".
		return String.format("%03d", this.version);
	}

	public long getMandateAdviceSchemeId() {
		return mandateAdviceSchemeId;
	}

	public void setMandateAdviceSchemeId(long mandateAdviceSchemeId) {
		this.mandateAdviceSchemeId = mandateAdviceSchemeId;
	}

	public MandateClientAdviceGroupBean[] getAdviceGroups() {
		return adviceGroups;
	}

	public void setAdviceGroups(MandateClientAdviceGroupBean[] adviceGroups) {
		this.adviceGroups = adviceGroups;
	}

	public MandateAssetAllocBean getAssetAllocation() {
		return assetAllocation;
	}

	public void setAssetAllocation(MandateAssetAllocBean assetAllocation) {
		this.assetAllocation = assetAllocation;
	}

	/**
	 * This id is set apart from assetAllocation, and neither setter updates the other.
	 */
	public long getMandateAssetAllocId() {
		return mandateAssetAllocId;
	}

	public void setMandateAssetAllocId(long mandateAssetAllocId) {
		this.mandateAssetAllocId = mandateAssetAllocId;
	}

}
