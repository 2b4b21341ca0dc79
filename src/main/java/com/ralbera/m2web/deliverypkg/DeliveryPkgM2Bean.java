/*
 * Holds one delivery package as a serializable value object whose getters and setters store and
 * return fields unchanged, with no checks or derived values. Besides its scalar settings it owns
 * two arrays that tie it to DeliveryPkgMenuItemM2Bean and DeliveryPkgStyleM2Bean, and both of
 * those types carry their own deliveryPkgId field.
 */
package com.ralbera.m2web.deliverypkg;

import java.io.Serializable;

/**
 * Data/Value object describing the Delivery Package.
 * 
 */
public class DeliveryPkgM2Bean implements Serializable {

	private long uid;
	private String shortname;
	private String name;
	private String status;
	private String dynamicMenu;
	/**
	 * An int that defaults to 0 until set, so packages whose sequence was never set all share that
	 * value.
	 */
	private int displaySequence;
	private boolean enableClientSelection;
	/**
	 * Both arrays start null. The setters keep the caller's array reference and the getters hand
	 * back that same array, so element changes made by any holder are seen by all.
	 */
	private DeliveryPkgMenuItemM2Bean[] deliveryPkgMenuItems;
	private DeliveryPkgStyleM2Bean[] deliveryPkgStyles;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DeliveryPkgStyleM2Bean[] getDeliveryPkgStyles() {
		return deliveryPkgStyles;
	}

	public void setDeliveryPkgStyles(DeliveryPkgStyleM2Bean[] deliveryPkgStyles) {
		this.deliveryPkgStyles = deliveryPkgStyles;
	}

	public DeliveryPkgMenuItemM2Bean[] getDeliveryPkgMenuItems() {
		return deliveryPkgMenuItems;
	}

	public void setDeliveryPkgMenuItems(DeliveryPkgMenuItemM2Bean[] deliveryPkgMenuItems) {
		this.deliveryPkgMenuItems = deliveryPkgMenuItems;
	}

	public boolean isEnableClientSelection() {
		return enableClientSelection;
	}

	public void setEnableClientSelection(boolean enableClientSelection) {
		this.enableClientSelection = enableClientSelection;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDynamicMenu() {
		return dynamicMenu;
	}

	public void setDynamicMenu(String dynamicMenu) {
		this.dynamicMenu = dynamicMenu;
	}

	public int getDisplaySequence() {
		return displaySequence;
	}

	public void setDisplaySequence(int displaySequence) {
		this.displaySequence = displaySequence;
	}
}
