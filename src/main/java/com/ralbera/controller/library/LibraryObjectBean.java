package com.ralbera.controller.library;

import java.io.Serializable;

/*
 * This value object represents a stored object in the external cloud library
 * 
 * This object is serializable.
 * Comparison of two objects orders them by object name, ignoring case.
 */
 
public class LibraryObjectBean implements Serializable, Comparable<LibraryObjectBean> {			  

	/**
	 * Static constants are not part of an instance's serialized state, so transient has no effect
	 * on them. These codes are compared against the format field.
	 */
	public static final transient int FORMAT_PDF = 1;
	public static final transient int FORMAT_DOC = 2;
	public static final transient int FORMAT_DOT = 3;
	public static final transient int FORMAT_JPG = 4;
	public static final transient int FORMAT_PNG = 5;
	public static final transient int FORMAT_HTML = 6;
	public static final transient int FORMAT_XLS = 7;
	public static final transient int FORMAT_OUTLOOK = 8;	
	public static final transient int FORMAT_TXT = 9;
	public static final transient int FORMAT_OUTLOOK_EXPRESS = 10;
	
	
	/**
	 * The status field holds one of these codes. getStatusText covers exactly these five.
	 */
	public static final transient int STATUS_ACTIVE = 1;
	public static final transient int STATUS_SUPERCEDED = 2;
	public static final transient int STATUS_EXPIRED = 3;
	public static final transient int STATUS_BLOCKED = 4;
	public static final transient int STATUS_DELETED = 5;	
	
	public static final transient int USAGE_TYPE_PRODUCT_DOC = 1;
	public static final transient int USAGE_TYPE_CORPORATE_DOC = 2;
	public static final transient int USAGE_TYPE_RESEARCH_REPORT = 3;
	public static final transient int USAGE_TYPE_CLIENT_M2_REPORT = 4;
	public static final transient int USAGE_TYPE_CLIENT_SOURCED_RECORD = 5;		
	public static final transient int USAGE_TYPE_DYNAMIC_MERGE_TEMPLATE = 6;	
	public static final transient int USAGE_TYPE_COMPLIANCE_CREATED_DOC = 7;
	public static final transient int USAGE_TYPE_COMPLIANCE_PROCEDURES_MANUAL = 8;	
	public static final transient int USAGE_TYPE_BLANK_FORM = 9;		
	public static final transient int USAGE_TYPE_COMPLIANCE_EMAIL = 10;	
	public static final transient int USAGE_TYPE_CLIENT_COMMUICATION_SENT = 11;	
	public static final transient int USAGE_TYPE_APPLICATION_FORM = 12;	
	public static final transient int USAGE_TYPE_CASH_MOVEMENT_INSTRUCTION = 13;
	public static final transient int USAGE_TYPE_EXTERNAL_PROCESS = 14;
	/**
	 * The codes jump from 14 to 20. Values stored in the usageType field must match these numbers
	 * exactly.
	 */
	public static final transient int USAGE_TYPE_PLATFORM_REPORT = 20;
			

	/*
	 * Unique ID within the controller
	 */
	private long uid;
	
	
	/*
	 * A description/title of the object, set by the user 
	 */
	private String objectName;
	
	
	/*
	 * The file name of the stored object (within the ID)
	 */
	private String resourceName;
	
	/*
	 * The unique identifier used by the external library
	 */
	private String documentUuid;
	
	
	/*
	 * The format of the library object
	 */
	private int format;
	
	
	/*
	 * What this object is used for, one of the USAGE_TYPE constants
	 */
	private int usageType;
	
	
	/*
	 * Document key words - what it's all about...
	 */
	private String notes;
	
	
	
	/*
	 * Storage for version number
	 */
	private int version;
	
	
	/*
	 * The object status, one of the STATUS constants
	 */
	private int status;
	
	
	/*
	 * Storage for the external DATA UID 
	 */
	private long dataUid;
	
	
	/*
	 * User info
	 */
	private String userName;
	/**
	 * Dates are held as preformatted strings, so they are not parsed or compared as dates here.
	 */
	private String createdDateTime;
	private String actionDateTime;	
	

