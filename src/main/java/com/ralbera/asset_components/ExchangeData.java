/*
 * Exchange records registered by UID and by code on construction. Two dummy exchanges, with fixed
 * UIDs "75970" and "76" and codes "ISIN" and "Valor", are created lazily and kept out of the
 * registries. Lookups by UID or code first try the maps and then fall back to the dummies, so
 * callers get a dummy for those keys even though getAll never lists one. getAllIncCodes appends
 * both dummies, and compareTo orders on the code alone.
 */
package com.ralbera.asset_components;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ExchangeData extends M2DataObject implements Comparable
{
	public ExchangeData(String sUID, String sCode, String sName)
	{
		this(sUID, sCode, sName, null);
	}

	public ExchangeData(String sUID, String sCode, String sName, String sCountryUID)
	{
		super(sUID);
		this.msCode = sCode;
		this.msName = sName;
		this.msCountryUID = sCountryUID;
		// Dummies are skipped here so they never enter the maps; the check inside addToUIDHash is
		// a second guard.
		if (!isDummyExchange())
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

	private final String msCountryUID;

	public String getCountryUID()
	{
		return msCountryUID;
	}

	private static Hashtable moInstancesByUID = new Hashtable();
	private static Hashtable moInstancesByCode = new Hashtable();
	private static java.util.List moInstances = new ArrayList();

	private static synchronized void addToUIDHash (ExchangeData oExchange)
	{
		// Registering a dummy ends the whole process with exit status 1 instead of throwing an
		// exception.
		if (oExchange.isDummyISINExchange())
		{
			System.out.println ("Eh adding Dummy ISIN Exchange...see ya");
			System.exit(1);
		}
		if (oExchange.isDummyValorExchange())
		{
			System.out.println ("Eh adding Dummy Valor Exchange...see ya");
			System.exit(1);
		}
		moInstances.add (oExchange);
		moInstancesByUID.put (oExchange.getUID(), oExchange);
	}

	private static synchronized void addToCodeHash (ExchangeData oExchange)
	{
		// Codes are the keys here, so a later exchange with the same code replaces the earlier one
		// in this map, while both stay in the list.
		moInstancesByCode.put (oExchange.getCode(), oExchange);
	}

	private static synchronized ExchangeData getFromUIDHash (String sUID)
	{
		return (ExchangeData)moInstancesByUID.get (sUID);
	}

	private static synchronized ExchangeData getFromCodeHash (String sCode)
	{
		return (ExchangeData)moInstancesByCode.get (sCode);
	}

	public static List getAll()
	{
		return new ArrayList (moInstances);
	}

	public static List getAllIncCodes()
	{
		ArrayList oList = new ArrayList (moInstances);
		// Example: with 40 registered exchanges the result has 42 entries, with the ISIN dummy at
		// index 40 and the Valor dummy at 41.
		oList.add (getDummyISINExchange());
		oList.add (getDummyValorExchange());
		return oList;
	}

	public static ExchangeData getByUID (String sUID)
	{
		ExchangeData oResult = getFromUIDHash (sUID);
		if (oResult == null)
		{
			// Only "75970" and "76" produce a dummy here; any other unknown UID gives null.
			oResult = getDummyExchangeByUID (sUID);
		}
		return oResult;
	}

	public static ExchangeData getByCode (String sCode)
	{
		ExchangeData oResult = getFromCodeHash (sCode);
		if (oResult == null)
		{
			oResult = getDummyExchangeByCode (sCode);
		}
		return oResult;
	}

	private static ExchangeData moDummyISINExchange = null;

	public static synchronized ExchangeData getDummyISINExchange()
	{
		if (moDummyISINExchange == null)
		{
			// Created through the normal constructor, whose dummy check keeps it out of the
			// registries.
			moDummyISINExchange = new ExchangeData ("75970", "ISIN", "ISIN");
		}
		return moDummyISINExchange;
	}

	public boolean isDummyISINExchange()
	{
		return getUID().equals ("75970");
	}

	public boolean isDummyExchange()
	{
		return isDummyISINExchange() || isDummyValorExchange();
	}

	private static ExchangeData moDummyValorExchange = null;

	public static synchronized ExchangeData getDummyValorExchange()
	{
		if (moDummyValorExchange == null)
		{
			moDummyValorExchange = new ExchangeData ("76", "Valor", "Valor");
		}
		return moDummyValorExchange;
	}

	public boolean isDummyValorExchange()
	{
		return getUID().equals ("76");
	}

	private static ExchangeData getDummyExchangeByCode (String sCode)
	{
		ExchangeData oResult = null;
		// A null code never gets here, because the Hashtable lookup before this call already
		// throws NullPointerException.
		if (sCode.equals ("ISIN"))
		{
			oResult = getDummyISINExchange();
		}
		else if (sCode.equals ("Valor"))
		{
			oResult = getDummyValorExchange();
		}
		return oResult;
	}

	private static ExchangeData getDummyExchangeByUID (String sUID)
	{
		ExchangeData oResult = null;
		if (sUID.equals ("75970"))
		{
			oResult = getDummyISINExchange();
		}
		else if (sUID.equals ("76"))
		{
			oResult = getDummyValorExchange();
		}
		return oResult;
	}

	public String toString()
	{
		return msCode;
	}

	/**
	 * This exchange sorts before any object that is not an ExchangeData; otherwise two exchanges
	 * compare by code only.
	 */
	public int compareTo (Object oInstance)
	{
		if (oInstance instanceof ExchangeData)
		{
			return getCode().compareTo (((ExchangeData)oInstance).getCode());
		}
		else
		{
			return -1;
		}
	}
}
