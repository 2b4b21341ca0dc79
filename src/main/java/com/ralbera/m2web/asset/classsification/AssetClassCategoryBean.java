package com.ralbera.m2web.asset.classsification;

import java.io.Serializable;

/**
 * One category of an asset classification grouping, with its position in the grouping.
 */
public class AssetClassCategoryBean implements Serializable {

	private long uid;
	private String name;
	/**
	 * Defaults to 0; nothing here keeps positions unique or contiguous within a grouping.
	 */
	private int position;

	public AssetClassCategoryBean() {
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
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}
