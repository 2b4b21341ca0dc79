package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;

import java.util.Hashtable;

/**
 * Country implementation: ISO3 code, name, ISO2 code and the UID of its currency. Every instance
 * is kept in a static table by UID; the controller's country of domicile is remembered by UID.
 */
public final class CountryImpl extends DataObjectImpl implements Country
{
	/**
	 * Keyed by the UID string. A later country built with the same UID replaces the earlier one,
	 * and the earlier one can then no longer be found by UID.
	 */
	private static Hashtable moInstancesByUID = new Hashtable();

	/**
	 * Stays null until setCountryOfDomicile is called.
	 */
	private static String msCountryOfDomicileUID = null;

	private String msCurrencyUID = "";
	private String msIsoCode2 = "";

	public CountryImpl(String sUID, String sISO3, String sName, String sCurrencyUID, String sISO2)
	{
		setUID(sUID);
		setCode(sISO3);
		setName(sName);
		msCurrencyUID = sCurrencyUID;
		msIsoCode2 = sISO2;
		// Building a country is enough to make it findable by getByUID and getByName.
		moInstancesByUID.put(sUID, this);
	}

	public String getIsoCode2()
	{
		return msIsoCode2;
	}

	/**
	 * Null for a country without a currency ("") or one whose currency is not loaded.
	 */
	public Currency getCurrency()
	{
		if (msCurrencyUID == null || msCurrencyUID.length() == 0)
		{
			return null;
		}
		return CurrencyImpl.getByUID(msCurrencyUID);
	}

	public String toString()
	{
		return getName();
	}

	/**
	 * Returns null for an unknown UID.
	 */
	public static CountryImpl getByUID(String sUID)
	{
		return (CountryImpl) moInstancesByUID.get(sUID);
	}

	/**
	 * Matches the trimmed name; null when none matches.
	 */
	public static CountryImpl getByName(String sName)
	{
		if (sName == null)
		{
			return null;
		}
		// Only the argument is trimmed. Stored names are compared exactly as held,
		// case-sensitively, so " France " finds "France" but "france" does not.
		String sTrimmed = sName.trim();
		java.util.Iterator oIterator = moInstancesByUID.values().iterator();
		while (oIterator.hasNext())
		{
			CountryImpl oCountry = (CountryImpl) oIterator.next();
			// Hashtable iteration order is not fixed, so with two countries of the same name
			// either one may be returned.
			if (oCountry.getName().equals(sTrimmed))
			{
				return oCountry;
			}
		}
		return null;
	}

	public static void setCountryOfDomicile(String sCountryUID)
	{
		msCountryOfDomicileUID = sCountryUID;
	}

	/**
	 * Null until the country of domicile has been set, or when its UID is not a known country.
	 */
	public static CountryImpl getControllerCountryOfDomicile()
	{
		if (msCountryOfDomicileUID == null)
		{
			return null;
		}
		// The stored UID is trimmed before lookup, but the table's keys are not, so a key with
		// spaces is never matched here.
		return getByUID(msCountryOfDomicileUID.trim());
	}
}
