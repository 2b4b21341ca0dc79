/*
 * Describes one library document for display: the index and data ids it belongs to, a display
 * name, a file name, a description and a usage-type id. Accessors store and return values
 * unchanged; id fields read 0 and text fields read null until set.
 */
package com.ralbera.m2web.central;

import java.io.Serializable;

public class LibraryDocumentInfoBean implements Serializable {
	private long libraryIndexId;
	private String displayName;
	private long libraryDataId;
	/**
	 * File name and display name are separate fields, so the shown name need not match the stored
	 * file name.
	 */
	private String fileName;
	private String description;
	private long libraryIndexUsageTypeId;

	public long getLibraryIndexId() {
		return libraryIndexId;
	}

	public void setLibraryIndexId(long libraryIndexId) {
		this.libraryIndexId = libraryIndexId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public long getLibraryDataId() {
		return libraryDataId;
	}

	public void setLibraryDataId(long libraryDataId) {
		this.libraryDataId = libraryDataId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getLibraryIndexUsageTypeId() {
		return libraryIndexUsageTypeId;
	}

	public void setLibraryIndexUsageTypeId(long libraryIndexUsageTypeId) {
		this.libraryIndexUsageTypeId = libraryIndexUsageTypeId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
