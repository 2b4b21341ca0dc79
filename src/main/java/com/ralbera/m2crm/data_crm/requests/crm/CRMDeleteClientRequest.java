package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Deletes a client on the CRM service; the list passed to execute must hold ClientImpl objects.
 */
public class CRMDeleteClientRequest {

  public CRMDeleteClientRequest(CRMCredentials oCRMCredentials) {
    moCRMCredentials = oCRMCredentials;
  }

  private String buildXML() throws Exception {
    Document oDocument = CRMRequestUtils.createDocument("CRM004", "4.8.0", moCRMCredentials);
    Element oRootElement = oDocument.getRootElement();

    // <clientM2ID>ID no.</clientM2ID>
    //  Specifies the client that is to be deleted; only the first client in the list is sent.
    ClientImpl oClient = (ClientImpl) moClientList.get(0);
    CRMRequestUtils.addValueTag(oRootElement, "clientM2ID", oClient.getCRMUID());

    return CRMRequestUtils.buildXML(oDocument);
  }

  private void parseResults(Element oRoot) throws Exception {
    // A successful response carries nothing further to process.
  }

  private void parseResults(String sXML) throws Exception {
    Document oDocument = CRMRequestUtils.buildDocument(sXML);

    Element oRoot = oDocument.getRootElement();
    // If an error occurs, the name of the root element will be <CRM500>
    String sRootName = oRoot.getName();

    if (sRootName.equals("CRM500")) {
      CRMRequestUtils.throwException(oRoot);
    } else if (sRootName.equals("CRM504")) {
      // A CRM504 root is accepted with no further processing; other roots that are not CRM500 are
      // also ignored.
      parseResults(oRoot);
    }
  }

  private List moClientList = null;

  /**
   * The list is kept in a field for buildXML, so one instance should not run two deletions at
   * once.
   */
  public void execute(List oClientList) throws Exception {
    moClientList = oClientList;
    String sXML = buildXML();
    M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
    String sResults = oService.submitRequest(sXML);
    CRMRequestUtils.logXML(sXML, sResults);
    parseResults(sResults);
  }

  private final CRMCredentials moCRMCredentials;
}
