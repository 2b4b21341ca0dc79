/*
 * Registry of exchanges keyed by UID, with two built-in fallbacks, ISIN and Valor, for UIDs or
 * codes that no registered exchange matches. The public constructors register each instance in a
 * list and a UID map. The built-ins are made through the private constructor, kept in their own
 * fields and never registered, so they survive clearCache and never appear in get. getByUID and
 * getByCode consult the registry first and fall back to the built-ins only on a miss.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ExchangeData implements Comparable
{

    //static repository stuff

    private static List moInstances = new ArrayList();

	public static void clearCache()
	{
		moInstances.clear();
		moExchangesByUID.clear();
	}

    private static Hashtable moExchangesByUID = new Hashtable();

    private static synchronized void addToUIDHash( ExchangeData oExchange )
    {
        // I am not permitting the dummy ISIN exchange to be cached.
        if ( oExchange.isDummyISINExchange() )
        {
            System.out.println( "Eh adding Dummy ISIN Exchange...see ya" );
            // System.exit ends the whole process, so constructing a registering exchange with UID
            // "75970" never returns; the four-argument constructor with isDummy true skips this
            // path.
            System.exit( 1 );
        }
        moInstances.add( oExchange );
        moExchangesByUID.put( oExchange.getUID(), oExchange );
    }

    private static synchronized ExchangeData getFromUIDHash( String sUID )
    {
        return (ExchangeData) moExchangesByUID.get( sUID );
    }

    //instance stuff

    private String msUID = "";
    private String msCode = "";
    private String msName = "";

    public ExchangeData( String sUID, String sCode, String sName )
    {
        msUID = sUID;
        msCode = sCode;
        msName = sName;
        addToUIDHash( this );
    }
    /**
     * Only adds the instance to the lookup tables when isDummy is false. A true value leaves the
     * instance unregistered.
     */
    public ExchangeData( String sUID, String sCode, String sName, boolean isDummy )
    {
        msUID = sUID;
        msCode = sCode;
        msName = sName;
        if ( !isDummy )
        {
            addToUIDHash( this );
        }
    }
    private ExchangeData() {}

    public String getUID() { return msUID; }
    public String getCode() { return msCode; }
    public String getName() { return msName; }

    /**
     * Returns a copy, so getByCode iterates a snapshot and callers' changes do not touch the
     * registry.
     */
    public static List get() { return new ArrayList( moInstances ); }
    public String toString() { return msCode; }
    public static ExchangeData getByCode( String sCode )
    {
        ExchangeData oResult = null;
        List oList = get();
        // Linear scan in registration order; when codes repeat, the first exchange whose code
        // matches wins.
        for ( int i=0; i < oList.size(); ++i )
        {
            ExchangeData oExchange = (ExchangeData) oList.get(i);
            if ( oExchange.getCode().equals( sCode ) )
            {
                oResult = oExchange;
                break;
            }
        }
        if ( oResult == null )
        {
            // Only "ISIN" and "Valor" have fallbacks, so any other unmatched code gives null, and
            // a null code throws NullPointerException from the equals call in
            // getDummyExchangeByCode.
            oResult = getDummyExchangeByCode( sCode );
        }
        return oResult;
    }
    public static ExchangeData getByUID( String sUID )
    {
        // The map wins over the fallback: a registered exchange with UID "76" is returned instead
        // of the Valor built-in, while "75970" can never be registered.
        ExchangeData oResult = getFromUIDHash( sUID );
        if ( oResult == null )
        {
            oResult = getDummyExchangeByUID( sUID );
        }
        return oResult;
    }
    public int compareTo( Object oInstance )
    {
        // Orders by code with case-sensitive String.compareTo, and the cast throws
        // ClassCastException if the argument is not an ExchangeData.
        return getCode().compareTo( ((ExchangeData) oInstance).getCode() );
    }
    private static String msDefaultExchangeUID = "";
    public static void setDefaultExchangeUID( String sUID )
    {
        // Stored as given, null included; getDefaultExchange treats null and "" alike as no
        // default.
        msDefaultExchangeUID = sUID;
    }
    public static ExchangeData getDefaultExchange()
    {
        if ( msDefaultExchangeUID != null && msDefaultExchangeUID.length() > 0 )
        {
            return ExchangeData.getByUID( msDefaultExchangeUID );
        }
        return null;
    }

    // Built-in exchanges used when the UID or code is not in the cache

    private static ExchangeData moDummyISINExchange = null;
    public static synchronized ExchangeData getDummyISINExchange()
    {
        // Built once and then reused, so every call returns the same object; the method is
        // synchronized so two first calls cannot build two.
        if ( moDummyISINExchange == null )
        {
            moDummyISINExchange = new ExchangeData();
            moDummyISINExchange.msUID = "75970";
            moDummyISINExchange.msCode = "ISIN";
            moDummyISINExchange.msName = "ISIN";
        }
        return moDummyISINExchange;
    }
    /**
     * Tests the UID only, so any instance carrying "75970" counts, including one made with isDummy
     * true.
     */
    public boolean isDummyISINExchange() { return getUID().equals( "75970" ); }

    private static ExchangeData moDummyValorExchange = null;
    public static synchronized ExchangeData getDummyValorExchange()
    {
        if ( moDummyValorExchange == null )
        {
            moDummyValorExchange = new ExchangeData();
            moDummyValorExchange.msUID = "76";
            moDummyValorExchange.msCode = "Valor";
            moDummyValorExchange.msName = "Valor";
        }
        return moDummyValorExchange;
    }
    public boolean isDummyValorExchange() { return getUID().equals( "76" ); }

    private static ExchangeData getDummyExchangeByCode( String sCode )
    {
        ExchangeData oResult = null;
        if ( sCode.equals( "ISIN" ) )
        {
            oResult = getDummyISINExchange();
        }
        else
        if ( sCode.equals( "Valor" ) )
        {
            oResult = getDummyValorExchange();
        }
        return oResult;
    }
    private static  ExchangeData getDummyExchangeByUID( String sUID )
    {
        ExchangeData oResult = null;
        if ( sUID.equals( "75970" ) )
        {
            oResult = getDummyISINExchange();
        }
        else
        if ( sUID.equals( "76" ) )
        {
            oResult = getDummyValorExchange();
        }
        return oResult;
    }
}
