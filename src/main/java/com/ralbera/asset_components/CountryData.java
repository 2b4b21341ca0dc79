/*
 * Country records that register themselves by UID on construction. Each holds a code, a name and a
 * currency UID, plus an ISO code and a financial region that only their setters fill. Lookups go
 * through a synchronized class-wide map, and setUID also stores the object under its new UID so
 * getByUID finds it after the change.
 */
package com.ralbera.asset_components;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CountryData extends M2DataObject
{
	public CountryData(String sUID, String sCode, String sName)
	{
		// The short form stores an empty currency UID rather than null.
		this(sUID, sCode, sName, "");
	}

	public CountryData(String sUID, String sCode, String sName, String sCurrencyUID)
	{
		super(sUID);
		this.code = sCode;
		this.name = sName;
		this.currencyUID = sCurrencyUID;
		addToUIDHash (this);
	}

	private String currencyUID = "";
	private String code;
	private String name;
	private String isoCode2;
	private String financialRegion;

	public String getCurrencyUID() {
		return currencyUID;
	}

	public String getFinancialRegion() {
		return financialRegion;
	}

	public void setFinancialRegion(String financialRegion) {
		this.financialRegion = financialRegion;
	}

	public String getIsoCode2() {
		return isoCode2;
	}

	public void setIsoCode2(String isoCode2) {
		this.isoCode2 = isoCode2;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCurrencyUID(String currencyUID) {
		this.currencyUID = currencyUID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/**
	 * Adds a map entry under the new UID. The list used by getAll is not touched, so the object is
	 * still listed once.
	 */
	@Override
	public void setUID(String uid) {
		super.setUID(uid);
		moInstancesByUID.put(uid, this);
	}

	private static Hashtable moInstancesByUID = new Hashtable();
	private static java.util.List moInstances = new ArrayList();

	private static synchronized void addToUIDHash (CountryData oCountry)
	{
		moInstances.add (oCountry);
		moInstancesByUID.put (oCountry.getUID(), oCountry);
	}

	private static synchronized CountryData getFromUIDHash (String sUID)
	{
		return (CountryData)moInstancesByUID.get (sUID);
	}

	public static List getAll()
	{
		return new ArrayList (moInstances);
	}

	public static CountryData getByUID (String sUID)
	{
		return getFromUIDHash (sUID);
	}

	/**
	 * The name is what lists and combo boxes display, since their default renderers use toString.
	 */
	public String toString() {
		return name;
	}
}
