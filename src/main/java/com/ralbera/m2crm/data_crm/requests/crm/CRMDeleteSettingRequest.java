/*
 * Deletes a batch of system settings on the remote CRM service and refreshes each local setting
 * from the reply. execute stores the list in moSettingList before calling buildXML, and
 * parseSetting reads that list again to find the setting each reply entry belongs to. One instance
 * should therefore run only one execute at a time.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.SystemSettingImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMDeleteSettingRequest {

  public CRMDeleteSettingRequest(CRMCredentials oCRMCredentials) {
    moCRMCredentials = oCRMCredentials;
  }

  private String buildXML() throws Exception {
    Document oDocument = CRMRequestUtils.createDocument("CRM012", "4.8.0", moCRMCredentials);
    Element oRootElement = oDocument.getRootElement();

    // Each setting gets its own <delSet> whose id attribute is its list index; for example, the
    // third setting is sent as id 2. The reply echoes this id so results can be mapped back.
    for (int i = 0; i < moSettingList.size(); i++) {
      SystemSettingImpl oSetting = (SystemSettingImpl) moSettingList.get(i);
      Element oElement = new Element("delSet");
      oRootElement.addContent(oElement);
      oElement.setAttribute("id", "" + i);
      CRMRequestUtils.addSystemSetting(oElement, oSetting);
    }

    return CRMRequestUtils.buildXML(oDocument);
  }

  /**
   * A SUC result refreshes the setting from the <setting> child, and a FAI result hands the
   * <delSet> element to CRMRequestUtils.throwException. Any other result leaves the setting
   * unchanged. An id outside the list range raises an IndexOutOfBoundsException from get.
   */
  private void parseSetting(Element oElement) throws Exception {
    // <delSet id="NUM">
    // <rslt>TYPE</rslt>
    // <setting>
    int iSettingIndex = Integer.parseInt(oElement.getAttribute("id").getValue());
    SystemSettingImpl oSetting = (SystemSettingImpl) moSettingList.get(iSettingIndex);
    String sResult = CRMRequestUtils.getSubElementText(oElement, "rslt");
    if (sResult.equals("SUC")) {
      Element oSettingElement = oElement.getChild("setting");
      CRMRequestUtils.parseSystemSetting(oSettingElement, oSetting);
    } else if (sResult.equals("FAI")) {
      CRMRequestUtils.throwException(oElement);
    }
  }

  /**
   * Entries are processed in reply order, so settings handled before a failing entry keep their
   * refreshed values.
   */
  private void parseSettings(Element oRoot) throws Exception {
    List oList = oRoot.getChildren("delSet");
    for (int i = 0; i < oList.size(); i++) {
      Element oElement = (Element) oList.get(i);
      parseSetting(oElement);
    }
  }

  private void parseResults(String sXML) throws Exception {
    Document oDocument = CRMRequestUtils.buildDocument(sXML);

    Element oRoot = oDocument.getRootElement();
    // If an error occurs, the name of the root element will be <CRM500>
    String sRootName = oRoot.getName();

    if (sRootName.equals("CRM500")) {
      CRMRequestUtils.throwException(oRoot);
    } else if (sRootName.equals("CRM512")) {
      parseSettings(oRoot);
    }
  }

  /**
   * Shared by execute, buildXML and parseSetting; it holds the caller's list itself rather than a
   * copy.
   */
  private List moSettingList = null;

  public void execute(List oSettingList) throws Exception {
    moSettingList = oSettingList;
    String sXML = buildXML();
    M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
    String sResults = oService.submitRequest(sXML);
    CRMRequestUtils.logXML(sXML, sResults);
    try {
      parseResults(sResults);
    } catch (Exception e) {
      moLogger.error("exception in parseResults", e);
      throw e;
    }

  }

  private final CRMCredentials moCRMCredentials;

  private static final Logger moLogger = Logger.getLogger(CRMDeleteSettingRequest.class);
}
