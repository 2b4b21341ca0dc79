/*
 * Holds a movement header's uid, type override, description, page type and creating user as
 * serializable state with getters and setters. uid is primitive and reads 0 until it is set, while
 * the strings start as null.
 */
package com.ralbera.m2web.client.movements;

import java.io.Serializable;

public class MovementHeaderBean implements Serializable {

	private long uid;
	private String typeOverride;
	private String description;
	private String movementPageType;
	private String createUser;

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getTypeOverride() {
		return typeOverride;
	}
	public void setTypeOverride(String typeOverride) {
		this.typeOverride = typeOverride;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getMovementPageType() {
		return movementPageType;
	}
	public void setMovementPageType(String movementPageType) {
		this.movementPageType = movementPageType;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}


}
