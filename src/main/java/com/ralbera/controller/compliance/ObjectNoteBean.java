/*
 * Records one note on an object as a serializable bean of plain fields with getters and setters.
 * Nothing is computed or checked.
 */
package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * A note written on an object (contact, complaint ...) by a user.
 */
public class ObjectNoteBean implements Serializable {

	private long objectId;
	/**
	 * The object is named by objectId and objectType together. Nothing here checks that the type
	 * value is one the rest of the program knows.
	 */
	private int objectType;
	/**
	 * The user id and user name are set separately, so nothing here keeps them consistent with
	 * each other.
	 */
	private long userId;
	private String userName;
	/**
	 * The date-time is a string stored unparsed.
	 */
	private String datetime;
	private String text;

	public ObjectNoteBean() {
	}

	public long getObjectId() {
		return objectId;
	}
	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}
	public int getObjectType() {
		return objectType;
	}
	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
