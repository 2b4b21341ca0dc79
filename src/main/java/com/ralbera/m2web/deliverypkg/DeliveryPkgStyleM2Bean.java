/*
 * Carries one set of style settings for a delivery package as a serializable value object, linked
 * to its package through deliveryPkgId. Every style value is kept as plain text except the numeric
 * ids, and accessors do no parsing or checking.
 */
package com.ralbera.m2web.deliverypkg;

import java.io.Serializable;

/**
 * Data/Value object describing the Style Object.
 * 
 */
public class DeliveryPkgStyleM2Bean implements Serializable {

	private long uid;
	private long deliveryPkgId;
	/**
	 * Held as a String, so its format and any ordering by date are up to the code that sets and
	 * reads it.
	 */
	private String dateEffective;
	private String headerStyles;
	/**
	 * An id rather than image data; it defaults to 0 until set.
	 */
	private long bkgndImageId;
	private String menuBkgndColourHex;
	private String menuItemStyles;
	private String breadcrumbsStyles;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getDeliveryPkgId() {
		return deliveryPkgId;
	}

	public void setDeliveryPkgId(long deliveryPkgId) {
		this.deliveryPkgId = deliveryPkgId;
	}

	public String getDateEffective() {
		return dateEffective;
	}

	public void setDateEffective(String dateEffective) {
		this.dateEffective = dateEffective;
	}

	public String getHeaderStyles() {
		return headerStyles;
	}

	public void setHeaderStyles(String headerStyles) {
		this.headerStyles = headerStyles;
	}

	public long getBkgndImageId() {
		return bkgndImageId;
	}

	public void setBkgndImageId(long bkgndImageId) {
		this.bkgndImageId = bkgndImageId;
	}

	public String getMenuBkgndColourHex() {
		return menuBkgndColourHex;
	}

	public void setMenuBkgndColourHex(String menuBkgndColourHex) {
		this.menuBkgndColourHex = menuBkgndColourHex;
	}

	public String getMenuItemStyles() {
		return menuItemStyles;
	}

	public void setMenuItemStyles(String menuItemStyles) {
		this.menuItemStyles = menuItemStyles;
	}

	public String getBreadcrumbsStyles() {
		return breadcrumbsStyles;
	}

	public void setBreadcrumbsStyles(String breadcrumbsStyles) {
		this.breadcrumbsStyles = breadcrumbsStyles;
	}
}
