/*
 * Deletes a report package on the remote CRM service by its UID. execute builds the request with
 * buildXML, submits it through CRM_SERVICE, logs both documents and calls parseResults. A CRM500
 * reply goes to CRMRequestUtils.throwException, and no local object is changed.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.ReportPackage;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.service_connection.M2ServiceConnection;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMDeleteReportPackage {

  public CRMDeleteReportPackage(CRMCredentials oCRMCredentials) {
    moCRMCredentials = oCRMCredentials;
  }

  private String buildXML(ReportPackage oPackage) throws Exception {
    Document oDocument = CRMRequestUtils.createDocument("CRM028", "4.8.0", moCRMCredentials);

    Element oRootElement = oDocument.getRootElement();
    // <packageID>M2_package_ID</packageID>
    CRMRequestUtils.addValueTag(oRootElement, "packageID", oPackage.getUID());

    return CRMRequestUtils.buildXML(oDocument);
  }

  private void parseResults(String sXML) throws Exception {
    Document oDocument = CRMRequestUtils.buildDocument(sXML);

    Element oRoot = oDocument.getRootElement();
    // If an error occurs, the name of the root element will be <CRM500>
    String sRootName = oRoot.getName();

    // A CRM528 reply, like any other root name, needs no further processing, so success leaves the
    // package object untouched.
    if (sRootName.equals("CRM500")) {
      CRMRequestUtils.throwException(oRoot);
    } else if (sRootName.equals("CRM528")) {
    }
  }

  public void execute(ReportPackage oPackage) throws Exception {
    String sXML = buildXML(oPackage);
    M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
    String sResults = oService.submitRequest(sXML);
    CRMRequestUtils.logXML(sXML, sResults);
    // Parse errors are logged with their stack trace and rethrown, so the caller still sees the
    // failure.
    try {
      parseResults(sResults);
    } catch (Exception e) {
      moLogger.error("exception in parseResults", e);
      throw e;
    }
  }

  private final CRMCredentials moCRMCredentials;

  private static final Logger moLogger = Logger.getLogger(CRMDeleteReportPackage.class);
}
