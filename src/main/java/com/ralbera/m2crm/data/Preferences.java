/*
 * Keeps key=value settings backed by a text file and mirrored into JVM system properties. load
 * rebuilds the in-memory table from the file and copies each entry into System properties, and
 * setProperty writes to both places. save writes each key in the table to the file, taking the
 * current system property value. haveChanged compares the table with system properties to spot
 * edits made elsewhere. Every public method is synchronized on the instance.
 */
package com.ralbera.m2crm.data;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class Preferences
{
    public Preferences(File oFile)
    {
        moFile = oFile;
    }

    public synchronized void load() throws Exception
    {
        // Clearing first makes keys that are missing from the file drop out of the table, but
        // values set earlier in System properties stay there.
        moProperties.clear();

        // If the file does not exist, the table is left empty and no error is raised.
        if ( moFile.exists() == true )
        {
            StringBuffer oBuffer = new StringBuffer((int)moFile.length());
            LineNumberReader oReader = new LineNumberReader(new FileReader(moFile));

            try
            {
                String sLine = "";

                while( ( sLine = oReader.readLine() ) != null)
                {
                    // Only lines whose very first character is # count as comments; blank or
                    // whitespace-only lines are skipped.
                    if ( !sLine.startsWith("#") )
                    {
                        if ( sLine.trim().length() != 0 )
                        {
                            // Splits at the first =, so a=b=c gives key a and value b=c. Nothing
                            // is trimmed, so "a = b" gives key "a " and value " b". A non-blank
                            // line with no = makes substring throw, and the finally block still
                            // closes the reader.
                            int iIndex = sLine.indexOf("=");
                            String sProperty = sLine.substring(0,iIndex);
                            String sValue = sLine.substring(iIndex+1);

                            // Each entry becomes a JVM-wide system property as well as a table
                            // entry, so code that reads System.getProperty sees the file values.
                            System.setProperty(sProperty,sValue);
                            moProperties.put(sProperty,sValue);

                            moLogger.debug(sProperty + "=" + sValue);
                        }
                    }
                }
            }
            finally
            {
                oReader.close();
            }
        }
    }

    public synchronized void save() throws Exception
    {
        // Append is false, so the file is truncated; comments and the original line order are
        // lost, and keys come out in Hashtable enumeration order.
        FileWriter oWriter = new FileWriter(moFile,false);

        try
        {
            Enumeration oKeys = moProperties.keys();

            while( oKeys.hasMoreElements() )
            {
                String sProperty = (String)oKeys.nextElement();
                // The value comes from System properties, not the table, so changes made elsewhere
                // through System.setProperty are saved and copied back into the table. After that,
                // haveChanged reports false for those keys.
                String sValue = System.getProperty(sProperty);
                oWriter.write(sProperty + "=" + sValue);
                oWriter.write("\n");

                moProperties.put(sProperty,sValue);
            }
        }
        finally
        {
            oWriter.close();
        }
    }

    public synchronized boolean haveChanged()
    {
        Enumeration oKeys = moProperties.keys();

        while( oKeys.hasMoreElements() )
        {
            String sProperty = (String)oKeys.nextElement();
            String sValue = (String)moProperties.get(sProperty);
            String sSystemValue = System.getProperty(sProperty);

            // If both values are present, they are compared by content. Otherwise the reference
            // test is true when exactly one is null; since a Hashtable never holds null values,
            // this means the system property was removed.
            if ( sValue != null && sSystemValue != null )
            {
                if ( sSystemValue.equals(sValue) == false )
                {
                    return true;
                }
            }
            else
            {
                if ( sValue != sSystemValue )
                {
                    return true;
                }
            }
        }

        return false;
    }

    public synchronized void setProperty(String sProperty,String sValue)
    {
        moProperties.put(sProperty,sValue);
        System.setProperty(sProperty,sValue);
    }

    public synchronized String getProperty(String sProperty)
    {
        String sResult = (String)moProperties.get(sProperty);

        // Unknown keys return an empty string, so use includesProperty to tell an unset key from
        // one set to "". Only the table is read, so a system property changed elsewhere does not
        // show here until save or load.
        if ( sResult == null )
        {
            sResult = "";
        }

        return sResult;
    }

    public synchronized boolean includesProperty(String sProperty)
    {
        if ( moProperties.get(sProperty) == null )
        {
            return false;
        }

        return true;
    }

    /**
     * Maps String keys to String values; access is guarded both by the synchronized methods and by
     * Hashtable's own locking.
     */
    private final Hashtable moProperties = new Hashtable();
    private final File moFile;
    private final static Logger moLogger = Logger.getLogger(Preferences.class);
}
