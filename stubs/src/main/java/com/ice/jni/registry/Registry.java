/*
 * Stand-in for the ICE JNI Windows registry library (com.ice.jni.registry), which no public
 * registry serves. Written for this project from its callers; it is not the original library.
 * Keys and values are kept in a local properties file instead of the Windows registry.
 */
package com.ice.jni.registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The registry: the current user's top key and the opening of sub keys. Values live in a
 * properties file (the system property "registry.file", else ".registry.properties" in the user's
 * home directory), one line per value: the key path, a colon and the value name as the property
 * name, e.g.
 * <pre>HKEY_CURRENT_USER\\Software\\Vendor\\Shell\ Folders\:Programs=C\:\\Menu</pre>
 * A key exists when the file holds a value of it or of a key under it.
 */
public class Registry
{
    public static final RegistryKey HKEY_CURRENT_USER = new RegistryKey("HKEY_CURRENT_USER");

    private Registry()
    {
    }

    private static File getFile()
    {
        String sPath = System.getProperty("registry.file");
        if (sPath != null && sPath.length() > 0)
            return new File(sPath);
        return new File(System.getProperty("user.home"), ".registry.properties");
    }

    /** The values file as read now; empty when there is none. */
    private static Properties load()
    {
        Properties oValues = new Properties();
        File oFile = getFile();
        if (oFile.isFile())
        {
            try (InputStream oStream = new FileInputStream(oFile))
            {
                oValues.load(oStream);
            }
            catch (IOException e)
            {
                // an unreadable file is an empty registry
            }
        }
        return oValues;
    }

    /** The value, names compared without regard to case as Windows does; null when absent. */
    static String getValue(String sKeyName, String sValueName)
    {
        Properties oValues = load();
        String sWanted = sKeyName + ":" + sValueName;
        for (String sProperty : oValues.stringPropertyNames())
        {
            if (sProperty.equalsIgnoreCase(sWanted))
                return oValues.getProperty(sProperty);
        }
        return null;
    }

    /**
     * The sub key of the top key by its path ("Software\\Microsoft\\..."), or null when it
     * does not exist. The access mode is not checked: the file is only read.
     */
    public static RegistryKey openSubkey(RegistryKey oTopKey, String sKeyName, int iAccess)
    {
        String sFullName = oTopKey.getName() + "\\" + sKeyName;
        String sLower = sFullName.toLowerCase();
        for (String sProperty : load().stringPropertyNames())
        {
            String sName = sProperty.toLowerCase();
            if (sName.startsWith(sLower + ":") || sName.startsWith(sLower + "\\"))
                return new RegistryKey(sFullName);
        }
        return null;
    }
}
