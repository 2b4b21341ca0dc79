package com.ralbera.controller.library;

/*
 * A bean for the representation of a notifier on the client's view of the library
 */
public class NotifierBean {

	
	/*
	 * UID of the notifier
	 */
	private long uid;
	
	
	/*
	 * Display text - top line
	 */
	private String displayTextLine1;
	
	
	/*
	 * 2nd display line
	 */
	private String displayTextLine2;
	
	
	/*
	 * System UID of the object that carries the message -- a 
	 * library object ID
	 */
	private long libraryObjectDataId;
	
	
	/*
	 * The document the object applies to
	 */
	private String libraryObjectDataKey;
	
	
	/*
	 * M2 ID of the issuer of the notifier
	 */
	private long issuerM2Id;


	/**
	 * Plain accessors. Unlike the other beans in this package, this class does not implement
	 * Serializable.
	 */
	public long getUid() {
		return uid;
	}


	public void setUid(long uid) {
		this.uid = uid;
	}


	public String getDisplayTextLine1() {
		return displayTextLine1;
	}


	public void setDisplayTextLine1(String displayTextLine1) {
		this.displayTextLine1 = displayTextLine1;
	}


	public String getDisplayTextLine2() {
		return displayTextLine2;
	}


	public void setDisplayTextLine2(String displayTextLine2) {
		this.displayTextLine2 = displayTextLine2;
	}


	/**
	 * libraryObjectDataId holds a library object's system ID, and libraryObjectDataKey names the
	 * document as a string.
	 */
	public long getLibraryObjectDataId() {
		return libraryObjectDataId;
	}


	public void setLibraryObjectDataId(long libraryObjectDataId) {
		this.libraryObjectDataId = libraryObjectDataId;
	}


	public String getLibraryObjectDataKey() {
		return libraryObjectDataKey;
	}


	public void setLibraryObjectDataKey(String libraryObjectDataKey) {
		this.libraryObjectDataKey = libraryObjectDataKey;
	}


	public long getIssuerM2Id() {
		return issuerM2Id;
	}


	public void setIssuerM2Id(long issuerM2Id) {
		this.issuerM2Id = issuerM2Id;
	}
	
	
	
	
}
