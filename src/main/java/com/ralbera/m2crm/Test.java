/*
 * Builds a license key for each user id read from test.txt in the working directory, logs one SQL
 * insert statement per line, then logs the line count.
 */
package com.ralbera.m2crm;

import com.ralbera.m2crm.util.StringUtils;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.Date;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class Test {

  private Test() {
  }

  /**
   * The key is the id's hash code followed by the current time in milliseconds, with every "-"
   * turned into "0", so hash -12 at time 1000 gives "0121000". On a clash with a key already in
   * oKeyHash it sleeps 500 ms and rebuilds the key with the new time.
   */
  private static synchronized String assignKey(Hashtable oKeyHash, String sUID) throws Exception {
    String sTime = new Date().getTime() + "";
    String sKey = sUID.hashCode() + sTime;
    sKey = StringUtils.replaceAll(sKey, "-", "0");
    while (oKeyHash.get(sKey) != null) {
      Thread.sleep(500);
      sTime = new Date().getTime() + "";
      sKey = sUID.hashCode() + sTime;
      sKey = StringUtils.replaceAll(sKey, "-", "0");
    }
    oKeyHash.put(sKey, sKey);
    return sKey;
  }

  public static synchronized void doIt() throws Exception {
  Logger oLogger = Logger.getLogger(Test.class);

  Hashtable oKeyHash = new Hashtable();

  File oFile = new File(System.getProperty("user.dir"), "test.txt");
  oLogger.debug("Test File: " + oFile.getCanonicalPath());
  // A missing file skips the work silently.
  if (oFile.exists()) {
    LineNumberReader oReader = new LineNumberReader(new FileReader(oFile));
    try {
      String sLine = "";
      int iCount = 0;
      sLine = oReader.readLine();
      while (sLine != null) {
        sLine = sLine.trim();
        String sKey = assignKey(oKeyHash, sLine);
        String sOutput = "insert into license (uid, upd_count, key, start_date, end_date, activation_date, fk_license_type, fk_user_logon) values ([NEXT_UID], 0, '" + sKey + "', null, null, null, 30444042, " + sLine + ");";
        oLogger.debug(sOutput);
        iCount++;
        sLine = oReader.readLine();
      }
      oLogger.debug("Line Count = " + iCount);
    } finally {
      oReader.close();
    }
  }

}

  public static void main(String[] saArgs) {
    LoggerConfigurator.configure();
    Logger oLogger = Logger.getLogger(Test.class);

    try {
      doIt();
    }
    catch (Exception e) {
      oLogger.error("Exception", e);
    }
  }
}
