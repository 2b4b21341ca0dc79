package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Currency implementation.
 * <P>
 * The first instance built for a UID is kept in a static list so that it can be looked up by UID
 * or code; later instances with the same UID (search parameters that only carry a UID) are not
 * kept.
 */
public final class CurrencyImpl extends DataObjectImpl implements Currency
{
	/**
	 * Kept in load order and searched linearly, so the first instance registered for a UID or a
	 * code wins.
	 */
	private static List<Currency> moInstances = new ArrayList<Currency>();

	public CurrencyImpl(String sUID, String sCode, String sName)
	{
		setUID(sUID);
		setCode(sCode);
		setName(sName);
		addInstance(this);
	}

	private static synchronized void addInstance(CurrencyImpl oCurrency)
	{
		// A second instance with a known UID is still a usable object, but lookups return the
		// first one, never it.
		if (findByUID(oCurrency.getUID()) == null)
		{
			moInstances.add(oCurrency);
		}
	}

	private static synchronized CurrencyImpl findByUID(String sUID)
	{
		for (int i = 0; i < moInstances.size(); i++)
		{
			CurrencyImpl oCurrency = (CurrencyImpl) moInstances.get(i);
			// A null sUID never matches, because equals(null) is false.
			if (oCurrency.getUID().equals(sUID))
			{
				return oCurrency;
			}
		}
		return null;
	}

	/**
	 * Ends the whole process when no currencies are loaded yet, as the other static lookups do;
	 * an unknown UID returns null.
	 */
	public static CurrencyImpl getByUID(String sUID)
	{
		return getByUID(sUID, true);
	}

	/**
	 * With bExitIfNoneLoaded false, a lookup before the currencies are loaded returns null instead
	 * of ending the program.
	 */
	public static CurrencyImpl getByUID(String sUID, boolean bExitIfNoneLoaded)
	{
		if (bExitIfNoneLoaded && moInstances.size() == 0)
		{
			moLogger.error("getByUID sUID = " + sUID + " no instances loaded yet");
			// System.exit ends the whole JVM, not just this lookup. Code that may run before
			// loading should call the two-argument form with false, or getByCodeNoExit.
			System.exit(1);
		}
		return findByUID(sUID);
	}

	/**
	 * Like getByCode, but returns null instead of ending the program when no currencies are loaded.
	 */
	public static synchronized CurrencyImpl getByCodeNoExit(String sCode)
	{
		for (int i = 0; i < moInstances.size(); i++)
		{
			CurrencyImpl oCurrency = (CurrencyImpl) moInstances.get(i);
			// The code match is exact and case-sensitive, so "usd" does not find "USD".
			if (oCurrency.getCode().equals(sCode))
			{
				return oCurrency;
			}
		}
		return null;
	}

	/**
	 * Ends the whole process when no currencies are loaded yet, as the other static lookups do;
	 * an unknown code returns null.
	 */
	public static CurrencyImpl getByCode(String sCode)
	{
		if (moInstances.size() == 0)
		{
			moLogger.error("getByCode sCode = " + sCode + " no instances loaded yet");
			System.exit(1);
		}
		return getByCodeNoExit(sCode);
	}

	/**
	 * A copy of the loaded currencies, in load order.
	 */
	public static synchronized List<Currency> getAll()
	{
		// Returns a copy, so callers can iterate without holding the lock. The Currency objects
		// themselves are shared.
		return new ArrayList<Currency>(moInstances);
	}

	/**
	 * The currency of the controller's country of domicile, or null while that is not known.
	 */
	public static Currency getControllerDefaultCurrency()
	{
		Country oCountry = CountryImpl.getControllerCountryOfDomicile();
		if (oCountry == null)
		{
			return null;
		}
		// Can still be null when the country has no currency or its currency is not loaded.
		return oCountry.getCurrency();
	}

	public String toString()
	{
		return getCode();
	}

	private final static Logger moLogger = Logger.getLogger(CurrencyImpl.class);
}