	/*
	 * A transient, set by the user for download of the file from the controller
	 */
	private transient String localFileName;
	
	
	/*
	 * An override for the controller-set DOCUMENT UID when saving items to the controller
	 */
	private long overrideDocumentUid;		
	
	
	/*
	 * System UID of the library specified document
	 */
	private long librarySpecifiedDocUid;
	
	
	/*
	 * System UID for the compliance calendar event to be linked to
	 */
	private long complianceEventUid;
	
	
	private long assetUid;
	
	
	

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
	

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	
	

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getDocumentUuid() {
		return documentUuid;
	}

	public void setDocumentUuid(String documentUuid) {
		this.documentUuid = documentUuid;
	}	

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public int getUsageType() {
		return usageType;
	}

	public void setUsageType(int usageType) {
		this.usageType = usageType;
	}
	

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
	

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	

	public long getDataUid() {
		return dataUid;
	}

	public void setDataUid(long dataUid) {
		this.dataUid = dataUid;
	}
	
	

	/**
	 * Returns the raw objectName, so a bean with no name yields null here.
	 */
	public String toString() {
	
		return objectName;
	}
	
	/**
	 * Case-insensitive ordering by objectName, so "alpha" sorts before "Beta". objectName must be
	 * non-null on both beans, or this throws NullPointerException. The ordering does not match
	 * equals, which is inherited from Object.
	 */
	public int compareTo(LibraryObjectBean o) {
		return this.objectName.toUpperCase().compareTo(o.objectName.toUpperCase());
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getCreatedDateTime() {
		return createdDateTime;
	}


	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	
	/**
	 * Maps the status code to a display label. Any value outside the STATUS constants, including
	 * the default 0 of a new bean, gives an empty string rather than null.
	 */
	public String getStatusText() {
	
		switch(status) {
			case STATUS_ACTIVE:
				return "Active";

			case STATUS_SUPERCEDED:
				return "Superceded";
			
			case STATUS_EXPIRED:
				return "Expired";
				
			case STATUS_BLOCKED:
				return "Blocked";
				
			case STATUS_DELETED:
				return "Deleted";
				
				
		}
		return "";		
	
	}


	public String getActionDateTime() {
		return actionDateTime;
	}


	public void setActionDateTime(String actionDateTime) {
		this.actionDateTime = actionDateTime;
	}


	public String getLocalFileName() {
		return localFileName;
	}


	public void setLocalFileName(String localFileName) {
		this.localFileName = localFileName;
	}


	public long getOverrideDocumentUid() {
		return overrideDocumentUid;
	}


	public void setOverrideDocumentUid(long overrideDocumentUid) {
		this.overrideDocumentUid = overrideDocumentUid;
	}
	
	/*
	 * Interface methods for the library specified doc UID
	 */
	public void setLibrarySpecifiedDocUid(long uid) {
		this.librarySpecifiedDocUid = uid;
	}
	
	public long getLibrarySpecifiedDocUid() {
		return librarySpecifiedDocUid;
	}
	
	public long getComplianceEventUid() {
		return complianceEventUid;
	}
	
	public void setComplianceEventUid(long uid) {
		complianceEventUid = uid;
	}


	public long getAssetUid() {
		return assetUid;
	}


	public void setAssetUid(long assetUid) {
		this.assetUid = assetUid;
	}


	/**
	 * Field-by-field copy into a new bean. Strings are shared, which is fine since they are
	 * immutable. Any field added to this class must also be added here, or copies silently lose
	 * it.
	 */
	public LibraryObjectBean copy() {
	
		LibraryObjectBean result = new LibraryObjectBean();
		result.setActionDateTime(this.actionDateTime);
		result.setComplianceEventUid(this.complianceEventUid);
		result.setCreatedDateTime(this.createdDateTime);
		result.setDataUid(this.dataUid);
		result.setDocumentUuid(this.documentUuid);
		result.setFormat(this.format);
		result.setLibrarySpecifiedDocUid(this.librarySpecifiedDocUid);
		// localFileName is transient, so serialization drops it, but this copy keeps it.
		result.setLocalFileName(this.localFileName);
		result.setNotes(this.notes);
		result.setObjectName(this.objectName);
		result.setOverrideDocumentUid(this.overrideDocumentUid);
		result.setResourceName(this.resourceName);
		result.setStatus(this.status);
		result.setUid(this.uid);
		result.setUsageType(this.usageType);
		result.setUserName(this.userName);
		result.setVersion(this.version);
		result.setAssetUid(this.assetUid);
		return result;
		
	}
	
}
