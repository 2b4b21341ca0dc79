/*
 * Holds one private asset issuer's data: names, status, platform reference, label, notification
 * email and omnibus reference strings, and long ids for controller, country, controller account
 * and an external system. Three constructors fill none, two or three fields, and everything else
 * is set through plain setters with no checks. toString returns the name, so the issuer appears by
 * name wherever it is turned into text.
 */
package com.ralbera.m2web.asset;

import java.io.Serializable;

public class PrivateAssetIssuerBean implements Serializable{
	
	private long uid;  //internal pk
	private String name ;
	private String shortName;
	private String status;
	
	
	private String tdPlatformRef;
	private String tdPlatformRefLabel;
	private String tdNotificationEmail;
	private String tdOmnibusExtRef;
	
	private long controllerUid;
	private long countryUid;
	private long controllerAccountUid;
	private long externalSystemM2Id;
	
	private String userID;
	
	
	/**
	 * Leaves every field at its default: null for the strings and 0 for uid and the other ids.
	 */
	public PrivateAssetIssuerBean(){}
	
	/**
	 * Sets only the name, short name and controller account; uid, status, the reference strings
	 * and the remaining ids keep their defaults.
	 */
	public PrivateAssetIssuerBean(String _name, String _shortName, long _controllerAccountUid){
		this.name = _name;
		this.shortName = _shortName;
		this.controllerAccountUid = _controllerAccountUid;
	}
	
	/**
	 * Same as the three-argument form, except that controllerAccountUid stays 0.
	 */
	public PrivateAssetIssuerBean(String _name, String _shortName){
		this.name = _name;
		this.shortName = _shortName;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	
	/**
	 * Returns the name field unchanged, so an issuer with no name gives null here, and string
	 * concatenation then shows the text "null".
	 */
	public String toString() { 
		return this.name; 
	}
	
	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getUid() {
		return uid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTdPlatformRef() {
		return tdPlatformRef;
	}

	public void setTdPlatformRef(String tdPlatformRef) {
		this.tdPlatformRef = tdPlatformRef;
	}

	public String getTdPlatformRefLabel() {
		return tdPlatformRefLabel;
	}

	public void setTdPlatformRefLabel(String tdPlatformRefLabel) {
		this.tdPlatformRefLabel = tdPlatformRefLabel;
	}

	public String getTdNotificationEmail() {
		return tdNotificationEmail;
	}

	public void setTdNotificationEmail(String tdNotificationEmail) {
		this.tdNotificationEmail = tdNotificationEmail;
	}

	public String getTdOmnibusExtRef() {
		return tdOmnibusExtRef;
	}

	public void setTdOmnibusExtRef(String tdOmnibusExtRef) {
		this.tdOmnibusExtRef = tdOmnibusExtRef;
	}

	public long getControllerUid() {
		return controllerUid;
	}

	public void setControllerUid(long controllerUid) {
		this.controllerUid = controllerUid;
	}

	public long getCountryUid() {
		return countryUid;
	}

	public void setCountryUid(long countryUid) {
		this.countryUid = countryUid;
	}

	public long getControllerAccountUid() {
		return controllerAccountUid;
	}

	public void setControllerAccountUid(long controllerAccountUid) {
		this.controllerAccountUid = controllerAccountUid;
	}

	public long getExternalSystemM2Id() {
		return externalSystemM2Id;
	}

	public void setExternalSystemM2Id(long externalSystemM2Id) {
		this.externalSystemM2Id = externalSystemM2Id;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
	
}
