/*
 * Stand-in for the ICE JNI Windows registry library (com.ice.jni.registry), which no public
 * registry serves. Written for this project from its callers; it is not the original library.
 * Keys and values are kept in a local properties file instead of the Windows registry.
 */
package com.ice.jni.registry;

/**
 * A registry key or value could not be read.
 */
public class RegistryException extends Exception
{
    public RegistryException(String sMessage)
    {
        super(sMessage);
    }
}
