/*
 * Holds one part of an income event as a mutable property bag that JAXB can marshal to and from
 * XML as a root element named after the class. Each private field is exposed through a plain
 * getter and setter pair with no checks or conversion, so the bean only carries data between
 * whoever fills it and whoever reads it. Dates travel as unparsed strings and identifiers as
 * longs. JAXB and Java serialization create instances through the implicit no-argument
 * constructor, so adding a constructor with arguments also needs an explicit no-argument one.
 */
package com.ralbera.m2web.assetevent;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class IncomePartBean implements Serializable
{
	/**
	 * Numeric ids default to 0 when never set, so a reader cannot tell an unset id from one
	 * explicitly set to 0.
	 */
	private long uid;
	private long assetEventHeaderId;
	private long assetEventId;
	private String partName;
	private String notes;
	/**
	 * Null until setIncomeComponents is called; null and an empty array are both kept exactly as
	 * given.
	 */
	private IncomeComponentBean[] incomeComponents;
	/**
	 * Date fields hold whatever text the caller supplies; nothing here parses or validates their
	 * format.
	 */
	private String incomeEventDate;
	private long assetM2Id;
	private String source;
	private long assetEventActionId;
	private long countryId;
	/**
	 * A primitive double, so an unset amount reads as 0.0 rather than null.
	 */
	private double divIncomePerShare;
	private long divIncomeCcyId;
	private String divIncomeDate;

	/**
	 * @return uid
	 */
	public long getUid()
	{
		return uid;
	}

	/**
	 * @param uid
	 */
	public void setUid(long uid)
	{
		this.uid = uid;
	}

	/**
	 * @return assetEventHeaderId
	 */
	public long getAssetEventHeaderId()
	{
		return assetEventHeaderId;
	}

	/**
	 * @param assetEventHeaderId
	 */
	public void setAssetEventHeaderId(long assetEventHeaderId)
	{
		this.assetEventHeaderId = assetEventHeaderId;
	}

	/**
	 * @return partName
	 */
	public String getPartName()
	{
		return partName;
	}

	/**
	 * @param partName
	 */
	public void setPartName(String partName)
	{
		this.partName = partName;
	}

	/**
	 * @return incomeComponents
	 */
	public IncomeComponentBean[] getIncomeComponents()
	{
		// Returns the stored array itself, so changes made through the returned reference show up
		// in this bean.
		return incomeComponents;
	}

	/**
	 * @param incomeComponents
	 */
	public void setIncomeComponents(IncomeComponentBean[] incomeComponents)
	{
		this.incomeComponents = incomeComponents;
	}

	/**
	 * @return notes
	 */
	public String getNotes()
	{
		return notes;
	}

	/**
	 * @param notes
	 */
	public void setNotes(String notes)
	{
		this.notes = notes;
	}

	/**
	 * @return assetM2Id
	 */
	public long getAssetM2Id()
	{
		return assetM2Id;
	}

	/**
	 * @param assetM2Id
	 */
	public void setAssetM2Id(long assetM2Id)
	{
		this.assetM2Id = assetM2Id;
	}

	/**
	 * @return incomeEventDate
	 */
	public String getIncomeEventDate()
	{
		return incomeEventDate;
	}

	/**
	 * @param incomeEventDate
	 */
	public void setIncomeEventDate(String incomeEventDate)
	{
		this.incomeEventDate = incomeEventDate;
	}

	/**
	 * @return source
	 */
	public String getSource()
	{
		return source;
	}

	/**
	 * @param source
	 */
	public void setSource(String source)
	{
		this.source = source;
	}

	/**
	 * @return assetEventActionId
	 */
	public long getAssetEventActionId() {
		return assetEventActionId;
	}

	/**
	 * @param assetEventActionId
	 */
	public void setAssetEventActionId(long assetEventActionId) {
		this.assetEventActionId = assetEventActionId;
	}

	public long getCountryId() {
		return countryId;
	}

	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}

	/**
	 * @return divIncomePerShare
	 */
	public double getDivIncomePerShare() {
		return divIncomePerShare;
	}

	public void setDivIncomePerShare(double divIncomePerShare) {
		this.divIncomePerShare = divIncomePerShare;
	}

	/**
	 * @return divIncomeCcyId
	 */
	public long getDivIncomeCcyId() {
		return divIncomeCcyId;
	}

	/**
	 * @param divIncomeCcyId
	 */
	public void setDivIncomeCcyId(long divIncomeCcyId) {
		this.divIncomeCcyId = divIncomeCcyId;
	}

	/**
	 * @return divIncomeDate
	 */
	public String getDivIncomeDate() {
		return divIncomeDate;
	}

	/**
	 * @param divIncomeDate
	 */
	public void setDivIncomeDate(String divIncomeDate) {
		this.divIncomeDate = divIncomeDate;
	}

	public long getAssetEventId() {
		return assetEventId;
	}

	public void setAssetEventId(long assetEventId) {
		this.assetEventId = assetEventId;
	}

}
