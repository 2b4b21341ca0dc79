/*
 * Logs any throwable passed to handle at error level through log4j, under the message "Unhandled
 * Exception".
 */
package com.ralbera.m2crm;

import org.apache.log4j.Logger;

public class ExceptionHandler {

    private static final Logger moLogger = Logger.getLogger(ExceptionHandler.class);

    public void handle(Throwable throwable) {
        moLogger.error("Unhandled Exception", throwable);
    }

}
