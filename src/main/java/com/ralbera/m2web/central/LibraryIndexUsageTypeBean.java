/*
 * Records one usage type attached to a library index entry: a string usage code, the index id, a
 * status string and a table id, keyed by itemId rather than a uid field.
 */
package com.ralbera.m2web.central;

import java.io.Serializable;

public class LibraryIndexUsageTypeBean implements Serializable {
	
	private long itemId;
	private String libraryUsageTypeCode;
	private long libraryIndexId;
	private String status;
	/**
	 * An int, unlike the long ids in this bean, so values past Integer.MAX_VALUE cannot be held.
	 */
	private int tableId;
	
	public long getItemId() {
		return itemId;
	}
	public void setItemId(long itemId) {
		this.itemId = itemId;
	}
	public String getLibraryUsageTypeCode() {
		return libraryUsageTypeCode;
	}
	public void setLibraryUsageTypeCode(String libraryUsageTypeCode) {
		this.libraryUsageTypeCode = libraryUsageTypeCode;
	}
	public long getLibraryIndexId() {
		return libraryIndexId;
	}
	public void setLibraryIndexId(long libraryIndexId) {
		this.libraryIndexId = libraryIndexId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getTableId() {
		return tableId;
	}
	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

}
