/*
 * Serializable, JAXB-bound flat event record. It holds a step array like AssetEventBean does, but
 * it neither extends that class nor appears in its @XmlSeeAlso list. Its type field is an int and
 * its note fields use other names. Members are plain get/set pairs.
 */
package com.ralbera.m2web.assetevent;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class GenericAssetEventBean implements Serializable {
	private long uid;
	/**
	 * Kept beside uid as a separate id, and the bean does not relate the two.
	 */
	private long assetEventId;
	private int eventType;
	private String method;
	private long corporateActionId;
	private String title;
	private String m2OpsNote;
	private String publicNote;	
	/**
	 * Status is free text stored as given.
	 */
	private String status;	
	/**
	 * transient keeps this value out of Java serialization, so a deserialized copy reads 0 until
	 * setTagDate is called again.
	 */
	private transient long tagDate;
	/**
	 * The same step type that AssetEventBean uses; the getter returns this array itself.
	 */
	private AssetEventStepBean[] steps;
	
	public GenericAssetEventBean() {}
		
	public long getUid() {
		return uid;
	}
	
	public void setUid(long uid) {
		this.uid = uid;
	}
	
	public long getAssetEventId() {
		return assetEventId;
	}
	
	public void setAssetEventId(long assetEventId) {
		this.assetEventId = assetEventId;
	}
	
	public int getEventType() {
		return eventType;
	}
	
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
	
	public String getMethod() {
		return method;
	}
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	public long getCorporateActionId() {
		return corporateActionId;
	}
	
	public void setCorporateActionId(long corporateActionId) {
		this.corporateActionId = corporateActionId;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getM2OpsNote() {
		return m2OpsNote;
	}
	
	public void setM2OpsNote(String m2OpsNote) {
		this.m2OpsNote = m2OpsNote;
	}
	
	public String getPublicNote() {
		return publicNote;
	}
	
	public void setPublicNote(String publicNote) {
		this.publicNote = publicNote;
	}

	public AssetEventStepBean[] getSteps() {
		return steps;
	}

	public void setSteps(AssetEventStepBean[] steps) {
		this.steps = steps;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}



	public long getTagDate() {
		return tagDate;
	}

	public void setTagDate(long tagDate) {
		this.tagDate = tagDate;
	}
	
}
