/*
 * Currency records indexed by both UID and code in class-wide maps, which are filled as instances
 * are constructed. An instance whose UID is already registered is not registered again. clearCache
 * empties all three collections so that a fresh load can rebuild them.
 */
package com.ralbera.asset_components;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CurrencyData extends M2DataObject
{
	public CurrencyData(String sUID, String sName, String sCode)
	{
		super(sUID);
		this.msCode = sCode;
		this.msName = sName;
		// The first instance for a UID wins; a later one is still returned to its caller, but
		// getByUID, getByCode and getAll cannot find it.
		if (!moInstancesByUID.containsKey (sUID))
		{
			addToUIDHash (this);
			addToCodeHash (this);
		}
	}

	private final String msCode;

	public String getCode()
	{
		return msCode;
	}

	private final String msName;

	public String getName()
	{
		return msName;
	}

	private static Hashtable moInstancesByUID = new Hashtable();
	private static Hashtable moInstancesByCode = new Hashtable();
	private static java.util.List moInstances = new ArrayList();

	private static synchronized void addToUIDHash (CurrencyData oCurrency)
	{
		moInstances.add (oCurrency);
		moInstancesByUID.put (oCurrency.getUID(), oCurrency);
	}

	private static synchronized void addToCodeHash (CurrencyData oCurrency)
	{
		moInstancesByCode.put (oCurrency.getCode(), oCurrency);
	}

	private static synchronized CurrencyData getFromUIDHash (String sUID)
	{
		return (CurrencyData)moInstancesByUID.get (sUID);
	}

	private static synchronized CurrencyData getFromCodeHash (String sCode)
	{
		moInstancesByCode.keys();
		return (CurrencyData)moInstancesByCode.get (sCode);
	}

	public static List getAll()
	{
		return new ArrayList (moInstances);
	}

	public static CurrencyData getByUID (String sUID)
	{
		return getFromUIDHash (sUID);
	}

	public static CurrencyData getByCode (String sCode)
	{
		return getFromCodeHash (sCode);
	}

	public String toString()
	{
		// Displayed by its code rather than its name.
		return msCode;
	}

	public static void clearCache()
	{
		moInstances.clear();
		moInstancesByCode.clear();
		moInstancesByUID.clear();
	}
}
