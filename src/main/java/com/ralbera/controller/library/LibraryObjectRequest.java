package com.ralbera.controller.library;

import java.io.Serializable;

/*
 * This class is a search request for the library objects - it contains the criteria to be applied
 */

public class LibraryObjectRequest implements Serializable {

	/*
	 * A tag selection
	 */
	private LibraryObjectTagBean[] tags;
	
	/**
	 * These are single-value criteria. A new request holds 0, which matches none of the
	 * LibraryObjectBean FORMAT, STATUS or USAGE_TYPE constants, since those all start at 1.
	 */
	private int format;
	private int status;
	private int usageType;
	/**
	 * This allows several usage types at once, next to the single usageType. The array is stored
	 * as given, not copied, so later changes by the caller show through.
	 */
	private int[] usageTypes;
	
	
	/*
	 * A UUID for the library object to look for
	 */
	private String uuid;
	
	
	/*
	 * A filter to exclude client documents
	 */
	private boolean excludeClientDocs = false;
	
	
	/*
	 * A filter to exclude client asset level documents (i.e. those connected to holdings)
	 */
	
	private boolean excludeAssetDocs = false;
	
	
	/*
	 * A filter for requests for an asset level document
	 */
	private long m2AssetId;
	
	
	/*
	 * Start date of the search
	 */
	private String startDate;
	
	
	/*
	 * End date of the search
	 */
	private String endDate;	
	
	
	/*
	 * The UID of a specified document in the library
	 */
	private long specifiedDocUid;
	
	
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public LibraryObjectTagBean[] getTags() {
		return tags;
	}

	public void setTags(LibraryObjectTagBean[] tags) {
		this.tags = tags;
	}

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}	

	public int getUsageType() {
		return usageType;
	}

	public void setUsageType(int usageType) {
		this.usageType = usageType;
	}

	public int[] getUsageTypes() {
		return usageTypes;
	}

	public void setUsageTypes(int[] usageTypes) {
		this.usageTypes = usageTypes;
	}

	public String getUuid() {
		return uuid;
	}

	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	

	
	public boolean isExcludeClientDocs() {
		return excludeClientDocs;
	}

	public void setExcludeClientDocs(boolean excludeClientDocs) {
		this.excludeClientDocs = excludeClientDocs;
	}
	

	
	public long getM2AssetId() {
		return m2AssetId;
	}

	/**
	 * The parameter name says Uid, but the value is stored as m2AssetId.
	 */
	public void setM2AssetId(long m2AssetUid) {
		this.m2AssetId = m2AssetUid;
	}

	
	
	public boolean isExcludeAssetDocs() {
		return excludeAssetDocs;
	}

	public void setExcludeAssetDocs(boolean excludeAssetDocs) {
		this.excludeAssetDocs = excludeAssetDocs;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	

	public long getSpecifiedDocUid() {
		return specifiedDocUid;
	}

	public void setSpecifiedDocUid(long specifiedDocUid) {
		this.specifiedDocUid = specifiedDocUid;
	}


}
