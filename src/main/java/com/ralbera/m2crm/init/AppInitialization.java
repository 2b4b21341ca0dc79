/*
 * Runs the application's start-up checks and applies per-user settings. initialize first validates
 * the Java runtime, then reads the CRMUserUID system property. When that property holds a nonzero
 * number, the user's CRM data supplies a language for Translator and proxy details for
 * M2ServiceConnection. A failed check is printed to standard output and raised as
 * AppInitializationException, which ends initialization at that point.
 */
package com.ralbera.m2crm.init;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.quikentrydata.CRMData;
import com.ralbera.service_connection.M2ServiceConnection;
import com.ralbera.service_connection.ProxyServerDetails;

public final class AppInitialization
{
    /**
     * Private, so the class is used only through its static initialize method.
     */
    private AppInitialization()
    {

    }


    /**
     * On any operating system other than exactly "Linux", the runtime passes only when
     * java.version starts with 1.4.1 or 1.4.2. On Linux, no version check is made.
     */
    private static void checkJavaVersion() throws AppInitializationException
    {
        final String sOperatingSystem = System.getProperty("os.name");
        final String sJavaVersion     = System.getProperty("java.version");
        System.out.println("java.version = " + sJavaVersion);
        System.out.println("os.name = " + sOperatingSystem);

        if (!sOperatingSystem.equals("Linux"))
        {
            if (!sJavaVersion.startsWith("1.4.1") &&
                !sJavaVersion.startsWith("1.4.2"))
            {
                final String sMessage = "Invalid Java Version " + sJavaVersion + ". Please install version 1.4.2";
                throwAppInitializationException(sMessage);
            }
        }
    }


    /**
     * Returns 0 when the property is absent, and initialize treats 0 as no user. A value that does
     * not parse as a long, such as "12a", fails initialization instead.
     */
    private static long getCRMUserUID() throws AppInitializationException
    {
        long iResult = 0;

        final String sCRMUserUID = System.getProperty("CRMUserUID");

        if (sCRMUserUID != null)
        {
            try
            {
                iResult = Long.parseLong(sCRMUserUID);
            }
            catch (NumberFormatException e)
            {
                throwAppInitializationException("CRM User UID is NOT valid - " + sCRMUserUID);
            }
        }

        return iResult;
    }


    /**
     * Always throws after printing, so no caller code after the call runs.
     */
    private static void throwAppInitializationException(final String sMessage) throws AppInitializationException
    {
        System.out.println("AppInitializationException: " + sMessage);

        throw new AppInitializationException(sMessage);
    }


    /**
     * Synchronized on the class, so concurrent callers run one after another.
     */
    public synchronized static void initialize() throws AppInitializationException
    {
        // We'll always check the Java version
        //
        checkJavaVersion();

        // If we are passed the CRMUserUID as a property, then..
        // we'll apply that user's language and proxy settings
        //
        try
        {
            final long iCRMUserUID = getCRMUserUID();
            System.out.println("iCRMUserUID = " + iCRMUserUID);

            if (iCRMUserUID != 0)
            {
                final CRMData oCRMData = new CRMData(iCRMUserUID);

                String sLanguage = CRMData.getLanguage();

                if (sLanguage != null)
                {
                    // The language is lowercased before it is applied, so a stored "EN" reaches
                    // Translator as "en".
                    sLanguage = sLanguage.toLowerCase();
                    Translator.setLanguage(sLanguage);
                }

                final ProxyServerDetails oProxyServerDetails = oCRMData.getProxyServerDetails();

                System.out.println("AppInitialization: iCRMUserUID = " + iCRMUserUID + " " +
                                   " sLanguage = '" +
                                   sLanguage + "' " +
                                   "oProxyServerDetails = " +
                                   oProxyServerDetails);

                if (oProxyServerDetails != null)
                {
                    M2ServiceConnection.setProxyServerDetails(oProxyServerDetails);
                }
            }
        }
        catch (NoSuchMethodError eNoSuchMethodError)
        {
            // A NoSuchMethodError from the user-settings calls is printed and swallowed, so
            // start-up continues. Settings applied before the error stay in effect, and later ones
            // are skipped.
            System.out.println("Supressing Exception: " + eNoSuchMethodError);
        }
    }
}
