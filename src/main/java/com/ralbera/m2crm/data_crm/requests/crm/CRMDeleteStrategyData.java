/*
 * Deletes a strategy version on the remote CRM service, identified by its UID. execute builds the
 * request, submits it through CRM_SERVICE, logs the exchange and passes the reply to parseResults.
 * A CRM500 root goes to CRMRequestUtils.throwException, and a CRM535 or any other root ends the
 * call with no local change.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.service_connection.M2ServiceConnection;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMDeleteStrategyData {

  public CRMDeleteStrategyData(CRMCredentials oCRMCredentials) {
    moCRMCredentials = oCRMCredentials;
  }

  /**
   * Only the version UID is sent, as a <strategyVersionID> tag under the root.
   */
  private String buildXML(StrategyVersion oStrategyVersion) throws Exception {
    Document oDocument = CRMRequestUtils.createDocument("CRM035", "4.8.0", moCRMCredentials);
    Element oRootElement = oDocument.getRootElement();

    // <strategyVersionID>M2_strategy_version_ID</strategyVersionID>

    CRMRequestUtils.addValueTag(oRootElement, "strategyVersionID", oStrategyVersion.getUID());

    return CRMRequestUtils.buildXML(oDocument);
  }

  private void parseResults(String sXML) throws Exception {
    Document oDocument = CRMRequestUtils.buildDocument(sXML);

    Element oRoot = oDocument.getRootElement();
    // If an error occurs, the name of the root element will be <CRM500>
    String sRootName = oRoot.getName();

    if (sRootName.equals("CRM500")) {
      CRMRequestUtils.throwException(oRoot);
    } else if (sRootName.equals("CRM535")) {
    }
  }

  public void execute(StrategyVersion oStrategyVersion) throws Exception {
    String sXML = buildXML(oStrategyVersion);
    M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
    String sResults = oService.submitRequest(sXML);
    CRMRequestUtils.logXML(sXML, sResults);
    // Parse errors are logged with their stack trace and rethrown unchanged.
    try {
      parseResults(sResults);
    } catch (Exception e) {
      moLogger.error("exception in parseResults", e);
      throw e;
    }
  }

  private final CRMCredentials moCRMCredentials;

  private static final Logger moLogger = Logger.getLogger(CRMDeleteStrategyData.class);
}
