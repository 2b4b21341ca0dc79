/*
 * Describes one menu entry as a serializable value object that can nest. Its menuItems array holds
 * more beans of the same type, so a package's menu can be built as a tree, while parentMenuItem
 * keeps the parent only as a numeric id. Accessors store and return values as given, without
 * validation.
 */
package com.ralbera.m2web.deliverypkg;

import java.io.Serializable;

/**
 * Data/Value object describing the Menu Item Object.
 * 
 */
public class DeliveryPkgMenuItemM2Bean implements Serializable {

	private long uid;
	private long deliveryPkgId;
	private String shortname;
	private String name;
	/**
	 * A long rather than a bean reference, defaulting to 0 until set. Nothing here checks that it
	 * matches the bean whose menuItems array contains this one.
	 */
	private long parentMenuItem;
	private String resourceUrl;
	/**
	 * privilegeCode and privilegeId are set separately, so callers must keep them describing the
	 * same privilege.
	 */
	private String privilegeCode;
	private int menuListSeq;
	private String notes;
	/**
	 * Null until set, so recursive walks over the nested items must treat null as a leaf.
	 */
	private DeliveryPkgMenuItemM2Bean[] menuItems;
	private String icon;
	private long privilegeId;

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

	public long getParentMenuItem() {
		return parentMenuItem;
	}

	public void setParentMenuItem(long parentMenuItem) {
		this.parentMenuItem = parentMenuItem;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getPrivilegeCode() {
		return privilegeCode;
	}

	public void setPrivilegeCode(String privilegeCode) {
		this.privilegeCode = privilegeCode;
	}

	public int getMenuListSeq() {
		return menuListSeq;
	}

	public void setMenuListSeq(int menuListSeq) {
		this.menuListSeq = menuListSeq;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public DeliveryPkgMenuItemM2Bean[] getMenuItems() {
		return menuItems;
	}

	public void setMenuItems(DeliveryPkgMenuItemM2Bean[] menuItems) {
		this.menuItems = menuItems;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getPrivilegeId() {
		return privilegeId;
	}

	public void setPrivilegeId(long privilegeId) {
		this.privilegeId = privilegeId;
	}
}
