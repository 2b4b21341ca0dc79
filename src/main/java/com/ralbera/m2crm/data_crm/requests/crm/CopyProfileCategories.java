/*
 * Copies profile categories and settings between two CRM service instances: it logs in to both,
 * takes the cmplData element from the source login reply, strips or rewrites its ids, and sends it
 * to the destination as two save requests under the destination's token. The build steps move
 * elements out of the source tree rather than copying them. The main entry point runs a separate
 * path that scans a directory of XML load files, counts clients whose AdvisorID is in a fixed
 * known set and logs every distinct AdvisorID found.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.LoggerConfigurator;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class CopyProfileCategories
{
  private CopyProfileCategories()
  {
  }

  /**
   * Prefixes each prflop's crmID with "-", and its option id too unless empty, while "0" becomes
   * empty. Example: crmID "12" and option "7" become "-12" and "-7"; option "0" becomes "".
   */
  private static void prepareProfileOptions(Element oParentElement)
    throws Exception
  {
    List oList = oParentElement.getChildren("prflop");
    for (int i = 0; i < oList.size(); i++) {
      Element oElement = (Element) oList.get(i);
      Element oUIDElement = oElement.getChild("crmID");
      String sUID = oUIDElement.getText();
      oUIDElement.setText("-" + sUID);
      Element oOptionUIDElement = oElement.getChild("option");
      String sOptionUID = oOptionUIDElement.getText();
      if (sOptionUID.length() > 0) {
        if (sOptionUID.equals("0")) {
          sOptionUID = "";
        } else {
          sOptionUID = "-" + sOptionUID;
        }
        oOptionUIDElement.setText(sOptionUID);
      }
    }
  }

  /**
   * Clears each column's crmID and then rewrites the options nested under that column.
   */
  private static void prepareProfileColumns(Element oParentElement)
    throws Exception
  {
    List oList = oParentElement.getChildren("prflcol");
    for (int i = 0; i < oList.size(); i++) {
      Element oElement = (Element) oList.get(i);
      oElement.getChild("crmID").setText("");
      prepareProfileOptions(oElement);
    }
  }

  /**
   * Clears the category's own ids and version data before its columns; crmID, version and status
   * must exist, since JDOM's getChild returns null for a missing child.
   */
  private static void prepareProfileCategory(Element oElement)
    throws Exception
  {
    oElement.getChild("crmID").setText("");
    oElement.removeChild("versionDT");
    oElement.removeChild("userName");
    oElement.getChild("version").setText("");
    oElement.getChild("status").setText("");
    prepareProfileColumns(oElement);
  }

  private static void prepareSetting(Element oElement)
    throws Exception
  {
    oElement.getChild("crmID").setText("");
  }

  /**
   * Overwrites the file in the base directory; a write failure is logged, not thrown, and the
   * writer is closed either way.
   */
  private static void saveXML(String sXML)
  {
    String sFileName = EnvironmentManager.getInstance().getBaseDirName()
      + File.separator + "do_it_profile_categories.xml";
    moLogger.debug("saveXML filename: " + sFileName);
    File oFile = new File(sFileName);
    try {
      FileWriter oWriter = new FileWriter(oFile, false);
      try {
        oWriter.write(sXML);
      } finally {
        oWriter.close();
      }
    } catch (Exception e) {
      moLogger.error("Exception", e);
    }
  }
  
  /**
   * Builds a CRM013 request holding every prflCat child of oSourceElement, each moved out of the
   * source tree after preparation.
   */
  private static synchronized String buildSaveProfileCategoriesXML(
    String sUser, String sToken, Element oSourceElement)
    throws Exception
  {
    CRMCredentials oCRMCredentials = new CRMCredentials("ADVISOR", sUser,
      sToken, "CMPLONLY", "LICENSE_KEY_PLACEHOLDER");

    Document oDocument = CRMRequestUtils.createDocument(
      "CRM013", "4.8.0",
      oCRMCredentials);
    Element oRootElement = oDocument.getRootElement();

    // getChildren returns a live list that shrinks as elements are detached, so the loop walks a
    // copy; indexing the live list would skip every other element.
    List oList = new ArrayList();
    oList.addAll(oSourceElement.getChildren("prflCat"));
    moLogger.debug("prflCat child count = " + oList.size());

    for (int i = 0; i < oList.size(); i++) {
      Element oElement = (Element) oList.get(i);
      moLogger.debug("i = " + i + " profile category name = ["
        + oElement.getChildText("name") + "]");
      prepareProfileCategory(oElement);
      // JDOM will not add an element that still has a parent, so it is detached first.
      oElement.detach();
      oRootElement.addContent(oElement);
    }

    return CRMRequestUtils.buildXML(oDocument);
  }

  private static synchronized String buildSaveSettingsXML(String sUser,
    String sToken, Element oSourceElement)
    throws Exception
  {
    CRMCredentials oCRMCredentials = new CRMCredentials("ADVISOR", sUser,
      sToken, "CMPLONLY", "LICENSE_KEY_PLACEHOLDER");

    Document oDocument = CRMRequestUtils.createDocument(
      "CRM011", "4.8.0",
      oCRMCredentials);
    Element oRootElement = oDocument.getRootElement();

    List oList = new ArrayList();
    oList.addAll(oSourceElement.getChildren("setting"));
    moLogger.debug("setting child count = " + oList.size());

    // Each setting gets its own saveSet wrapper whose id attribute is its index, "0", "1" and so
    // on.
    for (int i = 0; i < oList.size(); i++) {
      Element oSaveElement = new Element("saveSet");
      oRootElement.addContent(oSaveElement);
      oSaveElement.setAttribute("id", "" + i);
      Element oSettingElement = (Element) oList.get(i);
      moLogger.debug("i = " + i + " setting name = ["
        + oSettingElement.getChildText("name") + "]");
      prepareSetting(oSettingElement);
      oSettingElement.detach();
      oSaveElement.addContent(oSettingElement);
    }

    return CRMRequestUtils.buildXML(oDocument);
  }

  /**
   * Builds the CRM001 login request: user name with the ADVISOR role, password, license type and
   * key, and a fixed app version.
   */
  private static String buildLoginXML(String sUserName, String sPassword)
    throws Exception
  {
    String sResult = "";
    Document oDocument = new Document();
    Element oRoot = CRMRequestUtils.createRootNode(oDocument,
      "CRM001", "4.8.0");
    oDocument.setRootElement(oRoot);
    Element oLoginElement = new Element("login");
    oRoot.addContent(oLoginElement);
    oLoginElement.setAttribute("role", "ADVISOR");
    oLoginElement.setText(sUserName);
    CRMRequestUtils.addValueTag(oRoot, "pwd", sPassword);
    Element oLicenseElement = new Element("license");
    oRoot.addContent(oLicenseElement);
    CRMRequestUtils.addValueTag(oLicenseElement, "type",
      "CMPLONLY");
    CRMRequestUtils.addValueTag(oLicenseElement, "key",
      "LICENSE_KEY_PLACEHOLDER");
    CRMRequestUtils.addValueTag(oRoot, "appversion", "5.1.26");

    sResult = CRMRequestUtils.buildXML(oDocument);
    return sResult;
  }

  /**
   * Sends the login request and returns the reply root when it is CRM501; a CRM500 reply is logged
   * and ends the whole process with status 1, and any other root gives null.
   */
  private static synchronized Element login(M2ServiceConnection oConnection,
    String sUser, String sPassword)
    throws Exception
  {
    moLogger.debug("Connecting to " + oConnection.getURL());
    Element oElement = null;
    String sXML = buildLoginXML(sUser, sPassword);
    String sResults = oConnection.submitRequest(sXML);
    Document oDocument = CRMRequestUtils.buildDocument(sResults);
    Element oRoot = oDocument.getRootElement();
    String sRootName = oRoot.getName();
    if (sRootName.equals("CRM500")) {
      // We have an invalid login
      moLogger.error(sResults);
      System.exit(1);
    } else if (sRootName.equals("CRM501")) {
      oElement = oRoot;
    }
    return oElement;
  }

  /**
   * The service path is appended to both base URLs and each connection is registered under its own
   * name before use. Both save requests are built from the same source cmplData element, which
   * works because categories and settings are different children, though each build removes the
   * elements it moves. Replies are only logged, not checked.
   */
  private static synchronized void copyProfileCategories(String sSource,
    String sSourceUser, String sSourcePassword, String sDestination,
    String sDestinationUser, String sDestinationPassword)
    throws Exception
  {
    sSource = sSource + "/m2/crm_service";
    M2ServiceConnection.establishConnection("CPC_SOURCE", sSource);
    M2ServiceConnection oSourceConnection = M2ServiceConnection
      .getConnection("CPC_SOURCE");
    sDestination = sDestination + "/m2/crm_service";
    M2ServiceConnection.establishConnection("CPC_DESTINATION", sDestination);
    M2ServiceConnection oDestinationConnection = M2ServiceConnection
      .getConnection("CPC_DESTINATION");
    Element oSourceRoot = login(oSourceConnection, sSourceUser, sSourcePassword);
    Element oDestinationRoot = login(oDestinationConnection, sDestinationUser,
      sDestinationPassword);
    // The destination root must be non-null here, which login gives only for a CRM501 reply.
    String sDestinationToken = oDestinationRoot.getChildText("crmTkn");
    String sProfileCategorySaveXML = buildSaveProfileCategoriesXML(
      sDestinationUser, sDestinationToken, oSourceRoot.getChild("cmplData"));
    String sSettingSaveXML = buildSaveSettingsXML(sDestinationUser,
      sDestinationToken, oSourceRoot.getChild("cmplData"));
    String sProfileCategorySaveResults = oDestinationConnection
      .submitRequest(sProfileCategorySaveXML);
    moLogger.debug("" + sProfileCategorySaveResults);
    String sSettingSaveResults = oDestinationConnection
      .submitRequest(sSettingSaveXML);
    moLogger.debug("" + sSettingSaveResults);
  }

  
  /**
   * Runs the copy with fixed source and destination addresses and accounts.
   */
  public static synchronized void copyProfileCategories()
    throws Exception
  {
    String sSourceURL = "https://crm.example:8443";
    String sSourceUser = "source.user";
    String sSourcePassword = "SOURCE_PASSWORD_PLACEHOLDER";
    String sDestinationURL = "https://crm.example:8443";
    String sDestinationUser = "destination.user";
    String sDestinationPassword = "DESTINATION_PASSWORD_PLACEHOLDER";

    copyProfileCategories(sSourceURL, sSourceUser, sSourcePassword,
      sDestinationURL, sDestinationUser, sDestinationPassword);
  }
  
  /**
   * Rounds up to a multiple of 100 using integer parts: 250 gives factor 2 and remainder 50, so
   * 300; 200 gives 200; 200.5 has its remainder truncated to 0, so 200. Zero returns 0.
   */
  private static int roundTest(double dValue)
  {
    int iResult = 0;
    if (dValue != 0) {
      int iFactor = (int) (dValue / 100.0);
      iResult = 100 * iFactor;
      int iRemainder = (int) (dValue % 100.0);
      if (iRemainder != 0) {
        iResult += 100;
      }
    }
    moLogger.debug("roundTest: value " + dValue + " result " + iResult);
    return iResult;
  }
  
  /**
   * Determines whether the given AdvisorID is one of a fixed set of known advisors.
   * 
   * @param sAdvisorID id
   * @return true if the AdvisorID is in the known set.
   */
  private static boolean isKnownAdvisorID(String sAdvisorID)
  {
    return sAdvisorID.equals("ETRSYAW1") || sAdvisorID.equals("ETRSYPR1")
      || sAdvisorID.equals("ETRSYPR2")
      || sAdvisorID.equals("ETRSYPR3")
      || sAdvisorID.equals("ETRSYTB1")
      || sAdvisorID.equals("ETRSYML1") || sAdvisorID.equals("ETRSYML2")
      || sAdvisorID.equals("ETRSYMP1") || sAdvisorID.equals("ETRSYMP2")
      || sAdvisorID.equals("ETRSYJT1")
      || sAdvisorID.equals("ETRSYIP1") || sAdvisorID.equals("ETRSYIP2")
      || sAdvisorID.equals("ETRMBMS1") || sAdvisorID.equals("ETRMBSL1")
      || sAdvisorID.equals("ETRVIMR1");
  }
  
  /**
   * Parses one load file without validation and with external entities off, adding each new
   * AdvisorID to the shared oAdvisorIDList so it builds up across files, and returns how many
   * Client elements have a known AdvisorID. An AccountName holding a carriage return or line feed
   * stops the process with status 1.
   */
  private static int countClients(List oAdvisorIDList, String sFileName)
    throws Exception
  {
    int iResult = 0;
    SAXBuilder oSaxBuilder = new SAXBuilder(
      "org.apache.xerces.parsers.SAXParser", false);
    oSaxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    oSaxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    FileReader oReader = new FileReader(sFileName);
    Document oDocument = oSaxBuilder.build(oReader);
    Element oRoot = oDocument.getRootElement();
    String sRootName = oRoot.getName();
    moLogger.debug("RootName = " + sRootName);
    List oList = oRoot.getChildren("Client");
    for (int i = 0; i < oList.size(); i++) {
      Element oClientElement = (Element) oList.get(i);
      String sAccountID = oClientElement.getChildText("AccountID");
      String sAdvisorID = oClientElement.getChildText("AdvisorID");
      if (oAdvisorIDList.indexOf(sAdvisorID) == -1) {
        oAdvisorIDList.add(sAdvisorID);
      }
      String sAccountName = oClientElement.getChildText("AccountName");
      if (sAccountName.indexOf("\r") != -1
        || sAccountName.indexOf("\n") != -1) {
        moLogger.error("AccountName contains newline!");
        System.exit(1);
      }
      if (sAdvisorID.trim().length() == 0) {
        moLogger.debug("Blank AdvisorID for AccountID [" + sAccountID + "] AccountName [" + sAccountName + "]");
      }
      if (isKnownAdvisorID(sAdvisorID)) {
        iResult++;
      }
    }
    moLogger.debug("Client Count " + iResult + " for " + sFileName);
    return iResult;
  }
  
  /**
   * Accepts only versions 5.1.b with b at least 25: a major above 5 or minor above 1 is reported
   * as needing a service upgrade, and a major below 5, minor below 1 or build below 25 as needing
   * an app upgrade. Example: "5.1.26" passes, "5.2.0" fails the first test, "5.0.30" the second.
   */
  private static void checkAppVersion(String sCurrentAppVersion)
    throws Exception
  {
    int iMajor = 0;
    int iMinor = 0;
    int iBuild = 0;
    // Parse "major.minor.build"; any malformed value ends up in the catch below.
    try {
      int iIndex1 = sCurrentAppVersion.indexOf(".");
      // A value with one dot, such as "5.1", gives iIndex2 of -1, so the substring throws and the
      // catch reports the value as invalid.
      int iIndex2 = sCurrentAppVersion.indexOf(".", iIndex1 + 1);
      String sMajor = sCurrentAppVersion.substring(0, iIndex1);
      String sMinor = sCurrentAppVersion.substring(iIndex1 + 1, iIndex2);
      String sBuild = sCurrentAppVersion.substring(iIndex2 + 1);
      iMajor = Integer.parseInt(sMajor);
      iMinor = Integer.parseInt(sMinor);
      iBuild = Integer.parseInt(sBuild);

      moLogger.debug("Major " + iMajor);
      moLogger.debug("Minor " + iMinor);
      moLogger.debug("Build " + iBuild);
    } catch (Exception e) {
      throw new RuntimeException("Invalid version number value '"
        + sCurrentAppVersion + "'");
    }

    if (iMajor > 5 || iMinor > 1) {
      throw new RuntimeException("Please inform your systems administrator that the CRM Service needs to be upgraded to match version "
        + sCurrentAppVersion + " of the m2Advisor app.");
    }
    
    if (iMajor < 5 || iMinor < 1 || iBuild < 25) {
      throw new RuntimeException("Please upgrade from version "
        + sCurrentAppVersion
        + " to the latest available version of m2Advisor II.");
    }

  }
  
  /**
   * Totals the known-advisor client counts over each file ending in .xml in a fixed directory,
   * then logs the distinct AdvisorIDs sorted, each with whether it is known.
   */
  private static void examineLoadFiles() throws Exception
  {
    List oAdvisorIDList = new ArrayList();
    int iTotal = 0;

    File oDirectory = new File("C:\\sampleXXXX\\datafiles\\");
    File[] oFiles = oDirectory.listFiles();
    for (int i = 0; i < oFiles.length; i++) {
      File oFile = oFiles[i];
      String sFileName = oFile.getCanonicalPath();
      if (sFileName.endsWith(".xml")) {
        iTotal += countClients(oAdvisorIDList, sFileName);
      }
    }
    moLogger.debug("AdvisorIDs (count " + oAdvisorIDList.size() + ")");
    Collections.sort(oAdvisorIDList);
    for (int i = 0; i < oAdvisorIDList.size(); i++) {
      String sAdvisorID = "" + oAdvisorIDList.get(i);
      moLogger.debug("[" + sAdvisorID + "] " + isKnownAdvisorID(sAdvisorID));
    }
    moLogger.debug("Total = " + iTotal);
  }
  
  /**
   * Configures logging, then runs only the load-file examination; any exception is logged rather
   * than rethrown.
   */
  public static void main(String[] args)
  {
    LoggerConfigurator.configure();
    try {
      examineLoadFiles();
    } catch (Exception e) {
      moLogger.error("Exception", e);
    }
  }
  
  private static final Logger moLogger = Logger.getLogger(CopyProfileCategories.class);
}
