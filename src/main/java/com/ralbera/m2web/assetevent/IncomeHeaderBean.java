package com.ralbera.m2web.assetevent;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB root element with plain long fields, so an id never set reads as zero rather than null. The
 * class declares no serialVersionUID, so reordering or renaming fields changes its serialized
 * form.
 */
@XmlRootElement
public class IncomeHeaderBean implements Serializable
{
	/**
	 * Each field is exposed through a public getter/setter pair, which JAXB uses to map it.
	 */
	private long uid;
	private long assetEventActionId;
	private long restrictControllerId;
	private long countryId;

	/**
	 * Gets the uid
	 * @return The uid
	 */
	public long getUid()
	{
		return uid;
	}

	/**
	 * Sets the uid
	 * @param uid The uid to set
	 */
	public void setUid(long uid)
	{
		this.uid = uid;
	}

	/**
	 * Gets the assetEventActionId
	 * @return The assetEventActionId
	 */
	public long getAssetEventActionId()
	{
		return assetEventActionId;
	}

	/**
	 * Sets the assetEventActionId
	 * @param assetEventActionId The assetEventActionId to set
	 */
	public void setAssetEventActionId(long assetEventActionId)
	{
		this.assetEventActionId = assetEventActionId;
	}

	public long getRestrictControllerId() {
		return restrictControllerId;
	}

	public void setRestrictControllerId(long restrictControllerId) {
		this.restrictControllerId = restrictControllerId;
	}

	public long getCountryId() {
		return countryId;
	}

	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}

}
