/*
 * Caches currency exchange rates per date and fills them on demand from MovementEntryService.
 * getByDateAndCode checks the cache first, and on a miss asks the service for that date. The rates
 * the service constructs without a date collect in moNoDateCache, which is then filed under the
 * date key and replaced by an empty table. USD is answered from a fixed 1.0 rate for every date.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;

import java.util.Date;
import java.util.Hashtable;

public class ExchangeRateData
{
    private String msUID = "";
    private String msCurrencyCode = "";
    private double mnRate = 0;

    /**
     * An unparseable rate, such as "n/a", is stored as -1.0, and the instance is still cached
     * under its date, or in moNoDateCache when sDate is null.
     */
    public ExchangeRateData( String sUID, String sCurrencyCode, String sRate, String sDate )
    {
        msUID = sUID;
        msCurrencyCode = sCurrencyCode;
        try
        {
            mnRate = Double.parseDouble( sRate );
        }
        catch( NumberFormatException e )
        {
            System.out.println( "Illegal exchange rate! " + sRate );
            mnRate = -1.0;
        }
        addToCache( this, sDate );
    }
    /**
     * Builds without caching. moUSD uses this constructor because, at that point in class
     * initialization, moDateCache and moNoDateCache are still null.
     */
    private ExchangeRateData( String sUID, String sCurrencyCode, String sRate )
    {
        msUID = sUID;
        msCurrencyCode = sCurrencyCode;
        try
        {
            mnRate = Double.parseDouble( sRate );
        }
        catch( NumberFormatException e )
        {
            System.out.println( "Illegal exchange rate! " + sRate );
            mnRate = -1.0;
        }
    }

    public String getCurrencyUID() { return msUID; }
    public String getCurrencyCode() { return msCurrencyCode; }
    public double getRate() { return mnRate; }

    private static ExchangeRateData moUSD = new ExchangeRateData( "-1", "USD", "1.0000" );
    private static Hashtable moDateCache = new Hashtable();

    public static void clearCache()
    {
        moDateCache.clear();
        moNoDateCache.clear();
    }

    private static ExchangeRateData getFromCache( String sDate, String sCurrencyCode )
    {
        if ( sCurrencyCode.equals( "USD" ) )
        {
            return moUSD;
        }
        ExchangeRateData oResult = null;
        Hashtable oExchangeCache = (Hashtable) moDateCache.get( sDate );
        if ( oExchangeCache != null )
        {
            oResult = (ExchangeRateData) oExchangeCache.get( sCurrencyCode );
        }
        return oResult;
    }

    public static ExchangeRateData getByDateAndCode( Date oDate, String sCurrencyCode )
    {
    	String sDate = M2Formatter.formatDate( oDate );
    	ExchangeRateData oResult = getFromCache( sDate, sCurrencyCode );
    	if ( oResult == null )
    	{
    		try
            {
                // The service creates undated rates, which land in moNoDateCache
                MovementEntryService.getInstance().getExchangeRateDataByDate( sDate );
                // A date that is already cached but lacks the code also lands here, and this put
                // replaces that date's whole table with the fresh one.
                moDateCache.put( sDate, moNoDateCache );
                moNoDateCache = new Hashtable();
                oResult = getFromCache( sDate, sCurrencyCode );
            }
            catch (Exception e)
            {
                // On failure the stack trace is printed and null is returned.
                e.printStackTrace();
            }
    	}
    	return oResult;
    }

    private static Hashtable moNoDateCache = new Hashtable();
    private static void addToCache( ExchangeRateData oRate, String sDate )
    {
        Hashtable oExchangeCache = null;
        if ( sDate == null )
        {
            oExchangeCache = moNoDateCache;
        }
        else
        {
            oExchangeCache = (Hashtable) moDateCache.get( sDate );
        }
        // Only a dated call can get here, since moNoDateCache is never null; it starts a table for
        // a date not seen before.
        if ( oExchangeCache == null )
        {
            oExchangeCache = new Hashtable();
            moDateCache.put( sDate, oExchangeCache );
        }
        // Keyed by currency code, so a second rate for the same code and date replaces the first.
        oExchangeCache.put( oRate.getCurrencyCode(), oRate );
    }
}
