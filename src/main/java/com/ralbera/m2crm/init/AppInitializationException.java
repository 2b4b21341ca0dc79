/*
 * Checked exception that carries the message of a failed start-up check.
 */
package com.ralbera.m2crm.init;

public final class AppInitializationException extends Exception
{
    AppInitializationException(String sMessage)
    {
        super(sMessage);
    }
}
