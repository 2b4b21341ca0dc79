/*
 * Describes a page by uid, name and display order, together with its column and preset definitions
 * held as arrays.
 */
package com.ralbera.m2web.client.pages;

import java.io.Serializable;

public class PageBean implements Serializable {
	/**
	 * A primitive long, so an unset uid reads as 0 rather than null.
	 */
	private long uid;
	
	private String name;
	
	/**
	 * Being a short, the sequence cannot exceed 32767.
	 */
	private short displaySequence;
	
	private PageColumnBean[] pageColumns;
	private PagePresetBean[] pagePresets;
	
	public short getDisplaySequence() {
		return displaySequence;
	}
	public void setDisplaySequence(short displaySequence) {
		this.displaySequence = displaySequence;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public PageColumnBean[] getPageColumns() {
		return pageColumns;
	}
	public void setPageColumns(PageColumnBean[] pageColumns) {
		this.pageColumns = pageColumns;
	}
	public PagePresetBean[] getPagePresets() {
		return pagePresets;
	}
	public void setPagePresets(PagePresetBean[] pagePresets) {
		this.pagePresets = pagePresets;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	
	

}
