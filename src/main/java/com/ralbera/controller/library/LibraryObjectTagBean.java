package com.ralbera.controller.library;

import java.io.Serializable;

/*
 * This class represents a value object that stores a 'tag' with a library object.
 * 
 * Tags can be searched for to find all content associated with them. The kind of
 * tag is given by one of the TAG_TYPE constants.
 */

public class LibraryObjectTagBean implements Serializable, Comparable<LibraryObjectTagBean> {

	/*
	 * Tag types for a client ID, an staff member ID etc.
	 */
	public static final transient int TAG_TYPE_CONTROLLER_CLIENT_ID = 1;
	/**
	 * The tagType field holds one of these codes, and equals compares tags by this code.
	 */
	public static final transient int TAG_TYPE_OWNER_ID				= 2;
	public static final transient int TAG_TYPE_USER_ID				= 3;
	public static final transient int TAG_TYPE_ASSET_LIAB			= 4;
	public static final transient int TAG_TYPE_COMPANY				= 5;
	
	public static final transient int TAG_TYPE_COMPLIANCE_GENERAL	= 6;
	
	
	public static final transient int TAG_TYPE_PERSON_ID			= 7;
	public static final transient int TAG_TYPE_CONTACT_EVENT		= 8;
	
	public static final transient int TAG_TYPE_USER_CREATED			= 9;
	public static final transient int TAG_TYPE_COMPANY_CREATED		= 10;
	public static final transient int TAG_TYPE_PLATFORM_CREATED		= 11;
	
	public static final transient int TAG_TYPE_COMPANY_ID_PSEUDO	= 12;
	

	/*
	 * UID for the item
	 */
	private long uid;
	
	
	/*
	 * UID for the LibraryObject that the tag is related to
	 */
	private long libraryObjectUid;
	
	/*
	 * The type of the tag, one of the TAG_TYPE constants
	 */
	private int tagType;
	
	
	/*
	 * Actual data for the tag - e.g. a screen name, an ID, carried over as a String
	 */
	private String tagData;
	
	
	/*
	 * User info coming back
	 */
	private long userId;
	private long capability;
	
	private long tagGroupId;
	private int tagFeature;
	private String tagDefault;
	
	private long companyId;
	
	/*
	 * Flag on tag usage 
	 */
	private String systemApiIndicator;
	
	
	/*
	 * Public UUID and status of the tag
	 */
	private String publicUUID;
	private String status;
	
	
	
	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getLibraryObjectUid() {
		return libraryObjectUid;
	}

	public void setLibraryObjectUid(long libraryObjectUid) {
		this.libraryObjectUid = libraryObjectUid;
	}

	public int getTagType() {
		return tagType;
	}

	public void setTagType(int tagType) {
		this.tagType = tagType;
	}

	public String getTagData() {
		return tagData;
	}

	public void setTagData(String tagData) {
		this.tagData = tagData;
	}
	
	/**
	 * Orders tags by tagData alone, ignoring case and tagType. tagData must be non-null on both
	 * tags. Unlike equals, this does not trim, so " a" and "a" compare as different here although
	 * they are equal.
	 */
	public int compareTo(LibraryObjectTagBean o) {
		
		return this.tagData.toUpperCase().compareTo(o.tagData.toUpperCase());
		
	}
	
	
	/**
	 * Null becomes "", so equals, hashCode and toString never fail on a missing tagData. A null
	 * tag and a blank "  " tag therefore count as equal.
	 */
	private String normaliseTagData(String data) {
		
		if(data == null) {
			return "";
		}
		
		return data.trim();
	}
	
	/**
	 * Two tags are equal when their tagType matches and their trimmed tagData matches ignoring
	 * case. uid, libraryObjectUid and every other field are ignored. For example, type 1 " Abc "
	 * equals type 1 "abc".
	 */
	public boolean equals(Object other) {
		if(other instanceof LibraryObjectTagBean) {
			LibraryObjectTagBean o = (LibraryObjectTagBean)other;
			if(o.getTagType() == tagType && normaliseTagData(o.getTagData()).equalsIgnoreCase(normaliseTagData(tagData)))
				return true;
			else
				return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Must stay consistent with equals: it uses only tagType and the normalised tagData, so equal
	 * tags land in the same hash bucket.
	 */
	public int hashCode() {
		
		int hash = 5;
		hash = 89 * hash + this.tagType;
		// Hash the trimmed data case-insensitively, so that equal tags hash alike
		String normalised = normaliseTagData(this.tagData);
		int dataHash = 0;
		for(int i = 0; i < normalised.length(); i++) {
			// Upper-casing and then lower-casing each char folds case the same way
			// equalsIgnoreCase compares chars. As a result, chars that differ only in case give
			// the same dataHash.
			dataHash = 31 * dataHash + Character.toLowerCase(Character.toUpperCase(normalised.charAt(i)));
		}
		hash = 89 * hash + dataHash;
		return hash;		
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getCapability() {
		return capability;
	}

	public void setCapability(long capability) {
		this.capability = capability;
	}
	
	
	/**
	 * Shows the trimmed tag text, and "" when tagData is null.
	 */
	public String toString() {
		return normaliseTagData(tagData);
	}

	public long getTagGroupId() {
		return tagGroupId;
	}

	public void setTagGroupId(long tagGroupId) {
		this.tagGroupId = tagGroupId;
	}

	public int getTagFeature() {
		return tagFeature;
	}

	public void setTagFeature(int tagFeature) {
		this.tagFeature = tagFeature;
	}

	public String getTagDefault() {
		return tagDefault;
	}

	public void setTagDefault(String tagDefault) {
		this.tagDefault = tagDefault;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public String getSystemApiIndicator() {
		return systemApiIndicator;
	}

	public void setSystemApiIndicator(String systemApiIndicator) {
		this.systemApiIndicator = systemApiIndicator;
	}

	public String getPublicUUID() {
		return publicUUID;
	}

	public void setPublicUUID(String publicUUID) {
		this.publicUUID = publicUUID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	
	/*
	 * Force an in-place copy of an existing tag
	 */
	public void copyOf(LibraryObjectTagBean sourceTag) {
		capability = sourceTag.getCapability();
		companyId = sourceTag.getCompanyId();
		libraryObjectUid = sourceTag.getLibraryObjectUid();
		tagData = sourceTag.getTagData();
		tagDefault = sourceTag.getTagDefault();
		tagFeature = sourceTag.getTagFeature();
		tagGroupId = sourceTag.getTagGroupId();
		tagType = sourceTag.getTagType();
		uid = sourceTag.getUid();
		userId = sourceTag.getUserId();
		systemApiIndicator = sourceTag.getSystemApiIndicator();
		publicUUID = sourceTag.getPublicUUID();
		status = sourceTag.getStatus();
	}
}
