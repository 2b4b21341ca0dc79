/*
 * Stand-in for the ICE JNI Windows registry library (com.ice.jni.registry), which no public
 * registry serves. Written for this project from its callers; it is not the original library.
 * Keys and values are kept in a local properties file instead of the Windows registry.
 */
package com.ice.jni.registry;

/**
 * A key of the registry, named by its full path ("HKEY_CURRENT_USER\\Software\\...").
 */
public class RegistryKey
{
    private final String msName;

    RegistryKey(String sName)
    {
        msName = sName;
    }

    /** The full path of the key. */
    public String getName()
    {
        return msName;
    }

    /** The text of the named value of this key. */
    public String getStringValue(String sValueName) throws RegistryException
    {
        String sValue = Registry.getValue(msName, sValueName);
        if (sValue == null)
            throw new RegistryException("No value '" + sValueName + "' in key '" + msName + "'");
        return sValue;
    }

    public String toString()
    {
        return msName;
    }
}
