/*
 * Builds a fixed set of log4j properties in code and applies them, sending INFO-level output to
 * both the console and a size-limited rolling log file. configure() is the entry point: it builds
 * the properties, hands them to log4j's PropertyConfigurator, then calls M2Logging.init().
 */
package com.ralbera.m2crm;

import com.ralbera.logging.M2Logging;

import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

/**
 * Configure the log4j logger.
 *
 */
public class LoggerConfigurator
{
  /**
   * A new Properties object is built on every call; the only value read from outside is the log
   * directory.
   */
  private static Properties defaultLog4jProperties()
  {
    Properties log4jProps = new Properties();
    //-------------------------------------------------------------------------
    // set the default root logger and logging level
    //-------------------------------------------------------------------------
    log4jProps.setProperty("log4j.rootLogger", "INFO, file, stdout");
    // These category levels override the root level for the named logger trees, so SystemOut and
    // SystemErr drop their INFO and DEBUG output.
    log4jProps.setProperty("log4j.logger.nz.co.bcsoft", "INFO");
    log4jProps.setProperty("log4j.logger.com.mym2", "INFO");
    log4jProps.setProperty("log4j.logger.SystemOut", "WARN");
    log4jProps.setProperty("log4j.logger.SystemErr", "WARN");

    //-------------------------------------------------------------------------
    // Configure the console appender
    //-------------------------------------------------------------------------
    log4jProps.setProperty("log4j.appender.stdout", "org.apache.log4j.ConsoleAppender");

    //-------------------------------------------------------------------------
    // Configure the rollingfile appender
    //-------------------------------------------------------------------------
    log4jProps.setProperty("log4j.appender.file", "org.apache.log4j.RollingFileAppender");
    // The log path joins the directory reported by EnvironmentManager with a forward slash, which
    // Java file APIs also accept on Windows.
    log4jProps.setProperty("log4j.appender.file.File", EnvironmentManager.getInstance().getLogDirName() + "/m2crm.log");

    //-------------------------------------------------------------------------
    // Configure the layout of the output
    //-------------------------------------------------------------------------
    log4jProps.setProperty("log4j.appender.stdout.layout", "org.apache.log4j.PatternLayout");

    // Each line shows level, timestamp to the second, thread, logger name and message.
    log4jProps.setProperty("log4j.appender.stdout.layout.ConversionPattern",
      "%p %d{dd MMM yyyy HH:mm:ss} %t %c - %m%n");

    //-------------------------------------------------------------------------
    // Set the max size and the number of logfiles
    //-------------------------------------------------------------------------
    log4jProps.setProperty("log4j.appender.file.MaxFileSize", "1MB");

    //-------------------------------------------------------------------------
    // Keep five backup files.
    //-------------------------------------------------------------------------
    log4jProps.setProperty("log4j.appender.file.MaxBackupIndex", "5");

    //-------------------------------------------------------------------------
    // Pattern to output: LOGLEVEL DATE Thread Category - Message
    //-------------------------------------------------------------------------
    log4jProps.setProperty("log4j.appender.file.layout", "org.apache.log4j.PatternLayout");

    // With the 1MB limit and five backups, at most six files of about 1 MB each, around 6 MB in
    // total, are kept.
    log4jProps.setProperty("log4j.appender.file.layout.ConversionPattern",
      "%p %d{dd MMM yyyy HH:mm:ss} %t %c - %m%n");

    return(log4jProps);
  }

  public static void configure()
  {
    Properties log4jProperties = defaultLog4jProperties();
    // Loggers created earlier, such as static ones, still use these appenders, because log4j
    // resolves appenders when a message is logged.
    PropertyConfigurator.configure(log4jProperties);
        
    EnvironmentManager.getInstance().getLogDirName();
    // M2Logging.init runs only after the log4j configuration above is in place.
    M2Logging.init();
  }
}
