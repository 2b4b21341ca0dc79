/*
 * Sets up process-wide logging once by replacing System.err and System.out with streams that echo
 * to the console and also log through loggers named SystemErr (ERROR) and SystemOut (INFO), then
 * writes one test line through each.
 */
package com.ralbera.logging;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class is the main entry point for our logging.
 */
public class M2Logging
{
    private static final Logger moLogger =
            Logger.getLogger (M2Logging.class);

    public static final String SYSTEM_ERR_LOGGER_NAME = "SystemErr";
    public static final String SYSTEM_OUT_LOGGER_NAME = "SystemOut";

    private static boolean mbInitialized = false;

    public static void init ()
    {
        // A repeat call only warns with a stack trace, because wrapping the already wrapped
        // streams again would log every line twice.
        if (mbInitialized)
        {
            moLogger.warn ("init() has already been called, doing nothing this time", new Throwable ());
            return;
        }

        PrintStreamLogger.captureStderr (SYSTEM_ERR_LOGGER_NAME, Level.ERROR);
        PrintStreamLogger.captureStdout (SYSTEM_OUT_LOGGER_NAME, Level.INFO);

        mbInitialized = true;

        moLogger.info ("Logging Initialized");
        // These lines pass through the replaced streams, so each reaches both the console and its
        // logger.
        System.out.println ("Test message via System.out.println");
        System.err.println ("Test message via System.err.println (this is not a real error)");
    }
}
