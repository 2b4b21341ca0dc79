/*
 * Requests named system parameters with a CRM029 request, sending one paramName element per name.
 * Each param from a CRM529 reply is stored in the caller's Hashtable, keyed by name. The table is
 * never cleared, so results are added to existing entries, and a returned name replaces any
 * earlier entry with that name. Every returned param must have an empty userID, or parsing stops
 * with a RuntimeException. The credentials can be replaced through setCredentials and take effect
 * on the next request built.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.CTRLParamImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMGetSystemParam {

  public CRMGetSystemParam(CRMCredentials oCRMCredentials) {
    this.moCRMCredentials = oCRMCredentials;
  }

  /*********************************************************************/
  /**
   * Builds the XML to send
   */
  /*********************************************************************/
  private String buildXML(List oParamList) throws Exception {
    Document oDocument = CRMRequestUtils.createDocument("CRM029", "4.8.0", moCRMCredentials);
    // One paramName element per name, in list order; every element must be a String, or the cast
    // fails.
    for (int i = 0; i < oParamList.size(); i++) {
      String sParamName = (String)oParamList.get(i);
      Element oElement = new Element("paramName");
      oElement.setText(sParamName);
      oDocument.getRootElement().addContent(oElement);
    }
    return CRMRequestUtils.buildXML(oDocument);
  }

  /*********************************************************************/
  /**
   * Parses the data for a system parameter
   */
  /*********************************************************************/
  private void parseCTRLParam(Hashtable oResultHash, Element oElement) throws Exception {
    String sName = CRMRequestUtils.getSubElementText(oElement, "name");
    String sType = CRMRequestUtils.getSubElementText(oElement, "type");
    String sValue = CRMRequestUtils.getSubElementText(oElement, "value");
    String sDescription = CRMRequestUtils.getSubElementText(oElement, "desc");
    // System params must not belong to a user
    String sUserID = CRMRequestUtils.getSubElementText(oElement, "userID");
    // A non-empty userID stops the parse, but params stored earlier from the same reply stay in
    // the table.
    if (!sUserID.equals("")){
        throw new RuntimeException("System param UserID mismatch expected blank  but got " + sUserID);
    }
    CTRLParamImpl oParam = new CTRLParamImpl(sName);
    oParam.setType(sType);
    oParam.setValue(sValue);
    oParam.setDescription(sDescription);
    // Hashtable.put replaces any entry already held under that name, so the last occurrence in the
    // reply wins.
    oResultHash.put(oParam.getName(), oParam);
  }

  /*********************************************************************/
  /**
   * Parses any immediate children found with name = param
   */
  /*********************************************************************/
  private void parseCTRLParams(Hashtable oResultHash, Element oParentElement) throws Exception {
    // Only direct param children of the root are read.
    List oList = oParentElement.getChildren("param");
    for (int i = 0; i < oList.size(); i++) {
      Element oElement = (Element)oList.get(i);
      parseCTRLParam(oResultHash, oElement);
    }
  }

  /*********************************************************************/
  /**
   * Parse the results
   */
  /*********************************************************************/
  private void parseResults(Hashtable oResultHash, String sXML) throws Exception {
    Document oDocument = CRMRequestUtils.buildDocument(sXML);
    Element oRoot = oDocument.getRootElement();
    String sRootName = oRoot.getName();
    if (sRootName.equals("CRM500")) {
      //Error response
      CRMRequestUtils.throwException(oRoot);
    } else if (sRootName.equals("CRM529")) {
      //success response
      parseCTRLParams(oResultHash, oRoot);
    }
  }

  /*********************************************************************/
  /**
   * Executes the request for one param
   */
  /*********************************************************************/
  private List moJumpLeadsForOne = new ArrayList(1);

  /**
   * The single-name form reuses one instance list, cleared and refilled with that name on each
   * call, then delegates, so execute(hash, "X") sends exactly one paramName, "X".
   */
  public void execute(Hashtable oResultHash, String sParamName) throws Exception {
    moJumpLeadsForOne.clear();
    moJumpLeadsForOne.add(sParamName);
    execute(oResultHash, moJumpLeadsForOne);
  } /** end method **/

  /*********************************************************************/
  /**
   * Executes the request
   */
  /*********************************************************************/
  public void execute(Hashtable oResultHash, List oParamNames) throws Exception {
    // The result table is not cleared here, so entries from earlier calls stay unless a returned
    // name replaces them.
    String sXML = buildXML(oParamNames);

    M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
    // Exceptions from submitRequest reach the caller without being logged.
    String sResults = oService.submitRequest(sXML);
    CRMRequestUtils.logXML(sXML, sResults);
    try {
      parseResults(oResultHash, sResults);
    } catch (Exception e) {
      // The exception is logged and then rethrown unchanged.
      moLogger.error("Exception", e);
      throw e;
    }
  } /** end method **/

  /**
   * Not final, so setCredentials can replace it; buildXML reads it each time a request is built.
   */
  private CRMCredentials moCRMCredentials;
  private final static Logger moLogger = Logger.getLogger(CRMGetSystemParam.class);

/**
 * Set the CRM Credentials.
 * @param oCRMCredentials
 */
  public void setCredentials(CRMCredentials oCRMCredentials)
  {
    // Only requests built after this call use the new credentials.
    moCRMCredentials = oCRMCredentials;
  }


} /** CRMGetSystemParam **/
