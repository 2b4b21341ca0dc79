package com.ralbera.controller.library;

import java.io.Serializable;

/*
 * A value object that represents a document be specified for inclusion in the library
 */
public class LibrarySpecifiedDocumentBean implements Serializable, Comparable<LibrarySpecifiedDocumentBean> {
	
	/*
	 * Unique UID of the defined document
	 */
	private long uid;
	
	
	/*
	 * Short display name for drop downs
	 */
	private String shortName;
	
	
	/*
	 * Descriptive text for the library specified document 
	 */
	private String longName;
	
	
	/*
	 * Notes on the specified document
	 */
	private String notes;
	
	
	/*
	 * The library UUID for the form associated with the library item
	 */
	private String formLibraryUuid;
	
	
	/*
	 * Who was the last user to make an update to the record
	 */
	private String lastUpdateByUserName;
	
	
	/*
	 * Display of date-time the last update was made
	 */
	private String lastUpdateDateTime;
	
	
	/*
	 * System UID of the last user
	 */
	private long lastUpdateUserUid;
	
	
	/*
	 * Sort order for any required sorting on the selection of documents
	 */
	private int sortSequence;
	
	
	/*
	 * UID of the linked company to the document
	 */
	private long companyId;



	/**
	 * Plain accessors follow. sortSequence is held for callers that need an ordering other than
	 * the name order given by compareTo.
	 */
	public long getUid() {
		return uid;
	}



	public void setUid(long uid) {
		this.uid = uid;
	}



	public String getShortName() {
		return shortName;
	}



	public void setShortName(String shortName) {
		this.shortName = shortName;
	}



	public String getLongName() {
		return longName;
	}



	public void setLongName(String longName) {
		this.longName = longName;
	}



	public String getNotes() {
		return notes;
	}



	public void setNotes(String notes) {
		this.notes = notes;
	}



	public String getFormLibraryUuid() {
		return formLibraryUuid;
	}



	public void setFormLibraryUuid(String formLibraryUuid) {
		this.formLibraryUuid = formLibraryUuid;
	}



	public String getLastUpdateByUserName() {
		return lastUpdateByUserName;
	}



	public void setLastUpdateByUserName(String lastUpdateByUserName) {
		this.lastUpdateByUserName = lastUpdateByUserName;
	}



	public String getLastUpdateDateTime() {
		return lastUpdateDateTime;
	}



	public void setLastUpdateDateTime(String lastUpdateDateTime) {
		this.lastUpdateDateTime = lastUpdateDateTime;
	}



	public long getLastUpdateUserUid() {
		return lastUpdateUserUid;
	}



	public void setLastUpdateUserUid(long lastUpdateUserUid) {
		this.lastUpdateUserUid = lastUpdateUserUid;
	}


	/**
	 * Returns shortName as stored, which may be null. This is the text shown in drop downs.
	 */
	public String toString() {
		return shortName;
	}



	public int getSortSequence() {
		return sortSequence;
	}



	public void setSortSequence(int sortSequence) {
		this.sortSequence = sortSequence;
	}



	public long getCompanyId() {
		return companyId;
	}



	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}



	/**
	 * Orders by shortName ignoring case, so "abc" sorts before "Bcd". Both shortNames must be
	 * non-null, or this throws NullPointerException. sortSequence is not used here, and the
	 * ordering does not match the inherited equals.
	 */
	public int compareTo(LibrarySpecifiedDocumentBean o) {
		return this.getShortName().toUpperCase().compareTo(o.getShortName().toUpperCase());
	}
	
	
	

}
