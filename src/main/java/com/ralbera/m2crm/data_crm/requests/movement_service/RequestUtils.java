/*
 * Static helpers that read a named child of a JDOM element and turn its text into a string, date,
 * double or long. Each reader finds the first matching child with getChild and, when it exists,
 * passes its text or attribute to the matching parse method. A missing child gives an empty
 * string, a null date or zero. Parse failures are swallowed the same way, so callers cannot tell
 * absent data from malformed data.
 */
package com.ralbera.m2crm.data_crm.requests.movement_service;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jdom.Element;

public class RequestUtils
{
    public static String getSubElementText( Element oElement, String sSubElementName )
    {
        String sResult = "";
        Element oSubElement = oElement.getChild( sSubElementName );
        if ( oSubElement != null )
            sResult = oSubElement.getText();
        return sResult;
    }
    
    /**
     * When the child exists, JDOM's getAttributeValue supplies the value, so a child without that
     * attribute gives null rather than the empty default.
     */
    public static String getSubElementAttribute( Element oElement, String sSubElementName, String sAttributeName )
    {
        String sResult = "";
        Element oSubElement = oElement.getChild( sSubElementName );
        if ( oSubElement != null )
            sResult = oSubElement.getAttributeValue(sAttributeName);
        return sResult;
    }
    
    public static Date getSubElementDate( Element oElement, String sSubElementName )
    {
        Date oResult = null;
        Element oSubElement = oElement.getChild( sSubElementName );
        if ( oSubElement != null )
        {
            String sResult = oSubElement.getText();
            oResult = parseDate( sResult );
        }
        return oResult;
    }
    
    public static double getSubElementDouble( Element oElement, String sSubElementName )
    {
        double dResult = 0d;
        Element oSubElement = oElement.getChild( sSubElementName );
        if ( oSubElement != null )
        {
            String sResult = oSubElement.getText();
            dResult = parseDouble( sResult );
        }
        return dResult;
    }

    /**
     * The text goes through parseLong and the long is widened to double. A child text of 42 yields
     * 42.0, and a text such as 4.2, which Long.parseLong rejects, yields 0.0.
     */
    public static double getSubElementLong( Element oElement, String sSubElementName )
    {
        double dResult = 0L;
        Element oSubElement = oElement.getChild( sSubElementName );
        if ( oSubElement != null )
        {
            String sResult = oSubElement.getText();
            dResult = parseLong( sResult );
        }
        return dResult;
    }

    /**
     * SimpleDateFormat is not thread-safe, and this one instance is shared by every caller of
     * parseDate, so parseDate synchronizes on it.
     */
    private static final SimpleDateFormat moDateFormat = new SimpleDateFormat( "yyyy-MM-dd" );

    /**
     * The text must follow the shared yyyy-MM-dd pattern. SimpleDateFormat.parse reads only as
     * much leading text as matches and is lenient by default. Text it cannot parse leaves the
     * result null.
     */
    public static Date parseDate( String sDate )
    {
        Date oResult = null;
        try
        {
            synchronized ( moDateFormat )
            {
                oResult = moDateFormat.parse( sDate );
            }
        }
        catch ( ParseException e )
        {
            // ignored, result remains null
        }
        return oResult;
    }
    
    /**
     * Any text Double.parseDouble rejects, such as "abc", returns 0, so a zero result can also
     * mean a failed parse.
     */
    public static double parseDouble( String sDbl )
    {
        double dResult = 0;
        try
        {
            dResult = Double.parseDouble( sDbl );
        }
        catch ( NumberFormatException e )
        {
            // do nothing, supply default result
        }
        return dResult;
    }

    public static long parseLong( String sLong )
    {
        long lResult = 0;
        try
        {
            lResult = Long.parseLong( sLong );
        }
        catch ( NumberFormatException e )
        {
            // do nothing, supply default result
        }
        return lResult;
    }

}
