/*
 * Builds a support email with diagnostic files attached and opens it through the JDIC desktop mail
 * call. doIt collects absolute paths: the newest application log found by attachLogs, two
 * service-request logs from the log directory, and three configuration files from the JExpress
 * folder under the base directory. Missing files are skipped with an info log. Any exception is
 * logged and the message is not opened. main configures logging and then runs doIt on its own.
 */
package com.ralbera.m2crm.preferences;

import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.LoggerConfigurator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.Message;

public class SendLogs
{
  private SendLogs()
  {
  }

  private static void doIt1()
  {
  }

  private static File moBaseDirectory = null;

  private static File getBaseDirectory()
  {
    return EnvironmentManager.getInstance().getBaseDir();
  }

  /**
   * Keeps the most recently modified file whose name starts with either prefix; on equal times the
   * first one listed wins. If no file matches, nothing is added. If the log directory is missing,
   * listFiles returns null and the resulting exception ends doIt.
   */
  private static void attachLogs(List oAttachments)
  {
    File oLogsDirectory = EnvironmentManager.getInstance().getLogDir();

    File oLatestLog = null;

    File[] oFiles = oLogsDirectory.listFiles();
    for(int i = 0; i < oFiles.length; i++)
    {
      File oFile = oFiles[i];
      if(((oFile.getName().startsWith("m2advisor_")) || (oFile.getName().startsWith("m2crm_")))
            && ((oLatestLog == null) || (oFile.lastModified() > oLatestLog.lastModified())))
        oLatestLog = oFile;
    }
    if(oLatestLog != null)
      oAttachments.add(oLatestLog.getAbsolutePath());
  }

  /**
   * Adds the absolute path only if the file exists and reports whether it did; an absent file is
   * only logged.
   */
  private static boolean attachFile(List oAttachments, File oDirectory, String sFileName)
  {
    File oFile = new File(oDirectory, sFileName);
    if(oFile.exists())
    {
      oAttachments.add(oFile.getAbsolutePath());
      return true;
    }
    else
    {
      moLogger.info("attachFile : File " + oFile.getAbsolutePath() + " does NOT exist.");
    }
    return false;
  }

  public static void doIt()
  {
    try
    {
      Message oMessage = new Message();
      List oTo = new ArrayList();

      oTo.add("SMTP:support@company.example");
      oMessage.setToAddrs(oTo);
      oMessage.setSubject("m2 Advisor configuration.");
      oMessage.setBody("m2 Advisor configuration details are attached.");

      List oAttachments = new ArrayList();

      attachLogs(oAttachments);
      File oBaseDirectory = getBaseDirectory();
      File oJExpressDirectory = new File(oBaseDirectory, "JExpress");

      if(!attachFile(oAttachments, EnvironmentManager.getInstance().getLogDir(), "crm_service_requests.log"))
      {
      }
      if(!attachFile(oAttachments, EnvironmentManager.getInstance().getLogDir(), "mym2_service_requests.log"))
      {
      }
      attachFile(oAttachments, oJExpressDirectory, "m2CRMII.properties");
      attachFile(oAttachments, oJExpressDirectory, "m2Advisor.properties");
      attachFile(oAttachments, oJExpressDirectory, "update.control");

      oMessage.setAttachments(oAttachments);
      // Hands the message to the user's default mail client for composing, rather than sending it
      // directly.
      Desktop.mail(oMessage);
    }
    catch(Exception oException)
    {
      moLogger.error("Exception", oException);
    }
  }

  public static void main(String[] args)
  {
    LoggerConfigurator.configure();
    doIt();
  }

  private final static Logger moLogger = Logger.getLogger(SendLogs.class);
}
