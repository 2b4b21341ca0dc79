/*
 * Holds one asset allocation mandate as a serializable bean that links its own fields to a client
 * bean and an array of item beans. The setters keep the very client object and array they receive,
 * so later changes to those objects show through this bean.
 */
package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * An asset allocation mandate of a client: the classification scheme, its allocation items and
 * review dates.
 */
public class MandateAssetAllocBean implements Serializable {

	private long uid;
	private String name;
	/**
	 * The version is an int that reads 0 when unset. Nothing here increments it when the mandate
	 * changes.
	 */
	private int version;
	private String assetClassGroupType;
	/**
	 * This is the id of the classification scheme, a primitive long that reads 0 when unset.
	 */
	private long m2AssetClassSchemeId;
	/**
	 * The effective, review and calculation dates are strings, so their format is set by whoever
	 * fills the bean. Nothing here parses them or checks their order.
	 */
	private String effectiveDate;
	private String lastReviewDate;
	private String lastCalcDatetime;
	/**
	 * This is the client the mandate belongs to. It is null until set.
	 */
	private MandateClientBean mandateClient;
	/**
	 * The items array is null until set. The getter returns the same array, so editing its
	 * elements edits this bean's items.
	 */
	private MandateAssetAllocItemBean[] items;

	public MandateAssetAllocBean() {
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
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public String getAssetClassGroupType() {
		return assetClassGroupType;
	}
	public void setAssetClassGroupType(String assetClassGroupType) {
		this.assetClassGroupType = assetClassGroupType;
	}
	public long getM2AssetClassSchemeId() {
		return m2AssetClassSchemeId;
	}
	public void setM2AssetClassSchemeId(long m2AssetClassSchemeId) {
		this.m2AssetClassSchemeId = m2AssetClassSchemeId;
	}
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public String getLastReviewDate() {
		return lastReviewDate;
	}
	public void setLastReviewDate(String lastReviewDate) {
		this.lastReviewDate = lastReviewDate;
	}
	public String getLastCalcDatetime() {
		return lastCalcDatetime;
	}
	public void setLastCalcDatetime(String lastCalcDatetime) {
		this.lastCalcDatetime = lastCalcDatetime;
	}
	public MandateClientBean getMandateClient() {
		return mandateClient;
	}
	public void setMandateClient(MandateClientBean mandateClient) {
		this.mandateClient = mandateClient;
	}
	public MandateAssetAllocItemBean[] getItems() {
		return items;
	}
	public void setItems(MandateAssetAllocItemBean[] items) {
		this.items = items;
	}
}
