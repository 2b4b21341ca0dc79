/*
 * Holds one model's header data and its array of item beans as a serializable value object,
 * ordered by name and then version. Callers fill it through the setters. compareTo and toString
 * read the name, and padVersion formats the version as fixed-width text. copy builds a fresh
 * header for a new version that carries no uid, no items and none of the type, status or manager
 * id.
 */
package com.ralbera.m2web.client.models;

import java.io.Serializable;

public class ModelBean implements Serializable, Comparable<ModelBean> {

	private String name = "";
	private int version = 0;
	private String description = "";
	private long controllerAdvisorUid = 0;
	private boolean allExecutives = false;
	/**
	 * Unlike the other strings this starts as null, so readers must handle a missing timestamp
	 * until setLastUpdatedDateTime or copy sets it.
	 */
	private String lastUpdatedDateTime = null;
	private String creatorUserID = "";
	/**
	 * uid has no initializer, so a new bean or a bean made by copy has uid 0.
	 */
	private long uid;
	private String title = "";
	/**
	 * items defaults to null, not an empty array, and getItems returns this same array reference,
	 * so changes made through it show up in this bean.
	 */
	private ModelItemBean[] items;
	private int modelType;
	private int status;
	private long modelManagerId;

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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public long getControllerAdvisorUid() {
		return controllerAdvisorUid;
	}
	public void setControllerAdvisorUid(long controllerAdvisorUid) {
		this.controllerAdvisorUid = controllerAdvisorUid;
	}
	public boolean isAllExecutives() {
		return allExecutives;
	}
	public void setAllExecutives(boolean allExecutives) {
		this.allExecutives = allExecutives;
	}
	public String getLastUpdatedDateTime() {
		return lastUpdatedDateTime;
	}
	public void setLastUpdatedDateTime(String lastUpdatedDateTime) {
		this.lastUpdatedDateTime = lastUpdatedDateTime;
	}
	public String getCreatorUserID() {
		return creatorUserID;
	}
	public void setCreatorUserID(String creatorUserID) {
		this.creatorUserID = creatorUserID;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public ModelItemBean[] getItems() {
		return items;
	}
	public void setItems(ModelItemBean[] items) {
		this.items = items;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Orders by name, then by version ascending, and versions compare as numbers: ("Alpha",2)
	 * sorts before ("Alpha",10), and ("Alpha",10) before ("Beta",1). Both names must be non-null
	 * because getName().compareTo is called on them.
	 */
	public int compareTo(ModelBean o) {
		int result = getName().compareTo(o.getName());
		if (result == 0) {
			// Boxing version lets Integer.compareTo give -1, 0 or 1 for the version pair once the
			// names tie.
			result = new Integer(version).compareTo(o.getVersion());
		}
		return result;
	}

	public String toString() {
		return getName();
	}

	/**
	 * Left-pads the version with zeros to three characters. 7 becomes "007" and 42 becomes "042",
	 * while 1234 stays "1234" because nothing is cut off.
	 */
	public String padVersion() {
		String result = "" + version;
		if (result.length() < 3) {
			int count = 3 - result.length();
			for(int i = 0; i < count; i++) {
				result = "0" + result;
			}
		}
		return result;
	}

	/**
	 * Copies the descriptive fields and stamps the given user, version and timestamp. uid, items,
	 * modelType, status and modelManagerId are not copied, so the result has uid 0, null items and
	 * zero type, status and manager id, and its items must be set separately.
	 */
	public ModelBean copy(String creatingUserID, int newVersion, String updateDateTime) {
		ModelBean result = new ModelBean();
		result.name = name;
		result.version = newVersion;
		result.description = description;
		result.controllerAdvisorUid = controllerAdvisorUid;
		result.allExecutives = allExecutives;
		result.lastUpdatedDateTime = updateDateTime;
		result.creatorUserID = creatingUserID;
		result.title = title;
		return result;
	}
	public int getModelType() {
		return modelType;
	}
	public void setModelType(int modelType) {
		this.modelType = modelType;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getModelManagerId() {
		return modelManagerId;
	}
	public void setModelManagerId(long modelManagerId) {
		this.modelManagerId = modelManagerId;
	}

}
