/*
 * Serializable record of one tax identification number attached to an entity contact. It carries
 * the contact id, the tax country as both an id and a display name, the TIN text, a reason id and
 * a free-text note. All state is set through setters, and nothing is validated or derived.
 */
package com.ralbera.controller.client;

import java.io.Serializable;

/**
 * a tax identification number held for an entity contact, with its tax country and reason.
 */
public class TinByContactBin implements Serializable {
	private long uid;
	private long entityContactId;
	private long taxCountryM2id;
	/**
	 * The field and its getter and setter share this spelling, so bean-style property lookups see
	 * the name taxCoutnryName; renaming one without the others breaks that match.
	 */
	private String taxCoutnryName;
	private String tin;
	/**
	 * Long ids default to 0 when never set, so an unset reason cannot be told apart from a reason
	 * id of 0 by value alone.
	 */
	private long tinReasonM2id;
	private String note;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getEntityContactId() {
		return entityContactId;
	}

	public void setEntityContactId(long entityContactId) {
		this.entityContactId = entityContactId;
	}

	public long getTaxCountryM2id() {
		return taxCountryM2id;
	}

	public void setTaxCountryM2id(long taxCountryM2id) {
		this.taxCountryM2id = taxCountryM2id;
	}

	public String getTin() {
		return tin;
	}

	public void setTin(String tin) {
		this.tin = tin;
	}

	public long getTinReasonM2id() {
		return tinReasonM2id;
	}

	public void setTinReasonM2id(long tinReasonM2id) {
		this.tinReasonM2id = tinReasonM2id;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTaxCoutnryName() {
		return taxCoutnryName;
	}

	public void setTaxCoutnryName(String taxCoutnryName) {
		this.taxCoutnryName = taxCoutnryName;
	}

}
