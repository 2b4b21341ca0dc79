/*
 * Holds a classification scheme's uid and its array of AssetClassGroupingBean groupings.
 */
package com.ralbera.m2web.asset.classsification;

import java.io.Serializable;

/**
 * An asset classification scheme and its groupings.
 */
public class AssetClassSchemeBean implements Serializable {

	private long uid;
	/**
	 * The array is stored and returned as the same reference, so changes made through it are seen
	 * by the bean. It is null until set.
	 */
	private AssetClassGroupingBean[] groupings;

	public AssetClassSchemeBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public AssetClassGroupingBean[] getGroupings() {
		return groupings;
	}
	public void setGroupings(AssetClassGroupingBean[] groupings) {
		this.groupings = groupings;
	}
}
